/*
 * Carries Connection traffic over a TCP socket, framing each message with writeUTF and readUTF.
 * connect() opens the socket and streams, and sendAndReceive() adds the user's id and iv before
 * writing. readMessage() reads only when bytes are waiting, and close() releases everything and
 * clears the connected flag that the other methods report.
 */
package com.app.client;

import android.util.Log;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;

public final class SocketConnection extends Connection
{
	private Socket socket;
	DataOutputStream output = null;
	DataInputStream input = null;
	/**
	 * Milliseconds: 20 s to connect, doubled to 40 s for reads.
	 */
	int timeout = 20000;

	public SocketConnection()
	{
		this.async = true;
		setAsync(true);
	}

	@Override
	public final boolean isConnected()
	{
		if ((this.socket != null) && (!this.socket.isConnected())) {this.connected = false;}
		return this.connected;
	}

	@Override
	final String sendAndReceive(String srcMessage)
	{
		String message = null;
		String response = null;
		
		if ((this.socket != null) && (!this.socket.isConnected())){
			this.connected = false;
		}
		try{
			if ((srcMessage != null) && (!srcMessage.equals(""))){
				// Credentials go before the "&url=" part: in async mode "5&a=1&url=x" becomes
				// "5&a=1&uid=U&uiv=V&asy=1&url=x".
				if (srcMessage.indexOf("&url=") >= 0){
					message = srcMessage.substring(0, srcMessage.indexOf("&url="));
					message += "&uid=" + GameClient.getInstance().getUserInfo().userId + "&uiv=" + GameClient.getInstance().getUserInfo().iv;
					if (this.isAsync()) message += "&asy=1";
					message += srcMessage.substring(srcMessage.indexOf("&url="), srcMessage.length());
				}else if ((srcMessage.indexOf("122&") == 0) || (srcMessage.indexOf("120&") == 0)){
					if (this.isAsync()) srcMessage += "&asy=1";
					message = srcMessage;
				}else{
					message =srcMessage+ "&uid=" + GameClient.getInstance().getUserInfo().userId+ "&uiv=" + GameClient.getInstance().getUserInfo().iv;
					if (this.isAsync()) message += "&asy=1";
				}
				// writeUTF uses a 2-byte length prefix, so text over 65535 encoded bytes throws
				// and ends in close().
				output.writeUTF(message);
				output.flush();
				if (!this.isAsync()) response = input.readUTF();
				else{
					if (this.input.available() > 0){
						response = input.readUTF();
					}else{
						response = "";
					}
				}
			}else{
				if (this.isAsync()){
					if (this.input.available() > 0)
						response = input.readUTF();
					else{
						response = "";
					}
				}
			}
		}catch (EOFException e){
			e.printStackTrace();
	        close();
	        this.connected = false;
		}catch (SocketTimeoutException e){
			e.printStackTrace();
			response = "";
		}catch(Exception e){
			Log.v("Connection", "error.exception" + e);
			e.printStackTrace();
	        close();
		}
		return response;
	}

	@Override
	final String readMessage()
	{
		String message=null;
		try{
			if (this.input != null){
				// Gives null when nothing is waiting; once bytes arrive, readUTF may still block
				// up to the read timeout for the rest of the frame.
				if (this.input.available() > 0)
					message = this.input.readUTF();
			}
		}catch (Exception e){
			e.printStackTrace();
			close();
		}
		return message;
	}

	@Override
	public final void close()
	{
		// Cleared first so the link reads as down even if a close step fails.
		this.connected = false;
		try{
			if (this.socket != null){
				this.socket.shutdownInput();
				this.socket.shutdownOutput();
				this.socket.close();
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		this.socket = null;
		try{
			if (output != null){
				this.output.close();
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		this.output = null;
		try{
			if (this.input != null){
				this.input.close();
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		this.input = null;
	}
	
	@Override
	public final boolean connect()
	{
		// Set optimistically and reset to false if any step below throws.
		this.connected = true;
		try{
			this.socket = new Socket();
			InetSocketAddress socketAddr = new InetSocketAddress(serverIp,serverPort);
			socket.connect(socketAddr, timeout);
			socket.setSoTimeout(timeout * 2);
			socket.setReceiveBufferSize(16384);
			socket.setSendBufferSize(16384);
			socket.setKeepAlive(true);
			this.input = new DataInputStream(socket.getInputStream());
			this.output = new DataOutputStream(socket.getOutputStream());
		}catch (Exception e){
			e.printStackTrace();
			connected = false;
		}
		return this.connected;
	}
}
