/*
 * Shows the static mCurrentCarte's type and its two limits, then loads that card's operations for
 * a date range on a background task and lists them. The range starts as the last seven days up to
 * today. The shared calendar button opens AlertFragment, whose dateDebutSelected and
 * dateFinSelected calls replace the range strings, and whose updateUserInterfaceCallback starts a
 * new load. mCurrentCarte must be set before the view is created, because updateInfoCarte reads it
 * directly. onDetach cancels a running tracked load, and onDestroyView hides the calendar button
 * and removes any fragment in the activity's fragment_menu container.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.welrador.stb.R;
import com.welrador.stb.adapter.MouvementsCarteAdapter;
import com.welrador.stb.app.AbstractCustomActionBarActivity;
import com.welrador.stb.manager.STBApiManager;
import com.welrador.stb.models.Carte;
import com.welrador.stb.presenter.CompteActivity;
import com.welrador.stb.results.ListOperationCarteResults;
import com.welrador.stb.ui.CustomFontTextview;
import com.welrador.stb.ui.LeftMenu;
import com.welrador.stb.utils.AlertFragmentListener;
import com.welrador.stb.utils.PreferenceManger;
import com.welrador.stb.utils.Utils;
import com.roomorama.caldroid.CaldroidFragment;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;
import fr.castorflex.android.smoothprogressbar.SmoothProgressDrawable;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CarteBancaireFragment extends Fragment implements AlertFragmentListener {

    /**
     * Static, so it must be assigned before this fragment's view is created; both the header and
     * each fetch read it.
     */
    public static Carte mCurrentCarte;
    /**
     * Holds only the tasks started through updateUserInterface, which are the ones onDetach can
     * cancel.
     */
    LoadListeMouvementsCartesAsyncTask mLoadListMouvementCartes;
    /**
     * Kept from onAttach and passed to the operations request.
     */
    private Activity mActivityChild;
    ListView listeCartes;
    TextView mTextTypeCarte;
    TextView mTextePlafondType;
    TextView mTextePlafondDab;
    private ListOperationCarteResults mLisTOperation;
    private SmoothProgressBar mPocketBar;
    CustomFontTextview mEmptyText;
    ImageView btn_calendar;
    TextView mTextDateDebut;
    TextView mTextDateFin;
    Button mbtnAnnuler;
    Button mbtnValider;
    Calendar cal;
    public CaldroidFragment caldroidFragmentDebut;
    public CaldroidFragment caldroidFragmentFin;
    /**
     * Locale.US keeps the digits ASCII; day 5 of month 3 formats as 05/03 followed by a slash and
     * the four-digit year.
     */
    final SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy", Locale.US);

    Date selectedDateDebut = new Date();
    Date selectedDateFin = new Date();
    String dateDebut = "01/01/2015";
    /**
     * Formatted once, when the instance is built.
     */
    String dateFin = formatter.format(new Date()) + "";


    public static CarteBancaireFragment newInstance(String param1, String param2) {
        CarteBancaireFragment fragment = new CarteBancaireFragment();

        return fragment;
    }

    public CarteBancaireFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_carte_bancaire, container, false);
        Utils.sendTrackerDetails(getClass().getSimpleName());
        view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent arg1) {
                return true;
            }
        });
        // Shown while this view exists and set back to GONE in onDestroyView.
        AbstractCustomActionBarActivity.mBtnCalendar.setVisibility(View.VISIBLE);

        if (!(getActivity() instanceof CompteActivity))
            if (Utils.isTvHardwar(getActivity()) || Utils.isTabletHardwar(getActivity())) {
                view.findViewById(R.id.fragment_menu).setVisibility(View.VISIBLE);
                LeftMenu leftMenu = new LeftMenu();
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                transaction.replace(R.id.fragment_menu, leftMenu);
                transaction.commit();
            }
        // addDays moves the Date object itself back seven days, so the default range covers the
        // last week up to dateFin.
        Date date = new Date();
        Date newDate = addDays(date, -7);
        dateDebut = formatter.format(newDate) + "";

        mPocketBar = (SmoothProgressBar) view.findViewById(R.id.pocket);
        mPocketBar.setIndeterminateDrawable(new SmoothProgressDrawable.Builder(getActivity()).interpolator(new AccelerateInterpolator()).build());
        mTextTypeCarte = (TextView) view.findViewById(R.id.type_carte);
        mTextePlafondType = (TextView) view.findViewById(R.id.plafond_type);
        mTextePlafondDab = (TextView) view.findViewById(R.id.plafond_dab);
        listeCartes = (ListView) view.findViewById(R.id.list_paiement);
        updateInfoCarte(mCurrentCarte);

        mEmptyText = (CustomFontTextview) view.findViewById(R.id.empty_text);
        // Loads only when connected; otherwise the list stays as laid out and a message is shown.
        if (Utils.isConnectedTointernet(getActivity())) {
            new LoadListeMouvementsCartesAsyncTask().execute();
        } else {
            Utils.showCrouton(getActivity(), getResources().getString(R.string.text_connexion));
        }
        Log.e("Menu Button Visibility", String.valueOf(AbstractCustomActionBarActivity.mBtnCalendar.getVisibility()));
        AbstractCustomActionBarActivity.mBtnCalendar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The dialog reports back through the AlertFragmentListener methods below. It shows
                // and checks MouvementsCompteFragment's range, so that range starts as this card's.
                MouvementsCompteFragment.dateDebut = dateDebut;
                MouvementsCompteFragment.dateFin = dateFin;
                AlertFragment alert = new AlertFragment();
                alert.show(getActivity().getSupportFragmentManager(), "Alert Date");
                alert.setMlistener(CarteBancaireFragment.this);
            }
        });
        return view;
    }

    /**
     * The parameter shadows the static field, so this shows whichever card is passed in.
     */
    public void updateInfoCarte(Carte mCurrentCarte) {
        mTextTypeCarte.setText("Carte: " + mCurrentCarte.getTypeCarte());
        mTextePlafondType.setText("Plafond TPE: " + mCurrentCarte.getPlafondTpe());
        mTextePlafondDab.setText("Plafond DAB: " + mCurrentCarte.getPlafondDab());


    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivityChild = activity;
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // cancel(true) interrupts the background thread, and a cancelled AsyncTask skips
        // onPostExecute, so a detached fragment's views are not touched.
        if (mLoadListMouvementCartes != null)
            if (mLoadListMouvementCartes.getStatus() == AsyncTask.Status.RUNNING) {
                // My AsyncTask is currently doing work in doInBackground()
                mLoadListMouvementCartes.cancel(true);
            }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AbstractCustomActionBarActivity.mBtnCalendar.setVisibility(View.GONE);
        // Looks in the activity's fragment manager for the container and removes the fragment
        // there, if there is one.
        Fragment fragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.fragment_menu);
        if (fragment != null) {
            getFragmentManager().beginTransaction().remove(fragment).commit();
        }
    }

    private class LoadListeMouvementsCartesAsyncTask extends
            AsyncTask<Void, Integer, Void> {
        /**
         * Runs on the UI thread before the fetch and starts the progress animation.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mPocketBar.setVisibility(View.VISIBLE);
            mPocketBar.progressiveStart();


        }

        /**
         * Runs off the UI thread and reads dateDebut and dateFin as they are when the task starts,
         * so dates picked later apply only to the next load.
         */
        @Override
        protected Void doInBackground(Void... params) {
            // Cleared first, so an earlier range's result is never shown for this one.
            mLisTOperation = null;
            try {
                // Each listed exception is only printed, leaving mLisTOperation null.
                mLisTOperation = STBApiManager.getInstance().ListOfOperationByCarte(PreferenceManger.getInstance(getActivity()).getStringPreference("app.stb.welrador.app.compte"), mCurrentCarte.getPrefixe(), dateDebut, dateFin, mActivityChild);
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

        /**
         * There are three outcomes: a successful non-empty result fills the list, a successful
         * empty result shows only the empty text, and any other result hides both and shows an
         * error.
         */
        @Override
        protected void onPostExecute(Void result) {
            mPocketBar.setVisibility(View.GONE);
            mPocketBar.progressiveStop();
            // A null or failed result hides the list and the empty text and tells the user.
            if (mLisTOperation != null && mLisTOperation.isSuccess()) {
                if (mLisTOperation.getmMouvementCarte().size() > 0) {
                    listeCartes.setVisibility(View.VISIBLE);
                    mEmptyText.setVisibility(View.GONE);
                    listeCartes.setAdapter(new MouvementsCarteAdapter(
                            getActivity(), mLisTOperation.getmMouvementCarte()));
                } else {
                    listeCartes.setVisibility(View.GONE);
                    mEmptyText.setVisibility(View.VISIBLE);
                }
            } else {
                listeCartes.setVisibility(View.GONE);
                mEmptyText.setVisibility(View.GONE);
                Utils.showErrorCrouton(getActivity(), getString(R.string.text_erreur));
            }

        }
    }

    /**
     * Storing the task here lets onDetach find it and cancel it.
     */
    public void updateUserInterface() {
        mLoadListMouvementCartes = new LoadListeMouvementsCartesAsyncTask();
        mLoadListMouvementCartes.execute();
    }

    /**
     * The passed Date is changed in place and then returned. Calendar carries across month ends,
     * so in a non-leap year, 3 March with days -7 gives 24 February.
     */
    public Date addDays(Date date, int days) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.DATE, days);
        date.setTime(cal.getTime().getTime());
        return date;
    }

    /**
     * AlertFragment calls this to apply the range that its date callbacks have already stored.
     */
    @Override
    public void updateUserInterfaceCallback() {
        updateUserInterface();

    }

    /**
     * Only the formatted string is used by the fetch; the Date is only stored.
     */
    @Override
    public void dateDebutSelected(Date selectedDateDebut) {
        this.selectedDateDebut = selectedDateDebut;
        dateDebut = formatter.format(selectedDateDebut) + "";
    }

    /**
     * dateFin is overwritten with the chosen day in dd/MM/yyyy form.
     */
    @Override
    public void dateFinSelected(Date selectedDateFin) {
        this.selectedDateFin = selectedDateFin;
        dateFin = formatter.format(selectedDateFin) + "";
    }
}
