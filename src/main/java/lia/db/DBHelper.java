/*
 * Routes both SQLiteOpenHelper callbacks into one abstract onSet, so a subclass writes its schema
 * steps in one place. A fresh database arrives with oldVersion VERSION_BASE: created at version 3
 * it gets onSet(db, -1, 3), while an upgrade from 2 to 3 gets onSet(db, 2, 3).
 */
package lia.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public abstract class DBHelper extends SQLiteOpenHelper {
	
	public static final int VERSION_BASE = -1;

	private int version;
	private Context context;
	
	public DBHelper(Context context, String name, int version) {
		this(context, name, null, version);
	}
	
	public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
		this.version = version;
		this.context = context;
	}
	
	public Context getContext() {
		return context;
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		// version is the constructor argument, the same value handed to SQLiteOpenHelper, so a
		// fresh install builds from VERSION_BASE up to it.
		onSet(db, VERSION_BASE, version);
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		onSet(db, oldVersion, newVersion);
	}
	
	/**
	 * onUpgradeHandlers.
	 * @param db 
	 * @param oldVersion VERSION_BASE(-1) = New Install！！
	 * @param newVersion the current version
	 */
	public abstract void onSet(SQLiteDatabase db, int oldVersion, int newVersion);
}
