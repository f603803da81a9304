package com.brivira.moto3d.newsingle;

import java.util.TimerTask;

final class ResetFlagTask extends TimerTask {  // 清除 itemTimerActive 标志的定时任务

   final RaceScene owner;

   ResetFlagTask(RaceScene obj) {
      super();
      this.owner = obj;
   }

   /**
    * Runs on the Timer's own thread; it only clears itemTimerActive.
    */
   public final void run() {
      RaceScene.itemTimerActive = false;
   }
}
