/*
 * Pages through a list of image URLs, creating a new ImageView for each page and loading it with
 * Universal Image Loader. setImages swaps the list without notifying, so callers follow it with
 * notifyDataSetChanged, as CoursewareShowActivity does.
 */
package com.dravonex.android.cdm.model.education.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ImageListPagerAdapter extends PagerAdapter
{
	private Context context;
	/**
	 * The constructor always overwrites this initial list with its own argument.
	 */
	private List<String> images = new ArrayList<String>();
	ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions displayOptions;

	public void setImages(List<String> images)
	{
		this.images = images;
	}

	public ImageListPagerAdapter(Context context, List<String> images)
	{
		this.context = context;
		this.images = images;
		this.displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
	}

	public int getCount()
	{
		// A null list counts as zero pages.
		return this.images == null ? 0 : this.images.size();
	}

	public boolean isViewFromObject(View view, Object object)
	{
		return view == object;
	}

	public Object instantiateItem(ViewGroup container, int position)
	{
		// Each page gets a fresh view built in code; views are not reused between pages.
		ImageView imageView = new ImageView(this.context);
		imageLoader.displayImage(this.images.get(position), imageView, displayOptions);
		container.addView(imageView);
		return imageView;
	}

	public void destroyItem(ViewGroup container, int position, Object object)
	{
		// The cast works because instantiateItem only ever returns ImageViews.
		container.removeView((View) object);
	}
}
