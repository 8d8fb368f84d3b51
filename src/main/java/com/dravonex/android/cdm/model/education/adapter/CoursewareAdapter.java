/*
 * Binds a list of PptSummary items to list rows, each showing a thumbnail loaded by Universal
 * Image Loader, a title and a creation time. It keeps the caller's list by reference, so the owner
 * changes that list and then calls notifyDataSetChanged. getView reuses rows through a view holder
 * stored in each row's tag.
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
import com.dravonex.android.cdm.model.education.bean.PptSummary;

import java.util.List;

public class CoursewareAdapter extends BaseAdapter
{
	private Context context;
	private LayoutInflater inflater;
	private List<PptSummary> items;
	/**
	 * The process-wide Universal Image Loader singleton; displayImage needs it to have been
	 * initialised with a configuration before the first row is drawn.
	 */
	ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions displayOptions;

	private class CoursewareViewHolder
	{
		private ImageView thumb;
		private TextView title;
		private TextView createdAt;
	}

	public CoursewareAdapter(Context context, List<PptSummary> items)
	{
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		// Loaded thumbnails are cached in memory and on disk, so scrolling back to a row does not
		// fetch its image again.
		this.displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
	}

	public int getCount()
	{
		return this.items.size();
	}

	public PptSummary getItemAt(int position)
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
		// The row id is the item's own id, not its position.
		return getItemAt(position).id;
	}

	public View getView(final int position, View convertView, ViewGroup parent)
	{
		View rowView = convertView;
		CoursewareViewHolder holder = null;
		if (rowView == null)
		{
			holder = new CoursewareViewHolder();
			rowView = this.inflater.inflate(R.layout.edu_courseware_item, parent, false);
			holder.thumb = ((ImageView) rowView.findViewById(R.id.ppt_thumb));
			holder.title = ((TextView) rowView.findViewById(R.id.ppt_title));
			holder.createdAt = ((TextView) rowView.findViewById(R.id.created_at));
			// The holder is stored on the row so that a recycled convertView skips the
			// findViewById lookups.
			rowView.setTag(holder);
		}
		else
		{
			holder = (CoursewareViewHolder) rowView.getTag();
		}
		// Every field is set on each call, because a recycled row still shows the previous item's
		// values.
		imageLoader.displayImage(this.items.get(position).pptThumb, holder.thumb, displayOptions);
		holder.title.setText(this.items.get(position).pptTitle);
		holder.createdAt.setText(this.items.get(position).createdAt);
		return rowView;
	}
}
