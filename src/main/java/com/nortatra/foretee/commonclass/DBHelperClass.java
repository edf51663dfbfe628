/*
 * Stores and reads app data in a local SQLite file, keeping each item as a Gson JSON string in an
 * OBJECT column beside a few key columns used for lookup. One instance owns a helper and a single
 * database handle in objAccessDataBase. openDatabase must run before any method that uses that
 * handle, and closeDataBase releases it. The insert methods select on the key columns first, then
 * insert when no row matches or update the matching rows. The list readers run a one-placeholder
 * query once per id in a list and decode each OBJECT back into the caller's model type, while the
 * delete methods remove rows by FLD_ID, by key pair, or empty whole tables.
 */
package com.nortatra.foretee.commonclass;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.nortatra.foretee.course.pojo.CourseDetail;
import com.nortatra.foretee.favorites.pojo.Record;
import com.nortatra.foretee.serializeable_class.Padslist.Pad;
import com.nortatra.foretee.shops.pojo.Course;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

public class DBHelperClass {
    /**
     * Shared handle used by every query. It stays null until openDatabase, or isTableExists with
     * openDb true, assigns it, and most other methods dereference it without a check.
     */
    private SQLiteDatabase objAccessDataBase;
    private DatabaseHelper objDataBaseHelper;
    static final String DATABASE_NAME = "foretee.sqlite3";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on existing installs, which here only
     * re-runs onCreate.
     */
    static final int DATABASE_VERSION = 2;

    /**
     * Building the helper does not open the file; the database is created or opened on the first
     * getWritableDatabase or getReadableDatabase call.
     */
    public DBHelperClass(Activity objActivity) {
        objDataBaseHelper = new DatabaseHelper(objActivity, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public DBHelperClass openDatabase() throws SQLException {
        objAccessDataBase = objDataBaseHelper.getWritableDatabase();
        // On the same helper, getReadableDatabase normally returns the already open writable
        // database, so the field keeps a writable handle; it falls back to read-only only when
        // writing is impossible.
        objAccessDataBase = objDataBaseHelper.getReadableDatabase();
        return this;
    }

    public void closeDataBase() {
        // Throws NullPointerException if openDatabase was never called, since the field is still
        // null.
        objAccessDataBase.close();
    }

    public Boolean checkIfDBisOpened() {
        if (objAccessDataBase != null)
            return objAccessDataBase.isOpen();
        else
            return false;
    }

    /**
     * Runs whatever SQL the caller passes and reports whether it returned at least one row. It
     * returns false when the query is null or the database was never opened, and the cursor is
     * closed on both result paths.
     */
    public Boolean checkIfTableValueExist(String strQuery) {

        if (strQuery != null && objAccessDataBase != null) {
            Cursor cursor = objAccessDataBase.rawQuery(strQuery, null);

            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.close();
                    return true;
                }
                cursor.close();
            }
        }

        return false;

    }

    /**
     * Despite the parameter name, tableName is run as a complete SQL statement, and the result is
     * true when that statement returns at least one row. With openDb true the handle is opened
     * first if needed; with false the field must already hold an open database.
     */
    public boolean isTableExists(String tableName, boolean openDb) {
        if (openDb) {
            if (objAccessDataBase == null || !objAccessDataBase.isOpen()) {

                objAccessDataBase = objDataBaseHelper.getReadableDatabase();
            }

            // A handle that is not read-only is closed and replaced with a fresh one from
            // getReadableDatabase before the query runs.
            if (!objAccessDataBase.isReadOnly())

            {

                objAccessDataBase.close();

                objAccessDataBase = objDataBaseHelper.getReadableDatabase();

            }

        }

        Cursor cursor = objAccessDataBase.rawQuery(tableName, null);

        if (cursor != null) {

            if (cursor.getCount() > 0) {

                cursor.close();

                return true;

            }

            cursor.close();

        }

        return false;

    }


    /**
     * An instance dropped without closeDataBase still closes its connection once the garbage
     * collector finalizes it.
     */
    @Override
    protected void finalize() throws Throwable {
        if (objAccessDataBase != null)
            objAccessDataBase.close();
        super.finalize();
    }

    /**
     * Package-private check that strTableName holds any row. The name is concatenated straight
     * into the SQL, so it must be a valid table identifier, and the database must already be open.
     */
    Boolean CheckifDataExists(String strTableName) {
        Boolean checkVal = false;
        String pSQLQuery = "SELECT * FROM " + strTableName;

        Cursor cursor = objAccessDataBase.rawQuery(pSQLQuery, null);

        if (cursor != null) {
            if (cursor.getCount() > 0) {

                checkVal = true;
                cursor.close();
                return checkVal;

            }
            cursor.close();
        }

        return checkVal;

    }


    /**
     * Inserts or updates one favourite, keyed by the pair FLD_CATID = type and FLD_ID = id.
     * FLD_CAT_IMG holds the first image URL, or an empty string when the list is null or empty,
     * and OBJECT holds the whole Record as JSON for getFavIds to decode. Any exception is printed
     * and swallowed, so the caller gets no failure signal.
     */
    public void favouriteRecordeList(String tbl_favourites, Record record) {
        if (record != null) {
            try {
                ContentValues values = new ContentValues();
                values.put("FLD_ID", record.getId());
                values.put("FLD_CATID", record.getType());
                values.put("FLD_CAT_TIT", record.getTitle());
                if (record.getImages() != null) {
                    if (record.getImages().size() > 0)
                    values.put("FLD_CAT_IMG", record.getImages().get(0));
                    else
                    values.put("FLD_CAT_IMG", "");
                }else {
                    values.put("FLD_CAT_IMG", "");
                }

                values.put("OBJECT", new Gson().toJson(record));

                String query = "SELECT * FROM '" + tbl_favourites + "' WHERE " +
                        "FLD_CATID" + "=? AND " + "FLD_ID" + "=?";

                Cursor cursor = objAccessDataBase.rawQuery(query,
                        new String[]{String.valueOf(record.getType()), String.valueOf(record.getId())});

                // Zero matching rows means the favourite is new and gets inserted; otherwise the
                // existing row is overwritten below.
                if (null != cursor) {
                    if (cursor.getCount() == 0) {
                        objAccessDataBase.insert(tbl_favourites, null, values);
                    } else {
                        // The update matches on FLD_ID and FLD_CATID, so only this favourite's
                        // row is overwritten.
                        String whereClause = "FLD_ID=? AND FLD_CATID=?";
                        objAccessDataBase.update(tbl_favourites, values, whereClause,
                                new String[]{String.valueOf(record.getId()), String.valueOf(record.getType())});
                    }
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * Deletes every row whose FLD_ID equals id, but only after a full-table query shows the table
     * has at least one row; on an empty table nothing runs. The position of the row plays no part
     * despite the method name.
     */
    public void deleteFirstRow(String tbl_Allstores, String id) {
        Cursor c2 = objAccessDataBase.query(tbl_Allstores, null, null, null, null, null, null);
        if (c2.moveToFirst()) {
            objAccessDataBase.delete(tbl_Allstores, "FLD_ID=?",
                    new String[]{id});
        }
        c2.close();
    }


    /**
     * Inserts or updates a CourseDetail keyed by STORE_TYPE and FLD_ID. The lowercase sorttype
     * goes into STORE_TYPE and is part of the key, while sortType and sortBy fill SORT_TYPE and
     * SORT_BY for getSortType to read back. Exceptions are printed and swallowed.
     */
    public void insertCourseDataNoti(String TblName, CourseDetail object, String sorttype, String sortType, String sortBy) {
        if (object != null) {
            try {
                ContentValues values = new ContentValues();
                values.put("FLD_ID", object.getId());
                values.put("STORE_TYPE", sorttype);
                values.put("SORT_TYPE", sortType);
                values.put("SORT_BY", sortBy);
                // serializeSpecialFloatingPointValues lets NaN and infinite double fields be
                // written to JSON instead of making Gson throw IllegalArgumentException.
                Gson gson = new GsonBuilder()
                        .serializeSpecialFloatingPointValues()
                        .create();
                values.put("OBJECT", gson.toJson(object));
                String query = "SELECT * FROM '" + TblName + "' WHERE " +
                        "STORE_TYPE" + "=? AND " + "FLD_ID" + "=?";
                Cursor cursor = objAccessDataBase.rawQuery(query,
                        new String[]{String.valueOf(sorttype), String.valueOf(object.getId())});
                if (null != cursor) {
                    if (cursor.getCount() == 0) {
                        objAccessDataBase.insert(TblName, null, values);
                    } else {
                        String whereClause = "FLD_ID=? AND " + "STORE_TYPE" + "=?";
                        objAccessDataBase.update(TblName, values, whereClause,
                                new String[]{String.valueOf(object.getId()), String.valueOf(sorttype)});
                    }
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Same insert-or-update as insertCourseDataNoti, for a Course model whose JSON getCourseList
     * later decodes.
     */
    public void insertStoreDataNoti(String TblName, Course object, String sorttype, String sortType, String sortBy) {
        if (object != null) {
            try {
                ContentValues values = new ContentValues();
                values.put("FLD_ID", object.getId());
                values.put("STORE_TYPE", sorttype);
                values.put("SORT_TYPE", sortType);
                values.put("SORT_BY", sortBy);
                Gson gson = new GsonBuilder()
                        .serializeSpecialFloatingPointValues()
                        .create();
                values.put("OBJECT", gson.toJson(object));
                String query = "SELECT * FROM '" + TblName + "' WHERE " +
                        "STORE_TYPE" + "=? AND " + "FLD_ID" + "=?";
                Cursor cursor = objAccessDataBase.rawQuery(query,
                        new String[]{String.valueOf(sorttype), String.valueOf(object.getId())});
                if (null != cursor) {
                    if (cursor.getCount() == 0) {
                        objAccessDataBase.insert(TblName, null, values);
                    } else {
                        String whereClause = "FLD_ID=? AND " + "STORE_TYPE" + "=?";
                        objAccessDataBase.update(TblName, values, whereClause,
                                new String[]{String.valueOf(object.getId()), String.valueOf(sorttype)});
                    }
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * Inserts or updates a pad keyed on FLD_ID alone, giving one row per pad id in each table.
     * There is no try/catch here, so SQL errors reach the caller.
     */
    public void insertPadDetails(String TblName, Pad pad) {
        if (pad != null) {
            ContentValues values = new ContentValues();
            values.put("FLD_ID", pad.getId());
            Gson gson = new Gson();
            String strjson = gson.toJson(pad);
            values.put("OBJECT", strjson);
            String query = " SELECT * FROM " + TblName +
                    " WHERE FLD_ID = ?";
            Cursor cursor = objAccessDataBase.rawQuery(query, new String[]{String.valueOf(pad.getId())});
            if (null != cursor) {
                if (cursor.getCount() == 0) {
                    objAccessDataBase.insert(TblName, null, values);
                } else {
                    String whereClause = "FLD_ID=?";
                    objAccessDataBase.update(TblName, values, whereClause, new String[]{String.valueOf(pad.getId())});
                }
                cursor.close();
            }
        }

    }


    /**
     * Runs pQuery once for each value in Storage, binding that value to the query's single
     * placeholder, and joins the decoded CourseDetail rows in Storage order. For example, Storage
     * ["A","B"] with a query on STORE_TYPE=? yields all A rows followed by all B rows. Returns
     * null for a null Storage and an empty list when the database is not open.
     */
    public List<CourseDetail> getCourseListDB(String pQuery, List<String> Storage) {
        CourseDetail courseDetail;
        Cursor pCursor = null;
        List<CourseDetail> mCourseList = new ArrayList<CourseDetail>();
        if (Storage != null) {
            for (int i = 0; i < Storage.size(); i++) {
                if (this.objAccessDataBase != null) {
                    // The previous id's cursor is closed before the next query replaces it, and
                    // the last one is closed after the loop.
                    if (pCursor != null) {
                        pCursor.close();
                    }
                    pCursor = this.objAccessDataBase.rawQuery(pQuery, new String[]{Storage.get(i)});
                }
                if (pCursor != null && pCursor.moveToFirst()) {
                    do {

                        // A null OBJECT skips the row: continue inside a do/while jumps to the
                        // moveToNext condition, so iteration carries on with the next row.
                        if (pCursor.getString(pCursor.getColumnIndex("OBJECT")) != null)
                            courseDetail = ConvertSingleTypeCourse(pCursor.getString(pCursor
                                    .getColumnIndex("OBJECT")));
                        else
                            continue;
                        mCourseList.add(courseDetail);
                    } while (pCursor.moveToNext());
                }
            }
            if (pCursor != null) {
                pCursor.close();
            }
            return mCourseList;
        } else {
            return null;
        }

    }

    /**
     * Twin of getCourseListDB that decodes each OBJECT as a Course, with the same per-id querying,
     * null-row skipping and null result for a null Storage.
     */
    public List<Course> getCourseList(String pQuery, List<String> Storage) {
        Course course;
        Cursor pCursor = null;
        List<Course> mCourseList = new ArrayList<Course>();
        if (Storage != null) {
            for (int i = 0; i < Storage.size(); i++) {
                if (this.objAccessDataBase != null) {
                    if (pCursor != null) {
                        pCursor.close();
                    }
                    pCursor = this.objAccessDataBase.rawQuery(pQuery, new String[]{Storage.get(i)});
                }
                if (pCursor != null && pCursor.moveToFirst()) {
                    do {

                        if (pCursor.getString(pCursor.getColumnIndex("OBJECT")) != null)
                            course = ConvertSingleType(pCursor.getString(pCursor
                                    .getColumnIndex("OBJECT")));
                        else
                            continue;
                        mCourseList.add(course);
                    } while (pCursor.moveToNext());
                }
            }
            if (pCursor != null) {
                pCursor.close();
            }
            return mCourseList;
        } else {
            return null;
        }

    }

    /**
     * Runs the query once, with args bound to its placeholders in order, decoding each OBJECT as a
     * Course.
     */
    public List<Course> getCourseList(String pQuery, String... args) {
        List<Course> mCourseList = new ArrayList<Course>();
        // Unlike the list-based overload, this has no null checks. The database must be open, and
        // a row whose OBJECT is null adds a null element because Gson returns null for null input.
        Cursor pCursor = this.objAccessDataBase.rawQuery(pQuery, args);
        while (pCursor.moveToNext()) {
            mCourseList.add(ConvertSingleType(pCursor.getString(pCursor.getColumnIndex("OBJECT"))));
        }
        pCursor.close();
        return mCourseList;
    }

    /**
     * Behaves like getCourseListDB: one query per Storage value, CourseDetail decoding, and rows
     * with a null OBJECT skipped.
     */
    public List<CourseDetail> getCourseListCourse(String pQuery, List<String> Storage) {
        CourseDetail courseDetail;
        Cursor pCursor = null;
        List<CourseDetail> mCourseList = new ArrayList<CourseDetail>();
        if (Storage != null) {
            for (int i = 0; i < Storage.size(); i++) {
                if (this.objAccessDataBase != null) {
                    if (pCursor != null) {
                        pCursor.close();
                    }
                    pCursor = this.objAccessDataBase.rawQuery(pQuery, new String[]{Storage.get(i)});
                }
                if (pCursor != null && pCursor.moveToFirst()) {
                    do {

                        if (pCursor.getString(pCursor.getColumnIndex("OBJECT")) != null)
                            courseDetail = ConvertSingleTypeCourse(pCursor.getString(pCursor
                                    .getColumnIndex("OBJECT")));
                        else
                            continue;
                        mCourseList.add(courseDetail);
                    } while (pCursor.moveToNext());
                }
            }
            if (pCursor != null) {
                pCursor.close();
            }
            return mCourseList;
        } else {
            return null;
        }

    }

    /**
     * Runs the one-placeholder query per id and decodes every row as a Pad, closing each cursor
     * inside the loop. Rows are not null-checked here, so a null OBJECT becomes a null entry, and
     * the database must be open.
     */
    public List<Pad> getPadsList(String pQuery, List<String> Storage) {
        Pad calenderModel1;

        Cursor pCursor;
        List<Pad> mstoreList = new ArrayList<Pad>();
        if (Storage != null) {
            for (int i = 0; i < Storage.size(); i++) {
                pCursor = objAccessDataBase.rawQuery(pQuery, new String[]{Storage.get(i)});

                if (pCursor != null && pCursor.moveToFirst()) {
                    do {
                        calenderModel1 = ConvertPadType(pCursor.getString(pCursor
                                .getColumnIndex("OBJECT")));
                        mstoreList.add(calenderModel1);
                    } while (pCursor.moveToNext());
                }
                if (pCursor != null) {
                    pCursor.close();
                }
            }
            return mstoreList;
        } else {
            return null;
        }
    }


    /**
     * Inserts or updates a Course keyed by STORE_TYPE and FLD_ID, storing only the key columns and
     * the JSON without sort settings; errors propagate to the caller.
     */
    public void insertStoreData(String TblName, Course object, String sorttype) {
        if (object != null) {
            ContentValues values = new ContentValues();
            values.put("FLD_ID", object.getId());
            values.put("STORE_TYPE", sorttype);
            values.put("OBJECT", new Gson().toJson(object));
            String query = "SELECT * FROM '" + TblName + "' WHERE " +
                    "STORE_TYPE" + "=? AND " + "FLD_ID" + "=?";
            Cursor cursor = objAccessDataBase.rawQuery(query,
                    new String[]{String.valueOf(sorttype), String.valueOf(object.getId())});
            if (null != cursor) {
                if (cursor.getCount() == 0) {
                    objAccessDataBase.insert(TblName, null, values);
                } else {
                    String whereClause = "FLD_ID=? AND " + "STORE_TYPE" + "=?";
                    objAccessDataBase.update(TblName, values, whereClause,
                            new String[]{String.valueOf(object.getId()), String.valueOf(sorttype)});
                }
                cursor.close();
            }
        }

    }

    /**
     * CourseDetail version of insertStoreData, with the same key pair and columns.
     */
    public void insertCourseData(String TblName, CourseDetail object, String sorttype) {
        if (object != null) {
            ContentValues values = new ContentValues();
            values.put("FLD_ID", object.getId());
            values.put("STORE_TYPE", sorttype);
            values.put("OBJECT", new Gson().toJson(object));
            String query = "SELECT * FROM '" + TblName + "' WHERE " +
                    "STORE_TYPE" + "=? AND " + "FLD_ID" + "=?";
            Cursor cursor = objAccessDataBase.rawQuery(query,
                    new String[]{String.valueOf(sorttype), String.valueOf(object.getId())});
            if (null != cursor) {
                if (cursor.getCount() == 0) {
                    objAccessDataBase.insert(TblName, null, values);
                } else {
                    String whereClause = "FLD_ID=? AND " + "STORE_TYPE" + "=?";
                    objAccessDataBase.update(TblName, values, whereClause,
                            new String[]{String.valueOf(object.getId()), String.valueOf(sorttype)});
                }
                cursor.close();
            }
        }

    }


    /**
     * For each id in Storage, deletes its rows with the given storetype, running the DELETE only
     * when a prior select finds a match. Storage must be non-null, since its size is read
     * directly.
     */
    public void delStoreList(String tbl_Allstores, List<String> Storage, String storetype) {
        String query;
        Cursor cursor;
        for (int i = 0; i < Storage.size(); i++) {
            query = "SELECT * FROM '" + tbl_Allstores + "' WHERE " +
                    "STORE_TYPE" + "=? AND " + "FLD_ID" + "=?";
            cursor = objAccessDataBase.rawQuery(query,
                    new String[]{String.valueOf(storetype), String.valueOf(Storage.get(i))});
            if (null != cursor) {

                if (cursor.getCount() > 0) {
                    query = "DELETE FROM " + tbl_Allstores + " WHERE " +
                            "FLD_ID" + "=? AND " + "STORE_TYPE" + "=? ";
                    objAccessDataBase.execSQL(query,
                            new Object[]{String.valueOf(Storage.get(i)), String.valueOf(storetype)});

                }
                cursor.close();
            }
        }
    }

    /**
     * Removes every row but keeps the table and its columns.
     */
    public void deleteAllCourse(String tbl_course) {
        String sql = "DELETE FROM " + tbl_course;

        objAccessDataBase.execSQL(sql);
    }


    /**
     * These decoders turn stored JSON back into models; malformed JSON makes Gson throw
     * JsonSyntaxException, which the list readers do not catch.
     */
    private Course ConvertSingleType(String data) {
        return new Gson().fromJson(data, Course.class);
    }

    private Record ConversingleRecordType(String data) {
        return new Gson().fromJson(data, Record.class);
    }

    private CourseDetail ConvertSingleTypeCourse(String data) {

        return new Gson().fromJson(data, CourseDetail.class);
    }

    private Pad ConvertPadType(String data) {

        return new Gson().fromJson(data, Pad.class);
    }

    /**
     * Deletes the rows matching each FLD_ID in Storage with no existence check, so absent ids
     * delete nothing.
     */
    public void deletePadList(String TblName, List<String> Storage) {
        String query;

        for (int i = 0; i < Storage.size(); i++) {
            query = "DELETE FROM " + TblName + " WHERE " +
                    "FLD_ID" + "=?";
            objAccessDataBase.execSQL(query, new Object[]{String.valueOf(Storage.get(i))});

        }
    }

    /**
     * Reads each distinct FLD_ID and OBJECT pair from the favourites table and decodes each OBJECT
     * as a Record, skipping null ones. Returns an empty list when the database is not open or the
     * table is empty.
     */
    public List<Record> getFavIds(String tblFavourites) {
        Record calenderModel1;
        List<Record> record = new ArrayList<>();
        String query = "SELECT DISTINCT FLD_ID,OBJECT FROM " + tblFavourites;
        Cursor pCursor = null;
        if (this.objAccessDataBase != null) {

            pCursor = this.objAccessDataBase.rawQuery(query, null);
        }
        if (pCursor != null && pCursor.moveToFirst()) {
            do {

                if (pCursor.getString(pCursor.getColumnIndex("OBJECT")) != null)
                    calenderModel1 = ConversingleRecordType(pCursor.getString(pCursor
                            .getColumnIndex("OBJECT")));
                else
                    continue;
                record.add(calenderModel1);
            } while (pCursor.moveToNext());
        }
        if (pCursor != null) {
            pCursor.close();
        }
        return record;


    }


    /**
     * Runs query once per Storage value and reads SORT_TYPE when type is exactly "SORT_TYPE",
     * otherwise SORT_BY. Each non-null value overwrites the last, so the result comes from the
     * last row that had one. For ["x","y"], where x's row holds "price" and y has no rows, it
     * returns "price", and it returns "" when nothing is found.
     */
    public String getSortType(String query, String type, List<String> Storage) {

        String strVal = "";
        Cursor pCursor = null;

        for (int i = 0; i < Storage.size(); i++) {
            if (pCursor != null) {
                pCursor.close();
            }
            pCursor = objAccessDataBase.rawQuery(query, new String[]{Storage.get(i)});

            if (pCursor != null && pCursor.moveToFirst()) {
                do {
                    if (type.equals("SORT_TYPE")) {
                        if (pCursor.getString(pCursor.getColumnIndex("SORT_TYPE")) != null)
                            strVal = pCursor.getString(pCursor
                                    .getColumnIndex("SORT_TYPE"));
                    } else {
                        if (pCursor.getString(pCursor.getColumnIndex("SORT_BY")) != null)
                            strVal = pCursor.getString(pCursor
                                    .getColumnIndex("SORT_BY"));
                    }
                } while (pCursor.moveToNext());
            }

        }
        if (pCursor != null) {
            pCursor.close();
        }
        return strVal;
    }

    /**
     * Empties tables by category. "not_intrest" clears TBL_ALL_PADS and the deal, event, social
     * and forsale pad tables, and "profileUpdate" clears the all, social, deal, event and news pad
     * tables. Any other value clears nine tables: the store, course, settings and favourites
     * tables plus every pad table except news. type must be non-null.
     */
    public void truncateDB(String type) {
        ArrayList<String> tableList = new ArrayList<>();
        if (type.equals("not_intrest")) {
            tableList.add("TBL_ALL_PADS");
            tableList.add("TBL_DEAL_PADS");
            tableList.add("TBL_EVENT_PADS");
            tableList.add("TBL_SOCIAL_PADS");
            tableList.add("TBL_FORSALE_PADS");
        } else {
            if (type.equals("profileUpdate")) {
                tableList.add("TBL_ALL_PADS");
                tableList.add("TBL_SOCIAL_PADS");
                tableList.add("TBL_DEAL_PADS");
                tableList.add("TBL_EVENT_PADS");
                tableList.add("TBL_NEWS_PADS");

            } else {
                tableList.add("TBL_ALLSTORES");
                tableList.add("TBL_ALLCOURSES");
                tableList.add("TBL_ALLSTORES_SETT");
                tableList.add("TBL_FAVOURITES");
                tableList.add("TBL_ALL_PADS");
                tableList.add("TBL_DEAL_PADS");
                tableList.add("TBL_EVENT_PADS");
                tableList.add("TBL_SOCIAL_PADS");
                tableList.add("TBL_FORSALE_PADS");

            }
        }
        if (tableList.size() > 0) {
            for (String tableName : tableList) {
                objAccessDataBase.execSQL("DELETE FROM " + tableName);
            }
        }
    }


    /**
     * Removes the pad only from TBL_SOCIAL_PADS, so TBL_ALL_PADS keeps its copy; the two-argument
     * overload clears both.
     */
    public void deletePadFromDB(String padId) {
        String query = "DELETE FROM TBL_SOCIAL_PADS WHERE FLD_ID=?";
        objAccessDataBase.execSQL(query, new Object[]{String.valueOf(padId)});
    }

    /**
     * Only news, social, event, deal and forsale map to a table, so type must be one of these. The pad is
     * removed from its own table first, then from TBL_ALL_PADS.
     */
    public void deletePadFromDB(String padId, String type) {
        String recordTblType = "";
        if (type != null) {
            if (type.equals("news"))
                recordTblType = "TBL_NEWS_PADS";
            else if (type.equals("social"))
                recordTblType = "TBL_SOCIAL_PADS";
            else if (type.equals("event"))
                recordTblType = "TBL_EVENT_PADS";
            else if (type.equals("deal"))
                recordTblType = "TBL_DEAL_PADS";
            else if (type.equals("forsale"))
                recordTblType = "TBL_FORSALE_PADS";
        }
        String query = "DELETE FROM " + recordTblType + " WHERE FLD_ID=?";
        objAccessDataBase.execSQL(query, new Object[]{String.valueOf(padId)});
        query = "DELETE FROM TBL_ALL_PADS WHERE FLD_ID=?";
        objAccessDataBase.execSQL(query, new Object[]{String.valueOf(padId)});
    }

}
