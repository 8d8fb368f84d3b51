/*
 * Serializable banner summary built from a JSON object. Its text fields use banner_-prefixed keys,
 * alongside a show flag and three counts. Absent keys become 0 or an empty string, and a null
 * object leaves all fields at their Java defaults.
 */
package com.dravonex.android.cdm.model.online.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class OnlineBanner implements Serializable {
    public String title;                    //标题
    public String description;              //描述
    public String thumbUrl;                 //banner的url
    public int showFlag;                    //显示标记
    public int openCount;                   //开放设置的人数
    public int attendCount;                 //已关注的人数
    public int preCount;                    //已设置的预告的数目

    public OnlineBanner(JSONObject obj) {
        if (obj != null) {
            title = obj.optString("banner_title");
            description = obj.optString("banner_des");
            thumbUrl = obj.optString("banner_thumb");
            // OnlineDetail reads these same show_flag and count keys but takes its text from
            // online_-prefixed keys.
            showFlag = obj.optInt("show_flag");
            openCount = obj.optInt("open_count");
            attendCount = obj.optInt("attend_count");
            preCount = obj.optInt("pre_count");
        }
    }
}
