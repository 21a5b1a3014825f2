/*
 * Lists the cheque remittances of one selected account over a date range and lets the user change
 * both the account and the range. The range is held in static strings that this fragment and its
 * static AlertFragment dialog both read and write. The host's calendar button opens the dialog
 * with request code 1. On confirmation the dialog calls this fragment's onActivityResult, which
 * redraws the range label and reloads. Choosing an account in the SlideUp list arrives through
 * callback, which resets the range to the last seven days, stores the account in preferences and
 * reloads. Every reload runs LoadListRemiseCheque, which fetches on a background thread and fills
 * the RecyclerView adapter.
 */
package com.welrador.stb.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welrador.stb.R;
import com.welrador.stb.adapter.ComptesMenuAdapter;
import com.welrador.stb.adapter.ListRemiseChequeAdapter;
import com.welrador.stb.app.AbstractCustomActionBarActivity;
import com.welrador.stb.manager.STBApiManager;
import com.welrador.stb.models.Compte;
import com.welrador.stb.presenter.CompteActivity;
import com.welrador.stb.presenter.MainActivity;
import com.welrador.stb.results.ListRemiseChequeResults;
import com.welrador.stb.ui.CustomFontTextview;
import com.welrador.stb.ui.SlideUp;
import com.welrador.stb.utils.IListnerCallBakcChoice;
import com.welrador.stb.utils.PreferenceManger;
import com.welrador.stb.utils.Utils;
import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import pl.droidsonroids.gif.GifImageView;

public class RemiseChequeFragment extends Fragment implements IListnerCallBakcChoice {

    private RecyclerView mRemiseChequeRecycler;
    /**
     * Both range strings use this day/month/four-digit-year pattern, and the same strings go
     * straight to the remittance API call.
     */
    static final SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
    /**
     * These are static, so they are set once when the class loads and then outlive any fragment
     * instance. A new view shows whatever range was last chosen. At first both hold today, which
     * makes a one-day range.
     */
    static String dateDebut = formatter.format(new Date());
    static String dateFin = formatter.format(new Date());
    private CustomFontTextview dateStartEnd;
    ///////////////// SlideUP ///////////////////////////////////////////////////////////////////////
    private SlideUp slideUp;
    private View slideView;
    ComptesMenuAdapter comptesMenuAdapter;
    /**
     * Index into Utils.accountMenuItems. It picks the row marked in the account list and the
     * currency passed to the adapter.
     */
    int popOverPosition = 0;
    private RelativeLayout mContainerCompte;
    ///////////////// les compte ///////////////////////////////////////////////////////////////////
    private CustomFontTextview numberCompte;

    /**
     * doInBackground reads this account's RIB, so it must be set before updateUserInterface runs.
     */
    private Compte currentCompte;
    private ListRemiseChequeAdapter listRemiseChequeAdapter;
    private CustomFontTextview noData;
    private GifImageView mPocketBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_remise_cheque, container, false);
        mPocketBar = (GifImageView) view.findViewById(R.id.pocket);
        mRemiseChequeRecycler = (RecyclerView) view.findViewById(R.id.remiseChequeRecycler);
        noData = (CustomFontTextview) view.findViewById(R.id.noData);
        mRemiseChequeRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        listRemiseChequeAdapter = new ListRemiseChequeAdapter(getActivity());
        mRemiseChequeRecycler.setAdapter(listRemiseChequeAdapter);
        dateStartEnd = (CustomFontTextview) view.findViewById(R.id.date_start_end);
        // The label reflects the static range, which may have been changed by an earlier instance
        // or by the dialog.
        dateStartEnd.setText(String.format("Date du %s au %s", dateDebut, dateFin));

        try {
            // Any host that is not a MainActivity is cast to CompteActivity. A null activity or a
            // null calendar button only prints the stack trace, and the rest of the view is still
            // built.
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).getCalendarButton().setVisibility(View.VISIBLE);
                ((MainActivity) getActivity()).getCalendarButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertFragment alertFragment = new AlertFragment();
                        // Request code 1 is the only code onActivityResult acts on.
                        alertFragment.setTargetFragment(RemiseChequeFragment.this, 1);
                        alertFragment.show(getFragmentManager(), "Alert Date");
                    }
                });

            } else {
                ((CompteActivity) getActivity()).getCalendarButton().setVisibility(View.VISIBLE);
                ((CompteActivity) getActivity()).getCalendarButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertFragment alertFragment = new AlertFragment();
                        alertFragment.setTargetFragment(RemiseChequeFragment.this, 1);
                        alertFragment.show(getFragmentManager(), "Alert Date");
                    }
                });
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        mContainerCompte = (RelativeLayout) view.findViewById(R.id.layout_compte);
        numberCompte = (CustomFontTextview) view.findViewById(R.id.text_num_compte);
        /// choix de la lister des compte ///
        for (int i = 0; i < Utils.accountMenuItems.size(); i++) {
            if (Utils.accountMenuItems.get(i).getNumCompte().equals(PreferenceManger.getInstance(getActivity()).getStringPreference("app.stb.welrador.app.compte"))) {
                popOverPosition = i;
            }
        }
        /// slide up ///
        slideView = view.findViewById(R.id.slideView);
        // Starts the account list off-screen, so the first tap on the account row slides it in.
        slideUp = new SlideUp(slideView);
        slideUp.hideImmediately();

        // With no accounts in the forecast list, no account is chosen, the account row gets no
        // click handler and nothing is loaded.
        if (Utils.mCompteForecast.getmListeCompte().size() > 0) {
            ArrayList<String> listCompte = new ArrayList<String>();
            for (int i = 0; i < Utils.mCompteForecast.getmListeCompte().size(); i++) {
                listCompte.add(Utils.mCompteForecast.getmListeCompte().get(i).getNumCompte());
            }
            // The label shows and loading uses the stored account, or the first menu item when
            // none is stored.
            currentCompte = Utils.getComptByNumber(Utils.accountMenuItems.get(popOverPosition).getNumCompte());
            numberCompte.setText(currentCompte.getNumCompte());
            mContainerCompte.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Tapping the account row toggles the slide-up list.
                    if (slideUp.isVisible()) {
                        slideUp.animateOut();
                    } else {
                        // The adapter is created once and reused. Later openings only move its
                        // selection to the current position.
                        if (comptesMenuAdapter == null) {
                            comptesMenuAdapter = new ComptesMenuAdapter(Utils.accountMenuItems, getActivity(), popOverPosition);
                        } else {
                            comptesMenuAdapter.setSelectedPosition(popOverPosition);
                        }
                        slideUp.setListnerClaback(RemiseChequeFragment.this);
                        slideUp.setAdapteList(comptesMenuAdapter);
                        slideUp.animateIn();

                    }
                }
            });
            // Offline, the view only shows the connection message and the list stays empty.
            if (Utils.isConnectedTointernet(getActivity())) {
                updateUserInterface();
            } else

            {
                Utils.showCrouton(getActivity(), getResources().getString(R.string.text_connexion));
            }

        }
        return view;
    }

    private void updateUserInterface() {
        // An AsyncTask instance can execute only once, so each reload creates a new one.
        new LoadListRemiseCheque().execute();
    }

    /////////////////////////////
    @Override
    public void callback(String numCompte, int position) {
        // Called by SlideUp when a row is chosen. The new number and position are applied even
        // when offline.
        popOverPosition = position;
        numberCompte.setText(numCompte);
        slideUp.animateOut();
        currentCompte = Utils.getComptByNumber(numCompte);
        // Resets the range to the last seven days. If today is the 10th of a month, dateDebut
        // becomes the 3rd and dateFin the 10th.
        dateDebut = formatter.format(addDays(new Date(), -7));
        dateFin = formatter.format(new Date());
        if (Utils.isConnectedTointernet(getActivity())) {
            // These four preferences are written only when online. The stored number is what
            // onCreateView matches to restore popOverPosition. Offline, the range strings still
            // change, but the label is not redrawn.
            PreferenceManger.getInstance(getActivity()).putStringPreference("app.stb.welrador.app.compte", String.valueOf(currentCompte.getNumCompte()));
            PreferenceManger.getInstance(getActivity()).putStringPreference("app.stb.welrador.app.idcompte", String.valueOf(currentCompte.getIdCompte()));
            PreferenceManger.getInstance(getActivity()).putStringPreference("app.stb.welrador.app.daveIde", String.valueOf(currentCompte.getDaveId()));
            PreferenceManger.getInstance(getActivity()).putStringPreference("app.stb.welrador.app.rib", String.valueOf(currentCompte.getRib()));
            dateStartEnd.setText(String.format("Date du %s au %s", dateDebut, dateFin));
            updateUserInterface();
        } else {
            Utils.showCrouton(getActivity(), getResources().getString(R.string.text_connexion));
        }
    }

    /**
     * Runs one remittance fetch. The loader and the empty-state text are updated on the UI thread
     * before and after the background work.
     */
    private class LoadListRemiseCheque extends
            AsyncTask<Void, Integer, ListRemiseChequeResults> {

        @Override
        protected void onPreExecute() {
            // Hides the empty-state text while the loader GIF is shown, so both are never visible
            // together.
            noData.setVisibility(View.INVISIBLE);
            mPocketBar.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(ListRemiseChequeResults result) {
            mPocketBar.setVisibility(View.GONE);
            // The "no data" text appears only when the returned list has zero entries.
            noData.setVisibility((result.getRemiseChequeArrayList().size() == 0) ? View.VISIBLE : View.INVISIBLE);
            // The currency comes from the menu row at popOverPosition. It matches currentCompte
            // because both are set from the same selection.
            listRemiseChequeAdapter.refresh(result.getRemiseChequeArrayList(),
                    Utils.accountMenuItems.get(popOverPosition).getDevise());

            super.onPostExecute(result);
        }

        @Override
        protected ListRemiseChequeResults doInBackground(Void... params) {
            Log.e("rib account", currentCompte.getRib());
            // Runs off the UI thread and passes the account RIB with the two static date strings
            // as they are at this moment.
            return STBApiManager.getInstance().getRemiseCheques(currentCompte.getRib(), dateDebut, dateFin, getActivity());
        }

    }

    /**
     * A static nested class, so it has no reference to the outer fragment. It writes the shared
     * static dates and reports back through its target fragment.
     */
    public static class AlertFragment extends DialogFragment {
        CaldroidFragment caldroidFragmentDebut;
        CaldroidFragment caldroidFragmentFin;
        /**
         * On a start-date pick, the previously picked date goes back to white with black text and
         * the new one turns blue with white text. The pick is then written to dateDebut and shown
         * in the label.
         */
        final CaldroidListener listenerDateDebut = new CaldroidListener() {
            @Override
            public void onSelectDate(Date date, View view) {
                Drawable whiteDrawable = new ColorDrawable(getResources().getColor(R.color.white));
                Drawable blueDrawable = new ColorDrawable(getResources().getColor(R.color.coleur_espaceclien));
                caldroidFragmentDebut.clearSelectedDates();
                // selectedDateDebut starts as today, so the first pick clears today's highlight.
                caldroidFragmentDebut.setBackgroundDrawableForDate(whiteDrawable, selectedDateDebut);
                caldroidFragmentDebut.setTextColorForDate(R.color.black, selectedDateDebut);
                caldroidFragmentDebut.setBackgroundDrawableForDate(blueDrawable, date);
                caldroidFragmentDebut.setTextColorForDate(R.color.white, date);
                caldroidFragmentDebut.refreshView();
                // The shared static is written at pick time, so pressing Annuler afterwards does
                // not restore the old start date.
                dateDebut = formatter.format(date);
                mTextDateDebut.setText("Date Début: " + dateDebut);
                caldroidFragmentDebut.setSelectedDates(date, date);
                selectedDateDebut = date;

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
        /**
         * Mirrors the start-date listener for the end calendar and dateFin.
         */
        final CaldroidListener listenerDateFin = new CaldroidListener() {
            @Override
            public void onSelectDate(Date date, View view) {
                Drawable whiteDrawable = new ColorDrawable(getResources().getColor(R.color.white));
                Drawable blueDrawable = new ColorDrawable(getResources().getColor(R.color.coleur_espaceclien));
                caldroidFragmentFin.clearSelectedDates();
                caldroidFragmentFin.setBackgroundDrawableForDate(whiteDrawable, selectedDateFin);
                caldroidFragmentFin.setTextColorForDate(R.color.black, selectedDateFin);
                caldroidFragmentFin.setBackgroundDrawableForDate(blueDrawable, date);
                caldroidFragmentFin.setTextColorForDate(R.color.white, date);
                caldroidFragmentFin.refreshView();
                // Written at pick time as well, so a cancelled dialog still leaves the new end
                // date in place.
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


        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.layout_dialog, container, false);
            // The title bar is removed before the dialog shows its content.
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            mbtnAnnuler = (Button) view.findViewById(R.id.annuler);
            mbtnValider = (Button) view.findViewById(R.id.valider);
            mTextDateDebut = (TextView) view.findViewById(R.id.text_date1);
            mTextDateFin = (TextView) view.findViewById(R.id.text_date2);
            // Labels start from the current static range, while both calendar highlights start
            // from today.
            mTextDateDebut.setText("Date Début: " + dateDebut);
            mTextDateFin.setText("Date Fin: " + dateFin);
            caldroidFragmentDebut = new CaldroidFragment();
            caldroidFragmentFin = new CaldroidFragment();
            cal = Calendar.getInstance();
            // Each calendar goes into its own container through the child fragment manager, so
            // both live and die with this dialog.
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.layout_calendrier_debut, caldroidFragmentDebut);
            fragmentTransaction.replace(R.id.layout_calendrier_fin, caldroidFragmentFin);
            fragmentTransaction.commit();
            // The commit above is asynchronous. The listeners are attached to the fragment
            // objects, so they are in place once the calendars are created.
            caldroidFragmentDebut.setCaldroidListener(listenerDateDebut);
            caldroidFragmentFin.setCaldroidListener(listenerDateFin);
            mbtnAnnuler.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing the dialog also removes the DialogFragment.
                    getDialog().dismiss();
                }
            });
            mbtnValider.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Utils.isConnectedTointernet(getActivity())) {
                        try {
                            // The result is sent to the target only if Utils.compareDate accepts
                            // the pair. Any exception is printed and the dialog still closes.
                            if (Utils.compareDate(dateDebut, dateFin)) {
                                // Delivers request code 1 straight to the target's
                                // onActivityResult, which redraws the label and reloads.
                                getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, null);
                            } else {
                                Utils.showCrouton(getActivity(), getResources().getString(R.string.text_date_invalid));
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Utils.showCrouton(getActivity(), getResources().getString(R.string.text_connexion));
                    }
                    // Runs on every path, including an invalid range and no connection.
                    getDialog().dismiss();
                }
            });

            return view;
        }

        Button mbtnAnnuler;
        Button mbtnValider;
        TextView mTextDateDebut;
        TextView mTextDateFin;

        /**
         * Both default to today. They record the last highlighted day so the next pick can clear
         * it.
         */
        Date selectedDateDebut = new Date(), selectedDateFin = new Date();
        Calendar cal;
    }

    /**
     * Moves the given Date by the given number of days through Calendar, which handles month and
     * year rollover. It changes the passed object in place and returns that same object. With days
     * = -7 and the 2nd of a month, the result lands in the previous month.
     */
    public Date addDays(Date date, int days) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.DATE, days);
        date.setTime(cal.getTime().getTime());
        return date;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only request code 1 is handled, and the result code is not checked.
        if (requestCode == 1) {
            dateStartEnd.setText(String.format("Date du %s au %s", dateDebut, dateFin));
            updateUserInterface();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Hides the shared calendar button through a static field on
        // AbstractCustomActionBarActivity, undoing the VISIBLE set in onCreateView.
        AbstractCustomActionBarActivity.mBtnCalendar.setVisibility(View.GONE);
    }


}
