package com.torvino.Response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One Discover item: title, posted_on (epoch seconds as text), image and file (URLs) and the url
 * of the page it links to. Parcelable, as it is handed to WebViewActivity as "discoveritem".
 */
public class Datum implements Parcelable {

    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("posted_on")
    private String postedOn;
    @Expose
    @SerializedName("image")
    private String image;
    @Expose
    @SerializedName("file")
    private String file;
    @Expose
    @SerializedName("url")
    private String url;

    /**
     * @return The title
     */
    public String getTitle() {
        return title;
    }

    /**
     * @return The postedOn
     */
    public String getPostedOn() {
        return postedOn;
    }

    /**
     * @return The image
     */
    public String getImage() {
        return image;
    }

    /**
     * @return The file
     */
    public String getFile() {
        return file;
    }

    /**
     * @return The url
     */
    public String getUrl() {
        return url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.postedOn);
        dest.writeString(this.image);
        dest.writeString(this.file);
        dest.writeString(this.url);
    }

    public Datum() {
    }

    protected Datum(Parcel in) {
        this.title = in.readString();
        this.postedOn = in.readString();
        this.image = in.readString();
        this.file = in.readString();
        this.url = in.readString();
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
