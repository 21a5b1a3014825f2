/*
 * Loads the transfers of the last three months for one account and shows them in a list, with a
 * progress bar while the call runs. onCreateView starts ListVirementsAsyncTask when a connection
 * exists. The task picks the account stored in preferences, falling back to the first menu
 * account, and fills mListVirements, which onPostExecute hands to ListeVirementsAdapter. The
 * adapter reports row button taps back through OnButtonClick, which indexes the same result list,
 * and onDetach cancels a running task.
 */
package com.welrador.stb.fragment;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.welrador.stb.R;
import com.welrador.stb.adapter.ListeVirementsAdapter;
import com.welrador.stb.manager.STBApiManager;
import com.welrador.stb.models.Compte;
import com.welrador.stb.results.ConfirmationOTPResults;
import com.welrador.stb.results.ListeVirementsResults;
import com.welrador.stb.results.OTPResults;
import com.welrador.stb.ui.CustomFontTextview;
import com.welrador.stb.utils.IListenerClickButtonListView;
import com.welrador.stb.utils.PreferenceManger;
import com.welrador.stb.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;
import fr.castorflex.android.smoothprogressbar.SmoothProgressDrawable;

import me.drakeet.materialdialog.MaterialDialog;

public class HistoriqueVirementFragment extends Fragment implements IListenerClickButtonListView {

    ListeVirementsResults mListVirements;
    ListVirementsAsyncTask asynckListVirements;
    ListView mListViewVirements;
    CustomFontTextview mEmptyText;
    private SmoothProgressBar mPocketBar;
    String mIdVirement = "";
    OTPResults mListOTP;
    MaterialDialog mMaterialDialog;
    EditText mTextOTP;
    ConfirmationOTPResults mListValidationOTP;
    View view;

    /**
     * Factory method creating a new instance of this fragment; the parameters are ignored.
     *
     * @return A new instance of fragment HistoriqueVirementFragment.
     */
    public static HistoriqueVirementFragment newInstance(String param1, String param2) {
        HistoriqueVirementFragment fragment = new HistoriqueVirementFragment();
        return fragment;
    }

    public HistoriqueVirementFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_historique_virement, container, false);
        Utils.sendTrackerDetails(getClass().getSimpleName());
        // Consumes every touch on the root view to close the soft keyboard; returning true stops
        // the touch from going any further.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                Utils.hideSoftKeyboard(HistoriqueVirementFragment.this.view,
                        getActivity());
                return true;
            }
        });
        Log.e("ID", "hid 1");
        mListViewVirements = (ListView) view.findViewById(R.id.list_historique_virements);
        mEmptyText = (CustomFontTextview) view.findViewById(R.id.empty_text);

        mPocketBar = (SmoothProgressBar) view.findViewById(R.id.pocketHistorique);
        mPocketBar.setIndeterminateDrawable(new SmoothProgressDrawable.Builder(getActivity()).interpolator(new AccelerateInterpolator()).build());
        // Offline, only a message appears, and the list and empty text keep their layout state.
        if (Utils.isConnectedTointernet(getActivity())) {
            asynckListVirements = new ListVirementsAsyncTask();
            asynckListVirements.execute();
        } else {
            Utils.showCrouton(getActivity(), getResources().getString(R.string.text_connexion));
        }

        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Cancels the task only while it is running, so it stops when the fragment leaves its
     * activity; a task in any other state is left alone.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (asynckListVirements != null && asynckListVirements.getStatus() == AsyncTask.Status.RUNNING) {
            asynckListVirements.cancel(true);
        }
    }

    @Override
    public void OnButtonClick(View view, int position) {
        // position indexes mListVirements, the same result object given to the adapter, so rows
        // and ids line up; the id is only kept and logged.
        mIdVirement = mListVirements.getmListeVirements().get(position).getId();
        Log.e("test callback", mIdVirement);
    }

    private class ListVirementsAsyncTask extends AsyncTask<Void, Integer, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mPocketBar.setVisibility(View.VISIBLE);
            mPocketBar.progressiveStart();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The transfers of the last three months, as HistoriqueVirementExpress asks them, from the
            // stored account that the form beside sends from, or the first when none of the user's is.
            Calendar debut = Calendar.getInstance();
            // Example: three months back from a day in month 5 is month 2. The start is then
            // 01/02/<year>, with the day forced to 01 by the pattern, and the end is today's
            // zero-padded date.
            debut.add(Calendar.MONTH, -3);
            Compte stocke = Utils.getComptByNumber(PreferenceManger.getInstance(getActivity()).getStringPreference("app.stb.welrador.app.compte"));
            try {
                mListVirements = STBApiManager.getInstance().getVirementsList(getActivity(), stocke != null ? stocke.getNumCompte() : Utils.accountMenuItems.get(0).getNumCompte(),
                        new SimpleDateFormat("01/MM/yyyy", Locale.US).format(debut.getTime()), new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(new Date()));
            } catch (Exception e) {
                // A failure leaves mListVirements as it was, which is null before the first
                // success.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            mPocketBar.progressiveStop();
            mPocketBar.setVisibility(View.GONE);
            // A missing or unsuccessful result only hides the progress bar and shows no error
            // message.
            if (mListVirements != null && mListVirements.isSuccess()) {
                if (mListVirements.getmListeVirements().size() > 0) {
                    mListViewVirements.setVisibility(View.VISIBLE);
                    mEmptyText.setVisibility(View.GONE);
                    mListViewVirements.setAdapter(new ListeVirementsAdapter(getActivity(), mListVirements, HistoriqueVirementFragment.this));
                } else {
                    mListViewVirements.setVisibility(View.GONE);
                    mEmptyText.setVisibility(View.VISIBLE);
                }
            }
        }

    }
}
