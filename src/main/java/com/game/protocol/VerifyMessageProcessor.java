/*
 * Handles in-game and login replies. Command 25 sets the game status and race settings, and builds
 * players from team or solo fields according to matchmodel. It then updates each seat's score and
 * rank, plus speed, distance and moto for the other players, and fires event "25". Command 27
 * requests the game list and, on success, stores score, level and sex and sets the logged-in flag.
 * Command 122 saves the login through UserInfoUpdater and reports whether an update is offered.
 */
package com.game.protocol;

import android.content.Context;
import android.util.Log;

import com.app.client.GameClient;
import com.app.client.GameConstants;
import com.app.client.Message2;
import com.app.client.MessageHandler;
import com.game.data.GameDataManager;
import com.game.data.PlayerInfo;
import com.game.data.UpdateInfo;
import com.a.d.net.NetUtil;

//网游协议解析
public final class VerifyMessageProcessor extends MessageProcessor implements MessageHandler {
	boolean firstLogin = true;

	public VerifyMessageProcessor(ResultCallback resultListener, Context context, boolean firstLogin) {
		super(resultListener, context);
		this.firstLogin = firstLogin;
	}

	@Override
	public final boolean handleMessage(Message2 message) {
		// Starts false and the switch has no default, so any command not listed returns false.
		boolean processed = false;
		switch (message.getCommand()) {
		case 25:
			Log.v("LoginMessageProcessor", "COMMAND_VerifyCommand.......................");
			GameDataManager.getInstance().setGameStatus(1);

			int runway;
			int myTurn;
			String matchmodel;
			int moto;
			int roomdistance;
			int times;
			runway = message.getInt("runway");
			myTurn = message.getInt("myTurn");
			matchmodel = message.getString("matchmodel");
			moto = message.getInt("moto");
			roomdistance = message.getInt("distance");
			times = message.getInt("times");
			GameDataManager.getInstance().setTimes(times);
			GameDataManager.getInstance().setRunway(runway);
			GameDataManager.getInstance().setMatchModel(matchmodel);
			GameDataManager.getInstance().setMyTurn(myTurn);
			GameDataManager.getInstance().setMoto(moto);
			GameDataManager.getInstance().setDistance(roomdistance);

			if (matchmodel.equals(GameConstants.MATCH_MODEL_TEAM)) {
				// Only the team branch resets players; the solo branch adds to whatever list is
				// already there.
				GameDataManager.getInstance().resetPlayers();
				int teamCount = message.getInt("teaml");

				for (int i = 0; i < teamCount; i++) {
					int playerCount = message.getInt("team" + i);

					for (int j = 0; j < playerCount; j++) {
						PlayerInfo player = new PlayerInfo();
						// Keys join team and player index with no separator, so team 1, player 2
						// reads "uid12".
						player.id = message.getInt("uid" + i + j);
						player.name = message.getString("uname" + i + j);
						player.sex = message.getInt("usex" + i + j);
						player.headImage = message.getInt("img" + i + j);
						player.totalScore = message.getInt("ts" + i + j);
						player.start = message.getInt("start" + i + j);
						player.seat = message.getInt("pos" + i + j);

						GameDataManager.getInstance().addTeamPlayer(i, player);

						// Every slot, including empty id 0, goes into its team list; only non-zero
						// ids join the player list.
						if (player.id != 0) {
							GameDataManager.getInstance().addPlayer(player);
						}
					}
				}
			} else if (matchmodel.equals(GameConstants.MATCH_MODEL_SOLO)) {
				for (int i = 0; i < GameConstants.MAX_PLAYERS; i++) {
					PlayerInfo player = new PlayerInfo();
					player.id = message.getInt("uid" + i);
					player.name = message.getString("uname" + i);
					player.sex = message.getInt("usex" + i);
					player.headImage = message.getInt("img" + i);
					player.totalScore = message.getInt("ts" + i);
					player.start = message.getInt("start" + i);
					// In solo mode the seat is the loop index, while team mode reads it from pos.
					player.seat = i;
					if (player.id != 0) {
						GameDataManager.getInstance().addPlayer(player);
					}
				}
			}

			// Reads players by slot 0 to MAX_PLAYERS-1 through getPlayer, and uses the same slot
			// in keys d0, s0, l0, p0, m0.
			for (int i = 0; i < GameConstants.MAX_PLAYERS; i++) {
				PlayerInfo player = GameDataManager.getInstance().getPlayer(i);
				if (player != null) {
					if (player.id != GameClient.getInstance().getUserInfo().userId) {
						player.score = message.getInt("d" + i);
						// Speed or distance text that cannot be parsed falls back to 0.
						player.speed = NetUtil.parseFloatOr(message.getString("s" + i), 0);
						player.distance = NetUtil.parseFloatOr(message.getString("l" + i), 0);
						player.rank = message.getInt("p" + i);
						player.moto = message.getInt("m" + i);
					} else {
						// For the local user only score and rank are taken, so its speed, distance
						// and moto are left unchanged.
						player.score = message.getInt("d" + i);
						player.rank = message.getInt("p" + i);
					}
					player.lastUpdate = System.currentTimeMillis();
				}
			}

			// Code 4 marks this race update for the result listener, separate from the 0, 1 and 5
			// used for login replies.
			this.dispatchResult(4, "");
			this.dispatchEvent("25", 0, "");

			processed = true;
			break;

		case 27:
			// The game list is requested before ok is checked, so it is sent on failure too.
			GameActions.requestGameList();

			if (message.getString("ok").equals("1")) {
				GameClient.getInstance().getUserInfo().score = message.getInt("score");
				GameClient.getInstance().getUserInfo().level = message.getInt("level");
				GameClient.getInstance().getUserInfo().sex = message.getInt("sex");
				GameClient.loggedIn = true;

				// When prior is 1, a successful login sets the user fields but sends no result to
				// the listener.
				if (!message.getString("prior").equals("1")) {
					this.dispatchResult(0, "");
				}
			} else {
				String errorInfo = message.getString("errinfo");
				this.dispatchResult(1, errorInfo);
			}

			processed = true;
			break;

		case 122:

			if (message.getInt("ok") == 1) {
				UserInfoUpdater updater = new UserInfoUpdater(message, this.firstLogin);
				updater.saveLoginResult();
				// Set on every successful 122 reply, whether or not an update is offered.
				GameClient.getInstance().updateChecked = true;
				int canUpdate = message.getInt("canupdate");

				// A canupdate value at or above UpdateInfo.MIN_VERSION stores the update details
				// and reports code 5 instead of 0.
				if (canUpdate >= UpdateInfo.MIN_VERSION) {
					String lobbyurl = message.getString("lobbyurl");
					String updateMemo = message.getString("updateMemo");
					UpdateInfo updateInfo = new UpdateInfo(canUpdate, lobbyurl, updateMemo);
					GameDataManager.getInstance().setUpdateInfo(updateInfo);
					this.dispatchResult(5, "");
				} else {
					this.dispatchResult(0, "");
				}
			} else {
				String errorInfo = message.getString("errinfo");
				this.dispatchResult(1, errorInfo);
			}

			processed = true;
			break;
		}
		return processed;
	}

	@Override
	public final boolean equals(Object observer) {
		return (observer instanceof VerifyMessageProcessor);
	}
}
