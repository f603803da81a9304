/*
 * Handles the network event flagged "105" for one bItem. On result 0 it shows a success toast,
 * opens the item's loading dialog and sends a prop-buy request whose reply goes to the item's
 * purchaseListener. Any other result shows a failure toast.
 */
package com.brivira.moto3dLine;

import android.widget.Toast;

import com.app.client.ChannelHandle;
import com.game.protocol.NetRequests;

/**
 * 兑换结果监听
 */
final class ExchangeResultListener implements ChannelHandle {

    final bItem item;
	 ExchangeResultListener(bItem buyItem)
    {
        item = buyItem;
    }

	@Override
	public final void onEvent(String flag, int resultCode, String result) {
		// The exchanged flag lets the buy request go out at most once. A failed exchange leaves it
		// false, so a later "105" event can still succeed.
		if (flag.equals("105") && !item.exchanged)
        {
			
            if (resultCode == 0)	//兑换成功更新信息，跳出窗口显示兑换成功.
            {
            	Toast.makeText(item.context, "兑换成功！", 0).show();
                item.refresher.show(item.context, "数据加载中,请稍候.....");
                NetRequests.requestPropBuy(item.itemId, item.count, item.purchaseListener);
                item.exchanged = true;
            } else	//兑换失败提示
            {
            	Toast.makeText(item.context, "兑换失败！", 0).show();
            }
            
        }
		
	}
}
