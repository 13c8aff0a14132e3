/*
 * Stand-in for SQLCipher for Android's SQLiteDatabase, whose native library loads on Android
 * only. It holds just the members that the app calls and hands the work, the cipher included, to
 * the sqlite-jdbc driver with SQLCipher 4's scheme, so a file made by SQLCipher opens with its key
 * and a wrong key fails.
 */
package net.sqlcipher.database;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteQueryBuilder;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;

import org.sqlite.mc.SQLiteMCSqlCipherConfig;

/**
 * Runs each call straight on one JDBC connection and turns every driver failure into Android's
 * SQLException.
 */
public class SQLiteDatabase {

	public interface CursorFactory {}

	private final Connection connection;

	private SQLiteDatabase(Connection connection) {
		this.connection = connection;
	}

	/** The driver loads its own native library, so there is nothing to load here. */
	public static void loadLibs(Context context) {}

	/**
	 * The factory argument is ignored here, while SQLCipher uses it to build the cursors that
	 * queries return.
	 */
	public static SQLiteDatabase openOrCreateDatabase(String path, String password, CursorFactory factory) {
		try {
			return new SQLiteDatabase(SQLiteMCSqlCipherConfig.getV4Defaults().withKey(password).build()
					.createConnection("jdbc:sqlite:" + path));
		} catch (java.sql.SQLException e) {
			throw new SQLException(e.getMessage(), e);
		}
	}

	public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
			String groupBy, String having, String orderBy) {
		String sql = SQLiteQueryBuilder.buildQueryString(false, table, columns, selection, groupBy,
				having, orderBy, null);
		try (PreparedStatement statement = connection.prepareStatement(sql)) {
			for (int i = 0; selectionArgs != null && i < selectionArgs.length; i++) {
				statement.setString(i + 1, selectionArgs[i]);
			}
			ResultSet rows = statement.executeQuery();
			ResultSetMetaData meta = rows.getMetaData();
			String[] names = new String[meta.getColumnCount()];
			for (int i = 0; i < names.length; i++) {
				names[i] = meta.getColumnLabel(i + 1);
			}
			// All rows are copied into the cursor at once, while SQLCipher's cursor reads them
			// from the database in windows as it moves.
			MatrixCursor cursor = new MatrixCursor(names);
			while (rows.next()) {
				Object[] row = new Object[names.length];
				for (int i = 0; i < names.length; i++) {
					row[i] = rows.getObject(i + 1);
				}
				cursor.addRow(row);
			}
			return cursor;
		} catch (java.sql.SQLException e) {
			throw new SQLException(e.getMessage(), e);
		}
	}

	public void execSQL(String sql) {
		try (Statement statement = connection.createStatement()) {
			statement.execute(sql);
		} catch (java.sql.SQLException e) {
			throw new SQLException(e.getMessage(), e);
		}
	}

	public void close() {
		try {
			connection.close();
		} catch (java.sql.SQLException e) {
			throw new SQLException(e.getMessage(), e);
		}
	}
}
