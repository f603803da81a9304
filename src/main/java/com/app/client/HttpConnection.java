/*
 * A transport stub: connect always fails and every exchange returns null, so Connection.send never
 * adds anything to inbox.
 */
package com.app.client;

/**
 * The HTTP transport. ConnectTask always picks the socket (type 2), so this one never links.
 */
final class HttpConnection extends Connection
{
	@Override
	public final boolean connect()
	{
		return false;
	}

	@Override
	public final void close()
	{
		this.connected = false;
	}

	@Override
	final String sendAndReceive(String message)
	{
		return null;
	}

	@Override
	final String readMessage()
	{
		return null;
	}
}
