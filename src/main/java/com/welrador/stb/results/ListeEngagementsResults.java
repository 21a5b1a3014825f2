/*
 * Gathers Engagement records from element callbacks: each "item" start appends a new Engagement,
 * logs it, and makes it the target of following setValue calls. The six recognised element names
 * each copy their text unchanged into the matching string field, so amounts and rates arrive
 * unparsed. Values seen before the first "item", or for unknown names, are ignored.
 */
package com.welrador.stb.results;

import android.util.Log;

import com.welrador.stb.manager.GenericComplexType;
import com.welrador.stb.models.Engagement;

import java.util.ArrayList;

public class ListeEngagementsResults implements GenericComplexType {

    private boolean success;
    /**
     * Replaced by setmListeEngagements; startElement appends to whichever list is held at that
     * moment.
     */
    private ArrayList<Engagement> mListeEngagements= null;

    public ListeEngagementsResults(){



        mListeEngagements = new ArrayList<Engagement>();

    }


    public boolean isSuccess() {
        return success;
    }
    public void setSuccess(boolean success) {
        this.success = success;
    }

    private Engagement currentEngagement;

    public ArrayList<Engagement> getmListeEngagements() {
        return mListeEngagements;
    }
    public void setmListeEngagements(ArrayList<Engagement> mListeEngagements) {
        this.mListeEngagements = mListeEngagements;
    }

    public Engagement getCurrentEngagement() {
        return currentEngagement;
    }

    public void setCurrentEngagement(Engagement currentEngagement) {
        this.currentEngagement = currentEngagement;
    }

    @Override
    public void setValue(String element , String avalue) {


        // Element names are compared exactly and case-sensitively; a repeated name within one item
        // overwrites the earlier value.
        if(element.equals("MontantAccorde")) {

            if(currentEngagement != null) {currentEngagement.setMontantAccorde(avalue);} }

        if(element.equals("MontantDebloque")) {

            if(currentEngagement != null) {currentEngagement.setMontantDebloque(avalue);} }

        if(element.equals("LastEcheance")) {
            if(currentEngagement != null) {currentEngagement.setLastEcheance(avalue);} }

        if(element.equals("TauxInteret")) {
            if(currentEngagement != null) {currentEngagement.setTauxInteret(avalue);} }

        if(element.equals("EncoursPrincipal")) {
            if(currentEngagement != null) {currentEngagement.setEncoursPrincipal(avalue);} }

        if(element.equals("Libelle")) {
            if(currentEngagement != null) {currentEngagement.setLibelle(avalue);} }

    }

    @Override
    public void startElement(String element) {

        if(element.equals("item")) {

            // Written at error level once for every item opened.
            Log.e(" Engagement Detected" , " Engagement detected");

            currentEngagement = new Engagement();

            mListeEngagements.add(currentEngagement);

        } }
}
