/*
 * Gives the research screens one entry point to the research and info endpoints: each method hands
 * its arguments unchanged to a single ResearchApiClient made in the constructor and returns that
 * client's ApiResult as it comes. No state is kept between calls apart from that client.
 */
package com.dravonex.android.cdm.model.research.api;

import com.dravonex.android.cdm.common.result.ApiResult;
import com.dravonex.android.cdm.model.research.api.client.ResearchApiClient;

public class ResearchApi {
    /**
     * Created once per ResearchApi and shared by every call.
     */
    private ResearchApiClient client;

    public ResearchApi() {
        this.client = new ResearchApiClient();
    }

    public ApiResult getApplyList() {
        return this.client.getApplyList();
    }

    public ApiResult getInfoList(String groupId, int page, int pageSize) {
        return this.client.getInfoList(groupId, page, pageSize);
    }

    /**
     * The detail lookup posts infoId as iId to the info show endpoint.
     */
    public ApiResult getInfoDetail(String infoId) {
        return this.client.getInfoDetail(infoId);
    }

    public ApiResult getInfoIndex() {
        return this.client.getInfoIndex();
    }

    public ApiResult getApplyShare() {
        return this.client.getApplyShare();
    }

    public ApiResult getApplyDetail(long applyId) {
        return this.client.getApplyDetail(applyId);
    }

    /**
     * The fifteen form values are passed through in the order the client expects; swapping two
     * String arguments here would still compile yet send values under the wrong keys.
     */
    public ApiResult submitApply(String applyName, String applyCity, String applyBirthday, String applyTitle, String applyTel, String applyEmail, String applyCompany, String applyAddress, String applyPostcode, String educationBackground, String workExperience, String researchExperience, String question1, String question2, String question3) {
        return this.client.submitApply(applyName, applyCity, applyBirthday, applyTitle, applyTel, applyEmail, applyCompany, applyAddress, applyPostcode, educationBackground, workExperience, researchExperience, question1, question2, question3);
    }

    public ApiResult getBriefShare() {
        return this.client.getBriefShare();
    }

    public ApiResult getApplyResult() {
        return this.client.getApplyResult();
    }

    /**
     * Argument order is page, page size, then keyword, matching the client's signature.
     */
    public ApiResult getApplyResultList(int page, int pageSize, String keyword) {
        return this.client.getApplyResultList(page, pageSize, keyword);
    }
}
