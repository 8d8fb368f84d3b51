/*
 * Shows the results announcement. onCreate starts a ResultLoadTask that fetches the result off the
 * main thread. On success, showResult replaces the two headline texts with a congratulation when
 * the server's flag is "1". Failures toast their message when one is present, and onDestroy
 * cancels an unfinished load.
 */
package com.dravonex.android.cdm.model.research.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.TextView;

import com.dravonex.android.cdm.R;
import com.dravonex.android.cdm.common.base.BaseActivity;
import com.dravonex.android.cdm.common.result.ApiResult;
import com.dravonex.android.cdm.common.util.DeviceInfoHelper;
import com.dravonex.android.cdm.model.research.api.ResearchApi;

/**
 * 结果公示
 *
 */
public class ResultActivity extends BaseActivity {
	private TextView congratulationsView;
	private TextView projectTitleView;
	private TextView resultListView;
	private ResearchApi  researchService;
	private ResultLoadTask resultTask;
	/**
	 * Shown only for flag "1"; otherwise these views keep the text from the layout.
	 */
	private String congratulationsText = "恭喜您";
	private String projectTitleText = "入围科研项目";

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_research_result);
		
		context = this;
		researchService = new ResearchApi();
		initViews();
		initListeners();
	
		resultTask = new ResultLoadTask();
		resultTask.execute();
	} 

	/**
	 * @Description: 初始化
	 */
	private void initViews() {
		setHeaderTitle("结果公示");
		setupHeaderLeft();
		congratulationsView = (TextView) findViewById(R.id.result_flag1);
		projectTitleView = (TextView) findViewById(R.id.result_flag2);
		resultListView = (TextView) findViewById(R.id.result_list);
	}
	
    /**
	 * @Description: 事件监听
	 */
	private void initListeners() {
		resultListView.setOnClickListener(new ResultNavigateClickListener(ResultActivity.this));
	}
	
	private void showResult(ApiResult result) {
		// Reads from result.detail, where the other screens read dataObject. optString gives an
		// empty string for a missing flag, so equals is never called on null, and only exactly "1"
		// changes the texts.
		String flag = result.detail.optString("flag");
		if(flag.equals("1")){
			congratulationsView.setText(congratulationsText);
			projectTitleView.setText(projectTitleText);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// An unfinished load is cancelled so that onPostExecute, and with it showResult, does not
		// run after destroy.
		if(resultTask!=null && resultTask.getStatus()!=AsyncTask.Status.FINISHED){
			resultTask.cancel(true);
			resultTask = null;
		}
	}
	
	/**
	 * 结果公示
	 */
	class ResultLoadTask extends AsyncTask<String, Void, ApiResult> {

		@Override
		protected ApiResult doInBackground(String... params) {
			return loadResult(params);
		}
		/**
		 * Runs on the background thread. Network type 0 yields networkUnavailable without a
		 * request, and any exception becomes serverError.
		 */
		protected ApiResult loadResult(String... params){
			ApiResult result = null;
			try {
				if(DeviceInfoHelper.getNetworkType(context) == 0){
					result = ApiResult.networkUnavailable();
				}else{
					result = researchService.getApplyResult();
				}
			}
			catch (Exception e) {
				result = ApiResult.serverError();
			}
			return result;
		}

		@Override
		protected void onPostExecute(ApiResult result) {
			handleResult(result);
		}
		protected void handleResult(ApiResult result) {
			if(!result.success){
				if(result.hasMessage()){
					showToast(result.message);
				}
			} else {
				showResult(result);
			}
		}
	}
}
