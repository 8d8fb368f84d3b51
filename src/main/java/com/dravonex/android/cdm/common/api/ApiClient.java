/*
 * Wraps the app's backend calls: subclasses build a parameter map and call post, request or one of
 * the upload methods, which pass it to NetUtil and turn the reply body into an ApiResult through
 * ApiResult.parse. The multipart methods first copy the parameters into text values and turn any
 * exception into serverError(). baseUrl is static state shared by every instance and must be set
 * before getInfo builds its address. getInfo is the one static call, and it returns the raw reply
 * body instead of an ApiResult.
 */
package com.dravonex.android.cdm.common.api;

import com.dravonex.android.cdm.common.result.ApiResult;
import com.dravonex.android.cdm.common.util.AppPreferences;
import com.dravonex.android.cdm.common.util.NetUtil;
import com.dravonex.android.cdm.common.util.ObjectUtils;

import org.json.JSONArray;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the module api classes. Every call returns an ApiResult, serverError() when the request
 * or the reply fails.
 */
public class ApiClient {

    /**
     * Ends with "/". BaseActivity fills it from the api_base_url setting in config.properties
     * while it is still null.
     */
    public static String baseUrl;

    /**
     * Reads the saved token from the user preferences, with "" when none has been stored, so
     * callers always get a string and never null.
     */
    protected String getToken() {
        return AppPreferences.userPrefs.getString("token", "");
    }

    /**
     * Posts a form; null values go as "".
     */
    protected ApiResult post(String url, Map<String, Object> params) {
        return ApiResult.parse(NetUtil.postForm(url, params));
    }

    /**
     * Posts a multipart form without a file.
     */
    protected ApiResult request(String url, Map<String, Object> params) {
        // Takes the same path as requestWithFile with no file and no part name, so only the text
        // parts are sent.
        return requestWithFile(url, params, null, null);
    }

    protected ApiResult requestWithFile(String url, Map<String, Object> params, File file, String name) {

        try {
            // toStrings runs inside the try, so a null params map also ends as serverError()
            // instead of escaping as an exception.
            return ApiResult.parse(NetUtil.uploadFile(url, toStrings(params), file, name));
        } catch (Exception e) {
            return ApiResult.serverError();
        }
    }

    protected ApiResult requestWithFiles(String url, Map<String, Object> params, List<File> files, List<String> names) {

        try {
            // files and names go to NetUtil as they are; NetUtil does the pairing of each file
            // with its part name.
            return ApiResult.parse(NetUtil.uploadFiles(url, toStrings(params), files, names));
        } catch (Exception e) {
            return ApiResult.serverError();
        }
    }

    /**
     * A JSON array, e.g. "[1,0,3]".
     */
    protected String toArrayString(Object[] values) {
        return new JSONArray(Arrays.asList(values)).toString();
    }

    /**
     * The version check: a GET of apiversion/check, answering {update, url, message} or err_msg.
     * The ext entries are sent as they are.
     */
    public static String getInfo(String deviceId, String packageName, int versionCode, String osRelease,
            String channelId, Map<String, Object> ext) {

        // ext is copied first, so the five fixed keys below overwrite any ext entry of the same
        // name and the caller's map stays unchanged; a null ext throws NullPointerException here.
        Map<String, Object> params = new HashMap<String, Object>(ext);
        params.put("device_id", deviceId);
        params.put("package_name", packageName);
        params.put("version_code", versionCode);
        params.put("os_version", osRelease);
        params.put("channel_id", channelId);
        // Because baseUrl ends with "/", the address is the base followed directly by
        // apiversion/check, and the params go into the query string.
        return NetUtil.fetchWithQuery(baseUrl + "apiversion/check", params);
    }

    /**
     * Multipart parts need text for every value, so null becomes "".
     */
    private static Map<String, Object> toStrings(Map<String, Object> params) {

        // A new map, so the caller's values keep their types; e.g. {page: 2, key: null} becomes
        // {page: "2", key: ""}.
        Map<String, Object> texts = new HashMap<String, Object>();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            texts.put(entry.getKey(), ObjectUtils.toStringOrEmpty(entry.getValue()));
        }
        return texts;
    }
}
