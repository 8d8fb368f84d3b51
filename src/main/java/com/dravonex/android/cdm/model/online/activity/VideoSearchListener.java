/*
 * Opens the search screen with request code 1; the result arrives in the list activity's
 * onActivityResult, not in this listener.
 */
package com.dravonex.android.cdm.model.online.activity;

import android.content.Intent;
import android.view.View;

class VideoSearchListener implements View.OnClickListener
{
	
	final VideoListActivity activity;
	
	VideoSearchListener(VideoListActivity activity)
	{
		this.activity=activity;
	}
	@Override
	public void onClick(View view)
	{

		Intent intent = new Intent(activity,
				SearchActivity.class);
		activity.startActivityForResult(intent,
				1);
		
	}
	
}
