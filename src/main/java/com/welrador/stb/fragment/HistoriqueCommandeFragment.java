/*
 * Loads the current user's cheque request history in the background and shows it in a ListView, or
 * shows an empty-state text instead. onCreateView inflates the layout and adds a side menu on TV
 * or tablet hardware. It starts the loading task only when a connection is available. The task
 * shows the progress bar, calls the API with the user's id and the activity stored in onAttach,
 * then hides the bar and fills the list. onDetach cancels the task if it is still running.
 */
package com.welrador.stb.fragment;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.welrador.stb.R;
import com.welrador.stb.adapter.HistoriqueCommandeAdapter;
import com.welrador.stb.manager.STBApiManager;
import com.welrador.stb.presenter.CompteActivity;
import com.welrador.stb.results.HistoriqueDemandeChequeResults;
import com.welrador.stb.ui.CustomFontTextview;
import com.welrador.stb.ui.LeftMenu;
import com.welrador.stb.utils.Utils;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;
import fr.castorflex.android.smoothprogressbar.SmoothProgressDrawable;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

public class HistoriqueCommandeFragment extends Fragment {
    ListView listHistorique;
    View view;
    CustomFontTextview mEmptyText;
    private Activity mActivityChild;
    /**
     * Written on the background thread and read in onPostExecute; it stays null when the API call
     * throws.
     */
    HistoriqueDemandeChequeResults mLisTDemandes;
    private SmoothProgressBar mPocketBar;
    LoadListeDemandesAsyncTask mListDemandesAsynctask;

    /**
     * Returns a new fragment with no arguments set on it.
     */
    public static HistoriqueCommandeFragment newInstance(String param1, String param2) {
        HistoriqueCommandeFragment fragment = new HistoriqueCommandeFragment();
        Bundle args = new Bundle();

        return fragment;
    }

    public HistoriqueCommandeFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_historique_commande, container, false);
        Utils.sendTrackerDetails(this.getClass().getSimpleName());
        // Returning true marks each touch on the root view as handled once the keyboard has been
        // hidden.
        view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Utils.hideSoftKeyboard(view, getActivity());
                return true;
            }
        });
        // The side menu goes into the child container only on TV or tablet hardware and only when
        // the host is not CompteActivity; otherwise fragment_menu keeps the visibility set in the
        // layout.
        if (!(getActivity() instanceof CompteActivity) && (Utils.isTvHardwar(getActivity()) || Utils.isTabletHardwar(getActivity()))) {
            view.findViewById(R.id.fragment_menu).setVisibility(View.VISIBLE);
            LeftMenu leftMenu = new LeftMenu();
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.fragment_menu, leftMenu);
            fragmentTransaction.commit();
        }
        mEmptyText = (CustomFontTextview) view.findViewById(R.id.empty_text);
        mPocketBar = (SmoothProgressBar) view.findViewById(R.id.pocket);
        mPocketBar.setIndeterminateDrawable(new SmoothProgressDrawable.Builder(getActivity()).interpolator(new AccelerateInterpolator()).build());
        listHistorique = (ListView) view.findViewById(R.id.list_historique);
        // Without a connection no task is created, so mListDemandesAsynctask stays null and the
        // list and empty text keep their layout state.
        if (Utils.isConnectedTointernet(getActivity())) {
            mListDemandesAsynctask = new LoadListeDemandesAsyncTask();
            mListDemandesAsynctask.execute();
        } else {
            Utils.showCrouton(getActivity(), getResources().getString(R.string.text_connexion));
        }
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept so that doInBackground can pass the activity to the API manager.
        mActivityChild = activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Only a running task is cancelled; with AsyncTask, a cancelled task calls onCancelled
        // instead of onPostExecute, so the views are not updated after detach.
        if (mListDemandesAsynctask != null && mListDemandesAsynctask.getStatus() == AsyncTask.Status.RUNNING)
            mListDemandesAsynctask.cancel(true);
    }

    private class LoadListeDemandesAsyncTask extends AsyncTask<Void, Integer, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mPocketBar.setVisibility(View.VISIBLE);
            mPocketBar.progressiveStart();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Each checked exception from this call is printed and swallowed, so the task
                // still completes normally and onPostExecute decides what to show from whatever
                // mLisTDemandes holds.
                mLisTDemandes = STBApiManager.getInstance().getHistoriquesCheques(Utils.mCompteForecast.getCurrentUser().getId(), mActivityChild);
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
            // The bar is hidden whatever the outcome, including when the request failed.
            mPocketBar.setVisibility(View.GONE);
            mPocketBar.progressiveStop();
            // the request may have failed and left no result
            if (mLisTDemandes != null && mLisTDemandes.isSuccess()) {
                // For example, a successful result with 3 entries makes the list visible, hides
                // the empty text and binds the adapter, while 0 entries hides the list and shows
                // the empty text; an unsuccessful result changes neither view.
                if ((mLisTDemandes.getmListeDemandes()).size() > 0) {
                    listHistorique.setVisibility(View.VISIBLE);
                    mEmptyText.setVisibility(View.GONE);
                    listHistorique.setAdapter(new HistoriqueCommandeAdapter(getActivity(), mLisTDemandes));
                } else {
                    listHistorique.setVisibility(View.GONE);
                    mEmptyText.setVisibility(View.VISIBLE);
                }

            }
        }


    }

}
