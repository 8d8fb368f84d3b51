/*
 * Serializable record joining a meeting's id, title, date and time range with one speaker's id,
 * name and hospital and a button flag, all parsed from JSON. OpenSignupSuccessListener passes it
 * whole to ListenerSignupSuccessActivity under the listenerSuccBean key, which is why it must
 * remain Serializable.
 */
package com.dravonex.android.cdm.model.online.bean;

import java.io.Serializable;

import org.json.JSONObject;

//我报名的会议
public class SpeakerSession implements Serializable {
    public int speakerId;            //发言人id
    public int timeId;       //会议id
    public String title;                    //标题
    public String date;                     //会议日期
    public String timePeriod;               //会议时间段
    public String doctorName;               //发言人姓名
    public String hospital;                 //医院
    public int btnFlag;                 //按钮状态

    public SpeakerSession(JSONObject obj) {
        if (obj != null) {
            speakerId = obj.optInt("speaker_id");
            timeId = obj.optInt("online_time_id");
            title = obj.optString("online_title");
            date = obj.optString("online_date");
            timePeriod = obj.optString("time_period");
            doctorName = obj.optString("doc_name");
            hospital = obj.optString("doc_hospital");
            // Absent keys read as 0 or an empty string here, as they do for every field above.
            btnFlag = obj.optInt("btn_flag");
        }
    }
}
