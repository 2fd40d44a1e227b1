/*
 * Thin SQLiteOpenHelper whose database file lives either in external storage or in the app's files
 * directory, plus a direct opener that bypasses the helper's versioning; onCreate does nothing and
 * onUpgrade only logs.
 */
package com.solmeren.publicdomainbible.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Log;

import java.io.File;

public class DatabaseHelper extends SQLiteOpenHelper {

	
    /**
     * The installer stamps this value into downloaded files, so the helper finds a matching
     * version and does not treat them as new.
     */
    public static int version 	= 1;
    private static String defaultPath 	= "";

    private Context context;


    /**
     * Create the helper
     */
    public DatabaseHelper(Context context, boolean external, String dbName) {
        super(context, external ? Environment.getExternalStorageDirectory() + File.separator +dbName : context.getFilesDir()+ File.separator+dbName, null, version);
        this.context = context;
    }


    /**
     * Returns null when opening fails, since the exception is only printed.
     */
    public SQLiteDatabase openDatabase(boolean external, String dbn){
    	SQLiteDatabase  db=null;
    	try{


    		String path = external?Environment.getExternalStorageDirectory() + File.separator +dbn:context.getFilesDir()+ File.separator+dbn;
    		System.out.println("XXX path open "+path);

    		db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);

    	}catch(Exception e){
    		e.printStackTrace();    		
    	}

    	return db;
    }


    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldversion, int newversion) {
        Log.i("Script", "OnUpgrade");
    }

}
