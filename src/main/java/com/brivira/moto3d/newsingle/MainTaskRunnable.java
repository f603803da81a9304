/*
 * Runnable holding a Moto3DActivity; running it only calls MenuRenderer.showPartyPay.
 */
package com.brivira.moto3d.newsingle;

final class MainTaskRunnable implements Runnable {
   final Moto3DActivity activity;

   MainTaskRunnable(Moto3DActivity activity) {
      this.activity = activity;
   }

   public final void run() {
      MenuRenderer.showPartyPay();
   }
}
