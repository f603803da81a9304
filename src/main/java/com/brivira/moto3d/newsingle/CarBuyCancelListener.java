package com.brivira.moto3d.newsingle;

import android.content.DialogInterface;

import com.gamesdk.pay.PaySdkClient;
import com.brivira.moto3dLine.CmccLogo;

final class CarBuyCancelListener implements DialogInterface.OnClickListener {

   final PurchaseMessageHandler owner;

   CarBuyCancelListener(PurchaseMessageHandler obj) {
      this.owner = obj;
   }

   public final void onClick(DialogInterface dialog, int which) {
      // Message 2 requires a matching carIndex, so 0 stops this car being offered again.
      RaceScene.carIndex = 0;  // 取消购买
      PaySdkClient payClient = CmccLogo.payClient;
   }
}
