/*
 * Makes the detail screen's WebView load every clicked link itself.
 */
package com.dravonex.android.cdm.model.screening.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class DetailWebViewClient extends WebViewClient {
	final RiskScreeningDetailActivity activity;
	DetailWebViewClient(RiskScreeningDetailActivity activity){
		this.activity=activity;
	}
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		// True marks the URL as handled, since loadUrl above already started loading it.
		return true;
	}
}
