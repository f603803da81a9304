/*
 * Mutable per-player record for a room whose fields are set directly from server figures; name
 * starts empty rather than null, so it can be read before any data arrives.
 */
package com.game.data;

/**
 * A player in the room: who sits where, and the race figures the server sends.
 */
public final class PlayerInfo
{
	public int id;
	public String name = "";
	public int sex;
	public int headImage;
	public int start;
	public float speed;
	public int seat;
	public int moto;
	public int totalScore;
	/** "d": the score. */
	public int score;
	/** "l": the distance covered. */
	public float distance;
	/** "p": the place. */
	public int rank;
	public long lastUpdate;
	public int winScore;
	public int winMoney;
	public int times;
}
