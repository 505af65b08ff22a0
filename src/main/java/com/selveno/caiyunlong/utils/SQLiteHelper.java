/*
 * Defines the schema of one collection table in the caiyunlong.db file and rebuilds it when the
 * schema version changes. The two-argument constructor pins the version at 1 with no cursor
 * factory, so onUpgrade only runs if a caller passes a higher version.
 */
package com.selveno.caiyunlong.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SQLiteHelper extends SQLiteOpenHelper {
	public static final String TB_COLLECTION_NAME = "tb_collection";
	public static final String BASE_NAME = "caiyunlong.db";
	public SQLiteHelper(Context context, String name) {
		this(context, name, null,1);
	}
	public SQLiteHelper(Context context, String name,SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory,version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// _ID is the autoincrement row key used for deletes, while ID holds the item's own
		// identifier.
		String collection_sql = "CREATE TABLE " + TB_COLLECTION_NAME + "(_ID INTEGER PRIMARY KEY AUTOINCREMENT," +
				"ID TEXT," + "TITLE TEXT,"+"IMAGE TEXT,"+"SOURCE TEXT,"+"TYPE TEXT,"+"URL TEXT) ";
		db.execSQL(collection_sql);
		
	}


	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Upgrading discards every saved row before recreating the empty table.
		db.execSQL("DROP TABLE "+ TB_COLLECTION_NAME);
		onCreate(db);
	}

}
