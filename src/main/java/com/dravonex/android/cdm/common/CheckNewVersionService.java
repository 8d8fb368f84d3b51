/*
 * Asks the server whether a newer app version exists and, if so, shows a system-level dialog that
 * offers the download link. Each start command reads the is_manual extra, cancels any running
 * CheckVersionTask and starts a new one. The task fetches in the background, then in onPostExecute
 * shows the dialog or a toast and stops the service. Automatic checks run at most once per 24
 * hours, tracked by a timestamp in AppPreferences.appConfig, while manual checks skip that limit.
 * Push ids saved by MyPushMessageReceiver are sent with the request when present.
 */
package com.dravonex.android.cdm.common;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.Toast;

import com.dravonex.android.cdm.R;
import com.dravonex.android.cdm.common.api.ApiClient;
import com.dravonex.android.cdm.common.result.UpdateInfo;
import com.dravonex.android.cdm.common.util.AppPreferences;
import com.dravonex.android.cdm.common.util.SystemUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CheckNewVersionService extends Service {

    Context context;

    /**
     * Only overwritten when the start intent has extras, so a later start without extras keeps the
     * previous value.
     */
    private boolean isManual = false;

    private CheckVersionTask checkTask;

    @Override
    public IBinder onBind(Intent intent) {
        // Start-only service; binding returns no interface.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = CheckNewVersionService.this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (checkTask != null) {
            checkTask.cancel(true);
            checkTask = null;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            isManual = bundle.getBoolean("is_manual");
        }
        startCheck();
        // START_NOT_STICKY: if the process is killed, the system does not restart the check.
        return START_NOT_STICKY;
    }

    private void startCheck() {
        // A cancelled task does not reach onPostExecute, so only the newest task can show a dialog
        // or toast.
        if (checkTask != null) {
            checkTask.cancel(true);
        }
        checkTask = new CheckVersionTask();
        checkTask.execute();
    }

    class CheckVersionTask extends AsyncTask<String, Void, Boolean> {

        /**
         * Set in the background and read on the UI thread by showResult and UpdateClickListener,
         * which opens its url.
         */
        UpdateInfo versionInfo;

        // Set when the request or the server failed, so a manual check can say so.
        private Exception error;

        /**
         * Lets the dialog listeners reach the service's context.
         */
        final CheckNewVersionService service = CheckNewVersionService.this;

        private CheckVersionTask() {
        }

        @Override
        protected Boolean doInBackground(String... params) {
            return checkInBackground(params);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            showResult(result);
        }

        protected Boolean checkInBackground(String... params) {

            try {
                int status = SystemUtils.getNetworkType(context);
                if (status != 0) {
                    // A missing timestamp defaults to 0, so the first automatic check always runs.
                    // 86400000 ms is 24 hours: after a check at 09:00, an automatic start at 08:59
                    // the next day skips the fetch, but one at 09:01 proceeds.
                    long lastCheckTime = AppPreferences.appConfig.getLong(
                            "KEY_LAST_CHECK_VERSION_TIME", 0);
                    if (isManual
                            || System.currentTimeMillis() - lastCheckTime > 86400000L) {
                        String appId = AppPreferences.appConfig.getString("BD_PUSH_APPID", null);
                        // The check time is recorded only after push registration has stored a
                        // non-empty app id. Until then, every automatic start fetches again.
                        if (appId != null && !"".equals(appId)){
                            SharedPreferences.Editor editor = AppPreferences.appConfig.edit();
                            editor.putLong("KEY_LAST_CHECK_VERSION_TIME",
                                    System.currentTimeMillis());
                            editor.commit();
                        }
                        versionInfo = fetchVersionInfo();
                    }
                }
            } catch (Exception e) {
                error = e;
            }
            // No network, a skipped check and a failed check all leave versionInfo null and return
            // false. Only update == 1 with a non-empty url counts as an update.
            if (versionInfo == null) {
                return false;
            } else {
                if (versionInfo.update == 1 && !TextUtils.isEmpty(versionInfo.url)) {
                    return true;
                } else {
                    return false;
                }
            }
        }

        protected void showResult(Boolean hasUpdate) {
            if (versionInfo != null && hasUpdate) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(context.getResources().getString(R.string.app_name)
                        + "发现新版本");
                builder.setMessage(versionInfo.message);
                builder.setPositiveButton("马上更新", new UpdateClickListener(this));
                builder.setNegativeButton("以后再说", new CancelClickListener(this));
                Dialog dialog = builder.create();
                // TYPE_SYSTEM_ALERT lets a service, which has no activity window, show the dialog.
                // Android requires the system-alert-window permission for this window type.
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                dialog.show();
            } else {
                // Manual checks also get the latest-version toast when the check was skipped, and
                // a failure toast when it failed. Automatic ones stay silent.
                if (isManual) {
                    Toast.makeText(context, error != null ? "检查新版本失败，请稍后再试！" : "当前已是最新版本",
                            Toast.LENGTH_SHORT).show();
                }
            }
            // Stops the service after every outcome, whether a dialog, a toast or nothing was
            // shown.
            stopSelf();
        }
    }

    /**
     * Push ids are sent only when stored. An empty response (the request failed) and a non-empty
     * err_msg both throw.
     */
    private UpdateInfo fetchVersionInfo() throws Exception {
        String deviceId = SystemUtils.getDeviceId(context);
        String packageName = getPackageName();
        int versionCode = SystemUtils.getVersionCode(context);
        String channelId = SystemUtils.getChannelId(context);
        Map<String, Object> extParams = new HashMap<String, Object>();

        String appId = AppPreferences.appConfig.getString("BD_PUSH_APPID", null);
        // A null value means the id is not stored. Unlike the check-time condition above, an empty
        // app id is still sent.
        if (appId != null){
            extParams.put("bd_appid",appId);
        }

        String userId = AppPreferences.appConfig.getString("BD_PUSH_USER_ID", null);
        if (userId != null){
            extParams.put("bd_user_id",userId);
        }

        String bdChannelId = AppPreferences.appConfig.getString("BD_PUSH_CHANNEL_ID", null);
        if (bdChannelId != null){
            extParams.put("bd_channel_id",bdChannelId);
        }

        String jsonData = ApiClient.getInfo(deviceId, packageName, versionCode, Build.VERSION.RELEASE, channelId, extParams);
        if (TextUtils.isEmpty(jsonData)) {
            throw new Exception("no reply");
        }
        // A reply that is not valid JSON throws JSONException, which checkInBackground stores in
        // error so that a manual check shows the failure toast.
        JSONObject obj = new JSONObject(jsonData);
        if (!TextUtils.isEmpty(obj.optString("err_msg"))) {
            throw new Exception(obj.getString("err_msg"));
        }
        UpdateInfo info = new UpdateInfo(obj);
        return info;
    }
}
