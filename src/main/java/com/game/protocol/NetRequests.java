/*
 * Sends the four command 72 prop requests, each with a new PropInitHandler attached through
 * sendWithProcessor. The type value selects the handler branch that applies the reply: 1 lists
 * props, 2 refreshes counts, 3 buys and 5 consumes.
 */
package com.game.protocol;

import com.app.client.ChannelHandle;
import com.app.client.GameClient;
import com.app.client.MessageHandler;
import com.a.d.net.NetUtil;

/**
 * 数据同步请求类
 * 
 */
public final class NetRequests
{
	/**
	 * 道具请求初始化
	 */
	public static void requestPropInit(ChannelHandle callback)
	{
		MessageHandler handler = new PropInitHandler(callback);
		// list=5 and pid=41 are the same in every prop request.
		String send = "72&type=1&list=5&pid=41";
		GameClient.getInstance().getServerClient().sendWithProcessor(send, handler);
	}

	/**
	 * 购买道具
	 */
	public static void requestPropBuy(String propId, int count,ChannelHandle callback)
	{
		MessageHandler handler = new PropInitHandler(callback);

		// Buying and consuming also send the device IMSI, read through NetUtil from the client's
		// Context.
		String send = "72&type=3&list=5&pid=41" + "&d=" + propId + "&c=" + count +"&imsi="
				+ NetUtil.getImsi(GameClient.getInstance().getContext());

		GameClient.getInstance().getServerClient().sendWithProcessor(send, handler);

	}

	/**
	 * 查询道具数量
	 */
	public static void requestPropQuery(ChannelHandle callback)
	{
		// The type 2 reply updates the counts of the props already listed.
		MessageHandler handler = new PropInitHandler(callback);
		GameClient.getInstance().getServerClient().sendWithProcessor("72&type=2&list=5&pid=41", handler);
	}

	/**
	 * 使用道具
	 */
	public static void requestPropConsume(String propId,ChannelHandle callback)
	{
		MessageHandler handler = new PropInitHandler(callback);
		String send = "72&type=5&list=5&pid=41" + "&d=" + propId + "&imsi="
				+ NetUtil.getImsi(GameClient.getInstance().getContext());
		GameClient.getInstance().getServerClient().sendWithProcessor(send, handler);
	}
}
