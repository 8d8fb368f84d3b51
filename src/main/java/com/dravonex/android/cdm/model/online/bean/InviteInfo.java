/*
 * Serializable invite record read from the JSON keys invite_id, doc_name, doc_hospital and
 * join_type. Missing keys give 0 or an empty string through optInt and optString, and a null
 * object leaves every field at its Java default.
 */
package com.dravonex.android.cdm.model.online.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class InviteInfo implements Serializable {
    public int inviteId;                      //邀请id
    public String doctorName;                 //发言人姓名
    public String hospital;                   //医院
    public int joinType;                      //加入类型

    public InviteInfo(JSONObject obj) {
        if (obj != null) {
            inviteId = obj.optInt("invite_id");
            doctorName = obj.optString("doc_name");
            hospital = obj.optString("doc_hospital");
            joinType = obj.optInt("join_type");
        }
    }
}
