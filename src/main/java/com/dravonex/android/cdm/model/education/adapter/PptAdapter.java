/*
 * Binds PptInfo items to rows of an image, a title and a time, with the image loaded by Universal
 * Image Loader using memory and disk caching. The caller's list is held by reference, so the owner
 * changes it and then calls notifyDataSetChanged. Rows are reused through a view holder kept in
 * each row's tag.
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
import com.dravonex.android.cdm.model.education.bean.PptInfo;

import java.util.List;

public class PptAdapter extends BaseAdapter
{
	private Context context;
	private LayoutInflater inflater;
	private List<PptInfo> items;
	ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions displayOptions;

	private class PptViewHolder
	{
		private ImageView image;
		private TextView title;
		private TextView time;
	}

	public PptAdapter(Context context, List<PptInfo> items)
	{
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		this.displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
	}

	public int getCount()
	{
		return this.items.size();
	}

	public PptInfo getItemAt(int position)
	{
		// Throws IndexOutOfBoundsException for a position outside 0 to size minus 1.
		return this.items.get(position);
	}

	public Object getItem(int position)
	{
		return getItemAt(position);
	}

	public long getItemId(int position)
	{
		// The row id comes from the item's id field, so it follows the data rather than the
		// position.
		return getItemAt(position).id;
	}

	public View getView(final int position, View convertView, ViewGroup parent)
	{
		View rowView = convertView;
		PptViewHolder holder = null;
		if (rowView == null)
		{
			holder = new PptViewHolder();
			rowView = this.inflater.inflate(R.layout.edu_ppt_item, parent, false);
			holder.image = ((ImageView) rowView.findViewById(R.id.item_image));
			holder.title = ((TextView) rowView.findViewById(R.id.item_title));
			holder.time = ((TextView) rowView.findViewById(R.id.item_time));
			// Saving the holder lets recycled rows skip findViewById.
			rowView.setTag(holder);
		}
		else
		{
			holder = (PptViewHolder) rowView.getTag();
		}
		// Image, title and time are all reset on every call, since a recycled row still holds the
		// last item's values.
		imageLoader.displayImage(this.items.get(position).pptThumb, holder.image, displayOptions);
		holder.title.setText(this.items.get(position).pptTitle);
		holder.time.setText(this.items.get(position).createdAt);
		return rowView;
	}
}
