/*
 * Lets the user choose a source account for a standing transfer from a sliding list, beside the
 * beneficiary and amount fields. onCreateView shows the account saved in preferences and finds its
 * index in Utils.accountMenuItems. onClick toggles the SlideUp panel and builds its
 * ComptesMenuAdapter on first use. The panel reports the user's choice through callback, which
 * accepts or rejects the account and updates the shared index that onClick passes back to the
 * adapter.
 */
package com.welrador.stb.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.welrador.stb.R;
import com.welrador.stb.adapter.ComptesMenuAdapter;
import com.welrador.stb.ui.SlideUp;
import com.welrador.stb.utils.IListnerCallBakcChoice;
import com.welrador.stb.utils.PreferenceManger;
import com.welrador.stb.utils.Utils;

public class VirementPermanantCompteaCompte extends Fragment implements View.OnClickListener, IListnerCallBakcChoice {


    TextView selectedAccountText;
    RelativeLayout accountSelector;

    EditText ribBeneFiciaire,nomBeneficiaire,montant;
    Button buttonValidate;
    private SlideUp slideUp;
    private View slideView;
    ComptesMenuAdapter comptesMenuAdapter;
    /**
     * Index of the chosen account in Utils.accountMenuItems, or -1 when the saved account is not
     * in that list; it tells the adapter which row to highlight.
     */
    int popOverPosition = -1;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.virement_permanant_compteacompte,container,false);

        ribBeneFiciaire = (EditText)v.findViewById(R.id.rib_benificiaire_virement_permanent);
        nomBeneficiaire = (EditText)v.findViewById(R.id.nom_benificiaire_virement_permanent);
        montant = (EditText)v.findViewById(R.id.montant_virement_permanent);
        selectedAccountText = (TextView)v.findViewById(R.id.selectedAccountText);
        accountSelector = (RelativeLayout)v.findViewById(R.id.accountSelector);
        slideView = v.findViewById(R.id.slideView);
        buttonValidate = (Button)v.findViewById(R.id.virement_permanent_valider_button);



        slideUp = new SlideUp(slideView);
        // Starts hidden so the first tap on the selector opens the panel.
        slideUp.hideImmediately();
        selectedAccountText.setText(PreferenceManger.getInstance(getActivity()).getStringPreference("app.stb.welrador.app.compte"));
        // The loop never breaks, so if two entries share the saved number the later index wins;
        // with no match the value stays -1.
        for (int i = 0; i < Utils.accountMenuItems.size(); i++) {
            if (Utils.accountMenuItems.get(i).getNumCompte().equals(PreferenceManger.getInstance(getActivity()).getStringPreference("app.stb.welrador.app.compte"))){
                popOverPosition = i;
            }
        }


        accountSelector.setOnClickListener(this);


        return v;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.accountSelector:

                // The selector acts as a toggle: an open panel closes and a closed one opens.
                if (slideUp.isVisible()) {
                    slideUp.animateOut();
                }
                else{
                    // The adapter is built once over the shared list. Later openings only move its
                    // highlight to popOverPosition, which callback may have changed since.
                    if (comptesMenuAdapter == null) {
                        comptesMenuAdapter  = new ComptesMenuAdapter(Utils.accountMenuItems, getActivity(),popOverPosition,true);
                    }else{
                        comptesMenuAdapter.setSelectedPosition(popOverPosition);
                    }
                    // Registers this fragment so the panel's choice comes back through callback.
                    slideUp.setListnerClaback(this);
                    slideUp.setAdapteList(comptesMenuAdapter);
                    slideUp.animateIn();
                }

                break;
        }
    }

    @Override
    public void callback(String compte, int pos) {
        // Only accounts ending in 788 can be used for this transfer
        String finCompte = compte.substring(compte.length() - 3);
        // compte must have at least three characters or substring throws. For example, 0123456788
        // yields 788 and is accepted, while 0123456789 yields 789: the message is shown, the
        // previous selection is kept and the panel stays open.
        if (finCompte.equals("788")) {
            selectedAccountText.setText(compte);
            popOverPosition = pos;
            slideUp.animateOut();
        }
        else
        {
            Utils.showCrouton(getActivity(), "Compte non valable pour effectuer le virement.");
        }
    }
}
