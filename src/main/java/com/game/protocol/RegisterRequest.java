/*
 * Runs registration in two steps. prepareRegistration stores the chosen nickname, password, sex,
 * head index and handler in static fields and asks the server for a new uid. When the 120 type 1
 * reply arrives, LoginResultProcessor calls loginWithUid, which sends the stored values with that
 * uid and the device ID as a 120 type 2 request.
 */
package com.game.protocol;

import com.app.client.DeviceUtils;
import com.app.client.GameClient;
import com.app.client.MessageHandler;
import com.a.d.net.NetUtil;
import com.ytt.game.moto3d.R;

//注册消息包
public final class RegisterRequest {
	private static MessageHandler callback;
	static String password;
	static String nickname;
	static String sex;
	/**
	 * Read by LoginResultProcessor after a successful login, so the value set here becomes the
	 * user's head index.
	 */
	static int imageIndex = 0;

	static void loginWithUid(String uid) {
		GameClient.appId = "xo" + GameClient.getInstance().context.getResources().getString(R.string.appID);
		String message = "120&type=2" + "&uid=" + uid + "&pwd=" + password + "&sex=" + sex
				+ "&name=" + nickname + "&appID=" + GameClient.appId + "&v=200&mv=6&phoneno="
				+ "&pid=41" + "&deviceid=" + DeviceUtils.getDeviceId(GameClient.getInstance().getContext());

		// Stores the parsed uid in the user info before any reply to this request arrives.
		GameClient.getInstance().getUserInfo().userId = NetUtil.parseIntOr(uid);
		GameClient.getInstance().getServerClient().sendMessageWith(message, callback);
	}

	public static void prepareRegistration(String nickname, String password, String sex, int imageIndex, MessageHandler callback) {
		RegisterRequest.password = password;
		RegisterRequest.nickname = nickname;
		RegisterRequest.sex = sex;
		RegisterRequest.imageIndex = imageIndex;
		RegisterRequest.callback = callback;

		// 1、获取新的Uid
		String message = "120&type=0";
		GameClient.getInstance().getServerClient().sendMessageWith(message, callback);
	}
}
