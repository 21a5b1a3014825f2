/*
 * Fetches, through STBApiManager.getEffetsList, the entries for the rib and borderaux strings
 * given to the constructor and shows them in a ListView through EffetBorderauxAdapter.
 * onCreateView starts the LoadDetails task when a connection exists. The task runs the request in
 * the background while a SmoothProgressBar animates, then fills the list or hides it. onStart
 * hides the calendar button of either known host activity.
 */
package com.welrador.stb.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.welrador.stb.R;
import com.welrador.stb.adapter.EffetBorderauxAdapter;
import com.welrador.stb.manager.STBApiManager;
import com.welrador.stb.models.Compte;
import com.welrador.stb.presenter.CompteActivity;
import com.welrador.stb.presenter.MainActivity;
import com.welrador.stb.results.ListEffetsBorderauxResult;
import com.welrador.stb.utils.Utils;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;
import fr.castorflex.android.smoothprogressbar.SmoothProgressDrawable;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

public class BorderauxDetailsFragment extends Fragment {

    String rib;
    String borderaux;

    ListView listViewDetails;

    EffetBorderauxAdapter effetBorderauxAdapter;

    ListEffetsBorderauxResult listEffetsBorderauxResult;

    LoadDetails loadDetails;

    private SmoothProgressBar mPocketBar;

    Compte currentCompte;


    /**
     * Supplies the two request parameters. The no-argument constructor leaves both null, and that
     * is the constructor the framework uses when it re-creates a fragment.
     */
    public BorderauxDetailsFragment(String rib, String borderaux) {
        this.rib = rib;
        this.borderaux = borderaux;
    }

    public BorderauxDetailsFragment() {
    }

    @Override
    public void onStart() {

        super.onStart();


        // Both MainActivity and CompteActivity expose a calendar button. Any other host is left
        // unchanged.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).getCalendarButton().setVisibility(View.INVISIBLE);
        } else if (getActivity() instanceof CompteActivity) {
            ((CompteActivity) getActivity()).getCalendarButton().setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_borderaux_details, container, false);

        listViewDetails = (ListView) v.findViewById(R.id.listDetails);

        Utils.sendTrackerDetails(this.getClass().getSimpleName());


        mPocketBar = (SmoothProgressBar) v.findViewById(R.id.pocket);
        // Gives the bar an accelerating indeterminate drawable; LoadDetails starts and stops its
        // animation around the request.
        mPocketBar.setIndeterminateDrawable(new SmoothProgressDrawable
                .Builder(getActivity())
                .interpolator(new AccelerateInterpolator()).build());

        // Without a connection no task runs, so the list stays as it was inflated and only the
        // crouton is shown.
        if (Utils.isConnectedTointernet(getActivity())) {
            loadDetails = new LoadDetails();
            loadDetails.execute();
        } else {
            Utils.showCrouton(getActivity(), getResources()
                    .getString(R.string.text_connexion));
        }

        return v;

    }

    class LoadDetails extends AsyncTask<Void, Integer, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mPocketBar.setVisibility(View.VISIBLE);
            mPocketBar.progressiveStart();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Exceptions are only printed and the result field stays null, which onPostExecute
                // treats as an error.
                listEffetsBorderauxResult = STBApiManager.getInstance().getEffetsList
                        (rib, borderaux, getActivity());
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
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // A non-null result with at least one entry fills the list. Otherwise the list is
            // hidden, and the error crouton appears only for a null or unsuccessful result. A
            // successful empty result therefore leaves an empty screen with no message.
            if (listEffetsBorderauxResult != null && listEffetsBorderauxResult.getmLIstEffets().size() > 0) {
                listViewDetails.setVisibility(View.VISIBLE);
                listViewDetails
                        .setAdapter(new EffetBorderauxAdapter(getActivity(),
                                listEffetsBorderauxResult.getmLIstEffets
                                        ()));
                mPocketBar.progressiveStop();

            } else {
                mPocketBar.progressiveStop();
                listViewDetails.setVisibility(View.VISIBLE);
                listViewDetails.setVisibility(View.GONE);
                if (listEffetsBorderauxResult == null || !listEffetsBorderauxResult.isSuccess()) {
                    Utils.showErrorCrouton(getActivity(), getString(R.string.text_erreur));
                }

            }

        }
    }

}
