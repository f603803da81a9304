/*
 * Tests the account screens: login, the saved account list, guest login, registration and the
 * version offer shown at login. Each test starts OnlineHost before it runs and stops it
 * afterwards, and opens screens with Robolectric and works them through their views. Login results
 * arrive on other threads, so they are awaited with OnlineHost.waitFor conditions instead of read
 * at once. Saved accounts live in the uList preference as comma-separated entries with five
 * #-separated fields, such as id#pw#1#1#1; several tests seed that string or read it.
 */
package com.brivira.moto3dLine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.app.client.GameClient;
import com.app.client.UserInfo;
import com.ytt.game.moto3d.R;

import gameserver.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Login, saved accounts, guest login, registration and the update offer against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
	/**
	 * Each test gets its own running host; tearDown stops it so the next test starts a new one.
	 */
	@Before
	public void setUp() {
		OnlineHost.start();
	}

	@After
	public void tearDown() {
		OnlineHost.stop();
	}

	/**
	 * In each entry, a third field of 1 means the password is kept and shown when picked, and a
	 * fourth field of 1 marks auto-login; the guest entry ends in 0 where the others end in 1.
	 */
	static String uList() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("Moto3DActivity", 0).getString("uList", "");
	}

	/**
	 * commit writes synchronously, so a screen opened right after reads the new list.
	 */
	static void saveList(String list) {
		RuntimeEnvironment.getApplication().getSharedPreferences("Moto3DActivity", 0).edit().putString("uList", list).commit();
	}

	static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	static String text(Activity screen, int id) {
		return ((EditText) screen.findViewById(id)).getText().toString();
	}

	/** Waits until the screen starts another and returns that one's class name. */
	static String nextScreen(final Activity from) {
		// peek does not consume the intent, so getNextStartedActivity below still finds it.
		OnlineHost.waitFor("a screen from " + from, new OnlineHost.Condition() {
			public boolean holds() {
				return shadowOf(from).peekNextStartedActivity() != null;
			}
		});
		return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
	}

	/** Waits for an alert that is not the loading note. */
	static AlertDialog alert() {
		OnlineHost.waitFor("an alert", new OnlineHost.Condition() {
			public boolean holds() {
				// ProgressDialog extends AlertDialog, so it has to be excluded, or the wait would
				// end on the loading note.
				AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
				return d != null && d.isShowing() && !(d instanceof ProgressDialog);
			}
		});
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/**
	 * setup() runs create, start and resume, so the screen's startup work, including any automatic
	 * login, has begun when it returns.
	 */
	static login openLogin() {
		return Robolectric.buildActivity(login.class).setup().get();
	}

	@Test
	public void loginSavesTheAccountAndOpensTheHub() {
		// A new account is made first; the logins below show its password is pw.
		String uid = String.valueOf(OnlineHost.loginNewUser().userId);
		login screen = openLogin();
		screen.findViewById(R.id.login_go).performClick();
		assertEquals("请输入账号和密码", ShadowToast.getTextOfLatestToast());

		type(screen, R.id.uname_txt, uid);
		type(screen, R.id.upass_txt, "bad");
		screen.findViewById(R.id.login_go).performClick();
		// The wrong password produces an alert; alert() returns the same latest dialog when called
		// again for the button.
		assertEquals("密码错误", shadowOf(alert()).getMessage().toString());
		alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		// Without 记住密码 the account is kept without its password.
		type(screen, R.id.upass_txt, "pw");
		screen.findViewById(R.id.login_go).performClick();
		assertEquals(selectChangci.class.getName(), nextScreen(screen));
		// Without save-password, the entry stores an empty password and 0 flags: uid##0#0#1.
		assertEquals(uid + "##0#0#1", uList());
		// The login screen finishes itself once the hub is started.
		assertTrue(screen.isFinishing());

		// The new screen already shows the uid from the saved list, so only the password is typed.
		screen = openLogin();
		type(screen, R.id.upass_txt, "pw");
		// Clicking the auto-login box also checks the save-password box, and the entry becomes
		// uid#pw#1#1#1.
		screen.findViewById(R.id.login_autologin).performClick();
		assertTrue(screen.savePasswordBox.isChecked());
		screen.findViewById(R.id.login_go).performClick();
		assertEquals(selectChangci.class.getName(), nextScreen(screen));
		assertEquals(uid + "#pw#1#1#1", uList());
	}

	@Test
	public void savedAccountsAreListedPickedAndLoggedInByThemselves() {
		final UserInfo user = OnlineHost.loginNewUser();
		final String auto = String.valueOf(user.userId);
		// The first entry does not keep its password; the second keeps it and has auto-login on.
		saveList("12345#secret#0#0#1," + auto + "#pw#1#1#1");
		final login screen = openLogin();
		Spinner spinner = (Spinner) screen.findViewById(R.id.uname_select);
		assertEquals(2, spinner.getCount());
		// The first entry fills the form once startup work finishes; its password stays empty
		// because its third field is 0.
		OnlineHost.waitFor("the first account", new OnlineHost.Condition() {
			public boolean holds() {
				return text(screen, R.id.uname_txt).equals("12345");
			}
		});
		assertEquals("", text(screen, R.id.upass_txt));
		assertEquals(auto, spinner.getItemAtPosition(1));
		spinner.setSelection(1);
		OnlineHost.waitFor("the pick", new OnlineHost.Condition() {
			public boolean holds() {
				return text(screen, R.id.uname_txt).equals(auto);
			}
		});
		assertEquals("pw", text(screen, R.id.upass_txt));
		assertTrue(screen.autoLoginBox.isChecked());
		// Picking an auto-login entry fills the form but starts no screen.
		assertFalse(shadowOf(screen).peekNextStartedActivity() != null);

		// With the auto-login entry listed first, the list decides what the menu and a new login
		// screen do.
		saveList(auto + "#pw#1#1#1,12345#secret#0#0#1");
		// The points come after the login (109), as in a new process that holds none yet.
		GameClient.getInstance().getUserInfo().score = 0;
		final index menu = Robolectric.buildActivity(index.class).setup().get();
		OnlineHost.waitFor("the menu's points", new OnlineHost.Condition() {
			public boolean holds() {
				return menu.moneyText.getText().toString().equals("10000积分");
			}
		});
		assertEquals(user.userName, menu.userNameText.getText().toString());

		// A login screen whose first saved entry has auto-login logs in without a click and
		// reaches the hub as that account.
		login again = openLogin();
		assertEquals(selectChangci.class.getName(), nextScreen(again));
		assertEquals(auto, String.valueOf(GameClient.getInstance().getUserInfo().userId));
	}

	@Test
	public void guestGetsADeviceAccountSavedAsGuest() {
		login screen = openLogin();
		// Guest login needs no typed account; the one created is saved with its password, flags
		// 1#1 and a last field of 0.
		screen.findViewById(R.id.login_guest).performClick();
		assertEquals(selectChangci.class.getName(), nextScreen(screen));
		UserInfo user = GameClient.getInstance().getUserInfo();
		assertEquals(user.userId + "#" + user.password + "#1#1#0", uList());
		assertEquals("游客" + user.userId, user.userName);
		assertTrue(GameData.isGuest);

		// With the saved list cleared, a second guest login still returns the same user id, so the
		// guest account is not found through uList.
		saveList("");
		login again = openLogin();
		again.findViewById(R.id.login_guest).performClick();
		nextScreen(again);
		assertEquals(user.userId, GameClient.getInstance().getUserInfo().userId);
	}

	@Test
	public void registrationChecksTheFormThenLogsIn() {
		final reg screen = Robolectric.buildActivity(reg.class).setup().get();
		// The face picker opens as loadingDialog's dialog; picking face2 and confirming sets
		// faceIndex to 2.
		screen.findViewById(R.id.reg_uface).performClick();
		screen.loadingDialog.dialog.findViewById(R.id.face2).performClick();
		screen.loadingDialog.dialog.findViewById(R.id.selectface_pop_ok).performClick();
		assertEquals(2, screen.faceIndex);

		String name = OnlineHost.newName();
		// abcdef has six characters, which the form refuses for a nickname, so it shows a toast.
		type(screen, R.id.uname_txt, "abcdef");
		type(screen, R.id.upass_txt, "pw");
		type(screen, R.id.upass2_txt, "pw");
		screen.findViewById(R.id.reg_sex_creat).performClick();
		assertEquals("昵称字数不能超过5位,不能为空", ShadowToast.getTextOfLatestToast());
		// A valid name from OnlineHost.newName then meets the mismatched passwords pw and px,
		// which draws the second toast.
		type(screen, R.id.uname_txt, name);
		type(screen, R.id.upass2_txt, "px");
		screen.findViewById(R.id.reg_sex_creat).performClick();
		assertEquals("两次密码输入不同,请重新输入", ShadowToast.getTextOfLatestToast());

		type(screen, R.id.upass2_txt, "pw");
		// Once the form is valid, registration logs in and starts the hub.
		screen.findViewById(R.id.reg_sex_creat).performClick();
		assertEquals(selectChangci.class.getName(), nextScreen(screen));
		// The hub is built by hand because Robolectric only records a started intent and does not
		// launch it.
		final selectChangci hub = Robolectric.buildActivity(selectChangci.class).setup().get();
		OnlineHost.waitFor("the hall's points", new OnlineHost.Condition() {
			public boolean holds() {
				return ((TextView) hub.findViewById(R.id.index_umoney)).getText().toString().equals("积分:10000  金币:20");
			}
		});
		final UserInfo user = GameClient.getInstance().getUserInfo();
		assertEquals(name, user.userName);
		// Registration saves password and flags 1#0#1: the password is kept and auto-login is off.
		assertEquals(user.userId + "#pw#1#0#1", uList());
		// The chosen face is awaited rather than read at once.
		OnlineHost.waitFor("the face", new OnlineHost.Condition() {
			public boolean holds() {
				return user.headIndex == 2;
			}
		});
	}

	@Test
	public void updateOfferShowsTheUpgradeDialog() {
		String uid = String.valueOf(OnlineHost.loginNewUser().userId);
		// The version fields are static and shared across tests, so the finally block restores
		// them.
		int latest = GameServer.latestVersion, required = GameServer.requiredVersion;
		try {
			// Raising latestVersion to 2 makes login show an update offer whose negative button
			// continues to the hub.
			GameServer.latestVersion = 2;
			login screen = openLogin();
			screen.startLogin(uid, "pw");
			AlertDialog offer = alert();
			assertEquals("继续游戏", offer.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
			offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			assertEquals(selectChangci.class.getName(), nextScreen(screen));

			screen = openLogin();
			screen.startLogin(uid, "pw");
			// Accepting the offer yields an ACTION_VIEW intent for an .apk address once the main
			// looper has run the click's posted work.
			alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			Intent download = shadowOf(screen).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, download.getAction());
			assertTrue(download.getDataString().endsWith(".apk"));

			// With requiredVersion raised to 2 as well, the negative button changes to quitting,
			// and pressing it finishes the login screen.
			GameServer.requiredVersion = 2;
			screen = openLogin();
			screen.startLogin(uid, "pw");
			offer = alert();
			assertEquals("退出游戏", offer.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
			offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(screen.isFinishing());
		} finally {
			GameServer.latestVersion = latest;
			GameServer.requiredVersion = required;
		}
	}
}
