package com.brivira.moto3d.newsingle;

import android.content.Context;
import android.content.DialogInterface;

import com.brivira.moto3d.newsingle.prefs.PrefsHelper;

final class PurchaseItemListener implements DialogInterface.OnClickListener {  // 道具购买确认监听器

   private final int price;     // 道具价格
   private final int itemType;  // 道具类型：0=boost/1=miss/2=miss2/3=mines
   private final int count;     // 购买数量
   private final Context context;

   PurchaseItemListener(int price, int itemType, int count, Context context) {
      this.price = price;
      this.itemType = itemType;
      this.count = count;
      this.context = context;
   }

   /**
    * Money is deducted before the type is checked: a missing entry reads as -1, and a type outside
    * 0..3 charges but adds nothing.
    */
   public final void onClick(DialogInterface dialog, int which) {
      PrefsHelper.putInt("money", PrefsHelper.getInt("money", -1) - price);  // 扣款
      try {  // 根据类型累加对应道具数量
         if(itemType == 3) {
            PrefsHelper.putInt("mines_num", PrefsHelper.getInt("mines_num", 0) + count);
         }
         if(itemType == 2) {
            PrefsHelper.putInt("miss2_num", PrefsHelper.getInt("miss2_num", 0) + count);
         }
         if(itemType == 1) {
            PrefsHelper.putInt("miss_num", PrefsHelper.getInt("miss_num", 0) + count);
         }
         if(itemType == 0) {
            PrefsHelper.putInt("boost_num", PrefsHelper.getInt("boost_num", 0) + count);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
      MenuRenderer.showMessage(this.context, "购买成功");
      // -1 means no item is selected. The flags are cleared so another dialog can open, and a race
      // paused for the buy menu resumes at the next touch.
      MenuRenderer.selectedItem = -1;  // 取消选中
      RaceScene.itemMenuOpen = false;
      RaceScene.menuFlag = 0;
      MenuRenderer.dialogShowing = false;
   }
}
