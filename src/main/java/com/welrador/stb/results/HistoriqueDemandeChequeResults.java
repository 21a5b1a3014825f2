/*
 * Collects a list of cheque-book request records from a stream of element events: each
 * startElement("item") creates a new HistoriqueDemandeCheque, appends it to mListeDemandes and
 * makes it current, and later setValue calls fill that current record by matching field names.
 * Values therefore land in the record opened by the latest "item", and any value arriving before
 * the first "item" is dropped. Parsing leaves the success flag alone; only setSuccess changes it.
 */
package com.welrador.stb.results;

import com.welrador.stb.manager.GenericComplexType;
import com.welrador.stb.models.HistoriqueDemandeCheque;

import java.util.ArrayList;

public class HistoriqueDemandeChequeResults implements GenericComplexType {

    private boolean success;
    /**
     * Filled by the constructor with an empty list, and getmListeDemandes returns this same list
     * object, so a caller sees each record as soon as it is added.
     */
    private ArrayList<HistoriqueDemandeCheque> mListeDemandes;

    /**
     * The record that setValue writes into; it stays null until the first "item" element arrives.
     */
    private HistoriqueDemandeCheque currentDemande;


    public HistoriqueDemandeChequeResults() {
        mListeDemandes = new ArrayList<>();
    }


    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public ArrayList<HistoriqueDemandeCheque> getmListeDemandes() {
        return mListeDemandes;
    }

    public void setmListeDemandes(ArrayList<HistoriqueDemandeCheque> mListeDemandes) {
        this.mListeDemandes = mListeDemandes;
    }

    public HistoriqueDemandeCheque getCurrentDemande() {
        return currentDemande;
    }

    public void setCurrentDemande(HistoriqueDemandeCheque currentDemande) {
        this.currentDemande = currentDemande;
    }

    /**
     * Field names are matched exactly and case-sensitively, and an unknown name changes nothing. A
     * repeated field within one item overwrites the earlier value. Values are stored as raw
     * strings, with no trimming or parsing.
     */
    @Override
    public void setValue(String fildName, String value) {

        if (fildName.equals("Id")) {
            if (currentDemande != null) {
                currentDemande.setId(value);
            }
        }
        if (fildName.equals("IdAdherent")) {
            if (currentDemande != null) {
                currentDemande.setIdAdherent(value);
            }
        }

        if (fildName.equals("NumCompte")) {
            if (currentDemande != null) {
                currentDemande.setNumCompte(value);
            }
        }
        if (fildName.equals("TypeCarnet")) {
            if (currentDemande != null) {
                currentDemande.setTypeCarnet(value);
            }
        }

        if (fildName.equals("NbCheques")) {
            if (currentDemande != null) {
                currentDemande.setNbCheques(value);
            }
        }

        if (fildName.equals("NbCarnets")) {
            if (currentDemande != null) {
                currentDemande.setNbCarnets(value);
            }
        }

        if (fildName.equals("EtatDemande")) {
            if (currentDemande != null) {
                currentDemande.setEtatDemande(value);
            }
        }

        if (fildName.equals("CouleurTexte")) {
            if (currentDemande != null) {
                currentDemande.setCouleurTexte(value);
            }
        }

        if (fildName.equals("CouleurFond")) {
            if (currentDemande != null) {
                currentDemande.setCouleurFond(value);
            }
        }

        if (fildName.equals("DateDemande")) {
            if (currentDemande != null) {
                currentDemande.setDateDemande(value);
            }
        }

        if (fildName.equals("DateModification")) {
            if (currentDemande != null) {
                currentDemande.setDateModification(value);
            }
        }
    }

    @Override
    public void startElement(String fildName) {
        // The record is added to the list when it is opened, before its fields arrive, so an item
        // with no fields still appears as an empty record.
        if (fildName.equals("item")) {
            currentDemande = new HistoriqueDemandeCheque();
            mListeDemandes.add(currentDemande);
        }
    }
}
