/*
 * Shows the names of a DepartmentItem list in area_item rows, reusing recycled rows through a view
 * holder kept as the row tag. A null list counts as empty for getCount and getItem. The list is
 * stored by reference, so edits show after notifyDataSetChanged.
 */
package com.dravonex.android.cdm.model.login.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dravonex.android.cdm.R;
import com.dravonex.android.cdm.model.login.bean.DepartmentItem;

import java.util.List;

public class AreaSimpleAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<DepartmentItem> items;
	private Context context;

	public AreaSimpleAdapter(Context context, List<DepartmentItem> items) {
		this.context = context;
		this.items = items;
		this.inflater = LayoutInflater.from(this.context);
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
		// Ids equal positions and change whenever the list content moves.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AreaSimpleViewHolder holder = null;

		if (convertView == null) {
			holder = new AreaSimpleViewHolder();
			// attachToRoot false lets the row take the parent's layout params, while the
			// AdapterView does the attaching itself.
			convertView = inflater.inflate(R.layout.area_item, parent, false);
			holder.nameView = (TextView) convertView.findViewById(R.id.area_name);
			convertView.setTag(holder);
		} else {
			// The holder stored on first inflation already holds the name TextView, so the lookup
			// is skipped for reused rows.
			holder = (AreaSimpleViewHolder) convertView.getTag();
		}
		holder.nameView.setText(items.get(position).getName());
		return convertView;
	}

	private class AreaSimpleViewHolder {
		private TextView nameView;
	}
}
