package com.dravonex.android.cdm.model.user.activity;

import android.view.View;

import java.io.File;

class DeletePhotoClickListener implements View.OnClickListener {
	
	final CertificationActivity activity;
	
	DeletePhotoClickListener(CertificationActivity aActivity) {
		activity = aActivity;
	}

	@Override
	public void onClick(View v) {
		// The result of delete is ignored, so the success toast shows even if nothing was removed.
		activity.imageFile = new File(activity.imagePath);

		if(activity.imageFile!=null){
			activity.imageFile.delete();
			activity.showToast("删除成功！");
		}
		// The preview is hidden whether or not the file was deleted.
		activity.certificateImage.setWillNotDraw(true);
		activity.imageContainer.setVisibility(View.GONE);
	}

}
