/*
 * Feeds a ViewPager one ImageView per ImageItem, loading each imageUrl through the Universal Image
 * Loader singleton with memory and disk caching. instantiateItem creates and adds a page, and
 * destroyItem removes it. The key object for each page is the view itself, which is why
 * isViewFromObject can compare by identity.
 */
package com.dravonex.android.cdm.model.online.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dravonex.android.cdm.model.online.bean.ImageItem;

import java.util.ArrayList;
import java.util.List;

public class BannerPagerAdapter extends PagerAdapter  {
	
	private Context context;
	private List<ImageItem> banners = new ArrayList<ImageItem>();
	ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions displayOptions;
	
	public BannerPagerAdapter(Context context,List<ImageItem> banners) {
		this.context = context;
		this.banners = banners;
		displayOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.build();
	}
	
	/**
	 * Replacing the list does not notify the pager; notifyDataSetChanged must follow.
	 */
	public void setBanners(List<ImageItem> banners) {
		this.banners = banners;
	}

	@Override
	public int getCount() {
		return banners == null ? 0 : banners.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	
	@Override
    public Object instantiateItem(ViewGroup view, final int position) {
		// A new ImageView per page; displayImage fills it asynchronously using the shared cache
		// options.
		ImageView image = new ImageView(this.context);
		imageLoader.displayImage(banners.get(position).imageUrl, image,displayOptions);
        view.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup view, int position, Object object) {
        // This cast works because instantiateItem returned the ImageView itself as the page's key
        // object.
        view.removeView((View) object);
    }

}
