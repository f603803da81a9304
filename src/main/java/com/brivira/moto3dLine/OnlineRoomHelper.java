/*
 * Keeps one shared room controller that the room screens fill with their listeners. gotoSelectRoom
 * asks the server for a room, passing itself as the channel handle, and opens the waiting screen
 * at once without waiting for the answer. Every room event then arrives in onEvent, which sends it
 * by key to netCallback, startListener or raceListener, whichever the showing screen has set. A
 * listener that is null simply misses its events, so each screen must set itself before the events
 * it needs arrive.
 */
package com.brivira.moto3dLine;

import android.app.Activity;
import android.content.Intent;

import com.app.client.ChannelHandle;
import com.app.client.GameConstants;
import com.game.client.ResponseListener;
import com.game.net.GameStartListener;
import com.game.protocol.GameActions;

/**
 * The room controller: enters a room of its model, opens the waiting screen and hands each room
 * event to the screen that is showing the room (wait, then the race).
 */
public class OnlineRoomHelper implements ChannelHandle {
	/**
	 * Made on the first getInstance call and kept for the life of the process; no shown code
	 * resets it.
	 */
	private static OnlineRoomHelper instance;

	/**
	 * Sent as a decimal string with createRoom.
	 */
	public int model;
	public NetCallback netCallback;
	public GameStartListener startListener;
	RaceListener raceListener;
	ResponseListener responseListener;
	Activity activity;

	public static OnlineRoomHelper getInstance() {
		if (instance == null) {
			instance = new OnlineRoomHelper();
		}
		return instance;
	}

	// Creates a room of the current model and shows the waiting screen, which fills in as players join
	public void gotoSelectRoom(Activity from) {
		GameActions.createRoom(String.valueOf(this.model), GameConstants.MATCH_MODEL_SOLO, this);
		from.startActivity(new Intent(from, wait.class));
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public void setRaceListener(RaceListener listener) {
		this.raceListener = listener;
	}

	public void setResponseListener(ResponseListener listener) {
		this.responseListener = listener;
	}

	@Override
	public void onEvent(String key, int code, String msg) {
		// Keys are matched in order and the chain stops at the first match, so the keys handled
		// here never reach the race branch at the end; 7 calls the race listener itself.
		if (key.equals("7")) {
			if (this.netCallback != null) this.netCallback.onRetry();
			if (this.raceListener != null) this.raceListener.onRoomListUpdated();
		} else if (key.equals("40:0")) {
			// For 40:0 only a failing code is reported and a zero code is dropped, while 40:1
			// reports both outcomes.
			if (this.netCallback != null && code != 0) this.netCallback.onResult(false, msg);
		} else if (key.equals("40:1")) {
			if (this.netCallback != null) this.netCallback.onResult(code == 0, msg);
		} else if (key.equals("40:2")) {
			if (this.netCallback != null) this.netCallback.onStatus(code == 0, msg);
		} else if (key.equals("12")) {
			if (this.startListener != null) this.startListener.onGameStart(true, msg);
		} else if (key.equals("3")) {
			// When the start listener is the waiting screen itself, that screen opens the bike
			// choice and closes; any other start listener is asked to go back on its own.
			if (this.netCallback != null) this.netCallback.onTimeout();
			if (this.startListener instanceof wait) {
				wait room = (wait) this.startListener;
				room.startActivity(new Intent(room, selectCar.class));
				room.finish();
			} else if (this.startListener != null) {
				this.startListener.returnToCarSelect(code == 0, msg);
			}
		} else if (this.raceListener != null) {
			// Reached only when no earlier key matched; unknown keys, and all of these while no
			// race listener is set, are dropped silently.
			if (key.equals("25")) this.raceListener.setRaceStarted();
			if (key.equals("402")) this.raceListener.syncOnlinePlayers();
			if (key.equals("403")) this.raceListener.resetRaceState();
			if (key.equals("401") || key.equals("406")) this.raceListener.fetchRecordArray();
			if (key.equals("405")) this.raceListener.clampRaceCount();
		}
	}
}
