/*
 * Holds a PPT summary read from JSON. Its id is an int, unlike the Long id in PptInfo. A null
 * object leaves every field at its default.
 */
package com.dravonex.android.cdm.model.education.bean;

import org.json.JSONObject;

public class PptSummary {
    public int id;
    public String pptTitle;
    public String pptThumb;
    public String createdAt;

    public PptSummary(JSONObject json) {
        if (json != null) {
            id        = json.optInt("id");
            pptTitle  = json.optString("ppt_title");
            pptThumb  = json.optString("ppt_thumb");
            createdAt = json.optString("created_at");
        }
    }
}
