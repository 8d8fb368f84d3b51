/*
 * Builds the form parameters for each online seminar call and sends them through the inherited
 * ApiClient transport. Every method creates a fresh HashMap, adds the session token from
 * getToken() plus its own arguments under fixed wire keys, appends an endpoint path to baseUrl and
 * returns the ApiResult from either post or request unchanged. The class keeps no state of its own
 * between calls, so its methods can be called in any order. OnlineApi forwards to these methods
 * one to one.
 */
package com.dravonex.android.cdm.model.online.api.impl;

import java.util.HashMap;
import java.util.Map;

import com.dravonex.android.cdm.common.api.ApiClient;
import com.dravonex.android.cdm.common.result.ApiResult;

import org.json.JSONArray;

/**
 * Declares no fields; baseUrl, getToken, post and request all come from ApiClient, so every call
 * depends on that client's current token and base address.
 */
public class OnlineApiImpl extends ApiClient {

    public ApiResult fetchBanner() {
        // A new map per call keeps one request's parameters out of the next; HashMap ignores
        // insertion order, so the order of the put calls has no effect.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", getToken());
        return post(baseUrl + "apiaspirinonline/banner", params);
    }

    public ApiResult fetchJoinList(int iCatId) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", getToken());
        // Keys are sent as the strings written here, so the mixed styles across methods (catid,
        // iOnlineId, timeid, iCityId) must stay as they are; renaming one changes the field name
        // that goes out.
        params.put("catid", iCatId);
        return post(baseUrl + "apiaspirinonline/join-list", params);
    }

    public ApiResult enterListener(int iTimeId) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", getToken());
        params.put("timeid", iTimeId);
        // Uses request rather than post, as the other registration, submit, score, comment and zan
        // calls here do; the choice is fixed per endpoint and does not depend on the arguments.
        return request(baseUrl + "apiaspirinonline/listener-enter", params);
    }

    public ApiResult submitListener(int iTimeId, int iSpeakerId) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", getToken());
        params.put("timeid", iTimeId);
        params.put("speakerid", iSpeakerId);
        return request(baseUrl + "apiaspirinonline/listener-submit", params);
    }

    public ApiResult agreeAttend(int iTimeId, int iSpeakerId) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", getToken());
        params.put("timeid", iTimeId);
        params.put("speakerid", iSpeakerId);
        return post(baseUrl + "/apiaspirinonline/agree-attend", params);
    }

    public ApiResult ignoreAttend(int iTimeId, int iSpeakerId) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", getToken());
        params.put("timeid", iTimeId);
        params.put("speakerid", iSpeakerId);
        return post(baseUrl + "/apiaspirinonline/ignore-attend", params);
    }

    public ApiResult enterSpeaker(int iOnlineId) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", getToken());
        // The online id goes out under the key iOnlineId, not a lower-case form like timeid.
        params.put("iOnlineId", iOnlineId);
        return request(baseUrl + "apiaspirinonline/speaker-enter", params);
    }

    public ApiResult fetchEnterList(int iCatId, int iPptId) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", getToken());
        params.put("catid", iCatId);
        params.put("pptid", iPptId);
        return post(baseUrl + "apiaspirinonline/enter-list", params);
    }

    public ApiResult submitSpeaker(int iPptId, int iOnlineId, int iTimeId, String sName,
                                   String sIdNum, String sBank, String sBankNum) {
        Map<String, Object> params = new HashMap<String, Object>();
        // Besides the ids, this sends the four declare_ fields exactly as the caller gave them;
        // nothing checks the strings, and HashMap accepts null values, so empty or null ones are
        // put into the map unchanged.
        params.put("iPptId", iPptId);
        params.put("iOnlineId", iOnlineId);
        params.put("token", getToken());
        params.put("timeid", iTimeId);
        params.put("declare_name", sName);
        params.put("declare_id_num", sIdNum);
        params.put("declare_bank", sBank);
        params.put("declare_bank_num", sBankNum);
        return request(baseUrl + "apiaspirinonline/speaker-submit", params);
    }

    public ApiResult cancelSpeaker(int iTimeId) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("timeid", iTimeId);
        params.put("token", getToken());
        return post(baseUrl + "apiaspirinonline/speaker-cancel", params);
    }

    public ApiResult fetchProvinces() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", getToken());
        return post(baseUrl + "apiaspirinonline/province", params);
    }

    public ApiResult fetchCities(int iProvinceId) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", getToken());
        params.put("iProvinceId", iProvinceId);
        return post(baseUrl + "apiaspirinonline/city", params);
    }

    public ApiResult fetchCounties(int iCityId) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", getToken());
        params.put("iCityId", iCityId);
        return post(baseUrl + "apiaspirinonline/county", params);
    }

    public ApiResult fetchHospitals(int iCityId, int iCountyId) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", getToken());
        // Picks which county value to send: iCountyId goes out as an empty string only when the
        // city id is not 1 and the county id is 1. For example, (5, 1) sends iCityId 5 and
        // iCountyId "", while (1, 1) and (5, 3) take the else branch and send both ints as given.
        if (iCityId != 1 && iCountyId == 1) {
            params.put("iCityId", iCityId);
            params.put("iCountyId", "");
            return post(baseUrl + "apiaspirinonline/hospital", params);
        } else {
            // Both ids are sent as numbers here; the path is the same in both branches, and only
            // the iCountyId value differs.
            params.put("iCountyId", iCountyId);
            params.put("iCityId", iCityId);
            return post(baseUrl + "apiaspirinonline/hospital", params);
        }
    }

    public ApiResult fetchDoctors(int iHospitalId, int iTimeId) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", getToken());
        params.put("iHospitalId", iHospitalId);
        params.put("timeid", iTimeId);
        return post(baseUrl + "apiaspirinonline/doctor", params);
    }

    public ApiResult submitInvites(int iTimeId, JSONArray sDoctor) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", getToken());
        // The JSONArray itself is stored as the map value, not as text; turning it into a request
        // field is left to the inherited request method.
        params.put("sDoctorInfo", sDoctor);
        params.put("timeid", iTimeId);
        return request(baseUrl + "apiaspirinonline/invite-submit", params);
    }

    public ApiResult fetchInviteList(int iTimeId, int iPage, int iPageSize) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", getToken());
        params.put("timeid", iTimeId);
        // page and pagesize are forwarded without range checks, so zero or negative values are
        // sent as given.
        params.put("page", iPage);
        params.put("pagesize", iPageSize);
        return post(baseUrl + "apiaspirinonline/invite-list", params);
    }

    public ApiResult deleteInvite(int id) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", getToken());
        params.put("id", id);
        return post(baseUrl + "/apiaspirinonline/invite-delete", params);
    }

    public ApiResult fetchVideoList(int iPage, int iPageSize, int iCatId, String sTitle, String sDoctorName) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", getToken());
        params.put("page", iPage);
        params.put("pagesize", iPageSize);
        params.put("catid", iCatId);
        // The title and doctor-name filters are passed through even when null or empty, under the
        // keys stitle and sname.
        params.put("stitle", sTitle);
        params.put("sname", sDoctorName);
        return post(baseUrl + "apiaspirinonline/video-list", params);
    }

    public ApiResult fetchVideoDetail(int id, int iPage, int iPageSize) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", getToken());
        params.put("page", iPage);
        params.put("pagesize", iPageSize);
        params.put("id", id);
        return post(baseUrl + "apiaspirinonline/video-detail", params);
    }

    /**
     * The three scores are sent as separate fields, score1 to score3, with no bounds check on
     * their values.
     */
    public ApiResult submitScore(int id, int iScore1, int iScore2, int iScore3) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", getToken());
        params.put("id", id);
        params.put("score1", iScore1);
        params.put("score2", iScore2);
        params.put("score3", iScore3);
        return request(baseUrl + "apiaspirinonline/score", params);
    }

    public ApiResult submitComment(int id, String sContent) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", getToken());
        params.put("id", id);
        params.put("comment", sContent);
        return request(baseUrl + "apiaspirinonline/comment", params);
    }

    /**
     * The comment and video zan calls differ only in their path; both send the target id under the
     * same key, id.
     */
    public ApiResult zanComment(int id) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", getToken());
        params.put("id", id);
        return request(baseUrl + "apiaspirinonline/zan-comment", params);
    }

    public ApiResult zanVideo(int id) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", getToken());
        params.put("id", id);
        return request(baseUrl + "apiaspirinonline/zan-video", params);
    }

    public ApiResult fetchPpt(int iCatId) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("catid", iCatId);
        params.put("token", getToken());
        return post(baseUrl + "apiaspirinonline/ppt", params);
    }

    /**
     * The ppt id goes out as iPptId, the same key submitSpeaker uses.
     */
    public ApiResult fetchPptShow(int iPptId) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("iPptId", iPptId);
        params.put("token", getToken());
        return post(baseUrl + "apiaspirinonline/ppt-show", params);
    }

    /**
     * The my-enter and my-attend lists send only the token, with no paging keys, unlike the invite
     * and video lists.
     */
    public ApiResult fetchMyEnterList() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", getToken());
        return post(baseUrl + "apiaspirinonline/my-enter-list", params);
    }

    public ApiResult fetchMyAttendList() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", getToken());
        return post(baseUrl + "apiaspirinonline/my-attend-list", params);
    }

    /**
     * Sends the same timeid key as cancelSpeaker but on a separate v2 path, so the two are
     * distinct endpoints rather than variants picked by an argument.
     */
    public ApiResult openSpeakerV2(int iTimeId) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("timeid", iTimeId);
        params.put("token", getToken());
        return post(baseUrl + "/apiaspirinonline/speaker-open-v2", params);
    }

    /**
     * Sends timeid and speakerid just as submitListener does, but on a different path and through
     * post instead of request.
     */
    public ApiResult attendListenerV2(int iTimeId, int iSpeakerId) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", getToken());
        params.put("timeid", iTimeId);
        params.put("speakerid", iSpeakerId);
        return post(baseUrl + "/apiaspirinonline/listener-attend-v2", params);
    }
}
