package com.torvino.Response.groupsendrequest;

import android.annotation.SuppressLint;

import com.torvino.entity.IODBaseModel;

/**
 * Answer of the call that asks to join a group chat. Only success and message are read.
 */
@SuppressLint("ParcelCreator")
public class GroupRequest extends IODBaseModel {
}
