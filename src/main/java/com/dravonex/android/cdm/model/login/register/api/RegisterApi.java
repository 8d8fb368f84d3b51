/*
 * Builds the form maps for the registration endpoints and hands them to the inherited ApiClient
 * helpers, appending each path to the inherited baseUrl. checkInviteCode goes through request, and
 * the two register methods go through requestWithFile or requestWithFiles with the same
 * apiuser/register path. The five lookup methods go through post. Every call builds a fresh
 * HashMap, so nothing is kept between calls, and the region, department and position lookups send
 * an empty map.
 */
package com.dravonex.android.cdm.model.login.register.api;

import com.dravonex.android.cdm.common.api.ApiClient;
import com.dravonex.android.cdm.common.result.ApiResult;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RegisterApi extends ApiClient {
    public ApiResult checkInviteCode(String inviteCode) {

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("invite_code", inviteCode);
        return request(baseUrl + "apiuser/check-code", map);
    }

    public ApiResult register(String inviteCode, String userNick,
            String password, String passwordConfirm, String userName,
            int userSex, String userTel, String userEmail, String userAddress,
            int userCity, String userDepartment, String userPosition,
            int userRegin, int userArea, String userCompany, File file,
            int userProvince, String userCounty, String userCompanyName,
            String cardNumber, String cardFileName) {
        // Integer fields such as user_sex and user_city are boxed into the Object map. Strings go
        // in as given, including null ones, since HashMap accepts null values.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("invite_code", inviteCode);
        map.put("user_nick", userNick);
        map.put("password", password);
        map.put("password_confirm", passwordConfirm);
        map.put("user_name", userName);
        map.put("user_sex", userSex);
        map.put("user_tel", userTel);
        map.put("user_email", userEmail);
        map.put("user_address", userAddress);
        map.put("user_city", userCity);
        map.put("user_department", userDepartment);
        map.put("user_position", userPosition);
        map.put("user_regin", userRegin);
        map.put("user_area", userArea);
        map.put("user_company", userCompany);
        map.put("user_province", userProvince);
        map.put("user_county", userCounty);
        map.put("user_company_name", userCompanyName);
        map.put("card_number", cardNumber);
        // The card is sent as a plain field named cardfile that holds a file name, not as an
        // upload.
        map.put("cardfile", cardFileName);

        // The file is passed on as is, with part name file. Unlike in registerWithFiles, it is not
        // checked for null or existence here.
        return requestWithFile(baseUrl + "apiuser/register", map,
                file, "file");
    }

    public ApiResult registerWithFiles(String inviteCode, String userNick,
            String password, String passwordConfirm, String userName,
            int userSex, String userTel, String userEmail, String userAddress,
            int userCity, String userDepartment, String userPosition, String userRegin,
            String userArea, int userCompany,
            File file, int userProvince, int userCounty, String userCompanyName,
            String cardNumber, File cardFile, int greedWithDisclaimer) {

        // files and fileNames are parallel lists: the name at index i is the part name for the
        // file at index i, so entries are always added to both in pairs.
        Map<String, Object> map = new HashMap<String, Object>();
        List<File> files = new ArrayList<File>();
        List<String> fileNames = new ArrayList<String>();
        // A file counts only if it is non-null and exists on disk. Both present gives [file,
        // cardfile], only file gives [file], only cardFile gives [cardfile], and neither leaves
        // both lists empty. For example, if file is missing from disk but cardFile exists, the
        // third branch is taken.
        if (file != null && file.exists() && cardFile != null && cardFile.exists()) {
            files.add(file);
            files.add(cardFile);
            fileNames.add("file");
            fileNames.add("cardfile");
        } else if (file != null && file.exists()) {
            files.add(file);
            fileNames.add("file");
        } else if (cardFile != null && cardFile.exists()) {
            files.add(cardFile);
            fileNames.add("cardfile");
        }

        map.put("invite_code", inviteCode);
        map.put("user_nick", userNick);
        map.put("password", password);
        map.put("password_confirm", passwordConfirm);
        map.put("user_name", userName);
        map.put("user_sex", userSex);
        map.put("user_tel", userTel);
        map.put("user_email", userEmail);
        map.put("user_address", userAddress);
        map.put("user_city", userCity);
        map.put("user_department", userDepartment);
        map.put("user_position", userPosition);
        map.put("user_regin", userRegin);
        map.put("user_area", userArea);
        map.put("user_company", userCompany);
        map.put("user_province", userProvince);
        map.put("user_county", userCounty);
        map.put("user_company_name", userCompanyName);
        // cardfile never appears as a plain field here; the card travels only as a file part.
        map.put("card_number", cardNumber);
        // Sent as the int passed in; register has no such field.
        map.put("greed_with_disclaimer", greedWithDisclaimer);

        return requestWithFiles(baseUrl + "apiuser/register", map, files, fileNames);
    }

    /*
     * 大区接口
     */
    public ApiResult getRegins() {
        Map<String, Object> map = new HashMap<String, Object>();
        return post(baseUrl + "apiuser/regin", map);
    }

    /*
     * 地区接口
     */
    public ApiResult getAreas(int parentId) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("reginid", parentId);
        return post(baseUrl + "apiuser/area", map);
    }

    /*
     * 科室接口
     */
    public ApiResult getDepartments() {
        Map<String, Object> map = new HashMap<String, Object>();
        return post(baseUrl + "apiuser/department", map);
    }

    /*
     * 医院接口
     */
    public ApiResult getHospitals(int parentId) {
        Map<String, Object> map = new HashMap<String, Object>();
        // The parent id is sent under the key pid.
        map.put("pid", parentId);
        return post(baseUrl + "apiuser/hospital", map);
    }

    /*
     * 职位接口
     */
    public ApiResult getPositions() {
        Map<String, Object> map = new HashMap<String, Object>();
        return post(baseUrl + "apiuser/position", map);
    }

}
