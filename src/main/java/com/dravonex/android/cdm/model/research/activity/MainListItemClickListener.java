/*
 * Opens MainDetailActivity for the tapped MainListActivity row and passes that row's ResearchInfo
 * id as the "id" extra.
 */
package com.dravonex.android.cdm.model.research.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dravonex.android.cdm.model.research.bean.ResearchInfo;

class MainListItemClickListener implements AdapterView.OnItemClickListener {
	final MainListActivity activity;

	MainListItemClickListener(MainListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is not an item, so positions run one ahead of items: tapping position 3 opens
		// items.get(2).
		if (position != 0) {
			ResearchInfo research = activity.items.get(position - 1);
			Intent intent = new Intent(activity.context, MainDetailActivity.class);
			intent.putExtra("id", research.id);
			activity.startActivity(intent);
		}
	}
}
