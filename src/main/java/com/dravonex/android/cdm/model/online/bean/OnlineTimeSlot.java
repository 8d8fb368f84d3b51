/*
 * Serializable meeting time slot parsed from JSON. It holds the course id, meeting id, date, time
 * range, current speaker count, speaker limit and an entry flag. Absent keys read as 0 or an empty
 * string, and null input leaves Java defaults.
 */
package com.dravonex.android.cdm.model.online.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class OnlineTimeSlot implements Serializable {
    public int onlineId;                    //课程id
    public int timeId;                    //会议id
    public String date;                     //会议日期
    public String timePeriod;               //会议时间段
    public int speakerCount;                //已报名发言人数
    public int limitCount;                  //限制人数
    public int enterFlag;                   //进入标记

    public OnlineTimeSlot(JSONObject obj) {
        if (obj != null) {
            onlineId = obj.optInt("online_id");
            timeId = obj.optInt("online_time_id");
            date = obj.optString("online_date");
            timePeriod = obj.optString("time_period");
            // speakerCount and limitCount are copied independently, and nothing here compares the
            // count with the limit.
            speakerCount = obj.optInt("speaker_count");
            limitCount = obj.optInt("limit_count");
            enterFlag = obj.optInt("enter_flag");
        }
    }
}
