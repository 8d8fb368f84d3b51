/*
 * Opens CoursewareShowActivity for the tapped row, passing the matching courseware's id as the
 * "id" extra.
 */
package com.dravonex.android.cdm.model.education.activity;

class CoursewareItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    final CoursewareActivity activity; CoursewareItemClickListener(CoursewareActivity activity) { this.activity = activity; }

    @Override
    public void onItemClick(android.widget.AdapterView<?> parent, android.view.View view, int position, long id) {
        android.content.Intent intent = new android.content.Intent(activity, CoursewareShowActivity.class);
        // The list index is position minus one, so row position 1 reads coursewares element 0.
        intent.putExtra("id", activity.coursewares.get(position - 1).id);
        activity.startActivity(intent);
    }

}
