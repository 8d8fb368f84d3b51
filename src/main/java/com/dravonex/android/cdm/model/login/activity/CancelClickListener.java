/*
 * Handles a click that cancels a login in progress. It dismisses the task's activity dialog when
 * one exists, clears the saved login through LoginPrefs.logout(), and re-enables the login button
 * with its label reset.
 */
package com.dravonex.android.cdm.model.login.activity;

import android.view.View;

import com.dravonex.android.cdm.model.login.bean.LoginPrefs;

class CancelClickListener implements View.OnClickListener {
    final LoginActivity.LoginTask task;

    CancelClickListener(LoginActivity.LoginTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        if (task.activity.dialog != null) {
            task.activity.dialog.dismiss();
        }
        LoginPrefs.logout();
        task.activity.loginButton.setEnabled(true);
        task.activity.loginButton.setText("登录");
    }
}
