package com.dravonex.android.cdm.model.online.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class VideoPlayListener implements View.OnClickListener
{
	
	final VideoDetailActivity activity;
	
	VideoPlayListener(VideoDetailActivity activity
	   )
	{
		this.activity=activity;
	}
	@Override
	public void onClick(View view)
	{
		// Hands the URL to another app as an MP4 video. With no videoUrl the click does nothing.
		if (activity.videoUrl != null) {
			Uri uri = Uri.parse(activity.videoUrl);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(uri, "video/mp4");
			activity.startActivity(intent);
		}
	}
	
}
