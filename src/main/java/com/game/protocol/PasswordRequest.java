/*
 * Sends a password change as command 70 type 2, carrying the old and new passwords, and keeps the
 * new one for the reply handler.
 */
package com.game.protocol;

import com.app.client.GameClient;
import com.app.client.MessageHandler;

//修改密码
public final class PasswordRequest {
	/** The new password last sent; PasswordResultProcessor stores it when the server agrees. */
	static String password;

	public static void send(String password, String oldPassword, MessageHandler handler) {
		// Set before sending; a second call before the reply arrives replaces it.
		PasswordRequest.password = password;
		GameClient.getInstance().getServerClient().sendMessageWith("70&type=2&pwd=" + password + "&oldpwd=" + oldPassword, handler);
	}
}
