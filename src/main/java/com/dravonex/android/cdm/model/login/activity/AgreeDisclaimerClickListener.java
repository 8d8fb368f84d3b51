/*
 * Accept handler for the disclaimer shown during login: it reaches LoginActivity through the
 * LoginTask it was created from and starts the agreement request.
 */
package com.dravonex.android.cdm.model.login.activity;

import android.view.View;

import com.dravonex.android.cdm.model.user.bean.UserInfo;

/**
 * A click dismisses the activity's dialog if present, then starts a new AgreeDisclaimerTask for the same
 * user and role ids.
 */
class AgreeDisclaimerClickListener implements View.OnClickListener {
    /**
     * Kept for task.activity, the outer LoginActivity whose dialog and agreeTask fields are used.
     */
    final LoginActivity.LoginTask task;
    final UserInfo user;

    AgreeDisclaimerClickListener(LoginActivity.LoginTask task, UserInfo user) {
        this.task = task;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        if (task.activity.dialog != null) {
            task.activity.dialog.dismiss();
        }
        // userId and roleId are read from the stored UserInfo when the click happens.
        task.activity.agreeTask = task.activity.new AgreeDisclaimerTask(
                user.userId, user.roleId);
        task.activity.agreeTask.execute();
    }
}
