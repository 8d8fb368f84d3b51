/*
 * Serializable row describing one of the user's meetings, parsed from a JSON object. optInt and
 * optString do not throw, so missing keys yield 0 or an empty string. A null argument leaves the
 * ints at 0 and the strings null.
 */
package com.dravonex.android.cdm.model.online.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class MyOnlineItem implements Serializable {
    public int timeId;                    //会议id
    public String title;                    //标题
    public String date;                     //会议日期
    public String timePeriod;               //会议时间段
    public int cancelType;                    //报名成功按钮取消类型
    public int openType;                      //旁听状态
    public int inviteType;                   //查看邀请的标记
    public String pptShowUrl;               //直播地址

    public MyOnlineItem(JSONObject obj) {
        if (obj != null) {
            // The meeting id comes from online_time_id, the same key that OnlineSession,
            // OnlineTimeSlot and SpeakerSession use for their meeting id.
            timeId = obj.optInt("online_time_id");
            title = obj.optString("online_title");
            date = obj.optString("online_date");
            timePeriod = obj.optString("time_period");
            cancelType = obj.optInt("cancel_type");
            openType = obj.optInt("open_type");
            inviteType = obj.optInt("invite_type");
            pptShowUrl = obj.optString("ppt_show_url");
        }
    }
}
