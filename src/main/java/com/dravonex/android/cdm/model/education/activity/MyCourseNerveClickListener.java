/*
 * Switches MyCourseListActivity to category 2 and restarts the course list load.
 */
package com.dravonex.android.cdm.model.education.activity;

class MyCourseNerveClickListener implements android.view.View.OnClickListener {

    final MyCourseListActivity activity; MyCourseNerveClickListener(MyCourseListActivity activity) { this.activity = activity; }

    @Override
    public void onClick(android.view.View v) {
        // Same as the heart listener except for category 2; a new task runs on every click, after
        // the old one is cancelled.
        activity.category = 2;
        // The stored task is null until the first load has been started, which is why the check is
        // needed.
        if (activity.courseListTask != null)
            activity.courseListTask.cancel(true); // a late result of the other tab must not overwrite this one
        // CourseListTask is an inner class built after category is set, so it belongs to the
        // activity that now holds category 2.
        activity.courseListTask = activity.new CourseListTask();
        activity.courseListTask.execute();
    }

}
