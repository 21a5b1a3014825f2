/*
 * Builds a list of TypeCarte objects from element and value callbacks: each "item" element start
 * appends a fresh TypeCarte, and the Id and Type values that follow fill in the most recently
 * appended one. Values that arrive before the first item are dropped by the null checks, and
 * success changes only through setSuccess.
 */
package com.welrador.stb.results;

import com.welrador.stb.manager.GenericComplexType;
import com.welrador.stb.models.TypeCarte;

import java.util.ArrayList;

public class TypeCartesResults  implements GenericComplexType{

    private boolean success;
    private ArrayList<TypeCarte> mListeType = new ArrayList<>();
    private TypeCarte currentType;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public ArrayList<TypeCarte> getmListeType() {
        return mListeType;
    }

    public void setmListeType(ArrayList<TypeCarte> mListeType) {
        this.mListeType = mListeType;
    }

    public  TypeCarte getCurrentType() {
        return currentType;
    }

    public void setCurrentType( TypeCarte currentType) {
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
        // Other element names leave currentType unchanged, so later Id or Type values keep filling
        // the same entry.
        if(elem.equals("item")){
            currentType =new TypeCarte();
            mListeType.add(currentType);
        }
    }
}
