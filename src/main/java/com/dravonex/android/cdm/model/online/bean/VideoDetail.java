/*
 * Serializable video detail parsed from a JSON object. It covers the playback URL, view and like
 * counts, the speaker, three scores and share data. The scores come from a nested score object,
 * and everything else is read from top-level keys, with optInt and optString giving 0 or an empty
 * string for absent keys.
 */
package com.dravonex.android.cdm.model.online.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class VideoDetail implements Serializable {
    public int videoId;
    public String title;                    //标题
    public String banner;                   //缩略图
    public String videoUrl;                 //视频链接
    public int hits;                        //点击数
    public int zanCount;                    //赞的数目
    public int hasZan;                      //是否已点赞
    public String doctorName;               //发言人
    public String hospital;                 //所属医院
    public int score1;                      //评分分数1
    public int score2;                      //评分分数2
    public int score3;                      //评分分数3
    public int shareFlag;                   //分享标记
    public String shareTitle;               //分享标题
    public String shareThumb;               //分享缩略图url
    public String shareUrl;                 //分享链接地址

    public VideoDetail(JSONObject obj) {
        if (obj != null) {
            videoId = obj.optInt("video_id");
            title = obj.optString("online_title");
            banner = obj.optString("online_banner");
            videoUrl = obj.optString("video_url");
            hits = obj.optInt("video_hits");
            zanCount = obj.optInt("video_zan");
            hasZan = obj.optInt("has_zan");
            doctorName = obj.optString("doc_name");
            hospital = obj.optString("doc_hospital");
            JSONObject jsonObject = new JSONObject();
            // optJSONObject returns null when score is absent or is not an object, and in that
            // case the guarded block below is skipped.
            jsonObject = obj.optJSONObject("score");
            // Without a score object, score1, score2 and score3 stay at 0, which is the same
            // result as a score object that lacks those keys.
            if (jsonObject != null) {
                score1 = jsonObject.optInt("score1");
                score2 = jsonObject.optInt("score2");
                score3 = jsonObject.optInt("score3");
            }

            // The share fields are read whatever shareFlag holds, so deciding whether to use them
            // is left to the caller.
            shareFlag = obj.optInt("share_flag");
            shareTitle = obj.optString("share_title");
            shareThumb = obj.optString("share_thumb");
            shareUrl = obj.optString("share_url");
        }
    }
}
