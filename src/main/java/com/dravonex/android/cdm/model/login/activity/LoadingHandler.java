/*
 * Routes the loading screen to the next activity when message 1 arrives. A saved login that is
 * recent enough goes to MainActivity. A stale login is cleared first and then, like no login at
 * all, goes to LoginActivity. The loading activity then finishes, so Back does not return to it.
 * Any other message code is ignored.
 */
package com.dravonex.android.cdm.model.login.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.dravonex.android.cdm.MainActivity;
import com.dravonex.android.cdm.model.login.bean.LoginPrefs;

class LoadingHandler extends Handler {
    final LoadingActivity activity;

    LoadingHandler(LoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                Intent intent;
                if (LoginPrefs.isLoggedIn()) {
                    // a login older than seven days has expired
                    boolean older = System.currentTimeMillis() - LoginPrefs.getLoginDate() > 7*24*3600000L;
                    if (older) {
                        LoginPrefs.logout();
                        intent = new Intent(activity.context, LoginActivity.class);
                    } else {
                        intent = new Intent(activity.context, MainActivity.class);
                    }
                } else {
                    intent = new Intent(activity.context, LoginActivity.class);
                }
                activity.startActivity(intent);
                activity.finish();
                break;
        }
    }
}
