/*
 * Loads the address from the intent's jump_url extra into a WebView under a fixed header title,
 * and gives the WebView a KnowMuchWebViewClient built with this activity.
 */
package com.dravonex.android.cdm.model.research.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.dravonex.android.cdm.R;
import com.dravonex.android.cdm.common.base.BaseActivity;

/**
 * 
 * @description：阿司匹林专项基金
 * 
 */
public class KnowMuchActivity extends BaseActivity {
	private WebView webView;
	private String jumpUrl;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_know_much);
		setupHeaderLeft();
		setHeaderTitle("阿司匹林专项基金");
		webView = (WebView) findViewById(R.id.wv_content);
		// If the extra is absent, jumpUrl is null and is passed to loadUrl as is.
		jumpUrl = getIntent().getStringExtra("jump_url");
		webView.loadUrl(jumpUrl);
		webView.setWebViewClient(new KnowMuchWebViewClient(KnowMuchActivity.this));
	}
}
