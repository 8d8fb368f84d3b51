/*
 * Lists the user's courses for one of two categories, starting with category 1. onCreate builds
 * the views, binds a MyCourseAdapter to the courses list, and runs CourseListTask. That task shows
 * the progress bar, fetches myList(category) off the main thread, and on success highlights the
 * tab matching category. It then replaces the list contents with a CourseItem for each JSON
 * element and notifies the adapter. The tab and item listeners receive this activity.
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
import com.dravonex.android.cdm.model.education.adapter.MyCourseAdapter;
import com.dravonex.android.cdm.model.education.bean.CourseItem;
import com.dravonex.android.cdm.model.education.service.EducationService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 我的课件页面
 */
public class MyCourseListActivity extends BaseActivity {
	// Service
	private EducationService educationService;

	// 请求处理
	CourseListTask courseListTask;

	// 控件定义
	private TextView heartText;
	private LinearLayout heartLayout;
	private ImageView heartIcon;
	private TextView nerveText;
	private LinearLayout nerveLayout;
	private ImageView nerveIcon;

	// 控件控制
	int category = 1;

	// 列表相关定义和控制
	private PullToRefreshListView courseList;
	/**
	 * The task clears and refills this same list, then notifies the adapter that was built on it.
	 */
	List<CourseItem> courses;
	private MyCourseAdapter courseAdapter;
	private ProgressBar progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edu_my_course_list);
		educationService = new EducationService();
		initViews();

		courseListTask = new CourseListTask();
		courseListTask.execute();
	}

	/**
	 * 初始化界面
	 */
	private void initViews() {
		// 头部
		setupHeaderLeft();
		setHeaderTitle("我的课程");

		// 初始化控件
		heartLayout = (LinearLayout) findViewById(R.id.heart);
		heartText = (TextView) findViewById(R.id.heart_txt);
		heartIcon = (ImageView) findViewById(R.id.heart_img);
		nerveLayout = (LinearLayout) findViewById(R.id.nerve);
		nerveText = (TextView) findViewById(R.id.nerve_txt);
		nerveIcon = (ImageView) findViewById(R.id.nerve_img);

		// 初始化列表控件
		courseList = (PullToRefreshListView) findViewById(R.id.list);
		progressBar = (ProgressBar) findViewById(R.id.pb_list_dataload);
		courses = new ArrayList<CourseItem>();
		courseAdapter = new MyCourseAdapter(this, courses);
		courseList.bindAdapter(courseAdapter);

		// 监听
		heartLayout.setOnClickListener(new MyCourseHeartClickListener(this));
		nerveLayout.setOnClickListener(new MyCourseNerveClickListener(this));
		courseList.setOnItemClickListener(new MyCourseItemClickListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A cancelled task skips onPostExecute, so views are not updated after destroy.
		if (courseListTask != null && courseListTask.getStatus() != AsyncTask.Status.FINISHED) {
			courseListTask.cancel(true);
			courseListTask = null;
		}
	}

	// 课程列表请求
	class CourseListTask extends AsyncTask<Object, Object, ApiResult> {

		@Override
		protected ApiResult doInBackground(Object... params) {
			ApiResult result;
			try {
				int netType = DeviceInfoHelper.getNetworkType(context);
				if (netType == 0) {
					result = ApiResult.networkUnavailable();
				} else {
					result = educationService.myList(category);
				}
			} catch (Exception e) {
				result = ApiResult.serverError();
			}
			return result;
		}

		@Override
		protected void onPostExecute(ApiResult result) {
			applyCourses(result);
		}

		protected void applyCourses(ApiResult result) {
			// Hidden first, so the spinner disappears on failure and on exceptions as well.
			progressBar.setVisibility(View.GONE);

			try {
				if (result.success) {
					if (category == 1) {
						// Tabs are recolored only on success, so a failed load keeps the previous
						// highlight and list; the 0xff alpha byte makes both colors opaque.
						heartText.setTextColor(0xff0090d3);
						heartIcon.setBackgroundColor(0xff0090d3);
						nerveText.setTextColor(0xffcccccc);
						nerveIcon.setBackgroundColor(0xffcccccc);
					} else {
						heartText.setTextColor(0xffcccccc);
						heartIcon.setBackgroundColor(0xffcccccc);
						nerveText.setTextColor(0xff0090d3);
						nerveIcon.setBackgroundColor(0xff0090d3);
					}

					// Cleared before refilling, so a reload replaces the list instead of
					// appending; each JSON element becomes one CourseItem in server order.
					courses.clear();
					JSONArray data = result.dataList;
					for (int i = 0; i < data.length(); i++) {
						CourseItem item = new CourseItem(data.getJSONObject(i));
						courses.add(item);
					}
					courseAdapter.notifyDataSetChanged();
				} else {
					if (result.hasMessage()) {
						showToast(result.message);
					} else {
						// When the failure carries no message, a generic slow-network toast is
						// shown instead.
						showToast("网络缓慢，请稍后再试！");
					}
				}
			} catch (Exception e) {

			}
		}

		@Override
		protected void onPreExecute() {
			// Runs on the main thread before the request starts, so the spinner is visible for the
			// whole fetch.
			progressBar.setVisibility(View.VISIBLE);
		}
	}

}
