/*
 * Plays the card draw in LotteryDialog, opened from the hub, against the GameServer on loopback.
 * First comes the day's free draw, whose prize index the server sends after login; then comes a
 * paid draw. The test waits on toasts, the balance fields and the dialog's resultLocked flag, and
 * advances looper time so the turned card settles before the next tap. GameDataManager is a shared
 * singleton, so its award indexes carry over between tests unless reset.
 */
package com.brivira.moto3dLine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.app.client.UserInfo;
import com.game.data.GameDataManager;
import com.ytt.game.moto3d.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** The card draw (LotteryDialog) from the hub against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LotteryTest {

	private static String text(LotteryDialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	@Test
	public void todaysFreeDrawThenAPaidDrawForTenGold() {
		OnlineHost.start();
		// -1 means no free draw has arrived yet. A value left by an earlier test would otherwise
		// satisfy the wait before this login's reply.
		GameDataManager.getInstance().setFreeAwardIndex(-1);
		final UserInfo user = OnlineHost.register();
		// Today's free draw comes after the login (148 type 2).
		OnlineHost.waitFor("the free draw", new OnlineHost.Condition() {
			public boolean holds() {
				return GameDataManager.getInstance().getFreeAwardIndex() >= 0;
			}
		});
		final int free = GameDataManager.getInstance().getFreeAwardIndex();
		selectChangci hub = Robolectric.buildActivity(selectChangci.class).setup().get();
		hub.findViewById(R.id.changci_lottery).performClick();
		final LotteryDialog draw = (LotteryDialog) ShadowDialog.getLatestDialog();
		assertEquals("今天可免费抽奖", text(draw, R.id.tishi1));

		// The free draw shows its prize at once; the server credits it and sends the balances (148, 109).
		draw.findViewById(R.id.card03).performClick();
		// The prize text shown at once is prizeNames at the index the server sent.
		assertEquals(draw.prizeNames[free], text(draw, R.id.tishi2));
		OnlineHost.waitFor("the free prize", new OnlineHost.Condition() {
			public boolean holds() {
				return "领奖成功".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		OnlineHost.waitFor("the balances", new OnlineHost.Condition() {
			public boolean holds() {
				return text(draw, R.id.jinbi).equals("金币:" + user.gold) && text(draw, R.id.jifen).equals("积分:" + user.score);
			}
		});
		// lastSlot is back to -1 once the free prize has been credited.
		assertEquals(-1, GameData.lastSlot);

		// Once the card has turned, a tap lays the cards out again; the next draw costs 10 gold.
		final int gold = user.gold;
		OnlineHost.waitFor("the turned card", new OnlineHost.Condition() {
			public boolean holds() {
				return !draw.resultLocked;
			}
		});
		// Three seconds of looper time let the turned card's delayed steps finish. Without them,
		// the next tap would not lay the cards out again.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		draw.findViewById(R.id.card03).performClick();
		// This tap only lays the cards out; tishi2 now shows the price of a draw, 10.
		assertEquals("10", text(draw, R.id.tishi2));
		draw.findViewById(R.id.card05).performClick();
		OnlineHost.waitFor("the paid prize", new OnlineHost.Condition() {
			public boolean holds() {
				return String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("恭喜您抽奖获得:");
			}
		});
		int award = GameDataManager.getInstance().getAwardIndex();
		assertEquals("恭喜您抽奖获得:" + draw.prizeNames[award], ShadowToast.getTextOfLatestToast());
		assertEquals(draw.prizeNames[award], text(draw, R.id.tishi2));
		// At least gold - 10 rather than exactly, because the prize itself may add gold.
		assertTrue(user.gold >= gold - 10);
		assertEquals("金币:" + user.gold, text(draw, R.id.jinbi));
		// The hub's money line is refreshed too; only its end, the gold part, is compared.
		assertTrue(((TextView) hub.findViewById(R.id.index_umoney)).getText().toString().endsWith("金币:" + user.gold));
	}
}
