/*
 * Routes each incoming server message on the handler's thread: the text is read from the "msg"
 * bundle entry and offered first to the owner's messageProcessor, then to the registered
 * processors in list order until one accepts it, and finally to GameClient.fallbackHandler when
 * none did.
 */
package com.app.client;

import android.os.Handler;
import android.os.Message;

import java.util.Iterator;

final class MessageHandler2 extends Handler
{
  final ServerClient owner;

  MessageHandler2(ServerClient serverClient)
  {
    this.owner = serverClient;
  }

  @Override
  public final void handleMessage(Message message)
  {
	String msgString = message.getData().getString("msg");
    if (msgString != null){//优先交给sendMessageWith设置的MessageHandler处理
      if ((this.owner.messageProcessor == null) || (!this.owner.messageProcessor.handleMessage(new Message2(msgString)))){
    	  boolean handled = false;
    	  Iterator iterator = this.owner.processors.iterator();
    	  while (iterator.hasNext())//遍历所有的MessageHandler若能处理此信息
          {
        	  MessageHandler messageHandler = (MessageHandler)iterator.next();
        	  // A fresh Message2 is built for each handler tried, so handlers do not share one
        	  // wrapper instance.
        	  if (messageHandler.handleMessage(new Message2(msgString))){
        		  handled = true;
        		  break;
    		  }
          }
    	  if((!handled) && (GameClient.fallbackHandler != null))
              GameClient.fallbackHandler.handleMessage(new Message2(msgString));
      }
    }
  }
}
