/*
 * Receives callbacks from the push service. Only a successful bind (errorCode 0) changes state: it
 * saves the app id, channel id, user id and bind time in AppPreferences.appConfig.
 * CheckNewVersionService reads those ids to add them to version checks, and uses the app id to
 * decide whether to record its check time. Every other callback only writes a debug log line
 * describing what arrived.
 */
package com.dravonex.android.cdm.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.dravonex.android.cdm.common.util.AppPreferences;

import java.util.List;

public class MyPushMessageReceiver extends PushMessageReceiver {
    public static final String TAG = MyPushMessageReceiver.class
            .getSimpleName();

    /**
     * 绑定请求的回调，errorCode 为 0 时保存百度推送的 appid、channelId 和 userId
     */
    @Override
    public void onBind(Context context, int errorCode, String appid,
                       String userId, String channelId, String requestId) {
        // The whole bind result, including the ids, goes to the debug log.
        String responseString = "onBind errorCode=" + errorCode + " appid="
                + appid + " userId=" + userId + " channelId=" + channelId
                + " requestId=" + requestId;

        Log.d(TAG, "responseString = " + responseString);
        // A failed bind writes nothing, so ids saved by an earlier bind stay in place.
        if (errorCode == 0) {
            SharedPreferences.Editor editor = AppPreferences.appConfig.edit();
            editor.putString("BD_PUSH_APPID", appid);
            // 保存chanel_id
            editor.putString("BD_PUSH_CHANNEL_ID", channelId);
            editor.putString("BD_PUSH_USER_ID", userId);
            editor.putLong("BD_PUSH_LAST_START_WORK_TIME", System.currentTimeMillis());
            // apply() writes to disk asynchronously, but readers in the same process see the new
            // values at once through the in-memory preferences.
            editor.apply();
        }
    }

    /**
     * 接收解除绑定的返回结果
     */
    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {
        String responseString = "onUnbind errorCode=" + errorCode
                + " requestId = " + requestId;
        Log.d(TAG, responseString);
    }

    /**
     * setTags() 的回调，返回标签的操作结果
     */
    @Override
    public void onSetTags(Context context, int errorCode,
                          List<String> sucessTags, List<String> failTags, String requestId) {
        String responseString = "onSetTags errorCode=" + errorCode
                + " sucessTags=" + sucessTags + " failTags=" + failTags
                + " requestId=" + requestId;
        Log.d(TAG, responseString);
    }

    /**
     * delTags() 的回调，返回标签的操作结果
     */
    @Override
    public void onDelTags(Context context, int errorCode,
                          List<String> sucessTags, List<String> failTags, String requestId) {
        String responseString = "onDelTags errorCode=" + errorCode
                + " sucessTags=" + sucessTags + " failTags=" + failTags
                + " requestId=" + requestId;
        Log.d(TAG, responseString);
    }

    /**
     * listTags() 的回调，返回标签的操作结果
     */
    @Override
    public void onListTags(Context context, int errorCode, List<String> tags,
                           String requestId) {
        String responseString = "onListTags errorCode=" + errorCode + " tags="
                + tags;
        Log.d(TAG, responseString);
    }

    /**
     * 接收透传消息的函数
     */
    @Override
    public void onMessage(Context context, String message,
                          String customContentString) {
        // Pass-through messages are only logged; neither the message nor its custom content is
        // parsed.
        String messageString = "透传消息 message=" + message
                + " customContentString=" + customContentString;
        Log.d(TAG, messageString);
    }

    /**
     * 接收通知到达的函数
     */
    @Override
    public void onNotificationArrived(Context context, String title,
                                      String description, String customContentString) {
        String notifyString = "通知到达 title=" + title + " description="
                + description + " customContent=" + customContentString;
        Log.d(TAG, notifyString);
    }

    /**
     * 接收通知点击的函数
     */
    @Override
    public void onNotificationClicked(Context context, String title,
                                      String description, String customContentString) {

        // A notification tap is only logged; no screen is opened here.
        String notifyString = "通知点击 title=" + title + " description="
                + description + " customContent=" + customContentString;
        Log.d(TAG, notifyString);
    }
}
