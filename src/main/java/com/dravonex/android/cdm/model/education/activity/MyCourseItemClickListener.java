/*
 * Opens the video detail screen for the tapped course, passing its id as the "id" extra.
 */
package com.dravonex.android.cdm.model.education.activity;

class MyCourseItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    final MyCourseListActivity activity; MyCourseItemClickListener(MyCourseListActivity activity) { this.activity = activity; }

    @Override
    public void onItemClick(android.widget.AdapterView<?> parent, android.view.View view, int position, long id) {
        android.content.Intent intent = new android.content.Intent(activity, EduVideoDetailActivity.class);
        // The index is position minus one, so position 1 maps to courses element 0.
        intent.putExtra("id", activity.courses.get(position - 1).id);
        activity.startActivity(intent);
    }

}
