/*
 * Opens the app's SQLite database through SQLiteOpenHelper and builds the search history table on
 * first creation.
 */
package com.android.motherlovestreet.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseHelper extends SQLiteOpenHelper
{

	public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version)
	{
		// 必须通过super调用父类的构造函数
		super(context, name, factory, version);
		Log.i("test", "-------new DBHelper()-------");
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		Log.i("test", "-------DBHelper onCreate()-------");

		// Each row holds an auto-incremented id and one keyword; "if not exists" leaves an
		// existing table alone.
		db.execSQL("create table if not exists "+"historySearch"+"(searchId INTEGER PRIMARY KEY AUTOINCREMENT, keyword VARCHAR)");

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		// Upgrades only log, so a version change leaves the existing table and its data as they
		// are.
		Log.i("test", "-------DBHelper onUpgrade()-------");
	}
}
