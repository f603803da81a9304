/*
 * Queues outgoing text for a SenderLoop thread launched by start(), and turns raw inbox text into
 * single messages for ServerClient.dispatchMessage. The timing fields are shared with that loop,
 * which reads them to decide on heartbeats and timeout notices.
 */
package com.app.client;

import java.util.Vector;

public final class MessageSender {
	private final long defaultHeartbeatInterval = 3000L;
	private Thread worker;
	Connection connection;
	private Runnable task = new SenderLoop(this);
	long lastReceiveTime = 0L;
	long heartbeatInterval = 3000L;
	long lastTimeoutTime = 0L;
	public boolean running;
	/**
	 * Silence longer than this many milliseconds makes SenderLoop queue a timeout notice.
	 */
	long timeoutMs = 60000;
	public Vector pendingMessages = new Vector();
	public Vector dispatchQueue = new Vector();

	public MessageSender(Connection connection)
	{
		this.connection = connection;
		this.heartbeatInterval = defaultHeartbeatInterval;
	}

	/**
	 * Splits each inbox entry on "|" and dispatches the parts in order, e.g. "4&a=1|9&b=2" gives
	 * "4&a=1" then "9&b=2"; null or empty entries, such as a null from readMessage, are skipped.
	 */
	public final void flushPending()
	{
		boolean received = false;
		for(int i = 0; i<connection.inbox.size(); i++){
			String reply = (String)connection.inbox.elementAt(i);
			if ((reply != null) && (reply.length() != 0))
			{
				int splitterLen = "|".length();
				int splitterPos = 0;
				int prevPos = 0;
				while (splitterPos < reply.length())
				{
					splitterPos = reply.indexOf("|", prevPos);
					if (splitterPos == -1)
					{
						String remaining = reply.substring(prevPos);
						if (remaining.length() > 0) {
							this.dispatchQueue.addElement(remaining);
						}
						break;
					}
					if (splitterPos > 0)
					{
						String segment = reply.substring(prevPos, splitterPos);
						if (segment.length() > 0) {
							this.dispatchQueue.addElement(segment);
						}
					}
					prevPos = splitterPos + splitterLen;
				}
			}
			
			while(this.dispatchQueue.size() > 0)
			{
				String msg = (String)this.dispatchQueue.elementAt(0);
				// Timeout notices do not refresh lastReceiveTime, so they cannot hold off the next
				// timeout.
				if (!msg.startsWith("175&type=6")) { received = true; }
				if (GameClient.getInstance() != null)
					GameClient.getInstance().getServerClient().dispatchMessage(msg);
				 this.dispatchQueue.remove(msg);
			}
		}
		// Set once per call, after every entry has been dispatched.
		if (received) { lastReceiveTime = System.currentTimeMillis(); }
		connection.inbox.clear();
	}

	public final void start()
	{
		// Calling again while the loop runs starts no second thread.
		if ((this.worker == null) || (!this.running))
		{
			this.running = true;
			this.worker = new Thread(this.task);
			this.worker.start();
		}
	}
}
