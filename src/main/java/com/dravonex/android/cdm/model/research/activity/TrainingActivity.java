/*
 * Shows a fund introduction page whose HTML and share settings come from ResearchApi.getBriefShare
 * through LoadIntroTask. onCreate sets up a JavaScript-enabled WebView with ScriptBridge exposed
 * as "imagelistner" and PageLoadClient attached, then starts the load. applyContent loads the HTML
 * and stores the share fields and jumpUrl. After each page finishes, PageLoadClient injects a
 * script that makes the second img element call ScriptBridge.openWeb, which opens jumpUrl.
 */
package com.dravonex.android.cdm.model.research.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import cn.sharesdk.framework.ShareSDK;

import com.dravonex.android.cdm.R;
import com.dravonex.android.cdm.common.base.BaseActivity;
import com.dravonex.android.cdm.common.result.ApiResult;
import com.dravonex.android.cdm.common.util.DeviceInfoHelper;
import com.dravonex.android.cdm.model.research.api.ResearchApi;

/**
 * 专项基金主页
 */
public class TrainingActivity extends BaseActivity {

	private WebView webView;
	//---分享--------------------------------------------------------------
	private ImageView shareButton;
	/**
	 * The share fields are package-visible for the share listener. They are null until a
	 * successful load, after which missing keys read as empty strings from optString.
	 */
	String shareTitle;
	String shareDescription;
	String shareThumb;
	String shareUrl;
	String shareFlag;
	private ResearchApi researchService;
	
	/**
	 * Null until applyContent runs; openWeb parses whatever value it holds at tap time.
	 */
	private String jumpUrl;
	
	/**
	 * Package-visible so a new task can be placed here after the first load.
	 */
	LoadIntroTask loadTask;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_training);
		context=this;
		researchService = new ResearchApi();
		initViews();
		bindListeners();
		loadTask=new LoadIntroTask();
		loadTask.execute();
	}

	private void initViews() {
		setHeaderTitle("专项基金简介");
		setupHeaderLeft();
		webView = (WebView) findViewById(R.id.wv_content);
		//---设置分享图片可见----------------------------------------
		shareButton=(ImageView)findViewById(R.id.app_header_share);
		shareButton.setVisibility(View.VISIBLE);
		//----------------------------------------------------------
		webView.getSettings().setJavaScriptEnabled(true);	
	    // The name "imagelistner" must match window.imagelistner in the script injected by
	    // injectImageClickHook.
	    webView.addJavascriptInterface(new ScriptBridge(this), "imagelistner");
	    webView.setWebViewClient(new PageLoadClient());
	}

	private void injectImageClickHook(){
		// objs[1] is the second img element in document order; only that image gets the click
		// handler.
		String scripts = "javascript:(function(){" +
				  "var objs = document.getElementsByTagName(\"img\");" +
				  "     objs[1].onclick=function()  " +
				  "    {  " +
				  "        window.imagelistner.openWeb();  " +
				  "    }  " +
				  "})()";
        // Loading a javascript: URL runs the script inside the page already shown.
        webView.loadUrl(scripts);
	}
	/**
	 * 绑定监听器
	 */
	private void bindListeners(){
		shareButton.setOnClickListener(new TrainingShareClickListener(this));
	}
	
	/**
	 * 应用配置
	 */
	private void applyContent(ApiResult result){
		String html=result.dataObject.optString("html");
		shareFlag=result.dataObject.optString("share_flag");
		shareTitle=result.dataObject.optString("share_title");
		shareDescription=result.dataObject.optString("share_des");
		shareThumb=result.dataObject.optString("share_thumb");
		shareUrl=result.dataObject.optString("share_url");
		
		// The charset is given inside the MIME type string, so the encoding argument is left null.
		webView.loadData(html, "text/html; charset=UTF-8", null);
		
		// Stored after the HTML is loaded; the injected click handler reads it only later, when an
		// image is tapped.
		jumpUrl= result.dataObject.optString("jump_url");
	}
	
	class LoadIntroTask extends AsyncTask<Object,Void,ApiResult> {
		/** The share tap that started this load, answered once the fields are set; null on the first load. */
		TrainingShareClickListener shareTap;

		@Override
		protected ApiResult doInBackground(Object... params) {
			ApiResult result;
			try {
				// A code of 0 is treated as no network and skips the request.
				int netType = DeviceInfoHelper.getNetworkTypeCode(context);
				if (netType == 0) {
					result=ApiResult.networkUnavailable();
				} else {
					result=researchService.getBriefShare();
				} 
			} catch (Exception ex) {
				// Any exception during the request is turned into a server-error result.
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
			// On failure the stored fields stay as they were and shareTap is not answered.
			if(!(result.success)) {
				if (result.hasMessage()) {
					showToast(result.message);
				} 
			} else {
				applyContent(result);
				// shareTap is answered only after applyContent, so it sees the freshly set share
				// fields.
				if (shareTap != null) {
					shareTap.share();
				}
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops ShareSDK with this activity as context when the screen is destroyed.
		ShareSDK.stopSDK(this);
	}
	
    public class ScriptBridge {
        private Context context;
         
        public ScriptBridge(Context context) {
            this.context = context;
        }
         
        /**
         * Required so that page script can call this method through the "imagelistner" object.
         */
        @JavascriptInterface
        public void openWeb()
        {
        	// jumpUrl comes from the last successful load and is viewed with ACTION_VIEW by
        	// whichever app handles it.
        	Uri uri = Uri.parse(jumpUrl);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
        }
    }
    
    private class PageLoadClient extends WebViewClient
    {
        @Override
        public void onPageFinished(WebView view, String url)
        {
            // After each page finish, JavaScript is switched on again and the hook is re-injected,
            // so the handler is present on every load, including the one from loadData.
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageFinished(view, url);
            injectImageClickHook();
        }
    	}
    
}
