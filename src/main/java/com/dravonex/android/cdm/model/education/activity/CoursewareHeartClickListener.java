package com.dravonex.android.cdm.model.education.activity;

import android.view.View;

/**
 * 从第一页重新加载课件
 *
 */
class CoursewareHeartClickListener implements View.OnClickListener {

    final CoursewareActivity activity;

    CoursewareHeartClickListener(CoursewareActivity activity) {

        this.activity = activity;
    }


    @Override
    public void onClick(View v) {

        // Resets to page one before creating the task, so the reload starts from the first page.
        activity.currentPage = 1;
        activity.loadTask     = activity.new LoadCoursewareTask();
        activity.loadTask.execute();


    }
}
