/*
 * Copies a successful 122 login reply into the client's user info and the game server list. It
 * resets the stored user when the reply's uid differs, overwrites the account fields, saves the
 * user and rebuilds the server list from the gs0_ fields. It then sends the status query through
 * LoginRequests.queryStatus, which uses the handler last set by loginAccount.
 */
package com.game.protocol;

import com.app.client.GameClient;
import com.app.client.Message2;
import com.game.data.GameDataManager;
import com.game.data.ServerInfo;
import com.a.d.net.NetUtil;

final class UserInfoUpdater {
	Message2 response;
	boolean newUser = false;
	
	public UserInfoUpdater(Message2 response, boolean firstLogin) {
		this.response = response;
		this.newUser = firstLogin;
	}

	public final void saveLoginResult() {
		if (response.getInt("ok") == 1) {
			// No stored user, or a different uid, means another account, so resetUser clears the
			// old data before the fields below are filled.
			if (GameClient.getInstance().getUserInfo() == null || GameClient.getInstance().getUserInfo().userId != response.getInt("uid")) { // 新用户登陆
				GameClient.getInstance().resetUser();
			}
			GameClient.getInstance().getUserInfo().userId = response.getInt("uid");
			GameClient.getInstance().getUserInfo().password = response.getString("upwd");
			GameClient.getInstance().getUserInfo().userName = response.getString("uname");
			GameClient.getInstance().getUserInfo().iv = response.getString("uiv");
			GameClient.getInstance().getUserInfo().gold = response.getInt("gold");
			GameClient.getInstance().getUserInfo().bp = response.getString("bp");
			GameClient.getInstance().getUserInfo().newUser = this.newUser;

			String strImg = response.getString("imgidx");
			// An empty imgidx keeps the current head index instead of overwriting it.
			if (!strImg.equals("")) {
				GameClient.getInstance().getUserInfo().headIndex = NetUtil.parseIntOr(strImg);
			}

			GameClient.getInstance().saveUser();

			// With gs0_len 2, fields gs0_0, gs0_0_name and so on, then gs0_1, gs0_1_name and so
			// on, are read. The list is cleared first, so a count of 0 leaves it empty.
			int serverCount = response.getInt("gs0_len");
			GameDataManager.getInstance().clearServers();

			for (int i = 0; i < serverCount; i++) {
				ServerInfo server = new ServerInfo();
				server.id = response.getInt("gs0_" + i);
				server.name = response.getString("gs0_" + i + "_name");
				server.img = response.getInt("gs0_" + i + "_img");
				server.serverIp = response.getString("gs0_" + i + "_serverip");
				server.p1 = response.getString("gs0_" + i + "_p1");
				server.p2 = response.getString("gs0_" + i + "_p2");
				server.limit = response.getInt("gs0_" + i + "_limit");
				server.bishaiFlag = response.getString("gs0_" + i + "_bishaiflag");
				server.count = response.getString("gs0_" + i + "_count");
				GameDataManager.getInstance().addServer(server);
			}
			// Sent only after a successful reply, once the user and servers are stored.
			LoginRequests.queryStatus();
		}
	}
}
