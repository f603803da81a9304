/*
 * Times the splash screen. Each run increments the activity's elapsed counter. Below 2 it reposts
 * after 2 s; at 2 it switches to the second logo and reposts after 1 s; from 3 it opens the next
 * screen through startIndex and finishes the activity.
 */
package com.brivira.moto3d.newsingle;

import com.ytt.game.moto3d.R;

final class LogSplashRunnable implements Runnable {  // 启动页定时 Runnable
   final LogActivity activity;

   LogSplashRunnable(LogActivity activity) {
      this.activity = activity;
   }

   public final void run() {
      try {
         ++this.activity.elapsed;  // 执行次数 +1
         if(this.activity.elapsed < 2) {  // 继续等待 2 秒
            this.activity.splashHandler.postDelayed(this.activity.splashTask, 2000L);
         } else if(this.activity.elapsed == 2) {  // 切换到第二张启动图
            this.activity.startLogo.setBackgroundResource(R.drawable.startlogo2);
            this.activity.splashHandler.postDelayed(this.activity.splashTask, 1000L);
         } else if(this.activity.elapsed >= 3) {  // 跳转到主页面
            // Drops any queued repeat before leaving, so startIndex runs once.
            this.activity.splashHandler.removeCallbacks(this.activity.splashTask);
            LogActivity.startIndex(this.activity);
            this.activity.finish();
         }
      } catch (Exception e) {
         // Any exception is only printed, and because nothing is reposted afterwards, the splash
         // chain stops there.
         e.printStackTrace();
      }

   }
}
