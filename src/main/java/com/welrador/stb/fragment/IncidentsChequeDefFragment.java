/*
 * Lists the definitive cheque incidents of the account chosen in IncidentsFragment, as a page of
 * its pager. When the view is built and the device is online, a background task starts. refreshUI
 * starts another task after an account change. The task resets the shared result, asks
 * STBApiManager for the list of IncidentsFragment.mCompteUser, and then, on the UI thread, chooses
 * between the list, the empty message and an error notice.
 */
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
import java.util.ArrayList;

import pl.droidsonroids.gif.GifImageView;

public class IncidentsChequeDefFragment extends Fragment {

    ListView listDefCheques;
    CustomFontTextview mEmptyText;
    /**
     * Filled by refreshUI but not read by the load, which takes the account number from the static
     * IncidentsFragment.mCompteUser.
     */
    String numCompte = "";
    ListIncidentDefChequeResult listIncidentDefChequeResult;
    private GifImageView mPocketBar;

    LoadListeIncidentDefAsyncTask loadListeIncidentDefAsyncTask;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_incidents_cheque_def, container, false);

        mEmptyText = (CustomFontTextview) view.findViewById(R.id.empty_text);
        listDefCheques = (ListView) view.findViewById(R.id.listDefCheque);
        mPocketBar = (GifImageView) view.findViewById(R.id.pocket);

        // Without a connection the load is skipped and only the connection message is shown.
        if (Utils.isConnectedTointernet(this.getActivity())) {
            loadListeIncidentDefAsyncTask = new LoadListeIncidentDefAsyncTask();
            loadListeIncidentDefAsyncTask.execute();
        } else {
            Utils.showCrouton(getActivity(),getResources().getString(R.string.text_connexion));
        }
        return view;
    }

    /**
     * Relies on the caller having already set IncidentsFragment.mCompteUser to the new account,
     * since the task reads it; every call launches a fresh task.
     */
    public void refreshUI(String numCompte) {

        this.numCompte = numCompte;

        new LoadListeIncidentDefAsyncTask().execute();

    }


    private class LoadListeIncidentDefAsyncTask extends AsyncTask<Void, Integer, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mPocketBar.setVisibility(View.VISIBLE);
            // Resetting to null makes a failed request show the error notice instead of keeping
            // the list of the previous account.
            listIncidentDefChequeResult = null;
        }

        @Override
        protected Void doInBackground(Void... params) {

            ArrayList<String> listCompte = new ArrayList<>();
            for (int i = 0; i < Utils.mCompteForecast.getmListeCompte().size(); i++) {
                listCompte.add(Utils.mCompteForecast.getmListeCompte().get(i).getNumCompte());
            }
            try {
                // Any of the caught exceptions is logged and leaves the result null.
                listIncidentDefChequeResult = STBApiManager.getInstance().getIncidentDefList(IncidentsFragment.mCompteUser.getNumCompte(), getActivity());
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
                listDefCheques.setVisibility(View.VISIBLE);
                mEmptyText.setVisibility(View.GONE);

                listDefCheques.setAdapter(new IncidentsDefChequeAdapter(getActivity(), listIncidentDefChequeResult.getListIncidentDefCheque()));
            } else {
                listDefCheques.setVisibility(View.GONE);
                mEmptyText.setVisibility(View.VISIBLE);
                // The empty text stays visible only for a successful reply with no rows; a failed
                // or missing reply replaces it with the error crouton.
                if (listIncidentDefChequeResult == null || !listIncidentDefChequeResult.isSuccess()) {
                    mEmptyText.setVisibility(View.GONE);
                    Utils.showErrorCrouton(getActivity(), getString(R.string.text_erreur));
                }
            }


        }

    }
}
