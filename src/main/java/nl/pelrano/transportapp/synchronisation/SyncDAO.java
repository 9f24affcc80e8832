/*
 * SQLiteOpenHelper giving generic, table-name based access to a database: insert-or-replace of a
 * row, delete by _id, listing all _id values and reading column names. onCreate and onUpgrade do
 * nothing, so this helper neither creates nor migrates any tables.
 */
package nl.pelrano.transportapp.synchronisation;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SyncDAO extends SQLiteOpenHelper{

	public SyncDAO(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
	
	public void closeConnection(){
		this.getWritableDatabase().close();
	}
	
	public void HandleSync(String tablename, ContentValues values){
		this.insertReplaceObject(tablename,values);
	}
	
	/**
	 * replace inserts the row, or replaces the one whose key conflicts, and the database is then
	 * closed.
	 */
	private void insertReplaceObject(String tablename, ContentValues values){
		SQLiteDatabase db = this.getWritableDatabase();
		db.replace(tablename, null, values);
		db.close();
	}
	
	public void delete(String tablename, int id){
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(tablename, ("_id = " + id), null);
	}
	
	public int[] getIds(String table){
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor c = db.rawQuery("SELECT _id FROM " + table, null);
		c.moveToFirst();
		int[] ids = new int[c.getCount()];
		// For an empty table the cursor already sits after the last row, so an empty array comes
		// back.
		for (int i = 0; !c.isAfterLast(); i++) {
			ids[i] = c.getInt(0);
			c.moveToNext();
		}
		c.close();
		return ids;
	}
	
	/**
	 * Throws unless allowHacks is true; the column names come from the query itself, so a table
	 * without rows still yields them.
	 */
	public String[] GetColumnNames(String tablename, boolean allowHacks) throws Exception{
		if (allowHacks == false){
			throw new Exception("You can't use Android without hacks ;-)");
		}
		
		SQLiteDatabase db = this.getWritableDatabase();
		
		Cursor c = db.rawQuery("SELECT * FROM " + tablename + " LIMIT 1", null);
		try {
			c.moveToFirst();
			return c.getColumnNames();
		} finally {
			c.close();
		}
	}
}
