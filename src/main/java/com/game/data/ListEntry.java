/*
 * Bare ranking row whose public fields callers fill and read directly.
 */
package com.game.data;

/**
 * A ranking row: a score or a time (value), or a count of wins.
 */
public final class ListEntry
{
	public String id;
	public String name;
	public int value;
	public int count;
}
