/*
 * Lets the user pick a courseware item from one category. onCreate reads the category id from the
 * intent, builds the list, and at once starts LoadPptTask. That task fetches the category's items
 * off the main thread. Back on the main thread it rebuilds pptList, the same list object handed to
 * the adapter, and then notifies the adapter. Item clicks and the submit button go to listener
 * objects built with this activity, and the task is cancelled if the activity is destroyed before
 * it finishes.
 */
package com.dravonex.android.cdm.model.online.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dravonex.android.cdm.R;
import com.dravonex.android.cdm.common.base.BaseActivity;
import com.dravonex.android.cdm.common.result.ApiResult;
import com.dravonex.android.cdm.common.util.DeviceInfoHelper;
import com.dravonex.android.cdm.common.view.PullToRefreshListView;
import com.dravonex.android.cdm.model.education.bean.PptSummary;
import com.dravonex.android.cdm.model.online.adapter.PptSelectAdapter;
import com.dravonex.android.cdm.model.online.api.OnlineApi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

// 选择课件
public class SelectedPptActivity extends BaseActivity{
	private ProgressBar progressBar;
	private PullToRefreshListView pptListView;
	PptSelectAdapter adapter;
	List<PptSummary> pptList;
	private LoadPptTask loadTask;
	private OnlineApi onlineService;
	
	int catId;
	/**
	 * Starts at -1 while no item is chosen; nothing in this class changes it.
	 */
	int selectedPptId=-1;
	private TextView submitButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selected_ppt);
		onlineService = new OnlineApi();
		// A missing catid extra yields 0, and that 0 is still passed to fetchPpt as the category
		// id.
		catId = getIntent().getIntExtra("catid", 0);
		initViews();
		loadTask = new LoadPptTask();
		loadTask.execute();
	}
	
	private void initViews() {
		setupHeaderLeft();
		setHeaderTitle("选择课件");
		submitButton = (TextView)findViewById(R.id.submit);
		progressBar = (ProgressBar)findViewById(R.id.pb_list_dataload);
		pptListView = (PullToRefreshListView)findViewById(R.id.lv_datas);
		pptList = new ArrayList<PptSummary>();
		adapter = new PptSelectAdapter(this, pptList, new PptItemClickListener(this));
		pptListView.bindAdapter(adapter);
		submitButton.setOnClickListener(new SpeakerSubmitClickListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops an unfinished fetch from reaching onPostExecute, so showResult never
		// touches views of a destroyed activity.
		if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED){
			loadTask.cancel(true);
			loadTask = null;
		}
	}

	class LoadPptTask extends AsyncTask<Object, Integer, ApiResult>{
		
		@Override
		protected void onPreExecute(){
			progressBar.setVisibility(ProgressBar.VISIBLE);
		}
		
		@Override
		protected ApiResult doInBackground(Object... params) {
			return loadPpts(params);
		}
		
		@Override 
		protected void onPostExecute(ApiResult result) {
			showResult(result);
		}
		
		/**
		 * Runs on the background thread. A network type of 0 short-circuits to a no-network
		 * result, and any exception from the check or the fetch becomes a generic server error
		 * instead of escaping the task.
		 */
		protected ApiResult loadPpts(Object... params) {
			ApiResult result;
			try {
				int networkType = DeviceInfoHelper.getNetworkType(context);
				// 0: no network available
				if( networkType==0 )
					result = ApiResult.networkUnavailable();
				else
					result = onlineService.fetchPpt(catId);
			} 
			catch (Exception e) {
				result = ApiResult.serverError();
			}
			return result;
		}

		protected void showResult(ApiResult result) {
			progressBar.setVisibility(ProgressBar.GONE);
			try {
				if(result.success) {
					// Clearing first makes a refresh replace the items rather than append to them.
					// If parsing fails partway, the list keeps only the items added so far, and
					// the catch still notifies the adapter so the rows match the list.
					pptList.clear();
					JSONArray ja = result.dataList;
					for(int i=0; i<ja.length(); i++) {
						PptSummary summary = new PptSummary(ja.getJSONObject(i));
						pptList.add(summary);
					}
					adapter.notifyDataSetChanged();
				} else if(result.hasMessage()) {
					showToast(result.message);
				}
			} catch(Exception ex) {
				adapter.notifyDataSetChanged();
				showToast(ApiResult.serverError().message);
			}
		}
	}
}
