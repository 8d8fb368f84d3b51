/*
 * Holds one info item parsed from JSON; the id is read with optString, so a numeric id arrives in
 * text form and a missing key gives an empty string.
 */
package com.dravonex.android.cdm.model.research.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class ResearchInfo implements Serializable {
    public String createdAt;
    public String id;
    public String thumb;
    public String title;

    public ResearchInfo(JSONObject jo) {
        if (jo != null) {
            this.id = jo.optString("id");
            this.title = jo.optString("info_title");
            this.thumb = jo.optString("info_thumb");
            this.createdAt = jo.optString("created_at");
        }
    }
}
