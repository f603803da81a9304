/*
 * Applies command 72 prop replies to the prop store in GameDataManager, then reports through both
 * callbacks with event key "72:" plus the reply type. Type 1 rebuilds the prop list from parallel
 * comma-separated fields, type 2 updates props already stored, type 3 adds bought units and type 5
 * removes one used unit. Ids not in the store are skipped. Every command 72 reply returns true,
 * whatever its type.
 */
package com.game.protocol;

import com.app.client.ChannelHandle;
import com.app.client.Message2;
import com.app.client.MessageHandler;
import com.game.data.PropItem;
import com.game.data.GameDataManager;
import com.a.d.net.NetUtil;

import java.util.Vector;

/**
 * 装备信息初始化消息处理者
 */
final public class PropInitHandler extends MessageProcessor implements MessageHandler{

	public PropInitHandler(ChannelHandle callback) {
		super(callback);
	}

	@Override
	final public boolean handleMessage(Message2 message)
	{
		

		switch (message.getCommand())
		{
			// 返回道具信息
			case 72 :
			{
				int type = message.getInt("type");
				// 请求道具列表，返回道具列表信息
				if (type == 1)
				{
					String id = message.getString("d");
					String name = message.getString("n");
					String money = message.getString("m");
					String time = message.getString("t");
					String memo = message.getString("memo");
					String count = message.getString("c");
					String price = message.getString("p");
					String useMoney = message.getString("usem");
					String buyCount = message.getString("bcount");

					// Entry i of every list describes the same prop, so each list needs at least
					// as many entries as ids.
					Vector<String> ids = NetUtil.split(id, ',');
					Vector<String> names = NetUtil.split(name, ',');
					Vector<String> moneys = NetUtil.split(money, ',');
					Vector<String> times = NetUtil.split(time, ',');
					Vector<String> memos = NetUtil.split(memo, ',');
					Vector<String> counts = NetUtil.split(count, ',');
					Vector<String> prices = NetUtil.split(price, ',');
					Vector<String> useMoneys = NetUtil.split(useMoney, ',');
					Vector<String> buyCounts = NetUtil.split(buyCount, ',');
					
					  // Clearing only when ids is non-empty keeps the previous props after an
					  // empty reply.
					  if(ids.size()>0 ){
						  GameDataManager.getInstance().clearProps();
					  }
					

					for (int i = 0; ids != null && i < ids.size(); i++)
					{
						PropItem item = new PropItem();
						item.id = ids.get(i);
						item.name = names.get(i);
						item.buyCount = NetUtil.parseIntOr(buyCounts.get(i));
						// m is divided by bcount so money is stored per unit, with integer
						// division: m 300 and bcount 3 give 100, m 100 and bcount 3 give 33.
						item.money = NetUtil.parseIntOr(moneys.get(i)) / item.buyCount;

						item.price = NetUtil.parseIntOr(prices.get(i));
						item.count = NetUtil.parseIntOr(counts.get(i));
						item.time = times.get(i);
						item.memo = memos.get(i);
						item.useMoney = NetUtil.parseIntOr(useMoneys.get(i));
						GameDataManager.getInstance().addProp(item);

					}

					if (ids.size() > 0)
					{
						dispatchResult(0, "");
						dispatchEvent("72:1", 0, "");
					}
					else
					{
						dispatchResult(1, "初始化道具失败，数据为空!");
						dispatchEvent("72:1", 0, "初始化道具失败，数据为空!");
					}
				}
				else if (type == 2)
				{
					// g is the number of entries to apply, so gd, gdm and gds must hold at least
					// that many; money here is stored as sent, not divided.
					int size = message.optInt("g", 0);
					String id = message.getString("gd");
					String money = message.getString("gdm");
					String count = message.getString("gds");

					Vector<String> ids = NetUtil.split(id, ',');
					Vector<String> moneys = NetUtil.split(money, ',');
					Vector<String> counts = NetUtil.split(count, ',');

					for (int i = 0; i < size; i++)
					{
						PropItem item = GameDataManager.getInstance().getProp(ids.get(i));
						if (item != null)
						{
							item.count = NetUtil.parseIntOr(counts.get(i));
							item.money = NetUtil.parseIntOr(moneys.get(i));
						}
					}

					dispatchResult(0, "");
					dispatchEvent("72:2", 0, "");

				}
				else if (type == 3)
				{
					int ok = message.optInt("ok", 0);
					String msg = message.getString("msg");

					if (ok == 1)
					{
						int num = message.optInt("c", 0);
						String id = message.getString("d");
						PropItem item = GameDataManager.getInstance().getProp(id);
						// c is the number of units bought and is added to the stored count: 2
						// owned and c 3 give 5.
						if (item != null) item.count = num + item.count;
						dispatchResult(0, "");
						dispatchEvent("72:3", 0, "");
					}
					else if (ok == 2)
					{
						// ok 2 is reported as result 3 and any other failure as result 1, both
						// with the server's msg.
						dispatchResult(3, msg);
						dispatchEvent("72:3", 3, msg);
					}
					else
					{
						dispatchResult(1, msg);
						dispatchEvent("72:3", 1, msg);
					}
				}
				else if (type == 5)
				{
					int ok = message.optInt("ok", 0);
					String msg = message.getString("msg");
					if (ok == 1)
					{
						String id = message.getString("d");
						PropItem item = GameDataManager.getInstance().getProp(id);
						// A successful use lowers the stored count by exactly one; the reply
						// carries no count.
						if (item != null) item.count--;

						dispatchResult(0, msg);
						dispatchEvent("72:5", 0, msg);
					}
					else
					{
						dispatchResult(1, msg);
						dispatchEvent("72:5", 1, msg);
					}
				}
				return true;
			}
		}
		return false;
	}


	@Override
	final public boolean equals(Object anObject)
	{
		if (anObject instanceof PropInitHandler)
		{
			return true;
		}
		return false;
	}

}
