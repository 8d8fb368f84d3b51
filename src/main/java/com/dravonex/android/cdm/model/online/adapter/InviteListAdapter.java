/*
 * Shows OnlineInvite rows with a doctor name, hospital, an ignore button, an agree button and an
 * ignored note. Each bind sets the buttons from ignoreFlag and agreeFlag. It then attaches the
 * ignore and agree listeners, which pass (onlineTimeId, speakerId) to the two package-visible
 * callbacks. setItems replaces the list without notifying, so notifyDataSetChanged must follow.
 */
package com.dravonex.android.cdm.model.online.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dravonex.android.cdm.R;
import com.dravonex.android.cdm.model.online.bean.OnlineInvite;
import com.dravonex.android.cdm.model.online.callback.IntPairCallback;

import java.util.List;

public class InviteListAdapter extends BaseAdapter {
	private List<OnlineInvite> invites;
	private LayoutInflater inflater;
	private Context context;
	IntPairCallback ignoreListener;
	IntPairCallback agreeListener;
	
	public InviteListAdapter(Context context,List<OnlineInvite> invites,IntPairCallback ignoreListener,IntPairCallback agreeListener) {
		this.context = context;
		this.invites = invites;
		this.inflater = LayoutInflater.from(this.context);
		this.ignoreListener = ignoreListener;
		this.agreeListener = agreeListener;
	}
	
	public void setItems(List<OnlineInvite> invites) {
		this.invites = invites;
	}
	
	@Override
	public int getCount() {
		// A null list yields no rows.
		return invites == null ? 0 : invites.size();
	}

	@Override
	public Object getItem(int position) {
		return invites == null ? null : invites.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		InviteViewHolder viewHolder;
        // Inflate only when nothing is recycled; otherwise reuse the holder from the tag.
        if(convertView == null) {
        	viewHolder = new InviteViewHolder();
        	convertView = inflater.inflate(R.layout.person_online_invite_item, parent, false);
        	viewHolder.ignoreButton = (TextView) convertView.findViewById(R.id.ignore);
        	viewHolder.agreeButton = (TextView) convertView.findViewById(R.id.agree);
        	viewHolder.ignoreText = (TextView) convertView.findViewById(R.id.ignore_txt);
            viewHolder.doctorName = (TextView) convertView.findViewById(R.id.doc_name);
            viewHolder.hospital = (TextView) convertView.findViewById(R.id.doc_hospital);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (InviteViewHolder) convertView.getTag();
        }
        
        OnlineInvite invite = invites.get(position);
        viewHolder.hospital.setText(invite.hospital);
		viewHolder.doctorName.setText(invite.doctorName);
		final int speakerId = invite.speakerId;
		final int onlineTimeId = invite.onlineTimeId;
		
		// ignoreFlag 0 makes ignore live and hides the ignored note; otherwise the button is
		// disabled and the note shown. Both change together, so a recycled row never mixes the two
		// states.
		if(invite.ignoreFlag == 0) {
			viewHolder.ignoreButton.setBackgroundColor(0xFF75B437);
			viewHolder.ignoreButton.setEnabled(true);
			viewHolder.ignoreText.setVisibility(View.GONE);
		} else {
			viewHolder.ignoreButton.setBackgroundColor(0xFFB5B5B6);
			viewHolder.ignoreButton.setEnabled(false);
			viewHolder.ignoreText.setVisibility(View.VISIBLE);
		}
		// Attached in every state; a disabled button does not fire it.
		viewHolder.ignoreButton.setOnClickListener(new InviteIgnoreClickListener(this, onlineTimeId, speakerId));
		// agreeFlag is checked separately from ignoreFlag, so a row can have ignore disabled while
		// agree stays enabled.
		if(invite.agreeFlag == 0) {
			viewHolder.agreeButton.setBackgroundColor(0xFFC8132E);
			viewHolder.agreeButton.setEnabled(true);
		} else {
			viewHolder.agreeButton.setBackgroundColor(0xFFB5B5B6);
			viewHolder.agreeButton.setEnabled(false);
		}
		viewHolder.agreeButton.setOnClickListener(new InviteAgreeClickListener(this, onlineTimeId, speakerId));
		
		return convertView;
	}
	
	/**
	 * Caches one row's two buttons, note and two text fields; stored as the row's tag.
	 */
	private class InviteViewHolder {
		private TextView ignoreButton;
		private TextView agreeButton;
		private TextView ignoreText;
		private TextView doctorName;
		private TextView hospital;
	}

}
