package com.dravonex.android.cdm.model.education.activity;

class VideoMuchItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    final VideoMuchListActivity activity; VideoMuchItemClickListener(VideoMuchListActivity activity) { this.activity = activity; }

    @Override
    public void onItemClick(android.widget.AdapterView<?> parent, android.view.View view, int position, long id) {
        android.content.Intent intent = new android.content.Intent(activity, EduVideoDetailActivity.class);
        // The row as the list shows it (past the header): a failed reload drops videoList but
        // leaves the old rows on screen.
        intent.putExtra("id", ((com.dravonex.android.cdm.model.education.bean.EducationItem) parent.getItemAtPosition(position)).id);
        activity.startActivity(intent);
    }

}
