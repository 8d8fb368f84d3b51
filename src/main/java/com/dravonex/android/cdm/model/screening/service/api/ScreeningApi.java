/*
 * Turns each screening step and query into a request to ApiClient's baseUrl plus an
 * apiaspirinscreening path. Every method starts a fresh parameter map holding the token from
 * getToken(), adds its own fields and returns the string that NetUtil.fetchWithQuery gives back.
 * The four submit methods follow the questionnaire's steps, and steps 2 to 4 tie to a screening by
 * id. Steps 3 and 4 use some answers to decide which follow-up answers to include. getAppUrl is
 * the exception: it sends through post and returns an ApiResult.
 */
package com.dravonex.android.cdm.model.screening.service.api;

import android.content.Context;

import com.dravonex.android.cdm.common.api.ApiClient;
import com.dravonex.android.cdm.common.result.ApiResult;
import com.dravonex.android.cdm.common.util.NetUtil;

import java.util.HashMap;
import java.util.Map;

public class ScreeningApi extends ApiClient{
    
    private Context context;
    
    public ScreeningApi(Context context) {
        this.context = context;
    }
    
    /**
     * age is sent as the string it was given, while sex, height and weight go as ints. Unlike the
     * later steps, no id is sent.
     */
    public String submitStep1(int sex, String age, int height, int weight){
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("token", getToken());
        map.put("sex", sex);
        map.put("age", age);
        map.put("height", height);
        map.put("weight", weight);
        return NetUtil.fetchWithQuery(baseUrl + "apiaspirinscreening/submit1", map);
    }
    
    /**
     * Sends the same request as the five-answer overload, plus question0. Both call submit2 with
     * the token and id.
     */
    public String submitStep2(long id, int question1, int question0, int question2, int question3, int question31){
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("token", getToken());
        map.put("id", id);
        map.put("question1", question1);
        map.put("question0", question0);
        map.put("question2", question2);
        map.put("question3", question3);
        map.put("question31", question31);
        return NetUtil.fetchWithQuery(baseUrl + "apiaspirinscreening/submit2", map);
    }
    
    /**
     * question0 is left out entirely rather than sent with a default, so the request has no such
     * key.
     */
    public String submitStep2(long id, int question1, int question2, int question3, int question31) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("token", getToken());
        map.put("id", id);
        map.put("question1", question1);
        map.put("question2", question2);
        map.put("question3", question3);
        map.put("question31", question31);
        return NetUtil.fetchWithQuery(baseUrl + "apiaspirinscreening/submit2", map);
    } 
    
    /**
     * Which follow-up answers are sent depends on the (question4, question5) pair. question41 goes
     * when question4 is 2 or 3, and question42 only when it is 2. question51 goes when question5
     * is 2 or 3, and question52 to question54 only when it is 2. All nine pairs are handled below.
     */
    public String submitStep3(long id, int question4, int question41, int question42, int question5, int question51, int question52, int question53, int question54){
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("token", getToken());
        map.put("id", id);
        // Exactly one branch runs for each pair whose values both lie in 1..3. For example,
        // question4 = 2 and question5 = 3 matches the fifth test in this chain and sends
        // question4, question41, question42, question5 and question51.
        if(question4==3 && question5==3){
            map.put("question4", question4);
            map.put("question41", question41);
            map.put("question5", question5);
            map.put("question51", question51);
        }
        else if(question4==1 && question5==1){
            map.put("question4", question4);
            map.put("question5", question5);
        }
        else if(question4==2 && question5==1){
            map.put("question4", question4);
            map.put("question41", question41);
            map.put("question42", question42);
            map.put("question5", question5);
        }
        else if(question4==1 && question5==2){
            map.put("question4", question4);
            map.put("question5", question5);
            map.put("question51", question51);
            map.put("question52", question52);
            map.put("question53", question53);
            map.put("question54", question54);
        }
        else if(question4==2 && question5==3){
            map.put("question4", question4);
            map.put("question41", question41);
            map.put("question42", question42);
            map.put("question5", question5);
            map.put("question51", question51);
        }
        else if(question4==3 && question5==2){
            map.put("question4", question4);
            map.put("question41", question41);
            map.put("question5", question5);
            map.put("question51", question51);
            map.put("question52", question52);
            map.put("question53", question53);
            map.put("question54", question54);
        }
        else if(question4==2 && question5==2){
            map.put("question4", question4);
            map.put("question41", question41);
            map.put("question42", question42);
            map.put("question5", question5);
            map.put("question51", question51);
            map.put("question52", question52);
            map.put("question53", question53);
            map.put("question54", question54);
        }
        else if(question4==1 && question5==3){
            map.put("question4", question4);
            map.put("question5", question5);
            map.put("question51", question51);
        }
        else if(question4==3 && question5==1){
            map.put("question4", question4);
            map.put("question41", question41);
            map.put("question5", question5);
        }
        // If either answer is outside 1..3, no branch matches and the request carries only token
        // and id.
        return NetUtil.fetchWithQuery(baseUrl + "apiaspirinscreening/submit3", map);
    }
    
    /**
     * question91 is read only when question9 is 2, so for any other question9 it is never touched
     * and may be null.
     */
    public String submitStep4(long id, int question6, int question7, int question8, int question9, Object[] question91){
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("token", getToken());
        map.put("id", id);
        map.put("question6", question6);
        map.put("question7", question7);
        map.put("question8", question8);
        map.put("question9", question9);
        if(question9==2){
            // The array goes through ApiClient's toArrayString, and the value it returns is what
            // is sent as question91.
            map.put("question91", toArrayString(question91)); 
        }
        return NetUtil.fetchWithQuery(baseUrl + "apiaspirinscreening/submit4", map);
    }
    
    /**
     * Sends only the token. getLog builds the same map for a different path.
     */
    public String getShareText(){
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("token", getToken());
        return NetUtil.fetchWithQuery(baseUrl + "apiaspirinscreening/screening-share", map);
    }
    
    public String getLog(){
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("token", getToken());
        return NetUtil.fetchWithQuery(baseUrl + "apiaspirinscreening/log", map);
    }
    
    /**
     * getResult and getResultDetail send the same token and id and differ only in the endpoint
     * path.
     */
    public String getResult(long id){
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("token", getToken());
        map.put("id", id);
        return NetUtil.fetchWithQuery(baseUrl + "apiaspirinscreening/result", map);
    }
    
    public String getResultDetail(long id){
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("token", getToken());
        map.put("id", id);
        return NetUtil.fetchWithQuery(baseUrl + "apiaspirinscreening/result-detail", map);
    }
    
    /**
     * The fixed device value "android" goes with the token, and ApiClient.post returns an
     * ApiResult instead of raw text.
     */
    public ApiResult getAppUrl(){
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("token", getToken());
        map.put("device", "android");
        return post(baseUrl + "apiaspirinscreening/url", map);
    }
}
