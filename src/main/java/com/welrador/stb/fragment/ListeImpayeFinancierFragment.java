package com.welrador.stb.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.welrador.stb.R;
import com.welrador.stb.adapter.ImpayesAdapter;
import com.welrador.stb.manager.STBApiManager;
import com.welrador.stb.results.ListImpayeesResult;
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
 * First tab of RubriqueImpayeFragment: the unpaid financing items (getImpayeList) of the account
 * chosen there.
 */
public class ListeImpayeFinancierFragment extends Fragment {

    ListView listImpayes;
    CustomFontTextview mEmptyText;
    String numCompte = "";
    ListImpayeesResult mListImpayeeResult;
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
            try {
                mListImpayeeResult = STBApiManager.getInstance().getImpayeList(numCompte, getActivity());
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
            if (mListImpayeeResult != null && mListImpayeeResult.getmListeImpaye().size() > 0) {
                listImpayes.setVisibility(View.VISIBLE);
                mEmptyText.setVisibility(View.GONE);
                listImpayes.setAdapter(new ImpayesAdapter(getActivity(), mListImpayeeResult.getmListeImpaye()));
            } else {
                listImpayes.setVisibility(View.GONE);
                mEmptyText.setVisibility(View.VISIBLE);
            }
        }
    }
}
