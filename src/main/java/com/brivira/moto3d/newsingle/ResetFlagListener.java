/*
 * Dialog button that only clears MenuRenderer.dialogShowing, allowing another menu dialog to open.
 */
package com.brivira.moto3d.newsingle;

import android.content.DialogInterface;

final class ResetFlagListener implements DialogInterface.OnClickListener {  // 对话框按钮：清理 dialogShowing

   ResetFlagListener() {
   }

   public final void onClick(DialogInterface dialog, int which) {
      MenuRenderer.dialogShowing = false;
   }
}
