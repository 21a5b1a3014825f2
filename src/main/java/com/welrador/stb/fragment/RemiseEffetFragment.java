/*
 * Shows the effet remittances of one account at a time. onCreateView takes the first account of
 * the shared Utils.mCompteForecast and starts LoadListRemiseEffet. Each later pick from the
 * slide-up menu arrives in callback, which updates currentCompte and reloads. The loader fetches
 * through STBApiManager.getRemiseEffets and toggles between the list and the empty text. When the
 * accounts are missing or their load failed, only the empty text shows and no request is sent.
 */
package com.welrador.stb.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.welrador.stb.R;
import com.welrador.stb.adapter.ComptesMenuAdapter;
import com.welrador.stb.adapter.RemiseChequeAdapter;
import com.welrador.stb.manager.STBApiManager;
import com.welrador.stb.models.Compte;
import com.welrador.stb.results.ListRemiseChequesResults;
import com.welrador.stb.ui.CustomFontTextview;
import com.welrador.stb.ui.SlideUp;
import com.welrador.stb.utils.IListnerCallBakcChoice;
import com.welrador.stb.utils.Utils;

import pl.droidsonroids.gif.GifImageView;

/**
 * Second tab of RubriqueRemiseFragment: the effet remittances of one account, picked from a
 * slide-up menu like the other account screens.
 */
public class RemiseEffetFragment extends Fragment implements IListnerCallBakcChoice {

    /**
     * Hidden while the list is empty; shown, with a fresh adapter, after each load that returns
     * rows.
     */
    ListView listRemises;
    /**
     * Written by doInBackground and read by onPostExecute of the same task.
     */
    ListRemiseChequesResults mListRemiseResults;
    private View slideView;
    private SlideUp slideUp;
    CustomFontTextview mTextNumCompte;
    /**
     * Starts at 0 to match the first account chosen by default, so the menu highlights it before
     * any pick.
     */
    int popOverPosition = 0;
    /**
     * Holds the account whose rib the loader sends; it is replaced on each menu pick.
     */
    Compte currentCompte;
    private GifImageView mPocketBar;
    CustomFontTextview mTextEmpty;
    RelativeLayout mLayoutCompte;
    /**
     * Built on the first menu open and reused afterwards, with only its selected row updated.
     */
    ComptesMenuAdapter comptesMenuAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_remise_effet, container, false);
        mPocketBar = (GifImageView) rootView.findViewById(R.id.pocket);
        mTextEmpty = (CustomFontTextview) rootView.findViewById(R.id.empty_text);
        mLayoutCompte = (RelativeLayout) rootView.findViewById(R.id.layout_compte);
        mTextNumCompte = (CustomFontTextview) rootView.findViewById(R.id.text_num_compte);
        listRemises = (ListView) rootView.findViewById(R.id.list_remise_effet);
        slideView = rootView.findViewById(R.id.slideView);
        // The menu starts hidden without animation; taps on mLayoutCompte toggle it in and out.
        slideUp = new SlideUp(slideView);
        slideUp.hideImmediately();

        // The account list comes from the shared forecast filled elsewhere; the screen needs at
        // least one account to choose a default.
        if (Utils.mCompteForecast.isSuccess() && Utils.mCompteForecast.getmListeCompte().size() > 0) {
            currentCompte = Utils.mCompteForecast.getmListeCompte().get(0);
            // Concatenating with "" turns the account number into text whatever its type.
            mTextNumCompte.setText("" + currentCompte.getNumCompte());

            // Account selection menu
            mLayoutCompte.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A second tap on the account row closes an open menu instead of reopening it.
                    if (slideUp.isVisible()) {
                        slideUp.animateOut();
                    } else {
                        if (comptesMenuAdapter == null) {
                            comptesMenuAdapter = new ComptesMenuAdapter(Utils.accountMenuItems, getActivity(), popOverPosition);
                        } else {
                            comptesMenuAdapter.setSelectedPosition(popOverPosition);
                        }
                        // Registers this fragment so a row pick lands in callback below.
                        slideUp.setListnerClaback(RemiseEffetFragment.this);
                        slideUp.setAdapteList(comptesMenuAdapter);
                        slideUp.animateIn();
                    }
                }
            });

            // Without a connection, no task starts and only a crouton is shown; the list keeps its
            // previous state.
            if (Utils.isConnectedTointernet(getActivity())) {
                new LoadListRemiseEffet().execute();
            } else {
                Utils.showCrouton(getActivity(), getResources().getString(R.string.text_connexion));
            }
        } else {
            // Without any account, the list is replaced by the empty text and the account row gets
            // no click listener.
            listRemises.setVisibility(View.GONE);
            mTextEmpty.setVisibility(View.VISIBLE);
        }
        return rootView;
    }

    /**
     * Loads the remittances of currentCompte and fills listRemises, or shows the empty text.
     */
    class LoadListRemiseEffet extends AsyncTask<Void, Integer, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress GIF covers the request and is hidden first thing in onPostExecute.
            mPocketBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The request is keyed by the account's rib, not by the number shown in
            // mTextNumCompte; appel never throws or returns null.
            mListRemiseResults = STBApiManager.getInstance().getRemiseEffets(currentCompte.getRib(), getActivity());
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            mPocketBar.setVisibility(View.GONE);
            // Zero rows, or a failed call leaving the list empty, both end on the empty text.
            if (mListRemiseResults.getmLIstRemiseCheques().size() > 0) {
                listRemises.setVisibility(View.VISIBLE);
                mTextEmpty.setVisibility(View.GONE);
                // The effet rows are shown with RemiseChequeAdapter.
                listRemises.setAdapter(new RemiseChequeAdapter(getActivity(), mListRemiseResults.getmLIstRemiseCheques()));
            } else {
                listRemises.setVisibility(View.GONE);
                mTextEmpty.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Menu pick: records the row for the next highlight, shows the number, resolves the account so
     * its rib can be sent, closes the menu and reloads.
     */
    @Override
    public void callback(String numCompte, int position) {
        popOverPosition = position;
        mTextNumCompte.setText(numCompte);
        currentCompte = Utils.getComptByNumber(numCompte);
        slideUp.animateOut();
        if (Utils.isConnectedTointernet(getActivity())) {
            new LoadListRemiseEffet().execute();
        } else {
            Utils.showCrouton(getActivity(), getResources().getString(R.string.text_connexion));
        }
    }
}
