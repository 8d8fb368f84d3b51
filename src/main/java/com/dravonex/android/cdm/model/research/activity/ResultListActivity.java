/*
 * Shows result entries from ResearchApi in a pull-to-refresh list, ten per page. onCreate builds
 * the views, wires the list, search, background-tap, refresh and load-more listeners, then runs a
 * first LoadResultsTask; the refresh and load-more listeners swap a new task into loadTask. Each
 * task fixes pageIndex before its request and fetches that page in the background. On the UI
 * thread, showResult clears items for a first load or refresh, then showResults appends the page,
 * advances pageIndex and adds or drops the footer.
 */
package com.dravonex.android.cdm.model.research.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dravonex.android.cdm.R;
import com.dravonex.android.cdm.common.base.BaseActivity;
import com.dravonex.android.cdm.common.result.ApiResult;
import com.dravonex.android.cdm.common.util.DeviceInfoHelper;
import com.dravonex.android.cdm.common.view.PullToRefreshListView;
import com.dravonex.android.cdm.model.research.adapter.ResultListAdapter;
import com.dravonex.android.cdm.model.research.bean.ApplyResult;
import com.dravonex.android.cdm.model.research.api.ResearchApi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 结果公示列表
 */
public class ResultListActivity extends BaseActivity {

	private PullToRefreshListView listView;
	private LinearLayout footerView;
	private ProgressBar progressBar;
	private TextView searchButton;
	private LinearLayout rootView;

	private ResultListAdapter listAdapter;
	/**
	 * Package-visible so the refresh and load-more listeners can cancel it and put a new task in
	 * its place.
	 */
	LoadResultsTask loadTask;
	/**
	 * Next page to request, starting at 1. First load and refresh reset it, and it rises only
	 * after a non-empty page is appended, so after two full pages it is 3.
	 */
	private int pageIndex = 1;
	
	EditText keywordInput;

	/**
	 * The same list the adapter shows and the item click listener indexes, so changes here appear
	 * once the adapter is notified.
	 */
	List<ApplyResult> items;
	
	private ResearchApi researchService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_result_list);
		// Set before initViews, which needs context to inflate the footer and build the adapter.
		context = this;
		researchService = new ResearchApi();
		
		initViews();
		bindListeners();
		loadTask = new LoadResultsTask("load_first");
		loadTask.execute();
	}

	/**
	 * 通用变量字段初始化
	 */
	private void initViews() {
		setHeaderTitle("结果公示");
		setupHeaderLeft();
		listView = (PullToRefreshListView) findViewById(R.id.lv_data_list);
		progressBar = (ProgressBar) findViewById(R.id.progress);
		// Not attached to the list here; showResults adds it only after a full page.
		footerView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.listview_footer, listView, false);
		footerView.setEnabled(false);
		footerView.setClickable(false);
		
		keywordInput = (EditText) findViewById(R.id.keyword);
		searchButton = (TextView) findViewById(R.id.button);
		rootView = (LinearLayout) findViewById(R.id.traceroute_rootview); 
		
		items = new ArrayList<ApplyResult>();
		
		listAdapter = new ResultListAdapter(context, items);
		listView.bindAdapter(listAdapter);
	}

	/**
	 * 绑定监听器
	 */
	private void bindListeners(){
		listView.setOnItemClickListener(new ResultListItemClickListener(this));
		searchButton.setOnClickListener(new ResultListSearchClickListener(this));
		rootView.setOnClickListener(new ResultListHideKeyboardListener(this));
		listView.setOnRefreshListener(new ResultListRefreshListener(this));
		listView.setOnLoadMoreListener(new ResultListLoadMoreListener(this));
	}
	
	class LoadResultsTask extends AsyncTask<String,Integer,ApiResult>{

		private String loadType;
		
		LoadResultsTask(String type){
			loadType=type;
		}
		
		@Override
		protected void onPreExecute() {
			if ("load_first".equals(loadType)) {
				progressBar.setVisibility(View.VISIBLE);
				// onPreExecute runs before doInBackground, so the request asks for page 1.
				pageIndex = 1;
			} else if ("load_pull_refresh".equals(loadType)) {
				progressBar.setVisibility(View.GONE);
				pageIndex = 1;
			} else if ("load_more".equals(loadType)) {
				progressBar.setVisibility(View.GONE);
				footerView.setVisibility(View.VISIBLE);
			}
		}
		
		@Override
		protected ApiResult doInBackground(String... params) {
			ApiResult result;
			try {				
				int netType = DeviceInfoHelper.getNetworkType(context);
				if (netType == 0) {
					result=ApiResult.networkUnavailable();
				} else {
					// The keyword is always empty here, and the page size 10 must stay equal to
					// the full-page threshold in showResults.
					result=researchService.getApplyResultList(pageIndex, 10,"");
				}  
			} catch (Exception ex) {
				// Any exception becomes a server-error result instead of escaping the task.
				result = ApiResult.serverError();
			}
			return result;
		}

		@Override
		protected void onPostExecute(ApiResult result) {
			showResult(result);
		}

		/**
		 * 显示加载结果
		 */
		protected void showResult(ApiResult result) {
			// The indicator for this load type is cleared before the success check, so a failed
			// load clears it too.
			if ("load_first".equals(loadType)) {
				progressBar.setVisibility(View.GONE);
			} else if ("load_more".equals(loadType)) {
				listView.removeFooterView(footerView);
			} else if ("load_pull_refresh".equals(loadType)) {
				listView.onRefreshComplete();
			}
			try {
				if (result.success) {
					if ("load_first".equals(loadType) || "load_pull_refresh".equals(loadType)) {
						// Only a first load or a refresh clears the list; a load-more page is
						// appended.
						items.clear();
					}	
					showResults(result);
				} else {
					if (!TextUtils.isEmpty(result.message)) {
						showToast(result.message);
					}
					// On failure pageIndex is unchanged, so the next load-more asks for the same
					// page.
					listView.setLoadingMore(false);
				}
			} catch (Exception e) {
				showToast(e.getMessage());
				listView.setLoadingMore(false);
			}
		}
	}
	
	/**
	 * 显示结果数据
	 */
	private void showResults(ApiResult result){
			JSONArray dataArray = result.dataList;
			List<ApplyResult> applyResultList=new ArrayList<ApplyResult>();
			for(int i=0; i<dataArray.length(); i++) {
				// optJSONObject yields null for an entry that is not an object, and that null goes
				// to ApplyResult as is.
				applyResultList.add(new ApplyResult(dataArray.optJSONObject(i)));
			}
			
			if (applyResultList != null && applyResultList.size() > 0) {
				// A short page, e.g. 7 rows, is taken as the last and the footer goes; a full page
				// of 10 keeps or adds it.
				if (applyResultList.size() < 10) {
					listView.removeFooterView(footerView);
				} else {
					// Checked so the footer is never added twice.
					if (listView.getFooterViewsCount() == 0){
						listView.addFooterView(footerView, null, false);
					}
				}
				if(null == items){
					items=new ArrayList<ApplyResult>();
				}
				items.addAll(applyResultList);
				pageIndex++;
				listAdapter.setItems(items);
				listAdapter.notifyDataSetChanged();
				listView.setLoadingMore(false);
			} else {
				// An empty page removes the footer and leaves pageIndex where it was.
				listView.removeFooterView(footerView);
				// 首次加载或刷新已清空列表
				listAdapter.notifyDataSetChanged();
			}
	}
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only an unfinished task is cancelled; cancel(true) may interrupt the request and stops
		// onPostExecute from touching the destroyed activity's views.
		if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
			loadTask.cancel(true);
			loadTask = null;
		}
	}
}
