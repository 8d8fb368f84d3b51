package com.dravonex.android.cdm.model.login.activity;

import android.view.View;

import com.dravonex.android.cdm.model.user.bean.UserInfo;

/**
 * The field named dialog holds the LoginTask. A click dismisses the activity's dialog if present,
 * then starts a new UserRoleTask for the same user and role ids.
 */
class RetryClickListener implements View.OnClickListener {
    final LoginActivity.LoginTask dialog;
    final UserInfo user;

    RetryClickListener(LoginActivity.LoginTask dialog, UserInfo user) {
        this.dialog = dialog;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        if (dialog.activity.dialog != null) {
            dialog.activity.dialog.dismiss();
        }
        dialog.activity.roleTask = dialog.activity.new UserRoleTask(
                user.userId, user.roleId);
        dialog.activity.roleTask.execute();
    }
}
