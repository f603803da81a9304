package com.brivira.moto3dLine;

import android.widget.Toast;

import com.app.client.ChannelHandle;
import com.game.protocol.NetRequests;
import com.brivira.moto3d.newsingle.DataSync;

final class PurchaseResultListener implements ChannelHandle {
    /**
	 * 购买结果监听
	 */
    final bItem item;
	 PurchaseResultListener(bItem buyItem)
    {
        item = buyItem;
    }

	@Override
	public final void onResult(String flag, int resultCode, String message) {
		// 72:1 with code 0 reloads prices, 72:2 is ignored, 72:3 carries the purchase result.
		if(flag.equals("72:1")){
			if(resultCode==0){
				item.loadPrices();
			}
		}else {
			if(flag.equals("72:2")){				
			}
			else if(flag.equals("72:3")){
				if(resultCode==0){
					Toast.makeText(item.context, "购买成功.", 0).show();
					NetRequests.requestPropInit(item.sessionId);
					if(item.buyType==0) {
						changeAcc.applyPurchase(item.context);
					}
					if(item.buyType == 1){//开通车型
						GameData.carUnlocked[item.carIndex] = true;
						// The start button is refreshed only when the purchase came from source 0.
						if(item.source == 0){
							selectCar.updateStartButton(item.context);
						}	 
					}
					item.refresher.refresh();
					new DataSync().sync(item.context);
				}else if(resultCode==3){
					Toast.makeText(item.context, message, 0).show();
				}
			}
		}
	}
}
