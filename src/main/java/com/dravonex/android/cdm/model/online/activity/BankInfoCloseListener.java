/*
 * Closes the bank-details dialog held by the parent listener's activity when its close control is
 * clicked; a null dialog makes the click do nothing.
 */
package com.dravonex.android.cdm.model.online.activity;

import android.view.View;

class BankInfoCloseListener implements View.OnClickListener
{
	
	final SpeakerReportDialogClickListener parentListener;
	
	BankInfoCloseListener(SpeakerReportDialogClickListener parentListener)
	{
		this.parentListener=parentListener;
	}
	
	@Override
	public void onClick(View view)
	{
		if (parentListener.activity.bankDialog != null) 
		{
			parentListener.activity.bankDialog.dismiss();
		}
	}
	
}
