/*
 * Handles the replies of the registration and account login sequence. A 120 reply of type 1
 * carries a fresh uid and triggers RegisterRequest.loginWithUid, while type 3 reports a
 * registration error. A successful 122 reply saves the user and server list, restores the head
 * index chosen at registration, reports success and then sends command 111 with an AvatarHandler.
 */
package com.game.protocol;

import android.content.Context;

import com.app.client.GameClient;
import com.app.client.Message2;
import com.app.client.MessageHandler;

//登陆消息处理
public final class LoginResultProcessor extends MessageProcessor implements MessageHandler {
	/**
	 * Passed to UserInfoUpdater so the saved user records whether this login follows a
	 * registration.
	 */
	boolean newUser = true;

	public LoginResultProcessor(ResultCallback resultListener, Context context, boolean newUser) {
		super(resultListener, context);
		this.newUser = newUser;
	}

	@Override
	public final boolean handleMessage(Message2 message) {
		boolean processed = true;
		if (message != null) {
			switch (message.getCommand()) {
			case 120:
				String type = message.getString("type");

				if (type.equals("1")) { // 获取upid返回
					String uid = message.getString("uid0");
					RegisterRequest.loginWithUid(uid);
				} else if (type.equals("3")) { // 注册结果
					String error = message.getString("error");
					dispatchResult(1, error);
				}
				break;

			case 122:

				if (message.getInt("ok") == 1) {
					UserInfoUpdater updater = new UserInfoUpdater(message, newUser);
					updater.saveLoginResult();
					// Replaces the head index UserInfoUpdater just saved with the one from
					// prepareRegistration, which stays 0 if registration was never prepared.
					GameClient.getInstance().getUserInfo().headIndex = RegisterRequest.imageIndex;
					this.dispatchResult(0, "");
					String parameter = "111&imgidx=" + RegisterRequest.imageIndex;
					AvatarHandler imageHandler = new AvatarHandler(null);
					GameClient.getInstance().getServerClient().sendWithProcessor(parameter, imageHandler);
				} else {
					String errInfo = message.getString("errinfo");
					this.dispatchResult(1, errInfo);
				}

				break;

			default:
				processed = false;
			}
		}

		return processed;
	}

	@Override
	public final boolean equals(Object observer) {
		// Equality depends only on the type, so any two instances are equal whatever their
		// listener, context or newUser.
		return (observer instanceof LoginResultProcessor);
	}
}
