package com.dravonex.android.cdm.model.online.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

class BankInfoSubmitListener implements View.OnClickListener
{
	
	final EditText userNameEdit;
	final EditText userTokenEdit;
	final EditText meetingNoEdit;		
	final EditText meetingSubjectEdit;
	final SpeakerReportDialogClickListener dialog;
	
	BankInfoSubmitListener(SpeakerReportDialogClickListener dialog, EditText userNameEdit, EditText userTokenEdit, EditText meetingNoEdit, EditText meetingSubjectEdit)
	{
		this.dialog=dialog;
		this.userNameEdit=userNameEdit;
		this.userTokenEdit=userTokenEdit;
		this.meetingNoEdit=meetingNoEdit;
		this.meetingSubjectEdit=meetingSubjectEdit;
		
	}
	
	@Override
	public void onClick(View view)
	{
		// Trimmed values are written to the activity before validation, so they stay there even
		// when a check below fails.
		dialog.activity.userName=userNameEdit.getText().toString().trim();
		dialog.activity.userToken=userTokenEdit.getText().toString().trim();
		dialog.activity.meetingNo=meetingNoEdit.getText().toString().trim();
		dialog.activity.meetingSubject=meetingSubjectEdit.getText().toString().trim();
		// Fields are checked in order and only the first empty one is reported. Whitespace-only
		// input counts as empty because of the trim.
		if(TextUtils.isEmpty(dialog.activity.userName)){
			dialog.activity.showToast("请填写姓名！");
		}else if(TextUtils.isEmpty(dialog.activity.userToken)){
			dialog.activity.showToast("请填写身份证号！");
		}else if(TextUtils.isEmpty(dialog.activity.meetingNo)){
			dialog.activity.showToast("请填写开户行！");
		}else if(TextUtils.isEmpty(dialog.activity.meetingSubject)){
			dialog.activity.showToast("请填写银行卡号！");
		}else
		{
			dialog.activity.enrollTask = dialog.activity.new EnrollTask(dialog.activity.userName, dialog.activity.userToken, dialog.activity.meetingNo, dialog.activity.meetingSubject);
			dialog.activity.enrollTask.execute();
			
			// The dialog closes only after all four fields are filled and the task has started.
			if (dialog.activity.waitDialog != null) 
			{
				dialog.activity.waitDialog.dismiss();
			}
		}
		
	}
	
}
