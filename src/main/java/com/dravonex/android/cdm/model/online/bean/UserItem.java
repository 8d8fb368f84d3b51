/*
 * Serializable user entry with a selection flag. The flag is a boxed Boolean and is stored even
 * when obj is null, so it may be null, and callers that unbox it must check for null first.
 */
package com.dravonex.android.cdm.model.online.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class UserItem implements Serializable {
    public int id;
    public String userName;
    private Boolean selected;

    public UserItem(JSONObject obj, Boolean selected) {
        if (obj != null) {
            id = obj.optInt("id");
            userName = obj.optString("user_name");
        }
        this.selected = selected;
    }

    public Boolean getSelected() {
        return selected;
    }

    public void setSelected(Boolean selected) {
        this.selected = selected;
    }
}
