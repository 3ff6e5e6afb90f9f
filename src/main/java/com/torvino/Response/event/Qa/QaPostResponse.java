package com.torvino.Response.event.Qa;

import android.annotation.SuppressLint;

import com.torvino.entity.IODBaseModel;

/**
 * Answer of posting a question: only success and message are read.
 */
@SuppressLint("ParcelCreator")
public class QaPostResponse extends IODBaseModel {
}
