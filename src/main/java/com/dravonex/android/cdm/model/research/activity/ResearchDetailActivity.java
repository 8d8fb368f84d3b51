/*
 * Shows one research application read-only. onCreate reads the application id from the launching
 * Intent, binds the text views and share button, then starts a DetailLoadTask. The task fetches
 * the detail off the main thread and turns an offline device or any thrown exception into an
 * ApiResult. Its onPostExecute either toasts the failure message or hands the result to
 * showDetail. showDetail fills every field from the result's dataObject, shows the share button
 * only for apply type 1, and stores the share values on the activity. onDestroy cancels a load
 * that has not finished so its onPostExecute is skipped.
 */
package com.dravonex.android.cdm.model.research.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.dravonex.android.cdm.R;
import com.dravonex.android.cdm.common.base.BaseActivity;
import com.dravonex.android.cdm.common.result.ApiResult;
import com.dravonex.android.cdm.common.util.DeviceInfoHelper;
import com.dravonex.android.cdm.model.research.api.ResearchApi;

/**
 * 申请查看--详情
 *
 */
public class ResearchDetailActivity extends BaseActivity {

    public TextView    applyNameView;
    public TextView     applyCityView;
    public TextView    applyBirthdayView;
    public TextView    applyTitleView;
    public TextView    applyTelView;
    public TextView    applyEmailView;
    public TextView    applyCompanyView;
    public TextView    applyAddressView;
    public TextView    applyPostcodeView;
    public TextView    educationView; 
    public TextView    workExperienceView; 
    public TextView    researchExperienceView; 
    public TextView    question1View; 
    public TextView    question2View; 
    public TextView    question3View; 
    private ImageView shareButton;
    private ResearchApi  researchService;
    /**
     * Id of the application to load; it is 0 when the Intent carries no "id" extra, and it is
     * passed to the API unchanged.
     */
    private long researchId;
    
    /**
     * Held so onDestroy can cancel the load if the screen closes first.
     */
    DetailLoadTask  detailTask;
    /**
     * Share values copied from the last successful detail load; they stay null until one arrives.
     * They are package-private, so code holding this activity, such as the listener built with it,
     * can read them.
     */
    String shareFlag;
    String shareTitle;
    String shareDes;
    String shareThumb;
    String shareUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_research_detail);
		context = this;
		researchService = new ResearchApi();
		Intent intent = getIntent();
		researchId = intent.getLongExtra("id", 0L); 
		initViews();
		initListeners();
	
		// Started only after researchId and the views are set, because the background call reads
		// the id and showDetail writes to the views.
		detailTask = new DetailLoadTask();
		detailTask.execute();
	}
	
	/**
	 * @Description: 初始化
	 */
	private void initViews() {
		setHeaderTitle("科研申请");
		setupHeaderLeft();
		applyNameView      = (TextView) findViewById(R.id.apply_name);
		applyCityView      = (TextView) findViewById(R.id.apply_city);
		applyBirthdayView = (TextView) findViewById(R.id.apply_birthday);
		applyTitleView     = (TextView) findViewById(R.id.apply_title);
		applyTelView       = (TextView) findViewById(R.id.apply_tel);		
		applyEmailView      = (TextView) findViewById(R.id.apply_email);
		applyCompanyView = (TextView) findViewById(R.id.apply_company);
		applyAddressView = (TextView) findViewById(R.id.apply_address);
		applyPostcodeView = (TextView)findViewById(R.id.apply_postcode);
		educationView = (TextView) findViewById(R.id.education_background);
		workExperienceView = (TextView) findViewById(R.id.work_experience);
		researchExperienceView = (TextView) findViewById(R.id.research_experience);
		question1View = (TextView) findViewById(R.id.question1);
		question2View = (TextView) findViewById(R.id.question2);
		question3View = (TextView) findViewById(R.id.question3);
		shareButton = (ImageView) findViewById(R.id.app_header_share);
	}
	
	/**
	 * @Description: 事件监听
	 */
	private void initListeners() {
		shareButton.setOnClickListener(new ResearchShareClickListener(ResearchDetailActivity.this));
	}
	
	/**
     * 展现申请详情
     */
	private void showDetail(ApiResult result) {
		// optString returns an empty string for a missing key, so an absent field clears its view
		// instead of failing.
		applyNameView.setText(result.dataObject.optString("apply_name"));
		
		applyCityView.setText(result.dataObject.optString("apply_city"));
		
		applyBirthdayView.setText(result.dataObject.optString("apply_birthday"));
		
		applyTitleView.setText(result.dataObject.optString("apply_title"));
		
		applyTelView.setText(result.dataObject.optString("apply_tel"));
		
		applyEmailView.setText(result.dataObject.optString("apply_email"));
		
		applyCompanyView.setText(result.dataObject.optString("apply_company"));
		
		applyAddressView.setText(result.dataObject.optString("apply_address"));
		
		applyPostcodeView.setText(result.dataObject.optString("apply_postcode"));
		
		educationView.setText(result.dataObject.optString("education_background"));
		
		workExperienceView.setText(result.dataObject.optString("work_experience"));
		
		researchExperienceView.setText(result.dataObject.optString("research_experience"));
		
		question1View.setText(result.dataObject.optString("question1"));
		
		question2View.setText(result.dataObject.optString("question2"));
		
		question3View.setText(result.dataObject.optString("question3"));
		
		// optInt yields 0 when apply_type is missing or not numeric, which hides the share button;
		// only the value 1 shows it.
		int applyType = result.dataObject.optInt("apply_type");
		if(applyType == 1){
		    shareButton.setVisibility(View.VISIBLE);
		}else{
		    shareButton.setVisibility(View.GONE);
		}
		
		// These values are stored rather than displayed.
		shareFlag  = result.dataObject.optString("share_flag");
		shareTitle = result.dataObject.optString("share_title");
		shareDes   = result.dataObject.optString("share_des");
		shareThumb = result.dataObject.optString("share_thumb");
		shareUrl   = result.dataObject.optString("share_url");
	}	
	
	@Override
	protected void onDestroy() {
	    super.onDestroy();		    
		// ShareSDK is stopped for this context before the pending load is dealt with.
		ShareSDK.stopSDK(this);
		// A finished task is left alone. An unfinished one is cancelled with interruption, so
		// AsyncTask calls onCancelled instead of onPostExecute and showDetail never runs on a
		// destroyed screen.
		if(detailTask!=null && detailTask.getStatus()!=AsyncTask.Status.FINISHED){
			detailTask.cancel(true);
			detailTask = null;
		}
	}
	
	/**
	 * 科研申请详情
	 */
	class DetailLoadTask extends AsyncTask<String, Void, ApiResult> {

		@Override
		protected ApiResult doInBackground(String... params) {
			return loadDetail(params);
		}
		/**
		 * Runs on the background thread. A network type of 0 counts as offline and skips the
		 * request, and any exception from the request becomes a server-error result. onPostExecute
		 * therefore receives whatever one of these three paths produced.
		 */
		protected ApiResult loadDetail(String... params){
			ApiResult result = null;
			try {
				if(DeviceInfoHelper.getNetworkType(context) == 0){
					result = ApiResult.networkUnavailable();
				}else{
					result = researchService.getApplyDetail(researchId);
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
		/**
		 * On failure, only a result carrying a message gives feedback, as a toast; a failure
		 * without one leaves the views unchanged with no notice.
		 */
		protected void handleResult(ApiResult result) {
			if(!result.success){
				if(result.hasMessage()){
					showToast(result.message);
				}
			} else {
				showDetail(result);
			}
		}
	}
}
