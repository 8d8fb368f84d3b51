/*
 * When the field gains focus, sets the comment dialog's window to keep the soft keyboard visible;
 * losing focus leaves the mode unchanged.
 */
package com.dravonex.android.cdm.model.online.activity;

import android.view.View;
import android.view.WindowManager;

class VideoFocusListener implements View.OnFocusChangeListener
{
	
	final VideoDetailActivity activity;
	
	VideoFocusListener(VideoDetailActivity activity)
	{
		this.activity=activity;
	}
	@Override
	public void onFocusChange(View view, boolean hasFocus)
	{
		if (hasFocus) {
			activity.commentDialog.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		}
		
	}
	
}
