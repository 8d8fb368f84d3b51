/*
 * Binds ResearchInfo items to list rows showing a title, a creation time and a thumbnail loaded by
 * Universal Image Loader. Rows are recycled through a view holder stored as each row's tag. The
 * activity replaces the list with setItems and then notifies the adapter.
 */
package com.dravonex.android.cdm.model.research.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dravonex.android.cdm.R;
import com.dravonex.android.cdm.common.util.ObjectUtils;
import com.dravonex.android.cdm.model.research.bean.ResearchInfo;

import java.util.List;

public class MainListAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<ResearchInfo> items;
	
	/**
	 * Assigned again in the constructor, with the same singleton instance.
	 */
	private  ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions displayOptions;
	
	public MainListAdapter(Context context, List<ResearchInfo> items) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.items = items;
		
		imageLoader = ImageLoader.getInstance();
		// Images are cached in memory and on disk and decoded as RGB_565, two bytes per pixel. One
		// placeholder drawable serves while loading, for an empty address and on failure.
		displayOptions = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.showImageOnLoading(R.drawable.edu_chakankejian)
		.showImageForEmptyUri(R.drawable.edu_chakankejian).showImageOnFail(R.drawable.edu_chakankejian)
		.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	public void setItems(List<ResearchInfo> items) {
		// Keeps the given list reference itself. The caller must call notifyDataSetChanged
		// afterwards, as the activity does.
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
		// The position doubles as the id, so ids shift when rows are cleared or inserted.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MainListViewHolder holder;
		
		// A recycled row already carries its holder in its tag, so findViewById runs only when a
		// row is first inflated.
		if (convertView != null) {
			holder = (MainListViewHolder) convertView.getTag();
		} else {
			convertView = inflater.inflate(R.layout.main_list_item, parent, false);
			holder = new MainListViewHolder();
			holder.titleView = (TextView) convertView.findViewById(R.id.info_group_title_tv);
			holder.timeView = (TextView) convertView.findViewById(R.id.created_at);
			holder.thumbView = (ImageView) convertView.findViewById(R.id.info_thumb);
			
			convertView.setTag(holder);
		}
		
		ResearchInfo item = items.get(position);
		if (item != null) {
			holder.titleView.setText(item.title);
			holder.timeView.setText(item.createdAt);
			// An empty thumb skips displayImage, so the thumbnail view is not updated for that
			// row.
			if (!ObjectUtils.isEmpty(item.thumb)) {
				imageLoader.displayImage(item.thumb, holder.thumbView ,displayOptions);	
			}
		}
		
		return convertView;
	}
	
	static class MainListViewHolder {
		private TextView titleView;
		private TextView timeView;
		private ImageView thumbView;
	}

}
