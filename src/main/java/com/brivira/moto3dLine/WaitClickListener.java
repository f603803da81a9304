/*
 * Handles the waiting screen's clicks in one switch on the view id. It reads the chosen position
 * from GameDataManager first, so the page buttons can redraw its highlight; face and user-row
 * clicks fall to the default branch.
 */
package com.brivira.moto3dLine;

import android.view.View;

import com.game.data.GameDataManager;
import com.ytt.game.moto3d.R;

/**
 * The waiting screen's buttons: leave the room, turn the page of start positions, or join the team
 * of an empty place.
 */
final class WaitClickListener implements View.OnClickListener {
	final wait owner;

	WaitClickListener(wait owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		// The chosen position is GameDataManager's runway, shared with the room state.
		int seat = GameDataManager.getInstance().getSelectedSeat();
		switch (view.getId()) {
		case R.id.login_back:
			this.owner.exitGame();
			return;
		// Each page keeps the highlight of the chosen position when that page shows it.
		case R.id.left:
			this.owner.pageIndex = 0;
			// With position 5 chosen, left highlights -1 and right highlights 5; with position 2,
			// left highlights 2 and right highlights 7.
			this.owner.highlightSeat(seat < 4 ? seat : -1);
			return;
		case R.id.right:
			this.owner.pageIndex = 1;
			this.owner.highlightSeat(seat >= 4 ? seat : 7);
			return;
		default:
			for (int i = 0; i < this.owner.faces.length; i++) {
				// faces and userRows are parallel arrays, so a click on either view of row i joins
				// the team at i.
				if (view == this.owner.faces[i] || view == this.owner.userRows[i]) {
					wait.joinTeamAt(this.owner, i);
				}
			}
		}
	}
}
