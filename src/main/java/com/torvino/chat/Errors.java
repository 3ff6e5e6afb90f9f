/*
 * Gson model holding the JSON "base" error strings, defaulting to an empty list.
 */
package com.torvino.chat;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Errors {

    @SerializedName("base")
    @Expose
    private List<String> base = new ArrayList<>();
}
