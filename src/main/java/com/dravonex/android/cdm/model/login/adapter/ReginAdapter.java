/*
 * Shows the names of a HospitalItem list, using its own regin_item layout and regin_name view
 * rather than area_item. Recycled rows are reused through a holder kept in the row tag. A null
 * list counts as empty for getCount and getItem. The list is held by reference, so changes show
 * after notifyDataSetChanged.
 */
package com.dravonex.android.cdm.model.login.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dravonex.android.cdm.R;
import com.dravonex.android.cdm.model.login.bean.HospitalItem;

import java.util.List;

public class ReginAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<HospitalItem> regions;
	private Context context;

	public ReginAdapter(Context context, List<HospitalItem> regions) {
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
		// Positions serve as ids, so ids change when items shift.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ReginViewHolder holder = null;
		
		if ( convertView == null) {
			holder = new ReginViewHolder();
			// With attachToRoot false, the row gets the parent's layout params but is attached
			// later by the AdapterView.
			convertView = inflater.inflate(R.layout.regin_item, parent, false);
			holder.nameView = (TextView) convertView.findViewById(R.id.regin_name);
			convertView.setTag(holder);
		} else {
			// Reused rows carry the holder set at inflation, so their TextView is not looked up
			// again.
			holder = (ReginViewHolder)convertView.getTag();
		}
			holder.nameView.setText(regions.get(position).getName());
		return convertView;
	}
	
	private class ReginViewHolder {
		private TextView nameView;
	}
}
