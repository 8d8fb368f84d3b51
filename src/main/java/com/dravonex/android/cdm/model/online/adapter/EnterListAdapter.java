/*
 * Renders MyOnlineItem rows with date, time period, title, a divider and three buttons: cancel,
 * open/join and invite. getView sets each button's colour and enabled state from cancelType,
 * openType and inviteType. It attaches small listener objects that call back through the three
 * package-visible callback fields. Cancel and invite report (0, timeId) through IntPairCallback.
 * Open and join share one StringIntCallback and differ only in the last argument: 1 for open, 0
 * for join.
 */
package com.dravonex.android.cdm.model.online.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravonex.android.cdm.R;
import com.dravonex.android.cdm.model.online.bean.MyOnlineItem;
import com.dravonex.android.cdm.model.online.callback.IntPairCallback;
import com.dravonex.android.cdm.model.online.callback.StringIntCallback;

import java.util.List;

public class EnterListAdapter extends  BaseAdapter {

	private List<MyOnlineItem> enters;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * These three fields are read by the Enter*ClickListener classes when a click happens.
	 */
	IntPairCallback cancelListener;
	StringIntCallback enterListener;
	IntPairCallback inviteListener;

	public EnterListAdapter(Context context,List<MyOnlineItem> enters,IntPairCallback cancelListener,
			StringIntCallback enterListener,IntPairCallback inviteListener) {
		this.context = context;
		this.enters = enters;
		this.inflater = LayoutInflater.from(this.context);
		this.cancelListener = cancelListener;
		this.enterListener = enterListener;
		this.inviteListener = inviteListener;
	}
	
	@Override
	public int getCount() {
		// A null list yields no rows.
		return enters == null ? 0 : enters.size();
	}

	@Override
	public Object getItem(int position) {
		return enters == null ? null : enters.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EnterViewHolder viewHolder;
        if(convertView == null) {
        	viewHolder = new EnterViewHolder();
        	convertView = inflater.inflate(R.layout.person_online_enter_item, parent, false);
        	viewHolder.dividerLine = (ImageView) convertView.findViewById(R.id.line);
        	viewHolder.date = (TextView) convertView.findViewById(R.id.online_date);
        	viewHolder.timePeriod = (TextView) convertView.findViewById(R.id.time_period);
        	viewHolder.title = (TextView) convertView.findViewById(R.id.online_title);
        	viewHolder.cancelButton = (TextView) convertView.findViewById(R.id.cancel);//取消
        	viewHolder.openButton = (TextView) convertView.findViewById(R.id.open);
        	viewHolder.inviteButton = (TextView) convertView.findViewById(R.id.invite);//邀请
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (EnterViewHolder) convertView.getTag();
        }
        
        // The divider is hidden on the last row only. With 3 items, position 2 gives 2+1 == 3, so
        // it is hidden. Both branches set visibility because rows are recycled.
        if(position+1 == enters.size()) {
        	viewHolder.dividerLine.setVisibility(View.GONE);
        } else {
        	viewHolder.dividerLine.setVisibility(View.VISIBLE);
        }
        final MyOnlineItem myOnlineItem = enters.get(position);
        final int timeId = myOnlineItem.timeId;
		final String pptShowUrl = myOnlineItem.pptShowUrl;
		
        viewHolder.date.setText(myOnlineItem.date);
        viewHolder.timePeriod.setText(myOnlineItem.timePeriod);
        viewHolder.title.setText(myOnlineItem.title);
		
		//cancel
		if(myOnlineItem.cancelType == 0) {
			// cancelType 0 gives a live cancel button. Type 1 keeps the cancel label but disables
			// it, and any other value switches to the ended label, also disabled.
			viewHolder.cancelButton.setBackgroundColor(0xFF75B437);
			viewHolder.cancelButton.setText("取消会议");
			viewHolder.cancelButton.setEnabled(true);
		} else if(myOnlineItem.cancelType == 1) {
			viewHolder.cancelButton.setBackgroundColor(0xFFB5B5B6);
			viewHolder.cancelButton.setText("取消会议");
			viewHolder.cancelButton.setEnabled(false);
		} else {
			viewHolder.cancelButton.setBackgroundColor(0xFFB5B5B6);
			viewHolder.cancelButton.setText("会议结束");
			viewHolder.cancelButton.setEnabled(false);
		}
		// Attached in every state; a disabled button does not fire it.
		viewHolder.cancelButton.setOnClickListener(new EnterCancelClickListener(this, timeId));
		//open
		if(myOnlineItem.openType == 1 && myOnlineItem.cancelType == 2) {
			// Order matters: openType 1 together with cancelType 2 is tested first and disables
			// the button. openType 0 opens, passing 1. Every other combination stays enabled and
			// joins, passing 0. For example, openType 2 with cancelType 2 fails both tests and
			// reaches the join branch.
			viewHolder.openButton.setBackgroundColor(0xFFB5B5B6);
			// No listener is set here; because the button is disabled, none fires.
			viewHolder.openButton.setEnabled(false);
		} else if(myOnlineItem.openType == 0) {
			viewHolder.openButton.setBackgroundColor(0xFF0090D3);
			viewHolder.openButton.setEnabled(true);
			viewHolder.openButton.setOnClickListener(new EnterOpenClickListener(this, pptShowUrl, timeId));
		} else {
			viewHolder.openButton.setBackgroundColor(0xFFB5B5B6);
			viewHolder.openButton.setEnabled(true);
			viewHolder.openButton.setOnClickListener(new EnterJoinClickListener(this, pptShowUrl, timeId));
		}
		//invite button显示
		if(myOnlineItem.inviteType == 0) {
			// inviteType 0 enables invite; any other value disables it.
			viewHolder.inviteButton.setBackgroundColor(0xFF0090D3);
			viewHolder.inviteButton.setEnabled(true);
		} else {
			viewHolder.inviteButton.setBackgroundColor(0xFFB5B5B6);
			viewHolder.inviteButton.setEnabled(false);
		}
		viewHolder.inviteButton.setOnClickListener(new EnterInviteClickListener(this, timeId));
			
		
		return convertView;
	}
	
	/**
	 * Caches one row's divider, three text fields and three buttons; stored as the row's tag.
	 */
	private class EnterViewHolder {
		private ImageView dividerLine;
		private TextView date;
		private TextView timePeriod;
		private TextView title;
		private TextView cancelButton;
		private TextView openButton;
		private TextView inviteButton;
	}

}
