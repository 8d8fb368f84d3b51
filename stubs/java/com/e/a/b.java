// Stand-in for Umeng analytics (obfuscated name): no cloud here, each session is only timed and logged.
package com.e.a;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

public class b {
    private static long resumedAt;

    public static void b(Context context) {
        onResume(context);
    }

    public static void a(Context context) {
        onPause(context);
    }

    public static void onResume(Context context) {
        resumedAt = SystemClock.elapsedRealtime();
    }

    public static void onPause(Context context) {
        Log.d("Umeng", context.getClass().getSimpleName() + " session " + (SystemClock.elapsedRealtime() - resumedAt) + " ms");
    }
}
