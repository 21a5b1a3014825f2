/*
 * Contract for saving one Agence and reading back every stored Agence; either call may throw
 * SQLException.
 */
package com.welrador.stb.database.dao;

import com.welrador.stb.models.Agence;

import java.sql.SQLException;
import java.util.List;

/**
 * DAO interface for agencies
 */
public interface IAgenceDaoInterface {


    void saveNewAgence(final Agence agence) throws SQLException;

    List<Agence> getAllAgence() throws SQLException;
}
