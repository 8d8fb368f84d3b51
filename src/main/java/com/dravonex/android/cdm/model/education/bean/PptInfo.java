/*
 * Reads one PPT entry from JSON, with id defaulting to 0 and text fields to empty strings when
 * keys are missing. The object must be non-null, since it is used without a check.
 */
package com.dravonex.android.cdm.model.education.bean;

import org.json.JSONObject;

public class PptInfo {
    public Long id;
    public String pptTitle;
    public String pptThumb;
    public String createdAt;

    public PptInfo(JSONObject json) {
        id = json.optLong("id", 0);
        pptTitle = json.optString("ppt_title", "");
        pptThumb = json.optString("ppt_thumb", "");
        createdAt = json.optString("created_at", "");
    }
}
