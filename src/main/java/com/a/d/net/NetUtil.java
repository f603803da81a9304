/*
 * Static helpers for the network client: number parsing that falls back to a default instead of
 * throwing, a split on one separator that keeps empty fields, and reads of SIM, device and package
 * details that turn a missing value or a failure into "" or 0.
 */
package com.a.d.net;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Vector;

public final class NetUtil
{
	/**
	 * An interrupt ends the wait early, and the exception is printed rather than passed to the
	 * caller.
	 */
	public static void sleep(long millis)
	{
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 0 for null or text that is not a whole number.
	 */
	public static int parseIntOr(String text)
	{
		try {
			// trim() lets " 12 " parse as 12, and a null text throws here, so the catch turns it
			// into 0 as well.
			return Integer.parseInt(text.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	public static float parseFloatOr(String text, float dflt)
	{
		try {
			// Works like parseIntOr but returns the caller's default, so parseFloatOr("x", 1.5F)
			// gives 1.5.
			return Float.parseFloat(text.trim());
		} catch (Exception e) {
			return dflt;
		}
	}

	/**
	 * Splits on every separator and keeps empty fields, so "a,,b," gives "a", "", "b", "";
	 * null or "" gives an empty Vector.
	 */
	public static Vector<String> split(String text, char separator)
	{
		Vector<String> parts = new Vector<String>();
		if (text == null || text.length() == 0) return parts;
		int start = 0;
		int pos;
		// Each pass takes the text up to the next separator: for "a,b" the loop adds "a" and sets
		// start to 2, and the add after the loop takes "b".
		while ((pos = text.indexOf(separator, start)) >= 0) {
			parts.add(text.substring(start, pos));
			start = pos + 1;
		}
		// The tail is always added, and it is "" when the text ends in a separator.
		parts.add(text.substring(start));
		return parts;
	}

	private static TelephonyManager telephony(Context context)
	{
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/**
	 * The SIM's subscriber id, "" when there is none or it may not be read.
	 */
	public static String getImsi(Context context)
	{
		try {
			String imsi = telephony(context).getSubscriberId();
			return imsi == null ? "" : imsi;
		} catch (Exception e) {
			return "";
		}
	}

	public static String getImei(Context context)
	{
		try {
			String imei = telephony(context).getDeviceId();
			return imei == null ? "" : imei;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * The SIM operator's MCC+MNC, e.g. "46000", or "".
	 */
	public static String getOperatorType(Context context)
	{
		String operator = telephony(context).getSimOperator();
		return operator == null ? "" : operator;
	}

	public static int getVersionCode(Context context, String packageName)
	{
		try {
			// Flags 0 ask for the plain package info, and an unknown package throws, which is
			// reported as 0.
			return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
		} catch (Exception e) {
			return 0;
		}
	}

	public static String getVersionName(Context context, String packageName)
	{
		try {
			return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}
}
