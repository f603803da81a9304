/*
 * Public dialog key listener that returns true only for the search key, so the dialog consumes
 * that key while other keys pass through as usual.
 */
package com.brivira.moto3d.newsingle;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class MenuKeyBlocker implements DialogInterface.OnKeyListener {  // 对话框按键拦截器
   public MenuKeyBlocker() {
   }

   public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
      return keyCode == KeyEvent.KEYCODE_SEARCH;  // 拦截搜索键
   }
}
