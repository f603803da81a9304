/*
 * Frees dialogShowing in every case. Outside states 2 and 3, it also resets the scene to state 1
 * and closes the item menu.
 */
package com.brivira.moto3d.newsingle;

import android.content.DialogInterface;

final class ResetDialogListener implements DialogInterface.OnClickListener {  // 重置对话框按钮监听器

   ResetDialogListener() {
   }

   public final void onClick(DialogInterface dialog, int which) {
      MenuRenderer.dialogShowing = false;
      if(RaceScene.state != 2 && RaceScene.state != 3) {
         RaceScene.menuFlag = 0;
         RaceScene.state = 1;  // 设为重置状态
         RaceScene.itemMenuOpen = false;
      }

   }
}
