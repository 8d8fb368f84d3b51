/*
 * Opens ResearchDetailActivity for the tapped ResearchActivity row, passing that ApplyRecord's id
 * as the "id" extra.
 */
package com.dravonex.android.cdm.model.research.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dravonex.android.cdm.model.research.bean.ApplyRecord;

class ResearchItemClickListener implements AdapterView.OnItemClickListener {
	final ResearchActivity activity;

	ResearchItemClickListener(ResearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is not an item, so positions run one ahead of items: position 1 opens
		// items.get(0).
		if (position != 0) {
			ApplyRecord applyRecord = activity.items.get(position - 1);
			Intent intent = new Intent(activity.context, ResearchDetailActivity.class);
			intent.putExtra("id", applyRecord.id);
			activity.startActivity(intent);
		}
	}
}
