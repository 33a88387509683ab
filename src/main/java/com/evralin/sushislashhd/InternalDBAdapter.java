/*
 * Keeps one persistent counter in an SQLite table. The inner helper creates the table on first
 * open and inserts a single row holding 0. The adapter then reads that row and increments it. open
 * must run before getCount or countPlus, because both use the handle that open stores. close
 * releases the handle and the helper and sets both to null, so a second close does nothing.
 * countPlus is a read followed by a separate update, not one atomic step.
 */
package com.evralin.sushislashhd;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class InternalDBAdapter {
    
    private final Context mCtx; 

    private DatabaseHelper mDbHelper;
    private SQLiteDatabase mDb;


    
    public InternalDBAdapter(Context ctx) {
        this.mCtx = ctx;
    }    
        
    /**
     * Stores the writable handle for getCount and countPlus and also returns it. If the database
     * file does not exist yet, getWritableDatabase runs DatabaseHelper.onCreate first.
     */
    public SQLiteDatabase open() throws SQLException {
        mDbHelper = new DatabaseHelper(mCtx);
        mDb = mDbHelper.getWritableDatabase();
        return mDb;
     }
     
     public void close() {
         if (null!=mDb) {
             mDb.close();
             mDb = null;
         }
         if (null!=mDbHelper) {
             mDbHelper.close();
             mDbHelper = null;
         }
    }
     
     /**
      * Reads the current value, then writes that value plus one. The update has no where clause,
      * so it sets count in every row of my_count; onCreate inserts exactly one. Example: stored 4,
      * p is 4, and the row becomes 5.
      */
     public void countPlus()
     {
    	 int p = getCount();
    	 ContentValues initialValues = new ContentValues();
         initialValues.put("count", p+1);
         mDb.update("my_count", initialValues,null,null);
     }
     
     /**
      * Runs a distinct query ordered by _id and takes column 1 (count) of the first row. It relies
      * on onCreate having inserted that row.
      */
     public int getCount()
     {
    	 Cursor mCursor = mDb.query(true, "my_count", new String[] {"_id","count"
    			 }, 
        	        null, 
        	        null, 
        	        null, 
        	        null, 
        	        "_id", 
        	        null);
    	  
    	 mCursor.moveToFirst();
      
    	 int getIntCount =mCursor.getInt(1);
    	 
    	 mCursor.close();
		 return getIntCount ;
     }
  
    
    private static final String DATABASE_NAME ="SuShi_count";
    
    private static final int DATABASE_VERSION = 1;
          
    class DatabaseHelper extends SQLiteOpenHelper{
        
                
        public DatabaseHelper(Context context) {        
                super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }
    
        @Override
        public void onCreate(SQLiteDatabase db) {
                
                // count is unique and not null; the insert below gives it its starting value of 0.
                String DATABASE_CREATE = "create table my_count (" +
                "_id integer primary key autoincrement," +
                		"count integer unique not null);";
                
                db.execSQL(DATABASE_CREATE);
                
                ContentValues initialValues1 = new ContentValues();
                initialValues1.put("count", 0);
                db.insert("my_count", null, initialValues1);
        }
        
                
        /**
         * Empty, so raising DATABASE_VERSION keeps the existing table and its count unchanged.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

                
        }
        
        @Override
        public synchronized void close(){
                super.close();
        }
        
    }
    
}
