/*
 * Builds a list of DAB records from a stream of element callbacks: startElement on "item" appends
 * a fresh DAB and makes it current, and each later setValue copies the named element's text into
 * that current DAB. Field values therefore go to the most recently opened item, and values
 * reported before the first "item" are dropped. Latitude and Longitude are parsed to double, while
 * the other fields are stored as strings.
 */
package com.welrador.stb.results;

import com.welrador.stb.manager.GenericComplexType;
import com.welrador.stb.models.DAB;

import java.util.ArrayList;

public class ListeDABResults implements GenericComplexType {
    private boolean success;
    private ArrayList<DAB> mListeDAB;

    public boolean isSuccess() {
        return success;
    }
    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Most recent item; null until the first "item" start, which is what the null checks in
     * setValue guard against.
     */
    private DAB currentDAB;

    public ArrayList<DAB> getmListeDAB() {
        return mListeDAB;
    }
    public void setmListeDAB(ArrayList<DAB> mListeDAB) {
        this.mListeDAB = mListeDAB;
    }


    public DAB getCurrentDAB() {
        return currentDAB;
    }

    public void setCurrentDAB(DAB currentDAB) {
        this.currentDAB = currentDAB;
    }

    public ListeDABResults() {
        mListeDAB = new ArrayList<DAB>();
    }

    @Override
    public void setValue(String element , String avalue) {
        if(element.equals("Id")) { if(currentDAB != null) { currentDAB.setId(avalue); } }
        if(element.equals("Indice")) { if(currentDAB != null) { currentDAB.setIndice(avalue); } }
        if(element.equals("Categorie")) { if(currentDAB != null) {currentDAB.setCategorie(avalue);} }
        if(element.equals("Nom")) { if(currentDAB != null) {currentDAB.setNom(avalue);} }
        if(element.equals("Adresse")) { if(currentDAB != null) {currentDAB.setAdresse(avalue);} }
        // Whitespace anywhere is removed before parsing, so " 36.8 " gives 36.8; text that still
        // fails to parse, such as "36,8", falls back to 0.0.
        if(element.equals("Latitude")) {
            if(currentDAB != null) { try
            {
                currentDAB.setLatitude(Double.parseDouble(avalue.replaceAll("\\s","")));
            }
            catch(NumberFormatException e)
            {currentDAB.setLatitude(Double.parseDouble("0"));}
            }}
        if(element.equals("Longitude")) {
            if(currentDAB != null) { try
            {
                currentDAB.setLongitude(Double.parseDouble(avalue.replaceAll("\\s","")));
            }
            catch(NumberFormatException e)
            {currentDAB.setLongitude(Double.parseDouble("0"));} }}
    }

    @Override
    public void startElement(String element) {
        if(element.equals("item")) {
            currentDAB = new DAB();
            mListeDAB.add(currentDAB); } }
}
