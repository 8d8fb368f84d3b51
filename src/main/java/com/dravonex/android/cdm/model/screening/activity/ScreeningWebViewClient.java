/*
 * WebViewClient for RiskScreeningWebActivity that loads every requested URL in the same WebView
 * instead of handing it to another app.
 */
package com.dravonex.android.cdm.model.screening.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class ScreeningWebViewClient extends WebViewClient {
	final RiskScreeningWebActivity activity;
	ScreeningWebViewClient(RiskScreeningWebActivity activity){
		this.activity=activity;
	}
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returning true after loadUrl keeps every link inside this WebView.
		view.loadUrl(url);
		// Returning true tells the WebView that the load has been handled here.
		return true;
	}
}
