package com.torvino.Response.discover;

import android.annotation.SuppressLint;

import com.torvino.entity.IODBaseModel;

/**
 * Answer of saving the user's interest areas: only success is read.
 */
@SuppressLint("ParcelCreator")
public class DiscoverInterestResponse extends IODBaseModel {
}
