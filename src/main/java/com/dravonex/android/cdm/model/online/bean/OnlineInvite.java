/*
 * Serializable invitation for a speaker at a meeting, parsed from JSON. agreeFlag and ignoreFlag
 * are stored as raw ints from agree_flag and ignore_flag, and an absent key reads as 0. A null
 * object leaves every field at its Java default.
 */
package com.dravonex.android.cdm.model.online.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class OnlineInvite implements Serializable {
    public int speakerId;                        //发言人id
    public int onlineTimeId;                     //会议id
    public String doctorName;                   //发言人姓名
    public String onlineDate;                   //会议日期
    public String hospital;                     //医院
    public int agreeFlag;                       //接受发言的标记
    public int ignoreFlag;                      //不再提醒的标记

    public OnlineInvite(JSONObject obj) {
        if (obj != null) {
            speakerId = obj.optInt("speaker_id");
            onlineTimeId = obj.optInt("online_time_id");
            doctorName = obj.optString("doc_name");
            onlineDate = obj.optString("online_date");
            // The hospital is read from doc_hospital, the same key that SpeakerInfo and InviteInfo
            // use.
            hospital = obj.optString("doc_hospital");
            agreeFlag = obj.optInt("agree_flag");
            ignoreFlag = obj.optInt("ignore_flag");
        }
    }
}
