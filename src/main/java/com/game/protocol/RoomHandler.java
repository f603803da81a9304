/*
 * Applies room and race messages to GameDataManager, then notifies through dispatchResult and
 * dispatchEvent, mostly with the command number as event key. GameActions.ensureHandler registers
 * it for replies to room commands. Game status becomes 1 on commands 12 and 25 and 2 on command
 * 403, and commands 400 and 402 take effect only while it is 1. Per-seat fields carry the seat as
 * a key suffix, such as uid2 for seat 2. Every handled command returns true even when nothing is
 * applied.
 */
package com.game.protocol;

import com.app.client.ChannelHandle;
import com.app.client.GameClient;
import com.app.client.GameConstants;
import com.app.client.Message2;
import com.app.client.MessageHandler;
import com.game.data.GameDataManager;
import com.game.data.PlayerInfo;
import com.game.data.PlayerPropEffectInfo;
import com.a.d.net.NetUtil;
import com.brivira.moto3dLine.DefaultHolder;
import com.brivira.moto3dLine.FloatHolder;
import com.brivira.moto3dLine.LevelHolder;
import com.brivira.moto3dLine.StageHolder;

/**
 * 房间信息处理
 */
final public class RoomHandler extends MessageProcessor implements MessageHandler{

	public RoomHandler(ChannelHandle callback) {
		super(callback);
	}

	@Override
	final public boolean handleMessage(Message2 message)
	{
		// 空消息视为已处理
		if (message == null) { return true; }

		switch (message.getCommand())
		{
			// Answers the command 3 sent by GameActions.quitRoom; status was already set to -1
			// there, so this only notifies.
			case 3: {
				dispatchResult(0, "");
				dispatchEvent("3", 0, "");
			}
				return true;
			case 7 :
			{
				// The player list is rebuilt from one field set per seat; a seat whose uid reads 0
				// is treated as empty and not added.
				GameDataManager.getInstance().resetPlayers();
				for (int i = 0; i < GameConstants.MAX_PLAYERS; i++)
				{
					PlayerInfo player = new PlayerInfo();
					player.id = message.getInt("uid" + i);
					player.name = message.getString("uname" + i);
					player.sex = message.getInt("usex" + i);
					player.headImage = message.getInt("img" + i);
					player.start = message.getInt("start" + i);
					player.speed = NetUtil.parseFloatOr(message.getString("speed" + i), 0);
					player.seat = i;
					if (player.id != 0)
						GameDataManager.getInstance().addPlayer(player);
				}

				dispatchResult(0, "");
				dispatchEvent("7", 0, "");
				return true;
			}
			case 12 :
			{
				// Race start: stores myTurn and loadResTimes and sets status 1, which lets
				// commands 400 and 402 through.
				GameDataManager.getInstance().setMyTurn(message.getInt("myTurn"));
				GameDataManager.getInstance().setGameStatus(1);

				// 记录循环资源文件载入时长
				int loadResTimes = message.getInt("loadResTimes");
				GameDataManager.getInstance().setLoadResTimes(loadResTimes);

				// 记录摩托车ID
				for (int i = 0; i < GameConstants.MAX_PLAYERS; i++)
				{
					// Only seats filled by an earlier command 7 or 25 get a moto id; motoN for an
					// empty seat is ignored.
					if (GameDataManager.getInstance().getPlayer(i) != null)
						GameDataManager.getInstance().getPlayer(i).moto = message.getInt("moto" + i);
				}

				dispatchResult(0, "");
				dispatchEvent("12", 0, "");
				return true;
			}
			case 20 :
			{
				// Only ok 1 stores the runway and notifies, under the "40:0" key that a failed
				// room creation also uses; other ok values do nothing.
				if (message.getInt("ok") == 1)
				{
					int runway = message.getInt("runway");
					GameDataManager.getInstance().setRunway(runway);
					dispatchResult(0, "");
					dispatchEvent("40:0", 0, "");
				}
				return true;
			}
			case 25 :
			{
				// Full room snapshot: status 1 and the race settings are stored, the players are
				// rebuilt according to matchmodel, then each filled seat takes its live race
				// values.
				GameDataManager.getInstance().setGameStatus(1);
				int runwayId = message.getInt("runway");
				int turn = message.getInt("myTurn");
				String matchModel = message.getString("matchmodel");
				int moto = message.getInt("moto");
				int distance = message.getInt("distance");
				int times =  message.getInt("times");

				GameDataManager.getInstance().setTimes(times);
				GameDataManager.getInstance().setRunway(runwayId); // 记录所在赛道
				GameDataManager.getInstance().setMatchModel(matchModel);// 赛事模式
				GameDataManager.getInstance().setMyTurn(turn);
				GameDataManager.getInstance().setMoto(moto);
				GameDataManager.getInstance().setDistance(distance);// 设定单圈里程

				GameDataManager.getInstance().resetPlayers();// 赛道初始化

				if (matchModel.equals(GameConstants.MATCH_MODEL_TEAM))
				{
					GameDataManager.getInstance().resetTeams();// 组队线路初始化

					int teamCount = message.getInt("teaml");
					for (int i = 0; i < teamCount; i++)
					{
						int playerCount = message.getInt("team" + i);// i 队数
						for (int j = 0; j < playerCount; j++)
						{
							PlayerInfo player = new PlayerInfo();
							// Team fields are keyed by team then member index as concatenated
							// digits: uid12 is member 2 of team 1, and its seat comes from pos12
							// rather than the loop.
							player.id = message.getInt("uid" + i + j);
							player.name = message.getString("uname" + i + j);
							player.sex = message.getInt("usex" + i + j);
							player.headImage = message.getInt("img" + i + j);
							player.totalScore = message.getInt("ts" + i + j);
							player.start = message.getInt("start" + i + j);
							player.seat = message.getInt("pos" + i + j);
							// Every member joins its team list, even with uid 0, but only nonzero
							// ids also take a seat.
							GameDataManager.getInstance().addTeamPlayer(i, player);

							if (player.id != 0)
								GameDataManager.getInstance().addPlayer(player);

						}
					}

				}
				else if (matchModel.equals(GameConstants.MATCH_MODEL_SOLO))
				{

					// Solo mode reads one field set per seat like command 7, with totalScore
					// added; a matchmodel that is neither team nor solo leaves the seat list
					// empty.
					for (int i = 0; i < GameConstants.MAX_PLAYERS; i++)
					{
						PlayerInfo player = new PlayerInfo();
						player.id = message.getInt("uid" + i);
						player.name = message.getString("uname" + i);
						player.sex = message.getInt("usex" + i);
						player.headImage = message.getInt("img" + i);
						player.totalScore = message.getInt("ts" + i);
						player.start = message.getInt("start" + i);
						player.seat = i;
						if (player.id != 0)
							GameDataManager.getInstance().addPlayer(player);

					}

				}

				for (int i = 0; i < GameConstants.MAX_PLAYERS; i++)
				{
					PlayerInfo other = GameDataManager.getInstance().getPlayer(i);
					if (other != null)
					{
						// Other players take score, speed, distance, rank and moto from the
						// message; the local user, matched by userId, takes only score and rank
						// and keeps its own speed, distance and moto.
						if (other.id != GameClient.getInstance().getUserInfo().userId)
						{
							other.score = message.getInt("d" + i);
							other.speed = NetUtil.parseFloatOr(message.getString("s" + i), 0);
							other.distance = NetUtil.parseFloatOr(message.getString("l" + i), 0);
							other.rank = message.getInt("p" + i);
							other.moto = message.getInt("m" + i);
						}
						else
						{
							other.score = message.getInt("d" + i);
							other.rank = message.getInt("p" + i);
						}
						other.lastUpdate = System.currentTimeMillis();
					}
				}

				dispatchResult(0, "");
				dispatchEvent("25", 0, "");

				return true;
			}
			// 进入房间回复
			case 40 :
			{
				// type matches the request: 0 from createRoom, 1 from chooseRunway, 2 from
				// chooseTeam.
				int type = message.getInt("type");
				if (type == 0)
				{
					int ok = message.getInt("ok");
					String msg = message.getString("msg");
					// A successful creation is not reported here; only a failure dispatches result
					// 1 with the server's msg.
					if (ok != 1)
					{
						dispatchResult(1, msg);
						dispatchEvent("40:0", 1, msg);

					}
				}
				else if (type == 1)
				{
					int ok = message.getInt("ok");
					if (ok == 1)
					{
						int runway = message.getInt("runway");

						GameDataManager.getInstance().setRunway(runway);

						dispatchResult(0, "");
						dispatchEvent("40:1", 0, "");

					}
					else
					{
						String msg = message.getString("msg");
						dispatchResult(1, msg);
						dispatchEvent("40:1", 1, msg);

					}
				}
				else if (type == 2)
				{
					int ok = message.getInt("ok");
					if (ok == 1)
					{
						// Team lists are rebuilt with the same key scheme as command 25, but
						// without seats, and the seat list is left as it is.
						GameDataManager.getInstance().resetTeams();
						int teamCount = message.getInt("teaml");
						// 队伍数
						for (int i = 0; i < teamCount; i++)
						{
							int playerCount = message.getInt("team" + i);

							for (int j = 0; j < playerCount; j++)
							{
								PlayerInfo player = new PlayerInfo();
								player.id = message.getInt("uid" + i + j);
								player.name = message.getString("uname" + i + j);
								player.sex = message.getInt("usex" + i + j);
								player.headImage = message.getInt("img" + i + j);
								player.totalScore = message.getInt("ts" + i + j);
								player.start = message.getInt("start" + i + j);

								GameDataManager.getInstance().addTeamPlayer(i, player);
							}

						}

						dispatchResult(0, "");
						dispatchEvent("40:2", 0, "");

					}
					else
					{
						String msg = message.getString("msg");
						dispatchResult(1, msg);
						dispatchEvent("40:2", 1, msg);

					}
				}
				return true;
			}

			case 400 :
				// A race update in the seat-suffixed form of the d, s and l fields that
				// sendGameData sends; outside status 1 it is dropped but still counts as handled.
				if (GameDataManager.getInstance().getGameStatus() == 1)
				{
					for (int i = 0; i < GameConstants.MAX_PLAYERS; i++)
					{
						PlayerInfo other = GameDataManager.getInstance().getPlayer(i);
						if (other != null)
						{
							if (other.id != GameClient.getInstance().getUserInfo().userId)
							{
								other.score = message.getInt("d" + i);
								other.speed = NetUtil.parseFloatOr(message.getString("s" + i), 0);
								other.distance = NetUtil.parseFloatOr(message.getString("l" + i), 0);
								other.rank = message.getInt("p" + i);
							}
							else
							{
								// For the local user only rank is taken, so its own score, speed
								// and distance are not overwritten.
								other.rank = message.getInt("p" + i);
							}
							other.lastUpdate = System.currentTimeMillis();
						}
					}

					dispatchResult(0, "");
					dispatchEvent("400", 0, "");
				}

				return true;
			case 402 :
			{

				if (GameDataManager.getInstance().getGameStatus() == 1)
				{
					int userSeat = message.getInt("use");
					String id = message.getString("daoju");

					PlayerPropEffectInfo effectInfo = null;
					// The daoju id chooses one of four effect types; an id matching none of them
					// adds nothing and fires no event.
					if (id.equals(GameConstants.PROP_TYPE_DEFAULT))
					{
						effectInfo = new DefaultHolder();
					}
					else if (id.equals(GameConstants.PROP_TYPE_FLOAT))
					{
						FloatHolder floatHolder = new FloatHolder();
						effectInfo = floatHolder;

						float vzb = NetUtil.parseFloatOr(message.getString("vzb"), -1);
						float x = NetUtil.parseFloatOr(message.getString("x"), -1);
						float mTz = NetUtil.parseFloatOr(message.getString("mTz"), -1);
						float yb = NetUtil.parseFloatOr(message.getString("yb"), -1);
						float dy = NetUtil.parseFloatOr(message.getString("dy"), -1);

						// The parsed values, with -1 as fallback, go to setters in field order:
						// vzb to X offset, x to Y offset, mTz to Z offset, yb to scale and dy to
						// alpha.
						floatHolder.setOffsetX(vzb);
						floatHolder.setOffsetY(x);
						floatHolder.setOffsetZ(mTz);
						floatHolder.setScale(yb);
						floatHolder.setAlpha(dy);

					}
					else if (id.equals(GameConstants.PROP_TYPE_LEVEL))
					{

						LevelHolder levelHolder = new LevelHolder();
						effectInfo = levelHolder;
						// Level and stage props take their number from bombturn, the field that
						// useBombProp fills with its target seat.
						levelHolder.setLevel(message.getInt("bombturn"));
					}
					else if (id.equals(GameConstants.PROP_TYPE_STAGE))
					{

						StageHolder stageHolder = new StageHolder();
						effectInfo = stageHolder;
						stageHolder.setStage(message.getInt("bombturn"));
					}
					if (effectInfo != null)
					{
						effectInfo.seat = userSeat;
						GameDataManager.getInstance().addPropEffect(effectInfo);
						dispatchEvent("402", 0, "");
					}

				}
				return true;
			}

			case 403 :
			{

				// Race end sets status 2; team mode stores only the winning team and its money,
				// and solo mode copies each seated player's result.
				GameDataManager.getInstance().setGameStatus(2);
				// 赛事返回信息
				if (GameDataManager.getInstance().isTeamMode())
				{
					// 组队模式
					int winTeam = message.getInt("wteam");
					GameDataManager.getInstance().setWinTeam(winTeam);
					int wMoney = message.getInt("wmoney");
					GameDataManager.getInstance().setWinMoney(wMoney);
					

				}
				else
				{
					// 单人模式

					for (int i = 0; i < GameConstants.MAX_PLAYERS; i++)
					{
						PlayerInfo player = GameDataManager.getInstance().getPlayer(i);
						if (player != null)
						{
							player.winScore = message.getInt("wscore" + i);
							player.winMoney = message.getInt("wmoney" + i);
							player.totalScore = message.getInt("tscore" + i);
							player.times = message.getInt("times" + i);
							player.rank = message.getInt("pos" + i);
							// The result table lists the scores by place.
							GameDataManager.getInstance().ranks[i] = player.rank;
							// Worked case: pos2 of 3 and wscore2 of 50 set ranks[2] to 3 and
							// playerScores[2] to 50, so each rank must lie between 1 and the array
							// length.
							GameDataManager.getInstance().playerScores[player.rank - 1] = player.winScore;
							if (player.id == GameClient.getInstance().getUserInfo().userId)
							{
								// Only the local user's totalScore is copied into the shared user
								// info, as its new score.
								GameClient.getInstance().getUserInfo().score = player.totalScore;

							}

						}

					}
				}

				dispatchResult(0, "");
				dispatchEvent("403", 0, "");
				return true;
			}
			case 401 :
			{

				// 位置变更返回

				GameDataManager.getInstance().clearSwappedPlayers();

				// A missing pos field reads as -1 and an empty seat is skipped, so the swapped
				// list ends with zero, one or two players.
				int posLeft = message.optInt("pos0", -1);
				int posRight = message.optInt("pos1", -1);

				if (posLeft >= 0)
				{

					PlayerInfo player = GameDataManager.getInstance().getPlayer(posLeft);
					if (player != null)
					{
						GameDataManager.getInstance().addSwappedPlayer(player);
					}

				}
				if (posRight >= 0)
				{
					PlayerInfo player = GameDataManager.getInstance().getPlayer(posRight);
					if (player != null)
					{
						GameDataManager.getInstance().addSwappedPlayer(player);
					}

				}


				dispatchResult(0, "");
				dispatchEvent("401", 0, "");


				return true;
			}

			case 405:
			{
				dispatchResult(0, "");
				dispatchEvent("405", 0, "");
				return true;
			}

			case 406:
			{
				// Winnings are stored for every seat by seat index, including empty seats.
				for(int i=0;i<GameConstants.MAX_PLAYERS;i++){
					int wmoney = message.getInt("wmoney" + i);
					GameDataManager.getInstance().playerWinMoney[i] = wmoney;
				}

				dispatchResult(0, "");
				dispatchEvent("406", 0, "");


				return true;
			}
		}

		return false;
	}

	@Override
	final public boolean equals(Object anObject)
	{
		if (anObject instanceof RoomHandler)
		{
			return true;
		}
		return false;
	}
}
