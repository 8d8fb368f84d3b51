/*
 * Turns a reply body into a result with public fields, and builds local failures that carry only a
 * message and leave success false. Callers check success, then read message or whichever of the
 * object or array fields the reply filled.
 */
package com.dravonex.android.cdm.common.result;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A server reply: {"success", "msg", "detail", "datalist"}. detail and datalist each land in the
 * object or the array field, by their JSON type; the other one stays null.
 */
public class ApiResult {

    public boolean success;
    public String message;
    public JSONObject detail;
    public JSONArray detailList;
    public JSONArray dataList;
    public JSONObject dataObject;

    public boolean hasMessage() {
        return !TextUtils.isEmpty(message);
    }

    /**
     * A null, empty or non-JSON body gives serverError().
     */
    public static ApiResult parse(String body) {

        try {
            JSONObject json = new JSONObject(body);
            ApiResult result = new ApiResult();
            // The opt calls never throw on a missing key: success then is false and message is "",
            // so hasMessage() returns false.
            result.success = json.optBoolean("success");
            result.message = json.optString("msg");
            result.detail = json.optJSONObject("detail");
            // Both reads of "detail" run, and the one whose type does not match returns null; e.g.
            // "detail":[1,2] fills detailList and leaves detail null.
            result.detailList = json.optJSONArray("detail");
            result.dataList = json.optJSONArray("datalist");
            result.dataObject = json.optJSONObject("datalist");
            return result;
        } catch (Exception e) {
            return serverError();
        }
    }

    public static ApiResult networkUnavailable() {
        return failure("没有网络连接......");
    }

    public static ApiResult serverError() {
        return failure("服务器连接失败，请稍后再试！");
    }

    public static ApiResult failure(String message) {

        ApiResult result = new ApiResult();
        result.message = message;
        return result;
    }

    public static ApiResult successWithMessage(String message) {

        // Built through failure(message) and then flipped, so the only difference from failure is
        // that success is true.
        ApiResult result = failure(message);
        result.success = true;
        return result;
    }
}
