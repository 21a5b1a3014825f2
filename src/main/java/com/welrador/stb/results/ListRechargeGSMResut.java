/*
 * Gathers GSM recharge records from parse callbacks into listRecharges. Each start of an "item"
 * element creates a RechargeGSM, appends it and makes it current. setValue then copies each
 * recognised field onto that entry as a raw string. Unlike the other result classes here, this one
 * compares both element names and keys with equalsIgnoreCase.
 */
package com.welrador.stb.results;

import com.welrador.stb.manager.GenericComplexType;
import com.welrador.stb.models.RechargeGSM;

import java.util.ArrayList;

public class ListRechargeGSMResut implements GenericComplexType {

    private boolean success;
    /**
     * The getter returns this live list. Replacing it through setListRecharges sends only later
     * items to the new list.
     */
    private ArrayList<RechargeGSM> listRecharges = new ArrayList<>();
    private RechargeGSM currentRecharge;

    public ArrayList<RechargeGSM> getListRecharges() {
        return listRecharges;
    }

    public void setListRecharges(ArrayList<RechargeGSM> listRecharges) {
        this.listRecharges = listRecharges;
    }

    public RechargeGSM getCurrentRecharge() {
        return currentRecharge;
    }

    public void setCurrentRecharge(RechargeGSM currentRecharge) {
        this.currentRecharge = currentRecharge;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Because matching ignores case, "ID", "Id" and "id" all set the id. A value that arrives
     * before any item has no current entry and is discarded. A later occurrence of the same key
     * replaces the earlier value. A null key throws NullPointerException.
     */
    @Override
    public void setValue(String key, String value) {
        //parse

        if (key.equalsIgnoreCase("id")) {
            if (currentRecharge != null)
                currentRecharge.setId(value);
        }
        if (key.equalsIgnoreCase("num_compte")) {
            if (currentRecharge != null)
                currentRecharge.setNum_compte(value);
        }
        if (key.equalsIgnoreCase("rib_compte")) {
            if (currentRecharge != null)
                currentRecharge.setRib_compte(value);
        }
        if (key.equalsIgnoreCase("guid")) {
            if (currentRecharge != null)
                currentRecharge.setGuid(value);
        }
        if (key.equalsIgnoreCase("id_adherent")) {
            if (currentRecharge != null)
                currentRecharge.setId_adherent(value);
        }
        if (key.equalsIgnoreCase("operateur")) {
            if (currentRecharge != null)
                currentRecharge.setOperateur(value);
        }
        if (key.equalsIgnoreCase("mobile")) {
            if (currentRecharge != null)
                currentRecharge.setMobile(value);
        }
        if (key.equalsIgnoreCase("montant")) {
            if (currentRecharge != null)
                currentRecharge.setMontant(value);
        }
        if (key.equalsIgnoreCase("date_creation")) {
            if (currentRecharge != null)
                currentRecharge.setDate_creation(value);
        }
        if (key.equalsIgnoreCase("statut_virement")) {
            if (currentRecharge != null)
                currentRecharge.setStatut_virement(value);
        }
        if (key.equalsIgnoreCase("statut_recharge")) {
            if (currentRecharge != null)
                currentRecharge.setStatut_recharge(value);
        }
    }

    @Override
    public void startElement(String name) {

        // "Item" or "ITEM" also opens a new entry. Any other element name leaves the current entry
        // unchanged, so fields inside nested elements still land on it.
        if (name.equalsIgnoreCase("item")) {
            currentRecharge = new RechargeGSM();
            listRecharges.add(currentRecharge);
        }
    }
}
