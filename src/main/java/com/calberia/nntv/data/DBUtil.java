/*
 * Wraps one SQLiteDatabase opened from a Context under a settable file name. setDBName must come
 * before db_open, and db_open must succeed before execSQL, querySQL or db_close, which use the
 * database field directly.
 */
package com.calberia.nntv.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class DBUtil {
	private SQLiteDatabase _database = null;
	private String _dbFilename = "my.db";

	public void setDBName(String name) {
		_dbFilename = name;
	}

	/**
	 * Returns 0 once the database is open and the onDatabaseOpend hook has run. Returns 1 if no
	 * database came back, in which case the hook is skipped.
	 */
	public int db_open(Context oContext) {
		_database = oContext.openOrCreateDatabase(_dbFilename,
				Context.MODE_PRIVATE, null);

		if (_database == null)
			return 1;

		onDatabaseOpend();	
		return 0;
	}

	public void onDatabaseOpend() {

	}

	public boolean isOpen() {
		if (_database == null)
			return false;
		else
			return _database.isOpen();
	}

	public void db_close() {
		_database.close();
	}

	/**
	 * Returns false and logs the SQL text on any failure instead of throwing.
	 */
	public boolean execSQL(String sql) {
		try {
			_database.execSQL(sql);
		} catch (Exception e) {
			Log.e("error", sql);
			return false;
		}
		return true;
	}

	/**
	 * Returns null on failure. A returned Cursor belongs to the caller, who must close it.
	 */
	public Cursor querySQL(String sql) {
		Cursor c = null;
		try {
			c = _database.rawQuery(sql, null);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return c;
	}

}
