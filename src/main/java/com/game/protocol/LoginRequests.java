/*
 * Builds the text requests of the login flow by joining key=value pairs with '&', and sends them
 * through the game client's server connection. loginAccount sends the account login, prefixed 122.
 * It also stores its handler in the shared static field, which queryStatus later reuses for its
 * one-field request. loginGameServer sends a request prefixed 27, built from the stored user info
 * and the server entry found for the given key.
 */
package com.game.protocol;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.app.client.DeviceUtils;
import com.app.client.GameClient;
import com.app.client.MessageHandler;
import com.game.data.GameDataManager;
import com.game.data.ServerInfo;
import com.a.d.net.NetUtil;
import com.ytt.game.moto3d.R;

//网游登陆
public final class LoginRequests {
	/**
	 * Set only by loginAccount, so queryStatus sends with the handler left by the last
	 * loginAccount call, or with the initial null before any.
	 */
	private static MessageHandler callback;

	public static void queryStatus() {
		String message = "9";
		GameClient.getInstance().getServerClient().sendMessageWith(message, callback);
	}

	public static void loginGameServer(Context context, String gameType, String account, MessageHandler callback) {
		String message = "";
		// The account argument is the lookup key into the server list that UserInfoUpdater fills
		// after a successful 122 login.
		ServerInfo server = GameDataManager.getInstance().getServer(account);
		if (server != null) {
			message = "27&uid=" + GameClient.getInstance().getUserInfo().userId
					+ "&uname=" + GameClient.getInstance().getUserInfo().userName
					+ "&gameid=41"
					+ "&bishaiflag=" + server.bishaiFlag
					+ "&limit=" + server.limit
					+ "&v=200"
					+ "&mv=6&appID=" + gameType
					+ "&pt=moto3D_forandroid"
					+ "&m=1"
					+ "&V_PHONENO=" + GameClient.getInstance().getUserInfo().phoneNumber
					+ "&imgidx=" + GameClient.getInstance().getUserInfo().headIndex
					+ "&imsi=" + NetUtil.getOperatorType(context);

			GameClient.getInstance().getServerClient().sendMessageWith(message, callback);
		} else {
			// When no entry matches, nothing is sent and the callback is never called, so the
			// caller gets no reply.
			Log.e("loginGameServer", "没有找到游戏类型！");
		}
	}

	public static void loginAccount(String uid, String pwd, MessageHandler callback) {
		LoginRequests.callback = callback;

		String packName = GameClient.getInstance().getContext().getPackageName();
		// Overwrites the shared GameClient.appId with "xo" plus the resource app ID;
		// RegisterRequest.loginWithUid makes the same assignment.
		GameClient.appId = "xo" + GameClient.getInstance().context.getResources().getString(R.string.appID);
		String message = "122" + "&uid=" + uid + "&pwd=" + pwd + "&v=200"
				+ "&mv=6&appID=" + GameClient.appId + "&ism=1&m=1&pt=moto3D_forandroid"
				+ "&proxy=0" + "&pid=41"
				+ "&scrMode=" + GameClient.screenWidth + "*" + GameClient.screenHeight
				+ "&vc=" + NetUtil.getVersionCode(GameClient.getInstance().getContext(), packName)
				+ "&vn=" + NetUtil.getVersionName(GameClient.getInstance().getContext(), packName)
				+ "&model=" + Build.MODEL + "&vsdk=" + Build.VERSION.SDK_INT
				+ "&vos=" + Build.VERSION.RELEASE + "&pn=" + packName;
		// A non-empty uid sends the stored sex and head index. A null or empty uid sends sex 0 and
		// index -1, and the next block asks the server to identify the player by device ID.
		if (uid != null && !uid.equals("")) {
			message += "&sex=" + GameClient.getInstance().getUserInfo().sex + "&imgidx=" + GameClient.getInstance().getUserInfo().headIndex;
		} else {
			message += "&sex=0" + "&imgidx=-1";
		}
		if (uid == null || uid.equals("")) {
			message += "&usesns=deviceid"
					+ "&snsuid=" + DeviceUtils.getDeviceId(GameClient.getInstance().getContext())
					+ "&snsname=&snspwd=";
		}
		GameClient.getInstance().getServerClient().sendMessageWith(message, LoginRequests.callback);
	}
}
