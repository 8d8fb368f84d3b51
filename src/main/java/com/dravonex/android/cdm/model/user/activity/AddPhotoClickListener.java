/*
 * Binds a click to one CertificationActivity, which is the only state the listener keeps. All the
 * work is delegated to that activity's showImagePickerDialog.
 */
package com.dravonex.android.cdm.model.user.activity;

import android.view.View;

/**
 * Tapping opens the certification activity's image picker dialog.
 */
class AddPhotoClickListener implements View.OnClickListener {
	
	final CertificationActivity activity;
	
	AddPhotoClickListener(CertificationActivity aActivity) {
		activity = aActivity;
	}

	@Override
	public void onClick(View v) {
		activity.showImagePickerDialog();
	}

}
