/*
 * Gives callers one object for the screening questionnaire. Each method passes its arguments
 * unchanged to a ScreeningApi built from the same Context and returns that call's result. Steps 1
 * to 4 submit answers, and steps 2 to 4 plus the two result queries name a screening by id.
 * Responses come back as raw strings, except from getAppUrl, which returns an ApiResult.
 */
package com.dravonex.android.cdm.model.screening.service;

import android.content.Context;

import com.dravonex.android.cdm.common.result.ApiResult;
import com.dravonex.android.cdm.model.screening.service.api.ScreeningApi;

public class ScreeningService {
    
    private Context context;
    private ScreeningApi api;

    public ScreeningService(Context context) {
        this.context = context;
        this.api = new ScreeningApi(this.context);
    }
    
    public String submitStep1(int sex, String age, int height, int weight){
        return api.submitStep1(sex, age, height, weight);
    }
    
    /**
     * This overload also sends question0, which the other submitStep2 leaves out; both reach the
     * same step-2 endpoint.
     */
    public String submitStep2(long id, int question1, int question0, int question2, int question3, int question31){
        return api.submitStep2(id, question1, question0, question2, question3, question31);
    }
    
    public String submitStep2(long id, int question1, int question2, int question3, int question31){
        return api.submitStep2(id, question1, question2, question3, question31);
    }
    
    public String submitStep3(long id, int question4, int question41, int question42, int question5, int question51, int question52, int question53, int question54){
        return api.submitStep3(id, question4, question41, question42, question5, question51, question52, question53, question54);
    }
    
    public String submitStep4(long id, int question6, int question7, int question8, int question9, Object[] question91){
        return api.submitStep4(id, question6, question7, question8, question9, question91);
    }
    
    public String getShareText(){
        return api.getShareText();
    }
    
    public String getLog(){
        return api.getLog();
    }

    public String getResult(long id){
        return api.getResult(id);
    }
    
    public String getResultDetail(long id){
        return api.getResultDetail(id);
    }
    
    /**
     * This is the only call here that goes through ApiClient.post rather than a query fetch.
     */
    public ApiResult getAppUrl(){
        return api.getAppUrl();
    }
}
