/*
 * Reloads the enrolled list of PersonMyOnlineActivity on click by replacing its loadEnterListTask
 * with a new one.
 */
package com.dravonex.android.cdm.model.online.activity;

import android.os.AsyncTask;
import android.view.View;

class LoadMyOnlineClickListener implements View.OnClickListener {
    final PersonMyOnlineActivity activity;

    LoadMyOnlineClickListener(PersonMyOnlineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Cancel it!
        if (activity.loadEnterListTask != null && activity.loadEnterListTask.getStatus() != AsyncTask.Status.FINISHED) {
            activity.loadEnterListTask.cancel(true);
            activity.loadEnterListTask = null;
        }
        // A task still pending or running is cancelled first, so its result cannot land after the
        // new one's; a finished task is just replaced.
        activity.loadEnterListTask = activity.new LoadEnterListTask();
        activity.loadEnterListTask.execute();
    }
}
