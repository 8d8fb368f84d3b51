/*
 * Shows a paged, pull-to-refresh list of videos filtered by category and by a searched title and
 * speaker name. Every load goes through LoadVideoListTask, whose keyword (load_first,
 * load_pull_refresh or load_more) decides the page fetched, the progress UI shown, and whether the
 * list is replaced or appended to. The task shares pageIndex, the search terms and videoList with
 * the activity. The listener classes wired in bindListeners receive the activity itself. A search
 * result comes back through onActivityResult and restarts loading from page 1 with the new terms.
 */
package com.dravonex.android.cdm.model.online.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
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
import com.dravonex.android.cdm.model.online.adapter.VideoAdapter;
import com.dravonex.android.cdm.model.online.api.OnlineApi;
import com.dravonex.android.cdm.model.online.bean.VideoItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class VideoListActivity extends BaseActivity{

	private TextView allTab;
	private TextView heartTab;
	private TextView nerveTab;
	private PullToRefreshListView videoListView;
	private ProgressBar loadingBar;
	
	private LinearLayout footerView;
	private TextView loadMoreText;
	private LinearLayout loadMoreLayout;
	/**
	 * Latest load task; onDestroy cancels it if it has not finished.
	 */
	LoadVideoListTask loadTask;
	
	private ImageView headerRightIcon;
	List<VideoItem> videoList;
	private VideoAdapter videoAdapter;
	
	private OnlineApi videoModel;
    /**
     * Items requested per page.
     */
    private int pageSize = 10;
    /**
     * One-based number of the next page to fetch. It is reset to 1 on first load and on a pull refresh
     * that succeeds, and advanced only after a non-empty page.
     */
    int pageIndex = 1;
	
	/**
	 * Filter sent with every fetch; on success 0 highlights the all tab, 1 the heart tab, and any
	 * other value the nerve tab.
	 */
	int category = 0;
	String stitle = "", sname = ""; // the search of the last first-page load, kept for paging and refresh
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_video_list);
		initHeaderAndList();
		bindListeners();
		
		videoModel = new OnlineApi();
		// videoModel must exist before the task runs, since doInBackground calls it; the first
		// load passes empty terms, which also resets stitle and sname.
		loadTask = new LoadVideoListTask("load_first", "", "");
        loadTask.execute();
	}

	private void initHeaderAndList() {
		setupHeaderLeft();
		
		setHeaderTitle("精彩回顾");
		headerRightIcon = (ImageView) this.findViewById(R.id.app_header_right);
		videoListView = (PullToRefreshListView) this.findViewById(R.id.lv_pulllist);
		loadingBar = (ProgressBar) this.findViewById(R.id.pb_list_dataload);
		allTab = (TextView) this.findViewById(R.id.all);
		heartTab = (TextView) this.findViewById(R.id.heart);
		nerveTab = (TextView) this.findViewById(R.id.nerve);
		
		LayoutInflater inflater = LayoutInflater.from(this);
		// Inflated without a parent; showResult adds it to the list only after a full page and
		// removes it after a short or empty one.
		footerView = (LinearLayout) inflater.inflate(R.layout.pulllist_footer, null);
        loadMoreLayout = (LinearLayout) footerView.findViewById(R.id.layout_loading_more);
        loadMoreText = (TextView) footerView.findViewById(R.id.tv_load_more);
		
        headerRightIcon.setVisibility(View.VISIBLE);
        videoList = new ArrayList<VideoItem>();
		videoAdapter = new VideoAdapter(this, videoList);
		videoListView.bindAdapter(videoAdapter);
        
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode){
			case 1:
				if(resultCode==RESULT_OK){
					pageIndex = 1;
					// The task's constructor saves these terms in stitle and sname, so later
					// load_more and refresh calls reuse them.
					loadTask = new LoadVideoListTask("load_first", data.getStringExtra("stitle"), data.getStringExtra("sname"));
					loadTask.execute();
				}
				break;
		}
	}

	private void bindListeners() {
		allTab.setOnClickListener(new VideoListAllListener(this));
		heartTab.setOnClickListener(new VideoListHeartListener(this));
		nerveTab.setOnClickListener(new VideoListNerveListener(this));
		headerRightIcon.setOnClickListener(new VideoSearchListener(this));
		videoListView.setOnItemClickListener(new VideoListItemClickListener(this));
		videoListView.setOnRefreshListener(new VideoListPullRefreshListener(this));
		footerView.setOnClickListener(new VideoListLoadMoreListener(this));
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// cancel(true) also makes AsyncTask skip onPostExecute, so showResult never touches the
		// views of a destroyed activity.
		if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
			loadTask.cancel(true);
			loadTask = null;
		}
	}
	
	/**
	 * Fetches one page off the UI thread and applies it in showResult; an instance runs only once,
	 * so each load builds a new one.
	 */
	class LoadVideoListTask extends AsyncTask<Object, Void, ApiResult> {
        private String keyword;
        private String title;
        private String speakerName;

        LoadVideoListTask(String keyword, String title, String speakerName) {
            this.keyword = keyword;
            // Only load_first takes the given terms and saves them; other keywords ignore the
            // arguments and reuse the saved ones. Example: a search for title "abc" sets stitle to
            // "abc", and a following load_more fetches with "abc" too.
            this.title = "load_first".equals(keyword) ? (stitle = title) : stitle;
            this.speakerName = "load_first".equals(keyword) ? (sname = speakerName) : sname;
        }

        @Override
        protected void onPreExecute() {

            // Runs on the UI thread before doInBackground, so the fetch sees the pageIndex reset of a
            // first load; a pull refresh fetches page 1 and resets pageIndex only once it succeeds.
            // A keyword other than these three changes neither the UI nor pageIndex.
            if ("load_first".equals(keyword)) {
            	loadingBar.setVisibility(View.VISIBLE);
            	pageIndex = 1;
            } else if ("load_pull_refresh".equals(keyword)) {
            	loadingBar.setVisibility(View.GONE);
            } else if ("load_more".equals(keyword)) {
            	loadMoreText.setVisibility(View.GONE);
            	loadMoreLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected ApiResult doInBackground(Object... params) {

            ApiResult apiResult = null;
            try {
                // A network type of 0 is turned into a network-unavailable result without calling
                // the API, and any exception becomes a server-error result; load_first and
                // load_more fetch the current pageIndex.
                int networkType = DeviceInfoHelper.getNetworkType(context);
                if (networkType == 0) {
                    apiResult = ApiResult.networkUnavailable();
                } else {
                    apiResult = videoModel.fetchVideoList("load_pull_refresh".equals(keyword) ? 1 : pageIndex, pageSize, category, title, speakerName);
                }
            } catch (Exception e) {
                apiResult = ApiResult.serverError();
            }
            return apiResult;
        }

        @Override
        protected void onPostExecute(ApiResult apiResult) {
            showResult(apiResult);
        }

        protected void showResult(ApiResult apiResult) {

            // The progress widgets are restored before the result is checked, so they reset even
            // when the load fails.
            if ("load_first".equals(keyword)) {
            	loadingBar.setVisibility(View.GONE);
            } else if ("load_more".equals(keyword)) {
            	loadMoreLayout.setVisibility(View.GONE);
            	loadMoreText.setVisibility(View.VISIBLE);
            	videoListView.scrollToBottom();
            } else if ("load_pull_refresh".equals(keyword)) {
            	videoListView.onRefreshComplete();
            	videoListView.setSelection(0);
            }

            try {
                if ("load_first".equals(keyword) || ("load_pull_refresh".equals(keyword) && apiResult.success)) {
                	// Clearing here makes the incoming page replace the old items, while load_more
                	// keeps them and appends. A failed pull refresh keeps the list and its paging; a
                	// failed first load leaves the list empty, so no stale row is shown.
                	videoList = new ArrayList<VideoItem>();
                	videoAdapter.setVideos(videoList);
                	videoAdapter.notifyDataSetChanged();
                	pageIndex = 1;
                }
                // This page's items are gathered in vows and appended only after the whole array
                // is read, so a parse error partway adds nothing from this page, and the catch
                // below ends the method without a message.
                List<VideoItem> vows = new ArrayList<VideoItem>();
                if (apiResult.success) {
                	
                	if(category == 0){
            			allTab.setTextColor(0xFF0090D3);
            			heartTab.setTextColor(0xFF9F9F9F);
            			nerveTab.setTextColor(0xFF9F9F9F);
            		}else if(category == 1){
                    	allTab.setTextColor(0xFF9F9F9F);
                    	heartTab.setTextColor(0xFF0090D3);
                    	nerveTab.setTextColor(0xFF9F9F9F);
                    }else{
                    	allTab.setTextColor(0xFF9F9F9F);
                    	heartTab.setTextColor(0xFF9F9F9F);	
                    	nerveTab.setTextColor(0xFF0090D3);
                    }
                	
                    //追加在尾部的数据
                    JSONArray voArray = apiResult.dataList;
                    for (int i = 0; i < voArray.length(); i++) {
                        vows.add(new VideoItem(voArray.getJSONObject(i)));
                    }
                    if (vows!=null && vows.size() > 0) {
                    	
                    	// A page shorter than 10 means no further page, so the load-more footer is
                    	// removed; a full page adds the footer if the list has none. Example: with
                    	// pageIndex 1, a page of 10 adds the footer and moves pageIndex to 2; a
                    	// later load_more returning 4 removes it and moves pageIndex to 3.
                    	if(vows.size() < 10){
                    		videoListView.removeFooterView(footerView);
                    	} else{
                    		if(videoListView.getFooterViewsCount() == 0){
                    			videoListView.addFooterView(footerView);
                        	}
                    	}
                		videoList.addAll( vows);
                        pageIndex++;
                        
                    } else {
                    	// An empty page removes the footer and leaves pageIndex unchanged.
                    	videoListView.removeFooterView(footerView);
                    }
                    // The adapter is handed the list again because load_first or a refresh
                    // replaced videoList with a new object.
                    videoAdapter.setVideos(videoList);
                    videoAdapter.notifyDataSetChanged();
                } else {
                    // On failure the tab colors stay as they were, and a message, if present, is
                    // shown as a toast.
                    if (apiResult.hasMessage()) {
                        showToast(apiResult.message);
                    }
                }
            } catch (Exception e) {
            }
        
        }

    }

}
