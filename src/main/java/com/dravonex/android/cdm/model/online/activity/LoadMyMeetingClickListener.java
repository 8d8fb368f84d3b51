/*
 * Reloads the meeting lists of PersonMyOnlineActivity on click by replacing its
 * loadMeetingListsTask with a new one.
 */
package com.dravonex.android.cdm.model.online.activity;

import android.os.AsyncTask;
import android.view.View;

class LoadMyMeetingClickListener implements View.OnClickListener{
    final PersonMyOnlineActivity activity;

    LoadMyMeetingClickListener(PersonMyOnlineActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Cancel it!
        if (activity.loadMeetingListsTask != null && activity.loadMeetingListsTask.getStatus() != AsyncTask.Status.FINISHED) {
            activity.loadMeetingListsTask.cancel(true);
            activity.loadMeetingListsTask = null;
        }
        // A task still pending or running is cancelled first, so its result cannot land after the
        // new one's; a finished task is just replaced.
        activity.loadMeetingListsTask = activity.new LoadMeetingListsTask();
        activity.loadMeetingListsTask.execute();
    }
}
