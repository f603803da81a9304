/*
 * Holds the online client's state as a process-wide singleton. The constructor registers itself as
 * the instance, records the screen size, makes the ServerClient and loads the saved user. Server
 * messages that no processor takes reach fallbackHandler, which turns them into calls on the
 * current ResponseListener and updates the user's gold and score along the way. A screen installs
 * itself with setListener; with no listener set, replies still update the user but go nowhere
 * else.
 */
package com.app.client;

import android.content.Context;
import android.util.DisplayMetrics;

import com.game.client.ResponseListener;
import com.game.data.GameDataManager;

import java.util.HashMap;

/**
 * The online client: the server link, the signed-in user and the screen that listens. Made on the
 * UI thread, where its replies are handled.
 */
public final class GameClient
{
	private static GameClient instance;
	/** "xo" and the app id, sent as appID. */
	public static String appId = "";
	public static int screenWidth;
	public static int screenHeight;
	public static int payType;
	public static boolean loggedIn;
	/** Takes the notices and replies that no processor takes. */
	public static MessageHandler fallbackHandler;

	public Context context;
	public volatile boolean connected;
	public boolean heartbeatEnabled;
	public boolean updateChecked;
	private final ServerClient serverClient;
	private UserInfo user;
	private ResponseListener listener;

	public GameClient(Context context)
	{
		// DbHelper reads getInstance().getContext(), so the instance and the context below must
		// both be set before any database work.
		instance = this;
		// The application context outlives any single Activity, so holding it here does not keep a
		// finished screen in memory.
		this.context = context.getApplicationContext();
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		this.serverClient = new ServerClient();
		this.user = new UserDao().loadUserInfo();
		// Replaced by every new GameClient, so the fallback always reports to the newest
		// instance's listener.
		fallbackHandler = new MessageHandler() {
			@Override
			public boolean handleMessage(Message2 message)
			{
				return dispatchToListener(message);
			}
		};
	}

	public static GameClient getInstance()
	{
		return instance;
	}

	public final Context getContext()
	{
		return this.context;
	}

	public final ServerClient getServerClient()
	{
		return this.serverClient;
	}

	public final UserInfo getUserInfo()
	{
		return this.user;
	}

	public final void resetUser()
	{
		this.user = new UserInfo();
	}

	public final void saveUser()
	{
		new UserDao().saveUserInfo(this.user);
	}

	/**
	 * The screen in front gets the network errors and the replies that no processor takes.
	 */
	public final void setListener(Context context, ResponseListener listener)
	{
		this.listener = listener;
	}

	/**
	 * 175 notices become showNetworkError (type 3, a lost link, also clears connected); other
	 * replies become onResponse with their fields, keyed by command ("148:free", "148:freeSubmit",
	 * "148:buySubmit" for the lottery's types 2, 0 and 1). 109 and a won draw set gold and points.
	 */
	final boolean dispatchToListener(Message2 message)
	{
		int command = message.getCommand();
		if (command == 175)
		{
			// Type 3 marks a lost link, so the flag is cleared before the screen is told.
			if (message.getInt("type") == 3) this.connected = false;
			if (this.listener != null) this.listener.showNetworkError(message.getString("msg"));
			// A 175 notice ends here and never reaches onResponse.
			return true;
		}
		String key = String.valueOf(command);
		if (command == 109)
		{
			this.user.gold = message.getInt("gold");
			this.user.score = message.getInt("score");
		}
		else if (command == 148)
		{
			int type = message.getInt("type");
			if (type == 2)
			{
				// The server's award is 1-based and GameDataManager takes a 0-based index: award 3
				// is stored as 2.
				GameDataManager.getInstance().setFreeAwardIndex(message.getInt("award") - 1);
				key = "148:free";
			}
			else if (type == 0)
			{
				key = "148:freeSubmit";
			}
			else if (type == 1)
			{
				key = "148:buySubmit";
				// success "0" means the paid draw went through, and only then are the prize index,
				// gold and score taken; a missing field reads as "" and so counts as not won.
				if (message.getString("success").equals("0"))
				{
					GameDataManager.getInstance().setAwardIndex(message.getInt("award") - 1);
					this.user.gold = message.getInt("gold");
					this.user.score = message.getInt("score");
				}
			}
		}
		// The listener gets a copy of the fields, so changes it makes do not reach the message.
		if (this.listener != null) this.listener.onResponse(key, new HashMap(message.values));
		// Always true, so the fallback takes every message it is handed.
		return true;
	}
}
