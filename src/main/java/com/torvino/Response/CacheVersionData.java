/*
 * Gson target for a JSON object with a type string and an integer update value.
 */
package com.torvino.Response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CacheVersionData {

    @SerializedName("type")
    @Expose
    private String type;
    /**
     * Boxed Integer, so a response without the update key leaves null rather than 0, and unboxing
     * it in a caller would throw a NullPointerException.
     */
    @SerializedName("update")
    @Expose
    private Integer update;

    /**
     * 
     * @return
     *     The type
     */
    public String getType() {
        return type;
    }

    /**
     * 
     * @param type
     *     The type
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * 
     * @return
     *     The update
     */
    public Integer getUpdate() {
        return update;
    }

    /**
     * 
     * @param update
     *     The update
     */
    public void setUpdate(Integer update) {
        this.update = update;
    }

}
