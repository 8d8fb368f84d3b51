/*
 * Shows the page images of one courseware, chosen by the integer "id" extra, in a swipeable
 * ViewPager. onCreate reads the id, binds the views and starts LoadImagesTask. Its doInBackground
 * calls loadImages, and its onPostExecute passes the ApiResult to showResult on the UI thread. The
 * images list is shared with ImageListPagerAdapter, so showResult refills it and notifies the
 * pager. An unfinished task is cancelled in onDestroy.
 */
package com.dravonex.android.cdm.model.education.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ProgressBar;

import com.dravonex.android.cdm.R;
import com.dravonex.android.cdm.common.base.BaseActivity;
import com.dravonex.android.cdm.common.result.ApiResult;
import com.dravonex.android.cdm.common.util.DeviceInfoHelper;
import com.dravonex.android.cdm.model.education.adapter.ImageListPagerAdapter;
import com.dravonex.android.cdm.model.education.service.EducationService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class CoursewareShowActivity extends BaseActivity
{
	private int courseId;
	private List<String> images;		
	private ViewPager viewPager;
	private ProgressBar progressBar;
	private ImageListPagerAdapter pagerAdapter;	
	private EducationService api;
	private LoadImagesTask loadTask;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_courseware_show);		
		// A missing "id" extra yields 0, which is still sent to the service.
		this.courseId = getIntent().getIntExtra("id", 0);
		this.api = new EducationService();	
		initViews();
		loadTask = new LoadImagesTask();
		loadTask.execute();
	}
	
	private void initViews()
	{
		setupHeaderLeft();
		setHeaderTitle("PPT");
		
		this.progressBar = ((ProgressBar) findViewById(R.id.pb_list_dataload));
		this.viewPager = (ViewPager) findViewById(R.id.view_pager);

		this.images = new ArrayList<String>();
		this.pagerAdapter = new ImageListPagerAdapter(this, this.images);
		// The adapter starts out with the empty shared list, so the pager shows no pages until
		// showResult fills it.
		this.viewPager.setAdapter(this.pagerAdapter);		
	}
	
	protected void onDestroy()
	{
		super.onDestroy();
		if ((loadTask != null) && (loadTask.getStatus() != AsyncTask.Status.FINISHED))
		{
			// A cancelled AsyncTask does not call onPostExecute, so showResult cannot run against
			// a destroyed activity.
			loadTask.cancel(true);
			loadTask = null;
		}
	}
	
	class LoadImagesTask extends AsyncTask<Object, Object, Object>
	{
		LoadImagesTask()
		{}

		protected Object doInBackground(Object... params)
		{
			return CoursewareShowActivity.this.loadImages(params);
		}

		protected void onPostExecute(Object result)
		{
			CoursewareShowActivity.this.showResult((ApiResult) result);
		}

		protected void onPreExecute()
		{
			CoursewareShowActivity.this.progressBar.setVisibility(View.VISIBLE);
		}
	}

	protected ApiResult loadImages(Object... nothing)
	{
		ApiResult result;
		try
		{
			// The same offline check as the list screen: a network type of 0 returns a
			// network-unavailable result without a request.
			if (DeviceInfoHelper.getNetworkType(context) == 0)
				return ApiResult.networkUnavailable();
			return this.api.showCourseware(this.courseId);
		}
		catch (Exception e)
		{
			// Any exception, checked or not, is turned into a server-error result.
			result = ApiResult.serverError();
		}
		return result;
	}

	protected void showResult(ApiResult result)
	{
		this.progressBar.setVisibility(View.GONE);
		try
		{
			if (result.success)
			{
				// Cleared first so a new result replaces the pages instead of appending to them.
				this.images.clear();
				JSONArray imageUrls = result.detail.optJSONArray("images");				
				for (int i = 0; i < imageUrls.length(); i++) {
					this.images.add(imageUrls.getString(i));
				}
				// images is the list the adapter already holds, so setImages only re-points it;
				// the notify call is what makes the pager rebuild. Example: three URLs under
				// "images" give getCount 3 and three pages.
				this.pagerAdapter.setImages(this.images);
				this.pagerAdapter.notifyDataSetChanged();

			}
			else if (result.hasMessage())
			{
				showToast(result.message);
			}
		}
		catch (Exception e)
		{}
	}
}
