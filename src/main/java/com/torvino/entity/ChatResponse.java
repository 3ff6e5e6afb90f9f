package com.torvino.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of the chat list call: the user's chats. Handed to the chat list as the "chat_data"
 * Parcelable.
 */
public class ChatResponse extends IODBaseModel {

    @Expose
    @SerializedName("data")
    private ChatData data;

    /**
     * @return The data
     */
    public ChatData getData() {
        return data;
    }

    /**
     * @param data The data
     */
    public void setData(ChatData data) {
        this.data = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcel constructor reads the same values in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(getSuccess());
        dest.writeString(getMessage());
        dest.writeParcelable(this.data, flags);
    }

    public ChatResponse() {
    }

    protected ChatResponse(Parcel in) {
        setSuccess((Integer) in.readValue(Integer.class.getClassLoader()));
        setMessage(in.readString());
        this.data = in.readParcelable(ChatData.class.getClassLoader());
    }

    public static final Parcelable.Creator<ChatResponse> CREATOR = new Parcelable.Creator<ChatResponse>() {
        @Override
        public ChatResponse createFromParcel(Parcel source) {
            return new ChatResponse(source);
        }

        @Override
        public ChatResponse[] newArray(int size) {
            return new ChatResponse[size];
        }
    };
}
