/*
 * Thread body that opens the login screen from the doctor registration task's activity, then
 * finishes that activity so it leaves the back stack.
 */
package com.dravonex.android.cdm.model.login.activity;

import android.content.Intent;

class LoginRedirectThread extends Thread {
    final RegisterDoctorActivity.RegisterTask thread;

    LoginRedirectThread(RegisterDoctorActivity.RegisterTask thread) {
        super();
        this.thread = thread;
    }

    @Override
    public void run() {
        this.thread.activity.startActivity(new Intent(this.thread.activity.context, LoginActivity.class));
        this.thread.activity.finish();
    }
}
