package com.torvino.Response.event;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.torvino.entity.IODBaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of the event list call: success, message and the events in "data". Parcelable, as it is
 * handed to the event list fragments as the "event response" argument.
 */
public class EventResponse extends IODBaseModel {

    @Expose
    @SerializedName("data")
    private List<Datum> data = new ArrayList<Datum>();

    /**
     * @return The data
     */
    public List<Datum> getData() {
        return data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(getSuccess());
        dest.writeString(getMessage());
        dest.writeTypedList(this.data);
    }

    public EventResponse() {
    }

    protected EventResponse(Parcel in) {
        setSuccess((Integer) in.readValue(Integer.class.getClassLoader()));
        setMessage(in.readString());
        this.data = in.createTypedArrayList(Datum.CREATOR);
    }

    public static final Parcelable.Creator<EventResponse> CREATOR = new Parcelable.Creator<EventResponse>() {
        @Override
        public EventResponse createFromParcel(Parcel source) {
            return new EventResponse(source);
        }

        @Override
        public EventResponse[] newArray(int size) {
            return new EventResponse[size];
        }
    };
}
