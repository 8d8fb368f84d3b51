/*
 * Thin service layer over UserApi: each method forwards its arguments unchanged to the UserApi
 * method of the same name and returns that result, either the raw response string or an ApiResult
 * depending on the endpoint. The UserApi is created once in the constructor with the same Context,
 * so every call on this service goes through that one instance and its token lookup.
 */
package com.dravonex.android.cdm.model.user.service;

import android.content.Context;

import com.dravonex.android.cdm.common.result.ApiResult;
import com.dravonex.android.cdm.model.user.service.api.UserApi;

public class UserService {
    private UserApi api;
    private Context context;

    /**
     * The context is kept only to build the UserApi, so each service owns exactly one UserApi.
     */
    public UserService(Context context) {
        this.context = context;
        this.api = new UserApi(this.context);
    }

    public String login(String username, String pwd) {
        return this.api.login(username, pwd);
    }

    public String getUserInfo() {
        return this.api.getUserInfo();
    }

    public String changePassword(String oldPwd, String newPwd, String confirmPwd) {
        return this.api.changePassword(oldPwd, newPwd, confirmPwd);
    }

    public String getNewCardInfo() {
        return this.api.getNewCardInfo();
    }

    public String updateUserInfo() {
        return this.api.updateUserInfo();
    }

    /**
     * companyId is a primitive long here and is boxed to Long for UserApi, so the equals check
     * there never sees null on this path; arguments must stay in this exact order since many are
     * same-typed longs that the compiler cannot tell apart.
     */
    public String changeUserInfoV2(String tel, String email, String address, long positionId, String position, long provinceId, long cityId, long countyId, long companyId, String companyName, long regionId, long areaId, long departmentId) {
        return this.api.changeUserInfoV2(tel, email, address, positionId, position, provinceId, cityId, countyId, companyId, companyName, regionId, areaId, departmentId);
    }

    public String getPositions() {
        return this.api.getPositions();
    }

    public String getCities(Long provinceId) {
        return this.api.getCities(provinceId);
    }

    public String getCounties(Long cityId) {
        return this.api.getCounties(cityId);
    }

    public String getHospitals(Long cityId, Long countyId) {
        return this.api.getHospitals(cityId, countyId);
    }

    public String getAreas(Long regionId) {
        return this.api.getAreas(regionId);
    }

    public String getNoticeList(int page, int pageSize) {
        return this.api.getNoticeList(page, pageSize);
    }

    public String getNoticeDetail(Long id) {
        return this.api.getNoticeDetail(id);
    }

    /**
     * The offline endpoints return ApiResult rather than raw response text, so callers handle the
     * two result kinds differently.
     */
    public ApiResult getOfflineList(int page, int pageSize) {
        return this.api.getOfflineList(page, pageSize);
    }

    public ApiResult getOfflineDetail(int offlineId) {
        return this.api.getOfflineDetail(offlineId);
    }

    public ApiResult applyOffline(int offlineId) {
        return this.api.applyOffline(offlineId);
    }

    public String getShareInfo() {
        return this.api.getShareInfo();
    }

    public String getAspirinAuth() {
        return this.api.getAspirinAuth();
    }

    /**
     * Forwards to UserApi.agreeDisclaimer, which posts the disclaimer agreement for userId.
     */
    public ApiResult agreeDisclaimer(String userId) {
        return this.api.agreeDisclaimer(userId);
    }
}
