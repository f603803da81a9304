/*
 * Opens gameclient.db at schema version 1 with the context that GameClient holds, so a GameClient
 * must exist before any DbHelper is made.
 */
package com.app.client;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The client's database: table myinfo holds the saved user (UserDao).
 */
final class DbHelper extends SQLiteOpenHelper
{
	DbHelper()
	{
		super(GameClient.getInstance().getContext(), "gameclient.db", null, 1);
	}

	@Override
	public final void onCreate(SQLiteDatabase db)
	{
		// Runs only when the database does not exist yet; the seven columns are the saved user's
		// fields.
		db.execSQL("create table myinfo (uid INTEGER, uname TEXT, sex INTEGER, headidx INTEGER, upwd TEXT, uiv TEXT, gold INTEGER)");
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
	}
}
