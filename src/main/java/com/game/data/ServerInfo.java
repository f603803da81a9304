/*
 * Bare server-list entry whose public fields callers fill directly; count is kept as text.
 */
package com.game.data;

/**
 * A game server listed in the login reply.
 */
public final class ServerInfo
{
	public int id;
	public int img;
	public int limit;
	public String name;
	public String serverIp;
	public String p1;
	public String p2;
	public String bishaiFlag;
	public String count;
}
