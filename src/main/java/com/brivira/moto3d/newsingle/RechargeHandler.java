/*
 * Polls with message 1 every second until loading reaches 100. If MenuRenderer.running is then
 * set, it fills the pending fields from ChargeInfo and shows the non-cancellable recharge dialog.
 * running is cleared once the dialog is shown, so a later message cannot open a second one.
 * RechargeCancelListener sets it true again.
 */
package com.brivira.moto3d.newsingle;

import android.os.Handler;
import android.os.Message;

import com.dialog.AlertDialog2;
import com.gamesdk.pay.ChargeInfo;
import com.ytt.game.moto3d.R;
import com.brivira.moto3dLine.GameData;

final class RechargeHandler extends Handler {  // 充值轮询 Handler
   RechargeHandler() {
   }

   public final void handleMessage(Message message) {
      switch(message.what) {  // 1=等待加载完成后弹出充值框
         case 1:
            if(GameData.loadProgress >= 100) {  // 加载完成
               if(MenuRenderer.running) {
                  MenuRenderer.cameraAngle = 0.1F;
                  MenuRenderer.pendingSlot = 0;

                  MenuRenderer.pendingCount = ChargeInfo.getAmount();
                  MenuRenderer.pendingIndex = ChargeInfo.getBonus();
                  String nameUrl = ChargeInfo.getText();

                  MenuRenderer.billing = new AlertDialog2(
                          Moto3DActivity.activityInstance,
                          R.style.l_alert_dialog_DialogAlert,
                          "0", nameUrl, "取消",
                          MenuRenderer.touchListener,
                          "充值",
                          MenuRenderer.keyListener);

                  MenuRenderer.billing.setCancelable(false);
                  MenuRenderer.billing.show();

                  MenuRenderer.running = false;
               }
            } else {
               // Only the not-yet-loaded branch reposts. Once loading is done, polling stops
               // whether or not the dialog was shown.
               MenuRenderer.startHandler.sendEmptyMessageDelayed(1, 1000L);
            }
      }

   }
}
