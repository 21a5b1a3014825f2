package com.welrador.stb.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.welrador.stb.R;
import com.welrador.stb.adapter.ImpayeFinancierAdapter;
import com.welrador.stb.manager.STBApiManager;
import com.welrador.stb.results.ListImpayeFinancierResults;
import com.welrador.stb.ui.CustomFontTextview;
import com.welrador.stb.utils.Utils;

import pl.droidsonroids.gif.GifImageView;

/**
 * First tab of RubriqueImpayeFragment: the unpaid financing items (getImpayeFinancierList) of the
 * account chosen there.
 */
public class ListeImpayeFinancierFragment extends Fragment {

    ListView listImpayes;
    CustomFontTextview mEmptyText;
    String numCompte = "";
    ListImpayeFinancierResults mListImpayeFinancierResults;
    private GifImageView mPocketBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_liste_impaye, container, false);

        mEmptyText = (CustomFontTextview) view.findViewById(R.id.empty_text);
        listImpayes = (ListView) view.findViewById(R.id.list_impaye);
        mPocketBar = (GifImageView) view.findViewById(R.id.pocket);
        numCompte = RubriqueImpayeFragment.mCompteUser.getNumCompte();

        if (Utils.isConnectedTointernet(this.getActivity())) {
            new LoadListeImpayeFinancierAsyncTask().execute();
        } else {
            Utils.showCrouton(getActivity(), getResources().getString(R.string.text_connexion));
        }
        return view;
    }

    public void refreshUI(String s) {
        numCompte = s;
        // A tab whose view is not created yet loads the new account in onCreateView.
        if (getView() != null) {
            new LoadListeImpayeFinancierAsyncTask().execute();
        }
    }

    private class LoadListeImpayeFinancierAsyncTask extends AsyncTask<Void, Integer, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mPocketBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params) {
            mListImpayeFinancierResults = STBApiManager.getInstance().getImpayeFinancierList(numCompte, getActivity());
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            mPocketBar.setVisibility(View.GONE);

            if (mListImpayeFinancierResults.getmListeImpayeFinancier().size() > 0) {
                listImpayes.setVisibility(View.VISIBLE);
                mEmptyText.setVisibility(View.GONE);
                listImpayes.setAdapter(new ImpayeFinancierAdapter(getActivity(), mListImpayeFinancierResults.getmListeImpayeFinancier()));
            } else {
                listImpayes.setVisibility(View.GONE);
                mEmptyText.setVisibility(View.VISIBLE);
            }
        }
    }
}
