/*
 * Switches MyCourseListActivity to category 1 and reloads its course list with a new
 * CourseListTask, after cancelling any task still stored.
 */
package com.dravonex.android.cdm.model.education.activity;

class MyCourseHeartClickListener implements android.view.View.OnClickListener {

    final MyCourseListActivity activity; MyCourseHeartClickListener(MyCourseListActivity activity) { this.activity = activity; }

    @Override
    public void onClick(android.view.View v) {
        // category is set first, then the old task is cancelled and a new CourseListTask replaces
        // it and runs.
        activity.category = 1;
        // cancel(true) may interrupt a background thread that is running; on a task that has
        // finished it just returns false.
        if (activity.courseListTask != null)
            activity.courseListTask.cancel(true); // a late result of the other tab must not overwrite this one
        activity.courseListTask = activity.new CourseListTask();
        activity.courseListTask.execute();
    }

}
