/*
 * Reads device and package facts: the network type, a device id with a fallback, the app's version
 * code and its channel meta-data. Each method turns the expected failure into a fallback value
 * instead of an exception.
 */
package com.dravonex.android.cdm.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class SystemUtils {

    public static int getNetworkType(Context context) {
        return DeviceInfoHelper.getNetworkType(context);
    }

    /**
     * The phone's device id, else ANDROID_ID when it may not be read; never null.
     */
    public static String getDeviceId(Context context) {

        String id = null;
        try {
            // Without the phone-state permission this throws SecurityException; it is swallowed so
            // that the fallback below runs.
            id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (SecurityException e) {
        }
        if (id == null) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        // ANDROID_ID may itself be null, and in that case the result is "".
        return ObjectUtils.toStringOrEmpty(id);
    }

    public static int getVersionCode(Context context) {

        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * The UMENG_CHANNEL meta-data of the application, "" when absent.
     */
    public static String getChannelId(Context context) {

        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // get returns the meta-data as an Object, so a numeric channel value comes back as its
            // digits through toString.
            return info.metaData == null ? "" : ObjectUtils.toStringOrEmpty(info.metaData.get("UMENG_CHANNEL"));
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
