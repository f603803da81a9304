/*
 * Shared constants for online rooms and props: the seat count, the two room modes and the four
 * prop ids.
 */
package com.app.client;

public final class GameConstants
{
	/** Seats in a room. */
	public static final int MAX_PLAYERS = 8;
	/** Room modes, sent as matchmodel and echoed by the server. */
	public static final String MATCH_MODEL_SOLO = "0";
	public static final String MATCH_MODEL_TEAM = "1";
	/** Prop ids carried as daoju in 402: boost, missile, double missile, mine. */
	public static final String PROP_TYPE_DEFAULT = "4101";
	public static final String PROP_TYPE_LEVEL = "4102";
	public static final String PROP_TYPE_STAGE = "4103";
	public static final String PROP_TYPE_FLOAT = "4104";
}
