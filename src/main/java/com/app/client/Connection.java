/*
 * Base of the client's transports. Subclasses supply connect, close and the raw exchange, and send
 * keeps every non-empty reply in inbox for later delivery; Vector's methods are synchronized, so
 * adds and reads may come from different threads.
 */
package com.app.client;

import java.util.Vector;

/**
 * One link to the game server. Replies that a send brings back go to inbox; SenderLoop hands
 * them on through MessageSender.flushPending.
 */
public abstract class Connection
{
	int connType;
	String serverIp;
	int serverPort;
	/**
	 * volatile, so a link made on one thread is seen by threads that call isConnected.
	 */
	volatile boolean connected;
	boolean async;
	Vector<String> inbox = new Vector<String>();

	public abstract boolean connect();

	public abstract void close();

	public boolean isConnected()
	{
		return this.connected;
	}

	public final void setAsync(boolean async)
	{
		this.async = async;
	}

	public final boolean isAsync()
	{
		return this.async;
	}

	abstract String sendAndReceive(String message);

	abstract String readMessage();

	final void send(String message)
	{
		String reply = sendAndReceive(message);
		// A null or empty reply means nothing came back and is dropped, so inbox only ever holds
		// text to handle.
		if ((reply != null) && (reply.length() > 0)) this.inbox.add(reply);
	}
}
