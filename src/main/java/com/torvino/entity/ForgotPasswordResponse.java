package com.torvino.entity;

import android.annotation.SuppressLint;

/**
 * Answer of the forgot password call: only success and message are read.
 */
@SuppressLint("ParcelCreator")
public class ForgotPasswordResponse extends IODBaseModel {
}
