/*
 * Dialog button that puts the race scene in state 1 with menuFlag cleared. While state is 2 or 3,
 * it leaves everything untouched.
 */
package com.brivira.moto3d.newsingle;

import android.content.DialogInterface;

final class ModeResetListener implements DialogInterface.OnClickListener {  // 对话框按钮：重置场景状态

   ModeResetListener() {
   }

   public final void onClick(DialogInterface dialog, int which) {
      if(RaceScene.state != 2 && RaceScene.state != 3) {
         RaceScene.menuFlag = 0;
         RaceScene.state = 1;  // 设为重置状态
      }

   }
}
