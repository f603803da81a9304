/*
 * Bare shop prop record whose fields callers fill and read directly; count changes as props are
 * bought.
 */
package com.game.data;

/**
 * A prop of the online shop, with the user's count of it.
 */
public final class PropItem
{
	public String id;
	public String name;
	public String time;
	public String memo;
	/** Props in one pack. */
	public int buyCount;
	/** Money of one prop. */
	public int money;
	public int price;
	public int count;
	public int useMoney;
}
