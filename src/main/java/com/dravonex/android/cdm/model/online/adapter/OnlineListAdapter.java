/*
 * Lists OnlineSession rows, each with a title, a date-and-time line and a nested GridView of
 * speakers. Every bind builds a new ListenerJoinAdapter for the grid and gives it the session's
 * speakers. It also installs a GridItemClickListener that reports the row and grid positions to
 * the IntPairCallback in listener.
 */
package com.dravonex.android.cdm.model.online.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.dravonex.android.cdm.R;
import com.dravonex.android.cdm.model.online.bean.OnlineSession;
import com.dravonex.android.cdm.model.online.bean.SpeakerInfo;
import com.dravonex.android.cdm.model.online.callback.IntPairCallback;

import java.util.ArrayList;
import java.util.List;

public class OnlineListAdapter extends BaseAdapter {
	private List<OnlineSession> items;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Overwritten on each getView call, so it refers only to the most recently bound row's data.
	 */
	private List<SpeakerInfo> speakers;
	/**
	 * Overwritten on each getView call, so it refers only to the most recently bound row's grid
	 * adapter.
	 */
	private ListenerJoinAdapter speakerAdapter;
	IntPairCallback listener;

	public OnlineListAdapter(Context context,List<OnlineSession> items,IntPairCallback listener) {
		this.context = context;
		this.listener = listener;
		this.inflater = LayoutInflater.from(this.context);
		this.items = items;
	}
	
	public void setItems(List<OnlineSession> items) {
		this.items = items;
	}
	
	@Override
	public int getCount() {
		// A null list yields no rows.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items == null ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OnlineItemViewHolder viewHolder;
        if(convertView == null) {
        	viewHolder = new OnlineItemViewHolder();
        	convertView = inflater.inflate(R.layout.listener_join_item, parent, false);
        	viewHolder.title = (TextView) convertView.findViewById(R.id.online_title);
        	viewHolder.time = (TextView) convertView.findViewById(R.id.online_time);
            viewHolder.grid = (GridView) convertView.findViewById(R.id.grid);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (OnlineItemViewHolder) convertView.getTag();
        }
		viewHolder.title.setText(items.get(position).title);
		// Date and time period are joined with no separator.
		viewHolder.time.setText(items.get(position).date+items.get(position).timePeriod);
		//speaker grid adapter
		speakers = new ArrayList<SpeakerInfo>();
		// A new grid adapter is built on every bind, so a recycled row does not reuse the previous
		// session's adapter. setListeners then receives this session's speakers.
		speakerAdapter = new ListenerJoinAdapter(context, speakers);
		viewHolder.grid.setAdapter(speakerAdapter);
		// The outer position is captured now, so a later grid tap maps back to this row.
		viewHolder.grid.setOnItemClickListener(new GridItemClickListener(this, position));
		speakerAdapter.setListeners(items.get(position).speakers);
		
		return convertView;
	}
	
	private class OnlineItemViewHolder {
		private TextView title;
		private TextView time;
		private GridView grid;
	}


}
