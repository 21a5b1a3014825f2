/*
 * Builds the list of IncidentProvCheque records from parser callbacks, using the same keys as the
 * IncidentDefCheque list. Each startElement("item") appends a new record and makes it current, and
 * setValue writes the matched field into that record. Results are read through
 * getListIncidentProvCheque, and the success flag is set only from outside this class.
 */
package com.welrador.stb.results;

import com.welrador.stb.manager.GenericComplexType;
import com.welrador.stb.models.IncidentProvCheque;

import java.util.ArrayList;

public class ListIncidentProvChequeResult implements GenericComplexType {


    /**
     * Package-private and created empty, so a response with no item elements leaves it empty
     * rather than null.
     */
    ArrayList<IncidentProvCheque> listIncidentProvCheque;
    IncidentProvCheque incidentProvCheque;
    private boolean success;

    public ListIncidentProvChequeResult(){
        listIncidentProvCheque = new ArrayList<>();

    }

    public ArrayList<IncidentProvCheque> getListIncidentProvCheque() {
        return listIncidentProvCheque;
    }

    public void setListIncidentProvCheque(ArrayList<IncidentProvCheque> listIncidentProvCheque) {
        this.listIncidentProvCheque = listIncidentProvCheque;
    }

    public IncidentProvCheque getIncidentProvCheque() {
        return incidentProvCheque;
    }

    public void setIncidentProvCheque(IncidentProvCheque incidentProvCheque) {
        this.incidentProvCheque = incidentProvCheque;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * A null value is passed straight to the record's setter, because the null check guards only
     * the record and not the value.
     */
    @Override
    public void setValue(String name, String value) {

        if (name.equals("DATEIMPAYE")) {
            if (incidentProvCheque != null) {
                incidentProvCheque.setDateImpaye(value);
            }
        }

        if (name.equals("DEVISE")) {
            if (incidentProvCheque != null) {
                incidentProvCheque.setDevise(value);
            }
        }

        if (name.equals("MONTANT")) {
            if (incidentProvCheque != null) {
                incidentProvCheque.setMontant(value);
            }
        }

        if (name.equals("MOTIF")) {
            if (incidentProvCheque != null) {
                incidentProvCheque.setMotif(value);
            }
        }

        if (name.equals("RIBBENEFICIIAIRE")) {
            if (incidentProvCheque != null) {
                incidentProvCheque.setRibBenef(value);
            }
        }

        if (name.equals("NOMBENEFICIAIRE")) {
            if (incidentProvCheque != null) {
                incidentProvCheque.setNomBenef(value);
            }
        }

        if (name.equals("NCHEQUE")) {
            if (incidentProvCheque != null) {
                incidentProvCheque.setNumCheque(value);
            }
        }


    }


    @Override
    public void startElement(String name) {

        // The new record goes into the list before any of its fields are set, so an item with no
        // recognised fields still appears as an empty entry.
        if (name.equals("item")) {
            incidentProvCheque = new IncidentProvCheque();
            listIncidentProvCheque.add(incidentProvCheque);


        }
    }



}
