package com.torvino.Response.cacheInvitedata;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelvarel.model.BaseModel;

import java.io.Serializable;

/**
 * Value Object class used for different cache invites data with different tables.
 * This class model deleted data in response from server.
 * For invite we need to remove data from local dd.
 */
public class Deleted extends BaseModel implements Serializable {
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
    public String getUpdated() {
        return updated;
    }

    /**
     * @param updated The updated
     */
    public void setUpdated(String updated) {
        this.updated = updated;
    }

    @Expose
    @SerializedName("from")
    private String from;
    /**
     * Unlike in Updated, updated is a String here, so it is parceled with writeString and may stay
     * null.
     */
    @Expose
    @SerializedName("updated")
    private String updated;

    /**
     * Gson uses this no-argument constructor. The protected Parcel constructor is reached through
     * CREATOR.
     */
    public Deleted() {
    }

    /**
     * Writes from and then updated. The Parcel constructor must read them in this same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.from);
        dest.writeString(this.updated);
    }

    protected Deleted(Parcel in) {
        this.from = in.readString();
        this.updated = in.readString();
    }

    public static final Parcelable.Creator<Deleted> CREATOR = new Parcelable.Creator<Deleted>() {
        @Override
        public Deleted createFromParcel(Parcel source) {
            return new Deleted(source);
        }

        @Override
        public Deleted[] newArray(int size) {
            return new Deleted[size];
        }
    };
}
