/*
 * Gathers IncidentDefCheque records, one per "item" element, from a callback-driven parse.
 * startElement opens a record and adds it to the list, and setValue stores cheque fields on it,
 * such as date, amount, reason, beneficiary and cheque number. The list and current-record fields
 * have package access, so classes in the same package can reach them without the getters.
 */
package com.welrador.stb.results;

import com.welrador.stb.manager.GenericComplexType;
import com.welrador.stb.models.IncidentDefCheque;

import java.util.ArrayList;

public class ListIncidentDefChequeResult implements GenericComplexType {


    /**
     * Initialised in the constructor, so it is non-null unless setListIncidentDefCheque is passed
     * null.
     */
    ArrayList<IncidentDefCheque> listIncidentDefCheque;
    IncidentDefCheque incidentDefCheque;
    private boolean success;

    public ListIncidentDefChequeResult(){
        listIncidentDefCheque = new ArrayList<>();

    }

    public ArrayList<IncidentDefCheque> getListIncidentDefCheque() {
        return listIncidentDefCheque;
    }

    public void setListIncidentDefCheque(ArrayList<IncidentDefCheque> listIncidentDefCheque) {
        this.listIncidentDefCheque = listIncidentDefCheque;
    }

    public IncidentDefCheque getIncidentDefCheque() {
        return incidentDefCheque;
    }

    public void setIncidentDefCheque(IncidentDefCheque incidentDefCheque) {
        this.incidentDefCheque = incidentDefCheque;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * All seven keys are upper-case and compared exactly. For example, a value named MONTANT goes
     * to setMontant, while Montant matches nothing and is dropped.
     */
    @Override
    public void setValue(String name, String value) {

        if (name.equals("DATEIMPAYE")) {
            if (incidentDefCheque != null) {
                incidentDefCheque.setDateImpaye(value);
            }
        }

        if (name.equals("DEVISE")) {
            if (incidentDefCheque != null) {
                incidentDefCheque.setDevise(value);
            }
        }

        if (name.equals("MONTANT")) {
            if (incidentDefCheque != null) {
                incidentDefCheque.setMontant(value);
            }
        }

        if (name.equals("MOTIF")) {
            if (incidentDefCheque != null) {
                incidentDefCheque.setMotif(value);
            }
        }

        if (name.equals("RIBBENEFICIIAIRE")) {
            if (incidentDefCheque != null) {
                incidentDefCheque.setRibBenef(value);
            }
        }

        if (name.equals("NOMBENEFICIAIRE")) {
            if (incidentDefCheque != null) {
                incidentDefCheque.setNomBenef(value);
            }
        }

        if (name.equals("NCHEQUE")) {
            if (incidentDefCheque != null) {
                incidentDefCheque.setNumCheque(value);
            }
        }


    }

    @Override
    public void startElement(String name) {

        // A second item replaces the current record, so the fields that follow it never reach the
        // first record.
        if (name.equals("item")) {
            incidentDefCheque = new IncidentDefCheque();
            listIncidentDefCheque.add(incidentDefCheque);


        }


    }


}
