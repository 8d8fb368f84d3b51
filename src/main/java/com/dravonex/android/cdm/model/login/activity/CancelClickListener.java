package com.dravonex.android.cdm.model.login.activity;

import android.view.View;

import com.dravonex.android.cdm.model.login.bean.LoginPrefs;

class CancelClickListener implements View.OnClickListener {
    final LoginActivity.LoginTask dialog;

    CancelClickListener(LoginActivity.LoginTask dialog) {
        this.dialog = dialog;
    }

    /**
     * Abandons the pending login: dismisses the dialog if present, logs out, and re-enables the
     * login button with its default text.
     */
    @Override
    public void onClick(View v) {
        if (dialog.activity.dialog != null) {
            dialog.activity.dialog.dismiss();
        }
        LoginPrefs.logout();
        dialog.activity.loginButton.setEnabled(true);
        dialog.activity.loginButton.setText("登录");
    }
}
