/*
 * Parcelable callback base whose subclasses react to a group id. It writes nothing to a parcel,
 * and rebuilding one from a parcel gives an instance whose showGroup does nothing.
 */
package com.lordera.tv.university.utils

import android.os.Parcel
import android.os.Parcelable

abstract class GroupsHandler : Parcelable {

  abstract fun showGroup(id: Int)

  override fun describeContents(): Int = 0

  // No state to write.
  override fun writeToParcel(parcel: Parcel, flags: Int) {

  }

  constructor()

  /**
   * Reads nothing from the parcel, which matches the empty writeToParcel.
   */
  constructor(`in`: Parcel)

  companion object {

    @JvmField
    val CREATOR: Parcelable.Creator<GroupsHandler?> =
            object: Parcelable.Creator<GroupsHandler?> {
              override fun createFromParcel(source: Parcel): GroupsHandler? {
                return object : GroupsHandler(source) {
                  override fun showGroup(id: Int) {}
                }
              }
              override fun newArray(size: Int) = arrayOfNulls<GroupsHandler>(size)
            }
  }
}
