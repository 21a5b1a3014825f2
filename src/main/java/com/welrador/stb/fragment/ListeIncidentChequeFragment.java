package com.welrador.stb.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.welrador.stb.R;
import com.welrador.stb.adapter.IncidentsDefChequeAdapter;
import com.welrador.stb.manager.STBApiManager;
import com.welrador.stb.results.ListIncidentDefChequeResult;
import com.welrador.stb.ui.CustomFontTextview;
import com.welrador.stb.utils.Utils;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import pl.droidsonroids.gif.GifImageView;

/**
 * Third tab of RubriqueImpayeFragment: the cheque incidents (getIncidentDefList) of the account
 * chosen there.
 */
public class ListeIncidentChequeFragment extends Fragment {

    ListView listIncidents;
    CustomFontTextview mEmptyText;
    String numCompte = "";
    ListIncidentDefChequeResult listIncidentDefChequeResult;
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
            try {
                listIncidentDefChequeResult = STBApiManager.getInstance().getIncidentDefList(numCompte, getActivity());
            } catch (CertificateException e) {
                e.printStackTrace();
            } catch (UnrecoverableKeyException e) {
                e.printStackTrace();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (KeyManagementException e) {
                e.printStackTrace();
            } catch (KeyStoreException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            mPocketBar.setVisibility(View.GONE);

            // The result stays null when the request failed
            if (listIncidentDefChequeResult != null && listIncidentDefChequeResult.getListIncidentDefCheque().size() > 0) {
                listIncidents.setVisibility(View.VISIBLE);
                mEmptyText.setVisibility(View.GONE);
                listIncidents.setAdapter(new IncidentsDefChequeAdapter(getActivity(), listIncidentDefChequeResult.getListIncidentDefCheque()));
            } else {
                listIncidents.setVisibility(View.GONE);
                mEmptyText.setVisibility(View.VISIBLE);
            }
        }
    }
}
