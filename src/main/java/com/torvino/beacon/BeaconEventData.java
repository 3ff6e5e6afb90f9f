package com.torvino.beacon;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The event held where a ranged beacon is: its title, location, and start and end (epoch seconds
 * as text).
 */
public class BeaconEventData implements Parcelable {

    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("location")
    private String location;
    @Expose
    @SerializedName("start")
    private String start;
    @Expose
    @SerializedName("end")
    private String end;

    /**
     * @return The title
     */
    public String getTitle() {
        return title;
    }

    /**
     * @param title The title
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * @return The location
     */
    public String getLocation() {
        return location;
    }

    /**
     * @param location The location
     */
    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * @return The start
     */
    public String getStart() {
        return start;
    }

    /**
     * @param start The start
     */
    public void setStart(String start) {
        this.start = start;
    }

    /**
     * @return The end
     */
    public String getEnd() {
        return end;
    }

    /**
     * @param end The end
     */
    public void setEnd(String end) {
        this.end = end;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcel constructor reads the same four values in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.location);
        dest.writeString(this.start);
        dest.writeString(this.end);
    }

    public BeaconEventData() {
    }

    protected BeaconEventData(Parcel in) {
        this.title = in.readString();
        this.location = in.readString();
        this.start = in.readString();
        this.end = in.readString();
    }

    public static final Parcelable.Creator<BeaconEventData> CREATOR = new Parcelable.Creator<BeaconEventData>() {
        @Override
        public BeaconEventData createFromParcel(Parcel source) {
            return new BeaconEventData(source);
        }

        @Override
        public BeaconEventData[] newArray(int size) {
            return new BeaconEventData[size];
        }
    };
}
