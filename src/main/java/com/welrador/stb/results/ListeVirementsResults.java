/*
 * Collects Virement records from element callbacks: "item" opens a new record appended to the
 * list, and setValue routes each recognised element's text to a field of that record. Several
 * element names map to fields with other names, so this mapping is what ties the response layout
 * to the model. Names are matched exactly and case-sensitively, mixing lowercase names such as
 * "id" and "montant" with capitalised ones such as "TypeVir".
 */
package com.welrador.stb.results;

import com.welrador.stb.manager.GenericComplexType;
import com.welrador.stb.models.Virement;

import java.util.ArrayList;

public class ListeVirementsResults implements GenericComplexType {

    private boolean success;
    private ArrayList<Virement> mListeVirements;

    public boolean isSuccess() {
        return success;
    }
    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Null until the first "item"; every setValue branch checks it, so earlier values are dropped
     * rather than failing.
     */
    private Virement currentVirement;

    public ArrayList<Virement> getmListeVirements() {
        return mListeVirements;
    }
    public void setmListeVirements(ArrayList<Virement> mListeVirements) {
        this.mListeVirements = mListeVirements;
    }


    public Virement getCurrentVirement() {
        return currentVirement;
    }

    public void setCurrentVirement(Virement currentVirement) {
        this.currentVirement = currentVirement;
    }

    public ListeVirementsResults() {
        mListeVirements = new ArrayList<Virement>();
    }

    @Override
    public void setValue(String element , String avalue) {

        if(element.equals("id")) {if(currentVirement != null) { currentVirement.setId(avalue); } }

        if(element.equals("Origine")) {if(currentVirement != null) { currentVirement.setOrigine(avalue); } }

        if(element.equals("IdAdherent")) {if(currentVirement != null) { currentVirement.setIdAdherent(avalue); } }

        // num_compte fills the debit account, rib_beneficiaire and nom_beneficiaire the
        // beneficiary fields, and montant the amount, all as raw strings.
        if(element.equals("num_compte")) {
            if(currentVirement != null) {

                currentVirement.setCompteDebit(avalue); } }

        if(element.equals("rib_beneficiaire")) {
            if(currentVirement != null) {

                currentVirement.setRibBenef(avalue); } }

        if(element.equals("nom_beneficiaire")) {
            if(currentVirement != null) {

                currentVirement.setNomBnif(avalue); } }

        if(element.equals("montant")) {
            if(currentVirement != null) {

                currentVirement.setMontant(avalue); } }

        if(element.equals("TypeVir")) { if(currentVirement != null) {currentVirement.setTypeVir(avalue);} }

        if(element.equals("MoisDeb")) { if(currentVirement != null) {currentVirement.setMoisDeb(avalue);} }

        // NbFois and MoisDeb are kept as text; no number check happens here.
        if(element.equals("NbFois")) { if(currentVirement != null) {currentVirement.setNbFois(avalue);} }

        // The response's status element becomes the record's Etat field.
        if(element.equals("status")) { if(currentVirement != null) {currentVirement.setEtat(avalue);} }

        if(element.equals("Valid1")) { if(currentVirement != null) {currentVirement.setValid1(avalue);} }

        if(element.equals("Valid2")) { if(currentVirement != null) {currentVirement.setValid2(avalue);} }

        // date_confirmation is stored as the first validation date, while DateValid2 keeps its own
        // name.
        if(element.equals("date_confirmation")) { if(currentVirement != null) {currentVirement.setDateValid1(avalue);} }

        if(element.equals("DateValid2")) { if(currentVirement != null) {currentVirement.setDateValid2(avalue);} }

        if(element.equals("creation")) { if(currentVirement != null) {currentVirement.setCreation(avalue);} }

        if(element.equals("Modification")) { if(currentVirement != null) {currentVirement.setModification(avalue);} }

        // The description element fills the record's Libelle.
        if(element.equals("description")) { if(currentVirement != null) {currentVirement.setLibelle(avalue);} }

    }

    @Override
    public void startElement(String element) {
        if(element.equals("item")) {
            currentVirement = new Virement();
            mListeVirements.add(currentVirement); } }

}
