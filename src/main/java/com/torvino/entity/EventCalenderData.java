/*
 * Pairs an event id with a calendar entry id and sends both through a Parcel using the methods it
 * overrides from BaseModel.
 */
package com.torvino.entity;

import android.os.Parcel;

import com.pelvarel.model.BaseModel;

public class EventCalenderData extends BaseModel {

	String eventId,eventcalenderId;

	public  String getEventId() {
		return eventId;
	}

	public void setEventId(String eventId) {
		this.eventId = eventId;
	}

	public String getEventcalenderId() {
		return eventcalenderId;
	}

	public void setEventcalenderId(String eventcalenderId) {
		this.eventcalenderId = eventcalenderId;
	}
	
	

	/**
	 * Both ids are stored as given, with no null or empty check.
	 */
	public EventCalenderData(String eventId, String eventcalenderId)
	{
		this.eventId=eventId;
		this.eventcalenderId=eventcalenderId;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// eventId goes first and eventcalenderId second; the Parcel constructor must read them
		// back in this order.
		dest.writeString(eventId);
		dest.writeString(eventcalenderId);
	}

	protected EventCalenderData(Parcel in) {
		this.eventId=in.readString();
		this.eventcalenderId=in.readString();
	}

	/**
	 * Referenced by the platform to rebuild instances from a Parcel.
	 */
	public static final Creator<EventCalenderData> CREATOR = new Creator<EventCalenderData>() {
		@Override
		public EventCalenderData createFromParcel(Parcel source) {return new EventCalenderData(source);}

		@Override
		public EventCalenderData[] newArray(int size) {
			return new EventCalenderData[size];
		}
	};
}
