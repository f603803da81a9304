/*
 * Runnable that turns GameData.coinCount into a percentage bar for LoadingDialog. Each run reads
 * the dialog's views and schedules itself again through the dialog's handler until the value
 * reaches 100.
 */
package com.dialog;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivira.moto3dLine.GameData;
import com.ytt.game.moto3d.R;

/* package */final class ProgressUpdater implements Runnable {

	final LoadingDialog dialog;
	ProgressUpdater(LoadingDialog dialog) {
		this.dialog=dialog;
	}

	/**
	 * Updates the progress bar and text, repeating every 100 ms until 100%.
	 */
	public final void run() {
		ImageView stepView= (ImageView)dialog.findViewById(R.id.step);
		TextView stepText= (TextView)dialog.findViewById(R.id.step1);
		ViewGroup.LayoutParams layoutParams= stepView.getLayoutParams();
		
		// Width is 2.6 px per percent, e.g. 50 gives 130 and 100 gives 260; it is set before
		// clamping, so a value of 120 still draws 312 on that run.
		layoutParams.width =(int)(GameData.coinCount*2.6);
		stepView.setLayoutParams(layoutParams);
		// Reaching 100 clamps the value and stops rescheduling, so the text on that last run reads
		// 100%.
		if(GameData.coinCount>=100){
			GameData.coinCount=100;
		}
		else dialog.handler.postDelayed(dialog.progressTask, 100);
		
		stepText.setText(GameData.coinCount+"%");
	}
}
