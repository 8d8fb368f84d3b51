/*
 * Holds one course entry read from a JSON object; a null object leaves every field at its Java
 * default, so id and type stay 0 and text fields stay null.
 */
package com.dravonex.android.cdm.model.education.bean;

import org.json.JSONObject;

public class CourseItem {

    public int id;
    public String title;
    public String thumb;
    public int type;
    public String createdAt;

    public CourseItem(JSONObject json) {
        if (json != null) {
            // optInt and optString give 0 or an empty string for missing keys instead of throwing.
            id        = json.optInt("id");
            title     = json.optString("title");
            thumb     = json.optString("thumb");
            type      = json.optInt("type");
            createdAt = json.optString("created_at");
        }
    }
}
