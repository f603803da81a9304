/*
 * Handles the ranking replies for ranlist. For each of four commands ("79:8", "79:1", "79:100" and
 * "79:101") with result 0, it reads the matching list from GameDataManager and appends one row map
 * per entry to that tab's list. Each row holds the 1-based rank, the name and a value under the
 * keys online_ran_list0 to online_ran_list2. Result 1 toasts the server message. Only the "79:1"
 * branch also makes its list current and binds the adapter. Every event ends by dismissing
 * loadingDialog.
 */
package com.brivira.moto3dLine;

import android.util.Log;
import android.widget.Toast;

import com.app.client.ChannelHandle;
import com.game.data.GameDataManager;
import com.game.data.ListEntry;
import com.game.data.MemberInfo;

import java.util.ArrayList;
import java.util.HashMap;

final class RanklistEventHandler implements ChannelHandle {
    final ranlist ranlist;

    RanklistEventHandler(ranlist instance) {
        this.ranlist = instance;
    }

    @Override
    public final void onEvent(String command, int result, String message) {
        // String.valueOf makes a null result text log as "null"; a null command would still fail
        // at the equals calls below.
        Log.v("doEvent", String.valueOf(command).concat("|").concat(String.valueOf(result))
                .concat("|").concat(String.valueOf(message)));
        ArrayList entries;
        int i;
        if (command.equals("79:8")) {
            if (result == 0) {
                ArrayList members = GameDataManager.getInstance().getMoneyRanking();
                i = 0;
                while (i < members.size()) {
                    // Each entry gets a new map, because the list keeps a reference to it; reusing
                    // one map would make every row show the last entry.
                    this.ranlist.cache = new HashMap();
                    // The rank is the index plus one, so the entry at index 0 shows "1".
                    this.ranlist.cache.put("online_ran_list0", String.valueOf(i + 1));
                    this.ranlist.cache.put("online_ran_list1", ((MemberInfo) members.get(i)).name);
                    this.ranlist.cache.put("online_ran_list2",
                            String.valueOf(((MemberInfo) members.get(i)).amount));
                    // After the loop, title holds the name of the last entry.
                    this.ranlist.title = ((MemberInfo) members.get(i)).name;
                    // Rows are appended without clearing moneyItems, so a second "79:8" reply adds
                    // all of its entries again.
                    this.ranlist.moneyItems.add(this.ranlist.cache);
                    i++;
                }
            } else if (result == 1) {
                Toast.makeText(this.ranlist, message, 0).show();
            }
        } else if (command.equals("79:1")) {
            if (result == 0) {
                entries = GameDataManager.getInstance().getScoreRanking();
                for (i = 0; i < entries.size(); i++) {
                    this.ranlist.cache = new HashMap();
                    this.ranlist.cache.put("online_ran_list0", String.valueOf(i + 1));
                    this.ranlist.cache.put("online_ran_list1", ((ListEntry) entries.get(i)).name);
                    this.ranlist.cache.put("online_ran_list2",
                            String.valueOf(((ListEntry) entries.get(i)).value));
                    this.ranlist.title = ((ListEntry) entries.get(i)).name;
                    this.ranlist.allItems.add(this.ranlist.cache);
                }
                // Only the score reply switches the visible list and rebinds; the other three
                // lists are shown when their tab is clicked.
                this.ranlist.items = this.ranlist.allItems;
                this.ranlist.bindAdapter();
            } else if (result == 1) {
                Toast.makeText(this.ranlist, message, 0).show();
            }
        } else if (command.equals("79:100")) {
            if (result == 0) {
                entries = GameDataManager.getInstance().getSpeedRanking();
                for (i = 0; i < entries.size(); i++) {
                    this.ranlist.cache = new HashMap();
                    this.ranlist.cache.put("online_ran_list0", String.valueOf(i + 1));
                    this.ranlist.cache.put("online_ran_list1", ((ListEntry) entries.get(i)).name);
                    // The value is multiplied by 100 before formatting, e.g. 1234 becomes 123400,
                    // then passed to formatTime with 0.
                    this.ranlist.cache.put("online_ran_list2",
                            String.valueOf(this.ranlist.formatTime(((ListEntry) entries.get(i)).value
                                    * 100, 0)));
                    this.ranlist.title = ((ListEntry) entries.get(i)).name;
                    this.ranlist.friendItems.add(this.ranlist.cache);
                }
            } else if (result == 1) {
                Toast.makeText(this.ranlist, message, 0).show();
            }
        } else if (command.equals("79:101")) {
            if (result == 0) {
                entries = GameDataManager.getInstance().getChampionRanking();
                for (i = 0; i < entries.size(); i++) {
                    this.ranlist.cache = new HashMap();
                    this.ranlist.cache.put("online_ran_list0", String.valueOf(i + 1));
                    this.ranlist.cache.put("online_ran_list1", ((ListEntry) entries.get(i)).name);
                    // This branch shows the entry's count field, while the score and speed
                    // branches use value.
                    this.ranlist.cache.put("online_ran_list2",
                            String.valueOf(((ListEntry) entries.get(i)).count));
                    this.ranlist.title = ((ListEntry) entries.get(i)).name;
                    Log.w("获取今日冠军排行", ((ListEntry) entries.get(i)).name);
                    this.ranlist.todayItems.add(this.ranlist.cache);
                }
            } else if (result == 1) {
                Toast.makeText(this.ranlist, message, 0).show();
            }
        }
        // Runs for every command, including unmatched ones, so the loading dialog never stays up
        // after a reply.
        this.ranlist.loadingDialog.dismiss();
    }
}
