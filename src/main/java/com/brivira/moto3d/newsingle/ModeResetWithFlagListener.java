/*
 * Does the same state-1 reset as the plain reset button, and also closes the item menu and frees
 * dialogShowing. In states 2 and 3 nothing changes, including the dialog flag.
 */
package com.brivira.moto3d.newsingle;

import android.content.DialogInterface;

final class ModeResetWithFlagListener implements DialogInterface.OnClickListener {  // 模式重置确认（带 itemMenuOpen 标志）

   ModeResetWithFlagListener() {
   }

   public final void onClick(DialogInterface dialog, int which) {
      if(RaceScene.state != 2 && RaceScene.state != 3) {
         RaceScene.menuFlag = 0;
         RaceScene.state = 1;  // 设为重置状态
         RaceScene.itemMenuOpen = false;
         MenuRenderer.dialogShowing = false;  // 释放对话框占用标志
      }

   }
}
