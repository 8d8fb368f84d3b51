/*
 * Opens the detail screen for the tapped video, passing its videoId as the id extra.
 */
package com.dravonex.android.cdm.model.online.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class VideoListItemClickListener implements AdapterView.OnItemClickListener
{
	
	final VideoListActivity activity;
	
	VideoListItemClickListener(VideoListActivity activity)
	{
		this.activity=activity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		Intent intent = new Intent(activity,
				VideoDetailActivity.class);
		// Positions run one ahead of videoList indices: a tap at position 3 reads element 2.
		intent.putExtra("id", activity.videoList.get(position - 1).videoId);
		activity.startActivity(intent);
		
	}
	
}
