/*
 * Timer task that calls RaceScene.showToast on the Timer's own thread.
 */
package com.brivira.moto3d.newsingle;

import java.util.TimerTask;

final class RefreshTask extends TimerTask {  // 刷新定时任务

   RefreshTask() {
   }

   public final void run() {
      RaceScene.showToast();
   }
}
