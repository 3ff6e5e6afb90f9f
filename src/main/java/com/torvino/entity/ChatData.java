/*
 * Holds the chats Gson reads from "items" and carries them between screens in a Parcel.
 * writeToParcel writes the list as a typed list and the Parcel constructor rebuilds it with
 * ChatItem.CREATOR, so any new field needs a matching write and read in the same order.
 */
package com.torvino.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The "data" of the chat list answer: the user's chats.
 */
public class ChatData implements Parcelable {

    @Expose
    @SerializedName("items")
    private List<ChatItem> items = new ArrayList<ChatItem>();

    /**
     * @return The items
     */
    public List<ChatItem> getItems() {
        return items;
    }

    /**
     * @param items The items
     */
    public void setItems(List<ChatItem> items) {
        this.items = items;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.items);
    }

    public ChatData() {
    }

    protected ChatData(Parcel in) {
        // A list set to null through setItems is written as a negative count, which comes back
        // here as null rather than an empty list.
        this.items = in.createTypedArrayList(ChatItem.CREATOR);
    }

    public static final Parcelable.Creator<ChatData> CREATOR = new Parcelable.Creator<ChatData>() {
        @Override
        public ChatData createFromParcel(Parcel source) {
            return new ChatData(source);
        }

        @Override
        public ChatData[] newArray(int size) {
            return new ChatData[size];
        }
    };
}
