/*
 * Animates the loading dialog. Each run resizes the progress bar and updates the percent text from
 * GameData.loadProgress. While pendingCount is 1, it also reveals player avatars and names slot by
 * slot as progress rises. It reposts refreshTask on the activity's uiHandler every 100 ms. Once
 * progress reaches 100 it calls recycleViews instead, which ends the chain. This runnable reads
 * progress and clamps it to 100 but does not advance it.
 */
package com.brivira.moto3d.newsingle;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.game.data.GameDataManager;
import com.game.data.PlayerInfo;
import com.brivira.moto3dLine.GameData;
import com.brivira.moto3dLine.changeAcc;
import com.ytt.game.moto3d.R;

/**
 * Reposts itself every 100 ms on uiHandler until loadProgress reaches 100, then calls recycleViews
 * and stops.
 */
final class LoadingProgressUpdater implements Runnable {  // 加载进度条动画 Runnable
   final Moto3DActivity activity;

   LoadingProgressUpdater(Moto3DActivity activity) {
      this.activity = activity;
   }

   public final void run() {
      ImageView stepView = (ImageView)this.activity.loadingView.dialog.findViewById(R.id.step);
      TextView stepText = (TextView)this.activity.loadingView.dialog.findViewById(R.id.step1);
      ViewGroup.LayoutParams layoutParams = stepView.getLayoutParams();
      // Example: 50 gives a 130 px bar and 100 gives 260 px.
      layoutParams.width = (int)(GameData.loadProgress * 2.6D);  // 进度条宽 = 当前百分比 × 2.6
      stepView.setLayoutParams(layoutParams);
      // The clamp happens after the width is set, so the bar uses the raw value. The text and the
      // final completion check use the clamped one.
      if(GameData.loadProgress >= 100) {  // 上限 100
         GameData.loadProgress = 100;
      }

      stepText.setText(GameData.loadProgress + "%");  // 更新百分比文本
      // Avatars are revealed only when pendingCount is exactly 1. Otherwise only the bar and the
      // text change.
      if(GameData.pendingCount == 1) {  // 渐进展示玩家头像
         this.activity.onlineUsers = GameDataManager.getInstance().getPlayers();
         // Example: with 4 players and progress 52, startIndex is 13.
         this.activity.startIndex = GameData.loadProgress / this.activity.onlineUsers.size();  // 用户槽索引 = 进度 / 用户数
         if(this.activity.startIndex != this.activity.lastSlot) {  // 进入下一槽
            // lastSlot moves by one per run even when startIndex has jumped further. Reveals
            // therefore trail progress and catch up one slot per 100 ms tick.
            ++this.activity.lastSlot;  // 已展示槽数 +1

            int slot;
            for(slot = 0; slot < this.activity.onlineUsers.size(); ++slot) {
               // Shows each earlier slot that is still hidden.
               if(this.activity.faceLayouts[slot].getVisibility() != View.VISIBLE && slot <= this.activity.lastSlot - 1) {  // 之前未展示的用户面板
                  this.activity.faceLayouts[slot].setVisibility(View.VISIBLE);  // 显示
                  this.activity.usernameViews[slot].setTextColor(Color.WHITE);  // 白色文字
                  this.activity.faceLayouts[slot].setBackgroundDrawable(
                          changeAcc.loadDrawable(this.activity.context,
                                  GameData.faceImages[GameData.clampIndex(((PlayerInfo)this.activity.onlineUsers.get(slot)).headImage)]));  // 取头像
                  this.activity.usernameViews[slot].setText(((PlayerInfo)this.activity.onlineUsers.get(slot)).name);  // 用户名
               }
            }

            // Also shows the slot at index lastSlot itself and gives its user layout the
            // reg_face_bg frame. The bound check keeps the index inside the player list.
            if(this.activity.lastSlot < this.activity.onlineUsers.size()) {  // 还有未展示的用户
               slot = this.activity.lastSlot;
               this.activity.userLayouts[this.activity.lastSlot].setBackgroundDrawable(
                       changeAcc.loadDrawable(this.activity.context, R.drawable.reg_face_bg));
               this.activity.faceLayouts[slot].setVisibility(View.VISIBLE);
               this.activity.usernameViews[slot].setTextColor(Color.WHITE);
               this.activity.faceLayouts[slot].setBackgroundDrawable(
                       changeAcc.loadDrawable(this.activity.context,
                               GameData.faceImages[GameData.clampIndex(((PlayerInfo)this.activity.onlineUsers.get(slot)).headImage)]));
               this.activity.usernameViews[slot].setText(((PlayerInfo)this.activity.onlineUsers.get(slot)).name);
            }
         }
      }

      // This branch posts nothing, so it is the only way the repost chain stops.
      if(GameData.loadProgress >= 100) {  // 进度 100% → 加载完成、收尾
         this.activity.recycleViews();
      } else {  // 否则 100ms 后重新安排自己
         this.activity.uiHandler.postDelayed(this.activity.refreshTask, 100L);
      }

   }
}
