/*
 * Handles the reply to a nickname change. On command 70 with ok equal to 1 it reports success,
 * copies the nickname kept by NicknameRequest into the user info and saves the user. Otherwise it
 * reports the server's msg text with code 1.
 */
package com.game.protocol;

import android.content.Context;

import com.app.client.GameClient;
import com.app.client.Message2;
import com.app.client.MessageHandler;

//设置昵称
public final class NicknameResultProcessor extends MessageProcessor implements MessageHandler {
	public NicknameResultProcessor(ResultCallback resultListener, Context context) {
		super(resultListener, context);
	}

	@Override
	public final boolean handleMessage(Message2 message) {
		boolean processed = true;
		switch (message.getCommand()) {
		case 70:

			int ok = message.getInt("ok");
			String msg = message.getString("msg");
			if (ok == 1) {
				dispatchResult(0, "");
				GameClient.getInstance().getUserInfo().userName = NicknameRequest.nickname;
				GameClient.getInstance().saveUser();
			} else {
				dispatchResult(1, msg);
			}

			break;

		default:
			// Any other command returns false to report that it was not handled.
			processed = false;
			break;
		}

		return processed;
	}

	@Override
	public final boolean equals(Object observer) {
		return (observer instanceof NicknameResultProcessor);
	}
}
