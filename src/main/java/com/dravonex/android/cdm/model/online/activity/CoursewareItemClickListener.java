/*
 * Row click handler on the LookAllPPTActivity list. It launches LookPPTActivity with the id of the
 * tapped pptItems entry under the extra key iPptId.
 */
package com.dravonex.android.cdm.model.online.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the PPT viewer for the tapped row.
 */
class CoursewareItemClickListener implements AdapterView.OnItemClickListener {
    final LookAllPPTActivity activity;

    CoursewareItemClickListener(LookAllPPTActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity, LookPPTActivity.class);
        // Item i of pptItems sits at adapter position i + 1. Row 3 reads pptItems.get(2).
        intent.putExtra("iPptId", activity.pptItems.get(position - 1).id);
        // The intent carries only the id; LookPPTActivity receives nothing else from this list.
        activity.startActivity(intent);
    }
}
