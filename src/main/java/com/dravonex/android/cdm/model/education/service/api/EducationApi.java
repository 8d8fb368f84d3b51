/*
 * Builds one request per education endpoint. Each method puts the token from getToken() and its
 * own arguments into a new map, then sends it to baseUrl plus the endpoint path through the
 * inherited ApiClient helpers. Most calls use post. produceVideo, and saveEducation when a cover
 * file exists, use requestWithFile with the file under the field name file. saveEducation without
 * a cover uses request instead. The map keys are the server's parameter names, so renaming a key
 * changes what the server receives.
 */
package com.dravonex.android.cdm.model.education.service.api;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

import com.dravonex.android.cdm.common.api.ApiClient;
import com.dravonex.android.cdm.common.result.ApiResult;

public class EducationApi extends ApiClient {
    public ApiResult listPptByCategory(int catid, int flag) {
        // A new map per call keeps the parameters of separate calls apart.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", getToken());
        params.put("catid", catid);
        params.put("flag", flag);
        return post(baseUrl + "apiaspirineducation/ppt-list", params);
    }

    public ApiResult getPptDetail(long id) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", getToken());
        params.put("id", id);
        return post(baseUrl + "apiaspirineducation/ppt-detail", params);
    }

    public ApiResult produceVideo(JSONArray imageTime, File audio) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", getToken());
        // The array is sent as its string form, so the server receives JSON text in a plain field.
        // A null imageTime throws NullPointerException here.
        params.put("imagetime", imageTime.toString());
        return requestWithFile(baseUrl + "apiaspirineducation/produce-video", params, audio, "file");
    }

    public ApiResult saveEducation(long pptId, String videoUrl, String description, File cover, long duration) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", getToken());
        // Argument names differ from server keys: description is sent as content, pptId as pptid,
        // and duration as videotime.
        params.put("videourl", videoUrl);
        params.put("content", description);
        params.put("pptid", pptId);
        params.put("videotime", duration);
        // The cover is uploaded only when it exists on disk; otherwise the same fields go without
        // a file.
        if(cover != null && cover.exists()){
        	return requestWithFile(baseUrl + "apiaspirineducation/save-education", params, cover, "file");
        }
        else{
        	return request(baseUrl + "apiaspirineducation/save-education", params);
        }
    }

    public ApiResult myList(int catid) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", getToken());
        params.put("catid", catid);
        return post(baseUrl + "apiaspirineducation/my-list", params);
    }

    public ApiResult listEducation(int catid, int page, int pagesize, String keyword, String order) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", getToken());
        params.put("catid", catid);
        // page and pagesize go through unchecked, and a null keyword or order is still put into
        // the map.
        params.put("page", page);
        params.put("pagesize", pagesize);
        params.put("keyword", keyword);
        params.put("order", order);
        return post(baseUrl + "apiaspirineducation/list", params);
    }

    public ApiResult showEducation(int id) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", getToken());
        params.put("id", id);
        return post(baseUrl + "apiaspirineducation/show", params);
    }

    public ApiResult supportEducation(int id) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", getToken());
        params.put("id", id);
        return post(baseUrl + "apiaspirineducation/support", params);
    }

    public ApiResult getPic(int id) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", getToken());
        params.put("id", id);
        return post(baseUrl + "apiaspirineducation/pic", params);
    }

    public ApiResult listCourseware(int catid) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", getToken());
        params.put("catid", catid);
        // Courseware listing takes only a category id, with no paging.
        return post(baseUrl + "apiaspirineducation/courseware", params);
    }

    public ApiResult showCourseware(int id) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", getToken());
        params.put("id", id);
        return post(baseUrl + "apiaspirineducation/courseware-show", params);
    }
}
