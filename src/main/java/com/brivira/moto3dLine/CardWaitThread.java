/*
 * Polls the selected card's animation every 200 ms until it shows its final frame, the prize icon
 * appended by showPrize. It then sends message 0 to the dialog's AnimHandler and ends; an
 * interrupt only skips one wait.
 */
package com.brivira.moto3dLine;

import android.graphics.drawable.AnimationDrawable;

final class CardWaitThread extends Thread
{
	final LotteryDialog dialog;
	
	CardWaitThread(LotteryDialog dialog){
		this.dialog = dialog;
	}
	
	@Override
	public final void run()
	{
		do
		{
			AnimationDrawable animation = (AnimationDrawable)dialog.cardViews[dialog.selectedIndex].getBackground();
			
			if((animation.getCurrent()==animation.getFrame(animation.getNumberOfFrames()-1)))
			{
				dialog.messageHandler.sendEmptyMessage(0);
				return;
			}
			else
			{
				try
				{
					sleep(200);
					continue;
				}
				catch(InterruptedException e)
				{
					e.printStackTrace();
				}
			}
		}
		while(true);
    }
    
}
