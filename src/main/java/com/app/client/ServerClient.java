/*
 * Connects to the game server and routes messages both ways through one ConnectionState. connect()
 * drops the old link, starts a ConnectTask and polls until it reports. The send methods queue text
 * on the shared MessageSender when connected and otherwise hand it to a SendTask on a new thread.
 * Incoming text reaches dispatchMessage from the sender thread and is posted to a Handler, whose
 * MessageHandler2 tries messageProcessor and then the processors list.
 */
package com.app.client;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.a.d.net.NetUtil;

import java.util.ArrayList;
import java.util.Iterator;

public final class ServerClient
{
  private ConnectionState connState = new ConnectionState();
  /**
   * Host and port can be overridden by system properties; the port is kept as text and parsed in
   * connect().
   */
  public String serverIp = System.getProperty("game.server.host", "203.0.113.10");
  public String serverPort = System.getProperty("game.server.port", "29999");
  public String protocolVersion="85";
  
  public MessageHandler messageProcessor;
  ArrayList processors = new ArrayList();
  /**
   * Built without a Looper argument, so it binds to the Looper of the thread constructing this
   * object and messages are handled there.
   */
  Handler handler = new MessageHandler2(this);

  /**
   * Removes each entry equal to the given handler and then appends it, so it appears once and last
   * in lookup order.
   */
  private void replaceProcessor(MessageHandler messageProcessor)
  {
	  ArrayList deleteList = new ArrayList();
	  Iterator iterator = this.processors.iterator();
	  while(iterator.hasNext()){
		  MessageHandler processor = (MessageHandler)iterator.next();
		  if (processor.equals(messageProcessor)){
			  deleteList.add(processor);
			  Log.v("addThisMessageProcessor", "remove:" + processor);
		  }
	  }
	  this.processors.removeAll(deleteList);
	  this.processors.add(messageProcessor);
  }
  
  boolean isConnectedTo(String destIp)
  {
    boolean connStatus = false;
    try
    {
      // True only for an existing connection to that host that still reports itself connected; any
      // exception gives false.
      if ((connState != null) && (connState.connection != null) && (connState.connection.serverIp.equals(destIp))){
    	  connStatus = connState.connection.isConnected();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return connStatus;
  }
  
  final void enqueueMessage(String myMessage)
  {
	  try{
		  ConnectionState connectionState = connState;
		  if (connectionState.sender == null)
		      connectionState.sender = new MessageSender(connectionState.connection);
		  if (!connectionState.sender.running)
		      connectionState.sender.start();
		  connectionState.sender.pendingMessages.add(myMessage);
	  }catch (Exception e) {
		  e.printStackTrace();
	  }
  }  
  public final void addProcessor(MessageHandler processor)
  {
	  replaceProcessor(processor);
  }
  
  public final void sendMessage(String myMessage)
  {
    if (!isConnectedTo(serverIp)){
      SendTask sendTask = new SendTask(this);
      sendTask.message = myMessage;
      new Thread(sendTask).start();
	}else{
	  enqueueMessage(myMessage);
	}
  }
  public final void sendMessageWith(String myMessage, MessageHandler messageProcessor)
  {
	// A null handler keeps the previous messageProcessor.
	if (messageProcessor != null) this.messageProcessor = messageProcessor;
	if (!isConnectedTo(serverIp)){
	  SendTask sendTask = new SendTask(this);
	  sendTask.message = myMessage;
	  new Thread(sendTask).start();
	}else{
	  enqueueMessage(myMessage);
	}
  }
  
  public final void disconnect(boolean isSystem)
  {
    try
    {
      ConnectionState connectionState = connState;
      Log.v("connServer", "stopConn");
      if (connectionState.connection != null) connectionState.connection.close();
      if (connectionState.sender != null) connectionState.sender.running = false;
      connectionState.sender = null;
      // Only a system disconnect clears the processors list; messageProcessor is kept either way.
      if (isSystem == true){
    	  Log.v("conn", "clearMessageProcessor");
    	  processors.clear();
      }
    }catch (Exception e){
      e.printStackTrace();      
    }
  }
  
  public final boolean connect()
  {
    boolean connSuccess = false;
    disconnect(false);//连接前先断开
    int destPort = NetUtil.parseIntOr(serverPort);
    try
    {
    	ConnectionState connectionState = connState;
    	int connType = 2;// 2==>SocketConn
    	String destIp = serverIp;
    	// A new connection is opened when none exists, when it is down, or when its host, port or
    	// type differ.
    	if ((connectionState.connection == null) || (
    			(!connectionState.connection.connected ||	!connectionState.connection.serverIp.equals(destIp) || (connectionState.connection.serverPort != destPort) || (connectionState.connection.connType != connType))))
    	{
    		if ((connectionState.connection != null) && (connectionState.connection.connected)){
    			connectionState.connection.close();
    		}
    		connectionState.connection = null;
    		connectionState.sender = null;
    		connectionState.connectResult = -1;
    		new Thread(new ConnectTask(connectionState,connType,destIp,destPort)).start();
    		// Polls up to 80 times at 500 ms, about 40 s in total; if ConnectTask has not reported
    		// by then, the result stays false.
    		for (int i = 0; i < 80; i++)
    		{
    			if (connectionState.connectResult >= 0){
    				connSuccess = connectionState.connectResult == 1;
					break;
				}
    			NetUtil.sleep(500L);
    		}
    	}else{
    		connSuccess = true;
    	}
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    if (connSuccess){
    	Log.v("conn", "connResult ok");
    }else{
    	Log.v("conn", "connResult Nok");
    }
    return connSuccess;
  }
  
  public final void sendWithProcessor(String myMessage, MessageHandler messageHandler)
  {
	replaceProcessor(messageHandler);
    if (!isConnectedTo(serverIp)){
      SendTask sendTask = new SendTask(this);
      sendTask.message = myMessage;
      new Thread(sendTask).start();
    }else{
      enqueueMessage(myMessage);
    }
  }

  public final boolean dispatchMessage(String myMessage)
  {
	boolean sign = true;
    // A "9&" message turns heartbeats on and queues an "8" reply at once.
    if (myMessage.startsWith("9&")){
      GameClient.getInstance().heartbeatEnabled = true;
      enqueueMessage("8");
    }
    //分发消息
    Message message = new Message();
    message.getData().putString("msg", myMessage);
    handler.sendMessage(message);
    
    // Returns false for messages beginning 4&, 2&, 108&, 16& or 109& and true otherwise; every
    // message is posted to the handler either way.
    if ((myMessage.startsWith("4&")) || (myMessage.startsWith("2&"))){
      sign = false;
    }else if  ((myMessage.startsWith("108&")) || (myMessage.startsWith("16&")) || (myMessage.startsWith("109&"))){
    	sign = false;
    }
    return sign;
  }
}
