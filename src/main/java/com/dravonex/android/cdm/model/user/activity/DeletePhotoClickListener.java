package com.dravonex.android.cdm.model.user.activity;

import android.view.View;

class DeletePhotoClickListener implements View.OnClickListener {
	
	final CertificationActivity activity;
	
	DeletePhotoClickListener(CertificationActivity aActivity) {
		activity = aActivity;
	}

	@Override
	public void onClick(View v) {
		// Only the choice is dropped; the photo itself stays in the user's gallery.
		activity.imageFile = null;
		activity.imagePath = null;
		activity.showToast("删除成功！");
		activity.certificateImage.setImageDrawable(null);
		activity.imageContainer.setVisibility(View.GONE);
	}

}
