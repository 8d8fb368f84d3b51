/*
 * Serializable speaker entry inside an OnlineSession, parsed from JSON. Absent keys read as 0 or
 * an empty string.
 */
package com.dravonex.android.cdm.model.online.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class SpeakerInfo implements Serializable {
    public int speakerId;                   //发言人id
    public String doctorName;               //发言人姓名
    public String hospital;                 //医院
    public String department;               //科室
    public int listenerCount;               //报名人数
    public int listenerLimit;               //限制人数
    public int btnFlag;                     //按钮状态：未满，已满，已报名，未开始

    public SpeakerInfo(JSONObject obj) {
        if (obj != null) {
            speakerId = obj.optInt("speaker_id");
            doctorName = obj.optString("doc_name");
            hospital = obj.optString("doc_hospital");
            department = obj.optString("doc_department");
            listenerCount = obj.optInt("listener_count");
            listenerLimit = obj.optInt("listener_limit");
            // btnFlag drives JoinListItemListener. 0 starts an attend task, 1 shows a full toast,
            // 2 requests permissions and 3 shows a not-started toast. A missing key reads as 0,
            // which takes the attend path.
            btnFlag = obj.optInt("btn_flag");
        }
    }
}
