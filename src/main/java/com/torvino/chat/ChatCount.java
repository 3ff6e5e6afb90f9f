package com.torvino.chat;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of the QuickBlox unread messages call: the total of unread messages.
 */
public class ChatCount {

    @Expose
    @SerializedName("total")
    private Integer total;

    /**
     * @return The total
     */
    public Integer getTotal() {
        return total;
    }

    /**
     * @param total The total
     */
    public void setTotal(Integer total) {
        this.total = total;
    }
}
