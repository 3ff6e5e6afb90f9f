package com.torvino.Response.event.eventCancel;

import android.annotation.SuppressLint;

import com.torvino.entity.IODBaseModel;

/**
 * Answer of cancelling an event registration: only success is read.
 */
@SuppressLint("ParcelCreator")
public class EventCancelResponse extends IODBaseModel {
}
