/*
 * Signed-in user's profile, filled from a JSON object whose keys mostly carry a user_ prefix.
 * String fields fall back to empty strings and int fields to 0 when keys are missing, and a null
 * object leaves every field at its default. The avatar path is made absolute against
 * ApiClient.baseUrl when it lacks an http or https scheme.
 */
package com.dravonex.android.cdm.model.user.bean;

import com.dravonex.android.cdm.common.api.ApiClient;

import org.json.JSONObject;

public class UserInfo {
    public String token;
    public int greedWithDisclaimer;
    public String roleId;
    public String nick;
    public String name;
    public String sex;
    public String tel;
    public String email;
    public String address;
    public String city;
    public String department;
    public String position;
    public String region;
    public String area;
    public String companyId;
    public String companyName;
    public String userId;
    public String thumb;
    public String inviteCode;
    private String cardNumber;
    public int positionFlag;
    /**
     * Not read from JSON; these stay 0 and null after construction.
     */
    public long reservedNumber;
    public String reservedText;

    public UserInfo(JSONObject jo) {
        if (jo != null) {
            this.token = jo.optString("token");
            this.greedWithDisclaimer = jo.optInt("greed_with_disclaimer");
            this.roleId = jo.optString("role_id");
            this.nick = jo.optString("user_nick");
            this.name = jo.optString("user_name");
            this.sex = jo.optString("user_sex");
            this.tel = jo.optString("user_tel");
            this.email = jo.optString("user_email");
            this.address = jo.optString("user_address");
            this.city = jo.optString("user_city");
            this.department = jo.optString("user_department");
            this.position = jo.optString("user_position");
            // The source key is spelled user_regin, the same key UserApi sends when saving the
            // region.
            this.region = jo.optString("user_regin");
            this.area = jo.optString("user_area");
            this.companyId = jo.optString("user_company");
            this.companyName = jo.optString("user_company_name");
            this.userId = jo.optString("user_id");
            this.thumb = jo.optString("user_thumb");
            // Relative thumb paths are prefixed with the base URL minus its trailing character
            if (!this.thumb.startsWith("http://") && !this.thumb.startsWith("https://")) {
                String baseUrl = ApiClient.baseUrl;
                // For example, with baseUrl "X/" and thumb "/a.png" the result is "X/a.png"; an
                // absent user_thumb gives an empty string, which becomes baseUrl without its last
                // character.
                this.thumb = baseUrl.substring(0, baseUrl.length() - 1) + this.thumb;
            }

            this.inviteCode = jo.optString("invite_code");
            this.cardNumber = jo.optString("card_number");
            this.positionFlag = jo.optInt("position_flag");
        }
    }
}
