package com.jalvaza.launcher3d.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AppSearchDbHelper extends SQLiteOpenHelper
{
	public AppSearchDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version)
	{
		super(context, name, factory, version);
	}

	/**
	 * the database is created with five category tables: gongju apps, system
	 * apps, youxi apps, qita apps and yingyin apps, and the table for the apps
	 * launched from the search
	 */
	@Override
	public void onCreate(SQLiteDatabase db)
	{
		db.execSQL("CREATE TABLE IF NOT EXISTS table_gongju_apps (name varchar(30),packagename varchar(30))");
		db.execSQL("CREATE TABLE IF NOT EXISTS table_system_apps (name varchar(30),packagename varchar(30))");
		db.execSQL("CREATE TABLE IF NOT EXISTS table_youxi_apps (name varchar(30),packagename varchar(30))");
		db.execSQL("CREATE TABLE IF NOT EXISTS table_qita_apps (name varchar(30),packagename varchar(30))");
		db.execSQL("CREATE TABLE IF NOT EXISTS table_yingyin_apps (name varchar(30),packagename varchar(30))");
		// This is the only table read and written by the search screen; the varchar lengths are
		// not enforced by SQLite.
		db.execSQL("CREATE TABLE IF NOT EXISTS table_apps (name varchar(20),packagename varchar(30))");
	}

	/**
	 * The helpers are built with version 1 only, so this is never reached, and a version bump
	 * would leave the schema unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
	}
}
