/*
 * Sends a nickname change as command 70 type 1 and keeps the requested name for the reply handler.
 */
package com.game.protocol;

import com.app.client.GameClient;
import com.app.client.MessageHandler;

//修改昵称
public final class NicknameRequest {
	/** The name last sent; NicknameResultProcessor stores it when the server agrees. */
	static String nickname;

	public static void send(String nickname, MessageHandler handler) {
		// Set before sending; a second call before the reply arrives replaces it.
		NicknameRequest.nickname = nickname;
		GameClient.getInstance().getServerClient().sendMessageWith("70&type=1&uname=" + nickname, handler);
	}
}
