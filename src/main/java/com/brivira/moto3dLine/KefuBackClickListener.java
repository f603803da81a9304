/*
 * Passes the service screen's back button press to the owner's goBack.
 */
package com.brivira.moto3dLine;

import android.view.View;

/**
 * The service screen's back button.
 */
final class KefuBackClickListener implements View.OnClickListener {
	final kefu owner;

	KefuBackClickListener(kefu owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		this.owner.goBack();
	}
}
