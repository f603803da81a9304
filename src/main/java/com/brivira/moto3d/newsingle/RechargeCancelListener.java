/*
 * Cancel button of the recharge dialog; it sets running back to true and dismisses billing.
 */
package com.brivira.moto3d.newsingle;

import android.view.View;

final class RechargeCancelListener implements View.OnClickListener {  // 充值对话框取消监听器
   RechargeCancelListener() {
   }

   public final void onClick(View view) {
      MenuRenderer.running = true;
      MenuRenderer.billing.dismiss();
   }
}
