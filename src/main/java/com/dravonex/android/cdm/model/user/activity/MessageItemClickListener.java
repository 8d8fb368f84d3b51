/*
 * Opens a notice's detail by starting a DetailTask with the id of the tapped notice.
 */
package com.dravonex.android.cdm.model.user.activity;

import android.view.View;
import android.widget.AdapterView;

import com.dravonex.android.cdm.model.user.bean.Notice;

class MessageItemClickListener implements AdapterView.OnItemClickListener {
	
	final MessageNoticeActivity activity;
	
	MessageItemClickListener(MessageNoticeActivity aActivity) {
		activity = aActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Row 0 and the footer view hold no notice; every other row maps to noticeItems at
		// position - 1, so row 3 reads index 2.
		if (position != 0 && view != activity.footerView) {
			Notice notice = activity.noticeItems.get(position - 1);
			if(notice != null){
				activity.detailTask = activity.new DetailTask(notice.id);
				activity.detailTask.execute();
			}

		}

	}

}
