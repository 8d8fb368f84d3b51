/*
 * Fetches one info item by the id extra and fills a detail screen with it. onCreate builds the
 * service and the views, then starts a LoadDetailTask. Its background step yields a
 * network-unavailable result, the API's detail result, or a server-error result on any exception.
 * onPostExecute then either toasts the failure message or passes the result to showDetail on the
 * main thread. onDestroy cancels a task that has not finished.
 */
package com.dravonex.android.cdm.model.research.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dravonex.android.cdm.R;
import com.dravonex.android.cdm.common.base.BaseActivity;
import com.dravonex.android.cdm.common.result.ApiResult;
import com.dravonex.android.cdm.common.util.DeviceInfoHelper;
import com.dravonex.android.cdm.model.research.api.ResearchApi;

public class MainDetailActivity extends BaseActivity {

	private ResearchApi service;
	private String infoId;
	/**
	 * Kept so that onDestroy can cancel it, and set to null after cancellation.
	 */
	private LoadDetailTask loadTask;
	private TextView headerTitleView, titleView, subtitleView,timeView;
	private WebView contentView;
	private ImageView videoThumbView;
	
	/**
	 * Null until showDetail runs, and null when the response lacks info_video.
	 */
	String videoUrl;
	
	ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions displayOptions;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mian_detail);
		
		this.context = this;
		this.service = new ResearchApi();
		infoId = getIntent().getStringExtra("id");
		
		initViews();
		
		loadTask = new LoadDetailTask();
		loadTask.execute();
	}
	

	private void initViews() {
		setupHeaderLeft();
		headerTitleView = (TextView) findViewById(R.id.app_header_title);
		titleView = (TextView) findViewById(R.id.info_title);
		subtitleView = (TextView) findViewById(R.id.info_subtitle);
		timeView= (TextView) findViewById(R.id.created_at);
		videoThumbView = (ImageView) findViewById(R.id.info_video_thumb);
		contentView = (WebView) findViewById(R.id.info_content);

		// The listener is given the activity, but videoUrl is only set later, by showDetail.
		videoThumbView.setOnClickListener(new VideoPlayClickListener(this));
	}
	
	private void showDetail(ApiResult result) {
		headerTitleView.setText(result.dataObject.optString("info_group_title"));
		
		titleView.setText(result.dataObject.optString("info_title"));
		
		// Subtitle and creation time are shown only when present and non-empty. Otherwise their
		// views keep their layout visibility.
		String subtitle = result.dataObject.optString("info_subtitle", null);
		if (subtitle != null && !"".equals(subtitle)) {
			subtitleView.setText(subtitle);
			findViewById(R.id.info_subtitle).setVisibility(View.VISIBLE);
		}				
		String createdAt = result.dataObject.optString("created_at", null);
		if (createdAt != null && !"".equals(createdAt)) {
			timeView.setText(createdAt);
			findViewById(R.id.created_at).setVisibility(View.VISIBLE);
		}				

		
		videoUrl = result.dataObject.optString("info_video", null);
		// The video frame is made visible only for a non-empty video address, but the thumbnail
		// below is requested either way.
		if (videoUrl != null && !"".equals(videoUrl)) {
			findViewById(R.id.video_frame).setVisibility(View.VISIBLE);
		}
		String videoThumb = result.dataObject.optString("info_video_thumb");
		imageLoader.displayImage(videoThumb,videoThumbView,displayOptions);
		
		//webview实现服务器控制样式
		// The server supplies both the markup and its styling. It is passed as text, not base64.
		contentView.loadData(result.dataObject.optString("info_content"), "text/html; charset=UTF-8", null);
	}
	
	class LoadDetailTask extends AsyncTask<String, Void, ApiResult> {

		@Override
		protected ApiResult doInBackground(String... params) {
			ApiResult result = null;
			try {
				// A network type of 0 is treated as no connection, so no request is made.
				if (DeviceInfoHelper.getNetworkType(context) == 0) {
					result = ApiResult.networkUnavailable();
				} else {
					result = service.getInfoDetail(infoId);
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
			// On failure the screen stays as laid out, and a toast appears only if the result
			// carries a message.
			if (!result.success) {
				if (result.hasMessage()) {
					showToast(result.message);
				}
			} else {
				showDetail(result);
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling keeps onPostExecute from running after the views are gone; AsyncTask calls
		// onCancelled instead.
		if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
			loadTask.cancel(true);
			loadTask = null;
		}
	}

}
