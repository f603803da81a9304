/*
 * Builds the PayManager instance used for payments. create stores both activities, opens the
 * datenew preferences, picks the pay channel and builds the PaySdkClient from CmccLogo's app
 * settings. A channel saved under payxo overrides GameClient.payType. If none is saved, the
 * current channel is written there for later launches. showDemo records the requested item and
 * shows a toast.
 */
package com.brivira.moto3d.newsingle;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.app.client.GameClient;
import com.gamesdk.pay.PaySdkClient;
import com.brivira.moto3dLine.CmccLogo;

public final class PayManager {
   public Activity rootActivity;
   Activity activity;
   PaySdkClient payApi;
   public static int savedPayChannel;
   public static int payChannel = 2;
   public static SharedPreferences prefs;
   public static PayManager instance;
   public static int payItem;
   public int retryCount = 0;
   String payButtonText = "支付";
   String successText = "购买成功！";
   String failText = "购买失败！";
   String cancelText = "购买取消！";
   String orderId = "";
   Handler handler;

   private PayManager() {
      this.handler = new Handler();
   }

   /**
    * Each call replaces instance, so the activities from the most recent call are the ones kept.
    */
   public static PayManager create(Activity activity, Activity root) {
      instance = new PayManager();
      instance.activity = activity;
      instance.rootActivity = root;
      prefs = activity.getSharedPreferences("datenew", 0);

      try {
         payChannel = GameClient.payType;
      } catch (Exception e) {
         e.printStackTrace();
      }

      if(prefs != null) {
         savedPayChannel = prefs.getInt("payxo", 0);
      }

      // 0 means no channel has been saved yet. A saved 3 is used as is, while a saved 0 causes the
      // current channel to be stored. That channel is 2 by default, or GameClient.payType when
      // reading it succeeds.
      if(savedPayChannel != 0) {
         payChannel = savedPayChannel;
      } else {
         SharedPreferences.Editor editor = prefs.edit();
         if(prefs != null) {
            editor.putInt("payxo", payChannel);
            editor.commit();
         }
      }

      Log.v("", "api" + payChannel);
      instance.payApi = new PaySdkClient(root, CmccLogo.appId, CmccLogo.appKey,
              CmccLogo.channelId, CmccLogo.appName, CmccLogo.companyName, CmccLogo.servicePhone);
      return instance;
   }

   /**
    * Stores code in payItem and shows the toast on Moto3DActivity.activityInstance.
    */
   public static void showDemo(int code, Context context) {
      payItem = code;
      Toast.makeText(Moto3DActivity.activityInstance, "Demo.", 0).show();
   }
}
