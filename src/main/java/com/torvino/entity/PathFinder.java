/*
 * Carries the one uid Gson reads from "uid", both through a Parcel and through Java serialization
 * of the sign-in data. The Parcel path writes and reads just that string, so a new field must be
 * added to writeToParcel and to the Parcel constructor in the same order, while serialization
 * picks it up unless it is marked transient.
 */
package com.torvino.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The user's path finder, part of the sign-in data. Parcelable and Serializable, as LoginData is
 * both.
 */
public class PathFinder implements Parcelable, Serializable {

    @Expose
    @SerializedName("uid")
    private String uid;

    /**
     * @return The uid
     */
    public String getUid() {
        return uid;
    }

    /**
     * @param uid The uid
     */
    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null uid is written and read back as null.
        dest.writeString(this.uid);
    }

    public PathFinder() {
    }

    protected PathFinder(Parcel in) {
        this.uid = in.readString();
    }

    public static final Parcelable.Creator<PathFinder> CREATOR = new Parcelable.Creator<PathFinder>() {
        @Override
        public PathFinder createFromParcel(Parcel source) {
            return new PathFinder(source);
        }

        @Override
        public PathFinder[] newArray(int size) {
            return new PathFinder[size];
        }
    };
}
