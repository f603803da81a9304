/*
 * Listens on each place view of the waiting screen. When a finger lifts from one, it sends
 * chooseRunway with the page-adjusted position and the room controller as the channel for the
 * reply.
 */
package com.brivira.moto3dLine;

import android.view.MotionEvent;
import android.view.View;

import com.game.protocol.GameActions;

/**
 * Asks the room for the start position that was touched; the reply redraws the highlight.
 */
final class SeatTouchListener implements View.OnTouchListener {
	final wait owner;

	SeatTouchListener(wait owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			for (int i = 0; i < this.owner.seats.length; i++) {
				if (this.owner.seats[i] == view) {
					// The second page shows positions 3..6 in views 0..3.
					GameActions.chooseRunway(this.owner.pageIndex == 0 ? i : i + 3, this.owner.roomHelper);
				}
			}
		}
		// Consuming every event, ACTION_DOWN included, is what lets the ACTION_UP of the same
		// touch reach this listener.
		return true;
	}
}
