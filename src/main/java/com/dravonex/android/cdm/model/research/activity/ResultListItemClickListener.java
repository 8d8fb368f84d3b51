package com.dravonex.android.cdm.model.research.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dravonex.android.cdm.model.research.bean.ApplyResult;

/**
 * Opens ResearchDetailActivity for the tapped ResultListActivity row, passing the ApplyResult's
 * applyId (not its own id) as the "id" extra.
 */
class ResultListItemClickListener implements AdapterView.OnItemClickListener {
	final ResultListActivity activity;

	ResultListItemClickListener(ResultListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is not an item, so position 2 maps to items.get(1).
		if (position != 0) {
			ApplyResult applyResult = activity.items.get(position - 1);
			Intent intent = new Intent(activity.context, ResearchDetailActivity.class);
			intent.putExtra("id", applyResult.applyId);
			activity.startActivity(intent);
		}
	}
}
