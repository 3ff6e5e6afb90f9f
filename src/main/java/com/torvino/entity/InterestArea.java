package com.torvino.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One discovery category the user picked, part of the sign-in data. Serializable, as LoginData is
 * serialized and parcels this list with writeList.
 */
public class InterestArea implements Serializable {

    @Expose
    @SerializedName("category_id")
    private String categoryId;

    /**
     * @return The categoryId
     */
    public String getCategoryId() {
        return categoryId;
    }

    /**
     * @param categoryId The category_id
     */
    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }
}
