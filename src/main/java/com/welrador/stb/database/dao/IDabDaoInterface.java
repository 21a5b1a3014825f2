/*
 * Contract for saving one DAB and reading back every stored DAB; either call may throw
 * SQLException.
 */
package com.welrador.stb.database.dao;

import com.welrador.stb.models.DAB;

import java.sql.SQLException;
import java.util.List;

/**
 * DAO interface for DABs
 */
public interface IDabDaoInterface {


    void saveNewDab(final DAB dab) throws SQLException;

    List<DAB> getAllDab() throws SQLException;
}
