// Stand-in for ShareSDK's entry class: there is no cloud to register with, so start and stop have nothing to do.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
    public static void initSDK(Context context) {
    }

    public static void stopSDK(Context context) {
    }
}
