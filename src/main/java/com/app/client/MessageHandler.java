/*
 * The callback through which a server message is offered to a processor.
 */
package com.app.client;

/**
 * A processor of server messages; true means the message was taken and goes no further.
 */
public interface MessageHandler
{
	boolean handleMessage(Message2 message);
}
