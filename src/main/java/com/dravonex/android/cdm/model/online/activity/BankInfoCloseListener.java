package com.dravonex.android.cdm.model.online.activity;

import android.view.View;

class BankInfoCloseListener implements View.OnClickListener
{
	
	final SpeakerReportDialogClickListener dialog;
	
	BankInfoCloseListener(SpeakerReportDialogClickListener dialog)
	{
		this.dialog=dialog;
	}
	
	@Override
	public void onClick(View view)
	{
		// Closes the dialog without reading or keeping any input. A null dialog is skipped.
		if (dialog.activity.waitDialog != null) 
		{
			dialog.activity.waitDialog.dismiss();
		}
	}
	
}
