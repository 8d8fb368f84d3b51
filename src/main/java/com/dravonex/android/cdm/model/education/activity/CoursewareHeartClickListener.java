/*
 * Switches the courseware screen to category 1 and starts a new LoadCoursewareTask. Each click
 * makes a fresh task because an AsyncTask instance runs only once.
 */
package com.dravonex.android.cdm.model.education.activity;

import android.view.View;

/**
 * Reloads the courseware of the heart tab.
 *
 */
class CoursewareHeartClickListener implements View.OnClickListener {

    /**
     * The outer activity whose category and loadTask fields this listener writes.
     */
    final CoursewareActivity activity;

    CoursewareHeartClickListener(CoursewareActivity activity) {

        this.activity = activity;
    }


    @Override
    public void onClick(View v) {

        // Sets category 1 before creating the task, so the reload loads the heart courseware.
        activity.category = 1;
        activity.loadTask = activity.new LoadCoursewareTask();
        activity.loadTask.execute();


    }
}
