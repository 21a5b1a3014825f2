/*
 * Dialog for choosing a start and an end date with two Caldroid calendars. Each pick is formatted
 * with MouvementsCompteFragment.formatter and written into that class's static dateDebut or
 * dateFin, shown in a label, highlighted alone in its calendar, and reported to the optional
 * AlertFragmentListener. Valider closes the dialog, then asks the listener to refresh only when
 * online and Utils.compareDate accepts the two stored strings. The labels are filled from those
 * static fields, so reopening the dialog shows the last choice.
 */
package com.welrador.stb.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import com.welrador.stb.R;
import com.welrador.stb.utils.AlertFragmentListener;
import com.welrador.stb.utils.Utils;
import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidListener;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

public class AlertFragment extends DialogFragment {

    Button mbtnAnnuler, mbtnValider;
    TextView mTextDateDebut, mTextDateFin;
    /**
     * Last day highlighted in the start calendar, repainted plain on the next pick; starting at
     * the creation time, the first pick restyles that day.
     */
    Date selectedDateDebut = new Date();
    Date selectedDateFin = new Date();
    /**
     * Optional: every call on it is guarded by a null check, so the dialog works without one.
     */
    AlertFragmentListener mlistener;

    Calendar cal;
    public CaldroidFragment caldroidFragmentDebut;
    public CaldroidFragment caldroidFragmentFin;


    public AlertFragment() {
        super();
    }

    /**
     * Set before the dialog shows so that date picks and Valider reach the caller.
     */
    public void setMlistener(AlertFragmentListener listener) {
        mlistener = listener;

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_dialog, container, false);
        // A window feature must be requested before the dialog's content view is set, which is why
        // this runs during view creation.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);


        mbtnAnnuler = (Button) view.findViewById(R.id.annuler);
        mbtnValider = (Button) view.findViewById(R.id.valider);

        mTextDateDebut = (TextView) view.findViewById(R.id.text_date1);
        mTextDateFin = (TextView) view.findViewById(R.id.text_date2);


        mTextDateDebut.setText("Date Début: " + MouvementsCompteFragment.dateDebut);

        mTextDateFin.setText("Date Fin: " + MouvementsCompteFragment.dateFin);

        caldroidFragmentDebut = new CaldroidFragment();
        caldroidFragmentFin = new CaldroidFragment();
        cal = Calendar.getInstance();

        // Both calendars go into the dialog's own child fragment manager, in one transaction.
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
                // The dialog closes first, whatever the outcome; any warning then shows on the
                // activity.
                getDialog().dismiss();
                if (Utils.isConnectedTointernet(getActivity())) {
                    try {

                        // Compares the two formatted strings, not the Date fields, so a date left
                        // unpicked keeps its earlier stored value.
                        if (Utils.compareDate(MouvementsCompteFragment.dateDebut, MouvementsCompteFragment.dateFin)) {

                            if (mlistener != null) {
                                mlistener.updateUserInterfaceCallback();
                            }

                        } else {

                            Utils.showCrouton(getActivity(), getResources().getString(R.string.text_date_invalid));
                        }
                    } catch (ParseException e) {
                        // A parse failure is only printed: no refresh and no message follow.
                        e.printStackTrace();
                    }


                } else {
                    Utils.showCrouton(getActivity(), getResources().getString(R.string.text_connexion));
                }
            }
        });


        return view;
    }

    final CaldroidListener listenerDateDebut = new CaldroidListener() {

        @Override
        public void onSelectDate(Date date, View view) {

            // Clears the old selection and repaints the previous day white on black before marking
            // the new one, so one day stays highlighted at a time.
            caldroidFragmentDebut.clearSelectedDates();

            ColorDrawable white = new ColorDrawable(getResources().getColor(R.color.white));
            ColorDrawable blue = new ColorDrawable(getResources().getColor(R.color.coleur_espaceclien));

            caldroidFragmentDebut.setBackgroundDrawableForDate(white, selectedDateDebut);
            caldroidFragmentDebut.setTextColorForDate(R.color.black, selectedDateDebut);
            caldroidFragmentDebut.setBackgroundDrawableForDate(blue, date);
            caldroidFragmentDebut.setTextColorForDate(R.color.white, date);
            caldroidFragmentDebut.refreshView();


            // The shared static field is what Valider and MouvementsCompteFragment read back
            // later.
            MouvementsCompteFragment.dateDebut = MouvementsCompteFragment.formatter.format(date);
            mTextDateDebut.setText("Date Début: " + MouvementsCompteFragment.dateDebut);

            caldroidFragmentDebut.setSelectedDates(date, date);
            // Remembered so the next pick can restore this day's plain look.
            selectedDateDebut = date;
            if (mlistener != null) {
                mlistener.dateDebutSelected(date);
            }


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

    /**
     * Same steps as the start listener, applied to the end calendar, dateFin and selectedDateFin.
     */
    final CaldroidListener listenerDateFin = new CaldroidListener() {

        @Override
        public void onSelectDate(Date date, View view) {

            caldroidFragmentFin.clearSelectedDates();


            ColorDrawable white = new ColorDrawable(getResources().getColor(R.color.white));
            ColorDrawable blue = new ColorDrawable(getResources().getColor(R.color.coleur_espaceclien));


            caldroidFragmentFin.setBackgroundDrawableForDate(white, selectedDateFin);
            caldroidFragmentFin.setTextColorForDate(R.color.black, selectedDateFin);
            caldroidFragmentFin.setBackgroundDrawableForDate(blue, date);
            caldroidFragmentFin.setTextColorForDate(R.color.white, date);
            caldroidFragmentFin.refreshView();


            MouvementsCompteFragment.dateFin = MouvementsCompteFragment.formatter.format(date);
            mTextDateFin.setText("Date Fin: " + MouvementsCompteFragment.dateFin);
            caldroidFragmentFin.setSelectedDates(date, date);
            // Stored after the repaint, so the next pick restores this day and not an older one.
            selectedDateFin = date;

            if (mlistener != null) {

                // Tells the listener right away; the refresh itself waits for Valider.
                mlistener.dateFinSelected(date);
            }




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
