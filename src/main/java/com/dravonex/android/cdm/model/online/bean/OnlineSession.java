/*
 * One meeting session together with its speaker list, built from JSON. Each element of
 * speaker_info becomes a SpeakerInfo in array order, and the session fields use the same online_
 * keys as the other beans.
 */
package com.dravonex.android.cdm.model.online.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnlineSession {
    public String title;                    //标题
    public int timeId;                    //会议id
    public String date;                     //会议日期
    public String timePeriod;               //会议时间段
    public List<SpeakerInfo> speakers;               //报名列表

    /**
     * obj is dereferenced without a null check, so it must not be null.
     */
    public OnlineSession(JSONObject obj) {
        title = obj.optString("online_title");
        timeId = obj.optInt("online_time_id");
        date = obj.optString("online_date");
        timePeriod = obj.optString("time_period");
        JSONArray array = obj.optJSONArray("speaker_info");
        // Created before parsing, so speakers is non-null after construction even when the array
        // is empty or missing.
        speakers = new ArrayList<>();
        // A JSONException ends the loop early and keeps what was parsed so far. For example, a
        // non-object element at index 2 leaves only the speakers from indices 0 and 1.
        try {
            // The null test inside the loop condition lets a missing speaker_info key fall through
            // to an empty list.
            for (int i = 0; array != null && i < array.length(); i++) {
                SpeakerInfo bean = new SpeakerInfo(array.getJSONObject(i));
                speakers.add(bean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
