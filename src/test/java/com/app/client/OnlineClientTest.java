/*
 * Robolectric tests of the online client against OnlineHost, with the test itself acting as result
 * callback, channel handle and response listener. Every callback only appends a text line to
 * heard. Each test fires a request, then next pumps the main looper and sleeps until a matching
 * line appears, so the asserts read recorded text in arrival order. setUp starts the host and
 * hands it this test as listener; tearDown stops it. A registration is followed by a command-109
 * response, which the tests wait for before they read balances.
 */
package com.app.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.brivira.moto3dLine.OnlineHost;
import com.game.client.ResponseListener;
import com.game.data.GameDataManager;
import com.game.data.ListEntry;
import com.game.protocol.LoginRequests;
import com.game.protocol.LoginResultProcessor;
import com.game.protocol.NetRequests;
import com.game.protocol.RegisterRequest;
import com.game.protocol.ResultCallback;
import com.game.protocol.RoomListProcessor;
import com.game.protocol.VerifyMessageProcessor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/** The online client's jobs against the game-server stand-in on a loopback port. */
@RunWith(RobolectricTestRunner.class)
public class OnlineClientTest implements ResultCallback, ChannelHandle, ResponseListener {
	/**
	 * Every callback as one text line, in arrival order; next consumes lines from the front.
	 */
	private final List<String> heard = new ArrayList<String>();
	private Context context;

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		OnlineHost.start().setListener(context, this);
	}

	@After
	public void tearDown() {
		OnlineHost.stop();
	}

	public void onResult(int code, String msg) {
		heard.add("result " + code + " " + msg);
	}

	public void onEvent(String key, int code, String msg) {
		heard.add("event " + key + " " + code + " " + msg);
	}

	public void onResponse(String cmd, HashMap data) {
		heard.add("response " + cmd);
	}

	public void showNetworkError(String msg) {
		heard.add("error " + msg);
	}

	/** Runs the UI thread until something starting with prefix is heard; drops what came before. */
	private String next(String prefix) throws InterruptedException {
		// Up to 500 rounds with a 20 ms sleep each, about ten seconds, before the test fails.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			// Lines that don't match the prefix are discarded, so a caller can skip the events in
			// between.
			while (!heard.isEmpty()) {
				String first = heard.remove(0);
				if (first.startsWith(prefix)) return first;
			}
			Thread.sleep(20);
		}
		// fail throws, so null is never returned.
		fail("nothing heard: " + prefix);
		return null;
	}

	/** Registers (which logs in) and waits for the balance that follows. */
	private UserInfo register(String name, String password) throws InterruptedException {
		// A successful register must report code 0 with empty text.
		RegisterRequest.prepareRegistration(name, password, "1", 0, new LoginResultProcessor(this, context, true));
		assertEquals("result 0 ", next("result"));
		// Waiting for the 109 response before reading getUserInfo means the score is already
		// filled in.
		next("response 109");
		return GameClient.getInstance().getUserInfo();
	}

	@Test
	public void registeredUserLogsIn() throws Exception {
		int uid = register("ann", "secret").userId;
		// Clears the client's user, so the login below has to fill it again.
		GameClient.getInstance().resetUser();
		LoginRequests.loginAccount(String.valueOf(uid), "secret", new VerifyMessageProcessor(this, context, false));
		assertEquals("result 0 ", next("result"));
		// Each login gets a new token; the balance comes back only if the stored one is sent.
		next("response 109");
		UserInfo user = GameClient.getInstance().getUserInfo();
		assertEquals(uid, user.userId);
		assertEquals("ann", user.userName);
		assertEquals(10000, user.score);
		// The iv that UserDao stored must equal the one held in memory after this login.
		assertEquals(user.iv, new UserDao().loadUserInfo().iv);
	}

	@Test
	public void wrongPasswordIsRefused() throws Exception {
		int uid = register("bob", "secret").userId;
		// No resetUser here; the refusal arrives as code 1 with the server's text.
		LoginRequests.loginAccount(String.valueOf(uid), "guess", new VerifyMessageProcessor(this, context, false));
		assertEquals("result 1 密码错误", next("result"));
	}

	@Test
	public void propIsBoughtWithPoints() throws Exception {
		UserInfo user = register("cat", "secret");
		NetRequests.requestPropInit(this);
		next("event 72:1 0");
		// Stock and price are read after the init event and before buying.
		int count = GameDataManager.getInstance().getProp("4101").count;
		int price = GameDataManager.getInstance().getProp("4101").price;
		int points = user.score;
		NetRequests.requestPropBuy("4101", 2, this);
		assertEquals("event 72:3 0 ", next("event"));
		next("response 109");
		// Example: count 3, price 100 and 10000 points become a count of 5 and 9800 points.
		assertEquals(count + 2, GameDataManager.getInstance().getProp("4101").count);
		assertEquals(points - 2 * price, user.score);
		// Using one counts on the server even when the client holds no list.
		GameDataManager.getInstance().clearProps();
		NetRequests.requestPropConsume("4101", this);
		// The first 13 characters are "event 72:5 0 ", so only the key and code are checked, not
		// the message.
		assertEquals("event 72:5 0 ", next("event").substring(0, 13));
	}

	@Test
	public void rankingHoldsTheServersRows() throws Exception {
		register("dan", "secret");
		register("eve", "secret");
		// The server is shared by the whole run, so the rows are checked against the reply's own records.
		final List<String> replies = new ArrayList<String>();
		// Captures the raw text of every command-79 message.
		GameClient.getInstance().getServerClient().addProcessor(new MessageHandler() {
			public boolean handleMessage(Message2 m) {
				if (m.getCommand() == 79) replies.add(m.toString());
				// Returns false; the event assert below still expects RoomListProcessor to handle
				// the same reply.
				return false;
			}
		});
		GameClient.getInstance().getServerClient().sendWithProcessor("79&type=12&bisaiflag=0&gameid=41", new RoomListProcessor(this));
		assertEquals("event 79:1 0 ", next("event"));
		HashSet<String> rows = new HashSet<String>();
		// Rows as name=value in a set, so their order doesn't matter.
		for (Object entry : GameDataManager.getInstance().getScoreRanking()) {
			rows.add(((ListEntry) entry).name + "=" + ((ListEntry) entry).value);
		}
		HashSet<String> expected = new HashSet<String>();
		// The first ';'-separated record is skipped; in each later one, fields 1 and 2 are name
		// and value, e.g. "x,ann,500" gives "ann=500".
		String[] records = replies.get(0).split(";");
		for (int i = 1; i < records.length; i++) {
			expected.add(records[i].split(",")[1] + "=" + records[i].split(",")[2]);
		}
		// At least two rows are required, since two users were registered above.
		assertTrue(expected.size() >= 2);
		assertEquals(expected, rows);
	}
}
