/*
 * Shows a paged list of education videos with three category tabs, search, pull-to-refresh and
 * load-more. Each load is a VideoMuchListTask whose mode string decides how it starts and
 * finishes. load_first and load_pull_refresh reset page to 1 and rebuild videoList, while
 * load_more appends to it. page and tabType live on the activity and are shared by every task and
 * by the tab, refresh and load-more listeners. Those listeners cancel the running task before
 * starting a new one.
 */
package com.dravonex.android.cdm.model.education.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dravonex.android.cdm.R;
import com.dravonex.android.cdm.common.base.BaseActivity;
import com.dravonex.android.cdm.common.result.ApiResult;
import com.dravonex.android.cdm.common.util.DeviceInfoHelper;
import com.dravonex.android.cdm.common.view.PullToRefreshListView;
import com.dravonex.android.cdm.model.education.adapter.VideoListAdapter;
import com.dravonex.android.cdm.model.education.bean.EducationItem;
import com.dravonex.android.cdm.model.education.service.EducationService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class VideoMuchListActivity extends BaseActivity {
	private ImageView headerRight;
	private TextView allTab;
	private TextView heartTab;
	private TextView nerveTab;
	private TextView searchButton;
	private ProgressBar progressBar;
	private PullToRefreshListView listView;

	private EducationService dataService;
	private VideoListAdapter adapter;

	/**
	 * Replaced by each listener that starts a load; onCreate starts the first one, and onDestroy
	 * cancels it if unfinished.
	 */
	VideoMuchListTask listTask;
	
	LinearLayout searchHeader;
	LinearLayout searchBox;
	EditText searchInput;
	List<EducationItem> videoList;
	private LinearLayout footerView;
	
	/**
	 * The next page to request. It starts at 1, is reset by load_first and load_pull_refresh, and
	 * grows by one after each non-empty page.
	 */
	int page = 1;
	/**
	 * Set to 0, 1 or 2 by the All, Heart and Nerve tab listeners; it is sent to listEducation and
	 * picks the highlighted tab.
	 */
	int tabType = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edu_video_much_list);
		dataService = new EducationService();
		initViews();
		listTask = new VideoMuchListTask("load_first", "");
		listTask.execute();
	}
	
	private void initViews() {
		setupHeaderLeft();
		setHeaderTitle("精彩内容");
		headerRight = (ImageView) findViewById(R.id.app_header_right);
		headerRight.setVisibility(View.VISIBLE);
		
		searchHeader = (LinearLayout)findViewById(R.id.search_header);
		searchBox = (LinearLayout) findViewById(R.id.search);
		searchInput = (EditText) findViewById(R.id.search_txt);
		searchButton = (TextView) findViewById(R.id.search_btn);
		progressBar = (ProgressBar) findViewById(R.id.pb_list_dataload);
		allTab = (TextView) findViewById(R.id.all);
		heartTab = (TextView) findViewById(R.id.heart);
		nerveTab = (TextView) findViewById(R.id.nerve);
		listView = (PullToRefreshListView) findViewById(R.id.list);
		// 自定义View用作加载更多item，这里直接写在layout/listview_footer.xml
		footerView = (LinearLayout) LayoutInflater.from(this).inflate(
						R.layout.listview_footer, listView, false);
		footerView.setEnabled(false);
		footerView.setClickable(false);		
		videoList = new ArrayList<EducationItem>();
		adapter = new VideoListAdapter(this, videoList);
		
		listView.bindAdapter(adapter);
		// 事件绑定
		headerRight.setOnClickListener(new VideoMuchToggleSearchListener(this));

		searchButton.setOnClickListener(new VideoMuchSearchClickListener(this));
		listView.setOnItemClickListener(new VideoMuchItemClickListener(this));
		// tab 切换
		allTab.setOnClickListener(new AllTabClickListener(this));
		heartTab.setOnClickListener(new HeartTabClickListener(this));
		nerveTab.setOnClickListener(new NerveTabClickListener(this));
		// 分页
		listView.setOnRefreshListener(new VideoMuchPullRefreshListener(this));
		listView.setOnLoadMoreListener(new VideoMuchLoadMoreListener(this));
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(listTask != null && listTask.getStatus() != AsyncTask.Status.FINISHED){
			listTask.cancel(true);
			listTask = null;
		}
	}

	class VideoMuchListTask extends AsyncTask<Object, Void, ApiResult> {
		private String mode;
		private String keyword;
		VideoMuchListTask(String mode, String keyword) {
			this.mode = mode;
			this.keyword = keyword;
		}
		@Override
		protected void onPreExecute() {
			// onPreExecute runs on the UI thread before doInBackground, so a page reset here is in
			// place when loadVideos reads page.
			if ("load_first".equals(mode)) {
				progressBar.setVisibility(View.VISIBLE);
				page = 1;
			} else if ("load_pull_refresh".equals(mode)) {
				progressBar.setVisibility(View.GONE);
				page =1;
			} else if ("load_more".equals(mode)){
				progressBar.setVisibility(View.GONE);
				footerView.setVisibility(View.VISIBLE);
			}
		}

		@Override
		protected ApiResult doInBackground(Object... params) {
			return loadVideos(params);
		}

		@Override
		protected void onPostExecute(ApiResult result) {
			showVideos(result);
		}

		protected ApiResult loadVideos(Object... params) {
			try {
				int networkType = DeviceInfoHelper
						.getNetworkType(context);
				if (networkType == 0) {
					return ApiResult.networkUnavailable();
				} else {
					// The 10 matches the check in showVideos, where a page of fewer than 10 items
					// removes the footer.
					return dataService.listEducation(tabType, page, 10, keyword, "");
				}
			} catch (Exception e) {
				return ApiResult.serverError();
			}
		}

		protected void showVideos(ApiResult result) {
			if ("load_first".equals(mode)) {
				progressBar.setVisibility(View.GONE);
			} else if ("load_more".equals(mode)) {
				listView.removeFooterView(footerView);
			} else if ("load_pull_refresh".equals(mode)) {
				listView.onRefreshComplete();
			}
			try {
				// Dropping the list makes the code below start a new one, so first and refresh
				// loads replace the items while load_more appends.
				if ("load_first".equals(mode) || "load_pull_refresh".equals(mode)) {
					videoList = null;
				}
				List<EducationItem> pageList = new ArrayList<EducationItem>();
				if (result.success) {
					if (tabType == 0) {
						allTab.setTextColor(0xFF009093);
						heartTab.setTextColor(0xFF9F9F9F);
						nerveTab.setTextColor(0xFF9F9F9F);
					} else if (tabType == 1) {
						allTab.setTextColor(0xFF9F9F9F);
						heartTab.setTextColor(0xFF009093);
						nerveTab.setTextColor(0xFF9F9F9F);
					} else {
						allTab.setTextColor(0xFF9F9F9F);
						heartTab.setTextColor(0xFF9F9F9F);
						nerveTab.setTextColor(0xFF009093);
					}
					JSONArray array = result.dataList;
					for(int i = 0; i < array.length(); i++) {
						EducationItem entity = new EducationItem(array.getJSONObject(i));
						pageList.add(entity);
					}
					// Example: page 1 returns 10 items, so the footer is added, videoList holds 10
					// and page becomes 2. A load_more then returns 4: the footer is removed,
					// videoList holds 14 and page becomes 3. An empty page leaves page unchanged.
					if (pageList != null && pageList.size() > 0) {
						if (pageList.size() < 10) {
							listView.removeFooterView(footerView);
						} else if (listView.getFooterViewsCount() == 0) {
							// The false flag makes the footer not selectable as a list item.
							listView.addFooterView(footerView, null, false);
						}
						if (videoList == null) {
							videoList = new ArrayList<EducationItem>();
						}
						videoList.addAll(pageList);
						page = page + 1;
					} else {
						listView.removeFooterView(footerView);
					}
					
					adapter.setItems(videoList);
					adapter.notifyDataSetChanged();
					
					// setLoadingMore(false) is called on success, on failure and on a parse error
					// alike.
					listView.setLoadingMore(false);
				} else {
					if (result.hasMessage()) {
						showToast(result.message);
					}
					listView.setLoadingMore(false);
				}
			} catch (Exception e) {
				listView.setLoadingMore(false);
			}
		}
	}

}
