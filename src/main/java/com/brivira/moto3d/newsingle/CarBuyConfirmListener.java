/*
 * Runs when the player taps yes on the trial-ended car offer from PurchaseMessageHandler. It
 * derives the car from the trial count. If the saved training-score balance covers that car's
 * price, it deducts the price, marks the car owned and shows a toast. Otherwise it calls
 * PayManager.showDemo.
 */
package com.brivira.moto3d.newsingle;

import android.content.DialogInterface;
import android.widget.Toast;

import com.gamesdk.pay.PaySdkClient;
import com.brivira.moto3d.newsingle.prefs.PrefsHelper;
import com.brivira.moto3dLine.CmccLogo;
import com.brivira.moto3dLine.GameData;

final class CarBuyConfirmListener implements DialogInterface.OnClickListener {  // 购车确认监听器（"是"按钮）

   final PurchaseMessageHandler owner;

   CarBuyConfirmListener(PurchaseMessageHandler obj) {
      this.owner = obj;
   }

   public final void onClick(DialogInterface dialog, int which) {
      int carIndex = PrefsHelper.getInt("aodicar_shiyong", 0) / 3 + 1;
      String carKey = "car" + carIndex;
      // Only cars 1 to 6 are handled. A trial count of 18 or more gives car 7 or higher, and
      // nothing happens.
      if(carIndex < 7) {
         if(PrefsHelper.getInt("money", 0) >= GameData.rankScores[carIndex]) {
            PrefsHelper.putInt("money", PrefsHelper.getInt("money", -1) - GameData.rankScores[carIndex]);  // 扣除训练分
            PrefsHelper.putInt(carKey, 1);
            Toast.makeText(RaceScene.context, "恭喜你成功购买" + GameData.bikeNames[carIndex], 0).show();
         } else {
            PayManager.showDemo(carIndex, RaceScene.context);  // 训练分不足
         }

         PaySdkClient payClient = CmccLogo.payClient;
      }
   }
}
