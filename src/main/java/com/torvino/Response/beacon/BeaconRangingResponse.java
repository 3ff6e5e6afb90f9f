/*
 * Holds a beacon ranging reply that Gson parses and Android components pass to each other as a
 * Parcelable. Gson fills the five fields from the JSON keys named in their annotations.
 * writeToParcel and the Parcel constructor flatten and rebuild those fields in one fixed order,
 * and CREATOR is how the platform reaches that constructor.
 */
package com.torvino.Response.beacon;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.torvino.beacon.BeaconData;
import com.torvino.beacon.BeaconEventData;
import com.pelvarel.model.BaseModel;

import java.util.List;

/**
 * A Value object class for beacon response
 */

public class BeaconRangingResponse extends BaseModel {

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // GLOBAL VARIABLES
    ////////////////////////////////////////////////////////////////////////////////////////////////
    @Expose
    @SerializedName("success")
    private Integer success;
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("is_location")
    private Integer isLocation;
    @Expose
    @SerializedName("eventData")
    private BeaconEventData eventData;
    /**
     * When unparceled, the elements are rebuilt through BeaconData.CREATOR, so BeaconData must
     * itself be Parcelable.
     */
    @Expose
    @SerializedName("beaconsData")
    private List<BeaconData> beaconsData;


    /**
     * @return The success
     */
    public Integer getSuccess() {
        return success;
    }

    /**
     * @param success The success
     */
    public void setSuccess(Integer success) {
        this.success = success;
    }

    /**
     * @return The message
     */
    public String getMessage() {
        return message;
    }

    /**
     * @param message The message
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * @return The isLocation
     */
    public Integer getIsLocation() {
        return isLocation;
    }

    /**
     * @param isLocation The isLocation
     */
    public void setIsLocation(Integer isLocation) {
        this.isLocation = isLocation;
    }

    /**
     * @return The eventData
     */
    public BeaconEventData getEventData() {
        return eventData;
    }

    /**
     * @param eventData The eventData
     */
    public void setEventData(BeaconEventData eventData) {
        this.eventData = eventData;
    }

    /**
     * @return The beaconsData
     */
    public List<BeaconData> getBeaconsData() {
        // Returns the stored list itself, so any change the caller makes shows up in this object.
        return beaconsData;
    }

    /**
     * @param beaconsData The beaconsData
     */
    public void setBeaconsData(List<BeaconData> beaconsData) {
        this.beaconsData = beaconsData;
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    @Override public int describeContents() { return 0; }

    /**
     * The field order here must match the Parcel constructor exactly. If two writes are swapped,
     * the reader takes one field's bytes for another's.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        // writeValue records a type tag along with the value, so a null Integer survives the round
        // trip, which writeInt would not allow.
        dest.writeValue(this.success);
        dest.writeString(this.message);
        dest.writeValue(this.isLocation);
        dest.writeParcelable(this.eventData, flags);
        // A null list is written as a marker, and createTypedArrayList reads it back as null.
        dest.writeTypedList(this.beaconsData);
    }

    public BeaconRangingResponse() {
    }

    protected BeaconRangingResponse(Parcel in) {
        // The class loader lets readValue resolve the tag that writeValue wrote, and the cast
        // matches the Integer that was stored.
        this.success = (Integer) in.readValue(Integer.class.getClassLoader());
        this.message = in.readString();
        this.isLocation = (Integer) in.readValue(Integer.class.getClassLoader());
        // readParcelable needs BeaconEventData's class loader to find that type's creator.
        this.eventData = in.readParcelable(BeaconEventData.class.getClassLoader());
        this.beaconsData = in.createTypedArrayList(BeaconData.CREATOR);
    }

    /**
     * The platform looks up this Creator by name to rebuild instances; newArray only makes an
     * empty array of the given size.
     */
    public static final Parcelable.Creator<BeaconRangingResponse> CREATOR = new Parcelable.Creator<BeaconRangingResponse>() {
        @Override public BeaconRangingResponse createFromParcel(Parcel source) {return new BeaconRangingResponse(source);}

        @Override public BeaconRangingResponse[] newArray(int size) {return new BeaconRangingResponse[size];}
    };

}
