/*
 * Shows the names of a ProvinceItem list using the same area_item row layout as AreaAdapter.
 * Recycled rows are reused through a view holder kept in the row tag. A null list counts as empty
 * for getCount and getItem. The list is held by reference, so edits to it appear after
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
import com.dravonex.android.cdm.model.login.bean.ProvinceItem;

import java.util.List;

public class AreaListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<ProvinceItem> regions;
	private Context context;

	public AreaListAdapter(Context context, List<ProvinceItem> regions) {
		this.context = context;
		this.regions = regions;
		this.inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return regions == null ? 0 : regions.size();
	}

	@Override
	public Object getItem(int position) {
		return regions == null ? null : regions.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Position serves as the id, so ids are not stable when items are added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AreaListViewHolder holder = null;

		if (convertView == null) {
			holder = new AreaListViewHolder();
			// Inflating with attachToRoot false gives the row the parent's layout params and
			// leaves attaching to the AdapterView.
			convertView = inflater.inflate(R.layout.area_item, parent, false);
			holder.nameView = (TextView) convertView.findViewById(R.id.area_name);
			convertView.setTag(holder);
		} else {
			// The tag set on first inflation holds the cached TextView, which saves a lookup on
			// every bind.
			holder = (AreaListViewHolder) convertView.getTag();
		}
		holder.nameView.setText(regions.get(position).getName());
		return convertView;
	}

	private class AreaListViewHolder {
		private TextView nameView;
	}
}
