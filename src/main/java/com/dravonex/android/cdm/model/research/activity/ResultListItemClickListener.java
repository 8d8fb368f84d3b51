package com.dravonex.android.cdm.model.research.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dravonex.android.cdm.model.research.bean.ApplyResult;

class ResultListItemClickListener implements AdapterView.OnItemClickListener {
	final ResultListActivity activity;

	ResultListItemClickListener(ResultListActivity paramActivity2) {
		activity = paramActivity2;
	}

	@Override
	public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
		if (paramInt != 0) {
			ApplyResult applyResult = (ApplyResult) (activity.items.get(paramInt - 1));
			Intent intent = new Intent(activity.context6, ResearchDetailActivity.class);
			intent.putExtra("id", applyResult.applyId);
			activity.startActivity(intent);
		}
	}
}
