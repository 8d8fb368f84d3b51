package com.dravonex.android.cdm.model.user.activity;

import android.view.View;

/**
 * Tapping opens the certification activity's image picker dialog.
 */
class CertificationBackClickListener implements View.OnClickListener {
	
	final CertificationActivity activity;
	
	CertificationBackClickListener(CertificationActivity aActivity) {
		activity = aActivity;
	}

	@Override
	public void onClick(View v) {
		activity.showImagePickerDialog();
	}

}
