/*
 * Run 2000 ms after a card pick, it reattaches the dialog as click listener on the ten cards and
 * both buttons, then clears inputLocked.
 */
package com.brivira.moto3dLine;

import com.ytt.game.moto3d.R;

final class ResetClicksTask implements Runnable
{
	final LotteryDialog dialog;
	
	ResetClicksTask(LotteryDialog dialog){
		this.dialog = dialog;
	}
	@Override
	public final void run() {
		for(int i=0,t=R.id.card01;t<=R.id.card10;t++,i++)
			dialog.cardViews[i].setOnClickListener(dialog);
		dialog.backButton.setOnClickListener(dialog);
		dialog.restartButton.setOnClickListener(dialog);
		dialog.inputLocked=false;
	}
}
