/*
 * Closes the signUpDialog of the SignUpTask's activity and starts a new LoadMeetingListsTask,
 * cancelling any earlier one whatever its state.
 */
package com.dravonex.android.cdm.model.online.activity;

import android.view.View;

/**
 * Holds the SignUpTask. Its activity is used to reload the meeting lists after sign-up.
 */
class RefreshMyOnlineDialogListener implements View.OnClickListener {
    final PersonMyOnlineActivity.SignUpTask task;

    RefreshMyOnlineDialogListener(PersonMyOnlineActivity.SignUpTask task){
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        task.activity.signUpDialog.dismiss();
        // The task is replaced rather than run again because an AsyncTask instance can execute
        // only once.
        if (task.activity.loadMeetingListsTask != null) {
            task.activity.loadMeetingListsTask.cancel(true);
            task.activity.loadMeetingListsTask = null;
        }
        task.activity.loadMeetingListsTask = task.activity.new LoadMeetingListsTask();
        task.activity.loadMeetingListsTask.execute();
    }
}
