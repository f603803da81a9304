/*
 * Click handler for the ranking screen. Four tab buttons change which list ranlist.items points
 * at, reset the page to 0 and swap the header picture and the tab images, so that only the chosen
 * tab shows its _1 image and the others show _0. The arrow buttons page through the current list,
 * and back returns to the selection screen. Every click, whatever its id, sets
 * GameData.activityType to 6 before the switch and ends with bindAdapter, so the list always
 * reflects the current items and pageIndex.
 */
package com.brivira.moto3dLine;

import android.content.Intent;
import android.view.View;

import com.ytt.game.moto3d.R;

final class RanklistClickListener implements View.OnClickListener {
    Intent intent;
    final ranlist ranlist;

    RanklistClickListener(ranlist instance) {
        this.ranlist = instance;
        this.intent = new Intent();
    }

    @Override
    public final void onClick(View view) {
        // This is set before the switch, so the arrows, back and unknown ids also set the activity
        // type to 6.
        GameData.activityType = 6;
        switch (view.getId()) {
            case R.id.login_back:
                this.ranlist.backToSelect();
                break;
            case R.id.online_ranlist_select_bt2:
                // Tab 2 lists friendItems, which RanklistEventHandler fills from the "79:100"
                // reply through getSpeedRanking.
                this.ranlist.tabHost.setCurrentTab(2);
                this.ranlist.items = this.ranlist.friendItems;
                this.ranlist.pageIndex = 0;
                this.ranlist.picView.setImageDrawable(changeAcc.loadDrawable(this.ranlist.context,
                        R.drawable.online_ranlist_sudu));
                this.ranlist.tabButton0.setImageDrawable(changeAcc.loadDrawable(this.ranlist.context,
                        R.drawable.online_ranlist_money_0));
                this.ranlist.tabButton1.setImageDrawable(changeAcc.loadDrawable(this.ranlist.context,
                        R.drawable.online_ranlist_jifen_0));
                this.ranlist.tabButton2.setImageDrawable(changeAcc.loadDrawable(this.ranlist.context,
                        R.drawable.online_ranlist_today_1));
                this.ranlist.tabButton3.setImageDrawable(changeAcc.loadDrawable(this.ranlist.context,
                        R.drawable.online_ranlist_no1_0));
                // A new tab always starts on page 0, which has no earlier page, so left is
                // disabled and right enabled before updatePager runs.
                this.ranlist.btnLeft.setEnabled(false);
                this.ranlist.btnRight.setEnabled(true);
                // Runs only after items, pageIndex and the arrow states have been set for the new
                // tab.
                this.ranlist.updatePager();
                this.ranlist.showTabStats(2);
                break;
            // Tab 3 lists todayItems, filled from the "79:101" reply through getChampionRanking;
            // tabButton3 gets the _1 image.
            case R.id.online_ranlist_select_bt3:
                this.ranlist.tabHost.setCurrentTab(3);
                this.ranlist.items = this.ranlist.todayItems;
                this.ranlist.pageIndex = 0;
                this.ranlist.picView.setImageDrawable(changeAcc.loadDrawable(this.ranlist.context,
                        R.drawable.online_ranlist_jinpai));
                this.ranlist.tabButton0.setImageDrawable(changeAcc.loadDrawable(this.ranlist.context,
                        R.drawable.online_ranlist_money_0));
                this.ranlist.tabButton1.setImageDrawable(changeAcc.loadDrawable(this.ranlist.context,
                        R.drawable.online_ranlist_jifen_0));
                this.ranlist.tabButton2.setImageDrawable(changeAcc.loadDrawable(this.ranlist.context,
                        R.drawable.online_ranlist_today_0));
                this.ranlist.tabButton3.setImageDrawable(changeAcc.loadDrawable(this.ranlist.context,
                        R.drawable.online_ranlist_no1_1));
                this.ranlist.btnLeft.setEnabled(false);
                this.ranlist.btnRight.setEnabled(true);
                this.ranlist.updatePager();
                this.ranlist.showTabStats(3);
                break;
            // Tab 0 lists moneyItems, filled from the "79:8" reply through getMoneyRanking; only
            // tabButton0 gets the _1 image.
            case R.id.online_ranlist_select_bt0:
                this.ranlist.tabHost.setCurrentTab(0);
                this.ranlist.items = this.ranlist.moneyItems;
                this.ranlist.pageIndex = 0;
                this.ranlist.picView.setImageDrawable(changeAcc.loadDrawable(this.ranlist.context,
                        R.drawable.online_ranlist_money));
                this.ranlist.tabButton0.setImageDrawable(changeAcc.loadDrawable(this.ranlist.context,
                        R.drawable.online_ranlist_money_1));
                this.ranlist.tabButton1.setImageDrawable(changeAcc.loadDrawable(this.ranlist.context,
                        R.drawable.online_ranlist_jifen_0));
                this.ranlist.tabButton2.setImageDrawable(changeAcc.loadDrawable(this.ranlist.context,
                        R.drawable.online_ranlist_today_0));
                this.ranlist.tabButton3.setImageDrawable(changeAcc.loadDrawable(this.ranlist.context,
                        R.drawable.online_ranlist_no1_0));
                this.ranlist.btnLeft.setEnabled(false);
                this.ranlist.btnRight.setEnabled(true);
                this.ranlist.updatePager();
                this.ranlist.showTabStats(0);
                break;
            // Tab 1 lists allItems, filled from the "79:1" reply; here items is assigned before
            // the tab changes, unlike the other tabs.
            case R.id.online_ranlist_select_bt1:
                this.ranlist.items = this.ranlist.allItems;
                this.ranlist.tabHost.setCurrentTab(1);
                this.ranlist.pageIndex = 0;
                this.ranlist.picView.setImageDrawable(changeAcc.loadDrawable(this.ranlist.context,
                        R.drawable.online_ranlist_jifen));
                this.ranlist.tabButton0.setImageDrawable(changeAcc.loadDrawable(this.ranlist.context,
                        R.drawable.online_ranlist_money_0));
                this.ranlist.tabButton1.setImageDrawable(changeAcc.loadDrawable(this.ranlist.context,
                        R.drawable.online_ranlist_jifen_1));
                this.ranlist.tabButton2.setImageDrawable(changeAcc.loadDrawable(this.ranlist.context,
                        R.drawable.online_ranlist_today_0));
                this.ranlist.tabButton3.setImageDrawable(changeAcc.loadDrawable(this.ranlist.context,
                        R.drawable.online_ranlist_no1_0));
                this.ranlist.btnLeft.setEnabled(false);
                this.ranlist.btnRight.setEnabled(true);
                this.ranlist.updatePager();
                this.ranlist.showTabStats(1);
                break;
            case R.id.btnLeft:
                // The arrows change the page within the current list only; the tab and its images
                // stay as they are.
                this.ranlist.prevPage();
                break;
            case R.id.btnRight:
                this.ranlist.nextPage();
                break;
    		default:
    			break;
        }
        // Reached after every case, including the default, so each click rebinds the list.
        this.ranlist.bindAdapter();
    }
}
