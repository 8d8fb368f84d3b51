/*
 * Builds parameter maps for each user-related server endpoint and sends them either through
 * NetUtil, returning the raw response text, or through the post and request methods inherited from
 * ApiClient, returning an ApiResult. Instance methods add the session token from getToken; the two
 * static upload methods take the token as an argument instead and return null when the upload
 * throws. Every request URL is formed by appending a path to the shared baseUrl.
 */
package com.dravonex.android.cdm.model.user.service.api;

import android.content.Context;
import android.text.TextUtils;

import com.dravonex.android.cdm.common.api.ApiClient;
import com.dravonex.android.cdm.common.result.ApiResult;
import com.dravonex.android.cdm.common.util.NetUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class UserApi extends ApiClient {
    private Context context;

    public UserApi(Context context) {
        this.context = context;
    }

    public String login(String username, String pwd) {
        Map<String, Object> params = new HashMap();
        params.put("user_nick", username);
        params.put("password", pwd);
        // The login form identifies the client with is_android set to 1; no token is sent because
        // login is what obtains one.
        params.put("is_android", 1);
        return NetUtil.postForm(baseUrl + "apiuser/login", params);
    }

    public String getUserInfo() {
        Map<String, Object> params = new HashMap();
        // getToken comes from ApiClient; every instance method below adds the token the same way.
        params.put("token", this.getToken());
        return NetUtil.postForm(baseUrl + "apiuser/user-info", params);
    }

    public String updateUserInfo() {
        Map<String, Object> params = new HashMap();
        params.put("token", this.getToken());
        // Unlike getUserInfo, the token goes in the query string of a fetch rather than a posted
        // form.
        return NetUtil.fetchWithQuery(baseUrl + "apiuser/change-user-info", params);
    }

    /**
     * Static so it can run without a UserApi, which is why the token is passed in; any exception
     * is printed and null is returned.
     */
    public static String uploadAvatar(String token, File file) {
        Map<String, Object> params = new HashMap();
        String result = null;

        try {
            params.put("token", token);
            // The file is sent under the multipart field name file.
            result = NetUtil.uploadFile(baseUrl + "apiuser/avatar", params, file, "file");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public static String uploadCardInfo(String token, Long position, String cardNumber, File file) {
        Map<String, Object> params = new HashMap();
        String result = null;

        try {
            params.put("token", token);
            params.put("user_position", position);
            params.put("card_number", cardNumber);
            // Here the file field is named cardfile, and position and card number travel with it
            // as form fields.
            result = NetUtil.uploadFile(baseUrl + "apiuser/doc-card-info-do", params, file, "cardfile");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public String changeUserInfoV2(String tel, String email, String address, long positionId, String position,
                                   long provinceId, long cityId, long countyId, Long companyId, String companyName,
                                   long regionId, long areaId, long departmentId) {
        // Worked case: position "Doctor", positionId 3 and companyId 12 send user_position 3; with
        // companyId 0 they send "Doctor"; with an empty position and companyId 0 no user_position
        // is sent at all.
        Map<String, Object> params = new HashMap();
        params.put("token", this.getToken());
        // A non-empty text name sets user_position first. A non-zero companyId below overwrites it
        // with positionId.
        if (!TextUtils.isEmpty(position)) {
            params.put("user_position", position);
        }

        params.put("user_tel", tel);
        params.put("user_email", email);
        params.put("user_address", address);
        // companyId must not be null, because the check below calls equals on it.
        params.put("user_company", companyId);
        params.put("user_province", provinceId);
        params.put("user_city", cityId);
        params.put("user_county", countyId);
        // With a company selected, the numeric position replaces the text one
        if (!companyId.equals(0L)) {
            params.put("user_position", positionId);
        }

        params.put("user_company_name", companyName);
        params.put("user_regin", regionId);
        params.put("user_area", areaId);
        params.put("user_department", departmentId);
        return NetUtil.postForm(baseUrl + "apiuser/change-user-info-dov2", params);
    }

    public String changePassword(String oldPwd, String newPwd, String confirmPwd) {
        Map<String, Object> params = new HashMap();
        params.put("token", this.getToken());
        params.put("password", oldPwd);
        params.put("new_password", newPwd);
        // The old password goes under password, and both new entries are sent as given, with no
        // match check here.
        params.put("new_password_confirm", confirmPwd);
        return NetUtil.postForm(baseUrl + "apiuser/change-password", params);
    }

    public String getNewCardInfo() {
        Map<String, Object> params = new HashMap();
        params.put("token", this.getToken());
        return NetUtil.fetchWithQuery(baseUrl + "apiuser/doc-new-card-info", params);
    }

    public String getPositions() {
        // The positions list needs no token and is a plain fetch with no parameters.
        return NetUtil.fetchString(baseUrl + "apiuser/position");
    }

    public String getCities(Long provinceId) {
        Map<String, Object> params = new HashMap();
        params.put("token", this.getToken());
        // Location lookups use the i-prefixed parameter names iProvinceId, iCityId and iCountyId.
        params.put("iProvinceId", provinceId);
        return NetUtil.fetchWithQuery(baseUrl + "apiaspirinonline/city", params);
    }

    public String getCounties(Long cityId) {
        Map<String, Object> params = new HashMap();
        params.put("token", this.getToken());
        params.put("iCityId", cityId);
        return NetUtil.fetchWithQuery(baseUrl + "apiaspirinonline/county", params);
    }

    public String getHospitals(Long cityId, Long countyId) {
        Map<String, Object> params = new HashMap();
        params.put("token", this.getToken());
        params.put("iCityId", cityId);
        params.put("iCountyId", countyId);
        return NetUtil.fetchWithQuery(baseUrl + "apiaspirinonline/hospital", params);
    }

    public String getAreas(Long regionId) {
        Map<String, Object> params = new HashMap();
        params.put("token", this.getToken());
        // The region parameter name is reginid.
        params.put("reginid", regionId);
        return NetUtil.fetchWithQuery(baseUrl + "apiuser/area", params);
    }

    public String getNoticeList(int page, int pageSize) {
        Map<String, Object> params = new HashMap();
        params.put("token", this.getToken());
        // page and pagesize are passed as given, with no range check here.
        params.put("page", page);
        params.put("pagesize", pageSize);
        return NetUtil.fetchWithQuery(baseUrl + "apiuser/notice-list", params);
    }

    public String getNoticeDetail(Long noticeId) {
        Map<String, Object> params = new HashMap();
        params.put("token", this.getToken());
        params.put("id", noticeId);
        return NetUtil.fetchWithQuery(baseUrl + "apiuser/notice-detail", params);
    }

    public ApiResult getOfflineList(int page, int pageSize) {
        Map<String, Object> params = new HashMap();
        params.put("token", this.getToken());
        params.put("page", page);
        params.put("pagesize", pageSize);
        // The offline calls use the inherited post, which returns an ApiResult instead of raw
        // text; their paths start with a slash after baseUrl.
        return this.post(baseUrl + "/apiaspirinoffline/list", params);
    }

    public ApiResult getOfflineDetail(int offlineId) {
        Map<String, Object> params = new HashMap();
        params.put("token", this.getToken());
        // iOfflineId selects the event for both show and apply.
        params.put("iOfflineId", offlineId);
        return this.post(baseUrl + "/apiaspirinoffline/show", params);
    }

    public ApiResult applyOffline(int offlineId) {
        Map<String, Object> params = new HashMap();
        params.put("token", this.getToken());
        params.put("iOfflineId", offlineId);
        return this.post(baseUrl + "/apiaspirinoffline/apply", params);
    }

    public String getShareInfo() {
        Map<String, Object> params = new HashMap();
        params.put("token", this.getToken());
        return NetUtil.fetchWithQuery(baseUrl + "apiuser/share-info", params);
    }

    public String getAspirinAuth() {
        Map<String, Object> params = new HashMap();
        params.put("token", this.getToken());
        return NetUtil.fetchWithQuery(baseUrl + "apiuser/aspirin-auth", params);
    }

    public ApiResult agreeDisclaimer(String userId) {
        Map<String, Object> params = new HashMap();
        params.put("token", this.getToken());
        params.put("user_id", userId);
        // Unlike the offline calls, this goes through the inherited request method rather than
        // post.
        return this.request(baseUrl + "/apiuser/agree-disclaimer", params);
    }
}
