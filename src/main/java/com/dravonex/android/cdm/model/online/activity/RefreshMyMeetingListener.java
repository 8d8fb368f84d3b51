/*
 * Closes the ignoreDialog of the IgnoreMeetingTask's activity and reloads the meeting lists by
 * starting a new LoadMeetingListsTask.
 */
package com.dravonex.android.cdm.model.online.activity;

import android.view.View;

class RefreshMyMeetingListener implements View.OnClickListener {
    final PersonMyOnlineActivity.IgnoreMeetingTask task;

    RefreshMyMeetingListener(PersonMyOnlineActivity.IgnoreMeetingTask task){
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        task.activity.ignoreDialog.dismiss();
        // Any earlier task is cancelled whatever its status; cancelling a finished AsyncTask has
        // no effect.
        if (task.activity.loadMeetingListsTask != null) {
            task.activity.loadMeetingListsTask.cancel(true);
            task.activity.loadMeetingListsTask = null;
        }
        task.activity.loadMeetingListsTask = task.activity.new LoadMeetingListsTask();
        task.activity.loadMeetingListsTask.execute();
    }
}
