package com.torvino.Response.event.eventRegister;

import android.annotation.SuppressLint;

import com.torvino.entity.IODBaseModel;

/**
 * Answer of an event registration: only success and message are read.
 */
@SuppressLint("ParcelCreator")
public class EventRegisterResponse extends IODBaseModel {
}
