/*
 * Shows the names of a CodeItem list in an AdapterView, inflating one area_item row per entry and
 * reusing recycled rows through a view holder stored as the row tag. A null list counts as empty
 * for getCount and getItem. The list is kept by reference, so changes to it appear after
 * notifyDataSetChanged.
 */
package com.dravonex.android.cdm.model.login.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dravonex.android.cdm.R;
import com.dravonex.android.cdm.model.login.bean.CodeItem;

import java.util.List;

public class AreaAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<CodeItem> areas;
	private Context context;

	public AreaAdapter(Context context, List<CodeItem> areas) {
		this.context = context;
		this.areas = areas;
		this.inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return areas == null ? 0 : areas.size();
	}

	@Override
	public Object getItem(int position) {
		return areas == null ? null : areas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Position doubles as the id, so ids shift when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AreaViewHolder holder = null;

		if (convertView == null) {
			holder = new AreaViewHolder();
			// Passing parent with false uses its layout params without attaching the row, because
			// the AdapterView attaches it itself.
			convertView = inflater.inflate(R.layout.area_item, parent, false);
			holder.nameView = (TextView) convertView.findViewById(R.id.area_name);
			convertView.setTag(holder);
		} else {
			// A recycled row already carries the holder set when it was inflated, so findViewById
			// runs once per row.
			holder = (AreaViewHolder) convertView.getTag();
		}
		holder.nameView.setText(areas.get(position).getName());
		return convertView;
	}

	private class AreaViewHolder {
		private TextView nameView;
	}
}
