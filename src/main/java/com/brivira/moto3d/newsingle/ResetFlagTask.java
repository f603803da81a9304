package com.brivira.moto3d.newsingle;

import java.util.TimerTask;

final class ResetFlagTask extends TimerTask {  // 清除 itemCooldown 标志的定时任务

   final RaceScene owner;

   ResetFlagTask(RaceScene owner) {
      super();
      this.owner = owner;
   }

   /**
    * Runs on the Timer's own thread; it only clears itemCooldown.
    */
   public final void run() {
      RaceScene.itemCooldown = false;
   }
}
