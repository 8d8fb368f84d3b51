/*
 * Holds an id and name read from a JSON object; a null object leaves both fields null.
 */
package com.dravonex.android.cdm.model.user.bean;

import org.json.JSONObject;

public class IdName {
    public Long id;
    public String name;

    public IdName(JSONObject jo) {
        if (jo != null) {
            this.id = jo.optLong("id");
            this.name = jo.optString("name");
        }
    }
}
