// Stand-in for Umeng analytics: no cloud here, each session is only timed and logged.
package com.umeng.analytics;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

public class MobclickAgent {
    private static long resumedAt;

    public static void onResume(Context context) {
        resumedAt = SystemClock.elapsedRealtime();
    }

    public static void onPause(Context context) {
        Log.d("Umeng", context.getClass().getSimpleName() + " session " + (SystemClock.elapsedRealtime() - resumedAt) + " ms");
    }
}
