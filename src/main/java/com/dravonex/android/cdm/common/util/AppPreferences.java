/*
 * Opens three private SharedPreferences files and stores them in static fields. Call init with a
 * Context before reading any field, because until then every field is null.
 */
package com.dravonex.android.cdm.common.util;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {

    public static SharedPreferences appConfig;
    public static SharedPreferences userPrefs;
    public static SharedPreferences userConfigPrefs;
    // the same object as userPrefs (file "user")
    public static SharedPreferences preferences;

    public static void init(Context ctx) {

        appConfig = ctx.getSharedPreferences("app_config", Context.MODE_PRIVATE);
        userPrefs = ctx.getSharedPreferences("user", Context.MODE_PRIVATE);
        userConfigPrefs = ctx.getSharedPreferences("user_config", Context.MODE_PRIVATE);
        preferences = userPrefs;
    }
}
