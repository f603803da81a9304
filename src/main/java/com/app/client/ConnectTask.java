/*
 * Opens a connection off the calling thread: run() builds a connection object, copies the target
 * address into it, calls connect() and reports 1 or 0 through the shared ConnectionState, which
 * ServerClient.connect polls while it waits.
 */
package com.app.client;

final class ConnectTask implements Runnable {
	private final int connType;
	private final String serverIp;
	private final int serverPort;
	final ConnectionState state;

	ConnectTask(ConnectionState conn,int type, String ip, int port)
	{
		this.state = conn;
		this.connType = 2;
		this.serverIp = ip;
		this.serverPort = port;
	}
	
	@Override
	public final void run()
	{
		if (connType == 2){
			this.state.connection = new SocketConnection();
		}else{
			this.state.connection = new HttpConnection();
		}
		this.state.connection.connType = this.connType;
		this.state.connection.serverIp = this.serverIp;
		this.state.connection.serverPort = this.serverPort;
		if (this.state.connection.connect()){
			this.state.connectResult = 1;
		}else{
			this.state.connectResult = 0;
		}
	}
}
