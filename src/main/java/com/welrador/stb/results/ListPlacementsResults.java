/*
 * Collects placement records from a stream of parse callbacks. Each startElement named "item"
 * creates a new Placement, appends it to the list at once and makes it current. Each following
 * setValue writes one field of that current entry as the raw string it received.
 */
package com.welrador.stb.results;

import com.welrador.stb.manager.GenericComplexType;
import com.welrador.stb.models.Placement;

import java.util.ArrayList;

public class ListPlacementsResults implements GenericComplexType {
    private boolean success;
    /**
     * An entry is added when its item starts, so it is in the list before any of its fields are
     * filled in, and the getter returns this same list.
     */
    private ArrayList<Placement> mListePlacements = new ArrayList<>();
    private Placement currentPlacement;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public ArrayList<Placement> getmListePlacements() {
        return mListePlacements;
    }

    public void setmListePlacements(ArrayList<Placement> mListePlacements) {
        this.mListePlacements = mListePlacements;
    }

    public Placement getCurrentPlacement() {
        return currentPlacement;
    }

    public void setCurrentPlacement(Placement currentPlacement) {
        this.currentPlacement = currentPlacement;
    }

    /**
     * Keys are matched exactly and case-sensitively, and unknown keys are ignored. A repeated key
     * overwrites the earlier value. Before the first item starts, currentPlacement is null, so
     * every value is dropped. A null key throws NullPointerException. Neither callback touches
     * success, which changes only through setSuccess.
     */
    @Override
    public void setValue(String key, String value) {
        //parse placement attributes

        if (key.equals("Nom")) {
            if (currentPlacement != null)
                currentPlacement.setNom(value);
        }
        if (key.equals("Echeance")) {
            if (currentPlacement != null)
                currentPlacement.setEcheance(value);
        }
        if (key.equals("TypeTaux")) {
            if (currentPlacement != null)
                currentPlacement.setTypeTaux(value);
        }
        if (key.equals("Taux")) {
            if (currentPlacement != null)
                currentPlacement.setTaux(value);
        }
        if (key.equals("Montant")) {
            if (currentPlacement != null)
                currentPlacement.setMontant(value);
        }
    }

    @Override
    public void startElement(String name) {
        if (name.equals("item")) {
            currentPlacement = new Placement();
            mListePlacements.add(currentPlacement);
        }
    }
}
