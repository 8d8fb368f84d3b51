/*
 * Courseware screen with two category tabs and a list of PptSummary entries. onCreate loads
 * category 1 with LoadPptTask. PptTabOneListener and PptTabTwoListener are attached to the two tab
 * layouts, and CoursewareItemClickListener opens a tapped entry. The shared category field is sent
 * to fetchPpt and also decides, after a successful load, which tab is coloured as selected, so the
 * tab colours change only once data arrives.
 */
package com.dravonex.android.cdm.model.online.activity;

import android.os.AsyncTask;
import android.os.Bundle;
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
import com.dravonex.android.cdm.model.online.api.OnlineApi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

// 查看课件
public class LookAllPPTActivity extends BaseActivity{
	private TextView heartText, nerveText;
	private ImageView heartIcon, nerveIcon;
	private ProgressBar progressBar;
	private PullToRefreshListView pptListView;
	private CoursewareAdapter adapter;
	private OnlineApi onlineService;
	
	// 1 心内, 2 神内
	int category = 1;
	/**
	 * Holds the latest load; only this one is cancelled in onDestroy.
	 */
	LoadPptTask loadTask;
	List<PptSummary> pptItems;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_courseware);
		onlineService = new OnlineApi();
		initViews();
		loadTask = new LoadPptTask();
		loadTask.execute();
	}
	
	private void initViews() {
		setupHeaderLeft();
		setHeaderTitle("查看课件");
		heartText = (TextView)findViewById(R.id.heart_txt);
		heartIcon = (ImageView)findViewById(R.id.heart_img);
		nerveText = (TextView)findViewById(R.id.nerve_txt);
		nerveIcon = (ImageView)findViewById(R.id.nerve_img);
		progressBar = (ProgressBar)findViewById(R.id.pb_list_dataload);
		pptListView = (PullToRefreshListView)findViewById(R.id.list);
		// The adapter keeps this list, so it is refilled in place.
		pptItems = new ArrayList<PptSummary>();
		adapter = new CoursewareAdapter(this, pptItems);
		pptListView.bindAdapter(adapter);
		((LinearLayout)findViewById(R.id.heart)).setOnClickListener(new PptTabOneListener(this));
		((LinearLayout)findViewById(R.id.nerve)).setOnClickListener(new PptTabTwoListener(this));
		pptListView.setOnItemClickListener(new CoursewareItemClickListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling with interruption means a cancelled load gets onCancelled, not onPostExecute,
		// so it leaves the views alone.
		if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED){
			loadTask.cancel(true);
			loadTask = null;
		}
	}

	class LoadPptTask extends AsyncTask<Object, Integer, ApiResult>{
		
		@Override
		protected void onPreExecute(){
			// Shown at the start of each load and hidden in onPostExecute, whatever the outcome.
			progressBar.setVisibility(ProgressBar.VISIBLE);
		}
		
		@Override
		protected ApiResult doInBackground(Object... params) {
			ApiResult result;
			try {
				// 0: no network available
				if(DeviceInfoHelper.getNetworkType(context)==0)
					result = ApiResult.networkUnavailable();
				else
					result = onlineService.fetchPpt(category);
			} 
			catch (Exception e) {
				result = ApiResult.serverError();
			}
			return result;
		}
		
		@Override 
		protected void onPostExecute(ApiResult result) {
			progressBar.setVisibility(ProgressBar.GONE);
			try {
				if(result.success) {
					// 选中的标签蓝色，另一个灰色
					heartText.setTextColor(category == 1 ? 0xff0090d3 : 0xffcccccc);
					// The colours come from category when the load completes, not when it starts.
					// For example, with category 2 the heart text and icon turn grey and the nerve
					// ones take the selected colour.
					heartIcon.setBackgroundColor(category == 1 ? 0xff0090d3 : 0xffcccccc);
					nerveText.setTextColor(category == 1 ? 0xffcccccc : 0xff0090d3);
					nerveIcon.setBackgroundColor(category == 1 ? 0xffcccccc : 0xff0090d3);
					// The list is cleared only on success, so a failed load leaves the previous
					// category's entries in place.
					pptItems.clear();
					JSONArray ja = result.dataList;
					for(int i=0; i<ja.length(); i++) {
						pptItems.add(new PptSummary(ja.getJSONObject(i)));
					}
					// A parse error mid-array leaves a partial list, skips notifyDataSetChanged,
					// and is swallowed by the empty catch.
					adapter.notifyDataSetChanged();
				} else if(result.hasMessage()) {
					showToast(result.message);
				}
			} catch(Exception ex) {
			}
		}
	}
}
