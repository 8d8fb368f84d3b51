/*
 * Holds one application result row read from JSON; SearchListItemClickListener passes its applyId
 * on to the detail screen.
 */
package com.dravonex.android.cdm.model.research.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class ApplyResult implements Serializable {
    public String applyCompany;
    public long applyId;
    public String applyName;
    public String applyTitle;
    public String orderNumber;

    public ApplyResult(JSONObject jo) {
        // With a null object every String stays null and applyId stays 0; missing keys give empty
        // strings and 0 instead.
        if (jo != null) {
            this.orderNumber = jo.optString("order_number");
            this.applyId = jo.optLong("apply_id");
            this.applyName = jo.optString("apply_name");
            this.applyCompany = jo.optString("apply_company");
            this.applyTitle = jo.optString("apply_title");
        }
    }
}
