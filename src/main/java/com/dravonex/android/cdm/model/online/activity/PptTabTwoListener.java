/*
 * Selects PPT category 2 in LookAllPPTActivity and restarts loading with a new LoadPptTask.
 */
package com.dravonex.android.cdm.model.online.activity;

import android.os.AsyncTask;
import android.view.View;

class PptTabTwoListener implements View.OnClickListener {
    final LookAllPPTActivity activity;

    PptTabTwoListener(LookAllPPTActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // This assignment comes first so the task built below picks up category 2.
        activity.category = 2;
        // Only a RUNNING task is cancelled, with interruption allowed. The field is then cleared
        // before a replacement is assigned.
        if (activity.loadTask != null && activity.loadTask.getStatus() == AsyncTask.Status.RUNNING) {
            activity.loadTask.cancel(true);
            activity.loadTask = null;
        }
        activity.loadTask = activity.new LoadPptTask();
        activity.loadTask.execute();
    }
}
