/*
 * Callbacks for a race start and for a return to car select.
 */
package com.game.net;

/**
 * The room's start of a race and its way back out.
 */
public interface GameStartListener
{
	boolean onGameStart(boolean ok, String msg);

	void returnToCarSelect(boolean ok, String msg);
}
