/*
 * Builds room and race commands as strings of a command number followed by &key=value pairs, and
 * sends them through GameClient's server client. Most room commands first call ensureHandler, so a
 * single RoomHandler receives the replies. They also store the game status or the player's choice
 * in GameDataManager before sending. All calls share three static fields: the registered handler,
 * the time of the last race update and the flag that limits sendTimes.
 */
package com.game.protocol;

import android.util.Log;

import com.app.client.ChannelHandle;
import com.app.client.GameClient;
import com.app.client.MessageHandler;
import com.game.data.GameDataManager;
import com.brivira.moto3dLine.OnlineRoomHelper;

/**
 * 游戏操作工具类
 */
final public class GameActions {
	static MessageHandler handler = null;
	static long lastSendTime = 0L;
	static boolean updating = false;

	/**重置房间消息处理者*/
	public static void reset() {
		// The next ensureHandler then builds and adds a new RoomHandler; the previous one is not
		// removed from the client here.
		handler = null;
	}

	/**
	 * 跟新玩家数据<br>
	 * @param m 分数
	 * @param s 速度
	 * @param l 路程
	 */
	public static void sendGameData(int m, float s, float l) {
		// Race updates closer than 300 ms to the last sent one are dropped: of calls at 1000, 1250
		// and 1300 ms, only the first and last are sent.
		if (System.currentTimeMillis() - lastSendTime < 300) {
			return;
		}

		// The time is stamped before the connection check, so a call while disconnected also
		// starts a new 300 ms window.
		lastSendTime = System.currentTimeMillis();
		String send = "400&d=" + m + "&s=" + s + "&l=" + l;

		ensureHandler();

		if (GameClient.getInstance().connected) {
			GameClient.getInstance().getServerClient().sendMessage(send);
		}
		else {
			Log.v("updateGameData", "连接中断........");
		}
		
		// Clearing the flag after each update that passes the throttle, connected or not, lets
		// sendTimes send once more.
		updating = false;
	}

	/***
	 * 
	 * @param m 分数
	 * @param times 赛事调用次数
	 */
	public static void sendTimes(int times, int m) {
		if (!updating) {
			updating = true;

			String send = "40&type=5&times=" + times + "&m=" + m;

			GameClient.getInstance().getServerClient().sendMessage(send);
		}
	}

	public static void requestDjbAward(int djb,ChannelHandle callback) {
		String msg = "105&type=10&gameid=41&djb=" + djb;

		MessageHandler handler = new MoneyHandler(callback);

		GameClient.getInstance().getServerClient().sendWithProcessor(msg, handler);

	}

	public static void quitRoom(ChannelHandle callback) {
		// Status -1 marks leaving the room before the reply to command 3 arrives; RoomHandler sets
		// 1 on race start and 2 at race end.
		GameDataManager.getInstance().setGameStatus(-1);

		ensureHandler();

		GameClient.getInstance().getServerClient().sendMessage("3");
	}

	public static void sendMatchCode(String ma) {
		String send = "40&type=10&ma=" + ma;

		GameClient.getInstance().getServerClient().sendMessage(send);

	}

	/**
	 * 加入房间
	 */
	public static void joinRoom(String roomId,ChannelHandle callback) {
		GameDataManager.getInstance().setGameStatus(0);

		String send = "40&type=4&room=" + roomId;
		ensureHandler();
		GameClient.getInstance().getServerClient().sendMessage(send);

	}

	/**
	 * 创建房间
	 */
	public static void createRoom(String type, String match,ChannelHandle callback) {
		GameDataManager.getInstance().setGameStatus(0);
		GameDataManager.getInstance().setMatchModel(match);
		String send = "40&type=0&room=" + type + "&matchmodel=" + match;

		ensureHandler();
		GameClient.getInstance().getServerClient().sendMessage(send);

	}

	/**
	 * 发送并使用道具
	 */
	public static void sendPropEffect(String id, boolean isMine, float vzb, float x, float mTz, float yb, float dy) {
		String param = "402&b=0&daoju=" + id + "&vzb=" + vzb
				+ "&x=" + x + "&mTz=" + mTz + "&yb=" + yb + "&dy=" + dy;

		GameClient.getInstance().getServerClient().sendMessage(param);
	}

	/***
	 * 发送道具使用消息
	 */
	public static void useBombProp(String id, boolean isMine, int targetSeat) {
		String param = "402&b=0&daoju=" + id + "&bombturn=" + targetSeat;

		GameClient.getInstance().getServerClient().sendMessage(param);
	}


	public  static void requestGameList() {
		String msg = "109&type=2&gameid=41";
		GameClient.getInstance().getServerClient().sendMessage(msg);

	}
	/**
	 * 选择起点
	 */
	public static void chooseRunway(int line,ChannelHandle callback) {
		String send = "40&type=1&runway=" + line;
		// Stored before the reply; RoomHandler overwrites it with the server's runway on success.
		GameDataManager.getInstance().setRunway(line);
		ensureHandler();
		GameClient.getInstance().getServerClient().sendMessage(send);
	}

	public static void requestStatus() {
		GameClient.getInstance().getServerClient().sendMessage("404");
	}
	
	/**
	 * 选择车子
	 */
	public static void chooseMoto(int id,ChannelHandle callback) {
		String send = "40&type=3&moto=" + id;
		GameDataManager.getInstance().setMoto(id);
		ensureHandler();
		GameClient.getInstance().getServerClient().sendMessage(send);
	}

	private static void ensureHandler() {
		// A non-null handler means one is already registered, so it is not added a second time.
		if (handler == null) {
			handler = new RoomHandler(OnlineRoomHelper.getInstance());
			GameClient.getInstance().getServerClient().addProcessor(handler);
		}
	}
	
	/**
	 * 选择组队模式
	 */
	public static void chooseTeam(int id,ChannelHandle callback) {
		String send = "40&type=2&team=" + id;
		ensureHandler();
		GameClient.getInstance().getServerClient().sendMessage(send);
	}
}
