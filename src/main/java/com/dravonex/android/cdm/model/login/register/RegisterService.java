/*
 * Wraps a single RegisterApi and exposes the registration calls: checking an invite code,
 * submitting the sign-up form with one upload or with up to two files, and fetching the lookup
 * lists for regions, areas, departments, hospitals and positions. Each method forwards its
 * arguments unchanged to the same-named RegisterApi method and returns that method's ApiResult.
 * Building the request and sending it are left to RegisterApi and the ApiClient it extends.
 */
package com.dravonex.android.cdm.model.login.register;

import com.dravonex.android.cdm.common.result.ApiResult;
import com.dravonex.android.cdm.model.login.register.api.RegisterApi;

import java.io.File;

public class RegisterService {
    /**
     * Created once in the constructor and never reassigned, so every call on one service goes
     * through the same RegisterApi instance.
     */
    private RegisterApi api;

    public RegisterService() {
        api = new RegisterApi();
    }

    /**
     * The code is sent to the server as the invite_code field.
     */
    public ApiResult checkInviteCode(String inviteCode) {
        return api.checkInviteCode(inviteCode);
    }

    /**
     * Passes all twenty-one arguments on in the same order. Here the ID card is sent only as the
     * name string cardFileName, while file is handed over as the single file argument.
     */
    public ApiResult register(String inviteCode, String userNick,
            String password, String passwordConfirm, String userName,
            int userSex, String userTel, String userEmail,
            String userAddress, int userCity, String userDepartment,
            String userPosition, int userRegin, int userArea, String userCompany,
            File file, int userProvince, String userCounty, String userCompanyName,
            String cardNumber, String cardFileName) {
        return api.register(inviteCode, userNick, password, passwordConfirm,
                userName, userSex, userTel, userEmail, userAddress, userCity,
                userDepartment, userPosition, userRegin, userArea, userCompany, file,
                userProvince, userCounty, userCompanyName, cardNumber, cardFileName);
    }

    /**
     * Unlike register, userRegin and userArea are strings, userCompany and userCounty are ints,
     * the card comes as a File, and greedWithDisclaimer is added. The argument order still matches
     * RegisterApi.registerWithFiles.
     */
    public ApiResult registerWithFiles(String inviteCode, String userNick,
            String password, String passwordConfirm, String userName,
            int userSex, String userTel, String userEmail,
            String userAddress, int userCity, String userDepartment,
            String userPosition, String userRegin, String userArea, int userCompany,
            File file, int userProvince, int userCounty, String userCompanyName,
            String cardNumber, File cardFile, int greedWithDisclaimer) {
        return api.registerWithFiles(inviteCode, userNick, password, passwordConfirm,
                userName, userSex, userTel, userEmail, userAddress, userCity,
                userDepartment, userPosition, userRegin, userArea, userCompany, file,
                userProvince, userCounty, userCompanyName, cardNumber, cardFile,
                greedWithDisclaimer);
    }

    public ApiResult getRegins() {
        return api.getRegins();
    }

    /**
     * parentId goes out under the key reginid.
     */
    public ApiResult getAreas(int parentId) {
        return api.getAreas(parentId);
    }

    public ApiResult getDepartments() {
        return api.getDepartments();
    }

    /**
     * The places under parentId: provinces for 0, then cities, counties and hospitals.
     */
    public ApiResult getHospitals(int parentId) {
        return api.getHospitals(parentId);
    }

    public ApiResult getPositions() {
        return api.getPositions();
    }
}
