package com.brivira.moto3d.newsingle;

import android.content.DialogInterface;
import android.content.Intent;

import com.brivira.moto3dLine.login;

final class LoginRedirectListener implements DialogInterface.OnClickListener {  // 对话框按钮：返回登录页
   final Moto3DActivity activity;

   LoginRedirectListener(Moto3DActivity activity) {
      this.activity = activity;
   }

   /**
    * This activity is finished before login starts, so Back does not return to it.
    */
   public final void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
      this.activity.finish();
      Intent intent = new Intent();
      intent.setClass(this.activity, login.class);  // 跳转登录页
      this.activity.startActivity(intent);
   }
}
