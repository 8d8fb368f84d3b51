/*
 * Handles clicks in CertificationActivity's dialog: item 0 calls pickImage, and any other value,
 * including button presses, does nothing.
 */
package com.dravonex.android.cdm.model.user.activity;

import android.content.DialogInterface;

class CertificationDialogListener implements DialogInterface.OnClickListener {
	
	final CertificationActivity activity;
	
	CertificationDialogListener(CertificationActivity aActivity) {
		activity = aActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			activity.pickImage();
			break;
		default:
			break;
		}
	}

}
