/*
 * Loads one category of courseware summaries from EducationService on a background AsyncTask and
 * shows them in a pull-to-refresh list. onCreate binds the views and then starts
 * LoadCoursewareTask. Its onPreExecute shows the progress bar, doInBackground calls
 * loadCourseware, and onPostExecute hands the ApiResult to showResult on the UI thread. The
 * coursewares list is shared by reference with CoursewareAdapter, so showResult refills it in
 * place and then notifies the adapter. onDestroy cancels an unfinished task so its result is not
 * delivered to a destroyed screen.
 */
package com.dravonex.android.cdm.model.education.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dravonex.android.cdm.R;
import com.dravonex.android.cdm.common.base.BaseActivity;
import com.dravonex.android.cdm.common.result.ApiResult;
import com.dravonex.android.cdm.common.util.DeviceInfoHelper;
import com.dravonex.android.cdm.common.view.PullToRefreshListView;
import com.dravonex.android.cdm.model.education.adapter.CoursewareAdapter;
import com.dravonex.android.cdm.model.education.bean.PptSummary;
import com.dravonex.android.cdm.model.education.service.EducationService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Lists courseware in two tabs, heart and nerve. category selects what the service loads,
 * and the tab highlight follows it.
 */
public class CoursewareActivity extends BaseActivity
{
	private LinearLayout heartLayout;
	private TextView heartText;
	private ImageView heartIcon;
	private LinearLayout nerveLayout;
	private TextView nerveText;
	private ImageView nerveIcon;
	private PullToRefreshListView listView;
	private ProgressBar progressBar;
	/**
	 * This is the same list instance the adapter reads from; assigning a new list here instead of
	 * changing this one would leave the adapter showing the old rows.
	 */
	List<PptSummary> coursewares;
	private CoursewareAdapter adapter;
	private EducationService api;
	/**
	 * Category 1 highlights the heart tab, and any other value highlights the nerve tab.
	 */
	int category = 1;
	/**
	 * Kept so onDestroy can cancel it; a task that has already finished stays referenced.
	 */
	LoadCoursewareTask loadTask;

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_courseware);
		// Must exist before the task starts, because loadCourseware uses it on the background
		// thread.
		this.api = new EducationService();
		// Views, including progressBar, have to be bound before execute, since onPreExecute
		// touches progressBar straight away on this thread.
		initViews();
		loadTask = new LoadCoursewareTask();
		loadTask.execute();
	}

	private void initViews()
	{
		setupHeaderLeft();
		setHeaderTitle("查看课件");

		this.heartLayout = ((LinearLayout) findViewById(R.id.heart));
		this.heartText = ((TextView) findViewById(R.id.heart_txt));
		this.heartIcon = ((ImageView) findViewById(R.id.heart_img));
		this.nerveLayout = ((LinearLayout) findViewById(R.id.nerve));
		this.nerveText = ((TextView) findViewById(R.id.nerve_txt));
		this.nerveIcon = ((ImageView) findViewById(R.id.nerve_img));
		this.progressBar = ((ProgressBar) findViewById(R.id.pb_list_dataload));
		this.listView = ((PullToRefreshListView) findViewById(R.id.list));
		// Created before the adapter so that both hold the same list instance.
		this.coursewares = new ArrayList<PptSummary>();
		this.adapter = new CoursewareAdapter(this, this.coursewares);
		this.listView.bindAdapter(this.adapter);

		this.heartLayout.setOnClickListener(new CoursewareHeartClickListener(this));
		this.nerveLayout.setOnClickListener(new CoursewareNerveClickListener(this));
		this.listView.setOnItemClickListener(new CoursewareItemClickListener(this));
	}

	protected void onDestroy()
	{
		super.onDestroy();
		if ((loadTask != null) && (loadTask.getStatus() != AsyncTask.Status.FINISHED))
		{
			// cancel(true) may interrupt the worker thread, and a cancelled AsyncTask skips
			// onPostExecute, so showResult never runs after destruction.
			loadTask.cancel(true);
			loadTask = null;
		}
	}

	class LoadCoursewareTask extends AsyncTask<Object, Object, Object>
	{
		LoadCoursewareTask()
		{}

		protected Object doInBackground(Object... params)
		{
			// Runs off the UI thread; the params are passed through, but loadCourseware does not
			// read them.
			return CoursewareActivity.this.loadCourseware(params);
		}

		protected void onPostExecute(Object result)
		{
			// The cast holds because doInBackground only returns what loadCourseware returns,
			// which is always an ApiResult.
			CoursewareActivity.this.showResult((ApiResult) result);
		}

		protected void onPreExecute()
		{
			CoursewareActivity.this.progressBar.setVisibility(View.VISIBLE);
		}
	}

	protected ApiResult loadCourseware(Object... nothing)
	{
		ApiResult result;
		try
		{
			// A network type of 0 returns a network-unavailable result without calling the
			// service.
			if (DeviceInfoHelper.getNetworkType(context) == 0)
				return ApiResult.networkUnavailable();
			// category is read at call time, so the value it holds when the task runs decides
			// which list is fetched.
			return this.api.listCourseware(this.category);
		}
		catch (Exception e)
		{
			// Any exception from the connectivity check or the service call, unchecked ones
			// included, becomes a server-error result rather than ending the background work with
			// a throw.
			result = ApiResult.serverError();
		}
		return result;
	}

	protected void showResult(ApiResult result)
	{
		// Hidden first so the bar goes away on success, on failure and on a parse error alike.
		this.progressBar.setVisibility(View.GONE);
		try
		{
			if (result.success)
			{
				// highlight the tab that belongs to the loaded category
				if (category == 1)
				{
					// Example: category 1 puts 0xff0090d3 on the heart text and icon and
					// 0xffcccccc on the nerve ones, and category 2 swaps them. The colours change
					// only on success, so a failed load keeps the previous highlight.
					this.heartText.setTextColor(0xff0090d3);
					this.heartIcon.setBackgroundColor(0xff0090d3);
					this.nerveText.setTextColor(0xffcccccc);
					this.nerveIcon.setBackgroundColor(0xffcccccc);
				} else {
					this.heartText.setTextColor(0xffcccccc);
					this.heartIcon.setBackgroundColor(0xffcccccc);
					this.nerveText.setTextColor(0xff0090d3);
					this.nerveIcon.setBackgroundColor(0xff0090d3);
				}

				// Cleared before refilling so a reload replaces the rows rather than appending to
				// them; an empty dataList leaves the list empty.
				coursewares.clear();
				JSONArray data = result.dataList;
				for (int i = 0; i < data.length(); i++)
				{
					// getJSONObject throws if an element is not an object, which jumps to the
					// catch below with the earlier rows already added.
					PptSummary item = new PptSummary(data.getJSONObject(i));
					coursewares.add(item);
				}

				adapter.notifyDataSetChanged();
			}
			else if (result.hasMessage())
			{
				// When the result is neither a success nor carries a message, hiding the progress
				// bar is the only visible effect.
				showToast(result.message);
			}
		}
		catch (Exception e)
		{
			// rows parsed before the bad one are shown, and the error is told
			adapter.notifyDataSetChanged();
			showToast("数据解析失败");
		}
	}
}
