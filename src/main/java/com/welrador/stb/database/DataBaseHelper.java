package com.welrador.stb.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.welrador.stb.models.Agence;
import com.welrador.stb.models.DAB;

import java.sql.SQLException;

/**
 * OrmLite helper for the local database holding the Agence and DAB tables. It is shared through
 * getDatabaseHelper.
 */
public class DataBaseHelper extends OrmLiteSqliteOpenHelper {

    public static final String TAG = DataBaseHelper.class.getCanonicalName();
    /**
     * name of the database file for your application
     */
    public static final String DB_NAME = "map.db.sqlite";

    /**
     * any time you make changes to your database objects, you may have to increase the database version
     */
    public static final int DB_VERSION = 1;
    public static String Lock = "dblock";

    /**
     * the DAO objects used to access the Agence and DAB tables
     */
    private Dao<Agence, Integer> agenceDao;
    private Dao<DAB, Integer> dabDao;


    public DataBaseHelper(Context context) {
        super(context, DB_NAME, null,DB_VERSION);
    }


    private static DataBaseHelper mInstance = null;

    /**
     * Lazily created shared instance. Only the first caller's Context is used to build it, and
     * later contexts are ignored.
     */
    public static DataBaseHelper getDatabaseHelper(Context mContext) {
        if (mInstance == null) {
            mInstance = new DataBaseHelper(mContext);
        }

        return mInstance;

    }

    /**
     * mInstance is cleared here, so a later getDatabaseHelper call opens a new helper with its own
     * DAOs.
     */
    public static void closeDB() {
        if (mInstance != null) {
            mInstance.close();
            mInstance = null;
        }

    }



    /**
     * This is called when the database is first created.
     * Usually you should call createTable statements here to create
     * the tables that will store your data.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {

        try {
            // The existence checks keep createTable from running on a table that is already there.
            if (!isTableExists(sqLiteDatabase, "agences")) {
                TableUtils.createTable(connectionSource, Agence.class);
                Log.i(TAG, "Creating table " + "agences");

            }

            if (!isTableExists(sqLiteDatabase, "dabs")) {
                TableUtils.createTable(connectionSource, DAB.class);
                Log.i(TAG, "Creating table " + "dabs");

            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * This is called when your application is upgraded and it has a higher version number.
     * This allows you to adjust the various data to match the new version number.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVer, int newVer) {
        try {
            // An upgrade drops both tables, discarding all stored rows, and then rebuilds them
            // through onCreate. The true flag ignores errors, so a missing table does not abort
            // the drop.
            TableUtils.dropTable(connectionSource, DAB.class, true);
            TableUtils.dropTable(connectionSource, Agence.class, true);
            onCreate(sqLiteDatabase, connectionSource);
        } catch (SQLException e) {
            // A failure is only logged, and the upgrade continues with whatever tables remain.
            Log.d(TAG,
                    "Unable to upgrade database from version " + oldVer + " to new "
                            + newVer, e);
        }
    }

    /**
     * Returns false for a null name, a null or closed database, or an empty cursor. The name is
     * compared exactly against sqlite_master entries of type "table".
     */
    private boolean isTableExists(SQLiteDatabase db, String tableName) {
        boolean isExist = false;
        if (tableName == null || db == null || !db.isOpen()) {
            return false;
        }
        // The type and name are bound as arguments rather than concatenated into the SQL.
        Cursor cursor = db.rawQuery(
                "SELECT COUNT(*) FROM sqlite_master WHERE type = ? AND name = ?", new String[]{"table", tableName});
        if (!cursor.moveToFirst()) {
            cursor.close();
            return false;
        }
        int count = cursor.getInt(0);
        cursor.close();
        isExist = count > 0;
        return isExist;
    }


    /**
     * Returns the Database Access Object (DAO) for our table
     */

    public Dao<Agence, Integer> getAgenceDao() throws SQLException {
        // Each DAO is created once on first request and then reused by later callers.
        if (agenceDao == null) {
            agenceDao = getDao(Agence.class);
        }
        return agenceDao;
    }

    public Dao<DAB, Integer> getDabDao() throws SQLException {
        if (dabDao == null) {
            dabDao = getDao(DAB.class);
        }
        return dabDao;
    }


}
