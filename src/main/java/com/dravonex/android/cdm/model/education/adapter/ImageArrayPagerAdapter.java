/*
 * Pages through a fixed array of image URLs, creating one ImageView per page from the image layout
 * and loading its URL with Universal Image Loader. The page object handed back to the ViewPager is
 * the ImageView itself. That is why isViewFromObject compares by identity and destroyItem removes
 * that same view.
 */
package com.dravonex.android.cdm.model.education.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dravonex.android.cdm.R;

public class ImageArrayPagerAdapter extends PagerAdapter
{
	private String[] imageUrls;
	private Context context;
	private LayoutInflater inflater;
	ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions displayOptions;

	public ImageArrayPagerAdapter(String[] imageUrls, Context context)
	{
		this.imageUrls = imageUrls;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
	}

	public Object instantiateItem(ViewGroup view, int position)
	{
		// Inflated without a parent; the view found by R.id.img is the one added to the pager
		// container.
		ImageView imgView = (ImageView) this.inflater.inflate(R.layout.image, null).findViewById(R.id.img);
		view.addView(imgView);
		// position indexes the array directly and is valid from 0 to length minus 1.
		imageLoader.displayImage(this.imageUrls[position], imgView, displayOptions);
		return imgView;
	}

	public int getCount()
	{
		return this.imageUrls.length;
	}

	public boolean isViewFromObject(View view, Object object)
	{
		return view == object;
	}

	public void destroyItem(ViewGroup container, int position, Object object)
	{
		// Objects that are not ImageViews are left in the container.
		if (object instanceof ImageView)
			container.removeView((ImageView) object);
	}
}
