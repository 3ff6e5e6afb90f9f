package com.torvino.Response.groupsendrequest;

import android.annotation.SuppressLint;

import com.torvino.entity.IODBaseModel;

/**
 * Answer of the call that approves a connection request. Only success and message are read.
 */
@SuppressLint("ParcelCreator")
public class ConnectionRequestApprove extends IODBaseModel {
}
