/*
 * Inflates a two-entry menu and wires each entry to push a new screen onto the host activity. The
 * chequebook-request entry opens DemandeChequierFragment and the history entry opens
 * HistoriqueCommandeFragment. Both go through addFragment, tagged with the pushed class's
 * canonical name.
 */
package com.welrador.stb.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.welrador.stb.R;
import com.welrador.stb.app.AbstractCustomActionBarActivity;
import com.welrador.stb.utils.Utils;

/**
 * Chequebook tab of RubriqueCommandeFragment: opens the chequebook request or the history of the
 * requests in the host activity.
 */
public class MenuChequierFragment extends Fragment {

    /**
     * Android re-creates fragments through this no-argument constructor, so it must stay public
     * and empty.
     */
    public MenuChequierFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_menu_chequier, container, false);
        // Reports this screen to the tracker under its simple class name each time the view is
        // built.
        Utils.sendTrackerDetails(getClass().getSimpleName());

        // The host is cast to AbstractCustomActionBarActivity, so hosting this fragment in any
        // other activity throws ClassCastException on the first tap; the canonical class name
        // serves as the fragment tag.
        view.findViewById(R.id.layout_demande_chequier).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AbstractCustomActionBarActivity) getActivity()).addFragment(
                        new DemandeChequierFragment(), null,
                        DemandeChequierFragment.class.getCanonicalName(), false, getActivity());
            }
        });

        // Same push as above, for the request history.
        view.findViewById(R.id.layout_historique_commande).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AbstractCustomActionBarActivity) getActivity()).addFragment(
                        new HistoriqueCommandeFragment(), null,
                        HistoriqueCommandeFragment.class.getCanonicalName(), false, getActivity());
            }
        });

        return view;
    }
}
