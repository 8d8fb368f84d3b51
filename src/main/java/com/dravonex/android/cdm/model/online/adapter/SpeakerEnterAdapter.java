/*
 * Lists OnlineTimeSlot entries, each with a date-and-time line and one action button. The button's
 * text, colour, enabled state and click listener all come from enterFlag. The listeners created
 * there receive the adapter plus the slot's onlineId and timeId. enrollListener is
 * package-visible, so classes in this package can reach it. setItems replaces the list without
 * notifying, so notifyDataSetChanged must follow.
 */
package com.dravonex.android.cdm.model.online.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dravonex.android.cdm.R;
import com.dravonex.android.cdm.model.online.bean.OnlineTimeSlot;
import com.dravonex.android.cdm.model.online.callback.IntTripleCallback;

import java.util.List;

public class SpeakerEnterAdapter extends BaseAdapter {
	private List<OnlineTimeSlot> speakerEnters;
	private LayoutInflater inflater;
	private Context context;
	IntTripleCallback enrollListener;
	

	public SpeakerEnterAdapter(Context context, List<OnlineTimeSlot> speakerEnters,IntTripleCallback enrollListener) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.speakerEnters = speakerEnters;
		this.enrollListener = enrollListener;
	}

	public void setItems(List<OnlineTimeSlot> speakerEnters) {
		this.speakerEnters = speakerEnters;
	}
	
	@Override
	public int getCount() {
		// A null list yields no rows.
		return speakerEnters == null ? 0 : speakerEnters.size();
	}

	@Override
	public Object getItem(int position) {
		return speakerEnters == null ? null : speakerEnters.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		SpeakerEnterViewHolder viewHolder;
        // Inflate only when nothing is recycled; otherwise reuse the holder from the tag.
        if(convertView == null) {
        	viewHolder = new SpeakerEnterViewHolder();
        	convertView = inflater.inflate(R.layout.speaker_enter_item, parent, false);
            viewHolder.time = (TextView) convertView.findViewById(R.id.online_time);
            viewHolder.speakerCount = (TextView) convertView.findViewById(R.id.speaker_count);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SpeakerEnterViewHolder) convertView.getTag();
        }
        
        // Date and time period are joined with no separator.
        viewHolder.time.setText(speakerEnters.get(position).date+speakerEnters.get(position).timePeriod);
		//set enroll click listener
        final int onlineId = speakerEnters.get(position).onlineId;
		// onlineId, timeId and enterFlag are read once per bind and captured by whichever listener
		// is created below.
		final int timeId = speakerEnters.get(position).timeId;
		final int enterFlag = speakerEnters.get(position).enterFlag;
		// enterFlag 0 shows grey, disabled enrollment with count/limit; speakerCount 3 and
		// limitCount 5 show 3/5. 1 shows the same text in green, enabled, with
		// EnrollClickListener. 2 is a grey but enabled start with NotStartedClickListener. 3 is
		// a blue start with OpenMeetingClickListener. Any other value changes nothing on the button.
		if(enterFlag == 0) {
			// No listener is set in this branch; any listener left on a recycled row cannot fire
			// because the button is disabled.
			viewHolder.speakerCount.setEnabled(false);
			viewHolder.speakerCount.setBackgroundColor(0xFFB5B5B6);
			viewHolder.speakerCount.setText("报名（"+speakerEnters.get(position).speakerCount+"/"+speakerEnters.get(position).limitCount+"）");
		} else if(enterFlag == 1) {
			viewHolder.speakerCount.setEnabled(true);
			viewHolder.speakerCount.setBackgroundColor(0xFF75B437);
			viewHolder.speakerCount.setText("报名（"+speakerEnters.get(position).speakerCount+"/"+speakerEnters.get(position).limitCount+"）");
			viewHolder.speakerCount.setOnClickListener(new EnrollClickListener(this, onlineId, timeId));
		} else if(enterFlag == 2) {
			viewHolder.speakerCount.setEnabled(true);
			viewHolder.speakerCount.setBackgroundColor(0xFFB5B5B6);
			viewHolder.speakerCount.setText("启动会议");
			viewHolder.speakerCount.setOnClickListener(new NotStartedClickListener(this, onlineId, timeId));
		} else if(enterFlag == 3) {
			viewHolder.speakerCount.setEnabled(true);
			viewHolder.speakerCount.setBackgroundColor(0xFF0090D3);
			viewHolder.speakerCount.setText("启动会议");
			viewHolder.speakerCount.setOnClickListener(new OpenMeetingClickListener(this, onlineId, timeId));
		}
		
		return convertView;
	}
	
	/**
	 * Holds one row's time text and action button, reused across binds through the row tag.
	 */
	private class SpeakerEnterViewHolder {
		private TextView time;
		private TextView speakerCount;
	}

}
