// Stand-in for Baidu push's PushManager: binding is done on this device, and the app's receiver gets onBind with generated ids.
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public class PushManager {
    static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";
    static final String METHOD_BIND = "method_bind";

    public static void startWork(Context context, int loginType, String apiKey) {
        // one id for this app and key, fresh ids for this device's channel and user
        String appId = "" + Math.abs((context.getPackageName() + apiKey).hashCode());
        Intent intent = new Intent(ACTION_RECEIVE).setPackage(context.getPackageName())
                .putExtra("method", METHOD_BIND)
                .putExtra("error_msg", apiKey == null || apiKey.length() == 0 ? 30600 : 0)
                .putExtra("app_id", appId)
                .putExtra("user_id", "" + (UUID.randomUUID().getMostSignificantBits() & Long.MAX_VALUE))
                .putExtra("channel_id", "" + (UUID.randomUUID().getMostSignificantBits() & Long.MAX_VALUE))
                .putExtra("request_id", UUID.randomUUID().toString());
        context.sendBroadcast(intent);
    }
}
