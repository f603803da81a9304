/*
 * Posted 7000 ms after a card pick, it strips the effect views' backgrounds. effectViews is null
 * after onStop, hence the early return.
 */
package com.brivira.moto3dLine;

final class ClearEffectTask implements Runnable
{
	final LotteryDialog dialog;
	
	ClearEffectTask(LotteryDialog dialog){
		this.dialog = dialog;
	}
	
	@Override
	public final void run(){
		try{
			if(dialog.effectViews == null)
				return;
			
			for(int i=0;i<dialog.effectViews.length;i++)
				dialog.effectViews[i].setBackgroundDrawable(null);
			
		}
		catch(Exception ex){ex.printStackTrace();}
	}
	
}
