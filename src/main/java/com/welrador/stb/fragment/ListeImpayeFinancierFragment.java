/*
 * Supplies the two hooks of the financing-unpaid tab: charger fetches the rows for an account
 * number through STBApiManager, and adapter wraps the returned list in an ImpayeFinancierAdapter.
 */
package com.welrador.stb.fragment;

import android.widget.ListAdapter;

import com.welrador.stb.adapter.ImpayeFinancierAdapter;
import com.welrador.stb.manager.STBApiManager;
import com.welrador.stb.models.Impaye;

import java.util.ArrayList;

/**
 * First tab of RubriqueImpayeFragment: the unpaid financing items (getImpayeFinancierList) of the
 * account chosen there.
 */
public class ListeImpayeFinancierFragment extends AbstractImpayeTabFragment<Impaye> {

    @Override
    ArrayList<Impaye> charger(String numCompte) {
        // The SOAP call blocks on the network, so this method belongs off the main thread.
        return STBApiManager.getInstance().getImpayeFinancierList(numCompte, getActivity()).getmListeImpayeFinancier();
    }

    @Override
    ListAdapter adapter(ArrayList<Impaye> items) {
        return new ImpayeFinancierAdapter(getActivity(), items);
    }
}
