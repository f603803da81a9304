/*
 * Watches the service web view's load progress and dismisses the owner's loading dialog once
 * progress reaches 100.
 */
package com.brivira.moto3dLine;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Closes the loading note once the service page has fully loaded.
 */
final class KefuChromeClient extends WebChromeClient {
	final kefu owner;

	KefuChromeClient(kefu owner) {
		this.owner = owner;
	}

	@Override
	public final void onProgressChanged(WebView view, int progress) {
		if (progress >= 100) {
			this.owner.loadingDialog.dismiss();
		}
	}
}
