/*
 * Confirm button of a training-score car purchase. It subtracts price from money, sets the car's
 * key to 1, frees dialogShowing and shows a success message.
 */
package com.brivira.moto3d.newsingle;

import android.content.Context;
import android.content.DialogInterface;

import com.brivira.moto3d.newsingle.prefs.PrefsHelper;

final class PurchaseMoneyListener implements DialogInterface.OnClickListener {  // 训练分购买确认监听器

   private final int price;   // 价格（训练分）
   private final String carKey;  // SharedPreferences 中的车辆 key
   private final Context context;

   PurchaseMoneyListener(int price, String carKey, Context context) {
      this.price = price;
      this.carKey = carKey;
      this.context = context;
   }

   public final void onClick(DialogInterface dialog, int which) {
      // No balance check is made here, so the dialog should only be offered when money covers
      // price.
      PrefsHelper.putInt("money", PrefsHelper.getInt("money", -1) - price);  // 扣训练分
      PrefsHelper.putInt(carKey, 1);  // 解锁该车辆
      MenuRenderer.dialogShowing = false;
      MenuRenderer.showMessage(this.context, "购买成功");
   }
}
