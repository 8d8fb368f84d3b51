/*
 * Serializable list entry for a video course, a lighter form of VideoDetail. It shares the
 * video_id, online_title, video_hits, doc_name and doc_hospital keys, but takes its image from
 * online_thumb rather than online_banner. Absent keys read as 0 or an empty string.
 */
package com.dravonex.android.cdm.model.online.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class VideoItem implements Serializable {
    public int videoId;                    //视频课id
    public String title;                    //标题
    public String thumb;                    //缩略图
    public String date;                     //日期
    public int hits;                        //点击数
    public String doctorName;               //发言人
    public String hospital;                 //所属医院

    public VideoItem(JSONObject obj) {
        if (obj != null) {
            videoId = obj.optInt("video_id");
            title = obj.optString("online_title");
            thumb = obj.optString("online_thumb");
            date = obj.optString("online_date");
            hits = obj.optInt("video_hits");
            doctorName = obj.optString("doc_name");
            hospital = obj.optString("doc_hospital");
        }
    }
}
