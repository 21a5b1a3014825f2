package com.welrador.stb.fragment;

import android.widget.ListAdapter;

import com.welrador.stb.adapter.ImpayeFinancierAdapter;
import com.welrador.stb.manager.STBApiManager;
import com.welrador.stb.models.Impaye;

import java.util.ArrayList;

/**
 * Second tab of RubriqueImpayeFragment: the unpaid commercial items of the account chosen there,
 * shown with ImpayeFinancierAdapter (both lists hold Impaye rows).
 */
public class ListeImpayesCommercialFragment extends AbstractImpayeTabFragment<Impaye> {

    @Override
    ArrayList<Impaye> charger(String numCompte) {
        return STBApiManager.getInstance().getImpayeCommercialList(numCompte, getActivity()).getmListeImpayeCommercial();
    }

    @Override
    ListAdapter adapter(ArrayList<Impaye> items) {
        return new ImpayeFinancierAdapter(getActivity(), items);
    }
}
