/*
 * Collects TypeCarnet entries from element and value callbacks. Every "item" start creates a
 * TypeCarnet, adds it to mListeType at once and makes it current, so later Id and Type values land
 * on it. An Id or Type seen before any item is ignored through the null check. The list is
 * returned by reference, so callers also see entries added after they fetched it.
 */
package com.welrador.stb.results;

import com.welrador.stb.manager.GenericComplexType;
import com.welrador.stb.models.TypeCarnet;

import java.util.ArrayList;

public class TypeChequeResults implements GenericComplexType{

    private boolean success;
    private ArrayList<TypeCarnet> mListeType = new ArrayList<>();
    private TypeCarnet currentType;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public ArrayList<TypeCarnet> getmListeType() {
        return mListeType;
    }

    public void setmListeType(ArrayList<TypeCarnet> mListeType) {
        this.mListeType = mListeType;
    }

    public TypeCarnet getCurrentType() {
        return currentType;
    }

    public void setCurrentType(TypeCarnet currentType) {
        this.currentType = currentType;
    }

    @Override
    public void setValue(String resourceName, String value) {
        if(resourceName.equals("Id")) {
            if(currentType != null) {
                currentType.setId(value);
            }
        }

        if(resourceName.equals("Type")){
            if(currentType != null) {
                currentType.setType(value);
            }
        }
    }

    @Override
    public void startElement(String elem) {
        // Any other element name leaves the current entry open.
        if(elem.equals("item")){
            currentType =new TypeCarnet();
            mListeType.add(currentType);
        }
    }
}
