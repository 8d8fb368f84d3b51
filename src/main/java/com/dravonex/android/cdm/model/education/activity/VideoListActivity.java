/*
 * Shows a short list of education videos filtered by a category tab and a sort order. onResume
 * starts a ListTask with the sort name that matches sortType. The task fetches items on a
 * background thread. On success it refills videoList, which the adapter also holds, and recolours
 * the tab and sort controls to match tabMode and sortType. Listeners built in initViews receive
 * this activity, and its package-visible fields (listTask, searchInput, videoList, tabMode,
 * sortType) are open to them.
 */
package com.dravonex.android.cdm.model.education.activity;

import android.os.AsyncTask;
import android.os.Bundle;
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

public class VideoListActivity extends BaseActivity {
	private LinearLayout heartTab;
	private TextView heartText;
	private ImageView heartIcon;
	private LinearLayout nerveTab;
	private TextView nerveText;
	private ImageView nerveIcon;
	private LinearLayout hitsTab;
	private TextView hitsText;
	private ImageView hitsArrow;
	private ImageView hitsIcon;
	private LinearLayout supportTab;
	private TextView supportText;
	private ImageView supportIcon;
	private ImageView supportArrow;
	private LinearLayout muchTab;
	private TextView searchButton;
	private ProgressBar progressBar;
	private PullToRefreshListView listView;
	private ImageView headerRight;
	
	private EducationService dataService;
	private VideoListAdapter adapter;

	/**
	 * The most recently started load; onDestroy cancels it if it has not finished.
	 */
	ListTask listTask;
	
	LinearLayout searchHeader;
	LinearLayout searchBox;
	EditText searchInput;
	/**
	 * The same list object is handed to the adapter, so clearing and refilling it changes what the
	 * list shows once notifyDataSetChanged runs.
	 */
	List<EducationItem> videoList;
	
	/**
	 * 1 selects the heart highlight in showVideos; any other value highlights the nerve tab. It is
	 * also the first argument of listEducation.
	 */
	int tabMode = 1;
	/**
	 * 1 sends an empty sort name, 2 sends "hits" and 3 sends "support"; onResume and showVideos
	 * handle only these three values.
	 */
	int sortType = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edu_video_list);
		dataService = new EducationService();
		initViews();
	}
	
	private void initViews() {
		setupHeaderLeft();
		setHeaderTitle("精彩内容");
		headerRight = (ImageView) findViewById(R.id.app_header_right);
		headerRight.setVisibility(View.VISIBLE);
		heartTab = (LinearLayout) findViewById(R.id.heart);
		heartText = (TextView) findViewById(R.id.heart_txt);
		heartIcon = (ImageView) findViewById(R.id.heart_img);
		nerveTab = (LinearLayout) findViewById(R.id.nerve);
		nerveText = (TextView) findViewById(R.id.nerve_txt);
		nerveIcon = (ImageView) findViewById(R.id.nerve_img);
		hitsTab = (LinearLayout) findViewById(R.id.hits);
		hitsText = (TextView) findViewById(R.id.hits_txt);
		hitsArrow = (ImageView) findViewById(R.id.hits_up);
		hitsIcon = (ImageView) findViewById(R.id.hits_img);
		supportTab = (LinearLayout) findViewById(R.id.support);
		supportText = (TextView) findViewById(R.id.support_txt);
		supportIcon = (ImageView) findViewById(R.id.support_img);
		supportArrow = (ImageView) findViewById(R.id.support_up);
		muchTab = (LinearLayout) findViewById(R.id.much);
		searchHeader = (LinearLayout)findViewById(R.id.search_header);
		searchBox = (LinearLayout) findViewById(R.id.search);
		searchInput = (EditText) findViewById(R.id.search_txt);
		searchButton = (TextView) findViewById(R.id.search_btn);
		progressBar = (ProgressBar) findViewById(R.id.pb_list_dataload);
		listView = (PullToRefreshListView) findViewById(R.id.list);
		
		videoList = new ArrayList<EducationItem>();
		adapter = new VideoListAdapter(this, videoList);
		
		listView.bindAdapter(adapter);
		// 事件绑定
		headerRight.setOnClickListener(new VideoListToggleSearchListener(this));

		searchButton.setOnClickListener(new VideoListSearchClickListener(this));

		heartTab.setOnClickListener(new VideoListHeartClickListener(this));
		nerveTab.setOnClickListener(new VideoListNerveClickListener(this));
		hitsTab.setOnClickListener(new VideoListHitsClickListener(this));
		supportTab.setOnClickListener(new VideoListSupportClickListener(this));
		muchTab.setOnClickListener(new VideoListMoreClickListener(this));
		
		listView.setOnItemClickListener(new VideoListItemClickListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the screen, so the list reloads and the search text clears each
		// time. A sortType outside 1 to 3 starts no task.
		searchInput.setText("");
		if (sortType == 1) {
			listTask = new ListTask("", "");
			listTask.execute();
		} else if (sortType == 2) {
			listTask = new ListTask("", "hits");
			listTask.execute();
		} else if (sortType == 3) {
			listTask = new ListTask("", "support");
			listTask.execute();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(listTask != null && listTask.getStatus() != AsyncTask.Status.FINISHED){
			listTask.cancel(true);
			listTask = null;
		}
	}

	class ListTask extends AsyncTask<Object, Void, ApiResult> {
		private String tab;
		private String keyword;
		
		/**
		 * The constructor takes the keyword first, the reverse of the field order. For example,
		 * sortType 2 in onResume builds ListTask("", "hits").
		 */
		public ListTask(String keyword, String tab) {
			this.tab = tab;
			this.keyword = keyword;
		}
		@Override
		protected void onPreExecute() {
			progressBar.setVisibility(View.VISIBLE);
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
				// Network type 0 counts as offline and returns networkUnavailable without calling
				// the service.
				if (networkType == 0) {
					return ApiResult.networkUnavailable();
				} else {
					// The fixed arguments 1 and 5 are sent on every load, so this screen never
					// asks for a later page. VideoMuchListActivity instead passes its page counter
					// and 10.
					return dataService.listEducation(tabMode, 1, 5, 
							keyword, tab);
				}
			} catch (Exception e) {
				return ApiResult.serverError();
			}
		}

		protected void showVideos(ApiResult result) {
			// The spinner is hidden for every result, before success is checked.
			progressBar.setVisibility(View.GONE);
			try {
				if (result.success) {
					// Clearing before parsing means a successful response replaces the old items
					// instead of adding to them; on failure the old items stay.
					videoList.clear();
					if (tabMode == 1) {	//如果显示心肺
						heartText.setTextColor(0xFF009093);
						heartIcon.setVisibility(View.VISIBLE);
						heartIcon.setBackgroundColor(0xFF009093);
						nerveText.setTextColor(0xFFCCCCCC);
						nerveIcon.setVisibility(View.GONE);
					} else {				//如果显示神经
						heartText.setTextColor(0xFFCCCCCC);
						heartIcon.setVisibility(View.GONE);
						nerveText.setTextColor(0xFF009093);
						nerveIcon.setVisibility(View.VISIBLE);
						nerveIcon.setBackgroundColor(0xFF009093);
					}
					// Only the active sort is coloured. For example, sortType 2 colours the hits
					// text and icon and shows its arrow, while support is greyed and its arrow
					// hidden.
					if (sortType == 1) {
						hitsText.setTextColor(0xFFCCCCCC);
						hitsIcon.setBackgroundColor(0xFFCCCCCC);
						supportText.setTextColor(0xFFCCCCCC);
						supportIcon.setBackgroundColor(0xFFCCCCCC);
						hitsArrow.setVisibility(View.GONE);
						supportArrow.setVisibility(View.GONE);
					} else if (sortType == 2) {
						hitsText.setTextColor(0xFF009093);
						hitsIcon.setBackgroundColor(0xFF009093);
						hitsArrow.setVisibility(View.VISIBLE);
						supportText.setTextColor(0xFFCCCCCC);
						supportIcon.setBackgroundColor(0xFFCCCCCC);
						supportArrow.setVisibility(View.GONE);
					} else if (sortType == 3) {
						hitsText.setTextColor(0xFFCCCCCC);
						hitsIcon.setBackgroundColor(0xFFCCCCCC);
						hitsArrow.setVisibility(View.GONE);
						supportText.setTextColor(0xFF009093);
						supportIcon.setBackgroundColor(0xFF009093);
						supportArrow.setVisibility(View.VISIBLE);
					}
					// A JSON error inside the loop ends below. Items parsed so far stay in
					// videoList, and the adapter is told there.
					JSONArray array = result.dataList;
					for(int i = 0; i < array.length(); i++) {
						EducationItem entity = new EducationItem(array.getJSONObject(i));
						videoList.add(entity);
					}
					adapter.setItems(videoList);
					adapter.notifyDataSetChanged();
				} else {
					if (result.hasMessage()) {
						showToast(result.message);
					}
				}
			} catch (Exception e) {
				// After a parse error the adapter is still notified, so the view matches whatever
				// videoList now holds.
				adapter.notifyDataSetChanged();
				showToast("数据解析失败");
			}
		}
	}

}
