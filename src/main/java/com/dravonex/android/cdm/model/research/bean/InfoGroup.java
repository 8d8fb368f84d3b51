/*
 * Holds one info group parsed from JSON, where group_id, info_group_title and info_group_thumb
 * fill id, title and thumbnail; a null object leaves all three null.
 */
package com.dravonex.android.cdm.model.research.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class InfoGroup implements Serializable {
    public String groupId;
    public String groupThumb;
    public String groupTitle;

    public InfoGroup(JSONObject jo) {
        if (jo != null) {
            this.groupId = jo.optString("group_id");
            this.groupTitle = jo.optString("info_group_title");
            this.groupThumb = jo.optString("info_group_thumb");
        }
    }
}
