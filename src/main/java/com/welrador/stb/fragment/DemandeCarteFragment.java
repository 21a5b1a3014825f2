/*
 * Runs the card-request screen: the user picks a card type and an identity type from popovers, an
 * account from a slide-up panel, a date from a dialog, and fills text fields, then submits
 * everything through STBApiManager.demandeCartes. Three AsyncTasks do the network work: one loads
 * card types, one loads the accounts for mIdTypeCarte, and one sends the request. Picker state is
 * shared through fields: flag tells callback which picker answered, and popOverPosition keeps the
 * last picked row. Choosing a type reloads the accounts, and that reload resets the account panel.
 * Tasks still running are cancelled when the fragment detaches.
 */
package com.welrador.stb.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.welrador.stb.R;
import com.welrador.stb.adapter.ComptesMenuAdapter;
import com.welrador.stb.app.STBApplication;
import com.welrador.stb.manager.STBApiManager;
import com.welrador.stb.models.Compte;
import com.welrador.stb.models.CompteListItem;
import com.welrador.stb.models.TypeCarte;
import com.welrador.stb.results.DemandeCarteResults;
import com.welrador.stb.results.ListCompteChequeResults;
import com.welrador.stb.results.TypeCartesResults;
import com.welrador.stb.ui.CustomFontTextview;
import com.welrador.stb.ui.PopoverView;
import com.welrador.stb.ui.SlideUp;
import com.welrador.stb.utils.IListnerCallBakcChoice;
import com.welrador.stb.utils.Utils;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;
import fr.castorflex.android.smoothprogressbar.SmoothProgressDrawable;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Serves as the choice callback for both popovers and the account panel, so callback cannot tell
 * them apart by itself and relies on flag being set just before each picker opens.
 */
public class DemandeCarteFragment extends Fragment implements IListnerCallBakcChoice {
    View view;
    private SlideUp slideUp;
    private View slideView;
    PopoverView popoverView;
    private ComptesMenuAdapter comptesMenuAdapter;

    RelativeLayout mLayoutCompte,mLayoutType,mLayoutForm;
    TypeCartesResults mListTypeCartes ;
    ListCompteChequeResults mListCompteCartes ;
    TypeCarte mTypeCarte ;
    CustomFontTextview mTextNumCompte;
    CustomFontTextview mTextTypeCarte;
    Button mValider ;
    EditText mNatureAVA,mPorteur,mNom,mAdresse,mVille,mCodePostal,mTel,mMobile,mProfession;
    TextView mTypeIdentite,mTextDate;
    CheckBox mCheckBoxAVA;
    private RadioGroup radioPorteurGroup ;
    /**
     * Starts at "1" so the first account load has an id before any card type is known; it later
     * holds the id of the chosen type.
     */
    String mIdTypeCarte = "1";
    /**
     * Stays "1" while the extra form is hidden; checking radio_non switches it to "0".
     */
    String mIndicePorteur = "1";
    /**
     * Stays empty until an identity type is picked, and is sent empty if none ever is.
     */
    String mIndiceIdentite = "";
    /**
     * Follows the AVA checkbox: "1" when checked, which also disables the nature field, and "0"
     * when unchecked.
     */
    String NoAVA = "0";
    /**
     * Set to 1 for the card-type popover, 2 for the account panel and 3 for the identity popover;
     * callback treats any value other than 1 or 2 as the identity picker.
     */
    int flag ;
    Compte mCompteUser ;
    int mDay;
    int mYear;
    int mMonth;
    ArrayAdapter <String> mTypeAdapter ;
    ArrayAdapter <String> adapter ;
    ArrayAdapter  mTypeIdentiteAdapter ;
    DemandeCarteResults mDemandeCartes ;
    SmoothProgressBar mPocketBar ;
    /**
     * Last row picked in any picker; the account panel uses it as its highlighted row, and each
     * account reload sets it back to 0.
     */
    int popOverPosition = 0 ;
    LoadListeCompteCarteAsyncTask mListeCompteCartesAsynctask;
    LoadTypeCarteAsyncTask mTypeCartesAsynctask;
    DemandeCarteAsyncTask mDemandeCarteAsynctask ;
    /**
     * Both parameters are ignored, so the fragment is created without arguments.
     */
    public static DemandeCarteFragment newInstance(String param1, String param2) {
        DemandeCarteFragment fragment = new DemandeCarteFragment();
        return fragment;
    }

    public DemandeCarteFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_demande_carte, container, false);

        //overview permet de dissiper (masquer) le clavier si on appuie n'importe ou pendant la saisie
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the touch on the root view, so each tap on the
                // background only hides the keyboard.
                Utils.hideSoftKeyboard(view, getActivity());
                return true;
            }
        });

        slideView = view.findViewById(R.id.slideView);
        slideUp = new SlideUp(slideView);
        // The account panel starts hidden, so the first tap on the account layout slides it in
        // rather than out.
        slideUp.hideImmediately();
        Utils.sendTrackerDetails(getClass().getSimpleName());
        mValider = (Button) view.findViewById(R.id.virement_permanent_valider_button);
        mValider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every tap while connected starts a new request. The task disables the button
                // while it runs, so a second tap does not send the request again.
                if(Utils.isConnectedTointernet(getActivity())) {
                    mDemandeCarteAsynctask = new DemandeCarteAsyncTask();
                    mDemandeCarteAsynctask.execute();
                }
                else
                    Utils.showCrouton(getActivity(), getResources().getString(R.string.text_connexion));
            }
        });

        // find Component
        mPorteur = (EditText) view.findViewById(R.id.edit_portable);
        mNom = (EditText) view.findViewById(R.id.edit_nom);
        mAdresse = (EditText) view.findViewById(R.id.edit_adresse);
        mVille = (EditText) view.findViewById(R.id.edit_ville);
        mCodePostal = (EditText) view.findViewById(R.id.edit_code_postal);
        mTel = (EditText) view.findViewById(R.id.edit_telephone);
        mProfession = (EditText) view.findViewById(R.id.edit_profession);
        mMobile = (EditText) view.findViewById(R.id.edit_mobile);


        // type identite
        ArrayList<String> ListArray = new ArrayList<String>();
        // callback compares the picked label with this exact first string to choose identity index
        // "1"; every other label, here "Passeport", gives "2".
        ListArray.add("Carte d'Identit\u00e9");
        ListArray.add("Passeport");

        mTypeIdentiteAdapter = new ArrayAdapter(getActivity(), R.layout.item_spinner_year, ListArray);
        mPocketBar = (SmoothProgressBar) view.findViewById(R.id.pocket);
        mPocketBar.setIndeterminateDrawable(new SmoothProgressDrawable.Builder(getActivity())
                .interpolator(new AccelerateInterpolator()).build());
        mTextNumCompte = (CustomFontTextview) view.findViewById(R.id.text_num_compte);
        mTextTypeCarte = (CustomFontTextview) view.findViewById(R.id.text_type);
        mNatureAVA = (EditText) view.findViewById(R.id.edit_nature_ava);
        mTextDate = (TextView) view.findViewById(R.id.edit_date);
        mTextDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens on today's date each time, not on the date picked before.
                final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                                  int dayOfMonth) {

                                // monthOfYear counts from 0, hence the +1: day 5, monthOfYear 2
                                // and year y give "5/3/y", with no zero padding.
                                mTextDate.setText(dayOfMonth + "/"
                                        + (monthOfYear + 1) + "/" + year);

                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();
            }
        });

        mTypeIdentite = (TextView) view.findViewById(R.id.edit_type_identite);
        mTypeIdentite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popover is added to parent_demande_carte and anchored to the frame of the
                // tapped view.
                RelativeLayout parentLayout = (RelativeLayout) DemandeCarteFragment.this.getView().findViewById(R.id.parent_demande_carte);
                popoverView = new PopoverView(getActivity(), R.layout.popover_showed_view,DemandeCarteFragment.this);
                popoverView.setAdapteList(mTypeIdentiteAdapter);
                // flag must be set before the popover can answer, so callback fills the identity
                // field and not another.
                flag = 3;
                // Phones get a 320 by 340 popover content size; tablets and TV hardware get 150 by
                // 150.
                if (!Utils.isTabletHardwar(getActivity())&& !Utils.isTvHardwar(STBApplication.getContextApplication()))
                    popoverView.setContentSizeForViewInPopover(new Point(320, 340));
                else
                    popoverView.setContentSizeForViewInPopover(new Point(150, 150));
                popoverView.showPopoverFromRectInViewGroup(parentLayout, PopoverView.getFrameForView(v), 1, true);
            }
        });
        mCheckBoxAVA = (CheckBox) view.findViewById(R.id.checkbox_ava);
        mCheckBoxAVA.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (!isChecked){
                    mNatureAVA.setEnabled(true);
                    NoAVA = "0";
                }
                else {
                    mNatureAVA.setEnabled(false);
                    NoAVA = "1";
                }
            }
        });


        mLayoutForm = (RelativeLayout) view.findViewById(R.id.main);
        radioPorteurGroup = (RadioGroup) view.findViewById(R.id.radio_porteur);
        radioPorteurGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Checking radio_non shows the extra form and sets "0"; any other checked id hides
                // it and sets "1". Hidden fields are still read and sent on submit.
                if (checkedId == R.id.radio_non) {
                    mLayoutForm.setVisibility(View.VISIBLE);
                    mIndicePorteur = "0";
                }
                else {
                    mLayoutForm.setVisibility(View.GONE);
                    mIndicePorteur = "1";
                }
            }
        });


        mLayoutCompte = (RelativeLayout) view.findViewById(R.id.layout_compte);
        mLayoutType = (RelativeLayout) view.findViewById(R.id.layout_type);

        // Both loads start together. The account load reads mIdTypeCarte before any type result
        // arrives, so the first account list is for type "1"; the type load reloads it for another
        // first type.
        if(Utils.isConnectedTointernet(getActivity())) {
            mTypeCartesAsynctask = new LoadTypeCarteAsyncTask();
            mTypeCartesAsynctask.execute();
            mListeCompteCartesAsynctask = new LoadListeCompteCarteAsyncTask ();
            mListeCompteCartesAsynctask.execute();
        }
        else
            Utils.showCrouton(getActivity(), getResources().getString(R.string.text_connexion));

        mLayoutType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RelativeLayout parentLayout = (RelativeLayout) DemandeCarteFragment.this.getView().findViewById(R.id.parent_demande_carte);
                popoverView = new PopoverView(getActivity(), R.layout.popover_showed_view,DemandeCarteFragment.this);
                popoverView.setAdapteList(mTypeAdapter);
                // flag 1 makes callback store the type label, look up its id and reload the
                // accounts.
                flag = 1;
                if (!Utils.isTabletHardwar(getActivity())&& !Utils.isTvHardwar(STBApplication.getContextApplication()))
                    popoverView.setContentSizeForViewInPopover(new Point(320, 340));
                else
                    popoverView.setContentSizeForViewInPopover(new Point(150, 150));
                popoverView.showPopoverFromRectInViewGroup(parentLayout, PopoverView.getFrameForView(v), 1, true);
            }
        });
        mLayoutCompte.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The account picker toggles: a second tap hides the panel. Its menu offers the
                // accounts of Utils.accountMenuItems that the list loaded for the card type holds.
                flag = 2 ;
                if (slideUp.isVisible())
                    slideUp.animateOut();
                else {
                    // The adapter is created once for each account list and then reused, with only
                    // its highlighted row moved to the last picked position.
                    if (comptesMenuAdapter == null) {
                        ArrayList<CompteListItem> comptes = new ArrayList<CompteListItem>();
                        for (CompteListItem item : Utils.accountMenuItems)
                            if (adapter != null && adapter.getPosition(item.getNumCompte()) >= 0)
                                comptes.add(item);
                        comptesMenuAdapter = new ComptesMenuAdapter(comptes, getActivity(), popOverPosition);
                    }
                    else
                        comptesMenuAdapter.setSelectedPosition(popOverPosition);

                    slideUp.setListnerClaback(DemandeCarteFragment.this);
                    slideUp.setAdapteList(comptesMenuAdapter);
                    slideUp.animateIn();
                }
            }
        });
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Only tasks still RUNNING are cancelled; cancel(true) may interrupt the background call,
        // and a cancelled AsyncTask skips onPostExecute, so no view is touched after detach.
        if((mTypeCartesAsynctask!= null)&& (mTypeCartesAsynctask.getStatus() == AsyncTask.Status.RUNNING))
            mTypeCartesAsynctask.cancel(true);
        if((mListeCompteCartesAsynctask!= null)&& (mListeCompteCartesAsynctask.getStatus() == AsyncTask.Status.RUNNING))
            mListeCompteCartesAsynctask.cancel(true);
        if((mDemandeCarteAsynctask!= null)&& (mDemandeCarteAsynctask.getStatus() == AsyncTask.Status.RUNNING))
            mDemandeCarteAsynctask.cancel(true);
    }

    @Override
    public void callback(String label, int popoverPosition) {
        // The position is stored for every picker, not only the account panel that reads it.
        popOverPosition = popoverPosition;
        if (flag == 2){
        mTextNumCompte.setText (label);
        slideUp.animateOut();
        }
        else if (flag == 1){
            mTextTypeCarte.setText(label);
            // The id comes from matching the label against the loaded types; a label with no match
            // gives null.
            mIdTypeCarte = getIdType(label);
            popoverView.dissmissPopover(true);
            // The account list must follow the new type, so it is loaded again; its onPostExecute
            // picks the first account and rebuilds the panel on next open.
            mListeCompteCartesAsynctask = new LoadListeCompteCarteAsyncTask ();
            mListeCompteCartesAsynctask.execute();
        }
        else{
            mTypeIdentite.setText(label);
            popoverView.dissmissPopover(true);
            // Only this exact label gives index "1"; any other label gives "2".
            if (label.equals("Carte d'Identit\u00e9"))
                mIndiceIdentite = "1";
            else
                mIndiceIdentite = "2";
        }
    }

    private class LoadListeCompteCarteAsyncTask extends AsyncTask<Void, Integer, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Only the account load and the submit show this bar; the type load runs without it.
            mPocketBar.setVisibility(View.VISIBLE);
            mPocketBar.progressiveStart();
        }

        @SuppressWarnings("unchecked")
        @Override
        protected Void doInBackground(Void... arg0) {
            // Any of these exceptions is only printed and leaves mListCompteCartes null, so no
            // earlier type's accounts are offered.
            mListCompteCartes = null;
            try {
                mListCompteCartes = STBApiManager.getInstance().getComptesCartesList(mIdTypeCarte,getActivity());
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
        protected void onPostExecute(Void arg0) {
            mPocketBar.setVisibility(View.GONE);
            mPocketBar.progressiveStop();
            // A failed or empty answer leaves no account chosen nor offered, so none of an earlier
            // type stays.
            if (mListCompteCartes != null && mListCompteCartes.isSuccess() && mListCompteCartes.getmListeCompte().size() > 0) {
                ArrayList<String> ListArray = new ArrayList<String>();
                for(int i=0; i <mListCompteCartes.getmListeCompte().size() ; i++)
                    ListArray.add(mListCompteCartes.getmListeCompte().get(i).getNumCompte());

                adapter = new ArrayAdapter<String>(getContext(),R.layout.item_spinner_year, ListArray);
                // The first account number is preselected as the displayed account.
                mTextNumCompte.setText ("" + ListArray.get(0));

            } else {
                adapter = null;
                mTextNumCompte.setText("");
            }
            // Dropping the adapter makes the next panel opening rebuild it from the new list, with
            // row 0 highlighted.
            comptesMenuAdapter = null;
            popOverPosition = 0;
        }
    }
    private class LoadTypeCarteAsyncTask extends AsyncTask<Void, Integer, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @SuppressWarnings("unchecked")
        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                // Unlike the account task, mListTypeCartes is not cleared first, so a failure here
                // leaves any earlier result in place.
                mListTypeCartes = STBApiManager.getInstance().getTypeCartes(getActivity());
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
        protected void onPostExecute(Void arg0) {
            // When the answer is missing, failed or empty, nothing changes: the type label,
            // mTypeAdapter and mIdTypeCarte keep their values.
            if (mListTypeCartes != null && mListTypeCartes.isSuccess() && mListTypeCartes.getmListeType().size() > 0) {
                ArrayList<String> ListArray = new ArrayList<String>();
                for(int i=0; i <mListTypeCartes.getmListeType().size() ; i++)
                    ListArray.add(mListTypeCartes.getmListeType().get(i).getType());

                // This adapter feeds the type popover, and its labels are what getIdType later
                // matches.
                mTypeAdapter = new ArrayAdapter<String>(getActivity(),R.layout.item_spinner_year, ListArray);
                // The first type is preselected with its own id. The accounts were loaded for type
                // "1", so they are loaded again when that id is another.
                mTypeCarte = mListTypeCartes.getmListeType().get(0);
                if (!mTypeCarte.getId().equals(mIdTypeCarte)) {
                    mIdTypeCarte = mTypeCarte.getId();
                    mListeCompteCartesAsynctask = new LoadListeCompteCarteAsyncTask ();
                    mListeCompteCartesAsynctask.execute();
                }
                // The label shown matches the type whose id is now in mIdTypeCarte.
                mTextTypeCarte.setText(ListArray.get(0));
            }
        }
    }

    /**
     * Walks the loaded types in order and returns the id of the first whose label equals type, so
     * duplicate labels resolve to the earliest one. Needs mListTypeCartes to be loaded; it is when
     * called from the type popover, whose adapter exists only after a successful type load.
     */
    public String getIdType(String type)
    {
        for(int i=0; i <mListTypeCartes.getmListeType().size() ; i++)
            if (mListTypeCartes.getmListeType().get(i).getType().equals(type))
                return mListTypeCartes.getmListeType().get(i).getId();
        return null;

    }


    /**
     * Each field is a copy of the form taken in onPreExecute on the UI thread, so doInBackground
     * sends these copies and does not read the views.
     */
    private class DemandeCarteAsyncTask extends AsyncTask<Void, Integer, Void> {
        String numCompte = "";
        String natureAvaText = "";
        String porteur = "";
        String nom = "";
        String typeIdentite = "";
        String date = "";
        String adresse= "";
        String ville = "";
        String codePostal = "";
        String tel = "";
        String mobile = "";
        String profession = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mValider.setEnabled(false);
            mPocketBar.setVisibility(View.VISIBLE);
            mPocketBar.progressiveStart();
            numCompte = mTextNumCompte.getText().toString();
            // An empty nature field is sent as a single space rather than an empty string.
            if (mNatureAVA.getText().toString().equals(""))
                natureAvaText = " ";
            else
                natureAvaText = mNatureAVA.getText().toString();
            porteur = mPorteur.getText().toString();
            nom = mNom.getText().toString();
            typeIdentite = mTypeIdentite.getText().toString();
            date = mTextDate.getText().toString();
            adresse = mAdresse.getText().toString();
            ville = mVille.getText().toString();
            codePostal = mCodePostal.getText().toString();
            tel = mTel.getText().toString();
            mobile = mMobile.getText().toString();
            profession = mProfession.getText().toString();
        }

        @SuppressWarnings("unchecked")
        @Override
        protected Void doInBackground(Void... arg0) {
            // A failed call only prints its exception and leaves mDemandeCartes null, so an earlier
            // request's answer is never shown for this one.
            mDemandeCartes = null;
            try {
                // The user id comes from the current user in Utils.mCompteForecast, while
                // mIdTypeCarte, NoAVA, mIndicePorteur and mIndiceIdentite are read from the
                // fragment at this moment rather than copied in onPreExecute.
                mDemandeCartes = STBApiManager.getInstance().demandeCartes(Utils.mCompteForecast.getCurrentUser().getId(), numCompte,
                        mIdTypeCarte, natureAvaText,NoAVA,porteur,mIndicePorteur,nom,mIndiceIdentite,typeIdentite,date, adresse,
                        ville, codePostal ,tel,mobile, profession ,getActivity());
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
        protected void onPostExecute(Void arg0) {
            // The button comes back on whatever the outcome, so the user can resubmit after a
            // failure.
            mValider.setEnabled(true);
            mPocketBar.setVisibility(View.GONE);
            mPocketBar.progressiveStop();
            // Success shows the message returned with the request; a null or unsuccessful answer
            // shows the generic failure text instead.
            if (mDemandeCartes != null && mDemandeCartes.isSuccess()){
                Utils.showCroutonInfo(getActivity(), mDemandeCartes.getCurrentDemande().getMessage());
            }
            else {
                Utils.showCrouton(getActivity(), getResources().getString(R.string.echoue_demande_cheque));
            }
        }
    }
}
