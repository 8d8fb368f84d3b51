package com.dravonex.android.cdm.model.online.api;

import com.dravonex.android.cdm.common.result.ApiResult;
import com.dravonex.android.cdm.model.online.api.impl.OnlineApiImpl;

import org.json.JSONArray;

/**
 * 研讨会接口
 */
public class OnlineApi {

    /**
     * Every public method forwards its arguments unchanged to this one implementation; parameter
     * keys, endpoints and any special casing live there.
     */
    private OnlineApiImpl request = new OnlineApiImpl();

    /**
     * 栏目图片
     */
    public ApiResult fetchBanner() {
        // Like every method here, this returns whatever ApiResult the client builds; no error is
        // raised or translated in this class.
        return request.fetchBanner();
    }

    /**
     * 参会列表
     * @param iCatId
     */
    public ApiResult fetchJoinList(int iCatId) {
        return request.fetchJoinList(iCatId);
    }

    /**
     * 观众登记
     * @param iTimeId
     */
    public ApiResult enterListener(int iTimeId) {
        return request.enterListener(iTimeId);
    }

    /**
     * 观众提交
     * @param iTimeId
     * @param iSpeakerId
     */
    public ApiResult submitListener(int iTimeId, int iSpeakerId) {
        return request.submitListener(iTimeId, iSpeakerId);
    }

    /**
     * 同意参会
     * @param iTimeId
     * @param iSpeakerId
     */
    public ApiResult agreeAttend(int iTimeId, int iSpeakerId) {
        return request.agreeAttend(iTimeId, iSpeakerId);
    }

    /**
     * 忽略参会
     * @param iTimeId
     * @param iSpeakerId
     */
    public ApiResult ignoreAttend(int iTimeId, int iSpeakerId) {
        return request.ignoreAttend(iTimeId, iSpeakerId);
    }

    /**
     * 演讲者登记
     * @param iOnlineId
     */
    public ApiResult enterSpeaker(int iOnlineId) {
        return request.enterSpeaker(iOnlineId);
    }

    /**
     * 报名列表
     * @param iCatId
     * @param iPptId
     */
    public ApiResult fetchEnterList(int iCatId, int iPptId) {
        return request.fetchEnterList(iCatId, iPptId);
    }

    /**
     * 演讲提交
     * @param iPptId
     * @param iOnlineId
     * @param iTimeId
     * @param sName
     * @param sIdNum
     * @param sBank
     * @param sBankNum
     */
    public ApiResult submitSpeaker(int iPptId, int iOnlineId, int iTimeId, String sName,
                                   String sIdNum, String sBank, String sBankNum) {
        // Name, ID number, bank and account number pass through without any check in this class;
        // empty or null strings go on as given.
        return request.submitSpeaker(iPptId, iOnlineId, iTimeId, sName, sIdNum, sBank, sBankNum);
    }

    /**
     * 取消演讲
     * @param iTimeId
     */
    public ApiResult cancelSpeaker(int iTimeId) {
        return request.cancelSpeaker(iTimeId);
    }

    /**
     * 获取所有省份
     */
    public ApiResult fetchProvinces() {
        return request.fetchProvinces();
    }

    /**
     * 获取所有城市
     * @param iProvinceId
     */
    public ApiResult fetchCities(int iProvinceId) {
        return request.fetchCities(iProvinceId);
    }

    /**
     * 获取所有区县
     * @param iCityId
     */
    public ApiResult fetchCounties(int iCityId) {
        return request.fetchCounties(iCityId);
    }

    /**
     * 获取所有城市区县下的医院
     * @param iCityId
     * @param iCountyId
     */
    public ApiResult fetchHospitals(int iCityId, int iCountyId) {
        // A county of 1 paired with any city other than 1 reaches the server as an empty county
        // value; see the implementation.
        return request.fetchHospitals(iCityId, iCountyId);
    }

    /**
     * 获取医院下的医生
     * @param iHospitalId
     * @param iTimeId
     */
    public ApiResult fetchDoctors(int iHospitalId, int iTimeId) {
        return request.fetchDoctors(iHospitalId, iTimeId);
    }

    /**
     * 邀请提交
     * @param iTimeId
     * @param sDoctor
     */
    public ApiResult submitInvites(int iTimeId, JSONArray sDoctor) {
        // The array is handed on as an object; turning it into request text happens in the client.
        return request.submitInvites(iTimeId, sDoctor);
    }

    /**
     * 获取邀请列表
     * @param iTimeId
     * @param iPage
     * @param iPageSize
     */
    public ApiResult fetchInviteList(int iTimeId, int iPage, int iPageSize) {
        // Page and page size are passed through unchecked; whether pages start at 0 or 1 is not
        // fixed here.
        return request.fetchInviteList(iTimeId, iPage, iPageSize);
    }

    /**
     * 邀请删除
     * @param id
     */
    public ApiResult deleteInvite(int id) {
        return request.deleteInvite(id);
    }

    /**
     * 视频列表
     * @param iPage
     * @param iPageSize
     * @param iCatId
     * @param sTitle
     * @param sDoctorName
     */
    public ApiResult fetchVideoList(int iPage, int iPageSize, int iCatId, String sTitle, String sDoctorName) {
        // Title and doctor name are forwarded as given, null included.
        return request.fetchVideoList(iPage, iPageSize, iCatId, sTitle, sDoctorName);
    }

    /**
     * 视频详情
     * @param id
     * @param iPage
     * @param iPageSize
     */
    public ApiResult fetchVideoDetail(int id, int iPage, int iPageSize) {
        return request.fetchVideoDetail(id, iPage, iPageSize);
    }

    /**
     * 视频评分
     * @param id
     * @param iScore1
     * @param iScore2
     * @param iScore3
     */
    public ApiResult submitScore(int id, int iScore1, int iScore2, int iScore3) {
        // The three scores are not range-checked here.
        return request.submitScore(id, iScore1, iScore2, iScore3);
    }

    /**
     * 提交评论
     * @param id
     * @param sContent
     */
    public ApiResult submitComment(int id, String sContent) {
        return request.submitComment(id, sContent);
    }

    /**
     * 评论点赞
     * @param id
     */
    public ApiResult zanComment(int id) {
        return request.zanComment(id);
    }

    /**
     * 视频点赞
     * @param id
     */
    public ApiResult zanVideo(int id) {
        return request.zanVideo(id);
    }

    /**
     * 获取ppt列表
     * @param iCatId
     */
    public ApiResult fetchPpt(int iCatId) {
        return request.fetchPpt(iCatId);
    }

    /**
     * 获取ppt
     * @param iPptId
     */
    public ApiResult fetchPptShow(int iPptId) {
        return request.fetchPptShow(iPptId);
    }

    /**
     * 我的报名列表
     */
    public ApiResult fetchMyEnterList() {
        return request.fetchMyEnterList();
    }

    /**
     * 我的参会列表
     */
    public ApiResult fetchMyAttendList() {
        return request.fetchMyAttendList();
    }

    /**
     * 开启演讲
     * @param iTimeId
     */
    public ApiResult openSpeakerV2(int iTimeId) {
        // The V2 methods call separate -v2 endpoints, not the older speaker or listener ones.
        return request.openSpeakerV2(iTimeId);
    }

    /**
     * 观众参会
     * @param iTimeId
     * @param iSpeakerId
     */
    public ApiResult attendListenerV2(int iTimeId, int iSpeakerId) {
        return request.attendListenerV2(iTimeId, iSpeakerId);
    }
}
