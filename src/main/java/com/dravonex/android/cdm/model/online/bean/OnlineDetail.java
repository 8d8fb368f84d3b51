/*
 * Serializable meeting detail parsed from JSON. It shares the show_flag, open_count, attend_count
 * and pre_count keys with OnlineBanner, but reads title, description and banner from
 * online_-prefixed keys. pptHtml holds the ppthtml value as an unparsed string.
 */
package com.dravonex.android.cdm.model.online.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class OnlineDetail implements Serializable {
    public String title;                    //标题
    public String description;              //描述
    public String banner;                   //banner的url
    public int showFlag;                    //显示标记
    public int openCount;                   //开放设置的人数
    public int attendCount;                 //已关注的人数
    public int preCount;                    //已设置的预告的数目
    public String pptHtml;

    public OnlineDetail(JSONObject obj) {
        // A null object leaves the strings null rather than empty, so callers meet both null and
        // an empty string for a missing value.
        if (obj != null) {
            title = obj.optString("online_title");
            description = obj.optString("online_des");
            banner = obj.optString("online_banner");
            showFlag = obj.optInt("show_flag");
            openCount = obj.optInt("open_count");
            attendCount = obj.optInt("attend_count");
            preCount = obj.optInt("pre_count");
            pptHtml = obj.optString("ppthtml");
        }
    }
}
