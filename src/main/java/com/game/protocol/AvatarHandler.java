/*
 * Handles the server's command 111 reply to an avatar change. A negative imgidx reports failure
 * with result 1 through both callbacks. Otherwise it reports success with result 0, then the index
 * becomes the user's headIndex and the user is saved. Any other command returns false.
 */
package com.game.protocol;

import android.content.Context;

import com.app.client.ChannelHandle;
import com.app.client.GameClient;
import com.app.client.Message2;
import com.app.client.MessageHandler;

/**
 * 头像修改消息处理者
 *
 */
final public class AvatarHandler extends MessageProcessor implements MessageHandler{
	
	public AvatarHandler(ChannelHandle callback) {
		super(callback);
	}
	
	public AvatarHandler(ResultCallback resultListener, Context context) {
		super(resultListener, context);
	}
	@Override
	public  boolean handleMessage(Message2 message) {
		switch(message.getCommand()){
		case 111:
			int imgIdx = message.getInt("imgidx");
			if(imgIdx<0)
			{
				dispatchResult(1, "头像不存在！");
				dispatchEvent("111", 1, "头像不存在！");
			}else{
				// Listeners run before headIndex changes, so they still see the old value.
				dispatchResult(0, "");
				dispatchEvent("111", 0, "");
				GameClient.getInstance().getUserInfo().headIndex = imgIdx;
				GameClient.getInstance().saveUser();
			}
			return true;
		}
		
		return false;
	}
	
	/**
	 * Any two AvatarHandlers are equal, whatever callback each holds.
	 */
	@Override
	public final boolean equals(Object anObject) {
		if (anObject instanceof AvatarHandler) {
			return true;
		}
		return false;
	}
}
