/*
 * Gives the menu's image buttons press feedback: half alpha while pressed, with the owner's images
 * applied again on release or cancel.
 */
package com.brivira.moto3dLine;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Dims a menu button while it is held and restores the pictures on release; the click itself is
 * left to the click listener.
 */
final class IndexTouchListener implements View.OnTouchListener {
	final index owner;

	IndexTouchListener(index owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			((ImageView) view).getDrawable().setAlpha(128);
		} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			this.owner.applyButtonImages();
		}
		// false leaves the event unconsumed, so the click listener still fires.
		return false;
	}
}
