package com.welrador.stb.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.welrador.stb.R;
import com.welrador.stb.adapter.IncidentChequeAdapter;
import com.welrador.stb.manager.STBApiManager;
import com.welrador.stb.results.ListeIncidentsChequeResults;
import com.welrador.stb.ui.CustomFontTextview;
import com.welrador.stb.utils.Utils;

import pl.droidsonroids.gif.GifImageView;

/**
 * Third tab of RubriqueImpayeFragment: the cheque incidents (getIncidentsChequeList) of the account
 * chosen there.
 */
public class ListeIncidentChequeFragment extends Fragment {

    ListView listIncidents;
    CustomFontTextview mEmptyText;
    String numCompte = "";
    ListeIncidentsChequeResults listIncidentsChequeResults;
    private GifImageView mPocketBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_liste_impaye, container, false);

        mEmptyText = (CustomFontTextview) view.findViewById(R.id.empty_text);
        listIncidents = (ListView) view.findViewById(R.id.list_impaye);
        mPocketBar = (GifImageView) view.findViewById(R.id.pocket);
        numCompte = RubriqueImpayeFragment.mCompteUser.getNumCompte();

        if (Utils.isConnectedTointernet(this.getActivity())) {
            new LoadListeIncidentChequeAsyncTask().execute();
        } else {
            Utils.showCrouton(getActivity(), getResources().getString(R.string.text_connexion));
        }
        return view;
    }

    public void refreshUI(String s) {
        numCompte = s;
        // A tab whose view is not created yet loads the new account in onCreateView.
        if (getView() != null) {
            new LoadListeIncidentChequeAsyncTask().execute();
        }
    }

    private class LoadListeIncidentChequeAsyncTask extends AsyncTask<Void, Integer, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mPocketBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params) {
            listIncidentsChequeResults = STBApiManager.getInstance().getIncidentsChequeList(numCompte, getActivity());
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            mPocketBar.setVisibility(View.GONE);

            if (listIncidentsChequeResults.getmListeIncidentCheques().size() > 0) {
                listIncidents.setVisibility(View.VISIBLE);
                mEmptyText.setVisibility(View.GONE);
                listIncidents.setAdapter(new IncidentChequeAdapter(getActivity(), listIncidentsChequeResults.getmListeIncidentCheques()));
            } else {
                listIncidents.setVisibility(View.GONE);
                mEmptyText.setVisibility(View.VISIBLE);
            }
        }
    }
}
