/*
 * Shows the express transfer history of one account over a date range, and reloads it whenever the
 * account or the range changes. onCreateView fills the static dateDebut and dateFin with a default
 * range through prepareDates, then starts ListVirementsAsyncTask. Picking an account in the
 * SlideUp panel calls callback, and validating the AlertFragment dialog calls onActivityResult
 * with request code 1; both start a new task. The task reads the account at popOverPosition in
 * onPreExecute and the two static dates in doInBackground, so both must be set before execute. The
 * dates are static so that the static dialog class can write them and this fragment can read them.
 */
package com.welrador.stb.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.welrador.stb.R;
import com.welrador.stb.adapter.ComptesMenuAdapter;
import com.welrador.stb.adapter.VirementExpressAdapter;
import com.welrador.stb.manager.STBApiManager;
import com.welrador.stb.models.RequestHistoriqueBody;
import com.welrador.stb.models.Virement;
import com.welrador.stb.presenter.CompteActivity;
import com.welrador.stb.presenter.MainActivity;
import com.welrador.stb.results.ListeVirementsResults;
import com.welrador.stb.ui.SlideUp;
import com.welrador.stb.utils.IListnerCallBakcChoice;
import com.welrador.stb.utils.Utils;
import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidListener;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

import pl.droidsonroids.gif.GifImageView;

/**
 * Acts as its own listener: as IListnerCallBakcChoice it receives the account chosen in the slide
 * panel, and as OnClickListener it opens and closes that panel.
 */
public class HistoriqueVirementExpress extends Fragment implements IListnerCallBakcChoice,
        OnClickListener {
    ComptesMenuAdapter comptesMenuAdapter;
    private SlideUp slideUp;
    private View slideView;
    AlertFragment alerDateFragment;
    /**
     * Index into Utils.accountMenuItems of the account shown. It starts at 0, so the first account
     * loads when the view is created, and the task reads it again each time it starts.
     */
    int popOverPosition = 0;
    ListView listeVirement;
    TextView emptyText;
    RelativeLayout accountSelector;
    ListVirementsAsyncTask asynckListVirements;
    /**
     * Result of the last load, written on the background thread and read in onPostExecute; null
     * means the call threw or has not finished.
     */
    ListeVirementsResults mListVirements;
    TextView selectedAccountText;
    private VirementExpressAdapter expressAdapter;
    /**
     * Formats calendar picks as zero-padded day/month/year. It is used only from the dialog's date
     * listeners, which run on the UI thread, so this shared SimpleDateFormat is not used
     * concurrently.
     */
    static final SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
    private RequestHistoriqueBody requestHistoriqueBody;
    String month = "";
    String oldMonth = "";
    /**
     * Start and end of the range sent to the server. Because they are static they are shared by
     * every instance of this fragment and of AlertFragment, and the last writer wins.
     */
    static String dateDebut;
    static String dateFin;
    String numAccount;
    GifImageView smoothProgressBar;
    Bundle args = new Bundle();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.historique_virement_express,
                container, false);

        emptyText = (TextView) view.findViewById(R.id.empty_text);

        smoothProgressBar = (GifImageView) view.findViewById(R.id.pocket);
        listeVirement = (ListView) view.findViewById(R.id.list_historique_virements);

        // Must run before the task below starts, because doInBackground sends dateDebut and
        // dateFin.
        prepareDates();

        selectedAccountText = (TextView) view.findViewById(R.id.selectedAccountText);

        accountSelector = (RelativeLayout) view.findViewById(R.id.accountSelector);

        slideView = view.findViewById(R.id.slideView);

        slideUp = new SlideUp(slideView);

        slideUp.hideImmediately();

        accountSelector.setOnClickListener(this);

        // Shows the account at popOverPosition, which is the same one onPreExecute will send.
        selectedAccountText.setText(Utils.accountMenuItems.get(popOverPosition).getNumCompte());

        // Without a connection nothing is loaded and only a message is shown; the list keeps its
        // current layout state.
        if (Utils.isConnectedTointernet(getActivity())) {
            asynckListVirements = new ListVirementsAsyncTask();
            asynckListVirements.execute();
        } else {
            Utils.showCrouton(getActivity(),
                    getResources().getString(R.string.text_connexion));
        }

        // The calendar button lives in the host activity, and any host that is not MainActivity is
        // cast to CompteActivity. Both branches open the same date dialog with this fragment as
        // target and request code 1, which onActivityResult handles.
        try {
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).getCalendarButton().setVisibility(View.VISIBLE);
                ((MainActivity) getActivity()).getCalendarButton().setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        alerDateFragment = new AlertFragment(HistoriqueVirementExpress.this);

                        alerDateFragment.setTargetFragment(HistoriqueVirementExpress.this, 1);
                        alerDateFragment.show(getFragmentManager(), "Alert Date");
                    }
                });

            } else {
                ((CompteActivity) getActivity()).getCalendarButton().setVisibility(View.VISIBLE);
                ((CompteActivity) getActivity()).getCalendarButton().setOnClickListener(
                        new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                alerDateFragment = new AlertFragment(HistoriqueVirementExpress.this);

                                alerDateFragment.setTargetFragment(HistoriqueVirementExpress.this,
                                        1);
                                alerDateFragment
                                        .show(getFragmentManager(), "Alert Date");
                            }
                        });
            }
        } catch (NullPointerException e) {
            // Reached when the host or its calendar button is null; the view is still returned,
            // but the date picker is not wired.
            e.printStackTrace();
        }

        return view;
    }

    /**
     * Builds the default range, from the first day of the month three months back to today. calFin
     * is the earlier date and supplies the start, and its own year is used so the range can cross
     * a year boundary: on day 15 of month 2, calFin falls in month 11 of the previous year, which
     * gives dateDebut 01/11/<previous year> and dateFin 15/02/<year>. Months are padded to two
     * digits by hand because Calendar.MONTH is zero-based and unpadded. The day in dateFin is not
     * padded, so day 5 gives 5/02/<year>.
     */
    private void prepareDates() {
        Calendar calDebut = Calendar.getInstance();
        Calendar calFin = Calendar.getInstance();
        calFin.add(Calendar.MONTH, -3);

        if (calDebut.get(Calendar.MONTH) + 1 < 10) {
            month = "0" + String.valueOf(calDebut.get(Calendar.MONTH) + 1);
        } else {
            month = String.valueOf(calDebut.get(Calendar.MONTH) + 1);
        }

        if (calFin.get(Calendar.MONTH) + 1 < 10) {
            oldMonth = "0" + String.valueOf(calFin.get(Calendar.MONTH) + 1);
        } else {
            oldMonth = String.valueOf(calFin.get(Calendar.MONTH) + 1);
        }
        dateDebut = "01" + "/" + oldMonth + "/" + calFin.get(Calendar.YEAR);
        Log.e("date debut", dateDebut);

        dateFin = calDebut.get(Calendar.DAY_OF_MONTH) + "/" + month + "/" + calDebut.get(Calendar.YEAR);
        Log.e("date fin", dateFin);
    }

    /**
     * Receives the account picked in the slide panel, and it becomes the selection only when it
     * passes the suffix test. popOverPosition is updated before the new task starts because
     * onPreExecute reads the account from it. A rejected account keeps the previous selection and
     * list, shows a message and reveals the empty text.
     */
    @Override
    public void callback(String numAccount, int popOverPosition) {
        // Seuls les comptes se terminant par 788 sont acceptés
        if (numAccount.substring((numAccount.length() - 3)).equals("788")) {
            this.selectedAccountText.setText(numAccount);
            this.popOverPosition = popOverPosition;
            this.slideUp.animateOut();
            if (Utils.isConnectedTointernet(getActivity())) {
                asynckListVirements = new ListVirementsAsyncTask();
                asynckListVirements.execute();
            } else {
                Utils.showCrouton(getActivity(),
                        getResources().getString(R.string.text_connexion));
            }
        } else {
            Utils.showCrouton(getActivity(), "Compte non valable pour effectuer le virement.");
            emptyText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Toggles the account panel. The adapter is built once and afterwards only told the current
     * position, so reopening the panel highlights the account last accepted by callback.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.accountSelector:
                if (slideUp.isVisible()) {
                    slideUp.animateOut();
                } else {

                    if (comptesMenuAdapter == null) {

                        comptesMenuAdapter = new ComptesMenuAdapter(Utils.accountMenuItems,
                                getActivity(), popOverPosition, true);
                    } else {

                        comptesMenuAdapter.setSelectedPosition(popOverPosition);
                    }
                    // Registers this fragment so that a tap in the panel comes back through
                    // callback.
                    slideUp.setListnerClaback(this);
                    slideUp.setAdapteList(comptesMenuAdapter);
                    slideUp.animateIn();
                }
                break;

            default:
                break;
        }

    }

    /**
     * Dialog with two calendars, one for the start and one for the end of the range. Each pick
     * writes straight into the outer static dateDebut or dateFin, so a cancelled dialog still
     * leaves the picked dates in place for the next load; Valider only triggers the reload.
     */
    public static class AlertFragment extends DialogFragment {

        TextView mTextDateDebut;
        TextView mTextDateFin;
        Button mbtnAnnuler;
        Button mbtnValider;
        CaldroidFragment caldroidFragmentDebut;
        CaldroidFragment caldroidFragmentFin;
        Calendar cal;

        /**
         * Last picked dates. They start at now, so the first pick resets today's cell to white
         * before coloring the new one.
         */
        Date selectedDateDebut = new Date();
        Date selectedDateFin = new Date();
        Fragment fragment;

        /**
         * No-argument constructor that Android uses when it recreates the dialog; an instance
         * built this way has no fragment set.
         */
        public AlertFragment() {

        }

        public AlertFragment(Fragment fragmentVirementExpress) {

            this.fragment = fragmentVirementExpress;
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            Log.d("aa", "aa");
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            View view = inflater.inflate(R.layout.layout_dialog, container, false);

            // Called before the view is attached to the dialog window, as Window.requestFeature
            // requires, to drop the title bar.
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

            mbtnAnnuler = (Button) view.findViewById(R.id.annuler);
            mbtnValider = (Button) view.findViewById(R.id.valider);

            mTextDateDebut = (TextView) view.findViewById(R.id.text_date1);
            mTextDateFin = (TextView) view.findViewById(R.id.text_date2);

            // Starts from whatever range is current, either the default from prepareDates or
            // earlier picks.
            mTextDateDebut.setText("Date Début: " + dateDebut);
            mTextDateFin.setText("Date Fin: " + dateFin);

            caldroidFragmentDebut = new CaldroidFragment();
            caldroidFragmentFin = new CaldroidFragment();

            cal = Calendar.getInstance();

            // The calendars are child fragments of the dialog. Their listeners can be set after
            // commit because commit only schedules the transaction and the fragment objects
            // already exist.
            FragmentTransaction t = getChildFragmentManager().beginTransaction();
            t.replace(R.id.layout_calendrier_debut, caldroidFragmentDebut);
            t.replace(R.id.layout_calendrier_fin, caldroidFragmentFin);
            t.commit();

            caldroidFragmentDebut.setCaldroidListener(listenerDateDebut);
            caldroidFragmentFin.setCaldroidListener(listenerDateFin);

            mbtnAnnuler.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    getDialog().dismiss();
                }
            });
            // Valider: when Utils.compareDate accepts the range, the target fragment is told with
            // request code 1 and RESULT_OK so that it reloads; otherwise a message is shown. The
            // dialog is dismissed in every branch, including no connection and a caught exception.
            mbtnValider.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (Utils.isConnectedTointernet(getActivity())) {
                        try {
                            boolean isValid = Utils.compareDate(dateDebut, dateFin);
                            if (isValid) {

                                getTargetFragment().onActivityResult(1, Activity.RESULT_OK, null);
                                getFragmentManager().getFragment(getArguments(), "1").onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, null);
                            } else {
                                Utils.showCrouton(getActivity(),
                                        getResources().getString(R.string.text_date_invalid));

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        Utils.showCrouton(getActivity(),
                                getResources().getString(R.string.text_connexion));
                    }
                    getDialog().dismiss();
                }
            });

            return view;

        }

        /**
         * Keeps one highlighted start date. It clears the selection, repaints the previous pick
         * white with black text, and paints the new date in the app color with white text. It then
         * stores the pick as dateDebut: picking the 3rd of month 7 sets dateDebut to 03/07/<year>,
         * padded by formatter.
         */
        final CaldroidListener listenerDateDebut = new CaldroidListener() {

            @Override
            public void onSelectDate(Date date, View view) {
                ColorDrawable blue = new ColorDrawable(getResources().getColor(R.color.white));
                ColorDrawable green = new ColorDrawable(getResources().getColor(
                        R.color.coleur_espaceclien));

                caldroidFragmentDebut.clearSelectedDates();

                caldroidFragmentDebut.setBackgroundDrawableForDate(blue, selectedDateDebut);
                caldroidFragmentDebut.setTextColorForDate(R.color.black, selectedDateDebut);

                caldroidFragmentDebut.setBackgroundDrawableForDate(green, date);
                caldroidFragmentDebut.setTextColorForDate(R.color.white, date);
                caldroidFragmentDebut.refreshView();

                dateDebut = formatter.format(date);

                mTextDateDebut.setText("Date Début: " + dateDebut);

                caldroidFragmentDebut.setSelectedDates(date, date);
                selectedDateDebut = date;

            }

            // Required by CaldroidListener; month changes and long presses do nothing here.
            @Override
            public void onChangeMonth(int month, int year) {

            }

            @Override
            public void onLongClickDate(Date date, View view) {

            }

            @Override
            public void onCaldroidViewCreated() {

            }

        };

        /**
         * Same steps as listenerDateDebut, applied to the end calendar and dateFin.
         */
        final CaldroidListener listenerDateFin = new CaldroidListener() {
            @Override
            public void onSelectDate(Date date, View view) {
                ColorDrawable blue = new ColorDrawable(getResources().getColor(R.color.white));
                ColorDrawable green = new ColorDrawable(getResources().getColor(
                        R.color.coleur_espaceclien));

                caldroidFragmentFin.clearSelectedDates();

                caldroidFragmentFin.setBackgroundDrawableForDate(blue, selectedDateFin);
                caldroidFragmentFin.setTextColorForDate(R.color.black, selectedDateFin);

                caldroidFragmentFin.setBackgroundDrawableForDate(green, date);
                caldroidFragmentFin.setTextColorForDate(R.color.white, date);
                caldroidFragmentFin.refreshView();

                dateFin = formatter.format(date);
                mTextDateFin.setText("Date Fin: " + dateFin);

                caldroidFragmentFin.setSelectedDates(date, date);
                selectedDateFin = date;

            }

            @Override
            public void onChangeMonth(int month, int year) {
            }

            @Override
            public void onLongClickDate(Date date, View view) {
            }

            @Override
            public void onCaldroidViewCreated() {

            }
        };
    }

    /**
     * Loads the transfer list for the selected account and the current static range. Each load
     * builds a new instance because an AsyncTask runs only once.
     */
    private class ListVirementsAsyncTask extends AsyncTask<Void, Integer, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            smoothProgressBar.setVisibility(View.VISIBLE);
            // Read here on the UI thread, so doInBackground sends the account chosen when the task
            // started, even if the selection changes meanwhile.
            numAccount = Utils.accountMenuItems.get(popOverPosition).getNumCompte();
            // drop the earlier result so a failed call does not show it again
            mListVirements = null;
        }

        @Override
        protected Void doInBackground(Void... params) {

            // Any of the exceptions caught below leaves mListVirements null, and onPostExecute
            // turns that into the error message.
            try {

                mListVirements = STBApiManager.getInstance().getVirementsList(
                        getActivity(), numAccount, dateDebut, dateFin);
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
            smoothProgressBar.setVisibility(View.GONE);

            // When there is no result or it is not a success, the list and empty text are hidden
            // and an error is shown.
            if (mListVirements != null && mListVirements.isSuccess()) {
                Log.e("ID", "vir 8");
                if (mListVirements.getmListeVirements().size() > 0) {
                    Log.e("ID", "vir 9");
                    listeVirement.setVisibility(View.VISIBLE);
                    emptyText.setVisibility(View.GONE);
                    Log.e("ID", "vir 10");
                    // The new ArrayList is replaced at once, so the sort works on whatever list
                    // getmListeVirements returns.
                    ArrayList<Virement> listeSortedVirements = new ArrayList<Virement>();
                    listeSortedVirements = mListVirements.getmListeVirements();
                    // Tri par date de création décroissante
                    Collections.sort(listeSortedVirements, new Comparator<Virement>() {
                        @Override
                        public int compare(Virement lhs, Virement rhs) {
                            // Comparing rhs to lhs reverses the case-insensitive string order of
                            // getCreation, so creation strings that sort later come first. The
                            // order is textual; the strings are not parsed as dates.
                            return rhs.getCreation().compareToIgnoreCase(lhs.getCreation());
                        }
                    });
                    listeVirement.setAdapter(new VirementExpressAdapter(listeSortedVirements,
                            getActivity()));
                } else {
                    // A successful but empty result shows the empty text instead of the list.
                    listeVirement.setVisibility(View.GONE);
                    emptyText.setVisibility(View.VISIBLE);
                }
            } else {
                listeVirement.setVisibility(View.GONE);
                emptyText.setVisibility(View.GONE);
                Utils.showErrorCrouton(getActivity(), getString(R.string.text_erreur));
            }
        }
    }

    /**
     * Appelée après validation des dates dans la popup du calendrier : recharge la liste des
     * virements pour la période sélectionnée.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request code 1 is the one AlertFragment uses; other codes only reach the superclass. The
        // task re-reads the account in onPreExecute, so the numAccount logged here may still be
        // from the previous load.
        switch (requestCode) {
            case 1:

                if (Utils.isConnectedTointernet(getActivity())) {
                    Log.i("Test", "je suis la ");
                    Log.i("Test", "date début " + dateDebut);
                    Log.i("Test", "date fin " + dateFin);
                    Log.i("Test", "date fin " + dateFin);
                    Log.i("Test", "date numAccount " + numAccount);
                    asynckListVirements = new ListVirementsAsyncTask();
                    asynckListVirements.execute();
                } else {
                    Utils.showCrouton(getActivity(),
                            getResources().getString(R.string.text_connexion));
                }
                break;
            default:
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }
}
