package com.torvino.ui.widget;

import android.annotation.SuppressLint;

import com.pelvarel.model.BaseModel;

/**
 * A group chat request kept in the request tables: the group id and the state of the request.
 */
@SuppressLint("ParcelCreator")
public class GroupChatRequestModel extends BaseModel {

    private String group_id;
    private String status;

    public GroupChatRequestModel(String group_id, String status) {
        this.group_id = group_id;
        this.status = status;
    }

    public String getGroup_id() {
        return group_id;
    }

    public String getStatus() {
        return status;
    }
}
