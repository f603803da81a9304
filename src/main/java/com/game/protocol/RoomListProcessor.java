/*
 * Parses command 79 replies into lists kept by GameDataManager. Types 8 and 12 arrive as one text,
 * split into records on ';' and into fields on ','. Types 100 and 101 arrive as a count c plus
 * indexed name and value fields. Each branch clears and refills its list only when data is
 * present, then notifies the result listener and fires an event keyed "79:" plus a subtype. The
 * empty-data text is passed when nothing came back.
 */
package com.game.protocol;

import com.app.client.ChannelHandle;
import com.app.client.Message2;
import com.app.client.MessageHandler;
import com.game.data.GameDataManager;
import com.game.data.ListEntry;
import com.game.data.MemberInfo;
import com.a.d.net.NetUtil;

import java.util.Vector;

// 79号消息：成员与排行数据
public final class RoomListProcessor extends MessageProcessor implements MessageHandler {
	public RoomListProcessor(ChannelHandle channel) {
		super(channel);
	}

	@Override
	public final boolean handleMessage(Message2 message) {
		boolean processed = true;
		switch (message.getCommand()) {
		case 79:

			String type = message.getString("type");
			if (type.equals("8")) {
				// The loop starts at element 1, so the first ';' piece is never read as a member,
				// and a split of size 1 counts as empty.
				Vector membersText = NetUtil.split(message.toString(), ';');

				if (membersText.size() > 1) {
					// Clearing happens only when data is present, so an empty reply keeps the
					// previous member list.
					GameDataManager.getInstance().clearMembers();
					for (int i = 1; i < membersText.size(); i++) {
						Vector memberInfo = NetUtil.split((String) membersText.elementAt(i), ',');

						// Records with fewer than four fields are skipped: "12,Tom,300" is
						// dropped, while "12,Tom,300,x" becomes id 12, name Tom, amount 300, tag
						// "x".
						if (memberInfo.size() > 3) {
							MemberInfo member = new MemberInfo();
							member.id = NetUtil.parseIntOr((String) memberInfo.elementAt(0));
							member.name = (String) memberInfo.elementAt(1);
							member.amount = NetUtil.parseIntOr((String) memberInfo.elementAt(2));
							member.tag = (String) memberInfo.elementAt(3);

							GameDataManager.getInstance().addMember(member);
						}
					}
					this.dispatchResult(0, "");
					this.dispatchEvent("79:8", 0, "");
				} else {
					// An empty reply still reports code 0, only with text, so a listener must read
					// the message to tell it from success.
					this.dispatchResult(0, "读取数据为空！");
					this.dispatchEvent("79:8", 0, "读取数据为空！");
				}
			} else if (type.equals("12")) {
				Vector levelText = NetUtil.split(message.toString(), ';');

				if (levelText.size() > 1) {
					GameDataManager.getInstance().clearList();
					for (int i = 1; i < levelText.size(); i++) {
						Vector levelInfo = NetUtil.split((String) levelText.elementAt(i), ',');

						// Level records need three fields; the id stays text while the third field
						// is parsed as the value.
						if (levelInfo.size() > 2) {
							ListEntry entry = new ListEntry();
							entry.id = (String) levelInfo.elementAt(0);
							entry.name = (String) levelInfo.elementAt(1);
							entry.value = NetUtil.parseIntOr((String) levelInfo.elementAt(2));

							GameDataManager.getInstance().addListEntry(entry);
						}
					}
					this.dispatchResult(0, "");
					// This branch handles type 12 but fires event "79:1", so listeners must use
					// that key.
					this.dispatchEvent("79:1", 0, "");
				} else {
					this.dispatchResult(0, "读取数据为空！");
					this.dispatchEvent("79:1", 0, "读取数据为空！");
				}
			} else if (type.equals("100")) {
				int count = message.getInt("c");

				if (count > 0) {
					GameDataManager.getInstance().clearTimeList();
					// The player's own time is stored before the loop and is kept even when no
					// entry qualifies.
					GameDataManager.getInstance().setMyTime(message.getInt("my"));
					for (int i = 0; i < count; i++) {
						ListEntry entry = new ListEntry();
						entry.name = message.getString("uname" + i);
						entry.value = message.getInt("utime" + i);
						// Entries with an empty name or a time of 0 or less are dropped, yet the
						// index still advances: c=3 with one blank name stores two rows.
						if (!entry.name.equals("") && entry.value > 0) {
							GameDataManager.getInstance().addTimeEntry(entry);
						}
					}

					this.dispatchResult(0, "");
					this.dispatchEvent("79:100", 0, "");
				} else {
					this.dispatchResult(0, "读取数据为空！");
					this.dispatchEvent("79:100", 0, "读取数据为空！");
				}
			} else if (type.equals("101")) {
				int count = message.getInt("c");

				if (count > 0) {
					GameDataManager.getInstance().clearCountList();
					GameDataManager.getInstance().setMyCount(message.getInt("my"));
					for (int i = 0; i < count; i++) {
						ListEntry entry = new ListEntry();
						entry.name = message.getString("uname" + i);
						entry.count = message.getInt("ucount" + i);
						// Same filter as the time list, applied to ucount; a count of 0 drops the
						// entry.
						if (!entry.name.equals("") && entry.count > 0) {
							GameDataManager.getInstance().addCountEntry(entry);
						}
					}

					this.dispatchResult(0, "");
					this.dispatchEvent("79:101", 0, "");
				} else {
					this.dispatchResult(0, "读取数据为空！");
					this.dispatchEvent("79:101", 0, "读取数据为空！");
				}
			}
			break;

		default:
			processed = false;
			break;
		}
		return processed;
	}

	@Override
	public final boolean equals(Object observer) {
		return (observer instanceof RoomListProcessor);
	}
}
