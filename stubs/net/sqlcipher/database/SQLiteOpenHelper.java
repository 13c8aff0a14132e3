/*
 * Stand-in for SQLCipher for Android's SQLiteOpenHelper, with just the members that the app
 * calls. It opens, or creates, the named file in the app's databases folder through the
 * SQLiteDatabase stand-in beside it and runs onCreate for a new one, as the real helper does.
 */
package net.sqlcipher.database;

import android.content.Context;

import java.io.File;

/**
 * Caches one database until close. The version is ignored, so onUpgrade never runs, unlike
 * SQLCipher's helper, which upgrades older files.
 */
public abstract class SQLiteOpenHelper {

	private final Context context;
	private final String name;
	private final SQLiteDatabase.CursorFactory factory;
	private SQLiteDatabase database;

	public SQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		this.context = context;
		this.name = name;
		this.factory = factory;
	}

	public synchronized SQLiteDatabase getWritableDatabase(String password) {
		if (database == null) {
			File file = context.getDatabasePath(name);
			boolean created = !file.exists();
			file.getParentFile().mkdirs();
			database = SQLiteDatabase.openOrCreateDatabase(file.getPath(), password, factory);
			if (created) {
				onCreate(database);
			}
		}
		return database;
	}

	public synchronized void close() {
		if (database != null) {
			database.close();
			database = null;
		}
	}

	public abstract void onCreate(SQLiteDatabase db);

	public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
}
