/*
 * Defines the app's SQLite schema of ten tables, each holding FLD_ID and a JSON OBJECT column,
 * with extra key and sort columns for stores, settings and favourites. Every version change
 * re-runs the same create statements.
 */
package com.nortatra.foretee.commonclass;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    DatabaseHelper(Context pContext, String pName, SQLiteDatabase.CursorFactory pFactory, int pVersion) {
        super(pContext, pName, pFactory, pVersion);

    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        // Switches the connection from write-ahead logging to rollback journaling each time it is
        // opened.
        db.disableWriteAheadLogging();
    }

    /**
     * Creates all tables that do not exist yet.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        // Columns have no declared type, so SQLite keeps each value in the type it was given.
        // There is no key or unique constraint either, so DBHelperClass prevents duplicates by
        // selecting before it inserts.
        String mStrFlowsQuery = "CREATE TABLE IF NOT EXISTS TBL_ALLSTORES( FLD_ID ,"
                + "STORE_TYPE , " + "OBJECT);";
        db.execSQL(mStrFlowsQuery);

        mStrFlowsQuery = "CREATE TABLE IF NOT EXISTS TBL_ALLCOURSES( FLD_ID ,"
                + "STORE_TYPE , " + "OBJECT);";
        db.execSQL(mStrFlowsQuery);

        mStrFlowsQuery = "CREATE TABLE IF NOT EXISTS TBL_ALLSTORES_SETT( FLD_ID ,"
                + "STORE_TYPE ," + "SORT_TYPE ," + "SORT_BY , " + "OBJECT);";
        db.execSQL(mStrFlowsQuery);

        mStrFlowsQuery = "CREATE TABLE IF NOT EXISTS TBL_ALL_PADS( FLD_ID , OBJECT);";
        db.execSQL(mStrFlowsQuery);

        //Create Deal Table
        mStrFlowsQuery = "CREATE TABLE IF NOT EXISTS TBL_DEAL_PADS( FLD_ID , OBJECT);";
        db.execSQL(mStrFlowsQuery);

        //News Pads table
        mStrFlowsQuery = "CREATE TABLE IF NOT EXISTS TBL_NEWS_PADS ( FLD_ID , OBJECT);";
        db.execSQL(mStrFlowsQuery);

        //Create Event Table
        mStrFlowsQuery = "CREATE TABLE IF NOT EXISTS TBL_EVENT_PADS( FLD_ID , OBJECT);";
        db.execSQL(mStrFlowsQuery);

        //Social Pads Table
        mStrFlowsQuery = "CREATE TABLE IF NOT EXISTS TBL_SOCIAL_PADS( FLD_ID , OBJECT);";
        db.execSQL(mStrFlowsQuery);

        mStrFlowsQuery = "CREATE TABLE IF NOT EXISTS TBL_FORSALE_PADS( FLD_ID , OBJECT);";
        db.execSQL(mStrFlowsQuery);


        mStrFlowsQuery = "CREATE TABLE IF NOT EXISTS TBL_FAVOURITES( FLD_ID ,"
                + "FLD_CATID ," + "FLD_CATTYPE,FLD_CAT_TIT,FLD_CAT_IMG, "
                + "OBJECT);";
        db.execSQL(mStrFlowsQuery);

    }

    /**
     * Upgrades only add missing tables: IF NOT EXISTS leaves existing tables and their rows
     * untouched, so column changes to an existing table are not applied.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }

}
