/*
 * Binds SpeakerSession rows into list items, each showing date, time period, title, doctor name,
 * hospital and an attend button. getView reuses rows through a holder stored as the view's tag and
 * attaches a new AttendClickListener on every bind. That listener reaches the IntPairCallback
 * through the package-visible listener field. setItems only swaps the list reference and does not
 * notify observers, so notifyDataSetChanged must follow it before the list redraws.
 */
package com.dravonex.android.cdm.model.online.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dravonex.android.cdm.R;
import com.dravonex.android.cdm.model.online.bean.SpeakerSession;
import com.dravonex.android.cdm.model.online.callback.IntPairCallback;

import java.util.List;

public class AttendListAdapter extends BaseAdapter {
	private List<SpeakerSession> attends;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Package-visible so AttendClickListener can call it with (timeId, speakerId).
	 */
	IntPairCallback listener;
	
	public AttendListAdapter(Context context, List<SpeakerSession> attends, IntPairCallback listener) {
		this.context = context;
		this.attends = attends;
		this.inflater = LayoutInflater.from(this.context);
		this.listener = listener;
	}

	public void setItems(List<SpeakerSession> attends) {
		this.attends = attends;
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are drawn instead of throwing.
		return attends == null ? 0 : attends.size();
	}

	@Override
	public Object getItem(int position) {
		return attends == null ? null : attends.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they do not stay with an item when the list is replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AttendViewHolder viewHolder;
        // A row is inflated only when no recycled view is offered; the holder keeps the
        // findViewById results for later binds.
        if(convertView == null) {
        	viewHolder = new AttendViewHolder();
        	convertView = inflater.inflate(R.layout.person_online_attend_item, parent, false);
        	viewHolder.date = (TextView) convertView.findViewById(R.id.online_date);
        	viewHolder.timePeriod = (TextView) convertView.findViewById(R.id.time_period);
        	viewHolder.title = (TextView) convertView.findViewById(R.id.online_title);
        	viewHolder.doctorName = (TextView) convertView.findViewById(R.id.doc_name);
        	viewHolder.hospital = (TextView) convertView.findViewById(R.id.doc_hospital);
        	viewHolder.attend = (TextView) convertView.findViewById(R.id.attend);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (AttendViewHolder) convertView.getTag();
        }
        
        // Unlike getCount, this assumes attends is non-null; the list view only asks for positions
        // below getCount, which is 0 for a null list.
        SpeakerSession speakerSession = attends.get(position);
        viewHolder.date.setText(speakerSession.date);
        viewHolder.timePeriod.setText(speakerSession.timePeriod);
        viewHolder.title.setText(speakerSession.title);
        viewHolder.doctorName.setText(speakerSession.doctorName);
        viewHolder.hospital.setText(speakerSession.hospital);
		
		final int speakerId = speakerSession.speakerId;
		final int timeId = speakerSession.timeId;
		// btnFlag 0 makes the button live; every other value shows the ended label and the
		// 0xFFB5B5B6 colour. Both branches set text, colour and enabled state, so a recycled row
		// never keeps the previous row's look.
		if(speakerSession.btnFlag == 0) {
			viewHolder.attend.setBackgroundColor(0xFF0090D3);
			viewHolder.attend.setText("参加会议");
			viewHolder.attend.setEnabled(true);
		} else {
			viewHolder.attend.setBackgroundColor(0xFFB5B5B6);
			viewHolder.attend.setText("会议结束");
			viewHolder.attend.setEnabled(false);
		}
		// The listener is attached in both states, but a disabled view delivers no clicks, so only
		// btnFlag 0 rows reach the callback.
		viewHolder.attend.setOnClickListener(new AttendClickListener(this, timeId, speakerId));
		
		return convertView;
	}
	
	/**
	 * Caches the six child views of one inflated row and is stored as that row's tag.
	 */
	private class AttendViewHolder {
		private TextView date;
		private TextView timePeriod;
		private TextView title;
		private TextView doctorName;
		private TextView hospital;
		private TextView attend;
	}

}
