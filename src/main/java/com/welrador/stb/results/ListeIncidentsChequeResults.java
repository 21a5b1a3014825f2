/*
 * Turns element callbacks into a list of IncidentCheque records. A start of "item" appends a new
 * record and makes it current; setValue then fills that record's string fields from seven element
 * names, matched exactly. All values, dates and amounts included, are stored as received without
 * parsing, and anything before the first "item" is skipped because no record is current yet.
 */
package com.welrador.stb.results;

import com.welrador.stb.manager.GenericComplexType;
import com.welrador.stb.models.IncidentCheque;

import java.util.ArrayList;

public class ListeIncidentsChequeResults implements GenericComplexType {

    private boolean success;
    private ArrayList<IncidentCheque> mListeIncidentCheques;

    public boolean isSuccess() {
        return success;
    }
    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Points at the last appended record, so it still refers to the final item after all callbacks
     * have run.
     */
    private IncidentCheque currentIncidentCheque;

    public ArrayList<IncidentCheque> getmListeIncidentCheques() {
        return mListeIncidentCheques;
    }
    public void setmListeIncidentCheques(ArrayList<IncidentCheque> mListeIncidentCheques) {
        this.mListeIncidentCheques = mListeIncidentCheques;
    }


    public IncidentCheque getCurrentIncidentCheque() {
        return currentIncidentCheque;
    }

    public void setCurrentIncidentCheque(IncidentCheque currentIncidentCheque) {
        this.currentIncidentCheque = currentIncidentCheque;
    }

    public ListeIncidentsChequeResults() {
        mListeIncidentCheques = new ArrayList<IncidentCheque>();
    }

    @Override
    public void setValue(String element , String avalue) {

        // Only one branch can match a given name, so each call sets at most one field; names
        // outside these seven leave the record unchanged.
        if(element.equals("Reference")) { if(currentIncidentCheque != null) { currentIncidentCheque.setReference(avalue); } }

        if(element.equals("DateImpaye")) { if(currentIncidentCheque != null) {currentIncidentCheque.setDateImpaye(avalue);} }

        if(element.equals("Montant")) {
            if(currentIncidentCheque != null) {currentIncidentCheque.setMontant(avalue);} }

        if(element.equals("Beneficiaire")) {
            if(currentIncidentCheque != null) {currentIncidentCheque.setBeneficiaire(avalue);} }

        if(element.equals("Motif")) {
            if(currentIncidentCheque != null) {currentIncidentCheque.setMotif(avalue);} }

        if(element.equals("DateReglement")) {
            if(currentIncidentCheque != null) {currentIncidentCheque.setDateReglement(avalue);} }

        if(element.equals("DateCreation")) {
            if(currentIncidentCheque != null) {currentIncidentCheque.setDateCreation(avalue);} }

    }

    @Override
    public void startElement(String element) {
        // Other element names do not open a record, so their values land in the item opened last.
        if(element.equals("item")) {
            currentIncidentCheque = new IncidentCheque();
            mListeIncidentCheques.add(currentIncidentCheque); } }

}
