/*
 * Lists the bordereaux of one account over a date range and lets the user change either the
 * account or the range. onCreateView wires the host activity's calendar button to AlertFragment,
 * picks the current account from the stored preference, and starts LoadBorderaux when online. The
 * range lives in the static dateDebut and dateFin, which the dialog's calendars overwrite on each
 * tap. Valider then calls back through onActivityResult with request code 1, which redraws the
 * range label and reloads. Choosing an account in the SlideUp menu arrives in callback, which
 * resets the range to the last seven days, saves the account in preferences and reloads.
 */
package com.welrador.stb.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.welrador.stb.R;
import com.welrador.stb.adapter.BorderauxAdapter;
import com.welrador.stb.adapter.ComptesMenuAdapter;
import com.welrador.stb.app.AbstractCustomActionBarActivity;
import com.welrador.stb.manager.STBApiManager;
import com.welrador.stb.models.Borderaux;
import com.welrador.stb.models.Compte;
import com.welrador.stb.presenter.CompteActivity;
import com.welrador.stb.presenter.MainActivity;
import com.welrador.stb.results.ListBorderauxResults;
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

/**
 * Implements IListnerCallBakcChoice so the SlideUp account menu can hand the chosen account number
 * and menu index back through callback.
 */
public class ListBorderauxFragment extends Fragment implements IListnerCallBakcChoice {

    private GifImageView mPocketBar;

    private ListView mListBorderaux;
    private BorderauxAdapter borderauxAdapter;
    private CustomFontTextview noData;
    /**
     * Shared by the range label, the dialog and the API call, so every date string has a two-digit
     * day and month and a four-digit year; Locale.US keeps the digits ASCII whatever the device
     * locale is.
     */
    final static SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
    /**
     * Static, so the range outlives a recreated fragment and the static AlertFragment can read and
     * write it; both values start as the day the class is first initialised.
     */
    static String dateDebut = formatter.format(new Date());
    static String dateFin = formatter.format(new Date());
    private RelativeLayout mContainerCompte;
    private CustomFontTextview dateStartEnd;
    private CustomFontTextview numberCompte;
    private SlideUp slideUp;
    private View slideView;
    ComptesMenuAdapter comptesMenuAdapter;
    private Compte currentCompte;
    /**
     * Index into Utils.accountMenuItems of the account in use; it stays 0 when no menu entry
     * matches the stored account number.
     */
    int popOverPosition = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list_effets_borderaux, container, false);
        mPocketBar = (GifImageView) view.findViewById(R.id.pocket);
        mListBorderaux = (ListView) view.findViewById(R.id.remiseChequeRecycler);
        noData = (CustomFontTextview) view.findViewById(R.id.noData);
        borderauxAdapter = new BorderauxAdapter(getActivity());
        // An adapter is attached at once so the list has one before any load finishes; each
        // completed load swaps in a new adapter holding its results.
        mListBorderaux.setAdapter(borderauxAdapter);
        dateStartEnd = (CustomFontTextview) view.findViewById(R.id.date_start_end);
        dateStartEnd.setText(String.format("Date du %s au %s", dateDebut, dateFin));


        try {
            // Any host that is not a MainActivity is cast to CompteActivity; the
            // NullPointerException catch covers a missing activity or calendar button, leaving the
            // button unwired but the rest of the view built.
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).getCalendarButton().setVisibility(View.VISIBLE);
                ((MainActivity) getActivity()).getCalendarButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        DialogFragment newFragment = new AlertFragment();
                        // Request code 1 is the value onActivityResult checks, so Valider in the
                        // dialog reaches back here through getTargetFragment.
                        newFragment.setTargetFragment(ListBorderauxFragment.this, 1);
                        newFragment.show(getFragmentManager(), "Alert Date");
                    }
                });
            } else {
                ((CompteActivity) getActivity()).getCalendarButton().setVisibility(View.VISIBLE);
                ((CompteActivity) getActivity()).getCalendarButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        DialogFragment newFragment = new AlertFragment();
                        newFragment.setTargetFragment(ListBorderauxFragment.this, 1);
                        newFragment.show(getFragmentManager(), "Alert Date");
                    }
                });
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        mContainerCompte = (RelativeLayout) view.findViewById(R.id.layout_compte);
        numberCompte = (CustomFontTextview) view.findViewById(R.id.text_num_compte);
        // There is no break, so if several menu items share the stored number the last match wins.
        for (int i = 0; i < Utils.accountMenuItems.size(); i++) {
            if (Utils.accountMenuItems.get(i).getNumCompte().equals(PreferenceManger.getInstance(getActivity()).getStringPreference("app.stb.welrador.app.compte"))) {
                popOverPosition = i;
            }
        }


        slideView = view.findViewById(R.id.slideView);
        slideUp = new SlideUp(slideView);
        // The account menu starts hidden; the container click below toggles it in and out.
        slideUp.hideImmediately();
        // With an empty forecast account list nothing below runs: no account is set, the account
        // header stays blank and no load starts.
        if (Utils.mCompteForecast.getmListeCompte().size() > 0) {
            ArrayList<String> list = new ArrayList<String>();
            for (int i = 0; i < Utils.mCompteForecast.getmListeCompte().size(); i++) {
                list.add(Utils.mCompteForecast.getmListeCompte().get(i).getNumCompte());
            }
            // The header shows and loading uses the stored account, or the first menu item when
            // none is stored.
            currentCompte = Utils.getComptByNumber(Utils.accountMenuItems.get(popOverPosition).getNumCompte());
            numberCompte.setText(currentCompte.getNumCompte());
            mContainerCompte.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (slideUp.isVisible()) {
                        slideUp.animateOut();
                    } else {
                        // The menu adapter is built on first open and reused afterwards, only
                        // moving its highlight to popOverPosition, which callback keeps current.
                        if (comptesMenuAdapter == null) {
                            comptesMenuAdapter = new ComptesMenuAdapter(Utils.accountMenuItems, getActivity(), popOverPosition);
                        } else {
                            comptesMenuAdapter.setSelectedPosition(popOverPosition);
                        }

                        slideUp.setListnerClaback(ListBorderauxFragment.this);
                        slideUp.setAdapteList(comptesMenuAdapter);
                        slideUp.animateIn();
                    }

                }
            });
            // Offline, the list stays empty and only a connection message is shown; nothing in
            // this fragment retries the load later.
            if (Utils.isConnectedTointernet(getActivity())) {
                updateUserInterface();
            } else {
                Utils.showCrouton(getActivity(), getResources().getString(R.string.text_connexion));


            }
        }
        return view;
    }

    private void updateUserInterface() {

        // The task reads currentCompte and the static range on its background thread, so both must
        // be set before this call.
        new LoadBorderaux().execute();

    }

    // Calendar Dialog

    public static class AlertFragment extends DialogFragment {
        Button mbtnAnnuler, mbtnValider;
        TextView mTextDateDebut, mTextDateFin;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.layout_dialog, container, false);
            // A window feature has to be requested before the dialog's content is set, which is
            // why the title is removed here while the view is being created.
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            mbtnAnnuler = (Button) view.findViewById(R.id.annuler);
            mbtnValider = (Button) view.findViewById(R.id.valider);
            mTextDateDebut = (TextView) view.findViewById(R.id.text_date1);
            mTextDateFin = (TextView) view.findViewById(R.id.text_date2);
            mTextDateDebut.setText("Date Début: " + dateDebut);
            mTextDateFin.setText("Date Fin: " + dateFin);
            caldroidFragmentDebut = new CaldroidFragment();
            caldroidFragmentFin = new CaldroidFragment();
            cal = Calendar.getInstance();


            // The two calendars go into the dialog's child fragment manager, so they are created
            // and destroyed with the dialog; new ones are made each time this view is built.
            FragmentTransaction t = getChildFragmentManager().beginTransaction();
            t.replace(R.id.layout_calendrier_debut, caldroidFragmentDebut);
            t.replace(R.id.layout_calendrier_fin, caldroidFragmentFin);
            t.commit();
            caldroidFragmentDebut.setCaldroidListener(listenerDateDebut);
            caldroidFragmentFin.setCaldroidListener(listenerDateFin);
            mbtnAnnuler.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getDialog().dismiss();
                }
            });
            mbtnValider.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Connectivity is checked first, then compareDate runs on the strings the
                    // calendar listeners already stored; the dialog is dismissed in every branch,
                    // so a rejected range closes it with only a message.
                    if (Utils.isConnectedTointernet(getActivity())) {
                        try {
                            if (Utils.compareDate(dateDebut, dateFin)) {
                                // The target fragment is called directly with null data; the
                                // receiver only looks at the request code.
                                getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, null);
                            } else {
                                Utils.showCrouton(getActivity(), getResources().getString(R.string.text_date_invalid));
                            }
                        } catch (Exception e) {
                            // Any exception thrown while comparing or reporting is printed, and
                            // the dialog still closes below.
                            e.printStackTrace();
                        }
                    } else {
                        Utils.showCrouton(getActivity(), getResources().getString(R.string.text_connexion));
                    }
                    getDialog().dismiss();

                }
            });
            return view;
        }

        CaldroidFragment caldroidFragmentDebut, caldroidFragmentFin;
        Calendar cal;
        /**
         * Both start as the current moment, so the first tap resets the colours of today's cell
         * before highlighting the new date.
         */
        Date selectedDateDebut = new Date();
        Date selectedDateFin = new Date();
        /**
         * Each tap repaints the previous start date white with black text, paints the new date
         * blue with white text, then records it in dateDebut and in selectedDateDebut for the next
         * tap.
         */
        final CaldroidListener listenerDateDebut = new CaldroidListener() {
            @Override
            public void onSelectDate(Date date, View view) {
                ColorDrawable white = new ColorDrawable(getResources().getColor(R.color.white));
                ColorDrawable blue = new ColorDrawable(getResources().getColor(R.color.coleur_espaceclien));
                caldroidFragmentDebut.clearSelectedDates();
                caldroidFragmentDebut.setBackgroundDrawableForDate(white, selectedDateDebut);
                caldroidFragmentDebut.setTextColorForDate(R.color.black, selectedDateDebut);
                caldroidFragmentDebut.setBackgroundDrawableForDate(blue, date);
                caldroidFragmentDebut.setTextColorForDate(R.color.white, date);
                caldroidFragmentDebut.refreshView();
                // The shared start date changes on every tap, before Valider is pressed.
                dateDebut = formatter.format(date);
                mTextDateDebut.setText("Date Début: " + dateDebut);
                caldroidFragmentDebut.setSelectedDates(date, date);
                selectedDateDebut = date;
            }

            // Only selection matters to the range; the other Caldroid callbacks are left empty on
            // purpose in both listeners.
            @Override
            public void onCaldroidViewCreated() {

            }

            @Override
            public void onChangeMonth(int month, int year) {

            }

            @Override
            public void onLongClickDate(Date date, View view) {

            }
        };
        /**
         * Same steps as listenerDateDebut, applied to the end calendar and writing dateFin and
         * selectedDateFin.
         */
        final CaldroidListener listenerDateFin = new CaldroidListener() {
            @Override
            public void onSelectDate(Date date, View view) {
                ColorDrawable white = new ColorDrawable(getResources().getColor(R.color.white));
                ColorDrawable blue = new ColorDrawable(getResources().getColor(R.color.coleur_espaceclien));
                caldroidFragmentFin.clearSelectedDates();
                caldroidFragmentFin.setBackgroundDrawableForDate(white, selectedDateFin);
                caldroidFragmentFin.setTextColorForDate(R.color.black, selectedDateFin);
                caldroidFragmentFin.setBackgroundDrawableForDate(blue, date);
                caldroidFragmentFin.setTextColorForDate(R.color.white, date);
                caldroidFragmentFin.refreshView();
                dateFin = formatter.format(date);
                mTextDateFin.setText("Date Fin: " + dateFin);
                caldroidFragmentFin.setSelectedDates(date, date);
                selectedDateFin = date;
            }

            @Override
            public void onCaldroidViewCreated() {

            }

            @Override
            public void onChangeMonth(int month, int year) {

            }

            @Override
            public void onLongClickDate(Date date, View view) {

            }
        };

    }

    @Override
    public void callback(String numCompte, int popOverPosition) {
        // Keeping the chosen menu index makes the menu reopen with this account highlighted.
        this.popOverPosition = popOverPosition;
        numberCompte.setText(numCompte);
        slideUp.animateOut();
        currentCompte = Utils.getComptByNumber(numCompte);
        // addDays moves the Date it is given, so a fresh Date is passed; with -7 the start is
        // seven calendar days before now, giving a range of eight dates counting today.
        dateDebut = formatter.format(addDays(new Date(), -7)); // minus number would decrement the days
        dateFin = formatter.format(new Date());
        // The new account and dates are already in memory before this check, but they are saved
        // and shown in the label only when online; offline the label keeps the old range.
        if (Utils.isConnectedTointernet(getActivity())) {
            // The compte key written here is the one onCreateView compares against the menu items
            // to choose popOverPosition next time.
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
     * Mutates and returns the same Date object rather than a copy; Calendar rolls over months and
     * years, so subtracting 7 days from the 3rd of a month lands near the end of the previous
     * month.
     */
    public Date addDays(Date date, int days) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.DATE, days); //minus number would decrement the days
        date.setTime(cal.getTime().getTime());
        return date;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is set only by the calendar dialog; resultCode and data are not examined
        // because the new dates are already in the static fields.
        if (requestCode == 1) {
            dateStartEnd.setText(String.format("Date du %s au %s", dateDebut, dateFin));
            updateUserInterface();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Non-static inner task: it reads currentCompte and the static range in the background and
     * updates this fragment's views when done.
     */
    private class LoadBorderaux extends AsyncTask<Void, Integer, ListBorderauxResults> {


        @Override
        protected void onPreExecute() {
            // Clears any earlier empty-list message and shows the animated loader until the result
            // arrives.
            noData.setVisibility(View.INVISIBLE);
            mPocketBar.setVisibility(View.VISIBLE);

            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(final ListBorderauxResults result) {

            mPocketBar.setVisibility(View.GONE);
            // An empty list shows noData, but a failed result hides it again so only the error
            // message appears, even when that failed result also carries an empty list.
            if (result.getmLIstBorderaux().size() == 0) {
                noData.setVisibility(View.VISIBLE);
            } else {
                noData.setVisibility(View.INVISIBLE);
            }
            if (!result.isSuccess()) {
                noData.setVisibility(View.INVISIBLE);
                Utils.showErrorCrouton(getActivity(), getString(R.string.text_erreur));
            }
            // The list is held in a final local so row clicks index into the rows of this load,
            // not a later one.
            final ArrayList<Borderaux> list = result.getmLIstBorderaux();
            borderauxAdapter = new BorderauxAdapter(getActivity(), list);
            mListBorderaux.setAdapter(borderauxAdapter);

            // Tapping a row opens BorderauxDetailsFragment for the current account's RIB and that
            // row's bordereau, through the host activity's addFragment.
            mListBorderaux.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    Bundle mBundle = new Bundle();
                    mBundle.putInt("app.stb.welrador.fromauth", 5);

                    ((AbstractCustomActionBarActivity) getActivity()).addFragment(new BorderauxDetailsFragment(currentCompte.getRib(), list.get(position).getBordereau()), new Bundle(), BorderauxDetailsFragment.class.getCanonicalName(), true, getActivity());


                }
            });
            super.onPostExecute(result);
        }

        @Override
        protected ListBorderauxResults doInBackground(Void... params) {
            // Runs on a worker thread with the range as formatter strings; onCreateView and
            // callback both set currentCompte before starting this task.
            return STBApiManager.getInstance().getBorderauxList(currentCompte.getRib(), dateDebut, dateFin, getActivity());
        }


    }
}
