/*
 * Holds one application record read from a JSON object; the status field is filled from the
 * apply_type key.
 */
package com.dravonex.android.cdm.model.research.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class ApplyRecord implements Serializable {
    public String applyName;
    public String status;
    public String createdAt;
    public long id;

    public ApplyRecord(JSONObject jo) {
        // A null object leaves the Strings null and id 0.
        if (jo != null) {
            this.id = jo.optLong("id");
            this.applyName = jo.optString("apply_name");
            this.createdAt = jo.optString("created_at");
            this.status = jo.optString("apply_type");
        }
    }
}
