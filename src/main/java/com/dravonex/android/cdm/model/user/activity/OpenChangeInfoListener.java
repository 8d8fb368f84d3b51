/*
 * Click handler that opens the screen for changing personal information, building the intent from
 * the owning activity's mContext and starting it through that same activity.
 */
package com.dravonex.android.cdm.model.user.activity;

import android.content.Intent;
import android.view.View;

class OpenChangeInfoListener implements View.OnClickListener {

	final PersenalDataActivity activity;
    OpenChangeInfoListener(PersenalDataActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(this.activity.mContext,
				ChangePersonalInfoActivity.class);
		this.activity.startActivity(intent);
	}
}
