package com.pelvarel.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Base of every model the app keeps in a table or hands between screens: a Parcelable with the
 * row id of the table it was read from.
 */
public class BaseModel implements Parcelable {

	/** Row id in the table the model was read from; not part of the model's JSON. */
	private transient int mPrimaryKey;

	public BaseModel() {
	}

	public int getPrimaryKey() {
		return mPrimaryKey;
	}

	public void setPrimaryKey(int primaryKey) {
		mPrimaryKey = primaryKey;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}
}
