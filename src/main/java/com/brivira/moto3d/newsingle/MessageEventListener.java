/*
 * Callback for item events from the game message channel, and every event is logged. Init and data
 * events are only logged. For purchase results, success shows a toast and refreshes the account,
 * while a failure toasts the info text.
 */
package com.brivira.moto3d.newsingle;

import android.util.Log;
import android.widget.Toast;

import com.app.client.ChannelHandle;
import com.brivira.moto3dLine.changeAcc;

final class MessageEventListener implements ChannelHandle {  // 游戏消息通道回调（道具事件）

   final RaceScene owner;

   MessageEventListener(RaceScene obj) {
      this.owner = obj;
   }

   @Override
   public final void onEvent(String event, int code, String info) {  // 收到道具事件
      Log.v("MessageEvent", event + ":" + code + ":" + info);
      if(event.equals("72:1")) {  // 道具初始化回调（仅记录）
         if(code == 0) {
            Log.v("EventOfDaoJuInit", info);
         }
      } else if(event.equals("72:2")) {  // 道具数据回调（仅记录）
         Log.v("EventOfDaoJuMy", info);
      } else if(event.equals("72:3")) {  // 道具购买结果
         if(code == 0) {
            Toast.makeText(RaceScene.context, "购买成功.", 0).show();
            Log.v("EventOfDaoJuMy", "success");
            changeAcc.refreshAccount(RaceScene.context);
         } else {
            if(code == 3) {
               Toast.makeText(RaceScene.context, info, 0).show();
               Log.v("EventOfDaoJuMy", "noMoney");
               // Code 3 gets its own log line and returns early. Any other non-zero code only
               // shows the info toast.
               return;
            }

            Toast.makeText(RaceScene.context, info, 0).show();
         }
      }

   }
}
