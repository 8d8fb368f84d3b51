/*
 * Confirm button handler for the dialog built by AttendMessageTask. It reaches
 * ListenerJoinListActivity through the task's activity field and runs a SignupTask, whose
 * onPreExecute closes that dialog.
 */
package com.dravonex.android.cdm.model.online.activity;

import android.view.View;

/**
 * Starts signup from the attend dialog's button.
 */
class StartSignupListener implements View.OnClickListener {
    final ListenerJoinListActivity.AttendMessageTask task;

    StartSignupListener(ListenerJoinListActivity.AttendMessageTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        // A new SignupTask per click, since an AsyncTask cannot be executed twice.
        task.activity.signupTask = task.activity.new SignupTask();
        // signupTask is replaced, so the activity's onDestroy cancels only the latest one.
        task.activity.signupTask.execute();
    }
}
