package com.app.client;

import java.util.Vector;

public final class MessageSender {
	private final long initialDelay = 3000L;
	private Thread worker;
	Connection connection;
	private Runnable task = new SenderLoop(this);
	long lastSendTime = 0L;
	long uiTimeMillis = 3000L;
	long lastTimeoutTime = 0L;
	public boolean running;
	long timeoutMs = 60000;
	public Vector pendingMessages = new Vector();
	public Vector sendQueue = new Vector();

	public MessageSender(Connection connection)
	{
		this.connection = connection;
		this.uiTimeMillis = initialDelay;
	}

	/**
	 * Splits each inbox entry on "|" and dispatches the pieces in order. Empty pieces are dropped,
	 * so "a||b|" yields "a" and "b". The inbox is cleared afterwards.
	 */
	public final void flushPending()
	{
		boolean needSend = false;
		for(int i = 0; i<connection.inbox.size(); i++){
			String string = (String)connection.inbox.elementAt(i);
			Vector queue = sendQueue;
			if ((string != null) && (string.length() != 0))
			{
				int splitterLen = "|".length();
				int splitterPos = 0;
				int prevPos = 0;
				while (splitterPos < string.length())
				{
					splitterPos = string.indexOf("|", prevPos);
					if (splitterPos == -1)
					{
						String remaining = string.substring(prevPos);
						if (remaining.length() > 0) {
							queue.addElement(remaining);
						}
						break;
					}
					if (splitterPos > 0)
					{
						String segment = string.substring(prevPos, splitterPos);
						if (segment.length() > 0) {
							queue.addElement(segment);
						}
					}
					prevPos = splitterPos + splitterLen;
				}
			}
			
			while(this.sendQueue.size() > 0)
			{
				String msg = (String)this.sendQueue.elementAt(0);
				// Timeout notices do not refresh lastSendTime, so they cannot hold off the next
				// timeout.
				if (!msg.startsWith("175&type=6")) { needSend = true; }
				if (GameClient.getInstance() != null)
					GameClient.getInstance().getServerClient().dispatchMessage(msg);
				 this.sendQueue.remove(msg);
			}
		}
		if (needSend) { lastSendTime = System.currentTimeMillis(); }
		connection.inbox.clear();
	}

	public final void start()
	{
		// A stopped sender gets a new thread; a running one is left alone.
		if ((this.worker == null) || (!this.running))
		{
			this.running = true;
			this.worker = new Thread(this.task);
			this.worker.start();
		}
	}
}
