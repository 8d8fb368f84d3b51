/*
 * Shows a paged, pull-to-refresh list of info items for the group id passed in the intent, ten per
 * page. LoadListTask carries a load mode. First load and pull refresh reset page to 1 and clear
 * items before showList, while load more keeps page and appends. showList builds ResearchInfo rows
 * from the JSON array, advances page after each non-empty page, and adds or removes the footer
 * depending on whether the page was full.
 */
package com.dravonex.android.cdm.model.research.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dravonex.android.cdm.R;
import com.dravonex.android.cdm.common.base.BaseActivity;
import com.dravonex.android.cdm.common.result.ApiResult;
import com.dravonex.android.cdm.common.util.DeviceInfoHelper;
import com.dravonex.android.cdm.common.view.PullToRefreshListView;
import com.dravonex.android.cdm.model.research.adapter.MainListAdapter;
import com.dravonex.android.cdm.model.research.api.ResearchApi;
import com.dravonex.android.cdm.model.research.bean.ResearchInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class MainListActivity extends BaseActivity {
	
	private ResearchApi service;
	/**
	 * Public, unlike the other views. showList sets it from the group title in each successful
	 * response.
	 */
	public TextView titleView;
	private ProgressBar progressBar;
	private PullToRefreshListView listView;
	private LinearLayout footerView;
	private MainListAdapter adapter;
	
	List<ResearchInfo> items;
	/**
	 * Package-visible and set in onCreate. onDestroy cancels it if it has not finished.
	 */
	LoadListTask loadTask;
	
	private String groupId;
	/**
	 * The next page to request, starting at 1. onPreExecute resets it for first load and refresh,
	 * and showList increments it after each non-empty page.
	 */
	private int page = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_list);
		
		this.context = this;
		this.service = new ResearchApi();
		groupId = getIntent().getStringExtra("group_id");
				
		initViews();
		initListeners();
		
		loadTask = new LoadListTask("load_first");
		loadTask.execute();
	}
	
	private void initViews() {
		titleView = (TextView) findViewById(R.id.app_header_title);
		setupHeaderLeft();
		listView = (PullToRefreshListView) findViewById(R.id.lv_data_list);
		progressBar = (ProgressBar) findViewById(R.id.progress);
		// Inflated with the list as parent for layout params but not attached. showList adds it
		// only after a full page.
		footerView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.listview_footer, listView, false);
		footerView.setEnabled(false);
		footerView.setClickable(false);
		
		items = new ArrayList<ResearchInfo>();
		adapter = new MainListAdapter(context, items);
		listView.bindAdapter(adapter);
	}
	
	private void initListeners() {
		listView.setOnItemClickListener(new MainListItemClickListener(this));
		listView.setOnRefreshListener(new MainListRefreshListener(this));
		listView.setOnLoadMoreListener(new MainListLoadMoreListener(this));		
	}
	
	private void showList(ApiResult result) {
		titleView.setText(result.detail.optString("info_group_title"));
		JSONArray dataArray = result.dataList;
		ArrayList<ResearchInfo> list = new ArrayList<ResearchInfo>();
		for (int i = 0; i < dataArray.length(); i++) {
			list.add(new ResearchInfo(dataArray.optJSONObject(i)));
		}
		if (list != null && list.size() > 0) {
			// Fewer than ten rows marks the last page: for example, 7 rows removes the footer,
			// while exactly 10 keeps or adds it.
			if (list.size() < 10) {
				listView.removeFooterView(footerView);
				
			} else {
				if (listView.getFooterViewsCount() == 0) {
					listView.addFooterView(footerView, null, false);
				}
			}
			if (items == null) {
				items = new ArrayList<ResearchInfo>();
			}
			items.addAll(list);
			// Incremented only here, so an empty or failed page leaves the next request on the
			// same page number.
			page++;
			adapter.setItems(items);
			adapter.notifyDataSetChanged();
			listView.setLoadingMore(false);
		} else {
			listView.removeFooterView(footerView);
			// A first load or refresh has cleared the rows, so the list must hear of it too.
			adapter.notifyDataSetChanged();
		}
	}
	
	class LoadListTask extends AsyncTask<String, Void, ApiResult> {

		private String loadMode;
		
		LoadListTask(String loadMode) {
			this.loadMode = loadMode;
		}
		
		@Override
		protected void onPreExecute() {
			// page is reset here on the main thread, before doInBackground reads it.
			if ("load_first".equals(loadMode)) {
				progressBar.setVisibility(View.VISIBLE);
				page = 1;
			} else if ("load_pull_refresh".equals(loadMode)) {
				progressBar.setVisibility(View.GONE);
				page = 1;
			} else if ("load_more".equals(loadMode)) {
				progressBar.setVisibility(View.GONE);
				footerView.setVisibility(View.VISIBLE);
			}
		}
		
		@Override
		protected ApiResult doInBackground(String... params) {
			ApiResult result = null;
			try {
				if (DeviceInfoHelper.getNetworkType(context) == 0) {
					result = ApiResult.networkUnavailable();
				} else {
					// Reads page and groupId on the worker thread. The 10 matches the page size
					// tested in showList.
					result = service.getInfoList(groupId, page, 10);
				}
			} catch (Exception e) {
				result = ApiResult.serverError();
			}
			return result;
		}

		@Override
		protected void onPostExecute(ApiResult result) {
			handleResult(result);
		}
		
		protected void handleResult(ApiResult result) {
			if ("load_first".equals(loadMode)) {
				progressBar.setVisibility(View.GONE);
			} else if ("load_more".equals(loadMode)) {
				// The footer is removed on every load-more result, and a successful full page adds
				// it back in showList.
				listView.removeFooterView(footerView);
			} else if ("load_pull_refresh".equals(loadMode)) {
				listView.onRefreshComplete();
			}
			try {
				if (result.success) {
					if ("load_first".equals(loadMode) || "load_pull_refresh".equals(loadMode)) {
						// Rows are cleared only after a successful response, so a failed refresh
						// keeps the rows already shown.
						items.clear();
					}
					showList(result);
				} else {
					if (!TextUtils.isEmpty(result.message)) {
						showToast(result.message);
					}
					listView.setLoadingMore(false);
				}
			} catch (Exception e) {
				showToast(e.getMessage());
				listView.setLoadingMore(false);
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
			loadTask.cancel(true);
			loadTask = null;
		}
	}

}
