/*
 * Bare pairing of a used prop's id with the seat that used it.
 */
package com.game.data;

/**
 * A prop that a player used in the race (402): the prop id and the user's seat.
 */
public class PlayerPropEffectInfo
{
	public String type;
	public int seat;
}
