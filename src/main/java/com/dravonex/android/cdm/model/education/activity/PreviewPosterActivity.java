/*
 * Shows a poster page in a WebView and lets the user save the poster image to the gallery. On
 * create, the page URL from the intent is loaded and PosterInfoTask looks up the poster by id. Its
 * result fills posterUrl, which PosterSaveTask later reads. The save button stays disabled until
 * that lookup finishes, and again while a download runs. Saving starts in beforeDownload once
 * permission request 100 succeeds.
 */
package com.dravonex.android.cdm.model.education.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.dravonex.android.cdm.R;
import com.dravonex.android.cdm.common.base.BaseActivity;
import com.dravonex.android.cdm.common.result.ApiResult;
import com.dravonex.android.cdm.common.util.DeviceInfoHelper;
import com.dravonex.android.cdm.common.util.NetUtil;
import com.dravonex.android.cdm.common.util.StorageUtils;
import com.dravonex.android.cdm.model.education.service.EducationService;

import java.io.File;
import java.io.FileNotFoundException;

import kr.co.namee.permissiongen.PermissionSuccess;

public class PreviewPosterActivity extends BaseActivity {
	private WebView webView;
	
	private int posterId;
	private EducationService dataService;
	private PosterInfoTask posterInfoTask;
	private PosterSaveTask posterSaveTask;
	
	// 图片下载地址
	String posterUrl;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_preview_poster);
		
		dataService = new EducationService();
		Intent intent = getIntent(); 
        // A missing id extra yields 0, which is still sent to getPic.
        posterId = intent.getIntExtra("id", 0);
		
        setupHeaderLeft();
		setHeaderTitle("精彩内容");
		saveButton = (TextView)findViewById(R.id.header_right_text);
		saveButton.setText("保存");
		saveButton.setVisibility(View.VISIBLE);
		// 加载海报页面
		webView = (WebView)findViewById(R.id.wv_content);
		webView.loadUrl(intent.getStringExtra("pic_html"));
		posterInfoTask = new PosterInfoTask();
		posterInfoTask.execute();
		// 绑定事件
		saveButton.setOnClickListener(new PreviewPosterSaveClickListener(this));
	}
	
	/**
	 * The PermissionGen annotation has this method run when permission request 100 is granted. A
	 * download still running is cancelled, so only one PosterSaveTask writes the file at a time.
	 */
	@PermissionSuccess(requestCode = 100)
	public void beforeDownload() {
		if (posterSaveTask != null && posterSaveTask.getStatus() == AsyncTask.Status.RUNNING) {
        	posterSaveTask.cancel(true);
        }
		posterSaveTask = new PosterSaveTask();
		posterSaveTask.execute();
	}
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	// Cancelled tasks skip onPostExecute, so neither task touches the save button after the
    	// activity is gone.
    	if(posterInfoTask != null && posterInfoTask.getStatus() != AsyncTask.Status.FINISHED){
    		posterInfoTask.cancel(true);
    		posterInfoTask = null;
    	}
    	if(posterSaveTask != null && posterSaveTask.getStatus() == AsyncTask.Status.RUNNING){
    		posterSaveTask.cancel(true);
    		posterSaveTask = null;
    	}
    }
    
	TextView saveButton;
	private Handler posterHandler = new PreviewPosterHandler(this);
	// 下载海报
	class PosterSaveTask extends AsyncTask<Object, Void, ApiResult> {

		@Override
		protected void onPreExecute() {
			// Disabling the button blocks a second tap while the file downloads; showSaveResult
			// re-enables it.
			saveButton.setEnabled(false);
			saveButton.setText("下载中");
		}

		@Override
		protected ApiResult doInBackground(Object... params) {
			return downloadPoster(params);
		}

		@Override
		protected void onPostExecute(ApiResult result) {
			showSaveResult(result);
		}

		protected ApiResult downloadPoster(Object... params) {
			try {
		        // 保存到相册
	        	File dir = StorageUtils.getOrCreateCdmDir("picture");
	        	// The substring keeps the slash: a URL ending in /a.jpg gives "/a.jpg". A null
	        	// posterUrl, or one with no slash, throws here and the task returns serverError.
	        	String path = dir.getPath() + File.separator + posterUrl.substring(posterUrl.lastIndexOf("/"));
				NetUtil.downloadFile(posterUrl, path, posterHandler);
				try {
					// Copies the saved file into the system image store. A FileNotFoundException
					// is only logged, so the task still broadcasts and returns success.
					MediaStore.Images.Media.insertImage(getContentResolver(), path, 
							posterUrl.substring(posterUrl.lastIndexOf("/")), "");
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				// Asks the media scanner to index the new file so gallery apps can list it.
				Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				Uri uri = Uri.fromFile(new File(path));
				intent.setData(uri);
				sendBroadcast(intent);
	    		return ApiResult.successWithMessage(path);
			} catch (Exception e) {
				return ApiResult.serverError();
			}
		}

		protected void showSaveResult(ApiResult result) {
			saveButton.setEnabled(true);
			saveButton.setText("保存");
        	if(result.success){
        		showToast("已保存至相册！");
        	} else {
        		showToast("图片下载失败:" + result.message);
        	}
		}
	}
	
	// 查询海报详情
	class PosterInfoTask extends AsyncTask<Object, Void, ApiResult> {

		@Override
		protected void onPreExecute() {
			// Saving stays disabled until posterUrl is known, because the download reads it.
			saveButton.setEnabled(false);
		}

		@Override
		protected ApiResult doInBackground(Object... params) {
			return loadPosterInfo(params);
		}

		@Override
		protected void onPostExecute(ApiResult result) {
			handlePosterInfo(result);
		}

		protected ApiResult loadPosterInfo(Object... params) {
			try {
				int networkType = DeviceInfoHelper
						.getNetworkType(context);
				// A network type of 0 counts as offline and skips the request.
				if (networkType == 0) {
					return ApiResult.networkUnavailable();
				} else {
					return dataService.getPic(posterId);
				}
			} catch (Exception e) {
				return ApiResult.serverError();
			}
		}

		protected void handlePosterInfo(ApiResult result) {
			saveButton.setEnabled(true);
			try {
				if (result.success) {
					// optString returns an empty string when picurl is absent, and that empty URL
					// then fails in downloadPoster.
					posterUrl = result.dataObject.optString("picurl");
				} else {
					if (result.hasMessage()) {
						showToast(result.message);
					}
				}
			} catch (Exception e) {
			}
		}
	}
	
}
