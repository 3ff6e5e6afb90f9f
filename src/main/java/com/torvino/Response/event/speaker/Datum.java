package com.torvino.Response.event.speaker;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One speaker of an event: name, post (job title), description (bio) and pic (photo URL).
 * Parcelable, as it is handed to the details screen as "speaker_item".
 */
public class Datum implements Parcelable {

    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("post")
    private String post;
    @Expose
    @SerializedName("description")
    private String description;
    @Expose
    @SerializedName("pic")
    private String pic;

    /**
     * @return The name
     */
    public String getName() {
        return name;
    }

    /**
     * @return The post
     */
    public String getPost() {
        return post;
    }

    /**
     * @return The description
     */
    public String getDescription() {
        return description;
    }

    /**
     * @return The pic
     */
    public String getPic() {
        return pic;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.post);
        dest.writeString(this.description);
        dest.writeString(this.pic);
    }

    public Datum() {
    }

    protected Datum(Parcel in) {
        this.name = in.readString();
        this.post = in.readString();
        this.description = in.readString();
        this.pic = in.readString();
    }

    public static final Parcelable.Creator<Datum> CREATOR = new Parcelable.Creator<Datum>() {
        @Override
        public Datum createFromParcel(Parcel source) {
            return new Datum(source);
        }

        @Override
        public Datum[] newArray(int size) {
            return new Datum[size];
        }
    };
}
