/*
 * Dialog key listener that returns true only for the search key, so the dialog consumes that key
 * and handles all others normally.
 */
package com.brivira.moto3d.newsingle;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class DialogMenuKeyBlocker implements DialogInterface.OnKeyListener {  // 通用对话框按键拦截器
   DialogMenuKeyBlocker() {
   }

   public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
      return keyCode == KeyEvent.KEYCODE_SEARCH;  // 拦截搜索键
   }
}
