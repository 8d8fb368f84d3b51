/*
 * Binds ApplyRecord items to list rows showing the apply name, the creation time and a colored
 * review-status label. Rows reuse a view holder kept in the row's tag. The list shown is whatever
 * was last passed to the constructor or to setItems.
 */
package com.dravonex.android.cdm.model.research.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dravonex.android.cdm.R;
import com.dravonex.android.cdm.model.research.bean.ApplyRecord;

import java.util.List;

public class ResearchAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<ApplyRecord> items;
	
	public ResearchAdapter(Context context, List<ApplyRecord> items) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.items = items;
	}

	public void setItems(List<ApplyRecord> items) {
		// Stores the reference as given, so the caller must notify the adapter afterwards.
		this.items = items;
	}
	
	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items == null ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change when rows are inserted or cleared.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ResearchViewHolder holder;
		
		// Recycled rows reuse the holder from the tag. New rows are inflated without attaching and
		// are tagged once.
		if (convertView != null) {
			holder = (ResearchViewHolder) convertView.getTag();
		} else {
			convertView = inflater.inflate(R.layout.reserch_list_item, parent, false);
			holder = new ResearchViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.research_apply_name_tv);
			holder.timeView = (TextView) convertView.findViewById(R.id.research_created_at_tv);
			holder.statusView = (TextView) convertView.findViewById(R.id.research_apply_type_tv);
			convertView.setTag(holder);
		}
		
		ApplyRecord item = items.get(position);
		if (item != null) {
			holder.nameView.setText(item.applyName);
			holder.timeView.setText(item.createdAt);
		
			// Status is compared as a string. "0", "1" and "2" each set their own color and label;
			// any other value, including null, sets neither.
			if("0".equals(item.status)){
				holder.statusView.setTextColor(Color.parseColor("#80c269"));
				holder.statusView.setText("未审核");
			}else if("1".equals(item.status)){
				holder.statusView.setTextColor(Color.parseColor("#0090D3"));
				holder.statusView.setText("审核通过");
			}else if("2".equals(item.status)){
				holder.statusView.setTextColor(Color.parseColor("#ff0000"));
				holder.statusView.setText("审核不通过");
			}
		}
		
		return convertView;
	}
	
	static class ResearchViewHolder {
		private TextView nameView;
		private TextView timeView;
		private TextView statusView;
	}

}
