/*
 * Opens OfflineMeetingDetailActivity for a tapped meeting row and passes that meeting's id as the
 * "id" extra.
 */
package com.dravonex.android.cdm.model.user.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class MeetingItemClickListener implements AdapterView.OnItemClickListener {
	
	final OfflineMeetingActivity activity;
	
	MeetingItemClickListener(OfflineMeetingActivity aActivity) {
		activity = aActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(activity, OfflineMeetingDetailActivity.class);
		// Row positions run one ahead of the meetings indexes, so row 1 opens meetings.get(0).
		intent.putExtra("id", activity.meetings.get(position-1).id);
		activity.startActivity(intent);

	}

}
