/*
 * Click handler on the screening screen that opens the screening history list.
 */
package com.dravonex.android.cdm.model.screening.activity;

import android.content.Intent;
import android.view.View;

class HistoryOpenClickListener implements View.OnClickListener {
	final RiskScreeningActivity activity;
	HistoryOpenClickListener(RiskScreeningActivity activity){
		this.activity=activity;
	}
	@Override
	public void onClick(View v) {
		// An empty Intent plus setClass builds the same explicit intent as the two-argument
		// constructor.
		Intent intent = new Intent();
		// 第一个参数：packageContext：上下文，一般为Activity.this;
		// 第二个参数 cls:需要打开的activity
		intent.setClass(activity.context,
				RiskScreeningHistoryActivity.class);
		activity.startActivity(intent);

	}

}
