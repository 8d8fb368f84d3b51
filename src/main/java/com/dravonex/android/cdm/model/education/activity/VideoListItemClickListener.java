/*
 * Opens the video detail screen for the tapped row, passing the video id as the "id" extra.
 */
package com.dravonex.android.cdm.model.education.activity;

class VideoListItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    final VideoListActivity activity; VideoListItemClickListener(VideoListActivity activity) { this.activity = activity; }

    @Override
    public void onItemClick(android.widget.AdapterView<?> parent, android.view.View view, int position, long id) {
        android.content.Intent intent = new android.content.Intent(activity, EduVideoDetailActivity.class);
        // The index is position minus one, so position 1 reads videoList element 0.
        intent.putExtra("id", activity.videoList.get(position - 1).id);
        activity.startActivity(intent);
    }

}
