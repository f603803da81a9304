/*
 * One eagerly built instance holds the online state that network handlers write and screens read:
 * the room's status and runway, the players by seat and by team, prop effects, the prop catalogue,
 * the server list, update info, four rankings and the lottery slots. Collections are created once
 * and returned live, so callers see later changes, and a caller that edits a returned list edits
 * the shared one. Seats, teams and rankings are emptied by their own reset or clear methods before
 * new entries are added.
 */
package com.game.data;

import com.app.client.GameConstants;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

/**
 * What the client knows of the online game: the room and its race, the props, the servers, the
 * rankings and the lottery.
 */
public final class GameDataManager
{
	/**
	 * Built when the class loads, so getInstance never returns null and needs no lazy check.
	 */
	private static final GameDataManager instance = new GameDataManager();

	/** Kinds of the prop that the room puts on the track (RoomProp.getType()). */
	public static String PROP_TYPE_1 = "1";
	public static String PROP_TYPE_2 = "2";
	public static String PROP_TYPE_3 = "3";
	public static String PROP_TYPE_4 = "4";
	public static String PROP_TYPE_5 = "5";
	public static String PROP_TYPE_6 = "6";
	public static String PROP_TYPE_7 = "7";
	public static String PROP_TYPE_8 = "8";
	public static String PROP_TYPE_9 = "9";
	public static String PROP_TYPE_10 = "10";

	/**
	 * Sized to MAX_PLAYERS, like the seats.
	 */
	public int[] playerWinMoney = new int[GameConstants.MAX_PLAYERS];
	public int[] ranks = new int[GameConstants.MAX_PLAYERS];
	public int[] playerScores = new int[GameConstants.MAX_PLAYERS];

	/** -1 out of a room or leaving, 0 joining, 1 racing, 2 finished. */
	private int gameStatus = -1;
	/**
	 * Read by both getSelectedSeat and getRoom; setRunway is its only setter.
	 */
	private int runway;
	private int myTurn;
	private int moto;
	private int times;
	private int distance;
	private int loadResTimes;
	private String matchModel = "";
	private int winTeam;
	private int winMoney;
	/**
	 * Indexed by seat; a null entry is an empty seat.
	 */
	private final PlayerInfo[] seats = new PlayerInfo[GameConstants.MAX_PLAYERS];
	/**
	 * Half as many team lists as seats; every slot holds a list from the constructor on.
	 */
	private final ArrayList[] teams = new ArrayList[GameConstants.MAX_PLAYERS / 2];
	private final ArrayList swappedPlayers = new ArrayList();
	private final ArrayList propEffects = new ArrayList();
	private RoomProp pendingProp;
	private final ArrayList props = new ArrayList();
	private final HashMap servers = new HashMap();
	private UpdateInfo updateInfo;
	private final ArrayList moneyRanking = new ArrayList();
	private final ArrayList scoreRanking = new ArrayList();
	private final ArrayList speedRanking = new ArrayList();
	private final ArrayList championRanking = new ArrayList();
	private int bestTime;
	private int winStreak;
	private int freeAwardIndex = -1;
	private int awardIndex;

	private GameDataManager()
	{
		// The team lists must exist before addTeamPlayer can use them, so they are made here.
		resetTeams();
	}

	public static GameDataManager getInstance()
	{
		return instance;
	}

	public final void setGameStatus(int status)
	{
		this.gameStatus = status;
	}

	public final int getGameStatus()
	{
		return this.gameStatus;
	}

	/**
	 * The room the user is in (its runway), or null outside a room.
	 */
	public final Object getRoom()
	{
		// Status -1 gives null, and any status of 0 or more gives the runway boxed, so runway 3
		// during a race returns Integer 3.
		return this.gameStatus < 0 ? null : Integer.valueOf(this.runway);
	}

	public final void setRunway(int runway)
	{
		this.runway = runway;
	}

	public final int getSelectedSeat()
	{
		return this.runway;
	}

	public final void setMyTurn(int myTurn)
	{
		this.myTurn = myTurn;
	}

	public final void setMoto(int moto)
	{
		this.moto = moto;
	}

	public final void setTimes(int times)
	{
		this.times = times;
	}

	public final void setDistance(int distance)
	{
		this.distance = distance;
	}

	public final void setLoadResTimes(int loadResTimes)
	{
		this.loadResTimes = loadResTimes;
	}

	public final void setMatchModel(String matchModel)
	{
		this.matchModel = matchModel;
	}

	public final boolean isTeamMode()
	{
		return GameConstants.MATCH_MODEL_TEAM.equals(this.matchModel);
	}

	public final void resetPlayers()
	{
		// Empties every seat; the team lists are reset separately by resetTeams.
		for (int i = 0; i < this.seats.length; i++) this.seats[i] = null;
	}

	/**
	 * Seats the player at player.seat, in place of whoever sat there.
	 */
	public final void addPlayer(PlayerInfo player)
	{
		// A seat outside 0..MAX_PLAYERS-1 throws ArrayIndexOutOfBoundsException.
		this.seats[player.seat] = player;
	}

	/**
	 * The player at a seat, or null for an empty one.
	 */
	public final PlayerInfo getPlayer(int seat)
	{
		return this.seats[seat];
	}

	/**
	 * The seated players in seat order.
	 */
	public final ArrayList getPlayers()
	{
		// A fresh list on each call, with no gaps: with seats 0 and 3 filled it holds two players,
		// in that order.
		ArrayList players = new ArrayList();
		for (int i = 0; i < this.seats.length; i++)
		{
			if (this.seats[i] != null) players.add(this.seats[i]);
		}
		return players;
	}

	/**
	 * The race's results: the players with the figures of 403.
	 */
	public final Collection getResults()
	{
		// The same players as getPlayers, in a new list.
		return getPlayers();
	}

	public final void resetTeams()
	{
		// Fills each slot with a new list. A team list fetched earlier keeps its old players,
		// while the array from getTeamLists shows the new lists.
		for (int i = 0; i < this.teams.length; i++) this.teams[i] = new ArrayList();
	}

	public final void addTeamPlayer(int team, PlayerInfo player)
	{
		// team must be below MAX_PLAYERS / 2; nothing stops the same player from being added
		// twice.
		this.teams[team].add(player);
	}

	public final ArrayList[] getTeamLists()
	{
		return this.teams;
	}

	public final void setWinTeam(int winTeam)
	{
		this.winTeam = winTeam;
	}

	public final void setWinMoney(int winMoney)
	{
		this.winMoney = winMoney;
	}

	public final void clearSwappedPlayers()
	{
		this.swappedPlayers.clear();
	}

	public final void addSwappedPlayer(PlayerInfo player)
	{
		this.swappedPlayers.add(player);
	}

	public final void addPropEffect(PlayerPropEffectInfo effect)
	{
		this.propEffects.add(effect);
	}

	/**
	 * The props used in the race that are not handled yet; the caller removes what it handles.
	 */
	public final ArrayList getItemUses()
	{
		// The live list, not a copy.
		return this.propEffects;
	}

	public final RoomProp getPendingProp()
	{
		return this.pendingProp;
	}

	public final void clearProps()
	{
		this.props.clear();
	}

	public final void addProp(PropItem prop)
	{
		this.props.add(prop);
	}

	/**
	 * Linear search by id where the first match wins; null when the catalogue has no such id, as
	 * before it is loaded.
	 */
	public final PropItem getProp(String id)
	{
		for (int i = 0; i < this.props.size(); i++)
		{
			PropItem prop = (PropItem) this.props.get(i);
			if (prop.id.equals(id)) return prop;
		}
		return null;
	}

	public final ArrayList getProps()
	{
		return this.props;
	}

	public final void clearServers()
	{
		this.servers.clear();
	}

	public final void addServer(ServerInfo server)
	{
		// Keyed by the id's string form, so a later server with the same id replaces the earlier
		// one.
		this.servers.put(String.valueOf(server.id), server);
	}

	/**
	 * The listed server of that id, or null.
	 */
	public final ServerInfo getServer(String id)
	{
		// Look up with the same string form of the id that addServer used.
		return (ServerInfo) this.servers.get(id);
	}

	public final void setUpdateInfo(UpdateInfo updateInfo)
	{
		this.updateInfo = updateInfo;
	}

	public final UpdateInfo getUpdateInfo()
	{
		return this.updateInfo;
	}

	public final void clearMembers()
	{
		// The member list is the money ranking: clearMembers, addMember and getMoneyRanking all
		// use it.
		this.moneyRanking.clear();
	}

	public final void addMember(MemberInfo member)
	{
		this.moneyRanking.add(member);
	}

	public final ArrayList getMoneyRanking()
	{
		return this.moneyRanking;
	}

	public final void clearList()
	{
		// clearList and addListEntry fill the score ranking.
		this.scoreRanking.clear();
	}

	public final void addListEntry(ListEntry entry)
	{
		this.scoreRanking.add(entry);
	}

	public final ArrayList getScoreRanking()
	{
		return this.scoreRanking;
	}

	public final void clearTimeList()
	{
		// The time list is the speed ranking.
		this.speedRanking.clear();
	}

	public final void addTimeEntry(ListEntry entry)
	{
		this.speedRanking.add(entry);
	}

	public final ArrayList getSpeedRanking()
	{
		return this.speedRanking;
	}

	/**
	 * The count list is the champion ranking.
	 */
	public final void clearCountList()
	{
		this.championRanking.clear();
	}

	public final void addCountEntry(ListEntry entry)
	{
		this.championRanking.add(entry);
	}

	public final ArrayList getChampionRanking()
	{
		return this.championRanking;
	}

	public final void setMyTime(int bestTime)
	{
		// setMyTime stores the value that getBestTime returns.
		this.bestTime = bestTime;
	}

	public final int getBestTime()
	{
		return this.bestTime;
	}

	public final void setMyCount(int winStreak)
	{
		// setMyCount stores the value that getWinStreak returns.
		this.winStreak = winStreak;
	}

	public final int getWinStreak()
	{
		return this.winStreak;
	}

	/**
	 * The slot (0..17) of today's free draw, -1 for none.
	 */
	public final int getFreeAwardIndex()
	{
		return this.freeAwardIndex;
	}

	public final void setFreeAwardIndex(int index)
	{
		// Not range-checked; -1 means no free draw.
		this.freeAwardIndex = index;
	}

	/**
	 * The slot (0..17) won by the last paid draw.
	 */
	public final int getAwardIndex()
	{
		return this.awardIndex;
	}

	public final void setAwardIndex(int index)
	{
		this.awardIndex = index;
	}
}
