/*
 * Shows exchange rates for today's date and converts an amount typed by the user into each
 * currency. onCreateView formats today's date, wires the buy/sell toggle and the amount field, and
 * starts LoadListDevisesAsyncTask when online. The task fetches the rates into mListDevises, and
 * onPostExecute builds ListDevisesAdapter and fills every row's converted amount. Toggle changes
 * and text edits recompute every row through updateView, which stores the amount on the list item
 * and refreshes the adapter. onStart asks the hosting activity to show its navigation buttons;
 * onDestroyView hides the home button and removes the menu fragment.
 */
package com.welrador.stb.fragment;

import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.welrador.stb.R;
import com.welrador.stb.adapter.ListDevisesAdapter;
import com.welrador.stb.app.AbstractCustomActionBarActivity;
import com.welrador.stb.manager.STBApiManager;
import com.welrador.stb.presenter.CompteActivity;
import com.welrador.stb.presenter.MainActivity;
import com.welrador.stb.results.ListDevisesResults;
import com.welrador.stb.ui.CustomFontTextview;
import com.welrador.stb.utils.Utils;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;
import fr.castorflex.android.smoothprogressbar.SmoothProgressDrawable;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TauxChangeFragment extends Fragment {

    private SmoothProgressBar mPocketBar;

    /**
     * Unchecked selects buying rates, checked selling rates; the selected side's label is drawn in
     * the highlight colour and the other in grey.
     */
    private ToggleButton mToogleAchatVente;
    /**
     * Amount to convert; its text is parsed as a double on every recomputation.
     */
    EditText mTextValeur;
    CustomFontTextview mEmptyText;
    /**
     * Rate list of the latest load; it stays null until a load succeeds, so a toggle or edit
     * before then ends in the listeners' catch blocks and changes nothing.
     */
    private ListDevisesResults mListDevises;
    LoadListDevisesAsyncTask asynkDevises;


    TextView mTextVente;
    TextView mTextAchat;
    ListView liste;
    public View view;

    /**
     * Today's date as dd/MM/yyyy, shown in the header and passed to the API as the rate date.
     */
    String currentDateandTime;
    /**
     * Created in onPostExecute before any row is computed; updateView calls notifyDataSetChanged
     * on it.
     */
    ListDevisesAdapter devAdapter;

    public TauxChangeFragment() {
        // Required empty public constructor
    }

    public static TauxChangeFragment newInstance(String param1, String param2) {
        TauxChangeFragment fragment = new TauxChangeFragment();


        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // inflate and return the layout
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        }
        try {
            view = inflater.inflate(R.layout.fragment_change, container,
                    false);

        } catch (InflateException e) {
        }

        Utils.sendTrackerDetails(this.getClass().getSimpleName());

        mTextValeur = view.findViewById(R.id.champ_edit_conversion);
        mEmptyText = (CustomFontTextview) view.findViewById(R.id.empty_text);
        mPocketBar = view.findViewById(R.id.pocketProgress);
        SmoothProgressDrawable smoothProgressDrawable = new SmoothProgressDrawable.Builder(getActivity())
                .interpolator(new AccelerateInterpolator())
                .build();
        mPocketBar.setIndeterminateDrawable(smoothProgressDrawable);
        // The dd/MM/yyyy date is both shown in the header and sent to the API as the rate date, so
        // it is written in Latin digits whatever the phone's language.
        currentDateandTime = new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(new Date());
        mTextVente = view.findViewById(R.id.text_vente);
        mTextAchat = view.findViewById(R.id.text_achat);

        mToogleAchatVente = view.findViewById(R.id.toogle_vente_achat);
        // The buying label starts highlighted to match the toggle's unchecked state.
        mTextAchat.setTextColor(getResources().getColor(R.color.coleur_espaceclien));

        mToogleAchatVente.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
                try {


                    // Unchecked: buying label highlighted, and each row is recomputed from its
                    // buying rate and unit, both parsed from strings.
                    if (!isChecked) {
                        mTextAchat.setTextColor(getResources().getColor(R.color.coleur_espaceclien));
                        mTextVente.setTextColor(Color.parseColor("#96aac6"));
                        for (int i = 0; i < mListDevises.getmListeDevDevises().size(); i++) {
                            updateView(i, Double.parseDouble(mListDevises.getmListeDevDevises().get(i).getCoutAchat()), Integer.parseInt(mListDevises.getmListeDevDevises().get(i).getUnite()));
                        }


                    } else {

                        // Checked: selling label highlighted, and each row is recomputed from its
                        // selling rate.
                        mTextAchat.setTextColor(Color.parseColor("#96aac6"));
                        mTextVente.setTextColor(getResources().getColor(R.color.coleur_espaceclien));
                        for (int i = 0; i < mListDevises.getmListeDevDevises().size(); i++) {
                            updateView(i, Double.parseDouble(mListDevises.getmListeDevDevises().get(i).getCoutVente()), Integer.parseInt(mListDevises.getmListeDevDevises().get(i).getUnite()));
                        }
                    }
                } catch (Exception ex) {

                }

            }
        });
        TextView dateTaux = view.findViewById(R.id.text_header);
        dateTaux.setText(getResources().getString(R.string.taux_change_text) + ": " + currentDateandTime);

        mTextValeur.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                try {
                    // Same rate choice as the toggle listener, so each keystroke recomputes every
                    // row at the rate currently selected.
                    if (!mToogleAchatVente.isChecked()) {
                        for (int i = 0; i < mListDevises.getmListeDevDevises().size(); i++) {
                            updateView(i, Double.parseDouble(mListDevises.getmListeDevDevises().get(i).getCoutAchat()), Integer.parseInt(mListDevises.getmListeDevDevises().get(i).getUnite()));

                        }
                    } else {

                        for (int i = 0; i < mListDevises.getmListeDevDevises().size(); i++) {
                            updateView(i, Double.parseDouble(mListDevises.getmListeDevDevises().get(i).getCoutVente()), Integer.parseInt(mListDevises.getmListeDevDevises().get(i).getUnite()));

                        }

                    }
                } catch (Exception ex) {

                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });


        liste = view.findViewById(R.id.list_change);

        if (Utils.isConnectedTointernet(getActivity())) {
            asynkDevises = new LoadListDevisesAsyncTask();
            asynkDevises.execute();
        } else {
            Utils.showCrouton(getActivity(), getResources().getString(R.string.text_connexion));
        }
        return view;
    }

    public void onButtonPressed(Uri uri) {
    }

    @Override
    public void onStart() {
        super.onStart();
        // The cast follows an instanceof check; either host is asked to show its navigation
        // buttons with the argument 1, and any other host gets no call.
        if (getActivity() instanceof MainActivity) {
            try {
                ((MainActivity) getActivity()).displayNavButtons(1);
            } catch (ClassCastException ex) {

            }
        } else if (getActivity() instanceof CompteActivity) {
            try {
                ((CompteActivity) getActivity()).displayNavButtons(1);
            } catch (ClassCastException ex) {

            }
        }
    }

    /**
     * async task pour afficher la liste
     * des devises
     */
    private class LoadListDevisesAsyncTask extends AsyncTask<Void, Integer, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mPocketBar.setVisibility(View.VISIBLE);
            mPocketBar.progressiveStart();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                // When the manager returns null, the size log below throws NullPointerException,
                // which is caught, leaving mListDevises null for onPostExecute to report as an
                // error.
                mListDevises = STBApiManager.getInstance().getDevisesList(currentDateandTime, getActivity());


                Log.e("size liste", mListDevises.getmListeDevDevises().size() + "");

            } catch (NullPointerException npe) {

            } catch (IOException e) {
                e.printStackTrace();
            } catch (CertificateException e) {
                e.printStackTrace();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (UnrecoverableKeyException e) {
                e.printStackTrace();
            } catch (KeyStoreException e) {
                e.printStackTrace();
            } catch (KeyManagementException e) {
                e.printStackTrace();
            }

            return null;
        }


        @Override
        protected void onPostExecute(Void result) {
            mPocketBar.progressiveStop();
            mPocketBar.setVisibility(View.GONE);
            Log.e("je suis la 0", "test0");

            try {
                Log.e("je suis la 1", "test1");
                // A null or failed result shows the empty text and the error.
                if (mListDevises != null && mListDevises.isSuccess() && mListDevises.getmListeDevDevises() != null) {
                    Log.e("je suis la 2", "test2");
                    if (mListDevises.getmListeDevDevises().size() > 0) {
                        Log.e("contenu liste", mListDevises.getmListeDevDevises().size() + "");
                        liste.setVisibility(View.VISIBLE);
                        mEmptyText.setVisibility(View.GONE);
                        // The adapter must exist before the loop, since each updateView call
                        // refreshes devAdapter; the ListView only receives it after every row has
                        // its amount.
                        devAdapter = new ListDevisesAdapter(getActivity(), mListDevises.getmListeDevDevises());
                        for (int i = 0; i < mListDevises.getmListeDevDevises().size(); i++) {

                            Log.e("getCoutAchat", "getCoutAchat" + Double.parseDouble(mListDevises.getmListeDevDevises().get(i).getCoutAchat()));
                            // First fill always uses the buying rate, matching the toggle's
                            // unchecked start, and takes whatever amount is already in the field.
                            updateView(i, Double.parseDouble(mListDevises.getmListeDevDevises().get(i).getCoutAchat()), Integer.parseInt(mListDevises.getmListeDevDevises().get(i).getUnite()));
                            Log.e("je suis la 4", "test4");
                            Log.e("contenu liste", mListDevises.getmListeDevDevises().get(i).toString());
                        }

                        liste.setAdapter(devAdapter);
                    } else {
                        mEmptyText.setVisibility(View.VISIBLE);
                        liste.setVisibility(View.GONE);
                    }
                } else {
                    mEmptyText.setVisibility(View.VISIBLE);
                    liste.setVisibility(View.GONE);
                    Utils.showErrorCrouton(getActivity(), getString(R.string.text_erreur));
                }
            } catch (Exception ex) {
                // Any other failure while filling the list, such as a rate or unit that does not
                // parse as a number, is logged here and leaves the views as they stood.
                Log.e("catch", ex.getMessage());
            }

        }
    }

    /**
     * Converts the typed amount for one row as amount / taux * unite, formatted by #.## to at most
     * two decimals. E.g. amount 100, rate 3.2, unit 1 gives 31.25; rate 320 with unit 100 also
     * gives 31.25. An empty or non-numeric field throws NumberFormatException and the row gets
     * "0". The text is stored on the list item itself, so the adapter shows it after the refresh.
     */
    private void updateView(int index, double taux, int unite) {
        Log.e("test5", "test5");
        try {
            DecimalFormat df = new DecimalFormat("#.##");
            Log.e("test5", "test5");
            mListDevises.getmListeDevDevises().get(index).setMontantConversion(df.format((Double.parseDouble(mTextValeur.getText().toString()) / taux) * unite));
            Log.e("test6", "test6");
        } catch (NumberFormatException ex) {
            mListDevises.getmListeDevDevises().get(index).setMontantConversion("0");
            Log.e("test7", "test7");
        }

        // Runs once per row, so a full recomputation refreshes the list as many times as there are
        // currencies.
        devAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        AbstractCustomActionBarActivity.mbtnNHome.setVisibility(View.GONE);
        Handler h = new Handler();
        // Removal of the menu fragment is posted so it runs after this teardown returns; a
        // NullPointerException there, e.g. from getActivity() returning null, is logged and
        // ignored.
        h.post(new Runnable() {

            @Override
            public void run() {

                try {
                    FragmentManager fm = getActivity().getSupportFragmentManager();
                    Fragment f = fm.findFragmentById(R.id.fragment_menu);
                    if (f != null)
                        getFragmentManager().beginTransaction().remove(f).commit();


                } catch (NullPointerException ex) {
                    Log.e("null pointer", "null pointer");
                }

            }
        });
    }


}
