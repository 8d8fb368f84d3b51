package com.dravonex.android.cdm.model.education.activity;

class MyCourseAllClickListener implements android.view.View.OnClickListener {

    final MyCourseListActivity activity; MyCourseAllClickListener(MyCourseListActivity activity) { this.activity = activity; }

    @Override
    public void onClick(android.view.View v) {
        // category is set first, then a new CourseListTask replaces the stored one and runs.
        activity.category = 1;
        activity.courseListTask = activity.new CourseListTask();
        activity.courseListTask.execute();
    }

}
