/*
 * Dispatches UI messages by their what code. 0 shows the full-screen loading dialog if none
 * exists, and 1 dismisses it unless a restart is running. 2 offers to buy the car whose trial has
 * ended, and 3 announces the next car that can be tried. 1010 shows a free-unlock toast and
 * schedules a follow-up task.
 */
package com.brivira.moto3d.newsingle;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.dialog.LoadingDialog;
import com.gamesdk.pay.PaySdkClient;
import com.brivira.moto3d.newsingle.prefs.PrefsHelper;
import com.brivira.moto3dLine.CmccLogo;
import com.brivira.moto3dLine.GameData;
import com.ytt.game.moto3d.R;

final class PurchaseMessageHandler extends Handler {  // 加载框、试用车购买等消息的 Handler
   @Override
   public final void handleMessage(Message message) {
      switch(message.what) {  // 根据消息类型分发
      case 0:
         // The null check stops repeated 0 messages from stacking several loading dialogs.
         if(RaceScene.loadingDialog == null) {
            RaceScene.loadingDialog = new LoadingDialog(Moto3DActivity.activityInstance, R.style.FullScreenDialog);
            RaceScene.loadingDialog.setCancelable(false);
            RaceScene.loadingDialog.show();  // 显示加载对话框
            RaceScene.loadingDialog.getWindow().setLayout(GameData.selectedIndexGlobal, GameData.mode);  // 设置窗口尺寸
         }
         break;
      case 1:
         // While restarting is set the dialog stays up; clearing the field lets the next 0
         // message build a fresh one.
         if(!RaceScene.restarting && RaceScene.loadingDialog != null) {
            RaceScene.loadingDialog.dismiss();  // 关闭加载对话框
            RaceScene.loadingDialog = null;
         }
         break;
      case 2:
         // Example: a trial count of 4 gives car 2. priceWan is the price divided by 10000, so a
         // price of 500000 gives 50.
         int carIndex = PrefsHelper.getInt("aodicar_shiyong", 0) / 3 + 1;  // 由试用计数得出的车辆序号
         String carKey = "car" + carIndex;
         int priceWan = GameData.rankScores[carIndex] / 10000;  // 该车辆需要的训练分（万）
         if(PrefsHelper.getInt(carKey, 0) <= 0 && RaceScene.carIndex == carIndex) {  // 如果该车未购买且待购买车序与此一致
            String text;
            if(PrefsHelper.getInt("money", 0) < GameData.rankScores[carIndex]) {  // 余额不足以支付该车训练分
               // Car 2 gets bonus wording. Other cars show a discount of priceWan minus 20, so 50
               // is shown as 30.
               if(carIndex == 2) {
                  text = "试用结束，现在购买" + GameData.bikeNames[carIndex] + "还可马上额外获取15万训练分！试用仅此一次呦!";
               } else {
                  text = "试用结束！现在购买" + GameData.bikeNames[carIndex] + "可立即优惠" + (priceWan - 20) + "万训练分!~机不可失，试用仅此一次！！！";
               }
            } else {
               text = "试用结束，购买此车需要" + priceWan + "万训练分，您当前有训练分【" + PrefsHelper.getInt("money", -1) + "】，是否购买？";  // 正常提示
            }

            PaySdkClient payClient = CmccLogo.payClient;
            // Built as non-cancellable, so back does not close it and the player answers with yes
            // or no.
            new AlertDialog.Builder(Moto3DActivity.activityInstance)
                    .setTitle("购买赛车！大优惠！！")
                    .setMessage(text)
                    .setPositiveButton("是", new CarBuyConfirmListener(this))  // 确认 → CarBuyConfirmListener
                    .setNegativeButton("否", new CarBuyCancelListener(this))  // 取消 → CarBuyCancelListener
                    .setCancelable(false)
                    .create()
                    .show();
         }
         break;
      case 3:
         int trialCount = PrefsHelper.getInt("aodicar_shiyong", 0);
         // Looks one trial ahead: a count of 5 gives 6 / 3 + 1 = 3, so the toast names car 3. A
         // result of 7 or more gets no toast, matching the limit used on purchase.
         if((trialCount + 1) / 3 + 1 < 7) {
            String bikeName = GameData.bikeNames[(trialCount + 1) / 3 + 1];
            Toast.makeText(Moto3DActivity.activityInstance, "恭喜你可以试用" + bikeName, 0).show();
         }
         break;
      case 1010:
         // 恭喜免费解锁下一关 toast
         RaceScene.toast = Toast.makeText(RaceScene.context, "恭喜您本关卡取得了第一名的佳绩，下一关自动免费解锁", 1);
         RaceScene.showToast();
         RaceScene.scheduleDelayedTask();
      }

   }
}
