/*
 * On the dialog's confirm button, hands the stored context, message, score and rank values to
 * MenuRenderer.buyItem with a fixed 100 argument.
 */
package com.brivira.moto3d.newsingle;

import android.content.Context;
import android.content.DialogInterface;

final class DialogPurchaseListener implements DialogInterface.OnClickListener {  // 通用购买对话框"确定"按钮监听器

   private final Context context;
   private final String message;
   private final int scoreValue;
   private final int rankValue;

   DialogPurchaseListener(Context context, String message, int scoreValue, int rankValue) {
      this.context = context;
      this.message = message;
      this.scoreValue = scoreValue;
      this.rankValue = rankValue;
   }

   public final void onClick(DialogInterface dialog, int which) {
      MenuRenderer.buyItem(this.context, 100, this.message, this.scoreValue, this.rankValue);
      // Cleared only after buyItem returns, so the flag stays set while the purchase call runs and
      // another menu dialog can open afterwards.
      MenuRenderer.dialogShowing = false;
   }
}
