/*
 * Binds ApplyResult items to list rows with order number, title, company and name, recycling rows
 * through a view holder stored in each row's tag. It keeps the list reference it is given and
 * counts zero rows for a null list.
 */
package com.dravonex.android.cdm.model.research.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dravonex.android.cdm.R;
import com.dravonex.android.cdm.model.research.bean.ApplyResult;

import java.util.List;

public class ResultListAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<ApplyResult> items;
	
	
	public ResultListAdapter(Context context, List<ApplyResult> items) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.items = items;
	}

	public void setItems(List<ApplyResult> items) {
		// The reference is kept, not copied, so notify the adapter after replacing it.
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ResultViewHolder holder;
		
		if (convertView != null) {
			// Recycled rows skip inflation and view lookups by reading the holder from the tag.
			holder = (ResultViewHolder) convertView.getTag();
		} else {
			convertView = inflater.inflate(R.layout.result_list_item, parent, false);
			holder = new ResultViewHolder();
			holder.orderView = (TextView) convertView.findViewById(R.id.result_order_number_tv);
			holder.titleView = (TextView) convertView.findViewById(R.id.result_apply_title_tv);	
			holder.companyView = (TextView) convertView.findViewById(R.id.result_apply_company_tv);
			holder.nameView = (TextView) convertView.findViewById(R.id.result_apply_name_tv);
			convertView.setTag(holder);
		}
		
		ApplyResult item = items.get(position);
		// A null element shows a fixed placeholder in the title view and leaves the other three
		// views unchanged.
		if (item != null) {
			holder.orderView.setText(item.orderNumber);
			holder.titleView.setText(item.applyTitle);
			holder.companyView.setText(item.applyCompany);
			holder.nameView.setText(item.applyName);
		}else{
			holder.titleView.setText("暂无数据");
		}
		return convertView;
	}
	
	static class ResultViewHolder {
		private TextView orderView;
		private TextView titleView;
		private TextView companyView;
		private TextView nameView;
	}

}
