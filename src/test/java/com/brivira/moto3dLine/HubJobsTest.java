/*
 * Drives the online hub (selectChangci) and the screens it opens against a GameServer on loopback.
 * Each test starts with OnlineHost.loginNewUser, which makes a fresh GameClient and registers a
 * new logged-in account kept in the user field, and ends with OnlineHost.stop, which disconnects
 * that client. Screens are built with Robolectric and driven by clicks. The screen each click
 * starts is read through AccountJobsTest.nextScreen. Server replies are awaited with
 * OnlineHost.waitFor, which steps the main looper until a condition holds, so every assertion on
 * server-fed state must come after such a wait.
 */
package com.brivira.moto3dLine;

import static com.brivira.moto3dLine.AccountJobsTest.alert;
import static com.brivira.moto3dLine.AccountJobsTest.nextScreen;
import static com.brivira.moto3dLine.AccountJobsTest.saveList;
import static com.brivira.moto3dLine.AccountJobsTest.uList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.app.client.GameClient;
import com.app.client.UserInfo;
import com.game.client.ResponseListener;
import com.ytt.game.moto3d.R;

import gameserver.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The online hub and the screens it opens (profile, rankings, customer service), and a lost link. */
@RunWith(RobolectricTestRunner.class)
public class HubJobsTest {
	/**
	 * The account registered for the current test; server replies update this object in place, so
	 * its fields are read only after waiting.
	 */
	private UserInfo user;

	@Before
	public void setUp() {
		// Registration also logs in and waits for the balance (109), so a hub built right after
		// already has a name and money to show.
		this.user = OnlineHost.loginNewUser();
	}

	@After
	public void tearDown() {
		// Clears the listener and drops the link, so the next test's new GameClient starts with no
		// open link and no leftover notices.
		OnlineHost.stop();
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/**
	 * Waits for a toast with exactly this text, then resets ShadowToast. Both the nickname and the
	 * password change show "修改成功"; without the reset, the second wait would pass at once on the
	 * first toast.
	 */
	private static void toast(final String text) {
		OnlineHost.waitFor(text, new OnlineHost.Condition() {
			public boolean holds() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
		ShadowToast.reset();
	}

	/**
	 * Writes into a field of the dialog the profile's popup is showing now, so the popup for that
	 * field must already be open.
	 */
	private static void fill(player_info info, int id, String text) {
		((EditText) info.popup.dialog.findViewById(id)).setText(text);
	}

	/**
	 * Builds a new hub on each call, so a check never sees an activity started by an earlier
	 * click.
	 */
	private static selectChangci hub() {
		return Robolectric.buildActivity(selectChangci.class).setup().get();
	}

	@Test
	public void hubShowsThePlayerAndOpensEachScreen() {
		selectChangci hub = hub();
		// The name line is the user name followed by the user id in parentheses, e.g. "t3(42)" for
		// id 42.
		assertEquals(this.user.userName + "(" + this.user.userId + ")", text(hub, R.id.index_uname));
		assertEquals("积分:10000  金币:20", text(hub, R.id.index_umoney));
		int[] buttons = { R.id.changci_race, R.id.changci_rank, R.id.changci_info, R.id.changci_mall, R.id.changci_kefu,
				R.id.changci_help, R.id.login_back };
		Class[] pages = { selectCar.class, ranlist.class, player_info.class, mall.class, kefu.class, help.class, index.class };
		// buttons[i] must open pages[i], so the two arrays are kept in the same order.
		for (int i = 0; i < buttons.length; i++) {
			hub = hub();
			hub.findViewById(buttons[i]).performClick();
			assertEquals(pages[i].getName(), nextScreen(hub));
		}
		hub = hub();
		// The lottery button opens a dialog instead of starting an activity, so it is checked
		// apart from the loop.
		hub.findViewById(R.id.changci_lottery).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof LotteryDialog);
		hub.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(index.class.getName(), nextScreen(hub));
	}

	@Test
	public void profileChangesFaceNicknamePasswordAndOptions() {
		final player_info info = Robolectric.buildActivity(player_info.class).setup().get();
		// The profile shows a popup while it fetches the prop list; taps are made only after that
		// popup has closed.
		OnlineHost.waitFor("the prop list", new OnlineHost.Condition() {
			public boolean holds() {
				return !info.popup.dialog.isShowing();
			}
		});
		info.findViewById(R.id.reg_uface).performClick();
		info.popup.dialog.findViewById(R.id.face3).performClick();
		info.popup.dialog.findViewById(R.id.selectface_pop_ok).performClick();
		toast("更换头像成功.");
		// Choosing face3 and confirming sets headIndex to 3 once the server accepts the change.
		assertEquals(3, this.user.headIndex);

		info.findViewById(R.id.uname1).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		EditText edit = (EditText) shadowOf(dialog).getView();
		// "abcdef" is six characters, one over the five-character limit, so it is refused; the
		// same dialog and EditText are then reused for the valid name.
		edit.setText("abcdef");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		toast("昵称字数不能超过5位,不能为空");
		// newName gives "t" plus a run-wide counter, short enough for the limit and unused by any
		// other account.
		String name = OnlineHost.newName();
		edit.setText(name);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		toast("修改成功");
		assertFalse(dialog.isShowing());
		assertEquals(name, this.user.userName);
		assertEquals("昵称:" + name, text(info, R.id.uname1));

		info.findViewById(R.id.repass).performClick();
		// "bad" is not the registration password "pw", so this change fails; the second attempt
		// uses the right old password.
		fill(info, R.id.upassold_txt, "bad");
		fill(info, R.id.upass_txt, "pw2");
		fill(info, R.id.upass2_txt, "pw2");
		info.popup.dialog.findViewById(R.id.pass_ok).performClick();
		toast("修改失败");
		info.findViewById(R.id.repass).performClick();
		fill(info, R.id.upassold_txt, "pw");
		fill(info, R.id.upass_txt, "pw2");
		fill(info, R.id.upass2_txt, "pw2");
		info.popup.dialog.findViewById(R.id.pass_ok).performClick();
		toast("修改成功");
		// After the change, the saved account list holds this single row, with the field after the
		// id left empty.
		assertEquals(this.user.userId + "##0#0#1", uList());

		// Picking the second radio of each group stores 1 under its key in the "Moto3DActivity"
		// preferences.
		info.findViewById(R.id.radio_yanzheng2).performClick();
		info.findViewById(R.id.radio_jieshou2).performClick();
		SharedPreferences prefs = info.getSharedPreferences("Moto3DActivity", 0);
		assertEquals(1, prefs.getInt("yanzheng", 0));
		assertEquals(1, prefs.getInt("jieshou", 0));
		// A newly built profile reads the stored value back and checks the matching radio.
		player_info again = Robolectric.buildActivity(player_info.class).setup().get();
		assertTrue(((RadioButton) again.findViewById(R.id.radio_yanzheng2)).isChecked());
	}

	@Test
	public void switchingAccountOpensLoginWithoutLoggingInAgain() {
		// Saves an account row with password "pw" and its flags set, so the login screen has a
		// saved account to fill in.
		saveList(this.user.userId + "#pw#1#1#1");
		player_info info = Robolectric.buildActivity(player_info.class).setup().get();
		info.findViewById(R.id.exit).performClick();
		info.popup.dialog.findViewById(R.id.online_hall_pop_ok).performClick();
		assertEquals(login.class.getName(), nextScreen(info));
		// The login screen fills the name from the saved list. It must neither start a screen nor
		// show its loading dialog, either of which would mean it logged in again by itself.
		final login screen = AccountJobsTest.openLogin();
		OnlineHost.waitFor("the saved account", new OnlineHost.Condition() {
			public boolean holds() {
				return AccountJobsTest.text(screen, R.id.uname_txt).length() > 0;
			}
		});
		assertNull(shadowOf(screen).peekNextStartedActivity());
		// The loading dialog may never have been made, so both null and hidden count as not
		// showing.
		assertFalse(screen.loadingDialog.dialog != null && screen.loadingDialog.dialog.isShowing());
	}

	/** A race through the protocol alone, so that the best-time and winner lists have this player. */
	private void race() {
		// Records each command the client receives; only the keys are read.
		final HashMap<String, Boolean> heard = new HashMap<String, Boolean>();
		// Replaces any screen's listener, so replies reach only this map.
		GameClient.getInstance().setListener(null, new ResponseListener() {
			public void showNetworkError(String msg) {
			}

			public void onResponse(String cmd, HashMap data) {
				heard.put(cmd, true);
			}
		});
		// startDelay is static and shared by later tests, so it is set to 0 for a prompt start and
		// restored in finally even when the wait fails.
		int delay = GameServer.startDelay;
		GameServer.startDelay = 0;
		try {
			// Joins room 99 in mode 0 and waits for the server's start (12) before sending race
			// data.
			GameClient.getInstance().getServerClient().sendMessage("40&type=0&room=99&matchmodel=0");
			OnlineHost.waitFor("the start", new OnlineHost.Condition() {
				public boolean holds() {
					return heard.containsKey("12");
				}
			});
		} finally {
			GameServer.startDelay = delay;
		}
		// Sends one position (400), then the finish time (40 type 5). times=300 is what the
		// best-time list later shows as "0:30.0". The race is done once the results (403) and
		// balances (109) have arrived.
		GameClient.getInstance().getServerClient().sendMessage("400&d=600&s=3&l=0");
		GameClient.getInstance().getServerClient().sendMessage("40&type=5&times=300");
		OnlineHost.waitFor("the results", new OnlineHost.Condition() {
			public boolean holds() {
				return heard.containsKey("403") && heard.containsKey("109");
			}
		});
	}

	/**
	 * Rows are maps keyed by the list's column ids; a row matches only when both the name and the
	 * value columns are equal to the given strings.
	 */
	private static boolean hasRow(List rows, String name, String value) {
		for (Object row : rows) {
			Map map = (Map) row;
			if (name.equals(map.get("online_ran_list1")) && value.equals(map.get("online_ran_list2"))) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void rankingsShowTheServersListsInPagesOfFive() {
		// Five extra accounts make at least six players in the overall list, more than one page of
		// five.
		for (int i = 0; i < 5; i++) {
			OnlineHost.register();
		}
		race();
		// The client's UserInfo holds the score and gold after the race, which the list rows are
		// checked against.
		final UserInfo me = GameClient.getInstance().getUserInfo();
		final ranlist screen = Robolectric.buildActivity(ranlist.class).setup().get();
		OnlineHost.waitFor("the four lists", new OnlineHost.Condition() {
			public boolean holds() {
				return screen.allItems.size() >= 6 && screen.moneyItems.size() > 0 && screen.friendItems.size() > 0
						&& screen.todayItems.size() > 0;
			}
		});
		assertTrue(hasRow(screen.allItems, me.userName, String.valueOf(me.score)));
		assertTrue(hasRow(screen.moneyItems, me.userName, String.valueOf(me.gold)));
		assertTrue(hasRow(screen.friendItems, me.userName, "0:30.0"));
		assertTrue(hasRow(screen.todayItems, me.userName, "1"));

		assertEquals(5, screen.listView.getAdapter().getCount());
		assertEquals("1", text(screen, R.id.page));
		screen.findViewById(R.id.btnRight).performClick();
		assertEquals("2", text(screen, R.id.page));
		// Page 2 shows the rows after the first five, at most five of them: with 7 rows it shows
		// 2.
		assertEquals(Math.min(5, screen.allItems.size() - 5), screen.listView.getAdapter().getCount());
		screen.findViewById(R.id.online_ranlist_select_bt2).performClick();
		// The tab makes items the very same list object as friendItems, compared by identity, and
		// the page goes back to 1.
		assertTrue(screen.items == screen.friendItems);
		assertEquals("1", text(screen, R.id.page));
		// The player's own row field shows the time from the race, 300 as "0:30.0".
		assertEquals("0:30.0", text(screen, R.id.online_ran_mlist2));
		screen.findViewById(R.id.online_ranlist_select_bt3).performClick();
		assertTrue(screen.items == screen.todayItems);
		screen.findViewById(R.id.login_back).performClick();
		assertEquals(selectChangci.class.getName(), nextScreen(screen));
	}

	@Test
	public void kefuLoadsThePageOfThePlayer() throws Exception {
		selectChangci hub = hub();
		hub.findViewById(R.id.changci_kefu).performClick();
		// Takes the started activity off the hub; the kefu page is then built on its own.
		nextScreen(hub);
		kefu page = Robolectric.buildActivity(kefu.class).setup().get();
		String uid = String.valueOf(this.user.userId);
		// The expected password parameter is the MD5 of the id followed by the portal host in
		// US-ASCII. %032x writes it as 32 lowercase hex digits and keeps the leading zeros that
		// BigInteger drops.
		byte[] digest = MessageDigest.getInstance("MD5").digest((uid + "wap.portal.example").getBytes("US-ASCII"));
		assertEquals("http://wap.portal.example/client/ask/ask.jsp?uid=" + uid + "&password="
				+ String.format("%032x", new BigInteger(1, digest)) + "&width=" + GameClient.screenWidth + "&height="
				+ GameClient.screenHeight, shadowOf((WebView) page.findViewById(R.id.web)).getLastLoadedUrl());
		page.findViewById(R.id.login_back).performClick();
		assertEquals(selectChangci.class.getName(), nextScreen(page));
	}

	@Test
	public void lostLinkShowsTheErrorThatLeadsToLogin() throws Exception {
		// A second server on a free port, so a lost link can be made without stopping the shared
		// one.
		GameServer spare = GameServer.start(0);
		try {
			// Points the new client at the spare server before registering, so the logged-in link
			// goes there.
			OnlineHost.start().getServerClient().serverPort = String.valueOf(spare.getPort());
			OnlineHost.register();
			reg screen = Robolectric.buildActivity(reg.class).setup().get();
			// Stopping the spare server drops the client's link; the open reg screen then shows
			// the error alert.
			spare.stop();
			AlertDialog error = alert();
			assertEquals("网络异常", shadowOf(error).getTitle().toString());
			assertFalse(GameClient.getInstance().connected);
			error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			assertEquals(login.class.getName(), nextScreen(screen));
			assertTrue(screen.isFinishing());
		} finally {
			// Stops the spare server even when an assertion fails before it is stopped above.
			spare.stop();
		}
	}
}
