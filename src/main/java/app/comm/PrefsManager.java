package app.comm;

import static app.comm.PrefsDbHelper.SHARED_PREF_KEY_ID;
import static app.comm.PrefsDbHelper.SHARED_PREF_KEY_NAME;
import static app.comm.PrefsDbHelper.SHARED_PREF_TABLE;
import static app.comm.PrefsDbHelper.SHARED_PREF_VALUE_NAME;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import util.Validator;

public final class PrefsManager {

	public SharedPrefsTable table;
	public Placeholder placeholder;
	public PrefsDbHelper dbHelper;
	public SQLiteDatabase database;

	/**
	 * 配置管理类构造函数
	 */
	public PrefsManager(Context context) {

		// Any failure here is swallowed and leaves dbHelper and table null for later calls.
		try {
			dbHelper = new PrefsDbHelper(context);
			table = new SharedPrefsTable();
			placeholder = new Placeholder();
		} catch (SQLiteException e) {

		} catch (VerifyError e) {

		}
	}

	/**
	 * Open the database writable
	 */
	@SuppressLint("NewApi")
	public void openWritable() {

		try {
			// Opens only when nothing is held or the held database was closed. Errors leave
			// database unchanged.
			if ((null != database) && !database.isOpen() || null == database)
				database = dbHelper.getWritableDatabase();
		} catch (Exception e) {
			// IGNORE
		}
	}

	/**
	 * Open the database readable
	 */
	public void openReadable() {

		// Unlike openWritable, errors here propagate to the caller.
		if ((null != database) && !database.isOpen() || null == database)
			database = dbHelper.getReadableDatabase();
	}

	/**
	 * Close the Database
	 */
	public void close() {

		// Every table method calls this at its end, so each call reopens the database.
		if (null != database && database.isOpen())
			dbHelper.close();
	}

	public final class Placeholder {

		public Placeholder() {
		}
	}

	/**
	 * sharedpreferences表的读写
	 */
	public final class SharedPrefsTable {

		/**
		 * Constructor
		 */
		public SharedPrefsTable() {
		}

		/**
		 * Retrieve the value associated to the key or return an empty string if
		 * the key has no value in database
		 *
		 * @return The value associated to the key
		 */
		public String getValue(String key) {

			// Returns "" for a missing key and also after a query error.
			openReadable();
			String value = "";
			Cursor c = null;

			try {
				String query = "SELECT  " + SHARED_PREF_VALUE_NAME + " FROM "
						+ SHARED_PREF_TABLE + " WHERE " + SHARED_PREF_KEY_NAME
						+ " = ?";
				Cursor found = c = database.rawQuery(query, new String[] { key });

				if (found.moveToFirst()) {
					value = found.getString(0);
				}
			} catch (Exception e) {

			}

			if (null != c)
				c.close();

			close();
			return value;
		}

		/**
		 * Save the value with the given key in the database
		 */
		public void save(String key, String value) {

			openWritable();

			try {
				// A value Validator rejects is stored as "". A rejected key stores nothing.
				if (!Validator.isValid(value))
					value = "";

				if (Validator.isValid(key)) {
					// getRowId closes the database before returning. insert and update reopen it
					// themselves.
					int id = getRowId(key);

					if (id == -1) {
						insert(key, value);
					} else {
						update(key, value);
					}
				}
			} catch (Exception e) {

			}

			close();
		}

		/**
		 * Get the row id of the given key
		 */
		public int getRowId(String key) {

			openReadable();
			// -1 means no matching row or a failed query.
			int id = -1;

			try {
				String query = "SELECT  " + SHARED_PREF_KEY_ID + " FROM "
						+ SHARED_PREF_TABLE + " WHERE " + SHARED_PREF_KEY_NAME
						+ " = ?";
				Cursor c = database.rawQuery(query, new String[] { key });

				if (c.moveToFirst()) {
					id = c.getInt(0);
				}
				c.close();
			} catch (Exception e) {

			}

			close();
			return id;
		}

		/**
		 * Update the given key with val argument
		 */
		public void update(String key, String val) {

			openWritable();

			try {
				ContentValues values = new ContentValues();
				values.put(SHARED_PREF_VALUE_NAME, val);
				database.update(SHARED_PREF_TABLE, values, SHARED_PREF_KEY_NAME
						+ " = ?", new String[] { key });
			} catch (Exception e) {

			}

			close();
		}

		/**
		 * Insert the given key and val arguments
		 */
		public void insert(String key, String val) {

			openWritable();

			try {
				ContentValues values = new ContentValues();
				values.put(SHARED_PREF_KEY_NAME, key);
				values.put(SHARED_PREF_VALUE_NAME, val);
				database.insert(SHARED_PREF_TABLE, null, values);
			} catch (Exception e) {

			}

			close();
		}
	}
}
