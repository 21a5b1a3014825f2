/*
 * Parses account movements into MouvementsCompte objects. startElement("item") appends a new
 * movement and makes it current, and setValue copies named fields onto it, turning Montant into a
 * number while also keeping its text. setValue does not check for a current record, so
 * startElement("item") must run before any field value or a NullPointerException is thrown.
 */
package com.welrador.stb.results;

import com.welrador.stb.manager.GenericComplexType;
import com.welrador.stb.models.MouvementsCompte;

import java.util.ArrayList;

public class ListOperationCompteResults implements GenericComplexType {




    /**
     * Exposed through getNameOfTag for code outside this class; nothing in this class compares
     * element names against it.
     */
    private static final String NAME_OF_TAG = "return";
    private ArrayList<MouvementsCompte> mMouvementsForCompte;
    private MouvementsCompte currentMouvement;
    private boolean success;

    // setters and getters

    public ListOperationCompteResults(){
        mMouvementsForCompte = new ArrayList<MouvementsCompte>();
    }


    public ArrayList<MouvementsCompte> getmMouvementsForCompte() {
        return mMouvementsForCompte;
    }

    public void setmMouvementsForCompte(ArrayList<MouvementsCompte> mMouvementsForCompte) {
        this.mMouvementsForCompte = mMouvementsForCompte;
    }

    public MouvementsCompte getCurrentOperation() {
        return currentMouvement;
    }

    public void setCurrentMouvement(MouvementsCompte currentMouvement) {
        this.currentMouvement = currentMouvement;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * An unparsable Montant throws NumberFormatException out of this method, as declared, and an
     * empty string fails the same way.
     */
    @Override
    public void setValue(String name, String value) throws NumberFormatException {





        if (name.equals("NumCompte")) {
            currentMouvement.setNumCompte(value);
        }

        if (name.equals("PkCompte")) {
            currentMouvement.setPKCompte(value);
        }



        if (name.equals("Beneficiaire")) {
            currentMouvement.setBenificiaire(value);
        }

        if (name.equals("CodeOperation")) {
            currentMouvement.setCodeOperation(value);
        }

        if (name.equals("DateOperation")) {
            currentMouvement.setDateOperation(value);
        }

        if (name.equals("RefPiece")) {
            currentMouvement.setRefPiece(value);
        }

        if (name.equals("Description")){
            currentMouvement.setDescription(value);
        }



        // For example, "1.234,500" loses its dot and comma to become "1234500", which parses to
        // 1234500.0 and divides to 1234.5. A leading minus sign is removed too, so "-12,000"
        // yields 12.0.
        if (name.equals("Montant")) {
            // strips separators from the amount, then scales it down by 1000
            currentMouvement.setMontant(Double.parseDouble(value.replaceAll("\\W","").replaceAll(",","."))/1000);
            // Runs only after the parse succeeds, so a failing amount also leaves the display text
            // unset.
            currentMouvement.setDisplayMontant(value);
        }

        if (name.equals("Sens")) {
            currentMouvement.setSens(value);
        }

        if (name.equals("Motif")) {
            currentMouvement.setMotif(value);
        }

        if (name.equals("Commission")) {
            currentMouvement.setCommission(value);
        }

        if (name.equals("Affranchissement")) {
            currentMouvement.setAffranchissement(value);
        }

        if (name.equals("Tva")) {
            currentMouvement.setTva(value);
        }

        if (name.equals("MouvementCheque")) {
            currentMouvement.setMouvementCheque(value);

        }
    }



    @Override
    public void startElement(String name) {
        if (name.equals("item")) {
            currentMouvement = new MouvementsCompte();
            mMouvementsForCompte.add(currentMouvement);
        }

    }

    public static String getNameOfTag(){
        return NAME_OF_TAG;
    }
}//End of class ListOperationCompteResults
