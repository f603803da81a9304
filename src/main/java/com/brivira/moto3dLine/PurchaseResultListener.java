/*
 * Handles purchase-flow network events for one bItem. "72:1" with result 0 reloads prices. "72:3"
 * with result 0 confirms a buy, refreshes props and the account, and unlocks a bike when variant
 * is 1. "72:3" with result 3 toasts the server's message. Other flags and codes are ignored.
 */
package com.brivira.moto3dLine;

import android.widget.Toast;

import com.app.client.ChannelHandle;
import com.game.protocol.NetRequests;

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
	public final void onEvent(String flag, int resultCode, String message) {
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
					NetRequests.requestPropInit(item.purchaseListener);
					if(item.variant==0) {
						changeAcc.refreshAccount(item.context);
					}
					if(item.variant == 1){//开通车型
						GameData.carUnlocked[item.itemIndex] = true;
						if(item.mode == 0){
							selectCar.updateStartButton(item.context);
						}	 
					}
					// Closes the loading dialog held in item.refresher, such as the one
					// ExchangeResultListener shows before its buy request.
					item.refresher.dismiss();
					changeAcc.refreshAccount(item.context);
				}else if(resultCode==3){
					Toast.makeText(item.context, message, 0).show();
				}
			}
		}
	}
}
