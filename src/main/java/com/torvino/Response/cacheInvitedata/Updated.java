/*
 * Carries the "from" text and the numeric "updated" value of a cache-invite update reply. Gson
 * fills it, and it moves between components as a Parcelable whose writer and reader use the same
 * two-field order.
 */
package com.torvino.Response.cacheInvitedata;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelvarel.model.BaseModel;

import java.io.Serializable;

/**
 * This class model updated data in response from server for caching invite.
 */
public class Updated extends BaseModel implements Serializable {
    /**
     * @return The from
     */
    public String getFrom() {
        return from;
    }

    /**
     * @param from The from
     */
    public void setFrom(String from) {
        this.from = from;
    }

    /**
     * @return The updated
     */
    public Integer getUpdated() {
        return updated;
    }

    /**
     * @param updated The updated
     */
    public void setUpdated(Integer updated) {
        this.updated = updated;
    }

    @Expose
    @SerializedName("from")
    private String from;
    @Expose
    @SerializedName("updated")
    private Integer updated;

    public Updated() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.from);
        // writeInt takes a primitive, so the Integer is unboxed here. updated must be set before
        // parceling, or this line throws NullPointerException.
        dest.writeInt(this.updated);
    }

    protected Updated(Parcel in) {
        this.from = in.readString();
        // After a round trip, updated is never null, because readInt always returns a number.
        this.updated = in.readInt();
    }

    /**
     * The platform uses this Creator to rebuild instances through the protected Parcel
     * constructor.
     */
    public static final Parcelable.Creator<Updated> CREATOR = new Parcelable.Creator<Updated>() {
        @Override
        public Updated createFromParcel(Parcel source) {
            return new Updated(source);
        }

        @Override
        public Updated[] newArray(int size) {
            return new Updated[size];
        }
    };
}
