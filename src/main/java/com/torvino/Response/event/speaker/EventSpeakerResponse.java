/*
 * Gson fills success, message and the speaker list from the call's JSON. writeToParcel writes
 * success, message and then the speakers. The Parcel constructor must read them back in that same
 * order, rebuilding each speaker through Datum.CREATOR. Adding a field means adding it at the same
 * position on both sides.
 */
package com.torvino.Response.event.speaker;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.torvino.entity.IODBaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of the event speakers call: success, message and the speakers in "data". Parcelable, as
 * it is handed to the speaker list as the "speaker_response" argument.
 */
public class EventSpeakerResponse extends IODBaseModel {

    /**
     * Starts as an empty list, so getData is not null when the JSON has no "data" key and Gson
     * builds the object through the no-arg constructor.
     */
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
        // writeValue, not writeInt, because success is a boxed Integer that may be null; readValue
        // in the Parcel constructor restores that null.
        dest.writeValue(getSuccess());
        dest.writeString(getMessage());
        dest.writeTypedList(this.data);
    }

    public EventSpeakerResponse() {
    }

    protected EventSpeakerResponse(Parcel in) {
        setSuccess((Integer) in.readValue(Integer.class.getClassLoader()));
        setMessage(in.readString());
        // createTypedArrayList builds a new list and replaces the initial empty one.
        this.data = in.createTypedArrayList(Datum.CREATOR);
    }

    public static final Parcelable.Creator<EventSpeakerResponse> CREATOR = new Parcelable.Creator<EventSpeakerResponse>() {
        @Override
        public EventSpeakerResponse createFromParcel(Parcel source) {
            return new EventSpeakerResponse(source);
        }

        @Override
        public EventSpeakerResponse[] newArray(int size) {
            return new EventSpeakerResponse[size];
        }
    };
}
