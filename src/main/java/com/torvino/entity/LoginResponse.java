package com.torvino.entity;

import android.annotation.SuppressLint;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Answer of the sign-in call. Kept in the user info table as a serialized object.
 */
@SuppressLint("ParcelCreator")
public class LoginResponse extends IODBaseModel implements Serializable {

    @Expose
    @SerializedName("data")
    private LoginData data;

    /**
     * @return The data
     */
    public LoginData getData() {
        return data;
    }

    /**
     * @param data The data
     */
    public void setData(LoginData data) {
        this.data = data;
    }
}
