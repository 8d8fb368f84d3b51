/*
 * Opens the detail screen for the tapped history row, passing its screeningId.
 */
package com.dravonex.android.cdm.model.screening.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dravonex.android.cdm.model.screening.bean.ScreeningResult;

class HistoryItemClickListener implements AdapterView.OnItemClickListener {
	final RiskScreeningHistoryActivity activity;
	HistoryItemClickListener(RiskScreeningHistoryActivity activity){
		this.activity=activity;
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position,
			long id) {
		// position 0 is the list header
		if (position == 0 || view == activity.footerLayout)
			return;
		// List positions are one ahead of records indices, so tapping position 3 reads
		// records.get(2).
		ScreeningResult record = activity.records.get(position - 1);
		// Null entries in records are skipped, so such a row does nothing when tapped.
		if (record != null) {
			Intent intent = new Intent(activity.context,
					RiskScreeningDetailActivity.class);
			intent.putExtra("his_id", record.screeningId);
			activity.startActivity(intent);
		}
	}

}
