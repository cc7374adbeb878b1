/*
 * Parcelable base for a callback that shows a group by id; writeToParcel writes nothing, so no
 * state crosses the parcel.
 */
package com.lordera.tv.clw.utils

import android.os.Parcel
import android.os.Parcelable

abstract class GroupsHandler : Parcelable {

    constructor(parcel: Parcel)

    constructor()

    abstract fun showGroup(id: Int)

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {

    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<GroupsHandler> = object : Parcelable.Creator<GroupsHandler> {
            override fun createFromParcel(source: Parcel): GroupsHandler {
                // The rebuilt handler is an anonymous subclass whose showGroup does nothing, so
                // the sender's behaviour is lost after unparcelling.
                return object : GroupsHandler(source) {

                    override fun showGroup(id: Int) = Unit
                }
            }

            override fun newArray(size: Int): Array<GroupsHandler?> {
                return arrayOfNulls(size)
            }
        }
    }
}
