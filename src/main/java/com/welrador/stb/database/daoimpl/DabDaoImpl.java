/*
 * Stores and lists DAB rows with an ORMLite DAO that the constructor takes from the shared
 * DataBaseHelper. Listing queries the DAO directly, and saving wraps createOrUpdate in a
 * transaction while holding DataBaseHelper.Lock, the same lock the other DAO classes take.
 */
package com.welrador.stb.database.daoimpl;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;
import com.welrador.stb.app.App;
import com.welrador.stb.database.DataBaseHelper;
import com.welrador.stb.database.dao.IDabDaoInterface;
import com.welrador.stb.models.DAB;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

public class DabDaoImpl implements IDabDaoInterface {

    private Dao<DAB, Integer> mDabDao = null;
    private Context mContext;
    private DataBaseHelper mDbHelper;


    /**
     * The helper is built from the application context, so the DAO does not depend on any
     * activity.
     */
    public DabDaoImpl() throws SQLException {
        mContext = App.INSTANCE.getApp().getApplicationContext();
        mDbHelper = DataBaseHelper.getDatabaseHelper(mContext);
        mDabDao = mDbHelper.getDabDao();
    }

    @Override
    public List<DAB> getAllDab() throws SQLException {
        return mDabDao.queryForAll();
    }

    @Override
    public void saveNewDab(final DAB dab) throws SQLException {
        // Passing null does nothing, with no error raised.
        if (dab != null) {
            synchronized (DataBaseHelper.Lock) {
                TransactionManager.callInTransaction(mDabDao.getConnectionSource(), new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        // A failure rolls back the transaction and is thrown to the caller as
                        // SQLException.
                        mDabDao.createOrUpdate(dab);
                        return null;
                    }
                });
            }
        }
    }
}
