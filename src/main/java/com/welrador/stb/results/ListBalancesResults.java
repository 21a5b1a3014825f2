/*
 * Holds a single account balance read from element events. startElement("return") creates a fresh
 * Balance and setValue fills it by field name, while any other element name resets faultString to
 * a fixed message.
 */
package com.welrador.stb.results;

import com.welrador.stb.manager.GenericComplexType;
import com.welrador.stb.models.Balance;

public class ListBalancesResults implements GenericComplexType {
    private Balance currentBalance;
    private boolean success;

    private static final String NAME_OF_TAG = "return";

    /**
     * Starts with a default message, and startElement overwrites it for every element not named
     * "return".
     */
    private String faultString = "Solde Introuvable!";

    public Balance getCurrentBalance() {
        return currentBalance;
    }
    public String getFaultString() {
        return faultString;
    }

    public void setFaultString(String faultString) {
        this.faultString = faultString;
    }

    public void setCurrentBalance(Balance currentBalance) {
        this.currentBalance = currentBalance;
    }
    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * startElement("return") must come first, since currentBalance is null until then and no null
     * check guards these setters. Names are case-sensitive: "Numcompte" here differs from the
     * "NumCompte" spelling used by the list parsers.
     */
    @Override
    public void setValue(String filedName, String value) {
        if (filedName.equals("Numcompte")) {

            currentBalance.setNumcompte(value);

        }
        if (filedName.equals("RibCompte")) {
            currentBalance.setRibCompte(value);
        }
        if (filedName.equals("PkCompte")) {
            currentBalance.setPkCompte(value);
        }
        if (filedName.equals("DatePosition")) {
            currentBalance.setDatePosition(value);
        }
        if (filedName.equals("DateFin")) {
            currentBalance.setDateFin(value);
        }
        if (filedName.equals("Solde")) {
            currentBalance.setSolde(value);
        }
    }


    @Override
    public void startElement(String fildName) {
        if (fildName.equals("return") ) {
            currentBalance = new Balance();
        }else
        setFaultString("Solde Introuvable !");
    }

    /**
     * Exposes the "return" tag name, which matches the literal that startElement checks.
     */
    public static String getNameOfTag() {
        return NAME_OF_TAG;
    }
}
