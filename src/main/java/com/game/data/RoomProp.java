/*
 * Track prop whose type can only be set from this package and is read through getType.
 */
package com.game.data;

/**
 * A prop that the room puts on the track.
 */
public final class RoomProp
{
	String type;

	public final String getType()
	{
		return this.type;
	}
}
