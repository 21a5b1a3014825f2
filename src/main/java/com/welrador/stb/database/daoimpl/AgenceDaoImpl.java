/*
 * Reads and writes Agence rows through the ORMLite DAO that the constructor takes from the shared
 * DataBaseHelper. Reads go straight to the DAO, while each save runs in a transaction while
 * holding DataBaseHelper.Lock, so saves made under that lock do not interleave.
 */
package com.welrador.stb.database.daoimpl;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;
import com.welrador.stb.app.App;
import com.welrador.stb.database.DataBaseHelper;
import com.welrador.stb.database.dao.IAgenceDaoInterface;
import com.welrador.stb.models.Agence;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

public class AgenceDaoImpl implements IAgenceDaoInterface {

    private Dao<Agence, Integer> mAgenceDao = null;
    private Context mContext;
    private DataBaseHelper mDbHelper;


    /**
     * App.INSTANCE must already return the running application; a failure to build the DAO
     * surfaces as SQLException.
     */
    public AgenceDaoImpl() throws SQLException {
        mContext = App.INSTANCE.getApp().getApplicationContext();
        mDbHelper = DataBaseHelper.getDatabaseHelper(mContext);
        mAgenceDao = mDbHelper.getAgenceDao();
    }

    @Override
    public List<Agence> getAllAgence() throws SQLException {
        return mAgenceDao.queryForAll();
    }

    @Override
    public void saveNewAgence(final Agence agence) throws SQLException {
        // A null agence is skipped and nothing is written.
        if (agence != null) {
            synchronized (DataBaseHelper.Lock) {
                TransactionManager.callInTransaction(mAgenceDao.getConnectionSource(), new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        // createOrUpdate inserts when the id is not stored yet and updates
                        // otherwise; an exception here rolls the transaction back and reaches the
                        // caller.
                        mAgenceDao.createOrUpdate(agence);
                        return null;
                    }
                });
            }
        }
    }
}
