/*
 * Turns element events into a list of Agence records, one per "item" element: startElement creates
 * and appends a new Agence and makes it current, and setValue sends each known field name to it.
 * Most fields are stored as raw strings. Only Latitude and Longitude are parsed into doubles, with
 * whitespace removed and 0.0 stored when parsing fails. Values arriving before the first "item"
 * are ignored.
 */
package com.welrador.stb.results;

import com.welrador.stb.manager.GenericComplexType;
import com.welrador.stb.models.Agence;

import java.util.ArrayList;

public class ListAgencesResults implements GenericComplexType {

    private ArrayList<Agence> mListeAgences;
    private boolean success;

    /**
     * Null until the first "item". Every setValue branch checks it, so stray values outside an
     * item are dropped instead of failing.
     */
    private Agence currentAgence;

    public ListAgencesResults() {
        mListeAgences = new ArrayList<>();
    }


    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public ArrayList<Agence> getmListeAgences() {
        return mListeAgences;
    }

    public void setmListeAgences(ArrayList<Agence> mListeAgences) {
        this.mListeAgences = mListeAgences;
    }

    public Agence getCurrentAgence() {
        return currentAgence;
    }

    public void setCurrentAgence(Agence currentAgence) {
        this.currentAgence = currentAgence;
    }

    /**
     * The checks are separate ifs rather than else-ifs, but each compares against a different
     * literal, so at most one branch runs per call. Unknown names are ignored.
     */
    @Override
    public void setValue(String fildName, String value) {

        if (fildName.equals("Id")) {
            if (currentAgence != null) {
                currentAgence.setId(value);
            }
        }
        if (fildName.equals("Indice")) {
            if (currentAgence != null) {
                currentAgence.setIndice(value);
            }
        }

        if (fildName.equals("Categorie")) {
            if (currentAgence != null) {
                currentAgence.setCategorie(value);
            }
        }
        if (fildName.equals("Nom")) {
            if (currentAgence != null) {
                currentAgence.setNom(value); }
        }

        if (fildName.equals("Adresse")) {
            if (currentAgence != null) {
                currentAgence.setAdresse(value);
            }
        }

        if (fildName.equals("Latitude")) {
            if (currentAgence != null) {
                // All whitespace is stripped before parsing. For example, " 36.8 \n" becomes 36.8,
                // and "36. 8" also becomes 36.8. An empty or non-numeric value stores 0, which the
                // maps take for a missing position.
                try {
                    currentAgence.setLatitude(Double.parseDouble(value.replaceAll("\\s","")));
                } catch (NumberFormatException e) {
                    currentAgence.setLatitude(0.0);
                }
            }
        }

        // Longitude follows the same rule as Latitude: whitespace is removed, then the value is
        // parsed. For example, "10,18" has no whitespace to remove and fails on the comma, so 0.0
        // is stored.
        if (fildName.equals("Longitude")) {
            if (currentAgence != null) {
                try {
                    currentAgence.setLongitude(Double.parseDouble(value.replaceAll("\\s","")));
                } catch (NumberFormatException e) {
                    currentAgence.setLongitude(0.0);
                }
            }
        }

        if (fildName.equals("Responsable")) {
            if (currentAgence != null) {
                currentAgence.setResponsable(value);
            }
        }

        // Second1 to Second3 and Charge1 to Charge6 map one to one onto numbered setters, and the
        // number in the element name always matches the setter's.
        if (fildName.equals("Second1")) {
            if (currentAgence != null) {
                currentAgence.setSecond1(value);
            }
        }

        if (fildName.equals("Second2")) {
            if (currentAgence != null) {
                currentAgence.setSecond2(value);
            }
        }

        if (fildName.equals("Second3")) {
            if (currentAgence != null) {
                currentAgence.setSecond3(value);
            }
        }

        if (fildName.equals("Charge1")) {
            if (currentAgence != null) {
                currentAgence.setCharge1(value);
            }
        }

        if (fildName.equals("Charge2")) {
            if (currentAgence != null) {
                currentAgence.setCharge2(value);
            }
        }

        if (fildName.equals("Charge3")) {
            if (currentAgence != null) {
                currentAgence.setCharge3(value);
            }
        }

        if (fildName.equals("Charge4")) {
            if (currentAgence != null) {
                currentAgence.setCharge4(value);
            }
        }

        if (fildName.equals("Charge5")) {
            if (currentAgence != null) {
                currentAgence.setCharge5(value);
            }
        }

        if (fildName.equals("Charge6")) {
            if (currentAgence != null) {
                currentAgence.setCharge6(value);
            }
        }

        // Tel and Fax are kept as strings, so leading zeros or a leading plus sign stay as they
        // are.
        if (fildName.equals("Tel")) {
            if (currentAgence != null) {
                currentAgence.setTel(value);
            }
        }

        if (fildName.equals("Fax")) {
            if (currentAgence != null) {
                currentAgence.setFax(value);
            }
        }
    }

    @Override
    public void startElement(String fildName) {
        // Because the agency is added when it is opened, one with no fields, or with only
        // unparsable coordinates, still appears in the list.
        if (fildName.equals("item")) {
            currentAgence = new Agence();
            mListeAgences.add(currentAgence);
        }
    }
}
