/*
 * Binds EducationItem entries to video list rows with a thumbnail, a title, a creation time, a
 * support count and a hit count. The list can be swapped through setItems, which does not notify,
 * so the caller follows it with notifyDataSetChanged. A null list is shown as empty, and rows are
 * recycled through a view holder in each row's tag.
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
import com.dravonex.android.cdm.model.education.bean.EducationItem;

import java.util.List;

public class VideoListAdapter extends BaseAdapter
{
	private Context context;
	private List<EducationItem> items;
	private LayoutInflater inflater;
	ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions displayOptions;

	public VideoListAdapter(Context context, List<EducationItem> items)
	{
		this.context = context;
		this.items = items;
		this.inflater = LayoutInflater.from(this.context);
		this.displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
	}

	public void setItems(List<EducationItem> items)
	{
		// Only the reference is replaced; the list redraws once notifyDataSetChanged is called.
		this.items = items;
	}

	public int getCount()
	{
		return this.items == null ? 0 : this.items.size();
	}

	public Object getItem(int position)
	{
		return this.items == null ? null : this.items.get(position);
	}

	public long getItemId(int position)
	{
		// The row id is the position, so ids change when the list is swapped or reordered.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		View rowView = convertView;
		VideoViewHolder holder = null;
		if (rowView == null)
		{
			holder = new VideoViewHolder();

			rowView = this.inflater.inflate(R.layout.edu_video_list_item, parent, false);
			holder.thumb = ((ImageView) rowView.findViewById(R.id.thumb));
			holder.title = ((TextView) rowView.findViewById(R.id.title));
			holder.createdAt = ((TextView) rowView.findViewById(R.id.created_at));
			holder.support = ((TextView) rowView.findViewById(R.id.support));
			holder.hits = ((TextView) rowView.findViewById(R.id.hits));
			// The holder is stored on the row so that recycled views skip the lookups.
			rowView.setTag(holder);
		}
		else
		{
			holder = (VideoViewHolder) rowView.getTag();
		}
		// All five fields are rewritten on each call, because a recycled row keeps the previous
		// item's content.
		imageLoader.displayImage( this.items.get(position).thumb, holder.thumb, displayOptions);
		holder.title.setText(this.items.get(position).title);
		holder.createdAt.setText(this.items.get(position).createdAt);
		// The counts are appended to fixed labels by string concatenation: a supportCount of 12
		// gives "点赞:12", and hits of 305 gives "阅读量:305".
		holder.support.setText("点赞:" + this.items.get(position).supportCount);
		holder.hits.setText("阅读量:" + this.items.get(position).hits);

		return rowView;
	}

	private class VideoViewHolder
	{
		private ImageView thumb;
		private TextView title;
		private TextView createdAt;
		private TextView support;
		private TextView hits;
	}
}
