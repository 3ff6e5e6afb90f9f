/*
 * Pair of category id and category name that can be passed between Android components as a Parcel.
 */
package com.torvino.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class DiscoveryItemSelect implements Parcelable {

    private String categoryId, categoryName;

    public DiscoveryItemSelect(String categoryId, String categoryName) {
        this.categoryId = categoryId;
        this.categoryName = categoryName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The name is written before the id, and the Parcel constructor reads them in that same
        // order; swapping only one side would put each value into the other field.
        dest.writeString(this.categoryName);
        dest.writeString(this.categoryId);

    }

    protected DiscoveryItemSelect(Parcel in) {
        this.categoryName = in.readString();
        this.categoryId = in.readString();

    }

    /**
     * Used by the platform to rebuild instances from a Parcel.
     */
    public static final Creator<DiscoveryItemSelect> CREATOR = new Creator<DiscoveryItemSelect>() {
        @Override
        public DiscoveryItemSelect createFromParcel(Parcel in) {
            return new DiscoveryItemSelect(in);
        }

        @Override
        public DiscoveryItemSelect[] newArray(int size) {
            return new DiscoveryItemSelect[size];
        }
    };
}
