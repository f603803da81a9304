/*
 * Flips the control mode between 0 and 1, writing the preference and the static field together so
 * they stay equal. Outside states 2 and 3 it then drops the scene back to state 1, and it confirms
 * with a short toast.
 */
package com.brivira.moto3d.newsingle;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.brivira.moto3d.newsingle.prefs.PrefsHelper;

final class ControlModeSwitchListener implements DialogInterface.OnClickListener {  // 操作方式切换监听器

   private final Context context;

   ControlModeSwitchListener(Context context) {
      this.context = context;
   }

   public final void onClick(DialogInterface dialog, int which) {
      // Modes other than 0 and 1 are left unchanged.
      if(RaceScene.controlMode == 0) {  // 模式 0 → 切换到模式 1
         PrefsHelper.putInt("controlMode", 1);
         RaceScene.controlMode = 1;
      } else if(RaceScene.controlMode == 1) {  // 模式 1 → 切换到模式 0
         PrefsHelper.putInt("controlMode", 0);
         RaceScene.controlMode = 0;
      }

      // States 2 and 3 are left alone; any other state goes to 1 with menuFlag 0.
      if(RaceScene.state != 2 && RaceScene.state != 3) {
         RaceScene.menuFlag = 0;
         RaceScene.state = 1;  // 设为重置状态
      }

      Toast.makeText(context, "操作方式切换成功.", Toast.LENGTH_SHORT).show();
   }
}
