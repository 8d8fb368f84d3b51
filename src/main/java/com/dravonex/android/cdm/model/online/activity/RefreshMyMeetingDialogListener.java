/*
 * Closes the cancelSignUpDialog of the CancelSignUpTask's activity and reloads the enrolled list
 * by starting a new LoadEnterListTask.
 */
package com.dravonex.android.cdm.model.online.activity;

import android.view.View;

class RefreshMyMeetingDialogListener implements View.OnClickListener {
    final PersonMyOnlineActivity.CancelSignUpTask task;

    RefreshMyMeetingDialogListener(PersonMyOnlineActivity.CancelSignUpTask task){
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        task.activity.cancelSignUpDialog.dismiss();
        // Any earlier task is cancelled whatever its status; cancelling a finished AsyncTask has
        // no effect.
        if (null != task.activity.loadEnterListTask) {
            task.activity.loadEnterListTask.cancel(true);
            task.activity.loadEnterListTask = null;
        }
        task.activity.loadEnterListTask = task.activity.new LoadEnterListTask();
        task.activity.loadEnterListTask.execute();
    }
}
