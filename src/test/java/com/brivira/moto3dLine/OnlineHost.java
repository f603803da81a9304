/*
 * Keeps a single GameServer for the whole test run, on a free loopback port, and gives each test a
 * new GameClient connected to it. start makes the server on first use and publishes its address
 * through system properties, then disconnects the previous client before creating the next.
 * register and loginNewUser create a fresh account through the normal registration flow. waitFor
 * is how every test waits for network replies: it alternates main-looper steps with real sleeps,
 * so socket threads can post their results.
 */
package com.brivira.moto3dLine;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.app.client.GameClient;
import com.app.client.UserInfo;
import com.game.client.ResponseListener;
import com.game.protocol.LoginResultProcessor;
import com.game.protocol.RegisterRequest;
import com.game.protocol.ResultCallback;

import gameserver.GameServer;

import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

/**
 * The one game-server stand-in of the test run (loopback) and a fresh client pointed at it for each
 * test. The client reads the address when it is made, so start() sets it first.
 */
public final class OnlineHost {
	/**
	 * Polled by waitFor on the test thread after each looper step; it must only read state.
	 */
	public interface Condition {
		boolean holds();
	}

	/**
	 * Shared by every test of the run and made only once; port 0 lets the system choose a free
	 * port.
	 */
	public static GameServer server;
	/**
	 * Counter for newName; guarded by the class lock through the synchronized method.
	 */
	private static int names;

	/** Starts the server once and gives this test a new GameClient, the previous one disconnected. */
	public static synchronized GameClient start() {
		if (server == null) {
			try {
				server = GameServer.start(0);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			// Set only when the server is first made; every later client reads the same address.
			System.setProperty("game.server.host", "127.0.0.1");
			System.setProperty("game.server.port", String.valueOf(server.getPort()));
		}
		// The old client is disconnected before the new one is made, so its leftover notices are
		// drained first.
		stop();
		// Resets login flags that tests change, so each new client begins the same way.
		GameData.autoLoginAllowed = true;
		GameData.isGuest = false;
		return new GameClient(RuntimeEnvironment.getApplication());
	}

	/** Disconnects the client; its link's last notice (175) is drained here, so it reaches no screen. */
	public static void stop() {
		if (GameClient.getInstance() != null) {
			// The listener is cleared before the disconnect, so the disconnect's notice finds no
			// screen to reach.
			GameClient.getInstance().setListener(null, null);
			GameClient.getInstance().getServerClient().disconnect(true);
			try {
				// A 100 ms pause lets the link's thread post its last notice, which the idle then
				// runs.
				Thread.sleep(100);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** A name no account of this run has yet (at most five characters). */
	public static synchronized String newName() {
		return "t" + (++names);
	}

	/** Runs the UI thread, its clock going with real time, until the condition holds; fails after ten seconds. */
	public static void waitFor(String what, Condition condition) {
		// 1000 rounds, each with 10 ms of looper time and a 10 ms real sleep, give socket threads
		// about ten seconds to post replies.
		for (int i = 0; i < 1000; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
			if (condition.holds()) {
				return;
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		fail("timed out waiting for " + what);
	}

	/** A new client with a new account logged in (registration logs in), its balance come; returns the user. */
	public static UserInfo loginNewUser() {
		start();
		return register();
	}

	/** Registers a new account with the present client (password "pw") and waits for its balance. */
	public static UserInfo register() {
		// result[0] holds the registration code, -1 until it arrives; result[1] turns 1 when the
		// balance (109) arrives. Both are needed before the account is used.
		final int[] result = { -1, 0 };
		GameClient.getInstance().setListener(null, new ResponseListener() {
			public void showNetworkError(String msg) {
			}

			public void onResponse(String cmd, HashMap data) {
				if (cmd.equals("109")) {
					result[1] = 1;
				}
			}
		});
		RegisterRequest.prepareRegistration(newName(), "pw", "1", 0, new LoginResultProcessor(new ResultCallback() {
			public void onResult(int code, String msg) {
				result[0] = code;
			}
		}, RuntimeEnvironment.getApplication(), true));
		waitFor("registration", new Condition() {
			public boolean holds() {
				return result[0] == 0 && result[1] == 1;
			}
		});
		// The client's own UserInfo object, which later replies keep updating.
		return GameClient.getInstance().getUserInfo();
	}
}
