/*
 * Acts as a facade over EducationApi: each method passes its arguments on unchanged to the API
 * method of the same name and returns that ApiResult. Callers never build request maps themselves.
 * Each service instance creates its own EducationApi. The service adds no threading, caching or
 * error handling, so methods run on whichever thread calls them.
 */
package com.dravonex.android.cdm.model.education.service;

import java.io.File;

import org.json.JSONArray;

import com.dravonex.android.cdm.common.result.ApiResult;
import com.dravonex.android.cdm.model.education.service.api.EducationApi;

public class EducationService {
    private EducationApi api;

    public EducationService() {
        api = new EducationApi();
    }

    /**
     * 获取大讲堂中的PPT列表
     * @param catid
     * @param flag
     */
    public ApiResult listPptByCategory(int catid, int flag) {
        return api.listPptByCategory(catid, flag);
    }

    /**
     * 大讲堂PPT详细信息
     * @param id
     */
    public ApiResult getPptDetail(Long id) {
        // The boxed Long is unboxed for getPptDetail(long), so a null id throws
        // NullPointerException here.
        return api.getPptDetail(id);
    }

    /**
     * 语音、图片生成视频
     * @param imageTime
     * @param audio
     */
    public ApiResult produceVideo(JSONArray imageTime, File audio) {
        // imageTime is sent as its JSON text, and audio is uploaded as the file part.
        return api.produceVideo(imageTime, audio);
    }

    /**
     * 保存大学堂提交数据
     * @param pptId
     * @param videoUrl
     * @param description
     * @param cover
     * @param duration
     */
    public ApiResult saveEducation(long pptId, String videoUrl, String description, File cover, long duration) {
        // Whether the cover is uploaded is decided inside the API by whether the file exists.
        return api.saveEducation(pptId, videoUrl, description, cover, duration);
    }

    /**
     * 获取当前用户创建的PPT列表
     * @param catid
     */
    public ApiResult myList(int catid) {
        return api.myList(catid);
    }

    /**
     * pageIndex is sent to the server as the page parameter.
     */
    public ApiResult listEducation(int catid, int pageIndex, int pagesize, String keyword, String order) {
        return api.listEducation(catid, pageIndex, pagesize, keyword, order);
    }

    public ApiResult showEducation(int id) {
        return api.showEducation(id);
    }

    public ApiResult supportEducation(int id) {
        return api.supportEducation(id);
    }

    public ApiResult getPic(int id) {
        return api.getPic(id);
    }

    public ApiResult listCourseware(int catid) {
        return api.listCourseware(catid);
    }

    public ApiResult showCourseware(int id) {
        return api.showCourseware(id);
    }
}
