/*
 * Stores the second bar's rating as specialScore, truncating fractions so 2.5 stars becomes 2; the
 * submit handler reads it.
 */
package com.dravonex.android.cdm.model.online.activity;

import android.widget.RatingBar;

class VideoRatingTwoListener implements RatingBar.OnRatingBarChangeListener
{
	
	final VideoDetailActivity activity;
	
	VideoRatingTwoListener(VideoDetailActivity activity
	   )
	{
		this.activity=activity;
	}
	@Override
	public void onRatingChanged(RatingBar ratingbar, float rating, boolean change)
	{
		activity.specialScore = (int) rating;		
	}
	
}
