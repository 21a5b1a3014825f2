/*
 * Supplies the two hooks of the cheque-incident tab: charger fetches IncidentCheque rows for an
 * account number through STBApiManager, and adapter wraps them in an IncidentChequeAdapter.
 */
package com.welrador.stb.fragment;

import android.widget.ListAdapter;

import com.welrador.stb.adapter.IncidentChequeAdapter;
import com.welrador.stb.manager.STBApiManager;
import com.welrador.stb.models.IncidentCheque;

import java.util.ArrayList;

/**
 * Third tab of RubriqueImpayeFragment: the cheque incidents (getIncidentsChequeList) of the account
 * chosen there.
 */
public class ListeIncidentChequeFragment extends AbstractImpayeTabFragment<IncidentCheque> {

    @Override
    ArrayList<IncidentCheque> charger(String numCompte) {
        // The SOAP call blocks on the network, so this runs off the main thread.
        return STBApiManager.getInstance().getIncidentsChequeList(numCompte, getActivity()).getmListeIncidentCheques();
    }

    @Override
    ListAdapter adapter(ArrayList<IncidentCheque> items) {
        return new IncidentChequeAdapter(getActivity(), items);
    }
}
