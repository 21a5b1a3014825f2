/*
 * Runs a transfer form with two network steps. The form takes a source account, the beneficiary's
 * RIB and name, an amount and, for recurring types, a start month and a repeat count. After
 * validation, LoadOTPAsyncTask sends the form through STBApiManager.getOTPList and, on success,
 * opens an OTP dialog. That dialog starts sendConfirmationAsyncTask, which calls ConfirmOTPList
 * and, on success, lowers the stored ceiling by the amount. Shared fields link the steps: flag
 * routes chooser picks in callback, and mIndiceType feeds validation and the request.
 */
package com.welrador.stb.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.welrador.stb.R;
import com.welrador.stb.adapter.ComptesMenuAdapter;
import com.welrador.stb.app.STBApplication;
import com.welrador.stb.manager.STBApiManager;
import com.welrador.stb.models.Compte;
import com.welrador.stb.results.ConfirmationOTPResults;
import com.welrador.stb.ui.CustomFontTextview;
import com.welrador.stb.ui.PopoverView;
import com.welrador.stb.ui.SlideUp;
import com.welrador.stb.utils.IListnerCallBakcChoice;
import com.welrador.stb.utils.PreferenceManger;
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

import me.drakeet.materialdialog.MaterialDialog;

/**
 * Implements IListnerCallBakcChoice so that both the account slide panel and the transfer-type
 * popover report the user's pick through the same callback method, which tells them apart with
 * flag.
 */
public class VirementCompeACompteFragment extends Fragment implements IListnerCallBakcChoice {

    View view, dialogView;
    EditText mTextRib, mTextNom, mTextMontant, mTextMois, mTextNombreFois;
    Button mValiderButton,mAnnulerButton;
    /**
     * Set to 1 just before the account panel opens and to 2 just before the type popover opens;
     * callback reads it to know which chooser answered, so it must be set before either is shown.
     */
    int flag = 1;
    /**
     * Transfer type code: 1 Unitaire, 2 Mensuel, 3 Trimestriel, 4 Semestriel, 5 for any other
     * entry (Annuel), set in callback. A value of 1 skips the month and repeat-count checks, and
     * the value is sent as text in the OTP request.
     */
    int mIndiceType = 1;
    private SlideUp slideUp;
    private SmoothProgressBar mPocketBar;
    ComptesMenuAdapter comptesMenuAdapter;
    private View slideView;
    AlertDialog alertDialog;
    CustomFontTextview mTextNumCompte, mTextTypeVirement;
    EditText mTextOTP;
    ConfirmationOTPResults mListOTP, mListConfirmOTP;
    Compte mCompteUser;
    /**
     * Position of the last accepted account in the panel, -1 until one is accepted; handed to the
     * adapter so the current choice is marked when the panel reopens.
     */
    int popOverPosition = -1;
    ArrayList<String> mTypeList;
    private ArrayAdapter<String> adapterType;
    PopoverView popoverView;
    RelativeLayout mLayoutCompte, mLayoutType;
    sendConfirmationAsyncTask asyncConfirmOTP;
    LoadOTPAsyncTask asyncLoadinOTP;
    MaterialDialog mMaterialDialog;

    public VirementCompeACompteFragment() {

    }

    /**
     * Both parameters are ignored; the fragment is built with no arguments.
     */
    public static VirementCompeACompteFragment newInstance(String param1, String param2) {
        VirementCompeACompteFragment fragment = new VirementCompeACompteFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_virement_compe_acompte, container, false);
        // Any touch on the background hides the soft keyboard; returning true consumes the event.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                Utils.hideSoftKeyboard(VirementCompeACompteFragment.this.view, getActivity());
                return true;
            }
        });
        Utils.sendTrackerDetails(getClass().getSimpleName());
        slideView = view.findViewById(R.id.slideView);
        slideUp = new SlideUp(slideView);
        // The account panel starts hidden and only appears when the account row is tapped.
        slideUp.hideImmediately();
        mTextRib = (EditText) view.findViewById(R.id.rib_benificiaire);
        mTextNom = (EditText) view.findViewById(R.id.nom_benificiaire);
        mTextMontant = (EditText) view.findViewById(R.id.montant_virement);
        mTextMois = (EditText) view.findViewById(R.id.mois_virement);
        mTextNombreFois = (EditText) view.findViewById(R.id.nbre_fois__virement);
        mValiderButton = (Button) view.findViewById(R.id.virement_permanent_valider_button);
        mAnnulerButton = (Button) view.findViewById(R.id.annuler_button);

        //Pocket Loader
        mPocketBar = (SmoothProgressBar) view.findViewById(R.id.pocket);
        mPocketBar.setIndeterminateDrawable(new SmoothProgressDrawable.Builder(getActivity())
                .interpolator(new AccelerateInterpolator()).build());

        //Controle des Comptes
        mTextNumCompte = (CustomFontTextview) view.findViewById(R.id.text_num_compte);
        mTextTypeVirement = (CustomFontTextview) view.findViewById(R.id.text_ref_type);
        mLayoutCompte = (RelativeLayout) view.findViewById(R.id.layout_compte);
        mLayoutType = (RelativeLayout) view.findViewById(R.id.layout_type_virement);

        //Adapter array spinner
        mTypeList = new ArrayList<String>();
        // The order of these entries matters: callback receives a position into this list, and the
        // first entry is shown by default to match mIndiceType starting at 1.
        mTypeList.add("Unitaire");
        mTypeList.add("Mensuel");
        mTypeList.add("Trimestriel");
        mTypeList.add("Semestriel");
        mTypeList.add("Annuel");
        adapterType = new ArrayAdapter<String>(getActivity(), R.layout.item_spinner_year, mTypeList);
        mTextTypeVirement.setText(mTypeList.get(0));
        ArrayList<String> mListCompte=new ArrayList();
        for(int i=0;i<Utils.mCompteForecast.getmListeCompte().size();i++) {
            mListCompte.add(Utils.mCompteForecast.getmListeCompte().get(i).getNumCompte());
        }

        // Placeholder that doubles as the "no account chosen" marker; the validate handler
        // compares against this exact string, so the two texts must stay identical.
        mTextNumCompte.setText("Sélectionner un compte.");
        mLayoutCompte.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flag = 1;
                // Tapping the account row while the panel is open closes it instead of reopening
                // it.
                if (slideUp.isVisible()) {
                    slideUp.animateOut();
                } else {
                    // The adapter is built on first open only; later opens reuse it and just move
                    // the highlighted position to the last accepted account.
                    if (comptesMenuAdapter == null) {
                        comptesMenuAdapter = new ComptesMenuAdapter(Utils.accountMenuItems, getActivity(), popOverPosition, true);
                    } else {
                        comptesMenuAdapter.setSelectedPosition(popOverPosition);
                    }
                    slideUp.setListnerClaback(VirementCompeACompteFragment.this);
                    slideUp.setAdapteList(comptesMenuAdapter);
                    slideUp.animateIn();
                }
            }
        });

        mLayoutType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popover is placed inside this parent group, anchored on the frame of the
                // tapped type row.
                RelativeLayout viewGroup = (RelativeLayout) getView().findViewById(R.id.parent_virements);
                popoverView = new PopoverView(getActivity(), R.layout.popover_showed_view, VirementCompeACompteFragment.this);
                popoverView.setAdapteList(adapterType);
                flag = 2;
                // Tablets and TV hardware get one popover size, other devices another.
                if (Utils.isTabletHardwar(getActivity()) || Utils.isTvHardwar(STBApplication.getContextApplication())) {
                    popoverView.setContentSizeForViewInPopover(new Point(150, 150));
                } else {
                    popoverView.setContentSizeForViewInPopover(new Point(320, 340));
                }
                popoverView.showPopoverFromRectInViewGroup(viewGroup, PopoverView.getFrameForView(v), 1, true);

            }
        });


        mValiderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks run in order and stop at the first failure, which alone gets an error.
                // For example, with an empty name and a 19-character RIB only the name is flagged;
                // the RIB length is checked only once every required field is filled.
                if (mTextNumCompte.getText().toString().equals("Sélectionner un compte.")) {
                    mTextNumCompte.setError(getResources().getString(R.string.champs_obligatoire));
                } else if (mTextRib.getText().toString().equals("")) {
                    mTextRib.setError(getResources().getString(R.string.champs_obligatoire));
                } else if (mTextNom.getText().toString().equals("")) {
                    mTextNom.setError(getResources().getString(R.string.champs_obligatoire));
                } else if (mTextMontant.getText().toString().equals("")) {
                    mTextMontant.setError(getResources().getString(R.string.champs_obligatoire));
                } else if (mTextMois.getText().toString().equals("") && mIndiceType!=1) {
                    mTextMois.setError(getResources().getString(R.string.champs_obligatoire));
                } else if (mTextNombreFois.getText().toString().equals("") && mIndiceType!=1) {
                    mTextNombreFois.setError(getResources().getString(R.string.champs_obligatoire));
                }else if (mTextRib.getText().toString().length()<20) {
                        mTextRib.setError(getResources().getString(R.string.fault_rib));
                } else if (!mTextMois.getText().toString().equals("") && mIndiceType!=1 && (Integer.parseInt(mTextMois.getText().toString())<1 || Integer.parseInt(mTextMois.getText().toString())>12)) {
                    mTextMois.setError(getResources().getString(R.string.fault_date));
                } else {

                    // The OTP request starts only when a connection is present; otherwise a
                    // message is shown and nothing is sent.
                    if (Utils.isConnectedTointernet(getActivity())) {
                        asyncLoadinOTP= new LoadOTPAsyncTask();
                        asyncLoadinOTP.execute();
                    }else{
                        Utils.showCrouton(getActivity(), getResources().getString(R.string.text_connexion));
                    }
                }
            }


        });

        mAnnulerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel clears the five text fields and their errors but leaves the selected
                // account and transfer type unchanged.
                mTextRib.setText("");mTextRib.setError(null);
                mTextNom.setText("");mTextNom.setError(null);
                mTextMontant.setText("");mTextMontant.setError(null);
                mTextMois.setText("");mTextMois.setError(null);
                mTextNombreFois.setText("");mTextNombreFois.setError(null);
            }
        });

        return view;
    }

    /**
     * Method show dialog alert of authentification OTP code
     */
    public void showAlertOTP(String labelnotifi) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        dialogView = inflater.inflate(R.layout.alert_otp, null);
        builder.setView(dialogView);
        TextView description = (TextView) dialogView.findViewById(R.id.title);

        description.setText(labelnotifi);
        final EditText OTPCode = (EditText) dialogView.findViewById(R.id.OTPCode);
        Button validerButton = (Button) dialogView.findViewById(R.id.btn_valider);
        Button annulerButton = (Button) dialogView.findViewById(R.id.btn_Annuler);

        validerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isConnectedTointernet(getActivity())) {
                    // An empty code keeps the dialog open with an error; a filled code starts the
                    // confirmation task and closes the dialog. Without a connection the dialog
                    // stays open and a message is shown.
                    if (OTPCode.getText().toString().equals("")) {
                        OTPCode.setError("Saisir le code OTP reçu SVP");
                    } else {
                        asyncConfirmOTP = new sendConfirmationAsyncTask(OTPCode.getText().toString());
                        asyncConfirmOTP.execute();
                        alertDialog.dismiss();
                    }
                }else{
                    Utils.showCrouton(getActivity(), getResources().getString(R.string.text_connexion));
                }

            }
        });

        annulerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }


    @Override
    public void callback(String num_compte, int position) {

        if (flag == 1) {
            // Takes the last three characters of the chosen account number for the check below.
            String lastCMPTE= num_compte.substring(num_compte.length()-3);
            // Only accounts whose number ends in "788" are accepted, and stored for the history
            // beside. Any other choice leaves the previous selection and the panel open and shows a
            // message instead.
            if(lastCMPTE.equals("788")) {
                mTextNumCompte.setText(num_compte);
                PreferenceManger.getInstance(getActivity()).putStringPreference("app.stb.welrador.app.compte", num_compte);
                popOverPosition = position;
                mTextNumCompte.setError(null);
                slideUp.animateOut();
            }else {
              Utils.showCrouton(getActivity(),"Compte non valable pour effectuer le virement.");
            }
        } else {
            // The chosen type label is shown, and Unitaire hides the month and repeat-count fields
            // while every other type shows them. Any label beyond the first four maps to 5.
            mTextTypeVirement.setText(mTypeList.get(position));
            if(mTypeList.get(position).equals("Unitaire")){
                mIndiceType=1;
                mTextMois.setVisibility(View.GONE);
                mTextNombreFois.setVisibility(View.GONE);
            }
           else if(mTypeList.get(position).equals("Mensuel")){
                mIndiceType=2;
                mTextMois.setVisibility(View.VISIBLE);
                mTextNombreFois.setVisibility(View.VISIBLE);
            }
            else if(mTypeList.get(position).equals("Trimestriel")){
                mIndiceType=3;
                mTextMois.setVisibility(View.VISIBLE);
                mTextNombreFois.setVisibility(View.VISIBLE);
            }
            else if(mTypeList.get(position).equals("Semestriel")){
                mIndiceType=4;
                mTextMois.setVisibility(View.VISIBLE);
                mTextNombreFois.setVisibility(View.VISIBLE);
            } else {
                mIndiceType=5;
                mTextMois.setVisibility(View.VISIBLE);
                mTextNombreFois.setVisibility(View.VISIBLE);
            }
            // Closes the popover built on the most recent tap of the type row.
            popoverView.dissmissPopover(true);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();


        // Running tasks are cancelled on detach; AsyncTask then skips onPostExecute, whose calls
        // to getActivity would otherwise run with no activity attached.
        if(asyncLoadinOTP != null && asyncLoadinOTP.getStatus() == AsyncTask.Status.RUNNING)
            asyncLoadinOTP.cancel(true);

        if(asyncConfirmOTP != null && asyncConfirmOTP.getStatus() == AsyncTask.Status.RUNNING)
            asyncConfirmOTP.cancel(true);

    }


    /**
     * Second step: sends the typed OTP code for confirmation and, on success, deducts the amount
     * from the stored ceiling.
     */
    private class sendConfirmationAsyncTask extends AsyncTask<Void, Integer, Void> {

        String textOtp;
        String montantTransfert;


        sendConfirmationAsyncTask(String textOtp) {
            this.textOtp = textOtp;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mPocketBar.setVisibility(View.VISIBLE);
            mPocketBar.progressiveStart();
            // The amount is read on the UI thread when the task starts, so onPostExecute deducts
            // the value that was current when the code was sent.
            montantTransfert= mTextMontant.getText().toString();
            // drop any earlier result so a failed call is not read as success
            mListConfirmOTP = null;
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {
                // Any of the caught exceptions leaves mListConfirmOTP null, which onPostExecute
                // reports as the generic error.
                mListConfirmOTP = STBApiManager.getInstance().ConfirmOTPList(textOtp, getActivity());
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
        protected void onPostExecute(Void voids) {
            mPocketBar.progressiveStop();
            mPocketBar.setVisibility(View.GONE);
            // Success needs a non-null reply flagged successful and holding at least one OTP
            // entry; the first entry's message is shown.
            if (mListConfirmOTP != null && mListConfirmOTP.isSuccess()){
                if(mListConfirmOTP.getmListeOTP().size()>0) {
                    Utils.showCrouton(getActivity(), mListConfirmOTP.getCurrentOTP().getMessage());
                    // New ceiling is the stored one minus the amount, for example 1000 minus "250"
                    // gives 750.
                    PreferenceManger.getInstance(getActivity()).setPlafond(PreferenceManger.getInstance(getActivity()).getPlafond()-Float.parseFloat(montantTransfert));
                } else {
                    Utils.showCrouton(getActivity(),getActivity().getResources().getString(R.string.text_erreur));
                }
            }else{
                Utils.showCrouton(getActivity(),getActivity().getResources().getString(R.string.text_erreur));
            }
        }
    }

    /**
     * First step: sends the form to request an OTP and opens the code dialog when the reply allows
     * it.
     */
    private class LoadOTPAsyncTask extends AsyncTask<Void, Integer, Void> {

        /**
         * Snapshots of the form fields, taken on the UI thread in onPreExecute so doInBackground
         * works from copies instead of reading views.
         */
        String textNumCompte, textRib, textNom, textMontant, textMois, textNombreFois;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mPocketBar.setVisibility(View.VISIBLE);
            mPocketBar.progressiveStart();
            textNumCompte = mTextNumCompte.getText().toString();
            textRib = mTextRib.getText().toString();
            textNom = mTextNom.getText().toString();
            textMontant = mTextMontant.getText().toString();
            textMois = mTextMois.getText().toString();
            textNombreFois = mTextNombreFois.getText().toString();
            // drop any earlier result so a failed call is not read as success
            mListOTP = null;
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {
                // The type code is sent as text, for example "2" for Mensuel; an exception leaves
                // mListOTP null.
                mListOTP = STBApiManager.getInstance().getOTPList(textNumCompte, textRib, textNom, textMontant, mIndiceType+"", textMois, textNombreFois, getActivity());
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
        protected void onPostExecute(Void voids) {
            mPocketBar.progressiveStop();
            // Logs the success flag and the reply's text form whenever a reply arrived, before it
            // is checked.
            if (mListOTP != null)
                Log.e("retour WS",String.valueOf(mListOTP.isSuccess())+mListOTP.toString());
            mPocketBar.setVisibility(View.GONE);
            // The OTP dialog opens only on a successful reply with at least one OTP entry. Its
            // message includes the user's masked phone number. Any other reply shows an error.
            if (mListOTP != null && mListOTP.isSuccess()){
                if(mListOTP.getmListeOTP().size()>0){
                    Utils.showCrouton(getActivity(),mListOTP.getCurrentOTP().getMessage() );
                    showAlertOTP(getResources().getString(R.string.otp_message_text)+" "+Utils.mCompteForecast.getCurrentUser().getHidePortable()+" "+getResources().getString(R.string.suite_otp_message_text));

                } else{
                    Utils.showCrouton(getActivity(),"Désolé une erreur inattendue est survenue.");
                }
            }else{
                Utils.showCrouton(getActivity(),getActivity().getResources().getString(R.string.text_erreur));
            }
        }

    }

}
