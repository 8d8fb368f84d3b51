/*
 * Asks the server on a background thread whether a newer app build exists and, when one is
 * offered, shows a dialog that can open its link. doInBackground gates the request on a network
 * connection and a one-day interval stored in appConfig. fetchVersionInfo builds the request and
 * parses the reply, and onPostExecute shows either the dialog or, for a manual check, a toast.
 * versionInfo and error are written in the background and read on the UI thread afterwards, an
 * order AsyncTask guarantees.
 */
package com.dravonex.android.cdm.model.user.task;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.dravonex.android.cdm.R;
import com.dravonex.android.cdm.common.api.ApiClient;
import com.dravonex.android.cdm.common.result.UpdateInfo;
import com.dravonex.android.cdm.common.util.AppPreferences;
import com.dravonex.android.cdm.common.util.SystemUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The version check of CheckNewVersionService, run from a screen: the dialog needs no system
 * window type, and there is no service to stop.
 */
public class VersionCheckTask extends AsyncTask<String, Void, Boolean> {

    /**
     * Serves both the background lookups and the dialog, toast and startActivity in onPostExecute.
     */
    private Context context;

    /**
     * True when the user asked for the check. It skips the one-day wait and enables the toast when
     * there is no update.
     */
    private boolean isManual;

    /**
     * Stays null until a fetch succeeds. The dialog's update button reads it again to get the
     * link.
     */
    UpdateInfo versionInfo;

    // Set when the request or the server failed, so a manual check can say so.
    private Exception error;

    // The third argument is always 0 and not used.
    public VersionCheckTask(Context context, boolean isManual, int unused) {
        this.context = context;
        this.isManual = isManual;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        try {
            // When getNetworkType returns 0, nothing is fetched, versionInfo stays null and the
            // result is false. A manual check then shows the latest-version toast.
            if (SystemUtils.getNetworkType(context) != 0) {
                // Example: a last check 20 hours ago gives 72000000 ms, which is under 86400000,
                // so an automatic check is skipped. At 25 hours the gap is 90000000 and the check
                // runs. A stored 0 always passes.
                long lastCheckTime = AppPreferences.appConfig.getLong("KEY_LAST_CHECK_VERSION_TIME", 0);
                // Automatic checks wait a day; manual ones always run.
                if (isManual || System.currentTimeMillis() - lastCheckTime > 86400000L) {
                    String appId = AppPreferences.appConfig.getString("BD_PUSH_APPID", null);
                    // The timestamp is saved only when BD_PUSH_APPID is stored. Without it,
                    // lastCheckTime stays 0 and every automatic check fetches again.
                    if (appId != null && !"".equals(appId)) {
                        // Saved before fetching, so a fetch that then fails still delays the next
                        // automatic check by a day.
                        SharedPreferences.Editor editor = AppPreferences.appConfig.edit();
                        editor.putLong("KEY_LAST_CHECK_VERSION_TIME", System.currentTimeMillis());
                        editor.commit();
                    }
                    versionInfo = fetchVersionInfo();
                }
            }
        } catch (Exception e) {
            error = e;
        }
        // Only update == 1 together with a non-empty url counts as an update. Any other value, a
        // missing url, or an exception before versionInfo is set yields false.
        return versionInfo != null && versionInfo.update == 1 && !TextUtils.isEmpty(versionInfo.url);
    }

    @Override
    protected void onPostExecute(Boolean hasUpdate) {
        if (hasUpdate) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(context.getResources().getString(R.string.app_name) + "发现新版本");
            builder.setMessage(versionInfo.message);
            // The positive button hands versionInfo.url to an ACTION_VIEW intent, so the link is
            // opened by whatever app handles it.
            builder.setPositiveButton("马上更新", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(versionInfo.url)));
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        } else if (isManual) {
            // The latest-version toast also when the check was skipped; a failure toast when it failed.
            Toast.makeText(context, error != null ? "检查新版本失败，请稍后再试！" : "当前已是最新版本",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Push ids are sent only when stored. An empty reply (the request failed) and a non-empty
     * err_msg both throw.
     */
    private UpdateInfo fetchVersionInfo() throws Exception {
        // Each stored push value is added under its request name. Values that are absent are left
        // out rather than sent as null.
        Map<String, Object> extParams = new HashMap<String, Object>();
        String[][] keys = {{"BD_PUSH_APPID", "bd_appid"}, {"BD_PUSH_USER_ID", "bd_user_id"},
                {"BD_PUSH_CHANNEL_ID", "bd_channel_id"}};
        for (String[] key : keys) {
            String value = AppPreferences.appConfig.getString(key[0], null);
            if (value != null) {
                extParams.put(key[1], value);
            }
        }
        // Besides the push values, the request carries the device id, package name, version code,
        // OS release and channel id.
        String jsonData = ApiClient.getInfo(SystemUtils.getDeviceId(context), context.getPackageName(),
                SystemUtils.getVersionCode(context), Build.VERSION.RELEASE, SystemUtils.getChannelId(context), extParams);
        if (TextUtils.isEmpty(jsonData)) {
            throw new Exception("no reply");
        }
        JSONObject obj = new JSONObject(jsonData);
        // optString gives an empty string for a missing err_msg, so a reply without that key
        // passes on to parsing.
        if (!TextUtils.isEmpty(obj.optString("err_msg"))) {
            throw new Exception(obj.getString("err_msg"));
        }
        // UpdateInfo is built from the whole reply object.
        return new UpdateInfo(obj);
    }
}
