/*
 * Finishes a draw for LotteryDialog on the handler's thread. Message 0, sent by CardWaitThread
 * once the chosen card shows its prize, plays the second flip sound and clears resultLocked. It
 * then gives each other card a distinct random prize unlike awardIndex, starts looping firework
 * effects at random spots, and starts an AnimationPollThread. Message 1 carries an effect index in
 * obj and, while cardsFlipped holds, rebuilds that effect at a new spot when its animation is on
 * its last frame.
 */
package com.brivira.moto3dLine;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsoluteLayout;

import com.ytt.game.moto3d.R;

final class AnimHandler extends Handler
{
	final LotteryDialog dialog;
	
	AnimHandler(LotteryDialog dialog){
		this.dialog = dialog;
	}
	
	@Override
	public final void handleMessage(Message message)
	{
		switch(message.what)
		{
			case 0:
				
				try {
					
					if(dialog.prefs.getBoolean("soundOn", false))//如果游戏声音开启
						dialog.soundPool.play(dialog.flipSoundId2, 1F, 1F, 1, 0, 1F);					
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				dialog.resultLocked = false;
				
				// One slot per card. -1 never equals a nextInt(18) result, so all prizes start
				// free, and the selected card's slot stays -1.
				int usedPrizes[] = { -1,-1,-1,-1,-1,-1,-1,-1,-1,-1};
				
				for (int i = 0; i < dialog.cardViews.length; i++)
				{
					if (dialog.selectedIndex != i)
					{

						int index;
						boolean unused = true;

						do {
							// Draws 0..17, one value per prizeIconIds entry, and retries until the
							// value is unused and not the awarded one. At most ten of the 18
							// values are ever excluded, so a free value always exists.
							index = dialog.random.nextInt(18);
							unused = true;
							
							for (int t = 0; t < usedPrizes.length; t++) {
								if (index == usedPrizes[t]) {
									unused = false;
									break;
								}
							}

							if ((unused) && (index != dialog.awardIndex)) {
								break;
							}
						} while (true);
						usedPrizes[i] = index;
						// Reloading the resource gives the card a fresh AnimationDrawable, so the
						// prize frame added below becomes its last frame, held because the
						// animation is one-shot.
						dialog.cardViews[i]
								.setBackgroundResource(R.drawable.cardbutton);

						AnimationDrawable animation= (AnimationDrawable) dialog.cardViews[i].getBackground();

						animation.addFrame(dialog.context.getResources().getDrawable(
								dialog.prizeIconIds[index]), 10);

						animation.setOneShot(true);
						// start() does nothing on a running animation, so it is stopped first to
						// replay from the first frame.
						if (animation.isRunning()) {
							animation.stop();
						}
						animation.start();
					}
				}

				View layout = dialog.findViewById(R.id.mydialoglayout);

				for (int i = 0; i < dialog.effectViews.length; i++) {

					dialog.playFireworkSound();

					dialog.effectViews[i]
							.setBackgroundResource(R.drawable.texiaobutton);

					int height = layout.getBackground().getIntrinsicHeight();
					int width = layout.getBackground().getIntrinsicWidth();

					// nextInt needs a positive bound, so the layout background must report a
					// positive intrinsic size.
					int x = dialog.random.nextInt(width);
					int y = dialog.random.nextInt(height);

					dialog.effectViews[i]
							.setLayoutParams(new AbsoluteLayout.LayoutParams(
									268, 266, x, y));

					AnimationDrawable animation = (AnimationDrawable) dialog.effectViews[i]
							.getBackground();

					int t = 0;
					// effect frames, counting down from texiao_7 to texiao_1
					for (int j = R.drawable.texiao_7; j >= R.drawable.texiao_1; j--) {
						t = dialog.random.nextInt(150 + 50);
						animation.addFrame(dialog.context.getResources().getDrawable(
								j), 150 + t);
					}

					animation.setOneShot(false);

					if (animation.isRunning()) {
						animation.stop();
					}
					animation.start();
				}

				dialog.effectThread = new AnimationPollThread(dialog);
				dialog.effectThread.start();
				break;

			case 1:
				// A reset through onClick clears cardsFlipped, so messages arriving after it
				// change nothing.
				if (dialog.cardsFlipped)
				{
					dialog.playFireworkSound();

					View layout1 = dialog.findViewById(R.id.mydialoglayout);

					int i = (Integer) message.obj;

					AnimationDrawable animation = (AnimationDrawable) dialog.effectViews[i]
							.getBackground();
					if (animation.getCurrent() == animation.getFrame(animation.getNumberOfFrames() - 1)) {

						dialog.effectViews[i]
								.setBackgroundResource(R.drawable.texiaobutton);

						int height = layout1.getBackground().getIntrinsicHeight();
						int width = layout1.getBackground().getIntrinsicWidth();

						int x = dialog.random.nextInt(width);
						int y = dialog.random.nextInt(height);

						dialog.effectViews[i]
								.setLayoutParams(new AbsoluteLayout.LayoutParams(
										dialog.effectViews[i].getBackground()
												.getIntrinsicWidth(),
										dialog.effectViews[i].getBackground()
												.getIntrinsicHeight(), x, y));

						animation = (AnimationDrawable) dialog.effectViews[i]
								.getBackground();

						int t = 0;
						// effect frames, counting down from texiao_7 to texiao_1
						for (int j = R.drawable.texiao_7; j >= R.drawable.texiao_1; j--) {
							t = dialog.random.nextInt(150 + 50);
							animation.addFrame(dialog.context.getResources()
									.getDrawable(j), 150 + t);
						}

						animation.setOneShot(false);

						if (animation.isRunning()) {
							animation.stop();
						}
						animation.start();
					}
				}

		}
	}
	
}
