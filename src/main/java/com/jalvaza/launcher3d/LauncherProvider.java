/*
 * Serves a SQLite database of eight tables through a content provider. The first path segment of
 * the uri picks the table, and an optional second segment names a row id, which Selection merges
 * into the caller's where clause. Query cursors watch their uri for changes, while insert, update
 * and delete broadcast a change only when asked to. One static DatabaseHelper is shared with
 * IdGenerator through getHelper and is replaced in onCreate. IdGenerator reads the largest stored
 * _id of favorites and appinfo once and then counts up in memory.
 */
package com.jalvaza.launcher3d;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import java.util.Arrays;
import java.util.List;

/**
 * The launcher's settings database, served as content://com.show.launcher2.settings/TABLE[/ID].
 * A change is broadcast only when the uri carries notify=true.
 */
public class LauncherProvider extends ContentProvider {

	public static final String AUTHORITY = "com.show.launcher2.settings";
	private static final String DATABASE_NAME = "launcher.db";
	private static final int DATABASE_VERSION = 1;

	/**
	 * table accepts only these names as the first path segment, so a new table must be added both
	 * here and in DatabaseHelper.onCreate.
	 */
	private static final List<String> TABLES = Arrays.asList("favorites", "allapps", "appinfo",
			"recents", "disk_favorites", "download_info", "ad_info", "screen_zero");

	/**
	 * Static so that IdGenerator can open the same database without a provider instance.
	 */
	private static DatabaseHelper helper;

	static synchronized DatabaseHelper getHelper(Context context) {
		if (helper == null) {
			// Built from the application context, so the helper does not keep the caller's context
			// alive.
			helper = new DatabaseHelper(context.getApplicationContext());
		}
		return helper;
	}

	/** Opens its application's database (a test host makes a new application, with new files, for each test). */
	@Override
	public boolean onCreate() {
		synchronized (LauncherProvider.class) {
			// Replaces any helper that getHelper created earlier, whether or not one exists.
			helper = new DatabaseHelper(getContext().getApplicationContext());
		}
		return true;
	}

	@Override
	public String getType(Uri uri) {
		String table = table(uri);
		// For example, .../favorites gives vnd.android.cursor.dir/favorites and .../favorites/5
		// gives vnd.android.cursor.item/favorites.
		return uri.getPathSegments().size() == 1 ? "vnd.android.cursor.dir/" + table
				: "vnd.android.cursor.item/" + table;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		qb.setTables(table(uri));
		Selection s = new Selection(uri, selection, selectionArgs);
		Cursor c = qb.query(helper.getReadableDatabase(), projection, s.where, s.args, null, null,
				sortOrder);
		// Observers of the cursor are told when notifyChange is sent for this uri.
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long rowId = helper.getWritableDatabase().insert(table(uri), null, values);
		if (rowId < 0) {
			// SQLiteDatabase.insert returns -1 on failure; the caller then gets null and no change
			// is broadcast.
			return null;
		}
		// For example, an insert into .../favorites that gets row 12 returns .../favorites/12.
		Uri result = ContentUris.withAppendedId(uri, rowId);
		notifyIfAsked(uri);
		return result;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		Selection s = new Selection(uri, selection, selectionArgs);
		int count = helper.getWritableDatabase().update(table(uri), values, s.where, s.args);
		// Nothing is broadcast when no rows changed.
		if (count > 0) {
			notifyIfAsked(uri);
		}
		return count;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		Selection s = new Selection(uri, selection, selectionArgs);
		int count = helper.getWritableDatabase().delete(table(uri), s.where, s.args);
		if (count > 0) {
			notifyIfAsked(uri);
		}
		return count;
	}

	private void notifyIfAsked(Uri uri) {
		// A missing parameter or any other value, such as notify=false, skips the broadcast.
		if ("true".equals(uri.getQueryParameter("notify"))) {
			getContext().getContentResolver().notifyChange(uri, null);
		}
	}

	private static String table(Uri uri) {
		List<String> segments = uri.getPathSegments();
		// /favorites and /favorites/3 pass, while /favorites/3/x and /foo throw; the second
		// segment is not checked for being a number.
		if (segments.isEmpty() || segments.size() > 2 || !TABLES.contains(segments.get(0))) {
			throw new IllegalArgumentException("Unknown uri " + uri);
		}
		return segments.get(0);
	}

	/** The caller's selection, narrowed to the row whose id is in the path. */
	private static final class Selection {
		final String where;
		final String[] args;

		Selection(Uri uri, String selection, String[] selectionArgs) {
			if (uri.getPathSegments().size() == 1) {
				where = selection;
				args = selectionArgs;
				return;
			}
			String id = uri.getPathSegments().get(1);
			where = selection == null || selection.length() == 0 ? "_id = ?"
					: "_id = ? AND (" + selection + ")";
			int extra = selectionArgs != null ? selectionArgs.length : 0;
			args = new String[extra + 1];
			// The id comes first because its placeholder comes first in the where clause.
			args[0] = id;
			if (extra > 0) {
				System.arraycopy(selectionArgs, 0, args, 1, extra);
			}
		}
	}

	/** Hands out the explicit ids of new favorites and appinfo rows. */
	public static final class IdGenerator {
		/**
		 * Highest id handed out for favorites, starting from the table's stored maximum.
		 */
		private long maxId;
		private long maxTempId;

		public IdGenerator(Context context) {
			SQLiteDatabase db = getHelper(context).getWritableDatabase();
			maxId = maxId(db, "favorites");
			maxTempId = maxId(db, "appinfo");
		}

		private static long maxId(SQLiteDatabase db, String table) {
			Cursor c = db.rawQuery("SELECT MAX(_id) FROM " + table, null);
			try {
				// MAX over an empty table returns one row holding NULL, which is read as 0, so the
				// first id handed out is 1.
				return c.moveToFirst() ? c.getLong(0) : 0;
			} finally {
				c.close();
			}
		}

		public synchronized long nextId() {
			// Pre-increment under the lock gives every caller a distinct value. Rows inserted by
			// other means after construction are not seen, so their ids can collide with ones
			// handed out here.
			return ++maxId;
		}

		public synchronized long nextTempId() {
			return ++maxTempId;
		}
	}

	static final class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// favorites and appinfo have no AUTOINCREMENT because their ids come from IdGenerator;
			// the other tables use AUTOINCREMENT, so ids of deleted rows are not reused.
			db.execSQL("CREATE TABLE favorites (_id INTEGER PRIMARY KEY, title TEXT, intent TEXT,"
					+ " container INTEGER, screen INTEGER, cellX INTEGER, cellY INTEGER,"
					+ " spanX INTEGER, spanY INTEGER, locX INTEGER, locY INTEGER, locZ INTEGER,"
					+ " itemType INTEGER, appWidgetId INTEGER NOT NULL DEFAULT -1,"
					+ " iconType INTEGER, iconPackage TEXT, iconResource TEXT, icon BLOB,"
					+ " actionId INTEGER, iconUrl TEXT, info TEXT, downUrl TEXT, fileSize TEXT,"
					+ " category INTEGER, icon_insteaded TEXT, icon_from_theme TEXT)");
			db.execSQL("CREATE TABLE allapps (_id INTEGER PRIMARY KEY, intent TEXT,"
					+ " container INTEGER, locX INTEGER, locY INTEGER, displayMode INTEGER)");
			db.execSQL("CREATE TABLE appinfo (_id INTEGER PRIMARY KEY, intent TEXT, title TEXT,"
					+ " usage INTEGER, itemType INTEGER, container INTEGER, screen INTEGER,"
					+ " locX INTEGER, locY INTEGER, spanX INTEGER, spanY INTEGER,"
					+ " cellX INTEGER, cellY INTEGER)");
			db.execSQL("CREATE TABLE recents (_id INTEGER PRIMARY KEY AUTOINCREMENT, intent TEXT,"
					+ " title TEXT, itemType INTEGER, container INTEGER, lastVisit INTEGER,"
					+ " isShortcut INTEGER, iconType INTEGER, iconPackage TEXT, iconResource TEXT)");
			db.execSQL("CREATE TABLE disk_favorites (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ " disk_packageName TEXT, disk_title TEXT, disk_other_tags TEXT,"
					+ " disk_description TEXT, disk_download_url TEXT, disk_size TEXT, disk_uri TEXT,"
					+ " disk_download_id INTEGER, disk_index INTEGER, disk_type INTEGER, disk_icon BLOB)");
			db.execSQL("CREATE TABLE download_info (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ " download_packagename TEXT, download_filename TEXT, download_url TEXT,"
					+ " download_path TEXT, download_sp_key TEXT, file_length INTEGER,"
					+ " download_status INTEGER, download_flag INTEGER, download_app_id INTEGER,"
					+ " donwload_icon BLOB)");
			db.execSQL("CREATE TABLE ad_info (_id INTEGER PRIMARY KEY AUTOINCREMENT, ad_name TEXT,"
					+ " ad_url TEXT, ad_pkg TEXT, ad_type INTEGER, ad_icon BLOB)");
			db.execSQL("CREATE TABLE screen_zero (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ " web_url TEXT, web_title TEXT, web_icon BLOB, web_id INTEGER)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
