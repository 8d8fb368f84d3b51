/*
 * Builds the form parameters for each research and info call and sends them to a path under the
 * inherited baseUrl. Every method starts a new HashMap, puts the session token from getToken()
 * into it along with its own keys, and returns whatever ApiResult the inherited post or request
 * gives back, so no parameters carry over between calls. The Java parameter names differ from the
 * wire keys (pageSize becomes pagesize, infoId becomes iId), so the keys written here are what the
 * server sees.
 */
package com.dravonex.android.cdm.model.research.api.client;

import java.util.HashMap;
import java.util.Map;

import com.dravonex.android.cdm.common.api.ApiClient;
import com.dravonex.android.cdm.common.result.ApiResult;

public class ResearchApiClient extends ApiClient {
    /**
     * Relies on the ApiClient superclass for baseUrl, getToken, post and request; nothing is set
     * up here.
     */
    public ResearchApiClient() {
    }

    public ApiResult getInfoIndex() {
        Map<String, Object> params = new HashMap();
        params.put("token", getToken());
        return post(this.baseUrl + "apiaspirininfo/index", params);
    }

    public ApiResult getInfoList(String groupId, int page, int pageSize) {
        Map<String, Object> params = new HashMap();
        params.put("token", getToken());
        // The group id travels as iGroupId, with page and pagesize as boxed ints for paging
        // through one group.
        params.put("iGroupId", groupId);
        params.put("page", page);
        params.put("pagesize", pageSize);
        return post(this.baseUrl + "apiaspirininfo/list", params);
    }

    public ApiResult getInfoDetail(String infoId) {
        Map<String, Object> params = new HashMap();
        params.put("token", getToken());
        params.put("iId", infoId);
        return post(this.baseUrl + "apiaspirininfo/show", params);
    }

    public ApiResult getApplyList() {
        Map<String, Object> params = new HashMap();
        params.put("token", getToken());
        return post(this.baseUrl + "apiaspirinresearch/apply-list", params);
    }

    public ApiResult getApplyShare() {
        Map<String, Object> params = new HashMap();
        params.put("token", getToken());
        return post(this.baseUrl + "apiaspirinresearch/apply-share", params);
    }

    public ApiResult getApplyDetail(long applyId) {
        Map<String, Object> params = new HashMap();
        params.put("token", getToken());
        // The long id is boxed into the map as a Long under iApplyId.
        params.put("iApplyId", applyId);
        return post(this.baseUrl + "apiaspirinresearch/apply-show", params);
    }

    public ApiResult submitApply(String applyName, String applyCity, String applyBirthday, String applyTitle, String applyTel, String applyEmail, String applyCompany, String applyAddress, String applyPostcode, String educationBackground, String workExperience, String researchExperience, String question1, String question2, String question3) {
        // Each form field is put under its snake_case key exactly as given, without any check on
        // empty or null values.
        Map<String, Object> params = new HashMap();
        params.put("token", getToken());
        params.put("apply_name", applyName);
        params.put("apply_city", applyCity);
        params.put("apply_birthday", applyBirthday);
        params.put("apply_title", applyTitle);
        params.put("apply_tel", applyTel);
        params.put("apply_email", applyEmail);
        params.put("apply_company", applyCompany);
        params.put("apply_address", applyAddress);
        params.put("apply_postcode", applyPostcode);
        params.put("education_background", educationBackground);
        params.put("work_experience", workExperience);
        params.put("research_experience", researchExperience);
        params.put("question1", question1);
        params.put("question2", question2);
        params.put("question3", question3);
        // This is the only method in the class that sends through request instead of post.
        return request(this.baseUrl + "apiaspirinresearch/apply-submit", params);
    }

    public ApiResult getBriefShare() {
        Map<String, Object> params = new HashMap();
        params.put("token", getToken());
        return post(this.baseUrl + "apiaspirinresearch/brief-share", params);
    }

    public ApiResult getApplyResult() {
        Map<String, Object> params = new HashMap();
        params.put("token", getToken());
        return post(this.baseUrl + "apiaspirinresearch/apply-result", params);
    }

    public ApiResult getApplyResultList(int page, int pageSize, String keyword) {
        Map<String, Object> params = new HashMap();
        // Unlike the other methods, the token is put last here; a HashMap does not keep insertion
        // order, so this has no effect on the map's contents.
        params.put("page", page);
        params.put("pagesize", pageSize);
        params.put("keyword", keyword);
        params.put("token", getToken());
        return post(this.baseUrl + "apiaspirinresearch/apply-result-list", params);
    }
}
