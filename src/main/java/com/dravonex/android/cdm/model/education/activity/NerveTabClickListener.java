/*
 * Switches the video list to tab 2 and reloads from page 1 with an empty keyword. It matches the
 * other two tab listeners except for the tab value.
 */
package com.dravonex.android.cdm.model.education.activity;

import android.view.View;

class NerveTabClickListener implements View.OnClickListener {

    final VideoMuchListActivity activity;

    NerveTabClickListener(VideoMuchListActivity activity) {

        this.activity = activity;
    }


    @Override
    public void onClick(View v) {

        activity.tabType = 2;
        activity.page = 1;
        activity.searchInput.setText("");
        // cancel(true) stops the previous load from delivering a stale page into the shared list.
        if (activity.listTask != null) {
            activity.listTask.cancel(true);
        }
        activity.listTask = activity.new VideoMuchListTask("load_first", "");
        activity.listTask.execute();
    }
}
