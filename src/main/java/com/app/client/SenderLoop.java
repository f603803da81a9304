/*
 * Runs MessageSender's work about every 40 ms until running is cleared or the connection drops.
 * Each pass may queue a timeout notice and sends one queued message or a heartbeat. When the
 * connection is async it also reads one message, and then it dispatches the inbox.
 */
package com.app.client;

import com.a.d.net.NetUtil;

final class SenderLoop
  implements Runnable
{
  final MessageSender owner;

  SenderLoop(MessageSender sender)
  {
    this.owner = sender;
  }

  @Override
  public final void run()
  {
    // Starting the clock here keeps a new loop from reporting a timeout at once.
    this.owner.lastReceiveTime = System.currentTimeMillis();
    // Local time of the last outgoing send. "8" goes out only after heartbeatInterval of silence, with
    // a non-empty iv and heartbeatEnabled.
    long lastSendTime = 0L;
    while (this.owner.running)
    {
      if (!this.owner.connection.connected)
      {
        this.owner.connection.inbox.add("175&type=3&msg=连接中断");
        this.owner.running = false;
        this.owner.flushPending();
        break;
      }
      // Both gaps must exceed timeoutMs, so a notice repeats at most once per period; after 65000
      // ms of silence the notice carries time=65.
      if ((System.currentTimeMillis() - this.owner.lastReceiveTime > this.owner.timeoutMs) && (System.currentTimeMillis() - this.owner.lastTimeoutTime > this.owner.timeoutMs))
      {
        this.owner.connection.inbox.add("175&type=6&msg=连接超时&time=" + (System.currentTimeMillis() - this.owner.lastReceiveTime) / 1000L);
        this.owner.lastTimeoutTime = System.currentTimeMillis();
      }
      String message;
      try
      {
        if (!this.owner.pendingMessages.isEmpty())
        {
          message = (String)this.owner.pendingMessages.elementAt(0);
          this.owner.connection.send(message);
          // Removed only after send returns, so a message whose send throws stays first and is
          // retried.
          this.owner.pendingMessages.removeElementAt(0);
          lastSendTime = System.currentTimeMillis();
        }
        else if ((!GameClient.getInstance().getUserInfo().iv.equals("")) && (System.currentTimeMillis() - lastSendTime > this.owner.heartbeatInterval) && (GameClient.getInstance().heartbeatEnabled))
        {
          this.owner.connection.send("8");
          lastSendTime = System.currentTimeMillis();
        }
        if (this.owner.connection.isAsync()) {
          this.owner.connection.inbox.add(this.owner.connection.readMessage());
        }
        this.owner.flushPending();
      }
      catch (Exception e)
      {
    	  e.printStackTrace();
      }
      NetUtil.sleep(40L);
    }
    this.owner.running = false;
  }
}
