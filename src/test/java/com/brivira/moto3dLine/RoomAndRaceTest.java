/*
 * Drives rooms (OnlineRoomHelper and the wait screen) and the online race (Moto3DActivity in room
 * mode) against the GameServer on loopback. A Rival opens its own socket and speaks the message
 * protocol directly, to fill a seat, pick up broadcasts and fire missiles at the player. The race
 * is stepped by hand through GameHost frames of 250 ms, while RaceScene's static fields are read
 * and set to move cars or end laps. Static settings such as GameServer.startDelay are set by each
 * test for its own timing.
 */
package com.brivira.moto3dLine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.app.client.GameClient;
import com.app.client.GameConstants;
import com.app.client.ServerClient;
import com.app.client.UserInfo;
import com.brivira.moto3d.newsingle.GameHost;
import com.brivira.moto3d.newsingle.Moto3DActivity;
import com.brivira.moto3d.newsingle.RaceScene;
import com.brivira.moto3d.newsingle.prefs.PrefsHelper;
import com.brivira.moto3d.newsingle.world.Track;
import com.game.data.GameDataManager;
import com.game.protocol.GameActions;
import com.game.protocol.RoomHandler;
import com.ytt.game.moto3d.R;

import gameserver.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Field;
import java.net.Socket;
import java.util.concurrent.TimeUnit;

/** Rooms (OnlineRoomHelper, wait) and the online race (Moto3DActivity in room mode) against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RoomAndRaceTest {
	/** Another player, a guest on a socket of its own that speaks the protocol as the client does. */
	static final class Rival {
		/**
		 * Writes each message as one writeUTF frame with the session appended; the matching in
		 * reads frames the same way.
		 */
		final DataOutputStream out;
		final DataInputStream in;
		/**
		 * Empty until the login reply; from then on its uid and uiv are appended to every message
		 * sent.
		 */
		String session = "";

		Rival() throws Exception {
			Socket socket = new Socket("127.0.0.1", OnlineHost.server.getPort());
			// A 10 s read timeout makes a missing reply fail with an exception instead of hanging
			// the test.
			socket.setSoTimeout(10000);
			out = new DataOutputStream(socket.getOutputStream());
			in = new DataInputStream(socket.getInputStream());
			// A guest login with an sns id made unique by nanoTime, so each Rival is a new guest.
			send("122&uid=&pwd=&snsuid=rival" + System.nanoTime());
			String reply = read("122&", "");
			session = "&uid=" + field(reply, "uid") + "&uiv=" + field(reply, "uiv");
		}

		void send(String message) throws Exception {
			out.writeUTF(message + session);
			out.flush();
		}

		/** The next message with that start that has the given piece, within 10 s. */
		String read(String start, String piece) throws Exception {
			// One frame may hold several messages joined by "|". The deadline is checked between
			// frames, while a blocked read is bounded by the socket timeout.
			for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end;) {
				for (String m : in.readUTF().split("\\|")) {
					if (m.startsWith(start) && m.contains(piece)) return m;
				}
			}
			throw new AssertionError("no " + start + " with " + piece);
		}

		/**
		 * Returns the value after "key=" in an &-separated message, or "" if the key is absent.
		 * For example, field("122&uid=5&uiv=a", "uid") gives "5".
		 */
		static String field(String message, String key) {
			for (String pair : message.split("&")) {
				if (pair.startsWith(key + "=")) return pair.substring(key.length() + 1);
			}
			return "";
		}
	}

	private static String name(wait room, int slot) {
		return room.userNames[slot].getText().toString();
	}

	/** Draws frames through the new race's countdown (an earlier race may have left its clock) to its second s. */
	private static void raceTo(GameHost host, int s) {
		// The first loop lets any clock left by an earlier race run out (at most 40 frames, 10 s
		// of game time). The second loop runs until the race is in state 1 and has reached second
		// s, at most 200 frames.
		for (int i = 0; i < 40 && RaceScene.raceTime >= 0; i++) {
			host.frames(1, 250);
		}
		for (int i = 0; i < 200 && (RaceScene.state != 1 || RaceScene.raceTime < s); i++) {
			host.frames(1, 250);
		}
	}

	@Test
	public void teamRoomChoosesATeamCountsDownAndQuits() {
		final UserInfo user = OnlineHost.loginNewUser();
		GameActions.reset();
		// A start delay of 60 s keeps the server from starting the race while the room is checked.
		GameServer.startDelay = 60000;
		GameActions.createRoom("4", GameConstants.MATCH_MODEL_TEAM, OnlineRoomHelper.getInstance());
		final wait room = Robolectric.buildActivity(wait.class).setup().get();
		OnlineHost.waitFor("the teams", new OnlineHost.Condition() {
			public boolean holds() {
				return user.userName.equals(name(room, 0)) && room.faces[0].getVisibility() == View.VISIBLE;
			}
		});
		assertEquals(View.VISIBLE, room.teamImages[7].getVisibility());
		assertEquals(View.INVISIBLE, room.faces[5].getVisibility());

		// An empty place of the second team joins it (40 type 2).
		room.faces[5].performClick();
		OnlineHost.waitFor("the second team", new OnlineHost.Condition() {
			public boolean holds() {
				return user.userName.equals(name(room, 4)) && room.faces[0].getVisibility() == View.INVISIBLE;
			}
		});

		int left = room.countdown;
		// Two seconds of looper time take exactly two off the room's countdown.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertEquals(left - 2, room.countdown);

		// Back quits the room (3), and car choice comes back.
		room.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
		OnlineHost.waitFor("the quit", new OnlineHost.Condition() {
			public boolean holds() {
				return room.isFinishing();
			}
		});
		assertEquals(selectCar.class.getName(), shadowOf(room).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void raceFromTheRoomToTheResultsAndBack() throws Exception {
		final UserInfo user = OnlineHost.loginNewUser();
		GameActions.reset();
		// 5 s leaves time for the roster, the rival and the seat choice before the server's start.
		GameServer.startDelay = 5000;
		// selectCar takes taps only after 500 ms on the clock, so the clock is moved on first.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		selectChangci hub = Robolectric.buildActivity(selectChangci.class).setup().get();
		hub.findViewById(R.id.changci_race).performClick();
		selectCar cars = Robolectric.buildActivity(selectCar.class, shadowOf(hub).getNextStartedActivity()).setup().get();
		cars.findViewById(R.id.carb1).performClick();
		cars.findViewById(R.id.online_selectcar_start).performClick();
		final wait room = Robolectric.buildActivity(wait.class, shadowOf(cars).getNextStartedActivity()).setup().get();

		// The eight places with faces and names: the player, then bots; another player takes a bot's place.
		OnlineHost.waitFor("the roster", new OnlineHost.Condition() {
			public boolean holds() {
				return room.faces[7].getVisibility() == View.VISIBLE && name(room, 7).equals("电脑8")
						&& user.userName.equals(name(room, 0));
			}
		});
		assertEquals(user.userName, name(room, 0));
		Rival rival = new Rival();
		// The rival joins room 4 in mode 0, the room the player was put in.
		rival.send("40&type=0&room=4&matchmodel=0");
		OnlineHost.waitFor("the other player", new OnlineHost.Condition() {
			public boolean holds() {
				return name(room, 1).startsWith("游客");
			}
		});

		// A start place (40 type 1) chooses the room's track, which the race uses.
		room.seats[2].dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		assertTrue(rival.read("40&type=1", "").endsWith("runway=2"));

		// The server's start (12): the car is chosen and the race opens in room mode.
		OnlineHost.waitFor("the start", new OnlineHost.Condition() {
			public boolean holds() {
				return room.isFinishing();
			}
		});
		assertTrue(room.countdown < 30);
		assertEquals(Moto3DActivity.class.getName(), shadowOf(room).getNextStartedActivity().getComponent().getClassName());
		assertEquals(1, GameData.pendingCount);
		assertEquals(2, wait.runway);
		final GameHost host = GameHost.online();
		Dialog loading = ShadowDialog.getLatestDialog();
		// The loading dialog has a place for each of the eight players, 0 to 7; place 0 is this
		// player.
		assertTrue(loading.findViewById(R.id.online_user_lin_7) != null);
		assertEquals(user.userName, ((TextView) loading.findViewById(R.id.online_username_tex_0)).getText().toString());
		raceTo(host, 1);
		assertEquals(1, RaceScene.state);

		// Positions go out (400, at most every 300 ms) and come back for everyone, the bots' scaled from the player's.
		for (int i = 0; i < 100 && GameDataManager.getInstance().getPlayer(2).distance == 0; i++) {
			host.frames(1, 250);
			Thread.sleep(50);
		}
		assertTrue(GameDataManager.getInstance().getPlayer(2).distance > 0);

		// The player's missile goes for the other player (seat 1, opponent 0), the only car ahead:
		// the frame shows the missile count, and no frame runs between the placing and the tap.
		PrefsHelper.putInt("miss_online_num", 1);
		host.frames(1, 250);
		for (int i = 0; i < RaceScene.opponents.length; i++) {
			// Opponent 0 is put one segment ahead and all others three behind, so only opponent 0
			// is ahead.
			RaceScene.opponents[i].setSegmentIndex(RaceScene.playerCar.segmentIndex + (i == 0 ? 1 : -3));
		}
		host.tap(750, 220);
		assertTrue(rival.read("402&", "daoju=4102").contains("bombturn=1"));

		// The other player's missile aimed at the player's seat (0) stops the player's car.
		assertFalse(RaceScene.playerCar.stopped);
		// b=0 aims at the player's seat; bombturn=0 matches the seat number as the player's own
		// missile used it.
		rival.send("402&b=0&daoju=4102&bombturn=0");
		OnlineHost.waitFor("the missile", new OnlineHost.Condition() {
			public boolean holds() {
				return RaceScene.playerCar.stopped;
			}
		});
		assertFalse(RaceScene.cars[0].stopped);
		assertTrue(GameDataManager.getInstance().getItemUses().isEmpty());
		// The rival quits the room (3) before the laps are finished.
		rival.send("3");

		// Near the line twice (two laps); the last lap's end sends the time (40 type 5) and the results (403) follow.
		RaceScene.playerCar.setSegmentIndex(Track.segmentCount - 2);
		for (int i = 0; i < 40 && RaceScene.playerCar.segmentIndex > 100; i++) {
			host.frames(1, 250);
		}
		// Seventeen segments before the line on the last lap, so the finish comes within the 40
		// frames.
		RaceScene.playerCar.setSegmentIndex(Track.segmentCount - 17);
		for (int i = 0; i < 40 && !RaceScene.finished; i++) {
			host.frames(1, 250);
		}
		assertTrue(RaceScene.finished);
		OnlineHost.waitFor("the results", new OnlineHost.Condition() {
			public boolean holds() {
				return GameDataManager.getInstance().getGameStatus() == 2;
			}
		});
		host.frames(2, 250);
		assertEquals(1, RaceScene.countdownStep);
		// The first place gets 800 and the last place gets 100.
		assertEquals(800, GameDataManager.getInstance().playerScores[0]);
		assertEquals(100, GameDataManager.getInstance().playerScores[7]);

		// The result countdown's end (30 s on the wall clock) leads back to car choice.
		Field start = RaceScene.class.getDeclaredField("countdownStart");
		start.setAccessible(true);
		start.setLong(null, System.currentTimeMillis() - 31000);
		host.frames(1, 250);
		OnlineHost.waitFor("car choice", new OnlineHost.Condition() {
			public boolean holds() {
				return host.activity.isFinishing();
			}
		});
		assertEquals(selectCar.class.getName(), shadowOf(host.activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aRoomWithEmptySeatsStartsAndRaces() throws Exception {
		UserInfo user = OnlineHost.loginNewUser();
		wait room = Robolectric.buildActivity(wait.class).setup().get();
		// The server's roster and start for a room of two, the other bike's speed between the bands.
		ServerClient client = GameClient.getInstance().getServerClient();
		// A RoomHandler is added so messages dispatched directly here are handled as if they came
		// from the server.
		client.addProcessor(new RoomHandler(OnlineRoomHelper.getInstance()));
		// A roster (7) for two players, then the start (12) giving each seat its bike; seat 1 gets
		// moto 4.
		client.dispatchMessage("7&uid0=" + user.userId + "&uname0=me&speed0=1.5&uid1=99&uname1=rival&speed1=1.47");
		client.dispatchMessage("12&myTurn=0&loadResTimes=3&moto0=1&moto1=4");
		ShadowLooper.idleMainLooper();
		assertEquals(4, GameDataManager.getInstance().getPlayer(1).moto);
		assertEquals(Moto3DActivity.class.getName(), shadowOf(room).getNextStartedActivity().getComponent().getClassName());

		// The player's car is set by hand, because this room was entered without car choice.
		GameData.selectedBike = 1;
		GameHost host = GameHost.online();
		raceTo(host, 6);
		assertTrue(RaceScene.raceTime >= 6);
		// The speeds kept when the race is put away are distances per millisecond of the wall
		// clock, which the frames outran; the next frame resyncs the race from them.
		Thread.sleep(1000);
		host.controller.saveInstanceState(new Bundle());
		assertTrue(GameData.speedTable[0] < 1);
		host.frames(1, 250);
		// The next frame resyncs the race from the kept speeds, which turns enabled off.
		assertFalse(GameData.enabled);
	}
}
