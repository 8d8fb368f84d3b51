package com.dravonex.android.cdm.model.login.bean;

import android.content.SharedPreferences;

import com.dravonex.android.cdm.common.util.AppPreferences;
import com.dravonex.android.cdm.model.user.bean.UserInfo;

/**
 * Static access to the current user's fields in AppPreferences.userPrefs.
 */
public class LoginPrefs {

	/**
	 * 将用户信息保存到Preferences中
	 * 
	 * @param userInfo
	 *            用户信息
	 */
	public static void saveUser(UserInfo userInfo) {
		// All fields go through one editor and are written together by the single commit below.
		SharedPreferences.Editor prefsEditor = AppPreferences.userPrefs.edit();
		prefsEditor.putString("user_id", userInfo.userId);
		prefsEditor.putString("role_id", userInfo.roleId);
		// The password is never kept; this also drops one that an older version saved.
		prefsEditor.remove("password");
		prefsEditor.putString("user_nick", userInfo.nick);
		prefsEditor.putString("token", userInfo.token);
		prefsEditor.putString("user_name", userInfo.name);
		prefsEditor.putString("user_sex", userInfo.sex);
		prefsEditor.putString("user_tel", userInfo.tel);
		prefsEditor.putString("user_email", userInfo.email);
		prefsEditor.putString("user_address", userInfo.address);
		prefsEditor.putString("user_city", userInfo.city);
		prefsEditor.putString("user_department", userInfo.department);
		prefsEditor.putString("user_position", userInfo.position);
		prefsEditor.putString("user_company", userInfo.companyId);
		prefsEditor.putString("user_thumb", userInfo.thumb);
		prefsEditor.putString("invite_code", userInfo.inviteCode);
		prefsEditor.putLong("login_date", userInfo.reservedNumber);
		// Setting this flag is what makes isLoggedIn return true afterwards.
		prefsEditor.putBoolean("user_login_flag", true);
		prefsEditor.putInt("position_flag", userInfo.positionFlag);
		// commit() writes synchronously, so the data is stored before saveUser returns.
		prefsEditor.commit();
	}

	/**
	 * 注销，清除当前用户已登录标志
	 * 
	 */
	public static void logout() {
		SharedPreferences.Editor prefsEditor = AppPreferences.userPrefs.edit();
		// Only the flag and any password an older version saved are cleared; every other saved
		// field stays in place.
		prefsEditor.putBoolean("user_login_flag", false);
		prefsEditor.remove("password");
		prefsEditor.commit();
	}

	/**
	 * 判断当前是否已登录
	 * 
	 * @return true 已登录 false 未登录
	 */
	public static boolean isLoggedIn() {
		return AppPreferences.userPrefs.getBoolean(
				"user_login_flag", false);
	}

	/**
	 * 获取上次登录日期
	 * 
	 * @return 上次登录日期，未保存时为系统当前时间
	 */
	public static long getLoginDate() {
		// With no saved date, the current time is returned, so an unsaved date reads as a login
		// right now.
		return AppPreferences.userPrefs.getLong(
				"login_date", System.currentTimeMillis());
	}

	public static String getNick() {
		return AppPreferences.userPrefs.getString("user_nick", "");
	}

	public static String getPassword() {
		return AppPreferences.userPrefs.getString("password", "");
	}

    /**
     * 获取用户级别
     * @return int
     */
    public static int getPositionFlag() {
        // Returns 0 when no level has been saved.
        return AppPreferences.userPrefs.getInt("position_flag", 0);
    }
	
}
