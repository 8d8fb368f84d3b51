/*
 * Notice record built from a JSON object, copying id, content, type, read flag and creation time;
 * a null object leaves every field null, while missing keys give 0 or empty strings.
 */
package com.dravonex.android.cdm.model.user.bean;

import org.json.JSONObject;

public class Notice {
    public Long id;
    public String content;
    public String noticeType;
    public String hasRead;
    public String createdAt;

    public Notice(JSONObject jo) {
        if (jo != null) {
            this.id = jo.optLong("id");
            this.content = jo.optString("content");
            this.noticeType = jo.optString("notice_type");
            this.hasRead = jo.optString("has_read");
            this.createdAt = jo.optString("created_at");
        }
    }
}
