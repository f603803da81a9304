/*
 * Update offer built in one constructor call; MIN_VERSION is a mutable static that callers compare
 * with canUpdate.
 */
package com.game.data;

/**
 * A newer client offered at login.
 */
public final class UpdateInfo
{
	/** The lowest canupdate value that offers an update. */
	public static int MIN_VERSION = 1;
	public int canUpdate;
	public String url;
	public String memo;

	public UpdateInfo(int canUpdate, String url, String memo)
	{
		this.canUpdate = canUpdate;
		this.url = url;
		this.memo = memo;
	}
}
