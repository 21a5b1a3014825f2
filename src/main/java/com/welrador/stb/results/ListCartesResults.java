/*
 * Builds a list of Carte records from element events: startElement("item") opens and appends a new
 * card, and setValue fills the open card by field name. Most fields are stored as strings, but the
 * two limits, PlafondDab and PlafondTpe, are parsed as ints. No getter exposes the current card,
 * so callers read the results only through the list.
 */
package com.welrador.stb.results;

import com.welrador.stb.manager.GenericComplexType;
import com.welrador.stb.models.Carte;

import java.util.ArrayList;

public class ListCartesResults implements GenericComplexType {

    private ArrayList<Carte> mListeCartes;
    private boolean success;

    private Carte currentCarte;

    public ListCartesResults() {
        mListeCartes = new ArrayList<>();
    }

    public ArrayList<Carte> getmListeCartes() {
        return mListeCartes;
    }

    public void setmListeCartes(ArrayList<Carte> mListeCartes) {
        this.mListeCartes = mListeCartes;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    @Override
    public void setValue(String fildName, String value) {

        if (fildName.equals("NumCompte")) {
            if (currentCarte != null) {
                currentCarte.setNumCompte(value);
            }
        }
        if (fildName.equals("TypeCarte")) {
            if (currentCarte != null) {
                currentCarte.setTypeCarte(value);
            }
        }

        if (fildName.equals("PlafondDab")) {
            // An empty value is skipped and leaves the limit at whatever the Carte already holds.
            // A value such as "500" is stored as 500, while "500.0" or " 500" makes
            // Integer.parseInt throw NumberFormatException out of setValue.
            if (currentCarte != null && !value.isEmpty()) {
                currentCarte.setPlafondDab(Integer.parseInt(value));
            }
        }
        if (fildName.equals("PlafondTpe")) {
            if (currentCarte != null && !value.isEmpty()) {
                currentCarte.setPlafondTpe(Integer.parseInt(value));
            }
        }

        if (fildName.equals("DateExpiration")) {
            if (currentCarte != null) {
                currentCarte.setDateExpiration(value);
            }
        }

        if (fildName.equals("Description")) {
            if (currentCarte != null) {
                currentCarte.setDescription(value);
            }
        }

        if (fildName.equals("Prefixe")) {
            if (currentCarte != null) {
                currentCarte.setPrefixe(value); }
        }

        if (fildName.equals("EtatCarte")) {
            if (currentCarte != null) {
                currentCarte.setEtatCarte(value);
            }
        }
    }

    @Override
    public void startElement(String fildName) {
        // Each "item" starts a new card even if the previous one is empty, so the list holds one
        // card per item, in element order.
        if (fildName.equals("item")) {
            currentCarte = new Carte();
            mListeCartes.add(currentCarte);
        }
    }
}
