/*
 * Reads, saves and clears the locally stored user profile in the myinfo table. Each call opens a
 * database from DbHelper and closes it before returning. Saving is an update-or-insert keyed by
 * uid inside one transaction.
 */
package com.app.client;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public final class UserDao
{
	private DbHelper dbHelper = new DbHelper();
	
	public final UserInfo loadUserInfo()
	{
		SQLiteDatabase sqliteDatabase = this.dbHelper.getReadableDatabase();
		// Only the first row is read; with no rows the returned UserInfo keeps its field defaults,
		// such as userId 0.
		Cursor cursor = sqliteDatabase.rawQuery("select uid,uname,sex,headidx,upwd,uiv,gold from myinfo",null);
		UserInfo userInfo = new UserInfo();
		if(cursor.moveToNext())
		{
			userInfo.userId = cursor.getInt(0);
			userInfo.userName  = cursor.getString(1);
			userInfo.sex  = cursor.getInt(2);
			userInfo.headIndex = cursor.getInt(3);
			userInfo.password = cursor.getString(4);
			userInfo.iv = cursor.getString(5);
			userInfo.gold = cursor.getInt(6);
		}
		cursor.close();
		sqliteDatabase.close();
		return userInfo;
	}

	public final boolean saveUserInfo(UserInfo newUserInfo)
	{
		boolean saveSuccess = true;
		SQLiteDatabase sqliteDatabase = dbHelper.getWritableDatabase();
		sqliteDatabase.beginTransaction();
		int userId = newUserInfo.userId;
		try {
			String foundUid= null;
			// Numbers are bound as text; any matching row sets foundUid from its first column.
			Cursor cursor = sqliteDatabase.rawQuery("select * from myinfo where uid=?", new String[]{userId+""});
			while(cursor.moveToNext())
			{
				foundUid = cursor.getString(0);
			}
			cursor.close();
			//不存在用户，则insert
			if (foundUid!=null) {
				sqliteDatabase.execSQL("update myinfo set uid=?,uname=?,sex=?,headidx=?,upwd=?,uiv=?,gold=? where uid=?",
					new String[]{newUserInfo.userId+"",newUserInfo.userName,newUserInfo.sex+"",newUserInfo.headIndex+"",newUserInfo.password,
								newUserInfo.iv,newUserInfo.gold+"",newUserInfo.userId+""});
			}
			else {
				sqliteDatabase.execSQL("insert into myinfo (uid,uname,sex,headidx,upwd,uiv,gold) values(?,?,?,?,?,?,?)",
						new String[]{newUserInfo.userId+"",newUserInfo.userName,newUserInfo.sex+"",newUserInfo.headIndex+"",newUserInfo.password,
									newUserInfo.iv,newUserInfo.gold+""});
			}
			
			// Reached only when the lookup and the write both succeed; without it endTransaction
			// rolls the changes back.
			sqliteDatabase.setTransactionSuccessful();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// Failures inside the try roll back and are reported as false rather than thrown.
			saveSuccess = false;
		}
		sqliteDatabase.endTransaction();
		sqliteDatabase.close();
		return saveSuccess;
	}

	public final void clearUserInfo()
	{
		SQLiteDatabase sqliteDatabase = dbHelper.getWritableDatabase();
		// Removes every row, not just one user.
		sqliteDatabase.execSQL("delete from myinfo");
		sqliteDatabase.close();
	}
}
