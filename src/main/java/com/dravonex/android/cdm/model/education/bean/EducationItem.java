/*
 * Holds one education list entry read from JSON; implementing Serializable lets the whole object
 * go through Java serialization. A null object leaves every field at its default.
 */
package com.dravonex.android.cdm.model.education.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class EducationItem implements Serializable {

    public int id;
    public int videoFlag;
    public String title;
    public String thumb;
    public int hits;
    public int supportCount;
    public String createdAt;

    public EducationItem(JSONObject json) {
        if (json != null) {
            id           = json.optInt("id");
            // video_flag is stored as a raw int; nothing here interprets its values.
            videoFlag    = json.optInt("video_flag");
            title        = json.optString("title");
            thumb        = json.optString("thumb");
            // The view count is read from the key education_hits, not hits.
            hits         = json.optInt("education_hits");
            supportCount = json.optInt("support_count");
            createdAt    = json.optString("created_at");
        }
    }
}
