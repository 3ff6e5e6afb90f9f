package com.torvino.Response.groupsendrequest;

import android.annotation.SuppressLint;

import com.torvino.entity.IODBaseModel;

/**
 * Answer of the call that sends a connection request. Only success and message are read.
 */
@SuppressLint("ParcelCreator")
public class RequestSend extends IODBaseModel {
}
