/*
 * Province id and name read from JSON; a null object leaves id 0 and name null, while missing keys
 * give 0 and an empty string.
 */
package com.dravonex.android.cdm.model.login.bean;

import org.json.JSONObject;

public class ProvinceItem {
    public int id;
    public String name;

    public ProvinceItem(JSONObject object) {
        super();
        if (object != null) {
            this.id = object.optInt("id");
            this.name = object.optString("name");
        }
    }

    public String getName() {
        return this.name;
    }
}
