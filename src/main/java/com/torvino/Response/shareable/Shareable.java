package com.torvino.Response.shareable;

import android.annotation.SuppressLint;

import com.torvino.entity.IODBaseModel;

/**
 * Answer of sharing a URL into Discover: only success is read.
 */
@SuppressLint("ParcelCreator")
public class Shareable extends IODBaseModel {
}
