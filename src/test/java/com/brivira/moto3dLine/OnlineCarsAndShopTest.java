/*
 * Checks car choice (selectCar) and the prop shop (mall, bItem), each opened from the hub, against
 * the GameServer on loopback. Every test gets a new account through hub(), which also clears the
 * shared GameActions and GameDataManager state left by earlier tests. A screen is built from the
 * intent the previous screen started, so any extras reach it. Server replies update the UserInfo
 * in place, and score changes are awaited exactly, since each purchase is a round trip.
 */
package com.brivira.moto3dLine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.app.client.UserInfo;
import com.brivira.moto3d.newsingle.BikeSpecs;
import com.game.data.GameDataManager;
import com.game.data.PropItem;
import com.game.protocol.GameActions;
import com.ytt.game.moto3d.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** Car choice (selectCar) and the online shop (mall, bItem) against the server stand-in, opened from the hub. */
@RunWith(RobolectricTestRunner.class)
public class OnlineCarsAndShopTest {
	/**
	 * Updated in place by server replies, so the tests poll its score and gold.
	 */
	private UserInfo user;

	/** A new account on the hub, logged in as the login screen leaves it (10000 points, 20 gold, no props yet). */
	private selectChangci hub() {
		user = OnlineHost.loginNewUser();
		GameActions.reset();
		GameData.loginMode = 1;
		GameDataManager.getInstance().clearProps();
		// selectCar takes taps only once the clock is past 500 ms.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		return Robolectric.buildActivity(selectChangci.class).setup().get();
	}

	/**
	 * Builds the page from the intent the previous screen started, so any extras it carries reach
	 * the new activity.
	 */
	private static Activity open(Activity from, Class page) {
		return (Activity) Robolectric.buildActivity(page, shadowOf(from).getNextStartedActivity()).setup().get();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Waits for an exact score. After the third missile, for example, the score is 10000 - 3 ×
	 * 1200 = 6400.
	 */
	private void waitForPoints(final int points) {
		OnlineHost.waitFor(points + " points", new OnlineHost.Condition() {
			public boolean holds() {
				return user.score == points;
			}
		});
	}

	@Test
	public void carsAreShownBoughtWithPointsAndStartTheWayIntoARoom() {
		selectChangci hub = hub();
		hub.findViewById(R.id.changci_race).performClick();
		final selectCar cars = (selectCar) open(hub, selectCar.class);
		OnlineHost.waitFor("the props", new OnlineHost.Condition() {
			public boolean holds() {
				return GameDataManager.getInstance().getProps().size() > 0;
			}
		});
		// The first car is free and shown unlocked.
		assertEquals("免费", text(cars, R.id.car_money));
		assertEquals(View.INVISIBLE, cars.findViewById(R.id.car_lock).getVisibility());
		cars.findViewById(R.id.carb7).performClick();
		assertEquals(View.VISIBLE, cars.findViewById(R.id.car_lock).getVisibility());
		// GameData.carPrices is zero-based, so index 6 is car 7, priced like prop "4110" from the
		// server's list.
		assertEquals(GameDataManager.getInstance().getProp("4110").price, GameData.carPrices[6]);

		// Car 2 costs 1万 (10000), all the points: bought, then unlocked.
		cars.findViewById(R.id.carb2).performClick();
		assertEquals("1万积分", text(cars, R.id.car_money));
		assertEquals(BikeSpecs.topSpeeds[1] + "KM", text(cars, R.id.speed_txt));
		cars.findViewById(R.id.online_selectcar_start).performClick();
		// Start on a locked car first asks in a popup whether to buy it; ok sends the purchase.
		cars.loadingDialog.dialog.findViewById(R.id.online_hall_pop_ok).performClick();
		OnlineHost.waitFor("the car", new OnlineHost.Condition() {
			public boolean holds() {
				return cars.findViewById(R.id.car_lock).getVisibility() == View.INVISIBLE && user.score == 0;
			}
		});
		assertEquals("购买成功.", ShadowToast.getTextOfLatestToast());
		// carUnlocked and selectedBike are zero-based, so index 1 is car 2.
		assertTrue(GameData.carUnlocked[1]);
		assertEquals("积分:0  金币:20", text(cars, R.id.index_umoney));

		// Car 3 costs 20000: refused with the server's reason, still locked.
		cars.findViewById(R.id.carb3).performClick();
		cars.findViewById(R.id.online_selectcar_start).performClick();
		cars.loadingDialog.dialog.findViewById(R.id.online_hall_pop_ok).performClick();
		OnlineHost.waitFor("the refusal", new OnlineHost.Condition() {
			public boolean holds() {
				return "积分不足,需要20000积分".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertFalse(GameData.carUnlocked[2]);
		assertEquals(View.VISIBLE, cars.findViewById(R.id.car_lock).getVisibility());

		// The owned car starts the way into a room, which is left again.
		cars.findViewById(R.id.carb2).performClick();
		cars.findViewById(R.id.online_selectcar_start).performClick();
		assertEquals(1, GameData.selectedBike);
		assertTrue(cars.isFinishing());
		// The room screen is built from the intent selectCar started when it finished.
		final wait room = (wait) open(cars, wait.class);
		room.findViewById(R.id.login_back).performClick();
		OnlineHost.waitFor("the way out", new OnlineHost.Condition() {
			public boolean holds() {
				return room.isFinishing();
			}
		});
		// One second of looper time lets the room's delayed return run before the wait for the
		// started car choice.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		OnlineHost.waitFor("the car choice", new OnlineHost.Condition() {
			public boolean holds() {
				return shadowOf(room).getNextStartedActivity() != null;
			}
		});
	}

	@Test
	public void propsAreBoughtWithPointsAndGoldMakesUpTheShortfall() {
		selectChangci hub = hub();
		hub.findViewById(R.id.changci_mall).performClick();
		mall shop = (mall) open(hub, mall.class);
		final ListView list = (ListView) shop.findViewById(R.id.mall_list);
		OnlineHost.waitFor("the list", new OnlineHost.Condition() {
			public boolean holds() {
				return list.getAdapter().getCount() == 4;
			}
		});
		// An item reads name, price in points, and count owned; position 2 is the double missile,
		// prop "4103".
		assertEquals("双雷飞弹  1200积分  x0", list.getAdapter().getItem(2));

		// Eight double missiles for 9600 of the 10000 points.
		for (int i = 1; i <= 8; i++) {
			// Each tap buys one missile; the wait for the exact score keeps the taps one at a
			// time.
			list.performItemClick(null, 2, 0);
			waitForPoints(10000 - 1200 * i);
		}
		assertEquals("双雷飞弹  1200积分  x8", list.getAdapter().getItem(2));
		assertEquals("积分:400  金币:20", text(shop, R.id.index_umoney));

		// 800 points short: one gold is exchanged (105), then the missile is bought.
		list.performItemClick(null, 2, 0);
		AlertDialog exchange = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("兑换积分", shadowOf(exchange).getTitle());
		exchange.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForPoints(200);
		assertEquals(19, user.gold);
		assertEquals(9, ((PropItem) GameDataManager.getInstance().getProp("4103")).count);
		assertEquals("双雷飞弹  1200积分  x9", list.getAdapter().getItem(2));

		// Short of gold as well: the client answers without the server, out of a room and in one.
		user.gold = 0;
		list.performItemClick(null, 2, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("金币不足,无法兑换", ShadowToast.getTextOfLatestToast());
		GameData.pendingCount = 1;
		list.performItemClick(null, 2, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// The count is reset before the assertion, so a failure does not leave the in-room state
		// for later tests.
		GameData.pendingCount = 0;
		assertEquals("Demo.", ShadowToast.getTextOfLatestToast());

		// Before the prop list has come, nothing is priced: the exchange only asks for the list.
		GameDataManager.getInstance().clearProps();
		// With the list cleared, the prop has no price; this call should only ask for the list,
		// which the wait then sees arrive.
		new bItem().exchange(shop, 2, "4103", 1, 0, 1);
		OnlineHost.waitFor("the prop list", new OnlineHost.Condition() {
			public boolean holds() {
				return GameDataManager.getInstance().getProps().size() != 0;
			}
		});
	}
}
