/*
 * Lists the user's apply records with pull-to-refresh and a submit button, whose listener is given
 * this activity like the item and refresh listeners. LoadResearchTask fetches the whole list with
 * no paging parameters. On a successful first load or refresh it clears the rows, then passes the
 * result to showList. showList builds ApplyRecord rows from the JSON array, appends them and
 * notifies the adapter. onDestroy cancels an unfinished task.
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
import com.dravonex.android.cdm.model.research.adapter.ResearchAdapter;
import com.dravonex.android.cdm.model.research.api.ResearchApi;
import com.dravonex.android.cdm.model.research.bean.ApplyRecord;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 
 * @description：我的申请
 *
 */
public class ResearchActivity extends BaseActivity {
	private ResearchApi service;
	private ProgressBar progressBar;
	private TextView submitButton;
	private PullToRefreshListView listView;
	private LinearLayout footerView;
	private ResearchAdapter adapter;
	
	List<ApplyRecord> items;
	/**
	 * Package-visible and set in onCreate. onDestroy cancels it if it has not finished.
	 */
	LoadResearchTask loadTask;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_research);
		
		this.context = this;
		this.service = new ResearchApi();
		
		initViews();
		initListeners();
		loadTask = new LoadResearchTask("load_first");
		loadTask.execute();
	}
	
	private void initViews() {
		submitButton = (TextView) findViewById(R.id.reseach_submit);
		submitButton.setText("我要申请");
		setHeaderTitle("我的申请");
		setupHeaderLeft();
		
		listView = (PullToRefreshListView) findViewById(R.id.lv_data_list);
		progressBar = (ProgressBar) findViewById(R.id.progress);
		// Inflated without attaching. For any non-empty result, showList removes it rather than
		// adding it.
		footerView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.listview_footer, listView, false);
		footerView.setEnabled(false);
		footerView.setClickable(false);
		items = new ArrayList<ApplyRecord>();
		adapter = new ResearchAdapter(context, items);
		listView.bindAdapter(adapter);
			
	}
	
	private void initListeners() {
		submitButton.setOnClickListener(new ResearchOpenSubmitListener(this));
		listView.setOnItemClickListener(new ResearchItemClickListener(this));
		listView.setOnRefreshListener(new ResearchRefreshListener(this));
	}
	
	private void showList(ApiResult result) {
		JSONArray dataArray = result.dataList;
		ArrayList<ApplyRecord> list = new ArrayList<ApplyRecord>();
		for (int i = 0; i < dataArray.length(); i++) {
			list.add(new ApplyRecord(dataArray.optJSONObject(i)));
		}	
		if (list != null && list.size() > 0) {
			if (list.size() > 0) {
				listView.removeFooterView(footerView);				
			} else {
				if (listView.getFooterViewsCount() == 0) {
					listView.addFooterView(footerView, null, false);					
				}
			}
			if (items == null) {
				items = new ArrayList<ApplyRecord>();
			}
			// Rows are appended here. For first load and refresh, handleResult has already cleared
			// items, so the list ends up holding just this response.
			items.addAll(list);		
			adapter.setItems(items);
			adapter.notifyDataSetChanged();
			// Ends any load-more state on the list; this screen keeps no page counter.
			listView.setLoadingMore(false);
		} else { 
			// An empty array removes the footer, and tells the list of the rows cleared before.
			listView.removeFooterView(footerView);						
			adapter.notifyDataSetChanged();
		}
	}
	
	class LoadResearchTask extends AsyncTask<Object, Void, ApiResult> {

		private String loadMode;
		
		LoadResearchTask(String loadMode) {
			this.loadMode = loadMode;
		}
		
		@Override
		protected void onPreExecute() {
			// Only the first load shows the central progress bar; refresh and load more hide it.
			if ("load_first".equals(loadMode)) {
				progressBar.setVisibility(View.VISIBLE);
			} else if ("load_pull_refresh".equals(loadMode)) {
				progressBar.setVisibility(View.GONE);
			} else if ("load_more".equals(loadMode)) {
				progressBar.setVisibility(View.GONE);
				footerView.setVisibility(View.VISIBLE);
			}
		}
		
		@Override
		protected ApiResult doInBackground(Object... params) {
			ApiResult result = null;
			try {
				// Uses getNetworkTypeCode, and a code of 0 is treated as no connection, which
				// skips the request.
				if (DeviceInfoHelper.getNetworkTypeCode(context) == 0) {
					result = ApiResult.networkUnavailable();
				} else {
					// Fetches the whole apply list; the task's params are not used.
					result = service.getApplyList();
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
				listView.removeFooterView(footerView);
			} else if ("load_pull_refresh".equals(loadMode)) {
				// onRefreshComplete runs whether or not the request succeeded, ending the
				// pull-to-refresh state.
				listView.onRefreshComplete();
			}
			try {
				if (result.success) {
					// Clearing only after success keeps the existing rows when a refresh fails.
					if ("load_first".equals(loadMode) || "load_pull_refresh".equals(loadMode)) {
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
		// Cancelling keeps onPostExecute from touching the views of a destroyed activity;
		// onCancelled runs instead.
		if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
			loadTask.cancel(true);
			loadTask = null;
		}
	}

}
