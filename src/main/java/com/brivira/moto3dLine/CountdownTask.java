/*
 * Runs on the waiting screen's handler once a second while countdown is above zero, lowering it
 * and showing the new value.
 */
package com.brivira.moto3dLine;

/**
 * Counts the waiting screen's clock down by one second; the race itself is started by the room.
 */
final class CountdownTask implements Runnable {
	final wait owner;

	CountdownTask(wait owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		if (this.owner.countdown > 0) {
			this.owner.countdown--;
			this.owner.refreshTime(this.owner.countdown);
			// Reposts itself; once countdown reaches 0 nothing is posted, so the chain ends.
			this.owner.handler.postDelayed(this, 1000);
		}
	}
}
