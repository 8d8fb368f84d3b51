/*
 * Builds one screening result from a JSON object sent by the server. It reads every field with the
 * lenient opt getters, so a missing key gives a default value and does not throw. A relative
 * ewm_url is made absolute against ApiClient.baseUrl, and the share fields are copied as they
 * arrive.
 */
package com.dravonex.android.cdm.model.screening.bean;

import com.dravonex.android.cdm.common.api.ApiClient;

import org.json.JSONArray;
import org.json.JSONObject;

public class ScreeningResult {

    public long screeningId;
    public String screeningTime;
    public int sex;
    public int age;
    public int height;
    public int weight;
    public double bmi;
    public String flag;
    public String flagText;
    public String suggestion;
    public JSONArray dangerElements;
    public String ewmUrl;

    public int shareFlag;
    public String shareTitle;
    public String shareDescription;
    public String shareThumb;
    public String shareUrl;

    /**
     * A null argument leaves every field at its Java default, which is 0, 0.0 or null.
     */
    public ScreeningResult(JSONObject jsonDetail) {
        if (jsonDetail != null) {
            screeningId = jsonDetail.optLong("screening_id");
            screeningTime = jsonDetail.optString("screening_time");
            sex = jsonDetail.optInt("sex");
            age = jsonDetail.optInt("age");
            height = jsonDetail.optInt("height");
            weight = jsonDetail.optInt("weight");
            // optDouble gives NaN, not 0, when bmi is missing or not numeric.
            bmi = jsonDetail.optDouble("bmi");
            flag = jsonDetail.optString("flag");
            flagText = jsonDetail.optString("flag_text");
            suggestion = jsonDetail.optString("suggestion");
            dangerElements = jsonDetail.optJSONArray("danger_element");
            ewmUrl = jsonDetail.optString("ewm_url");
            // A missing ewm_url arrives as an empty string, which also takes this branch and
            // becomes baseUrl without its last character.
            if (!ewmUrl.startsWith("http://") && !ewmUrl.startsWith("https://")) {
                // The last character of baseUrl is cut off before the path is appended. With a
                // baseUrl ending in "/" and an ewm_url of "/img/a.png", only one slash ends up
                // between them.
                ewmUrl = ApiClient.baseUrl.substring(0, ApiClient.baseUrl.length() - 1) + ewmUrl;
            }

            shareFlag = jsonDetail.optInt("share_flag");
            shareTitle = jsonDetail.optString("share_title");
            shareDescription = jsonDetail.optString("share_des");
            shareThumb = jsonDetail.optString("share_thumb");
            shareUrl = jsonDetail.optString("share_url");
        }
    }
}
