/*
 * Serializable comment entry parsed from JSON. content is filled from the "comment" key, and
 * createdAt keeps the raw server string without any date parsing. Missing keys read as 0 or an
 * empty string.
 */
package com.dravonex.android.cdm.model.online.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class OnlineComment implements Serializable {
    public int commentId;
    public String userNick;
    public String userThumb;
    public String content;
    public int zanCount;
    public String createdAt;


    public OnlineComment(JSONObject obj) {
        if (obj != null) {
            commentId = obj.optInt("comment_id");
            userNick = obj.optString("user_nick");
            userThumb = obj.optString("user_thumb");
            content = obj.optString("comment");
            zanCount = obj.optInt("zan_count");
            createdAt = obj.optString("created_at");
        }
    }
}
