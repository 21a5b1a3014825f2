/*
 * Collects Titre entries from parse callbacks. An "item" start creates a Titre, adds it to
 * mListeTitres and makes it currentsTitre. setValue then assigns the six recognised fields
 * (CodeTitre, NomTitre, Quantite, Peremption, Blocage, DateCreation) as raw strings.
 */
package com.welrador.stb.results;

import com.welrador.stb.manager.GenericComplexType;
import com.welrador.stb.models.Titre;

import java.util.ArrayList;

public class ListTitresResults implements GenericComplexType {

    private boolean success;
    private ArrayList<Titre> mListeTitres = new ArrayList<>();
    private Titre currentsTitre;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public ArrayList<Titre> getmListeTitres() {
        return mListeTitres;
    }

    /**
     * Replacing the list does not move entries already parsed; only later items go into the new
     * list.
     */
    public void setmListeTitres(ArrayList<Titre> mListeTitres) {
        this.mListeTitres = mListeTitres;
    }

    public Titre getCurrentsTitre() {
        return currentsTitre;
    }

    public void setCurrentsTitre(Titre currentsTitre) {
        this.currentsTitre = currentsTitre;
    }

    /**
     * Matching is exact and case-sensitive, so "codeTitre" is ignored. A value with no current
     * entry is dropped, and a later duplicate key overwrites the earlier value.
     */
    @Override
    public void setValue(String key, String value) {
        //parse
        if (key.equals("CodeTitre")) {
            if (currentsTitre != null)
                currentsTitre.setCodeTitre(value);
        }
        if (key.equals("NomTitre")) {
            if (currentsTitre != null)
                currentsTitre.setNomTitre(value);
        }
        if (key.equals("Quantite")) {
            if (currentsTitre != null)
                currentsTitre.setQuantite(value);
        }
        if (key.equals("Peremption")) {
            if (currentsTitre != null)
                currentsTitre.setPeremption(value);
        }
        if (key.equals("Blocage")) {
            if (currentsTitre != null)
                currentsTitre.setBlocage(value);
        }
        if (key.equals("DateCreation")) {
            if (currentsTitre != null)
                currentsTitre.setDateCreation(value);
        }
    }

    @Override
    public void startElement(String name) {
        if (name.equals("item")) {
            currentsTitre = new Titre();
            mListeTitres.add(currentsTitre);
        }
    }
}
