/*
 * Event record that Gson fills from the event list JSON and that Android can pass between
 * components as a Parcelable. Each field is bound to its JSON key by @SerializedName. The class
 * has only getters, so values come either from Gson or from a parcel. writeToParcel flattens the
 * seventeen strings into a Parcel, and CREATOR rebuilds an instance through the protected Parcel
 * constructor, which restores each field in that order.
 */
package com.torvino.Response.event;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One event of the event list. All values are text: start and end are epoch seconds, limit and
 * remaining are counts, alreadyRegistered is "0", "1" or "2". The keys follow the events_table
 * columns.
 */
public class Datum implements Parcelable {

    @Expose
    @SerializedName("eventId")
    private String eventId;
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("description")
    private String description;
    /**
     * Start and end stay text, so they must be parsed before use; for a java.util.Date the seconds
     * are multiplied by 1000, so "1500000000" becomes 1500000000000 ms.
     */
    @Expose
    @SerializedName("start")
    private String start;
    @Expose
    @SerializedName("end")
    private String end;
    @Expose
    @SerializedName("location")
    private String location;
    @Expose
    @SerializedName("type")
    private String type;
    /**
     * Limit and remaining are counts held as text, so comparing them as strings puts "10" before
     * "9"; parse them to numbers first.
     */
    @Expose
    @SerializedName("limit")
    private String limit;
    @Expose
    @SerializedName("remaining")
    private String remaining;
    @Expose
    @SerializedName("url")
    private String url;
    @Expose
    @SerializedName("networking_event")
    private String networkingEvent;
    @Expose
    @SerializedName("sharing")
    private String sharing;
    @Expose
    @SerializedName("qa")
    private String qa;
    @Expose
    @SerializedName("calendar")
    private String calendar;
    @Expose
    @SerializedName("alreadyRegistered")
    private String alreadyRegistered;
    @Expose
    @SerializedName("eventRegionId")
    private String eventRegionId;
    @Expose
    @SerializedName("eventRegion")
    private String eventRegion;

    /**
     * @return The eventId
     */
    public String getEventId() {
        return eventId;
    }

    /**
     * @return The title
     */
    public String getTitle() {
        return title;
    }

    /**
     * @return The description
     */
    public String getDescription() {
        return description;
    }

    /**
     * @return The start
     */
    public String getStart() {
        return start;
    }

    /**
     * @return The end
     */
    public String getEnd() {
        return end;
    }

    /**
     * @return The location
     */
    public String getLocation() {
        return location;
    }

    /**
     * @return The type
     */
    public String getType() {
        return type;
    }

    /**
     * @return The limit
     */
    public String getLimit() {
        return limit;
    }

    /**
     * @return The remaining
     */
    public String getRemaining() {
        return remaining;
    }

    /**
     * @return The url
     */
    public String getUrl() {
        return url;
    }

    /**
     * @return The networkingEvent
     */
    public String getNetworkingEvent() {
        return networkingEvent;
    }

    /**
     * @return The sharing
     */
    public String getSharing() {
        return sharing;
    }

    /**
     * @return The qa
     */
    public String getQa() {
        return qa;
    }

    /**
     * @return The calendar
     */
    public String getCalendar() {
        return calendar;
    }

    /**
     * @return The alreadyRegistered
     */
    public String getAlreadyRegistered() {
        return alreadyRegistered;
    }

    /**
     * @return The eventRegionId
     */
    public String getEventRegionId() {
        return eventRegionId;
    }

    /**
     * @return The eventRegion
     */
    public String getEventRegion() {
        return eventRegion;
    }

    /**
     * Zero, as the parcel holds only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here is the parcel format; the Parcel constructor reads the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null and readString gives null back, so an absent field survives the
        // round trip as null.
        dest.writeString(this.eventId);
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeString(this.start);
        dest.writeString(this.end);
        dest.writeString(this.location);
        dest.writeString(this.type);
        dest.writeString(this.limit);
        dest.writeString(this.remaining);
        dest.writeString(this.url);
        dest.writeString(this.networkingEvent);
        dest.writeString(this.sharing);
        dest.writeString(this.qa);
        dest.writeString(this.calendar);
        dest.writeString(this.alreadyRegistered);
        dest.writeString(this.eventRegionId);
        dest.writeString(this.eventRegion);
    }

    /**
     * Gson uses this no-argument constructor to create the instance before it sets the fields.
     */
    public Datum() {
    }

    /**
     * A field added to only one side shifts every later value into the wrong field, so a new field
     * needs a write and a read at the same position.
     */
    protected Datum(Parcel in) {
        this.eventId = in.readString();
        this.title = in.readString();
        this.description = in.readString();
        this.start = in.readString();
        this.end = in.readString();
        this.location = in.readString();
        this.type = in.readString();
        this.limit = in.readString();
        this.remaining = in.readString();
        this.url = in.readString();
        this.networkingEvent = in.readString();
        this.sharing = in.readString();
        this.qa = in.readString();
        this.calendar = in.readString();
        this.alreadyRegistered = in.readString();
        this.eventRegionId = in.readString();
        this.eventRegion = in.readString();
    }

    /**
     * Android finds this public static field by name when unparcelling, for example from an Intent
     * extra, so it must keep this name and type.
     */
    public static final Parcelable.Creator<Datum> CREATOR = new Parcelable.Creator<Datum>() {
        @Override
        public Datum createFromParcel(Parcel source) {
            return new Datum(source);
        }

        @Override
        public Datum[] newArray(int size) {
            // Returns an array of nulls of the requested size, used when a typed array of events
            // is read from a parcel.
            return new Datum[size];
        }
    };
}
