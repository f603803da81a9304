/*
 * Holds the waiting screen and overrides no Handler method, so it only runs what is posted to it,
 * on the thread that built it.
 */
package com.brivira.moto3dLine;

import android.os.Handler;

/**
 * Runs the waiting screen's countdown; it takes no messages of its own.
 */
final class WaitHandler extends Handler {
	final wait owner;

	WaitHandler(wait owner) {
		this.owner = owner;
	}
}
