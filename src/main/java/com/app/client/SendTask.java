/*
 * Runs a send away from the caller's thread after making sure there is a link to the owner's
 * server.
 */
package com.app.client;

/**
 * Sends a message when there is no live connection: connects first (blocking), then queues it.
 * Tasks run one at a time, so a second task finds the link the first one made.
 */
final class SendTask implements Runnable
{
	final ServerClient owner;
	String message;

	SendTask(ServerClient serverClient)
	{
		this.owner = serverClient;
	}

	@Override
	public final void run()
	{
		boolean linked;
		// Holding the owner's lock makes the check and the connect a single step, so two tasks
		// cannot both open a link.
		synchronized (this.owner)
		{
			linked = this.owner.isConnectedTo(this.owner.serverIp) || this.owner.connect();
		}
		if (linked)
		{
			GameClient.getInstance().connected = true;
			this.owner.enqueueMessage(this.message);
		}
		else
		{
			// The message is dropped, and the failure goes out as a type 3 175 notice, which
			// GameClient's fallback turns into a network error and a cleared connected flag.
			this.owner.dispatchMessage("175&type=3&msg=连接服务器失败");
		}
	}
}
