/*
 * Receives the billing library's exit-dialog result for the main menu; only a confirmation acts,
 * by asking the application object to exit.
 */
package com.brivira.moto3dLine;

import cn.cmgame.billing.api.GameInterface;

import com.brivira.moto3d.newsingle.MyApplication;

/**
 * The exit dialog's answer: confirming closes every open screen, cancelling keeps the menu.
 */
final class IndexExitListener implements GameInterface.GameExitCallback {
	final index owner;

	IndexExitListener(index owner) {
		this.owner = owner;
	}

	@Override
	public final void onConfirmExit() {
		MyApplication.getInstance().exit();
	}

	@Override
	public final void onCancelExit() {
	}
}
