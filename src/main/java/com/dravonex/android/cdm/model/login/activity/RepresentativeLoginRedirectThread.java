/*
 * Thread body for the representative registration task: opens the login screen from that task's
 * activity, then finishes the activity so it leaves the back stack.
 */
package com.dravonex.android.cdm.model.login.activity;

import android.content.Intent;

class RepresentativeLoginRedirectThread extends Thread {
    final RegisterRepresentativeActivity.RegisterTask thread;

    RepresentativeLoginRedirectThread(RegisterRepresentativeActivity.RegisterTask thread) {
        super();
        this.thread = thread;
    }

    @Override
    public void run() {
        this.thread.activity.startActivity(new Intent(this.thread.activity.context, LoginActivity.class));
        this.thread.activity.finish();
    }
}
