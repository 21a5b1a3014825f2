/*
 * Shows the SIM top-up history for one account and lets the user narrow it by date range, or by
 * phone number and status. On creation it keeps only the accounts allowed to transfer, preselects
 * the first one, writes a default range into the static dateDebut and dateFin, and starts
 * ListRechargeGSMAsync to fill the list. The nested AlertFragment edits those same static dates
 * with two calendars. On validation it calls this fragment's onActivityResult with request code 1,
 * which reloads with the new range. An account picked in the SlideUp popover arrives through
 * callback, while the search dialog filters Utils.listRecharges locally without a new request.
 */
package com.welrador.stb.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.welrador.stb.R;
import com.welrador.stb.adapter.ComptesMenuAdapter;
import com.welrador.stb.adapter.RechargeGSMAdapter;
import com.welrador.stb.asyncTasks.ListRechargeGSMAsync;
import com.welrador.stb.models.Compte;
import com.welrador.stb.models.CompteListItem;
import com.welrador.stb.models.RechargeGSM;
import com.welrador.stb.presenter.CompteActivity;
import com.welrador.stb.presenter.MainActivity;
import com.welrador.stb.ui.SlideUp;
import com.welrador.stb.utils.IListnerCallBakcChoice;
import com.welrador.stb.utils.Utils;
import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

import pl.droidsonroids.gif.GifImageView;

/**
 * Serves as the click handler for the account selector and the search button, and as the
 * IListnerCallBakcChoice that receives the account picked in the popover.
 */
public class RechargeSimHistoriqueFragment extends Fragment implements View.OnClickListener, IListnerCallBakcChoice {
    GifImageView progress;
    RelativeLayout accountSelector;
    TextView selectedAccountText, txtEmpty;
    ListView listHistorique;

    FloatingActionButton btnSearch;

    /**
     * Index of the selected account in the popover list, or -1 until one is set; it is passed to
     * ComptesMenuAdapter so the current row is highlighted.
     */
    int popOverPosition = -1;
    // popover account
    SlideUp slideUp;
    private View slideView;
    ComptesMenuAdapter comptesMenuAdapter;

    /**
     * Holds only entries whose getAutorizeVirement is true; this list feeds the popover, while the
     * Compte list below supplies the default account number.
     */
    ArrayList<CompteListItem> compteListItemAutorisationVirement = new ArrayList<CompteListItem>();
    ArrayList<Compte> compteAutorisationVirement = new ArrayList<Compte>();

    String numCompte;

    /**
     * Used by both calendar listeners to turn a picked day into the dd/MM/yyyy text stored in
     * dateDebut or dateFin.
     */
    static final SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
    /**
     * Static so the static nested AlertFragment can read and overwrite them; the range therefore
     * outlives any single instance and is reused by every later reload.
     */
    static String dateDebut, dateFin;
    /**
     * Two-digit month strings built by prepareDates for the current month and for the month three
     * months back.
     */
    String month = "", oldMonth = "";

    /**
     * Handed to ListRechargeGSMAsync, and later replaced by filterByTelStatus with the list held
     * in Utils.
     */
    ArrayList<RechargeGSM> listRecharges = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_recharge_sim_historique, container, false);
        accountSelector = v.findViewById(R.id.accountSelector);
        slideView = v.findViewById(R.id.slideView);
        txtEmpty = v.findViewById(R.id.txtEmpty);
        btnSearch = v.findViewById(R.id.btnSearch);
        selectedAccountText = v.findViewById(R.id.selectedAccountText);
        progress = v.findViewById(R.id.pocket);
        listHistorique = v.findViewById(R.id.listRecharges);

        // Both filters iterate their input directly, so Utils.accountMenuItems and the forecast
        // account list must be non-null at this point.
        compteListItemAutorisationVirement = getCompteListItemAutorisation(Utils.accountMenuItems);
        compteAutorisationVirement = getCompteAutorisation(Utils.mCompteForecast.getmListeCompte());
        accountSelector.setOnClickListener(this);

        slideUp = new SlideUp(slideView);
        // Hides the popover at once so it starts closed; it opens only from a tap on the account
        // selector.
        slideUp.hideImmediately();
        btnSearch.setOnClickListener(this);

        // Runs before any reload or calendar dialog, so the static range always holds a default
        // when either reads it.
        prepareDates();
        // When no account is authorized, numCompte stays null, the selector keeps its layout
        // visibility, and the task below still starts with that null account.
        if (compteAutorisationVirement != null && !compteAutorisationVirement.isEmpty()) {
            numCompte = compteAutorisationVirement.get(0).getNumCompte();
            selectedAccountText.setText(numCompte);
            popOverPosition = 0;
            accountSelector.setVisibility(View.VISIBLE);
        }
        // This first request passes empty strings for both dates instead of the range prepareDates
        // just built; every later reload sends dateDebut and dateFin.
        new ListRechargeGSMAsync(getActivity(), numCompte, progress, "", "", listHistorique, txtEmpty, listRecharges).execute();

        // The calendar button belongs to the host activity, and any host that is not MainActivity
        // is treated as CompteActivity. Each tap opens a new AlertFragment targeting this fragment
        // with request code 1, the code onActivityResult listens for.
        try {
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).getCalendarButton().setVisibility(View.VISIBLE);
                ((MainActivity) getActivity()).getCalendarButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertFragment alertFragment = new AlertFragment(RechargeSimHistoriqueFragment.this);
                        alertFragment.setTargetFragment(RechargeSimHistoriqueFragment.this, 1);
                        alertFragment.show(getFragmentManager(), "Alert Date");
                    }
                });
            } else {
                ((CompteActivity) getActivity()).getCalendarButton().setVisibility(View.VISIBLE);
                ((CompteActivity) getActivity()).getCalendarButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertFragment alertFragment = new AlertFragment(RechargeSimHistoriqueFragment.this);
                        alertFragment.setTargetFragment(RechargeSimHistoriqueFragment.this, 1);
                        alertFragment.show(getFragmentManager(), "Alert Date");
                    }
                });
            }
        } catch (NullPointerException e) {
            // A null activity or calendar button only prints the trace; the view is still
            // returned.
            e.printStackTrace();
        }
        return v;
    }

    /**
     * Returns a new list of the menu items whose getAutorizeVirement is true, in input order; an
     * empty input gives an empty list.
     */
    private ArrayList<CompteListItem> getCompteListItemAutorisation(
            ArrayList<CompteListItem> compteListItem) {

        ArrayList<CompteListItem> compteListItemAutorisation = new ArrayList<CompteListItem>();
        Iterator<CompteListItem> it = compteListItem.iterator();

        while (it.hasNext()) {
            CompteListItem compteLitemParcour = it.next();
            if (compteLitemParcour.getAutorizeVirement()) {
                compteListItemAutorisation.add(compteLitemParcour);
            }
        }

        return compteListItemAutorisation;
    }

    /**
     * Applies the same filter to Compte objects using isAutorizeVirement; index 0 of the result
     * becomes the default account.
     */
    private ArrayList<Compte> getCompteAutorisation(ArrayList<Compte> compteListItem) {

        ArrayList<Compte> compteListItemAutorisation = new ArrayList<Compte>();
        Iterator<Compte> it = compteListItem.iterator();

        while (it.hasNext()) {
            Compte compteLitemParcour = it.next();
            if (compteLitemParcour.isAutorizeVirement()) {
                compteListItemAutorisation.add(compteLitemParcour);
            }
        }

        return compteListItemAutorisation;
    }


    @Override
    public void onClick(View v) {
        // The account selector toggles the popover, and the search button builds a fresh filter
        // dialog on every tap.
        switch (v.getId()) {
            case R.id.accountSelector:
                Utils.hideSoftKeyboard(accountSelector, getActivity());
                if (slideUp.isVisible()) {
                    slideUp.animateOut();
                } else {
                    // The adapter is created once and reused; later openings only move its
                    // highlight to the current popOverPosition.
                    if (comptesMenuAdapter == null) {
                        comptesMenuAdapter = new ComptesMenuAdapter(compteListItemAutorisationVirement, getActivity(), popOverPosition, true);
                    } else
                        comptesMenuAdapter.setSelectedPosition(popOverPosition);
                    // Registering this fragment as the listener routes the picked row to callback.
                    slideUp.setListnerClaback(this);
                    slideUp.setAdapteList(comptesMenuAdapter);
                    slideUp.animateIn();
                }

                break;
            case R.id.btnSearch:
                // Kept in a field so filterByTelStatus can dismiss the dialog after applying the
                // filter.
                alertDialog = new AlertDialog.Builder(getActivity()).create();
                LayoutInflater inflater = getLayoutInflater();
                View convertView = inflater.inflate(R.layout.layout_dialog_search, null);
                ImageView close = convertView.findViewById(R.id.close);
                EditText editTel = convertView.findViewById(R.id.editTel);
                CheckBox chckSucc = convertView.findViewById(R.id.checkSucc);
                CheckBox chckEchec = convertView.findViewById(R.id.checkEch);
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });
                Button btnApplique = convertView.findViewById(R.id.btnApplique);
                btnApplique.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the phone text and both checkboxes only when Apply is pressed.
                        filterByTelStatus(editTel.getText().toString(), chckSucc.isChecked(), chckEchec.isChecked());
                    }
                });
                alertDialog.setView(convertView);

                // Copies the window's current attributes, then stretches the dialog to full screen
                // width while its height wraps the content.
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(alertDialog.getWindow().getAttributes());
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                int height = getResources().getDisplayMetrics().heightPixels;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                alertDialog.getWindow().setAttributes(lp);
                alertDialog.show();
                break;
        }
    }

    /**
     * The most recent search dialog, replaced on each search tap and dismissed by its close icon
     * or by filterByTelStatus.
     */
    AlertDialog alertDialog;

    /**
     * Accepts only account numbers whose last three characters are "788". For such a number, the
     * label, numCompte and popOverPosition update, the popover closes, and a reload with the
     * current date range starts if the device is online. Any other number leaves the selection
     * unchanged, shows a message and reveals the empty text. substring needs at least three
     * characters in numCompte.
     */
    @Override
    public void callback(String numCompte, int postion) {
        if (numCompte.substring(numCompte.length() - 3).equals("788")) {
            selectedAccountText.setText(numCompte);
            this.numCompte = numCompte;
            popOverPosition = postion;
            slideUp.animateOut();

            if (Utils.isConnectedTointernet(getActivity())) {
                new ListRechargeGSMAsync(getActivity(), numCompte, progress, dateDebut, dateFin, listHistorique, txtEmpty, listRecharges).execute();
            } else {
                Utils.showCrouton(getActivity(), getResources().getString(
                        R.string.text_connexion));
            }
        } else {
            Utils.showCrouton(getActivity(), "Compte non valable pour effectuer le recharge.");
            txtEmpty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Dialog with two calendars for the start and end dates. Being static, it reaches the outer
     * fragment only through its target fragment, and it writes the shared static dateDebut and
     * dateFin on every day tap.
     */
    public static class AlertFragment extends DialogFragment {
        Button mbtnAnnuler, mbtnValider;
        TextView mTextDateDebut, mTextDateFin;
        Fragment fragment;
        Calendar cal;
        CaldroidFragment caldroidFragmentDebut, caldroidFragmentFin;
        /**
         * Previously highlighted days, initialised to the current moment, so the first tap
         * repaints today white before marking the new day.
         */
        Date selectedDateDebut = new Date();
        Date selectedDateFin = new Date();

        /**
         * No-argument constructor used when the framework recreates the dialog; the fragment field
         * then stays null.
         */
        public AlertFragment() {
        }

        public AlertFragment(Fragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.layout_dialog, container, false);
            // The no-title feature has to be requested before the dialog content is shown.
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

            mbtnAnnuler = view.findViewById(R.id.annuler);
            mbtnValider = view.findViewById(R.id.valider);
            mTextDateDebut = view.findViewById(R.id.text_date1);
            mTextDateFin = view.findViewById(R.id.text_date2);

            // Shows the stored range, so the dialog opens on the prepareDates defaults or on the
            // last days picked.
            mTextDateDebut.setText("Date Début: " + dateDebut);
            mTextDateFin.setText("Date Fin: " + dateFin);

            // Setup caldroid
            caldroidFragmentDebut = new CaldroidFragment();
            caldroidFragmentFin = new CaldroidFragment();

            cal = Calendar.getInstance();
            // Both calendars go into the dialog's own containers through the child manager, then
            // get listeners that track the selected day.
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
            // Validation calls the target's onActivityResult only when the device is online and
            // Utils.compareDate accepts the pair; any exception from the comparison is printed and
            // ignored. The dialog closes in every case. Because the dates were written when
            // picked, Cancel or a rejected range still leaves the new values for the next reload.
            mbtnValider.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Utils.isConnectedTointernet(getActivity())) {
                        try {
                            if (Utils.compareDate(dateDebut, dateFin)) {
                                // Delivers the result straight to the target fragment with request
                                // code 1 and RESULT_OK, and with no data Intent.
                                getTargetFragment().onActivityResult(1, Activity.RESULT_OK, null);
                            } else {
                                Utils.showCrouton(getActivity(), getResources().getString(
                                        R.string.text_date_invalid));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Utils.showCrouton(getActivity(), getResources().getString(
                                R.string.text_connexion));
                    }

                    getDialog().dismiss();
                }
            });

            return view;
        }

        /**
         * Unhighlights the previous start day by painting it white with black text and highlights
         * the new one. It then stores the day both as formatted text in dateDebut and as
         * selectedDateDebut for the next repaint.
         */
        final CaldroidListener listenerDateDebut = new CaldroidListener() {

            @Override
            public void onSelectDate(Date date, View view) {
                ColorDrawable green = new ColorDrawable(getResources().getColor(
                        R.color.white));
                ColorDrawable blue = new ColorDrawable(getResources().getColor(
                        R.color.coleur_espaceclien));

                caldroidFragmentDebut.clearSelectedDates();
                caldroidFragmentDebut.setBackgroundDrawableForDate(green,
                        selectedDateDebut);
                caldroidFragmentDebut.setTextColorForDate(R.color.black,
                        selectedDateDebut);
                caldroidFragmentDebut.setBackgroundDrawableForDate(blue, date);
                caldroidFragmentDebut.setTextColorForDate(R.color.white, date);

                caldroidFragmentDebut.refreshView();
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
         * Mirror of the start listener for the end calendar, writing dateFin and selectedDateFin.
         */
        final CaldroidListener listenerDateFin = new CaldroidListener() {

            @Override
            public void onSelectDate(Date date, View view) {
                ColorDrawable green = new ColorDrawable(getResources().getColor(
                        R.color.white));
                ColorDrawable blue = new ColorDrawable(getResources().getColor(
                        R.color.coleur_espaceclien));

                caldroidFragmentFin.clearSelectedDates();
                caldroidFragmentFin.setBackgroundDrawableForDate(green,
                        selectedDateFin);
                caldroidFragmentFin.setTextColorForDate(R.color.black,
                        selectedDateFin);
                caldroidFragmentFin.setBackgroundDrawableForDate(blue, date);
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
     * Builds the default range: calendarFin is moved three months back and gives dateDebut as the
     * first of that month, while calendarDebut gives today as dateFin. Months are zero-padded, so
     * Calendar.MONTH 2 becomes "03". The year follows the subtraction, so going back from month
     * index 1 lands on month index 10 of the previous year. The day in dateFin is not padded, so
     * day 5 is written as "5".
     */
    private void prepareDates() {
        Calendar calendarDebut = Calendar.getInstance();
        Calendar calendarFin = Calendar.getInstance();

        calendarFin.add(Calendar.MONTH, -3);

        if ((calendarDebut.get(Calendar.MONTH) + 1) < 10) {
            month = "0" + String.valueOf(calendarDebut.get(Calendar.MONTH) + 1);
        } else {
            month = String.valueOf(calendarDebut.get(Calendar.MONTH) + 1);
        }

        if ((calendarFin.get(Calendar.MONTH) + 1) < 10) {
            oldMonth = "0" + String.valueOf(calendarFin.get(Calendar.MONTH) + 1);
        } else {
            oldMonth = String.valueOf(calendarFin.get(Calendar.MONTH) + 1);
        }
        dateDebut = "01" + "/" + oldMonth + "/" + calendarFin.get(Calendar.YEAR);
        Log.e("date debut", dateDebut);
        dateFin = calendarDebut.get(Calendar.DAY_OF_MONTH) + "/" + month
                + "/" + calendarDebut.get(Calendar.YEAR);
        Log.e("date fin", dateFin);
    }

    /**
     * Only request code 1, sent by AlertFragment on validation, triggers a reload with the current
     * account and range; resultCode and data are not checked.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            if (Utils.isConnectedTointernet(getActivity())) {
                new ListRechargeGSMAsync(getActivity(), numCompte, progress, dateDebut, dateFin, listHistorique, txtEmpty, listRecharges).execute();
            } else {
                Utils.showCrouton(getActivity(), getResources().getString(
                        R.string.text_connexion));
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Filters the list held in Utils rather than fetching again. With a phone number, only rows
     * whose mobile equals it exactly are kept. A single checked box then narrows by status, where
     * "1" counts as success and any other value as failure. Both boxes or neither means no status
     * filter, so an empty number with neither box shows the whole list.
     */
    private void filterByTelStatus(String tel, boolean checkedSucc, boolean checkedEchec) {
        listRecharges = Utils.listRecharges;
        ArrayList<RechargeGSM> arrayListSearch = new ArrayList<>();
        ArrayList<RechargeGSM> arrayListSearchSucc = new ArrayList<>();
        ArrayList<RechargeGSM> arrayListSearchEch = new ArrayList<>();

        if (tel.length() > 0) {
            for (RechargeGSM rc : listRecharges) {
                if (rc.getMobile().equals(tel))
                    arrayListSearch.add(rc);
            }

            if (checkedSucc && !checkedEchec) {
                for (RechargeGSM rc : arrayListSearch) {
                    if (rc.getStatut_recharge().equals("1"))
                        arrayListSearchSucc.add(rc);
                }
                arrayListSearch = arrayListSearchSucc;
            } else if (!checkedSucc && checkedEchec) {
                for (RechargeGSM rc : arrayListSearch) {
                    if (!rc.getStatut_recharge().equals("1"))
                        arrayListSearchEch.add(rc);
                }
                arrayListSearch = arrayListSearchEch;
            }
        } else {
            if (checkedSucc && !checkedEchec) {
                for (RechargeGSM rc : listRecharges) {
                    if (rc.getStatut_recharge().equals("1"))
                        arrayListSearch.add(rc);
                }
            } else if (!checkedSucc && checkedEchec) {
                for (RechargeGSM rc : listRecharges) {
                    if (!rc.getStatut_recharge().equals("1"))
                        arrayListSearch.add(rc);
                }
            } else {
                // Uses the Utils list itself rather than a copy.
                arrayListSearch = listRecharges;
            }
        }

        // A non-empty result gets a new adapter; an empty one hides the list and shows the empty
        // text instead.
        if (arrayListSearch.size() > 0) {
            txtEmpty.setVisibility(View.GONE);
            listHistorique.setVisibility(View.VISIBLE);
            RechargeGSMAdapter adapter = new RechargeGSMAdapter(getActivity(), arrayListSearch);
            listHistorique.setAdapter(adapter);
        } else {
            txtEmpty.setVisibility(View.VISIBLE);
            listHistorique.setVisibility(View.GONE);
        }
        // Closes the search dialog whose Apply button called this method.
        alertDialog.dismiss();
    }

}
