package com.dravonex.android.cdm.model.online.activity;

import android.view.View;

class VideoShareListener implements View.OnClickListener
{
	
	final VideoDetailActivity activity;
	
	VideoShareListener(VideoDetailActivity activity
	   )
	{
		this.activity=activity;
	}
	@Override
	public void onClick(View view)
	{
		try {
			// Sharing is allowed only when shareFlag is 1. Any exception from the dialog is printed
			// and swallowed.
			if (activity.shareFlag == 1) {
				
				activity.showShareDialog(activity.shareTitle,
						activity.shareUrl, "", activity.shareThumb);
			} else {
				activity.showToast("不可以分享");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
}
