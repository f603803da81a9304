/*
 * Handles the command 105 money reply, as requested by GameActions.requestDjbAward. When ok is the
 * string "0", the user's score takes gamemoney, gold takes gold, and event "105" fires with result
 * 0. Any other ok fires result 1 without changing anything, and both cases pass the server's msg.
 */
package com.game.protocol;

import com.app.client.ChannelHandle;
import com.app.client.GameClient;
import com.app.client.Message2;
import com.app.client.MessageHandler;

/**
 * 金钱银元信息处理
 * 
 */
final public class MoneyHandler extends MessageProcessor implements MessageHandler{

	public MoneyHandler(ChannelHandle callback) {
		super(callback);
	}

	@Override
	public final boolean handleMessage(Message2 message)
	{

		switch (message.getCommand())
		{

			case 105 :
			{
				String ok = message.getString("ok");
				String msg = message.getString("msg");
				if (ok.equals("0"))
				{
					int gameMoney = message.getInt("gamemoney");
					GameClient.getInstance().getUserInfo().score = gameMoney;

					int gold = message.getInt("gold");
					GameClient.getInstance().getUserInfo().gold = gold;

					dispatchEvent("105", 0, msg);

				}
				else
				{
					dispatchEvent("105", 1, msg);

				}
				return true;
			}

		}

		return false;
	}

	@Override
	public final boolean equals(Object anObject)
	{
		if (anObject instanceof MoneyHandler)
		{
			return true;

		}
		return false;
	}

}
