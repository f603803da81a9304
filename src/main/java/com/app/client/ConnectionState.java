/*
 * Holds one connection, its sender and the pending connect result.
 */
package com.app.client;

public final class ConnectionState
{
  public Connection connection;
  MessageSender sender;
  /**
   * Stays -1 until ConnectTask finishes; volatile so the polling thread in ServerClient.connect
   * sees the write.
   */
  volatile int connectResult = -1;//0/1
}
