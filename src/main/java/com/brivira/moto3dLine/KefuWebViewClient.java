/*
 * Loads every link inside the same web view, and closes the loading dialog when a page finishes or
 * fails, showing the error text on failure.
 */
package com.brivira.moto3dLine;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

/**
 * Keeps the service pages inside the screen's own web view.
 */
final class KefuWebViewClient extends WebViewClient {
	final kefu owner;

	KefuWebViewClient(kefu owner) {
		this.owner = owner;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returning true after loading the link here stops the system from handing it to another
		// app.
		view.loadUrl(url);
		return true;
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		this.owner.loadingDialog.dismiss();
	}

	@Override
	public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		this.owner.loadingDialog.dismiss();
		Toast.makeText(this.owner, description, Toast.LENGTH_SHORT).show();
	}
}
