/*
 * Provides shared access to the collection table through one writable database held in static
 * fields, and maps rows to and from Search objects. createDataBase must run before insert, query,
 * isExise or delete, because each uses the static database directly. closeDataBase ends that use
 * until createDataBase runs again.
 */
package com.selveno.caiyunlong.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.selveno.caiyunlong.bean.Search;

import java.util.ArrayList;
import java.util.List;

public class SQLiteUtils {
	public static String TAG = "SQLiteUtils";
	static public SQLiteHelper helper = null;
	static public SQLiteDatabase database = null;
	static public void createDataBase(Context context)
	{
		helper = new SQLiteHelper(context,SQLiteHelper.BASE_NAME);
    	database = helper.getWritableDatabase();
	}
	static public void closeDataBase()
	{
		if(database.isOpen())
			database.close();
	}
	/**
	 * Returns the new _ID, or -1 on failure as SQLiteDatabase.insert reports; the generated _ID is
	 * not written back into the Search.
	 */
	public static long insert(Search search){
    	ContentValues cv = new ContentValues();  
    	cv.put("ID",search.id);
    	cv.put("TITLE",search.title);  
        cv.put("IMAGE",search.image);
        cv.put("SOURCE", search.source);
        cv.put("TYPE",search.type);
        cv.put("URL",search.url);
        return database.insert(
        		SQLiteHelper.TB_COLLECTION_NAME,
        		null,
        		cv
        		);
    }
	
    /**
     * Reads every row with no filter or order, returning an empty list for an empty table.
     */
    public static List<Search> query(){  
        List<Search> searchs = new ArrayList<Search>();
        Search search ;
        Cursor cursor = database.query(SQLiteHelper.TB_COLLECTION_NAME,null,null,null,null,null,null);  
        while(cursor.moveToNext()){
        	search = new Search();
        	search._id=cursor.getString(cursor.getColumnIndex("_ID"));
        	search.title = cursor.getString(cursor.getColumnIndex("TITLE"));
        	search.id = cursor.getString(cursor.getColumnIndex("ID"));
        	search.url = cursor.getString(cursor.getColumnIndex("URL"));
        	search.source = cursor.getString(cursor.getColumnIndex("SOURCE"));
        	search.type = cursor.getString(cursor.getColumnIndex("TYPE"));
        	search.image = cursor.getString(cursor.getColumnIndex("IMAGE"));
            searchs.add(search);
        }
        cursor.close();  
        return searchs;
    }   
    /**
     * Matches on ID rather than _ID, so it tells whether the item was saved at all; two rows with
     * the same ID still give true.
     */
    public static boolean isExise(String id){
        Cursor cursor = database.query(SQLiteHelper.TB_COLLECTION_NAME, null, "ID=?", new String[]{id}, null, null, null);
        Log.i("cursor:---------------", cursor.getCount()+"```");
        boolean exists = false;
        if(cursor!=null && cursor.getCount()>0){
        	exists= true;
        } 
        cursor.close();
        return exists;
    } 
    /**
     * Removes by row key, as stored in Search._id by query; an unknown key deletes nothing.
     */
    public static void delete(String _id){  
    	database.delete(SQLiteHelper.TB_COLLECTION_NAME, "_ID=?", new String[]{_id});  
    }

}
