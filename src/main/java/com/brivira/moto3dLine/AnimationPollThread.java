/*
 * Watches a LotteryDialog's effect animations from a background thread for as long as the dialog's
 * cardsFlipped flag stays true. Each finished animation is reported to the dialog's
 * messageHandler, so the UI thread can react to it.
 */
package com.brivira.moto3dLine;

import android.graphics.drawable.AnimationDrawable;
import android.os.Message;

final class AnimationPollThread extends Thread 
{
	final LotteryDialog owner;
	
	AnimationPollThread(LotteryDialog owner)
	{
	    this.owner = owner;
	}
	
	// Reports every effect view whose animation has reached its last frame
    public final void run()
    {
	    while (this.owner.cardsFlipped)
        {
        	try
	        {
	        	for (int i = 0; i < this.owner.effectViews.length; ++i)
	        	{
                    AnimationDrawable animation = (AnimationDrawable) this.owner.effectViews[i].getBackground();
                    
		        	// An animation counts as finished when its current drawable is its last frame.
		        	// While it stays on that frame, the same index is posted again on every pass
		        	// until cardsFlipped turns false.
		        	if (animation.getCurrent() == animation.getFrame(animation.getNumberOfFrames() - 1))
		        	{
		        		this.owner.setFlipping(false);
                        
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = i;
                        this.owner.messageHandler.sendMessage(msg);
		        	}
	        	}
	        }
        	catch (Exception e) {}

            try
            {
            	// The thread waits 16 * 5 = 80 ms between passes.
            	Thread.sleep(16 * 5L);
            }
            catch (InterruptedException e) 
            { 
	            e.printStackTrace(); 
            }
        }    
    }
    
}
