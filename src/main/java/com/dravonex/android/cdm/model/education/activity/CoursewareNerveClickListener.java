/*
 * Switches the courseware screen to category 2 and reloads it; the task is an inner class of
 * CoursewareActivity and is built after the category is set.
 */
package com.dravonex.android.cdm.model.education.activity;

import android.view.View;

class CoursewareNerveClickListener implements View.OnClickListener {

    final CoursewareActivity activity; CoursewareNerveClickListener(CoursewareActivity activity) { this.activity = activity; }

    @Override
    public void onClick(View v) {
        // Category 2 is assigned first, then a new load task replaces the stored one and runs.
        activity.category = 2;
        activity.loadTask = activity.new LoadCoursewareTask();
        activity.loadTask.execute();
    }

}
