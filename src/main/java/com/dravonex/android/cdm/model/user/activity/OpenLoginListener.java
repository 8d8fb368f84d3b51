/*
 * Click handler that logs the user out and shows the login screen, using the owning center
 * activity's context for the intent.
 */
package com.dravonex.android.cdm.model.user.activity;

import android.content.Intent;
import android.view.View;

import com.dravonex.android.cdm.model.login.activity.LoginActivity;
import com.dravonex.android.cdm.model.login.bean.LoginPrefs;

class OpenLoginListener implements View.OnClickListener {
	
	final PersenalCenterActivity activity;
	
	OpenLoginListener(PersenalCenterActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// Clears the stored login first, before the login screen is launched.
		LoginPrefs.logout();
		Intent intent = new Intent(this.activity.context, LoginActivity.class);
		this.activity.startActivity(intent);
	}
}
