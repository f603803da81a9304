/*
 * Dialog button that dismisses the dialog, finishes the owning activity and starts the login
 * activity.
 */
package com.brivira.moto3d.newsingle;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.brivira.moto3dLine.login;

public final class LoginRedirectListener implements DialogInterface.OnClickListener {  // 对话框按钮：返回登录页
   final Activity activity;

   public LoginRedirectListener(Activity activity) {
      this.activity = activity;
   }

   public final void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
      // finish only schedules the activity to close, so it still works as the Context for the
      // intent and startActivity below.
      this.activity.finish();
      Intent intent = new Intent();
      intent.setClass(this.activity, login.class);  // 跳转登录页
      this.activity.startActivity(intent);
   }
}
