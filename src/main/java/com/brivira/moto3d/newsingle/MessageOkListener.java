/*
 * OK button of the menu's message dialog; clearing messageShowing is all it does.
 */
package com.brivira.moto3d.newsingle;

import android.content.DialogInterface;

final class MessageOkListener implements DialogInterface.OnClickListener {  // 提示框"确定"
   MessageOkListener() {
   }

   /**
    * Frees the message slot, so the next showMessage opens again.
    */
   public final void onClick(DialogInterface dialog, int which) {
      MenuRenderer.messageShowing = false;
   }
}
