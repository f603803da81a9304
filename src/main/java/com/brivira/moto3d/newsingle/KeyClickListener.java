/*
 * Top-up button of the recharge prompt: it buys the pending offer, lets the menu run again and
 * closes the prompt.
 */
package com.brivira.moto3d.newsingle;

import android.view.View;

final class KeyClickListener implements View.OnClickListener {  // 充值对话框"充值"
   KeyClickListener() {
   }

   /**
    * Pays for the offer that RechargeHandler read (amount in pendingCount, bonus in pendingIndex)
    * as a points purchase, pay id 100, and closes the prompt.
    */
   public final void onClick(View view) {
      MenuRenderer.buyItem(Moto3DActivity.activityInstance, 100, "充值", MenuRenderer.pendingCount, MenuRenderer.pendingIndex);
      MenuRenderer.running = true;
      MenuRenderer.billing.dismiss();
   }
}
