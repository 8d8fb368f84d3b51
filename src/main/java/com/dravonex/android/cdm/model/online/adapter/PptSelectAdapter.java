/*
 * Lists PptSummary entries, each row a radio button and a title. Selection lives in checkedStates,
 * keyed by position. PptRadioClickListener rewrites that map to leave one true entry and triggers
 * a rebind, and getView reads it to check each radio. Tapping the title instead reports the ppt's
 * id through selectListener via PptTitleClickListener.
 */
package com.dravonex.android.cdm.model.online.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dravonex.android.cdm.R;
import com.dravonex.android.cdm.model.education.bean.PptSummary;
import com.dravonex.android.cdm.model.online.callback.IntPairCallback;

import java.util.HashMap;
import java.util.List;

//ppt选择适配器
public class PptSelectAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;
	private List<PptSummary> ppts;
	/**
	 * Maps position to checked flag; a missing key reads as unchecked. Public, so outside code can
	 * see which position is selected.
	 */
	public HashMap<Integer, Boolean> checkedStates;
	IntPairCallback selectListener;
	
	public PptSelectAdapter(Context context, List<PptSummary> ppts, IntPairCallback listener) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.ppts = ppts;
		this.checkedStates = new HashMap<Integer, Boolean>();
		this.selectListener = listener;
	}
	
	@Override
	public int getCount() {
		// Requires a non-null ppts list.
		return ppts.size();
	}

	public PptSummary getPpt(int position) {
		return ppts.get(position);
	}

	@Override
	public Object getItem(int position) {
		return getPpt(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the ppt's own id rather than its position.
		return getPpt(position).id;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		PptViewHolder viewHolder;
		if(convertView == null) {
			viewHolder = new PptViewHolder();
			convertView = inflater.inflate(R.layout.selected_ppt_item, parent, false);
			viewHolder.radio = (RadioButton) convertView.findViewById(R.id.radio);
			viewHolder.title = (TextView) convertView.findViewById(R.id.ppt_title);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (PptViewHolder) convertView.getTag();
		}
		viewHolder.title.setText(ppts.get(position).pptTitle);
		// The title listener gets the ppt id, while the radio listener gets the position, since
		// checkedStates is keyed by position.
		final int id = ppts.get(position).id;
		viewHolder.title.setOnClickListener(new PptTitleClickListener(this, id));
		viewHolder.radio.setOnClickListener(new PptRadioClickListener(this, position));
		// The null check avoids unboxing a missing entry. Before any click the map is empty, so
		// every radio is unchecked. Both branches set the state because rows are recycled.
		if(checkedStates.get(position) != null && checkedStates.get(position)) {
			viewHolder.radio.setChecked(true);
		} else {
			viewHolder.radio.setChecked(false);
		}

		return convertView;
	}
	
	private class PptViewHolder {
		private RadioButton radio;
		private TextView title;
	}

}
