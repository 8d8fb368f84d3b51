/*
 * Hides the soft keyboard whenever the attached view is touched.
 */
package com.dravonex.android.cdm.model.screening.activity;

import android.view.MotionEvent;
import android.view.View;

import com.dravonex.android.cdm.common.util.AppUtils;

class Tool1TouchListener implements android.view.View.OnTouchListener {
	final RiskScreeningToolActivity activity;
	Tool1TouchListener(RiskScreeningToolActivity activity){
		this.activity=activity;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		AppUtils.hideSoftInput(activity.inputMethodManager, v);
		// Returning false leaves the touch unconsumed, so the view still handles it as usual.
		return false;
	}
}
