package com.torvino.beacon;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelvarel.model.BaseModel;

/**
 * One beacon sighting: the uuid, major and minor of the beacon and when it was seen. Kept in the
 * beacon monitor log table until it is sent to the server.
 */
public class BeaconData extends BaseModel {

    @Expose
    @SerializedName("uuid")
    private String uuid;
    @Expose
    @SerializedName("major")
    private String major;
    @Expose
    @SerializedName("minor")
    private String minor;
    @Expose
    @SerializedName("timestamp")
    private String TIMESTAMP;

    /**
     * @return The uuid
     */
    public String getUuid() {
        return uuid;
    }

    /**
     * @param uuid The uuid
     */
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * @return The major
     */
    public String getMajor() {
        return major;
    }

    /**
     * @param major The major
     */
    public void setMajor(String major) {
        this.major = major;
    }

    /**
     * @return The minor
     */
    public String getMinor() {
        return minor;
    }

    /**
     * @param minor The minor
     */
    public void setMinor(String minor) {
        this.minor = minor;
    }

    /**
     * @return The timestamp
     */
    public String getTIMESTAMP() {
        return TIMESTAMP;
    }

    /**
     * @param TIMESTAMP The timestamp
     */
    public void setTIMESTAMP(String TIMESTAMP) {
        this.TIMESTAMP = TIMESTAMP;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcel constructor reads the same four values in the same order. The row id is not
     * parceled.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.uuid);
        dest.writeString(this.major);
        dest.writeString(this.minor);
        dest.writeString(this.TIMESTAMP);
    }

    public BeaconData() {
    }

    protected BeaconData(Parcel in) {
        this.uuid = in.readString();
        this.major = in.readString();
        this.minor = in.readString();
        this.TIMESTAMP = in.readString();
    }

    public static final Parcelable.Creator<BeaconData> CREATOR = new Parcelable.Creator<BeaconData>() {
        @Override
        public BeaconData createFromParcel(Parcel source) {
            return new BeaconData(source);
        }

        @Override
        public BeaconData[] newArray(int size) {
            return new BeaconData[size];
        }
    };
}
