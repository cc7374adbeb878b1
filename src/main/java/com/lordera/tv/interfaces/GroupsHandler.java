/*
 * Abstract Parcelable callback that shows a group by id. Its base parceling writes no fields and
 * describes no special contents.
 */
package com.lordera.tv.interfaces;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class GroupsHandler implements Parcelable {
	public abstract void showGroup(int groupId);

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

	}
}
