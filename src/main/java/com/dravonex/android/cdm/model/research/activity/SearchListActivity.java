/*
 * Lists results for the keyword passed in the launching Intent, ten per page, in a pull-to-refresh
 * list. onCreate reads the keyword, builds views, wires item, refresh and load-more listeners, and
 * runs a first LoadSearchTask; later tasks replace loadTask through those listeners. Each task
 * sets pageIndex in onPreExecute and fetches that page with the same keyword. showResult then
 * clears items for a first load or refresh, and showResults appends rows, advances pageIndex and
 * manages the footer.
 */
package com.dravonex.android.cdm.model.research.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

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
 * 搜索结果输出列表
 */
public class SearchListActivity extends BaseActivity {

	private PullToRefreshListView listView;
	private LinearLayout footerView;
	private ProgressBar progressBar;

	private ResultListAdapter listAdapter;
	/**
	 * Package-visible so the refresh and load-more listeners can cancel it and install a new task.
	 */
	LoadSearchTask loadTask;
	/**
	 * One-based page to fetch next. It is reset by first load and refresh and incremented after
	 * each non-empty page, e.g. 1, then 2 after ten rows.
	 */
	private int pageIndex = 1;

	/**
	 * Read once in onCreate and sent unchanged with every page request; it is null if the
	 * "Keyword" extra is absent.
	 */
	private String keyword;

	/**
	 * Shared with the adapter and the item click listener, which reads items.get(position - 1).
	 */
	List<ApplyResult> items;

	private ResearchApi researchService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_list);
		// Must be set before initViews, which inflates the footer and builds the adapter from it.
		context = this;
		researchService = new ResearchApi();

		keyword = getIntent().getStringExtra("Keyword");
		initViews();
		bindListeners();
		loadTask = new LoadSearchTask("load_first");
		loadTask.execute();
	}

	private void initViews() {
		setHeaderTitle("筛选结果");
		setupHeaderLeft();

		listView = (PullToRefreshListView) findViewById(R.id.lv_data_list);
		progressBar = (ProgressBar) findViewById(R.id.progress);
		// Inflated without attaching; showResults decides when the footer joins the list.
		footerView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.listview_footer, listView, false);
		footerView.setEnabled(false);
		footerView.setClickable(false);

		items = new ArrayList<ApplyResult>();
		listAdapter = new ResultListAdapter(context, items);
		listView.bindAdapter(listAdapter);
	}

	private void bindListeners(){
		listView.setOnItemClickListener(new SearchListItemClickListener(this));
		listView.setOnRefreshListener(new SearchListRefreshListener(this));
		listView.setOnLoadMoreListener(new SearchListLoadMoreListener(this));
	}

    class LoadSearchTask extends AsyncTask<String,Integer,ApiResult> {

        private String loadType;

        LoadSearchTask(String type){
            loadType=type;
        }

        @Override
        protected void onPreExecute() {
            if ("load_first".equals(loadType)) {
                progressBar.setVisibility(View.VISIBLE);
                // Reset here, before doInBackground runs, so the first request is for page 1.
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
                    // Page size 10 here must match the full-page check in showResults, or the
                    // footer logic misreads the last page.
                    result=researchService.getApplyResultList(pageIndex, 10, keyword);
                }
            } catch (Exception ex) {
                // Any failure becomes a server-error result rather than an uncaught exception.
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
            // The per-type loading state is undone before success is checked, so it ends on
            // failure too.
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
                        // Clearing here means refresh replaces the list, while load-more keeps
                        // earlier pages.
                        items.clear();
                    }
                    showResults(result);
                } else {
                    if (!TextUtils.isEmpty(result.message)) {
                        showToast(result.message);
                    }
                    // A failed page leaves pageIndex unchanged, so the same page is requested next
                    // time.
                    listView.setLoadingMore(false);
                }
            } catch (Exception e) {
                // Errors from reading the result, for example a missing data list, end up in this
                // toast.
                showToast(e.getMessage());
                listView.setLoadingMore(false);
            }
        }
    }
	
	private void showResults(ApiResult result) {
		JSONArray dataArray = result.dataList;
		List<ApplyResult> applyResultList=new ArrayList<ApplyResult>();
		for(int i=0; i<dataArray.length(); i++) {
			// Entries that are not JSON objects reach ApplyResult as null from optJSONObject.
			applyResultList.add(new ApplyResult(dataArray.optJSONObject(i)));
		}

		if (applyResultList != null && applyResultList.size() > 0) {
			// Fewer than 10 rows, e.g. 4, marks the last page and removes the footer; exactly 10
			// keeps or adds it.
			if (applyResultList.size() < 10) {
				listView.removeFooterView(footerView);
			} else {
				// The count check keeps the footer from being added a second time.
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
			// An empty page drops the footer and leaves pageIndex as it was.
			listView.removeFooterView(footerView);
			// 首次加载或刷新已清空列表
			listAdapter.notifyDataSetChanged();
		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels only a task still pending or running; cancel(true) may interrupt it, and
		// onPostExecute then does not run against this destroyed activity.
		if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
			loadTask.cancel(true);
			loadTask = null;
		}
	}
}
