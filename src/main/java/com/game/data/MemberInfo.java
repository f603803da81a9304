/*
 * Bare money-ranking row whose public fields callers set and read directly.
 */
package com.game.data;

/**
 * A row of the money ranking.
 */
public final class MemberInfo
{
	public int id;
	public String name;
	public int amount;
	public String tag;
}
