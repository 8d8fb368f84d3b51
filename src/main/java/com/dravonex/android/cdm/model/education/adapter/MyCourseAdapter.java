/*
 * Binds CourseItem entries to rows showing a thumbnail, a title, a creation time and a
 * review-state badge. It holds the caller's list by reference, treats a null list as empty, and
 * reuses rows through a view holder kept in each row's tag. The badge's text, text colour and
 * background drawable are chosen together from the item's type.
 */
package com.dravonex.android.cdm.model.education.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dravonex.android.cdm.R;
import com.dravonex.android.cdm.model.education.bean.CourseItem;

import java.util.List;

public class MyCourseAdapter extends BaseAdapter
{
	private Context context;
	private List<CourseItem> items;
	private LayoutInflater inflater;
	ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions displayOptions;

	public MyCourseAdapter(Context context, List<CourseItem> items)
	{
		this.context = context;
		this.items = items;
		this.inflater = LayoutInflater.from(this.context);
		this.displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
	}

	public int getCount()
	{
		// A null list gives zero rows, so getView is never asked for one.
		return this.items == null ? 0 : this.items.size();
	}

	public Object getItem(int position)
	{
		return this.items == null ? null : this.items.get(position);
	}

	public long getItemId(int position)
	{
		// The row id is the position, so ids shift when items are inserted or removed.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		View rowView = convertView;
		MyCourseViewHolder holder = null;
		if (rowView == null)
		{
			holder = new MyCourseViewHolder();

			rowView = this.inflater.inflate(R.layout.edu_mycourse_item, parent, false);
			holder.thumb = ((ImageView) rowView.findViewById(R.id.thumb));
			holder.title = ((TextView) rowView.findViewById(R.id.title));
			holder.createdAt = ((TextView) rowView.findViewById(R.id.created_at));
			holder.type = ((TextView) rowView.findViewById(R.id.type));
			// The holder is stored on the row so that recycled views skip the lookups.
			rowView.setTag(holder);
		}
		else
		{
			holder = (MyCourseViewHolder) rowView.getTag();
		}
		// All fields are rewritten on each call, because a recycled row keeps the previous item's
		// content.
		imageLoader.displayImage(this.items.get(position).thumb, holder.thumb, displayOptions);
		holder.title.setText(this.items.get(position).title);
		holder.createdAt.setText(this.items.get(position).createdAt);
		// review state: 0 = pending, 1 = approved, anything else = rejected
		if(this.items.get(position).type == 0) {
			// Every branch sets text, colour and background together, so no part of an old badge
			// carries over to a recycled row.
			holder.type.setText("审核中");
			holder.type.setTextColor(0xff95c466);
			holder.type.setBackgroundResource(R.drawable.edu_mycourse_no_result);
		} else if (this.items.get(position).type == 1) {
			holder.type.setText("审核通过");
			holder.type.setTextColor(0xff0090d3);
			holder.type.setBackgroundResource(R.drawable.edu_mycourse_success);
		}else{
			// Example: type 2 and type -1 both land here, because only 0 and 1 have their own
			// branches.
			holder.type.setText("未通过");
			holder.type.setTextColor(0xffc8132e);
			holder.type.setBackgroundResource(R.drawable.offline_apply_flag);
		}

		return rowView;
	}

	private class MyCourseViewHolder
	{
		private ImageView thumb;
		private TextView title;
		private TextView createdAt;
		private TextView type;
	}
}
