/*
 * Shows one web page in a WebView, with a share button made visible in the header. onCreate reads
 * the page address and five share fields from the launching intent before building views, so
 * initViews can load the page. The click listener is given this activity, and the share SDK is
 * stopped when the activity is destroyed.
 */
package com.dravonex.android.cdm.model.research.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import cn.sharesdk.framework.ShareSDK;

import com.dravonex.android.cdm.R;
import com.dravonex.android.cdm.common.base.BaseActivity;

/**
 * 
 * @description：专项基金简介
 * 
 */
public class BannerMainActivity extends BaseActivity{
	private WebView webView;
	private ImageView shareButton;
	private String firstThumbUrl;
	
	/**
	 * These fields are package-visible, unlike the ones above. Each is set once in onCreate from
	 * an intent extra, and any extra that is absent stays null.
	 */
	String shareFlag;
	String shareTitle; 
	String shareDesc; 
	String shareThumb; 
	String shareUrl;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_banner);
		
		firstThumbUrl = getIntent().getStringExtra("first_thumb_url");
		shareFlag = getIntent().getStringExtra("share_flag");
		shareTitle = getIntent().getStringExtra("share_title");
		shareDesc = getIntent().getStringExtra("share_des");
	    shareThumb = getIntent().getStringExtra("share_thumb");
    	shareUrl = getIntent().getStringExtra("share_url");
    	
		initViews();
		initListeners();
	}
	private void initViews() {
		setHeaderTitle("专项基金简介");
		setupHeaderLeft();
		webView = (WebView) findViewById(R.id.webview);
		shareButton = (ImageView) findViewById(R.id.app_header_share);	
			
		shareButton.setVisibility(View.VISIBLE);
		webView.loadUrl(firstThumbUrl);
	}
	
	private void initListeners() {
		shareButton.setOnClickListener(new BannerShareClickListener(this));
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ShareSDK.stopSDK(this);
	}
}
