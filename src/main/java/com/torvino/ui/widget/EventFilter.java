package com.torvino.ui.widget;

/**
 * One region ticked in the event filter popup, with the id of the event it was ticked on.
 */
public class EventFilter {

    private String eventLocation;
    private String eventId;

    public EventFilter(String eventLocation, String eventId) {
        this.eventLocation = eventLocation;
        this.eventId = eventId;
    }

    public String getEventLocation() {
        return eventLocation;
    }

    public String getEventId() {
        return eventId;
    }
}
