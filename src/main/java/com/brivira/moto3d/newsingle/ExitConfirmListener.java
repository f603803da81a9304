/*
 * Confirm button of the leave-game dialog: it clears the menu's dialog flag, stops the sound and
 * finishes the Activity.
 */
package com.brivira.moto3d.newsingle;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

final class ExitConfirmListener implements DialogInterface.OnClickListener {  // 离开游戏"确定"
   private final Context context;

   /**
    * The context must be an Activity, because onClick casts it to one.
    */
   ExitConfirmListener(Context context) {
      this.context = context;
   }

   /**
    * Leaves the game: the music stops and the game's Activity closes.
    */
   public final void onClick(DialogInterface dialog, int which) {
      MenuRenderer.dialogShowing = false;
      MenuRenderer.stopSounds();
      ((Activity) this.context).finish();
   }
}
