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
	public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
		if (paramInt != 0) {
			ApplyRecord applyRecord = (ApplyRecord) activity.items.get(paramInt - 1);
			Intent intent = new Intent(activity.context, ResearchDetailActivity.class);
			intent.putExtra("id", applyRecord.id);
			activity.startActivity(intent);
		}
	}
}
