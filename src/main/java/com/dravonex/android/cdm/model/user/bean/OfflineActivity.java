/*
 * Offline event record parsed from JSON, with title, place, start time and minimum gold read from
 * offline_-prefixed keys. Missing keys yield 0 or empty strings; a null object leaves ints at 0
 * and strings null.
 */
package com.dravonex.android.cdm.model.user.bean;

import org.json.JSONObject;

public class OfflineActivity {
    public int id;
    public String title;
    public String place;
    public String startTime;
    public int leastGold;
    public int applyType;

    public OfflineActivity(JSONObject jo) {
        if (jo != null) {
            this.id = jo.optInt("id");
            this.title = jo.optString("offline_title");
            this.place = jo.optString("offline_place");
            this.startTime = jo.optString("offline_start_time");
            this.leastGold = jo.optInt("offline_least_gold");
            this.applyType = jo.optInt("apply_type");
        }
    }
}
