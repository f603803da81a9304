/*
 * An Activity that also runs the prop exchange flow. exchange stores the request details, reads
 * the user's gold and score from GameClient, and then takes one of three paths: it requests the
 * prop list if GameDataManager has none, buys directly with requestPropBuy when the points cover
 * the cost, or shows a dialog offering to make up the shortfall with coins, whose yes button goes
 * to ExchangeClickListener. loadPrices fills prices from the prop list. Server replies arrive at
 * purchaseListener and awardCallback. splitScore breaks an amount into shop_a coin packages and
 * records them in segments.
 */
package com.brivira.moto3dLine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.app.client.ChannelHandle;
import com.game.client.DataListener;
import com.app.client.GameClient;
import com.game.data.GameDataManager;
import com.game.data.PropItem;
import com.game.protocol.NetRequests;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class bItem extends Activity implements DataListener {
    int count;
    int itemIndex;
    String itemId;
    public String label;
    /**
     * Starts at 0; nothing in this class changes it.
     */
    int state = 0;
    /**
     * Holds the package amounts picked by the last splitScore call, in pick order.
     */
    ArrayList segments = new ArrayList();
    selectCar carSelector = new selectCar();
    Context context;
    int coins;
    int points;
    shop_a shop = new shop_a();
    /**
     * Maps a prop id to a one-element String array holding its price; exchange parses element 0.
     */
    Map prices;
    /**
     * Mode 0 makes loadPrices refresh the money text on selectCar.
     */
    int mode = 0;
    /**
     * Dismissed at the end of every loadPrices call.
     */
    LoadingDialog refresher = new LoadingDialog();
    boolean exchangeEnabled = false;
    boolean exchanged;
    /**
     * The coin count from the last shortfall in exchange, saved for the exchange flow.
     */
    int neededCoins;
    int variant;
    public long lastClickTime;
    /**
     * Passed to both the prop-list request and the buy request, so it receives both replies.
     */
    ChannelHandle purchaseListener = new PurchaseResultListener(this);
    ChannelHandle awardCallback = new ExchangeResultListener(this);
    Handler handler = new Handler();

    /**
     * The map is created once and then updated by prop id, so reloading replaces prices rather
     * than adding duplicates.
     */
    final void loadPrices() {
        if (this.prices == null) {
            this.prices = new HashMap();
        }
        ArrayList props = GameDataManager.getInstance().getProps();
        for (int i = 0; i < props.size(); i++) {
            PropItem prop = (PropItem) props.get(i);
            this.prices.put(prop.id, new String[]{String.valueOf(prop.price)});
        }
        if (this.mode == 0) {
            selectCar.updateMoneyText();
        }
        this.refresher.dismiss();
    }

    static void showDemoToast(bItem item, int coins, int count) {
        Toast.makeText(item.context, "Demo.", 0).show();
    }

    // Breaks the total into coin packages from shop_a until nothing is left
    protected final int splitScore(int total, int unused) {
        int level = 0;
        int result = 0;
        // Removing the list from itself empties it, so segments holds only this call's packages.
        this.segments.removeAll(this.segments);
        // Each pass picks a tier from what remains: over 200 gives 0, 161 to 200 gives 1, 101 to
        // 160 gives 2, 81 to 100 gives 3, and so on down to 7 for 20 or less. For example, 150
        // picks tier 2, and 50 picks tier 5, which is then clamped. A total of 0 or less skips the
        // loop and returns 0.
        while (total > 0) {
            if (total <= 20) {
                level = 7;
            } else if (total > 20 && total <= 40) {
                level = 6;
            } else if (total > 40 && total <= 60) {
                level = 5;
            } else if (total > 60 && total <= 80) {
                level = 4;
            } else if (total > 80 && total <= 100) {
                level = 3;
            } else if (total > 100 && total <= 160) {
                level = 2;
            } else if (total > 160 && total <= 200) {
                level = 1;
            } else if (total > 200 && total <= 300) {
                level = 0;
            } else if (total > 300) {
                level = 0;
            }
            // shop_a sells three packs; the tiers past the third take the third.
            level = Math.min(level, shop_a.coinAmounts.length - 1);
            result += shop_a.coinAmounts[level];
            // Each package takes ten times its amount off the total while only the amount itself
            // is added to result, so the loop ends once the packages cover a tenth of the total,
            // possibly overshooting on the last pass.
            total -= shop_a.coinAmounts[level] * 10;
            // label ends up as the label of the last package picked.
            this.label = shop_a.coinLabels[level];
            this.segments.add(Integer.valueOf(shop_a.coinAmounts[level]));
        }
        return result;
    }

    /**
     * page, variant and mode are only stored here; mode decides later whether loadPrices updates
     * selectCar.
     */
    public final void exchange(Context context, int page, String itemId, int count, int variant, int mode) {
        this.count = count;
        this.itemId = itemId;
        this.itemIndex = page;
        this.variant = variant;
        this.context = context;
        this.mode = mode;
        // A client is created first when none exists, so the getInstance calls below have one to
        // read from.
        if (GameClient.getInstance() == null) {
            new GameClient(context);
        }
        this.coins = GameClient.getInstance().getUserInfo().gold;
        this.points = GameClient.getInstance().getUserInfo().score;
        if (GameDataManager.getInstance().getProps().size() == 0) {
            // The prices come with the prop list, so nothing can be bought until it has arrived.
            NetRequests.requestPropInit(this.purchaseListener);
            return;
        } else {
            loadPrices();
        }
        // The cost is the unit price times count, e.g. price 500 and count 3 give 1500. If itemId
        // has no entry in prices, get returns null and the array access throws.
        int cost = Integer.parseInt(((String[]) this.prices.get(itemId))[0]) * count;
        // When the points cover the cost exactly, this branch is skipped and the prop is bought
        // directly.
        if (cost > this.points) {
            int remaining = cost - this.points;
            // One coin covers 1000 points, rounded up
            int needed = remaining / 1000;
            // For example, a cost of 2500 with 800 points leaves 1700 remaining, which is 1 coin
            // plus 1 for the remainder 700, so 2 coins.
            if (remaining % 1000 != 0) {
                needed++;
            }
            this.neededCoins = needed;
            String confirmMsg = "您当前的积分不足,至少要用" + needed + "金币兑换,是否兑换?";
            String insufficientMsg;
            // Three messages: coins enough for the shortfall; short by more than 300 coins, which
            // points to the store; or short by less, which points to the purchase confirmation
            // page. Only the wording differs, and the same dialog follows.
            if (this.coins >= needed) {
                insufficientMsg = "兑换该道具需要" + remaining + "积分(" + needed + "金币),您当前拥有" + this.points + "积分(" + this
                        .coins + ")金币,积分不足无法兑换,是否立即兑换?";
                confirmMsg = insufficientMsg;
            } else if (needed - this.coins > 300) {
                insufficientMsg = "兑换该道具需要" + remaining + "积分(" + needed + "金币),您当前拥有" + this.points + "积分(" + this.coins + ")" + "金币" +
                        ",无法兑换," + "是否立即充值,点击'是'进入商城充值";
                confirmMsg = insufficientMsg;
            } else {
                insufficientMsg = "兑换该道具需要" + remaining + "积分(" + needed + "金币),您当前拥有" + this.points + "积分(" + this.coins + ")" + "金币" +
                        ",无法兑换," + "是否立即充值,点击'是'进入购买确认页?";
                confirmMsg = insufficientMsg;
            }
            // The dialog cannot be cancelled by Back. "是" passes the needed coins and 1 to
            // ExchangeClickListener, and "否" just closes it.
            new AlertDialog.Builder(context)
                    .setCancelable(false)
                    .setTitle("兑换积分")
                    .setMessage(confirmMsg)
                    .setPositiveButton("是", new ExchangeClickListener(this, needed, 1, context))
                    .setNegativeButton("否", null)
                    .show();
            return;
        }
        // Reached only when the points cover the cost; the stored count is sent and the reply goes
        // to purchaseListener.
        NetRequests.requestPropBuy(itemId, this.count, this.purchaseListener);
    }

    @Override
    public final void onFinish(String s) {
        // Drops the references to the car selector and the shop helper when the data listener
        // reports completion.
        this.carSelector = null;
        this.shop = null;
    }

    @Override
    public final void onData(String s, HashMap hashMap) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
