/*
 * Opens PptDetailActivity for the tapped row, using the row id rather than a list lookup.
 */
package com.dravonex.android.cdm.model.education.activity;

class PptItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    final PptListActivity activity;
    PptItemClickListener(PptListActivity activity) { this.activity = activity; }

    @Override
    public void onItemClick(android.widget.AdapterView<?> parent, android.view.View view, int position, long id) {
        android.content.Intent intent = new android.content.Intent(activity, PptDetailActivity.class);
        // The extra is a long under "pptId", taken from the adapter's item id for that row.
        intent.putExtra("pptId", id);
        activity.startActivity(intent);
    }

}
