/*
 * Opens PersenalDataActivity from the personal center, building the intent with the center's
 * context field; the center is not finished, so Back returns to it.
 */
package com.dravonex.android.cdm.model.user.activity;

import android.content.Intent;
import android.view.View;

class OpenPersonalDataClickListener implements View.OnClickListener {
	
	final PersenalCenterActivity activity;
	
	OpenPersonalDataClickListener(PersenalCenterActivity aActivity) {
		activity = aActivity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity.context, PersenalDataActivity.class);
		activity.startActivity(intent);
		
	}

}
