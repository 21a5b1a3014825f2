/*
 * Runs a deposit interest simulator screen. The user types an amount (or drags a seek bar rounded
 * to thousands), a number of months and one of four product types. Each change re-checks the month
 * range and the type's minimum amount before calling calculInteret, which shows the result with
 * two decimals. A background task fetches the current year's rate list and keeps its last entry as
 * the base rate, with 4.8 used until then or when offline. While the screen is shown, the shared
 * home button pops the activity's and this fragment's back stacks.
 */
package com.welrador.stb.fragment;

import android.app.Activity;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.InflateException;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.welrador.stb.R;
import com.welrador.stb.app.AbstractCustomActionBarActivity;
import com.welrador.stb.app.STBApplication;
import com.welrador.stb.manager.STBApiManager;
import com.welrador.stb.presenter.CompteActivity;
import com.welrador.stb.results.ListTMMResults;
import com.welrador.stb.ui.CustomFontTextview;
import com.welrador.stb.ui.PopoverView;
import com.welrador.stb.utils.IListnerCallBakcChoice;
import com.welrador.stb.utils.Utils;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Calendar;

public class SimulationPlaFragment extends Fragment implements IListnerCallBakcChoice{

    View view;
    EditText mTextMontant;
    SeekBar mSeekBarCapital;
    EditText mNombreMois;
    CustomFontTextview mValeurInteret;
    TextView mTextType;
    /**
     * Current calendar year as a string, sent with the rate list request.
     */
    String mValeurAnnee;
    /**
     * Rate actually used in a computation: ValeurTMM plus 0.5 for durations of 720 days or more,
     * minus 0.5 otherwise.
     */
    double mTMM ;
    private ListTMMResults mListTMM;
    LoadListTMMAsyncTask asynkTMM;
    /**
     * Minimum capital for the selected type; callback sets it to 1000 for positions 0 and 1 and to
     * 500000 for positions 2 and 3.
     */
    int mMontantMin = 1000;
    /**
     * Duration bounds in days (set to 90 and 1826 in onCreateView); months are converted at 30
     * days each, so 3 to 60 months pass.
     */
    int mDureeMin;
    int mDureeMax;
    int mMontantMax = 1000000;
    double mInteret = 0;
    PopoverView popoverView ;
    ArrayAdapter mTypeAdapter;
    int flag;
    ArrayList<String> mTypeCompte;
    String currentType ;
    /**
     * Index of the selected entry in mTypeCompte, which picks the formula in calculInteret.
     */
    int mPositionType = 0;
    /**
     * Base rate; keeps 4.8 until the background task replaces it with the last fetched value.
     */
    double ValeurTMM = 4.8;

    public static SimulationPlaFragment newInstance(String param1, String param2) {
        SimulationPlaFragment fragment = new SimulationPlaFragment();

        return fragment;
    }
    public SimulationPlaFragment() {
        // Required empty public constructor
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        }
        try {
            view = inflater.inflate(R.layout.simulation_placement, container, false);
        } catch (InflateException e) {

        }

        // The child fragment manager is searched, so a menu fragment hosted by the activity itself
        // is not found here.
        if(getActivity() instanceof CompteActivity){
            // On tablet and TV, a menu fragment, where there is one, is hidden on this screen.
            if(Utils.isTvHardwar(getActivity()) || Utils.isTabletHardwar(getActivity())){
                FragmentManager fragmentManager = getChildFragmentManager();
                Fragment menuFragment = fragmentManager.findFragmentById(R.id.fragment_menu);
                View frameMenuview = menuFragment == null ? null : menuFragment.getView();
                if (frameMenuview != null)
                    frameMenuview.setVisibility(View.GONE);
            }
        }
        // The home button is a static field on the activity base class, so its visibility and
        // listener are shared by every screen; onDestroyView hides it again.
        AbstractCustomActionBarActivity.mbtnNHome.setVisibility(View.VISIBLE);
        AbstractCustomActionBarActivity.mbtnNHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (getActivity() == null)
                        return;
                    // Pops once per entry counted on the activity's back stack, then does the same
                    // for this fragment's child stack; any exception during popping is ignored.
                    for (int i = 0; i < getActivity().getSupportFragmentManager().getBackStackEntryCount(); i++)
                        getActivity().getSupportFragmentManager().popBackStack();
                    for (int i = 0; i < getChildFragmentManager().getBackStackEntryCount(); i++)
                        getChildFragmentManager().popBackStack();
                } catch (Exception e) {

                }
            }
        });
        Utils.sendTrackerDetails(this.getClass().getSimpleName());
        mValeurAnnee = "" + Calendar.getInstance().get(Calendar.YEAR);
        // Without a connection no request is made and the base rate stays at 4.8.
        if (Utils.isConnectedTointernet(getActivity())) {
            asynkTMM = new LoadListTMMAsyncTask();
            asynkTMM.execute();
        }else {
            ValeurTMM = 4.8;
        }
        mDureeMin = 90;
        mDureeMax = 1826;

        mValeurInteret = (CustomFontTextview) view.findViewById(R.id.valeur_interet_placement);
        mTextMontant = (EditText) view.findViewById(R.id.montant_simu);
        mTextMontant.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Enter drops focus from the amount field, which lets the seek bar write its
                // rounded value back into it; returning false leaves the key to default handling.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_ENTER)) {


                    mTextMontant.clearFocus();
                    return false;
                }
                return false;
            }
        });
        mTextMontant.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing moves the seek bar to the typed amount, then recomputes only when the
                // months field is filled, in range and the amount meets mMontantMin; a non-numeric
                // entry is dropped silently by the catch.
                try {
                    if (!s.toString().equals("")) {
                        mSeekBarCapital.setProgress(Integer.parseInt(s.toString()));
                        if (!mNombreMois.getText().toString().equals("")) {
                            // For example 12 months gives 360 days, inside 90..1826; 61 months
                            // gives 1830 and shows the range message, which reads 3 to 60 because
                            // 1826 / 30 truncates to 60.
                            if (Integer.parseInt(mNombreMois.getText().toString()) * 30 >= mDureeMin && Integer.parseInt(mNombreMois.getText().toString()) * 30 <= mDureeMax){
                                if (Float.parseFloat(mTextMontant.getText().toString()) >= mMontantMin)
                                    calculInteret(Integer.parseInt(mTextMontant.getText().toString()), Integer.parseInt(mNombreMois.getText().toString()) * 30);
                            }
                            else{
                                Utils.showCrouton(getActivity(), "Le nombre des mois doit être entre " + mDureeMin / 30 + " et " + mDureeMax / 30 + " mois!");
                            }
                        }

                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        mSeekBarCapital = (SeekBar) view.findViewById(R.id.progress_selector_capital);
        mSeekBarCapital.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Writes back only while the amount field lacks focus, so a value being typed is
                // not overwritten by the bar it just moved.
                if (!mTextMontant.hasFocus()) {
                    // progress / 1000 is integer division, so the amount is truncated to whole
                    // thousands: progress 12345 gives 12 and then 12000.
                    int valeurMontant = Math.round(progress / 1000) * 1000;
                    mTextMontant.setText(String.valueOf(valeurMontant));
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                // Recomputes once the drag ends, with the same checks as the amount watcher.
                try {
                    if (!mNombreMois.getText().toString().equals("")) {
                        if (Integer.parseInt(mNombreMois.getText().toString()) * 30 >= mDureeMin && Integer.parseInt(mNombreMois.getText().toString()) * 30 <= mDureeMax) {
                            if (Float.parseFloat(mTextMontant.getText().toString()) >= mMontantMin)
                                calculInteret(Integer.parseInt(mTextMontant.getText().toString()), Integer.parseInt(mNombreMois.getText().toString()) * 30);
                        }
                        else{
                            Utils.showCrouton(getActivity(), "Le nombre des mois doit être entre " + mDureeMin / 30 + " et " + mDureeMax / 30 + " mois!");
                        }
                    }
                } catch (Exception e) {

                }


            }
        });
        mTextType = (TextView) view.findViewById(R.id.type);
        mTypeCompte = new ArrayList<String>();
        mTypeCompte.add("Compte à Terme");
        mTypeCompte.add("Bon de Caisse");
        mTypeCompte.add("Certificat de Dépot int d'avance");
        mTypeCompte.add("Certificat de Dépot int à Echéance");
        // Product types in display order; a type's position in this list is the position callback
        // receives and stores as mPositionType.
        mTypeAdapter = new ArrayAdapter<String>(getActivity(), R.layout.item_spinner_year, mTypeCompte);
        mTextType.setText(mTypeCompte.get(0));
        mTextType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                RelativeLayout parent_layout_placement = (RelativeLayout) getView().findViewById(R.id.parent_layout_calcul_placements);
                // This fragment is passed as the listener, so a choice in the popover arrives in
                // callback(text, position).
                popoverView = new PopoverView(getActivity(),R.layout.popover_showed_view,SimulationPlaFragment.this);
                popoverView.setAdapteList(mTypeAdapter);
                flag = 1;
                Point point = null ;
                // Popover content is 320 by 340 on phones and 150 by 150 on tablets and TV,
                // anchored to the frame of the tapped type label.
                if(!Utils.isTabletHardwar(getActivity()) && !Utils.isTvHardwar(STBApplication.getContextApplication())){
                    point = new Point(320,340);
                }else
                    point = new Point(150,150);
                popoverView.setContentSizeForViewInPopover(point);
                popoverView.showPopoverFromRectInViewGroup(parent_layout_placement,PopoverView.getFrameForView(v) , 1,true);
            }
        });

        mNombreMois = (EditText) view.findViewById(R.id.nombre_mois);
        mNombreMois.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Focus is dropped on every edit of the months field.
                mNombreMois.clearFocus();
                // A blank or non-numeric months entry leaves n at 0, which falls outside the
                // range, so the message is shown and the result reset to "0" whenever an amount is
                // present.
                int n = 0;
                try {
                    n = Integer.parseInt(s.toString());
                }catch (NumberFormatException ne){
                    Log.e("exception","exception caught");
                }
                Log.e("mtextMontant", mTextMontant.getText().toString());
                if (!mTextMontant.getText().toString().equals("")) {

                    if (n * 30 >= mDureeMin && n * 30 <= mDureeMax) {
                        if (Float.parseFloat(mTextMontant.getText().toString()) >= mMontantMin)
                            calculInteret(Float.parseFloat(mTextMontant.getText().toString()), Integer.parseInt(mNombreMois.getText().toString()) * 30);
                    } else {
                        Utils.showCrouton(getActivity(), "Le nombre des mois doit être entre " + mDureeMin / 30 + " et " + mDureeMax / 30 + " mois!");
                        mValeurInteret.setText("0");

                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // Any touch on the background hides the soft keyboard; returning true consumes the touch.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Utils.hideSoftKeyboard(view, getActivity());
                return true;
            }
        });
        return view;
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Hides the shared home button that onCreateView made visible.
        AbstractCustomActionBarActivity.mbtnNHome.setVisibility(View.GONE);

        // The menu fragment removal is posted to run after the current teardown returns; if the
        // fragment has left its activity by then, getActivity() is null and the
        // NullPointerException is only logged.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    Fragment menuFragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.fragment_menu);
                    if (menuFragment != null)
                        getFragmentManager().beginTransaction().remove(menuFragment).commit();
                } catch (NullPointerException e) {
                    Log.e("null pointer", "null pointer");
                }
            }
        });
    }

    /**
     * duree only picks the rate and guards against zero; the day count in each formula is read
     * again from the months field times 30. Positions 1 to 3 also refuse capital below
     * mMontantMin, and any parse failure shows "0".
     */
    public void calculInteret(float capital, float duree) {
        if (duree >= 720) {
            // For example the 4.8 base gives 5.3 at 720 days or more and 4.3 below.
            mTMM = ValeurTMM + 0.5;
        } else {
            mTMM = ValeurTMM - 0.5;
        }
        if (capital != 0 && duree != 0) {
            try {
                if(mPositionType == 0) {
                    // Simple interest over a 365-day year: 10000 at 4.3 for 12 months gives 10000
                    // * 4.3 * 360 / 36500 = 424.11.
                    mInteret = ((capital * mTMM * (Integer.parseInt(mNombreMois.getText().toString()) * 30)) / 36500);
                    mValeurInteret.setText(String.format("%.2f", mInteret));
                }
                else if(mPositionType == 1){
                    if(capital < mMontantMin){
                        Utils.showCrouton(getActivity(), "Le capital minimum pour le type sélectionnée est de " + mMontantMin+" DT!");
                    }else
                    {
                        // Same numerator with the day-weighted rate added to the 36500 divisor:
                        // 10000 at 4.3 for 360 days gives 15480000 / 38048 = 406.85.
                        mInteret = (capital*mTMM*(Integer.parseInt(mNombreMois.getText().toString()) * 30)) / ((mTMM*(Integer.parseInt(mNombreMois.getText().toString()) * 30))+36500);
                        mValeurInteret.setText(String.format("%.2f", mInteret));
                    }
                }else if(mPositionType == 2){
                    if(capital < mMontantMin){
                        Utils.showCrouton(getActivity(), "Le capital minimum pour le type sélectionnée est de " + mMontantMin+" DT!");
                    }else
                    {
                        // Same form as position 1 on a 360-day year: 500000 at 5.3 for 24 months
                        // gives 1908000000 / (3816 + 36000), about 47920.43.
                        mInteret = (capital*mTMM*(Integer.parseInt(mNombreMois.getText().toString()) * 30)) / ((mTMM*(Integer.parseInt(mNombreMois.getText().toString()) * 30))+36000);
                        mValeurInteret.setText(String.format("%.2f", mInteret));
                    }
                }else if(mPositionType == 3) {
                    if(capital < mMontantMin){
                        Utils.showCrouton(getActivity(), "Le capital minimum pour le type sélectionnée est de " + mMontantMin+" DT!");
                    }else
                    {
                        // Simple interest over a 360-day year: 10000 at 4.3 for 360 days gives
                        // 15480000 / 36000 = 430.00.
                        mInteret = (capital*mTMM*(Integer.parseInt(mNombreMois.getText().toString()) * 30)) /36000;
                        mValeurInteret.setText(String.format("%.2f", mInteret));
                    }
                }
            } catch (Exception e) {
                mValeurInteret.setText("0");
            }

        } else {
            mValeurInteret.setText("0");
        }
    }

    @Override
    public void callback(String text, int position) {

        // calculInteret recomputes mTMM from ValeurTMM and the duration, so this value lasts only
        // until the next computation.
        mTMM = ValeurTMM;
        mTextType.setText(text);
        currentType = text;

        popoverView.dissmissPopover(true);

        // A position other than 0 to 3 changes neither the stored type nor the minimum amount.
        switch (position) {
            case 0:
                mPositionType = position;
                mMontantMin = 1000;
                break;
            case 1:
                mPositionType = position;
                mMontantMin = 1000;
                break;
            case 2:
                mPositionType = position;
                mMontantMin = 500000;
                break;
            case 3:
                mPositionType = position;
                mMontantMin = 500000;
                break;
        }

        // Recomputes right after a type change, but only when both fields are filled and the
        // amount meets the new minimum; a non-numeric field here is not caught.
        if (!mTextMontant.getText().toString().equals("") && !mNombreMois.getText().toString().equals("")) {

            if (Integer.parseInt(mNombreMois.getText().toString()) * 30 >= mDureeMin && Integer.parseInt(mNombreMois.getText().toString()) * 30 <= mDureeMax) {
                if (Float.parseFloat(mTextMontant.getText().toString()) >= mMontantMin)
                    calculInteret(Float.parseFloat(mTextMontant.getText().toString()), Integer.parseInt(mNombreMois.getText().toString()) * 30);
            } else {
                Utils.showCrouton(getActivity(), "Le nombre des mois doit être entre " + mDureeMin / 30 + " et " + mDureeMax / 30 + " mois!");

            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cancelling a running task stops onPostExecute from running, so the base rate is not
        // updated after detach.
        if (asynkTMM != null) {
            if (asynkTMM.getStatus() == AsyncTask.Status.RUNNING)
                asynkTMM.cancel(true);
        }
    }

    private class LoadListTMMAsyncTask extends AsyncTask<Void, Integer, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        /**
         * Writes the response into the fragment's mListTMM field; any listed exception is only
         * printed, which leaves the field as it was, null on the first run.
         */
        @Override
        protected Void doInBackground(Void... params) {

            try {
                mListTMM = STBApiManager.getInstance().getTMMList(mValeurAnnee, getActivity());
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

            // the list stays null when the request failed with an exception
            if (mListTMM != null && mListTMM.isSuccess()) {
                if(mListTMM.getmListeTMM().size() > 0) {
                    // The last entry of the list is taken as the current rate, and its rate string
                    // is parsed as a double.
                    ValeurTMM = Double.parseDouble(mListTMM.getmListeTMM().get(mListTMM.getmListeTMM().size() - 1).getTaux());
                    Log.e("tmm", ValeurTMM+"");
                }else
                {
                    // An empty successful list resets the base rate to the 4.8 default.
                    ValeurTMM = 4.8;
                }
            }
        }

    }

}
