/*
 * Plays MainDetailActivity's videoUrl in an external app on a tap, marking the data as "video/mp4"
 * so apps that handle that type can open it.
 */
package com.dravonex.android.cdm.model.research.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class VideoPlayClickListener implements View.OnClickListener {
	final MainDetailActivity activity;

	VideoPlayClickListener(MainDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// A null or empty videoUrl makes the tap do nothing.
		if (activity.videoUrl != null && !activity.videoUrl.isEmpty()) {
			Uri uri = Uri.parse(activity.videoUrl);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(uri, "video/mp4");
			activity.startActivity(intent);
		}
	}
}
