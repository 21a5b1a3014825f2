/*
 * Runs an express account-to-account transfer form: the user picks a source account allowed to
 * transfer, a saved beneficiary and a reason, then types an amount, an identity card number and a
 * phone number. Pressing validate starts a chain in which each step starts the next on success:
 * VerifyRIBAsyncTask, ListVirementsAsyncTask, GenerateOTPAsyncTask, the OTP dialog from
 * showAlertOTP, ConfirmOTPEpressAsyncTask, getauthorisetocken, getAccessCode, validateVirements,
 * and finally ValidateVirementEpressAsyncTask, which reports the outcome. The steps share state
 * through fields: numCompte and ribPayeur come from the account choice, idVirement and idUnique
 * from OTP generation, and the access token is read back from preferences. The clickable state of
 * buttonValidate keeps a second run from starting. A separate dialog adds a beneficiary, filling
 * the name from a remote account lookup when the RIB looks complete.
 */
package com.welrador.stb.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.balysv.materialripple.MaterialRippleLayout;
import com.google.gson.JsonObject;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.welrador.stb.R;
import com.welrador.stb.adapter.ComptesMenuAdapter;
import com.welrador.stb.manager.RestVirement;
import com.welrador.stb.manager.STBApiManager;
import com.welrador.stb.manager.StbRestManager;
import com.welrador.stb.models.AccessTokenReponse;
import com.welrador.stb.models.AuthorizationCodeReponse;
import com.welrador.stb.models.CheckVirementResponse;
import com.welrador.stb.models.Compte;
import com.welrador.stb.models.CompteListItem;
import com.welrador.stb.models.RequestVirementExpress;
import com.welrador.stb.models.TransactionResponse;
import com.welrador.stb.results.AccountVerificationResponse;
import com.welrador.stb.results.BeneficiaryResult;
import com.welrador.stb.results.ConfirmationOTPExpressResult;
import com.welrador.stb.results.ControlRibResult;
import com.welrador.stb.results.GenerateOTPExpressFinResult;
import com.welrador.stb.results.ListeVirementsResults;
import com.welrador.stb.results.ManagerBeneficiaryResult;
import com.welrador.stb.results.MotifResult;
import com.welrador.stb.results.ValidateVirementExpressResult;
import com.welrador.stb.results.VirementExpressResponse;
import com.welrador.stb.ui.PopoverView;
import com.welrador.stb.ui.SlideUp;
import com.welrador.stb.utils.IListnerCallBakcChoice;
import com.welrador.stb.utils.PreferenceManger;
import com.welrador.stb.utils.Utils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Calendar;

import pl.droidsonroids.gif.GifImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A Fragment that is its own click listener for the account selector and the validate button, and
 * its own IListnerCallBakcChoice, so the slide-up account list reports the chosen account through
 * callback(). Results of the background tasks are written into the result fields below and read
 * back in each task's onPostExecute on the main thread.
 */
public class VirementExpressCompteaCompte extends Fragment implements View.OnClickListener, IListnerCallBakcChoice {

    private static final double MAXIMUM_DE_VIREMENT_PAR_OPERATION = 1000.00;
    private static final double MINIMUM_DE_VIREMENT_PAR_OPERATION = 20.00;
    private static final double PLAFOND_MENSUEL_MONTANT = 10000.00;
    private static final int PLAFOND_MENSUEL_OPERATIONS = 10;
    /**
     * Compared with the trimmed status of the transfer response in validateVirements; a match
     * reports the transfer as failed with the server's message.
     */
    public static final String REJECTED = "Rejected";
    private static final String TAG = "VirementExpressCompteaC";
    MotifAsyncTask mMotifAsyncTask;
    RelativeLayout container_erreur_msg,accountSelector;
    LinearLayout container_virement_express;
    TextView selectedAccountText;
    TextView nomDonneur;
    TextView placeHolderText;
    /**
     * Copy of numCompte taken on the main thread in ListVirementsAsyncTask.onPreExecute, so the
     * background thread reads a value that later account changes do not alter.
     */
    String numAccount_historique;
    private String validationOTP;
    LinearLayout content;
    LinearLayout message;
    AlertDialog.Builder alertDialogBuilder;
    AlertDialog alertDialog;
    ProgressDialog dialogOTP;
    GifImageView smoothProgressBar;
    GenerateOTPAsyncTask asyncOTP;
    ConfirmOTPEpressAsyncTask asyncConfirmOTPEpress;
    ValidateVirementEpressAsyncTask asyncValidateVirementEpress;
    ValidateVirementEpressAsyncTask asyncErrorVirementEpress;
    /**
     * Filled by ListBeneficiryAsyncTask; list index i matches spinner position i + 1, because the
     * spinner's row 0 is a prompt.
     */
    BeneficiaryResult mListBeneficirys;
    ManagerBeneficiaryResult mManagerBeneficirys;
    AddBeneficiryAsyncTask asynckaddBeneficiry;
    ListeVirementsResults mListVirements;
    ListVirementsAsyncTask asynckListVirements;
    ListBeneficiryAsyncTask asynckListBeneficiry;
    LoadTokenUserAsyncTask loadTokenUserAsyncTask;
    VerifyRIBAsyncTask asyncVirefyControlRib;
    MotifResult mMotifResult;
    ControlRibResult mControlRibResult;
    ConfirmationOTPExpressResult mResultConfirmationOTP;
    ValidateVirementExpressResult mResultValidateVirementExpress;
    GenerateOTPExpressFinResult mResultGeneratingOTP;
    /**
     * Holds only the user's accounts flagged as allowed to transfer; getRibFromCompte searches
     * this list to find the payer RIB of a chosen account.
     */
    ArrayList<Compte> compteAutorisationVirement = new ArrayList<>();
    ArrayList<String> liste_motif = new ArrayList<>();
    PopoverView popoverView;
    /**
     * Menu entries allowed to transfer, shown by ComptesMenuAdapter in the slide-up panel; the
     * position reported back from that list is stored in popOverPosition.
     */
    ArrayList<CompteListItem> compteListItemAutorisationVirement = new ArrayList<>();
    MaterialSpinner spinnerBenef;
    MaterialSpinner spinner;
    /**
     * Empty until GenerateOTPAsyncTask gets both ids from the server; idVirement is then sent with
     * OTP confirmation and result reporting, while idUnique travels in the transfer request and in
     * the checkVirement lookup.
     */
    String idVirement = "";
    String idUnique = "";
    public GenerateOTPExpressFinResult.ResultVirement resultVirement;
    private SlideUp slideUp;
    View dialogView;
    private View slideView;
    ComptesMenuAdapter comptesMenuAdapter;
    /**
     * -1 means no source account is chosen, and isFieldsOkay refuses to go on in that case; it
     * becomes 0 when the first allowed account is preselected.
     */
    int popOverPosition = -1;
    Button mBtnValider, buttonValidate;
    EditText montant, nomBeneficiaire, motif, cin_virement, numero_tel_virement;
    EditText ribBeneFiciaire;
    ImageButton plusButton;
    private String numCompte;
    /**
     * Card number of the selected account's holder, set by saisieCinCompte and compared with the
     * typed value in isFieldsOkay.
     */
    private String numCinCorrect;
    /**
     * Text and position of the current choice in each spinner; position 0 is the prompt row, which
     * isFieldsOkay treats as no choice.
     */
    String text_benef = "";
    int position_benef = 0;
    String text_motif = "";
    int position_motif = 0;
    /**
     * RIB of the selected source account. It is used both as the payer in the transfer request and
     * as the reference in getCodeOperationByRib.
     */
    private String ribPayeur;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Builds the form, starts the beneficiary, reason and token loads, and preselects the
        // first allowed account; the rest of the flow is driven by clicks.
        final View view = inflater.inflate(R.layout.virement_express_compteacompte, container, false);

        // Any touch on the bare layout closes the soft keyboard; returning true consumes the
        // touch.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Utils.hideSoftKeyboard(view, getActivity());
                return true;
            }
        });

            // Both tasks are started before the spinner fields are assigned further down. This
            // still works because onPostExecute is posted to the main thread, which is busy in
            // onCreateView until it returns, so spinnerBenef and spinner are set by the time the
            // adapters are attached.
            asynckListBeneficiry = new ListBeneficiryAsyncTask();
            asynckListBeneficiry.execute();

        mMotifAsyncTask = new MotifAsyncTask("true", "");
        mMotifAsyncTask.execute();

        spinnerBenef = (MaterialSpinner) view.findViewById(R.id.spinner_benef);
        // Row 0 is the prompt and clears the RIB and name. Any other row n maps to list index n -
        // 1; for example, choosing row 2 copies the RIB and name of mListBeneficirys entry 1.
        spinnerBenef.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, String item) {

                    text_benef = item;
                    position_benef = position;
                    Log.i(TAG, "pos" + position);
                    if (position == 0) {
                        ribBeneFiciaire.setText("");
                        nomBeneficiaire.setText("");
                    } else if (position > 0) {

                        ribBeneFiciaire.setText(mListBeneficirys.getmListeBenef().get(position_benef - 1).getRib());
                        nomBeneficiaire.setText(mListBeneficirys.getmListeBenef().get(position_benef - 1).getNom());
                    }

            }
        });


        spinner = (MaterialSpinner) view.findViewById(R.id.spinner_motif);
        // Background alpha is on a 0-255 scale, so 60 leaves both spinner backgrounds mostly
        // transparent.
        spinner.getBackground().setAlpha(60);
        spinnerBenef.getBackground().setAlpha(60);
        spinner.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {

            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, String item) {


                    text_motif = item;
                    position_motif = position;

            }
        });

        buttonValidate = (Button) view.findViewById(R.id.virement_express_valider_button);

        ribBeneFiciaire = (EditText) view.findViewById(R.id.rib_benificiaire);
        // The beneficiary RIB can't be typed here; it only changes through the beneficiary spinner
        // and initAllFields.
        ribBeneFiciaire.setEnabled(false);
        nomBeneficiaire = (EditText) view.findViewById(R.id.nom_benificiaire);
        motif = (EditText) view.findViewById(R.id.motif_virement);
        nomDonneur = (TextView) view.findViewById(R.id.nomDonneur);
        placeHolderText = (TextView) view.findViewById(R.id.placeHolderText);
        montant = (EditText) view.findViewById(R.id.montant_virement);
        cin_virement = (EditText) view.findViewById(R.id.cin_virement);
        numero_tel_virement = (EditText) view.findViewById(R.id.numero_tel_virement);
        smoothProgressBar = (GifImageView) view.findViewById(R.id.pocket);
        selectedAccountText = (TextView) view.findViewById(R.id.selectedAccountText);
        accountSelector = (RelativeLayout) view.findViewById(R.id.accountSelector);
        container_erreur_msg = (RelativeLayout) view.findViewById(R.id.container_erreur_msg);
        container_virement_express = (LinearLayout) view.findViewById(R.id.container_virement_express);
        plusButton = (ImageButton) view.findViewById(R.id.plusButton);
        slideView = view.findViewById(R.id.slideView);
        slideUp = new SlideUp(slideView);
        slideUp.hideImmediately();
        // Both lists are filtered from data held in Utils, which must already be loaded when this
        // view is created.
        compteAutorisationVirement = getCompteAutorisation(Utils.mCompteForecast.getmListeCompte());
        compteListItemAutorisationVirement = getCompteListItemAutorisation(Utils.accountMenuItems);

        // With at least one allowed account, the first one becomes the source: its number, payer
        // RIB and CIN hint are set and popOverPosition becomes 0. With none, the form and selector
        // are hidden and only the error container shows.
        if (compteAutorisationVirement != null && !compteAutorisationVirement.isEmpty())
        {
            String numAccount = compteAutorisationVirement.get(0).getNumCompte();
            selectedAccountText.setText(numAccount);
            numCompte = numAccount;
            ribPayeur = compteAutorisationVirement.get(0).getRib();
            saisieCinCompte(numAccount);
            popOverPosition = 0;
            accountSelector.setVisibility(View.VISIBLE);
            placeHolderText.setVisibility(View.VISIBLE);
            container_virement_express.setVisibility(View.VISIBLE);
            container_erreur_msg.setVisibility(View.GONE);
        }
        else
        {
            placeHolderText.setVisibility(View.GONE);
            accountSelector.setVisibility(View.GONE);
            placeHolderText.setVisibility(View.GONE);
            container_virement_express.setVisibility(View.GONE);
            container_erreur_msg.setVisibility(View.VISIBLE);
        }


        // The hint shows the masked phone number of the current user; isFieldsOkay later compares
        // the typed number with the full one.
        numero_tel_virement.setHint(Utils.mCompteForecast.getCurrentUser().getHidePortable());

        // A View keeps a single OnClickListener, so the anonymous listener set on plusButton just
        // below replaces this one, and plusButton clicks open the add-beneficiary dialog instead
        // of reaching onClick.
        buttonValidate.setOnClickListener(this);
        accountSelector.setOnClickListener(this);
        plusButton.setOnClickListener(this);

        plusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Add-beneficiary dialog: a name and a RIB field, an add button, and content and
                // message panels that AddBeneficiryAsyncTask swaps once the beneficiary is saved.
                final androidx.appcompat.app.AlertDialog.Builder dialogBeneficiaire = new androidx.appcompat.app.AlertDialog.Builder(getActivity());

                LayoutInflater inflater = getActivity().getLayoutInflater();
                View dialogView = inflater.inflate(R.layout.add_compte_benificiaire_dialog, null);
                final MaterialRippleLayout btnAjouter = (MaterialRippleLayout) dialogView.findViewById(R.id.btn_ajouter_ripple);
                final EditText editNom = (EditText) dialogView.findViewById(R.id.edit_nom);
                final EditText editRib = (EditText) dialogView.findViewById(R.id.edit_rib);
                final LinearLayout content = (LinearLayout) dialogView.findViewById(R.id.content);
                final LinearLayout message = (LinearLayout) dialogView.findViewById(R.id.message);
                dialogBeneficiaire.setView(dialogView);

                final androidx.appcompat.app.AlertDialog alertDialogbnef = dialogBeneficiaire.create();
                alertDialogbnef.setCancelable(true);
                alertDialogbnef.show();

                // Checked on every text change. More than 20 characters marks the field in error.
                // A value of exactly 20 characters beginning with "10" starts a remote account
                // lookup, so each edit that leaves the field in that state sends one more request.
                editRib.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        if (charSequence.toString() != null) {
                            if (charSequence.toString().length() > 20) {
                                editRib.setError("Rib erroné");
                            }
                            if (charSequence.toString().length() == 20 && charSequence.toString().startsWith("10")) {
                                Log.i(TAG, "binif1");

                                try {
                                    RestVirement service = StbRestManager.getRetroFit(getActivity()).create(RestVirement.class);
                                    // The bearer token comes from the same preference key that
                                    // getAccessCode writes, so a token from an earlier run is
                                    // reused here.
                                    service.getAccountDetails("Bearer  " + PreferenceManger.getInstance(getActivity()).getStringPreference("app.stb.welrador.app.accessToken"), editRib.getText().toString()).enqueue(new Callback<AccountVerificationResponse>() {
                                        @Override
                                        public void onResponse(Call<AccountVerificationResponse> call, Response<AccountVerificationResponse> response) {
                                            if (response.isSuccessful()) {
                                                Log.i(TAG, "binif1");

                                                // A null status is treated as a found account: the
                                                // name field is replaced by the owner's display name
                                                // from the response. A non-null status, an HTTP
                                                // error or a network failure leaves the typed name
                                                // unchanged.
                                                if (response.body().getStatus() == null) {
                                                    Log.i(TAG, "binif2");
                                                    //recupérer les données

                                                    editNom.setText("");
                                                    editNom.setText(response.body().getOwners().getDisplayName());
                                                    Log.i(TAG, "binif3");

                                                } else
                                                    Log.i(TAG, "binif4");


                                            } else
                                                Log.i(TAG, "binif6");

                                        }

                                        @Override
                                        public void onFailure(Call<AccountVerificationResponse> call, Throwable t) {
                                        }
                                    });
                                } catch (KeyManagementException e) {
                                    e.printStackTrace();
                                } catch (NoSuchAlgorithmException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }


                    @Override
                    public void afterTextChanged(Editable editable) {

                    }

                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }
                });
                // Errors from an earlier try are cleared first. After the input passes
                // verifyUserDialogInput, the button is disabled so one tap sends at most one add
                // request; AddBeneficiryAsyncTask enables it again when the server answers "0" or
                // "2".
                btnAjouter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        editNom.setError(null);
                        editRib.setError(null);

                        if (verifyUserDialogInput(editNom, editRib)) {

                            btnAjouter.setEnabled(false);


                            asynckaddBeneficiry = new AddBeneficiryAsyncTask(editNom.getText().toString(), editRib.getText().toString(), alertDialogbnef, btnAjouter, editRib, content, message);

                            asynckaddBeneficiry.execute();
                        }
                    }
                });


            }
        });


        motif.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RelativeLayout parent_layout_cheque = (RelativeLayout) getView().findViewById(R.id.parent_layout_cheque);
            }
        });
        // Resets every field and both spinners to their prompt rows, so the form starts blank even
        // when the view is rebuilt.
        initAllFields();


        // Loads the API token in the background; its result is not awaited before the user can
        // press validate.
        loadTokenUserAsyncTask = new LoadTokenUserAsyncTask();
        loadTokenUserAsyncTask.execute();


        return view;
    }

    /**
     * Returns a new list of the accounts whose transfer flag is set, in their original order; an
     * empty input gives an empty list and the input list is not changed.
     */
    private ArrayList<Compte> getCompteAutorisation(ArrayList<Compte> mListeCompte) {

        ArrayList<Compte> ll_temp = new ArrayList<>();
        for (Compte c : mListeCompte
                ) {
            if (c.isAutorizeVirement()) {
                ll_temp.add(c);
            }
        }

        return ll_temp;
    }

    /**
     * Same filter as getCompteAutorisation, applied to the menu items; positions reported by the
     * slide-up list index into this filtered list.
     */
    private ArrayList<CompteListItem> getCompteListItemAutorisation(ArrayList<CompteListItem> vl_temp) {

        ArrayList<CompteListItem> ll_temp = new ArrayList<>();
        for (CompteListItem c : vl_temp
                ) {
            if (c.getAutorizeVirement()) {
                ll_temp.add(c);
            }
        }

        return ll_temp;
    }

    @Override
    public void onClick(View view) {
        // The account selector toggles the slide-up panel. The adapter is built once and then
        // reused, only its highlighted row being moved to popOverPosition before the panel opens.
        switch (view.getId()) {
            case R.id.accountSelector:
                if (slideUp.isVisible()) {
                    slideUp.animateOut();
                } else {

                    if (comptesMenuAdapter == null) {
                        comptesMenuAdapter = new ComptesMenuAdapter(compteListItemAutorisationVirement, getActivity(), popOverPosition, true);
                    } else {
                        comptesMenuAdapter.setSelectedPosition(popOverPosition);
                    }

                    slideUp.setListnerClaback(this);
                    slideUp.setAdapteList(comptesMenuAdapter);
                    slideUp.animateIn();

                }

                break;

            // Validation runs locally first. Only when it passes is the button made unclickable
            // and the remote chain started with the RIB check; the chain's error paths make it
            // clickable again.
            case R.id.virement_express_valider_button:
                Log.i("first","first1");
                if (isFieldsOkay()) {
                    Log.i("first","first2");
                    buttonValidate.setClickable(false);
                    asyncVirefyControlRib = new VerifyRIBAsyncTask();
                    asyncVirefyControlRib.execute();
                }
                break;


        }
    }


    @Override
    public void onDetach() {
        // Only tasks whose status is RUNNING are cancelled; a task still PENDING or already
        // FINISHED is left as it is.
        super.onDetach();
        // With cancel(true), AsyncTask calls onCancelled instead of onPostExecute. The
        // onPostExecute bodies, which touch views and getActivity(), therefore do not run after
        // detaching. The REST callbacks return at once when the fragment has no activity.
        if (asyncOTP != null && asyncOTP.getStatus() == AsyncTask.Status.RUNNING) {
            asyncOTP.cancel(true);
        }
        if (asyncValidateVirementEpress != null && asyncValidateVirementEpress.getStatus() == AsyncTask.Status.RUNNING) {
            asyncValidateVirementEpress.cancel(true);
        }
        if (asyncConfirmOTPEpress != null && asyncConfirmOTPEpress.getStatus() == AsyncTask.Status.RUNNING) {
            asyncConfirmOTPEpress.cancel(true);
        }
        if (mMotifAsyncTask != null && mMotifAsyncTask.getStatus() == AsyncTask.Status.RUNNING) {
            mMotifAsyncTask.cancel(true);
        }
        if (asyncVirefyControlRib != null && asyncVirefyControlRib.getStatus() == AsyncTask.Status.RUNNING) {
            asyncVirefyControlRib.cancel(true);
        }
        if (asynckListBeneficiry != null && asynckListBeneficiry.getStatus() == AsyncTask.Status.RUNNING) {
            asynckListBeneficiry.cancel(true);
        }
        if (asynckaddBeneficiry != null && asynckaddBeneficiry.getStatus() == AsyncTask.Status.RUNNING) {
            asynckaddBeneficiry.cancel(true);
        }
        if (asynckListVirements != null && asynckListVirements.getStatus() == AsyncTask.Status.RUNNING) {
            asynckListVirements.cancel(true);
        }
        if (loadTokenUserAsyncTask != null && loadTokenUserAsyncTask.getStatus() == AsyncTask.Status.RUNNING) {
            loadTokenUserAsyncTask.cancel(true);
        }

    }


    //#####################Function


    /**
     * get code opération
     **/
    private String getCodeOperationByRib(String ribDonneur, String ribBenificiaire) {

        // OCCA01104: beneficiary RIB starts with "10" and has the same characters 2-4 as the payer RIB
        // OCCA01105: beneficiary RIB starts with "10" with other characters 2-4
        // OCCA01106: any other beneficiary RIB

        boolean beneficiaireenstb = ribBenificiaire.startsWith("10");
        // substring(2, 5) takes the characters at indices 2, 3 and 4, so both RIBs need at least 5
        // characters or this throws StringIndexOutOfBoundsException.
        boolean intrastb = ribBenificiaire.substring(2, 5).equals(ribDonneur.substring(2, 5));


        Log.e("httpribdonneur cle", ribBenificiaire.substring(2, 5));
        // The order matters: a RIB that matches on characters 2-4 but does not start with "10"
        // still falls to the last branch. For example, beneficiary "20123…" with payer "10123…"
        // gives OCCA01106, while beneficiary "10123…" with the same payer gives OCCA01104.
        if (intrastb && beneficiaireenstb) {

            return "OCCA01104";
        } else if (beneficiaireenstb) {
            return "OCCA01105";
        } else {
            return "OCCA01106";
        }


    }

    /**
     * check if all info's ok
     **/
    private boolean isFieldsOkay() {
        // All old errors are cleared, then the checks run in a fixed order and return at the first
        // failure, so at most one field shows an error after each press.
        ribBeneFiciaire.setError(null);
        nomBeneficiaire.setError(null);
        montant.setError(null);
        spinner.setError(null);
        spinnerBenef.setError(null);
        cin_virement.setError(null);
        numero_tel_virement.setError(null);
        if (ribBeneFiciaire.getText().toString().equals("")) {
            ribBeneFiciaire.setError("Champs Obligatoire !");
            return false;
        } else if (getCompteFromRib(ribBeneFiciaire.getText().toString(), numCompte)) {
            ribBeneFiciaire.setError("Le compte source ne doit pas etre le compte bénéficiare !");
            Utils.showErrorCrouton(getActivity(), "Le compte source ne doit pas etre le compte bénéficiare !");
            return false;
        }
        if (nomBeneficiaire.getText().toString().equals("")) {
            nomBeneficiaire.setError("Champs Obligatoire !");
            return false;
        }

        // Position 0 is the "Motif de virement " prompt row added by MotifAsyncTask, so it counts
        // as no reason chosen.
        if (text_motif.equals("") || position_motif == 0) {
            spinner.setError("Champs Obligatoire !");
            return false;
        }

        // Position 0 is the "Choisir le bénéficiaire" prompt row; a RIB filled from a real row is
        // already checked above.
        if (text_benef.equals("") || position_benef == 0) {
            spinnerBenef.setError("Champs Obligatoire !");
            return false;
        }

        if (montant.getText().toString().equals("")) {
            montant.setError("Champs Obligatoire !");
            return false;
        }
        if (popOverPosition == -1) {
            Utils.showErrorCrouton(getActivity(), "Veuillez selectionner un compte, svp.");
            return false;
        }


        // The typed card number must equal numCinCorrect once both are trimmed; numCinCorrect
        // comes from saisieCinCompte for the selected account.
        if (cin_virement.getText().toString().equals("")) {
            cin_virement.setError("Champs obligatoire !");
            return false;
        } else if (!cin_virement.getText().toString().trim().equals(numCinCorrect.trim())) {
            cin_virement.setError("Vérifier votre numéro de carte d'identité");
            return false;
        }
        // An empty number is refused first. The next branch catches numbers that are neither 8
        // characters long nor equal to the stored number. The last one requires a match with the
        // stored portable number after trimming, so only that number passes in the end.
        if (numero_tel_virement.getText().toString().equals("")) {
            numero_tel_virement.setError("Champs obligatoire !");
            return false;
        } else if ((numero_tel_virement.getText().length() != 8) &&
                (!numero_tel_virement.getText().toString().equals(Utils.mCompteForecast.getCurrentUser().getPortable()))) {
            numero_tel_virement.setError("Vérifier votre numéro de téléphone");

            return false;
        } else if (!numero_tel_virement.getText().toString().trim().equals(Utils.mCompteForecast.getCurrentUser().getPortable().trim())) {
            numero_tel_virement.setError("Vérifier votre numéro de téléphone");
            return false;
        }

        // TextUtils.isDigitsOnly returns true for an empty string, which is why the empty check
        // comes earlier. Here an amount with a separator such as "12.5" or "12,5" fails; only
        // whole numbers like "150" pass.
        if (!TextUtils.isDigitsOnly(montant.getText())) {
            montant.setError("Champs Numérique !");
            return false;
        }
        return true;
    }

    /**
     * Calendar.MONTH is zero-based, so 1 is added and months below 10 get a leading zero: month
     * index 2 gives "01/03/" followed by the four-digit year.
     */
    public String getDateDebut() {
        Calendar calendar = Calendar.getInstance();
        String debut = "01/";
        if (calendar.get(Calendar.MONTH) + 1 < 10)
            debut += "0" + String.valueOf(calendar.get(Calendar.MONTH) + 1);
        else
            debut += String.valueOf(calendar.get(Calendar.MONTH) + 1);
        return debut + "/" + calendar.get(Calendar.YEAR);
    }

    /**
     * Builds today's date as day/month/year. The month is padded to two digits but the day is not,
     * so day 5 of month index 2 starts "5/03/".
     */
    public String getDateFin() {
        Calendar calendar = Calendar.getInstance();

        String month = "";
        if (calendar.get(Calendar.MONTH) + 1 < 10)
            month = "0" + String.valueOf(calendar.get(Calendar.MONTH) + 1);
        else
            month = String.valueOf(calendar.get(Calendar.MONTH) + 1);
        return String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)) + "/" + month + "/" + calendar.get(Calendar.YEAR);
    }

    /**
     * Clears every form field and moves both spinners back to their prompt rows; used at startup
     * and after a processed transfer.
     */
    private void initAllFields() {
        ribBeneFiciaire.setText("");
        nomBeneficiaire.setText("");
        motif.setText("");
        montant.setText("");
        cin_virement.setText("");
        spinner.setSelectedIndex(0);
        spinnerBenef.setSelectedIndex(0);
        numero_tel_virement.setText("");
    }

    /**
     * Sends the transfer itself and is reached only from getAccessCode, once a fresh access token
     * is stored. Commas in the amount become dots, the type is "D", and idUnique from OTP
     * generation identifies the operation. A status of "Processed" succeeds, "Rejected" fails, and
     * any other status, or none, leads to a checkVirement lookup whose first transaction decides
     * the outcome.
     */
    private void validateVirements(final LinearLayout message, final LinearLayout content, final AlertDialog alertDialog) {
        RequestVirementExpress requestVirementExpress = new RequestVirementExpress(ribPayeur, ribBeneFiciaire.getText().toString(),
                nomBeneficiaire.getText().toString(), montant.getText().toString().replace(",", "."), "D",
                getCodeOperationByRib(ribPayeur, ribBeneFiciaire.getText().toString()), text_motif, idUnique);
        try {


            RestVirement service = StbRestManager.getRetroFit(getActivity()).create(RestVirement.class);
            Call<VirementExpressResponse> virementExpressResponseCall = service.sendVirementExpressPart("application/json", "Bearer  " + PreferenceManger.getInstance(getActivity()).getStringPreference("app.stb.welrador.app.accessToken"), requestVirementExpress.jsonRequest());
            virementExpressResponseCall.enqueue(new Callback<VirementExpressResponse>() {
                @Override
                public void onResponse(Call<VirementExpressResponse> call, final Response<VirementExpressResponse> response) {
                    // The callback can arrive after the fragment is detached; without an activity,
                    // none of the view or resource calls below can be made.
                    if (getActivity() == null) return;

                    Log.e("rep", "onResponse vir 0 " + idUnique);
                    smoothProgressBar.setVisibility(View.INVISIBLE);

                    // dialogOTP was opened when the OTP was submitted and stays up through the
                    // token exchange; it is closed here whatever the response is.
                    dialogOTP.dismiss();
                    // An HTTP error status comes without a body.
                    Log.e("rep", "onResponse vir 1 " + response.code() + response.isSuccessful() + "error;" + response.body());
                    Log.i("rep", "onResponse vir X STATUS" + response.message() + " ;" + (response.body() == null ? null : response.body().getMessage()));
                    if (response.isSuccessful()) {
                        if (response.body().getStatus() != null) {

                            Log.i("rep", "onResponse vir 1 STATUS" + (response.body().getStatus()));

                            // On success the OTP dialog stays open but swaps its input panel for
                            // the message panel, whose OK button closes it; the form is reset and
                            // the server's message is reported with status "true".
                            if (response.body().getStatus().trim().equals("Processed")) {
                                Log.i("rep", "onResponse vir 2 Processed");
                                buttonValidate.setClickable(true);
                                content.setVisibility(View.GONE);
                                message.setVisibility(View.VISIBLE);
                                initAllFields();
                                asyncValidateVirementEpress = new ValidateVirementEpressAsyncTask(idVirement, "true", response.body().getMessage());
                                asyncValidateVirementEpress.execute();
                            } else if (response.body().getStatus().trim().equals(REJECTED)) {
                                Log.i("rep", "onResponse vir 1 REJECTED");
                                Utils.showErrorCrouton(getActivity(), response.body().getMessage());
                                String decodedMessage = null;
                                try {
                                    // The message is turned back into ISO-8859-1 bytes and decoded
                                    // as UTF-8. This repairs UTF-8 text that was read as Latin-1:
                                    // for example, "Ã©" becomes "é". Only the repaired text is
                                    // reported back; the croutons show the message as received.
                                    // Both charsets are standard in Java, so the catch is not
                                    // expected to run, and decodedMessage would stay null if it did.
                                    byte ptext[] = response.body().getMessage().getBytes("ISO-8859-1");
                                    decodedMessage = new String(ptext, "UTF-8");
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                                asyncErrorVirementEpress = new ValidateVirementEpressAsyncTask(idVirement, "false", decodedMessage);
                                asyncErrorVirementEpress.execute();
                                alertDialog.dismiss();
                                buttonValidate.setClickable(true);
                                Utils.showErrorCrouton(getActivity(), response.body().getMessage());
                            } else {


                                // A status other than Processed or Rejected leaves the outcome
                                // open, so the transfer is looked up by idUnique and the status of
                                // the first transaction found is used.
                                try {
                                    RestVirement service = StbRestManager.getRetroFit(getActivity()).create(RestVirement.class);
                                    Call<CheckVirementResponse> checkVirementResponseCall = (service.checkVirement("Bearer  " + PreferenceManger.getInstance(getActivity()).getStringPreference("app.stb.welrador.app.accessToken"), idUnique));
                                    checkVirementResponseCall.enqueue(new Callback<CheckVirementResponse>() {
                                        @Override
                                        public void onResponse(Call<CheckVirementResponse> call, Response<CheckVirementResponse> checkVirementResponse) {
                                            if (getActivity() == null) return;
                                            if (checkVirementResponse.isSuccessful()) {
                                                // The outcome is decided only when the lookup
                                                // succeeds and returns at least one transaction;
                                                // with an empty list or an unsuccessful response,
                                                // this callback changes nothing.
                                                if (checkVirementResponse.body().getCheckTransaction().size() > 0) {
                                                    final TransactionResponse res = checkVirementResponse.body().getCheckTransaction().get(0);

                                                    // Unlike the first response, which is compared after
                                                    // trim(), this status is compared ignoring case, so
                                                    // "processed" also counts as success here.
                                                    if (res.getStatutOperation().equalsIgnoreCase("Processed")) {
                                                        buttonValidate.setClickable(true);
                                                        content.setVisibility(View.GONE);
                                                        message.setVisibility(View.VISIBLE);
                                                        initAllFields();
                                                        asyncValidateVirementEpress = new ValidateVirementEpressAsyncTask(idVirement, "true", "Virement effectué");
                                                        asyncValidateVirementEpress.execute();
                                                    } else {
                                                        asyncErrorVirementEpress = new ValidateVirementEpressAsyncTask(idVirement, "false", getActivity().getResources().getString(R.string.text_erreur_serveur));
                                                        asyncErrorVirementEpress.execute();
                                                        alertDialog.dismiss();
                                                        buttonValidate.setClickable(true);
                                                        Utils.showErrorCrouton(getActivity(), getActivity().getResources().getString(R.string.text_erreur_serveur));
                                                    }

                                                }
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<CheckVirementResponse> call, Throwable t) {
                                            if (getActivity() == null) return;
                                            asyncErrorVirementEpress = new ValidateVirementEpressAsyncTask(idVirement, "false", getActivity().getResources().getString(R.string.text_erreur_serveur));
                                            asyncErrorVirementEpress.execute();
                                            alertDialog.dismiss();
                                            buttonValidate.setClickable(true);
                                            Utils.showErrorCrouton(getActivity(), getActivity().getResources().getString(R.string.text_erreur_serveur));

                                        }
                                    });

                                } catch (KeyManagementException e) {
                                    e.printStackTrace();
                                } catch (NoSuchAlgorithmException e) {
                                    e.printStackTrace();
                                }


                            }

                        } else {

                            // With no status in the body, the same checkVirement lookup as in the
                            // branch above decides between success and failure.
                            try {
                                RestVirement service = StbRestManager.getRetroFit(getActivity()).create(RestVirement.class);
                                Call<CheckVirementResponse> checkVirementResponseCall = (service.checkVirement("Bearer  " + PreferenceManger.getInstance(getActivity()).getStringPreference("app.stb.welrador.app.accessToken"), idUnique));
                                checkVirementResponseCall.enqueue(new Callback<CheckVirementResponse>() {
                                    @Override
                                    public void onResponse(Call<CheckVirementResponse> call, Response<CheckVirementResponse> checkVirementResponse) {
                                        if (getActivity() == null) return;
                                        if (checkVirementResponse.isSuccessful()) {
                                            if (checkVirementResponse.body().getCheckTransaction().size() > 0) {
                                                final TransactionResponse res = checkVirementResponse.body().getCheckTransaction().get(0);

                                                if (res.getStatutOperation().equalsIgnoreCase("Processed")) {
                                                    buttonValidate.setClickable(true);
                                                    content.setVisibility(View.GONE);
                                                    message.setVisibility(View.VISIBLE);
                                                    initAllFields();
                                                    asyncValidateVirementEpress = new ValidateVirementEpressAsyncTask(idVirement, "true", "Virement effectué");
                                                    asyncValidateVirementEpress.execute();
                                                } else {
                                                    asyncErrorVirementEpress = new ValidateVirementEpressAsyncTask(idVirement, "false", getActivity().getResources().getString(R.string.text_erreur_serveur));
                                                    asyncErrorVirementEpress.execute();
                                                    alertDialog.dismiss();
                                                    buttonValidate.setClickable(true);
                                                    Utils.showErrorCrouton(getActivity(), getActivity().getResources().getString(R.string.text_erreur_serveur));
                                                }

                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<CheckVirementResponse> call, Throwable t) {
                                        if (getActivity() == null) return;
                                        asyncErrorVirementEpress = new ValidateVirementEpressAsyncTask(idVirement, "false", getActivity().getResources().getString(R.string.text_erreur_serveur));
                                        asyncErrorVirementEpress.execute();
                                        alertDialog.dismiss();
                                        buttonValidate.setClickable(true);
                                        Utils.showErrorCrouton(getActivity(), getActivity().getResources().getString(R.string.text_erreur_serveur));

                                    }
                                });

                            } catch (KeyManagementException e) {
                                e.printStackTrace();
                            } catch (NoSuchAlgorithmException e) {
                                e.printStackTrace();
                            }


                        }
                    } else {
                        // The HTTP call answered with an error code: both dialogs close, the
                        // validate button is enabled again, and a generic server error is shown.
                        alertDialog.dismiss();
                        dialogOTP.dismiss();
                        buttonValidate.setClickable(true);

                        Utils.showErrorCrouton(getActivity(), getActivity().getResources().getString(R.string.text_erreur_serveur));

                    }
                }

                // A network failure on the transfer call closes both dialogs, hides the progress
                // image and makes the validate button clickable again, with a generic server
                // error.
                @Override
                public void onFailure(Call<VirementExpressResponse> call, Throwable t) {
                    if (getActivity() == null) return;

                    dialogOTP.dismiss();
                    alertDialog.dismiss();
                    buttonValidate.setClickable(true);
                    smoothProgressBar.setVisibility(View.INVISIBLE);
                    Utils.showErrorCrouton(getActivity(), getActivity().getResources().getString(R.string.text_erreur_serveur));
                }
            });

        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }


    }

    /**
     * Fetches this month's transfer history for the selected account. Its field initializers run
     * when the task is created on the main thread, so the range is fixed from the first of the
     * month to today before doInBackground starts.
     */
    private class ListVirementsAsyncTask extends AsyncTask<Void, Integer, Void> {

        String dateDebut = getDateDebut();
        String dateFin = getDateFin();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            smoothProgressBar.setVisibility(View.VISIBLE);

            // mListVirements is cleared first so that a failed request leaves null, which
            // onPostExecute treats as failure, instead of an older result.
            numAccount_historique = numCompte;
            mListVirements = null;

        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // The fetch runs on the background thread; any of the listed exceptions is only
                // printed, leaving mListVirements null.
                mListVirements = STBApiManager.getInstance().getVirementsList(getActivity(), numAccount_historique, dateDebut, dateFin);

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


            // Only isSuccess is used here; a successful history call lets OTP generation start if
            // the device is online. A failed one ends the chain with an error.
            if (mListVirements != null && mListVirements.isSuccess()) {

                // Connectivity is checked again before the OTP request. When offline, a connection
                // message is shown but buttonValidate is not made clickable here.
                if (Utils.isConnectedTointernet(getActivity())) {
                    asyncOTP = new GenerateOTPAsyncTask();
                    asyncOTP.execute();

                } else
                    Utils.showCrouton(getActivity(), getResources().getString(R.string.text_connexion));


            } else {
                Utils.showErrorCrouton(getActivity(), getActivity().getResources().getString(R.string.text_erreur_serveur));
                buttonValidate.setClickable(true);
            }
        }
    }

//###############################ASYNCTASK

    private class ListBeneficiryAsyncTask extends AsyncTask<Void, Integer, Void> {

        /**
         * The user id is read when the task is created, on the main thread.
         */
        String IdAdhranat = Utils.mCompteForecast.getCurrentUser().getId();
        ArrayList<String> beneficiruys = new ArrayList<String>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.i(TAG, "IdAdhranat : " + IdAdhranat);

        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                mListBeneficirys = STBApiManager.getInstance().getListBeneficirys(IdAdhranat, getActivity());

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
            Log.i(TAG, "test size 1" + mListBeneficirys.getmListeBenef().size());

            if (!beneficiruys.isEmpty()) {
                beneficiruys.clear();
            }

            // The prompt always takes row 0, which is what makes the spinner listener's position -
            // 1 mapping line up with mListBeneficirys.
            beneficiruys.add("Choisir le bénéficiaire");

            // On a failed result the spinner gets only the prompt row, so no beneficiary can be
            // chosen and isFieldsOkay stops at the beneficiary check.
            if (mListBeneficirys.isSuccess())
                for (int i = 0; i < mListBeneficirys.getmListeBenef().size(); i++) {
                    beneficiruys.add(mListBeneficirys.getmListeBenef().get(i).getNom());
                }

            // A new adapter replaces the old one on each run, so reloading after an add shows the
            // new beneficiary.
            ArrayAdapter dataAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_list_item_1, beneficiruys);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerBenef.setAdapter(dataAdapter);

        }
    }

//#################################################################################################


    private class AddBeneficiryAsyncTask extends AsyncTask<Void, Integer, Void> {


        /**
         * The name and RIB are taken when the task is created; the dialog views are kept so
         * onPostExecute can show the result in the dialog that started it.
         */
        String nomBenef;
        String ribBenef;
        String IdAdhranat = Utils.mCompteForecast.getCurrentUser().getId();
        androidx.appcompat.app.AlertDialog alertDialogbnef;
        MaterialRippleLayout btnAjouter;
        EditText rib;
        LinearLayout content;
        LinearLayout message;

        public AddBeneficiryAsyncTask(String nomBenef,
                                      String ribBenef,
                                      androidx.appcompat.app.AlertDialog alertDialogbnef,
                                      MaterialRippleLayout btnAjouter,
                                      EditText rib,
                                      LinearLayout content,
                                      LinearLayout message
        ) {
            this.nomBenef = nomBenef;
            this.ribBenef = ribBenef;
            this.alertDialogbnef = alertDialogbnef;
            this.btnAjouter = btnAjouter;
            this.message = message;
            this.content = content;
            this.rib = rib;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {

                // Runs on the background thread; a listed exception is only printed, and
                // onPostExecute then reads whatever result the field holds.
                mManagerBeneficirys = STBApiManager.getInstance().addBeneficiaryForVirement(IdAdhranat, nomBenef, ribBenef, getActivity());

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
            Log.e(TAG, "OKO: ");

            // The server's message is a code. "0" marks the RIB as wrong and "2" as already saved;
            // both clear the RIB and enable the add button again. "1" reloads the beneficiary
            // spinner and swaps the dialog content for the confirmation message. On any other
            // answer the add button stays disabled.
            if (mManagerBeneficirys.isSuccess()) {
                Log.e(TAG, "fine: ");
                if (mManagerBeneficirys.getCurrentDemande().getMessage().equals("0")) {
                    btnAjouter.setEnabled(true);

                    rib.setText("");

                    rib.setError("Le RIB est incorrect");

                } else if (mManagerBeneficirys.getCurrentDemande().getMessage().equals("2")) {
                    Utils.showErrorCrouton(getActivity(), "le RIB existe déja");

                    rib.setText("");

                    rib.setError("Le RIB existe déja");


                    btnAjouter.setEnabled(true);

                } else if (mManagerBeneficirys.getCurrentDemande().getMessage().equals("1")) {


                    asynckListBeneficiry = new ListBeneficiryAsyncTask();
                    asynckListBeneficiry.execute();


                    message.setVisibility(View.VISIBLE);
                    content.setVisibility(View.GONE);

                }
            }
        }
    }

    /**
     * Checks run in order and stop at the first failure: name present, RIB present, RIB all
     * digits, then length. The two length bounds together accept exactly 20 digits, so "1234" gets
     * "Rib Erroné" and a 20-digit string passes.
     */
    private boolean verifyUserDialogInput(EditText nomBeneficiairedEditText, EditText ribBeneFiciaireEditText) {


        if (TextUtils.isEmpty(nomBeneficiairedEditText.getText().toString())) {
            nomBeneficiairedEditText.setError("Champ obligatoire");
            return false;
        } else if (TextUtils.isEmpty(ribBeneFiciaireEditText.getText().toString())) {
            ribBeneFiciaireEditText.setError("Champ obligatoire");
            return false;
        } else if (!TextUtils.isDigitsOnly(ribBeneFiciaireEditText.getText().toString())) {
            ribBeneFiciaireEditText.setError("Champ Numérique");
            return false;
        } else if (ribBeneFiciaireEditText.getText().toString().length() >= 20 && ribBeneFiciaireEditText.getText().toString().length() <= 20) {
            return true;
        } else {
            ribBeneFiciaireEditText.setError("Rib Erroné");
            return false;
        }

    }

    private class MotifAsyncTask extends AsyncTask<Void, Integer, Void> {
        String otpCode;
        String status;
        String rejectMessage;

        MotifAsyncTask(String status, String rejectMessage) {

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {
                // Loads the list of transfer reasons on the background thread; a listed exception
                // is only printed.
                mMotifResult = STBApiManager.getInstance().getListMotif(getActivity());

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

            ArrayList<String> list_motif = new ArrayList<String>();
            int i;
            for (i = 0; i < mMotifResult.getmListeMotif().size(); i++) {
                list_motif.add(mMotifResult.getmListeMotif().get(i).getMotif());

            }
            // liste_motif is a field shared across runs, so it is emptied before the prompt row
            // and the reasons are added again.
            if (!liste_motif.isEmpty()) {
                liste_motif.clear();
            }
            // The prompt sits at row 0, so isFieldsOkay can treat position 0 as no reason chosen;
            // reason k of the result appears at row k + 1.
            liste_motif.add("Motif de virement ");
            for (i = 0; i < mMotifResult.getmListeMotif().size(); i++) {
                liste_motif.add(mMotifResult.getmListeMotif().get(i).getMotif());

            }
            ArrayAdapter dataAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_list_item_1, liste_motif);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(dataAdapter);


        }
    }

    /**
     * Asks the server whether the beneficiary RIB is valid, as the first remote step after local
     * validation.
     */
    private class VerifyRIBAsyncTask extends AsyncTask<Void, Integer, Void> {

        String rib;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The RIB is read in onPreExecute because views may only be touched on the main
            // thread; doInBackground uses this copy.
            rib = ribBeneFiciaire.getText().toString();
            smoothProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                mControlRibResult = STBApiManager.getInstance().verifyRib(rib, getActivity());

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
            Log.i(TAG, "VRIB 1");
            if (mControlRibResult.isSuccess()) {
                // Only the message "true" lets the chain go on to the history check; any other
                // message is shown to the user as the error text and the validate button is made
                // clickable again.
                if (mControlRibResult.getCurrentControlRib().getMessage().equals("true")) {
                    Log.i(TAG, "VRIB 2");

                    // When offline, a connection error is shown but buttonValidate is not made
                    // clickable here.
                    if (Utils.isConnectedTointernet(getActivity())) {
                        asynckListVirements = new ListVirementsAsyncTask();
                        asynckListVirements.execute();
                        Log.i(TAG, "VRIB 3");

                    } else
                        Utils.showErrorCrouton(getActivity(), getResources().getString(R.string.text_connexion));

                } else {
                    Utils.showErrorCrouton(getActivity(), mControlRibResult.getCurrentControlRib().getMessage());
                    buttonValidate.setClickable(true);
                }
            } else {
                Utils.showErrorCrouton(getActivity(), getActivity().getResources().getString(R.string.text_erreur_serveur));
                buttonValidate.setClickable(true);
            }
        }
    }

    /**
     * Sends the OTP the user typed, together with idVirement, for server confirmation. The dialog
     * and panels passed in are kept so the failure paths can close the dialog that started it.
     */
    private class ConfirmOTPEpressAsyncTask extends AsyncTask<Void, Integer, Void> {
        String textOtp;
        LinearLayout content;
        LinearLayout message;
        AlertDialog alertDialog;

        ConfirmOTPEpressAsyncTask(String textOtp, LinearLayout content, LinearLayout message, AlertDialog alertDialog) {
            this.textOtp = textOtp;
            this.content = content;
            this.message = message;
            this.alertDialog = alertDialog;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            smoothProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {
                mResultConfirmationOTP = STBApiManager.getInstance().ConfirmOTPExpressFin(textOtp, idVirement, getActivity());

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

            if (mResultConfirmationOTP.isSuccess()) {

                Log.e("confirmotp", "aaa");
                // Only the result "true" goes on to the token exchange in getauthorisetocken;
                // dialogOTP stays open until validateVirements or a token step closes it. Any
                // other result, or a failed call, closes both dialogs and makes both buttons
                // clickable again.
                if (mResultConfirmationOTP.getResultConfirmationOTP().equals("true")) {

                    Log.e("confirmotp", "true");

                    getauthorisetocken();
                } else {
                    dialogOTP.dismiss();
                    Log.e("confirmotp", "true");

                    alertDialog.dismiss();
                    mBtnValider.setClickable(true);
                    buttonValidate.setClickable(true);
                    Utils.showErrorCrouton(getActivity(), "Le code que vous avez saisi est incorrect!");
                }
            } else {
                dialogOTP.dismiss();
                alertDialog.dismiss();
                mBtnValider.setClickable(true);
                buttonValidate.setClickable(true);
                Utils.showErrorCrouton(getActivity(), "Le code que vous avez saisi est incorrect!");
            }
        }
    }

    /**
     * Reports the final outcome of a transfer to the server: status "true" with a success message,
     * or "false" with the rejection or error text. The call uses the fragment's idVirement field
     * and this task's status and rejectMessage.
     */
    private class ValidateVirementEpressAsyncTask extends AsyncTask<Void, Integer, Void> {
        String otpCode;
        String status;
        String rejectMessage;

        ValidateVirementEpressAsyncTask(String otpCode, String status, String rejectMessage) {
            this.otpCode = otpCode;
            this.status = status;
            this.rejectMessage = rejectMessage;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {
                // Runs on the background thread; the result is only logged, so nothing on screen
                // depends on it.
                mResultValidateVirementExpress = STBApiManager.getInstance().validateVirementExpressFin(idVirement, status, rejectMessage, getActivity());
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
            if (mResultValidateVirementExpress != null)
                Log.i(TAG, "doInBackground: " + mResultValidateVirementExpress.getResultValidationVirement());
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (result != null)
                Log.d("aaa", result.toString());
        }
    }

    /**
     * Requests an OTP for the transfer described by the form; a successful answer also brings the
     * ids the later steps need.
     */
    private class GenerateOTPAsyncTask extends AsyncTask<Void, Integer, Void> {
        String numAccount;
        String textRibBeneficiaire;
        String textNomBeneficiaire;
        String textMontant;
        String textMotif;
        String typeVirement;
        String codeOperation;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.i("TAG", "GenerateOTPAsyncTask1");
            smoothProgressBar.setVisibility(View.VISIBLE);
            // Form values are copied in onPreExecute on the main thread so that doInBackground
            // does not read views.
            numAccount = numCompte;
            textRibBeneficiaire = ribBeneFiciaire.getText().toString();
            textNomBeneficiaire = nomBeneficiaire.getText().toString();
            textMontant = montant.getText().toString();
            textMotif = motif.getText().toString();
            typeVirement = "D";
            // The operation code is computed from the payer RIB and the beneficiary RIB; see
            // getCodeOperationByRib for the three cases.
            codeOperation = getCodeOperationByRib(ribPayeur, textRibBeneficiaire);
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            Log.i("TAG", "GenerateOTPAsyncTask2");
            try {
                // The reason sent is text_motif, the spinner choice, rather than textMotif read
                // from the free-text field above.
                mResultGeneratingOTP = STBApiManager.getInstance().generateOTPVirementExpressFinalV2(numAccount, textRibBeneficiaire, textNomBeneficiaire, textMontant, text_motif, typeVirement, codeOperation, getActivity());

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
            Log.i("TAG", "GenerateOTPAsyncTask3");
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            Log.i("TAG", "GenerateOTPAsyncTask4");
            smoothProgressBar.setVisibility(View.GONE);

            // Three levels must all pass before the OTP dialog appears: a successful call, a
            // generation result of "true", and both ids present. Each failure shows an error and
            // makes the validate button clickable again.
            if (mResultGeneratingOTP.isSuccess()) {

                if (mResultGeneratingOTP.getResultVirement().getResultGeneratingOTP().equals("true")) {

                    // Both ids are stored only together, so idVirement and idUnique always come
                    // from the same answer.
                    if (!(mResultGeneratingOTP.getResultVirement().getId() == null) && !(mResultGeneratingOTP.getResultVirement().getIdUnique() == null)) {
                        idVirement = mResultGeneratingOTP.getResultVirement().getId();
                        idUnique = mResultGeneratingOTP.getResultVirement().getIdUnique();
                        showAlertOTP();
                    } else {
                        Utils.showErrorCrouton(getActivity(), getActivity().getResources().getString(R.string.text_erreur_serveur));
                        buttonValidate.setClickable(true);
                    }
                } else {
                    // A result other than "true" is shown to the user as the error text itself.
                    Utils.showErrorCrouton(getActivity(), mResultGeneratingOTP.getResultVirement().getResultGeneratingOTP());
                    buttonValidate.setClickable(true);
                }
            } else {
                Utils.showErrorCrouton(getActivity(), getActivity().getResources().getString(R.string.text_erreur_serveur));
                buttonValidate.setClickable(true);
            }

        }
    }

    //##########################################ALERT DIALOG####################################

    public void showAlertOTP() {

        // Builds the OTP dialog showing a transfer summary; the dialog's fields and buttons are
        // wired before the dialog is created at the end.
        alertDialogBuilder = new AlertDialog.Builder(getActivity());
        final LayoutInflater inflater = getActivity().getLayoutInflater();

        dialogView = inflater.inflate(R.layout.alert_otp_express, null);
        alertDialogBuilder.setView(dialogView);
        final TextView title = (TextView) dialogView.findViewById(R.id.title);
        final EditText OTPCode = (EditText) dialogView.findViewById(R.id.OTPCode);

        final TextView rib_b = (TextView) dialogView.findViewById(R.id.alert_otp_express_rib_benificiaire);
        final TextView nom_b = (TextView) dialogView.findViewById(R.id.alert_otp_express_nom_benificiaire);
        final TextView montant_v = (TextView) dialogView.findViewById(R.id.alert_otp_express_montant);

        mBtnValider = (Button) dialogView.findViewById(R.id.btn_valider);
        final Button btnAnnuler = (Button) dialogView.findViewById(R.id.btn_Annuler);
        // These fields are replaced with the views of this dialog; getAccessCode later passes them
        // to validateVirements, which swaps them on success.
        message = (LinearLayout) dialogView.findViewById(R.id.message);
        content = (LinearLayout) dialogView.findViewById(R.id.content);

        Button vireOK = (Button) dialogView.findViewById(R.id.vireOK);


        // After a successful transfer the message panel's OK button only closes the dialog; the
        // form was already reset.
        vireOK.setOnClickListener(new View.OnClickListener() {
                                      @Override
                                      public void onClick(View view) {
                                          alertDialog.dismiss();
                                      }
                                  }
        );

        String v_rib_b = ribBeneFiciaire.getText().toString();
        String v_nom_b = nomBeneficiaire.getText().toString();
        // The amount is shown as typed, followed by the " TND" currency suffix.
        String v_montant_v = montant.getText().toString() + " TND";

        rib_b.setText(v_rib_b);
        nom_b.setText(v_nom_b);
        montant_v.setText(v_montant_v);

        mBtnValider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Blocks a second OTP submission while one is in flight. The empty-code and
                // no-connection branches below and the ConfirmOTPEpressAsyncTask error paths make
                // it clickable again.
                mBtnValider.setClickable(false);
                if (Utils.isConnectedTointernet(getActivity())) {
                    if (OTPCode.getText().toString().equals("")) {
                        OTPCode.setError("Saisir le code OTP reçu SVP");
                        mBtnValider.setClickable(true);
                    } else {

                        // dialogOTP is stored in a field because it is closed later, far from
                        // here, by ConfirmOTPEpressAsyncTask or by the token and transfer
                        // callbacks.
                        dialogOTP = ProgressDialog.show(getActivity(), "Vérification", "Chargement. Veuillez patienter SVP...", true);

                        validationOTP = OTPCode.getText().toString();
                        asyncConfirmOTPEpress = new ConfirmOTPEpressAsyncTask(validationOTP, content, message, alertDialog);
                        asyncConfirmOTPEpress.execute();

                        ((InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(mBtnValider.getWindowToken(), 0);
                    }
                } else {
                    mBtnValider.setClickable(true);
                    Utils.showCrouton(getActivity(), getResources().getString(R.string.text_connexion));
                }
            }
        });
        // Cancelling makes the validate button clickable again and closes the dialog; idVirement
        // and idUnique stay as they are until the next OTP request replaces them.
        btnAnnuler.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                buttonValidate.setClickable(true);
                ((InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(btnAnnuler.getWindowToken(), 0);

                alertDialog.dismiss();
            }
        });
        // alertDialog is assigned only after the listeners above are created; they read the field
        // when clicked, by which time it is set.
        alertDialog = alertDialogBuilder.create();

        alertDialog.show();
    }

    @Override
    public void callback(String numAccount, int position) {

        // Only account numbers ending in "788" are accepted. Another choice shows a message and
        // leaves the panel open and the current selection unchanged.
        if (numAccount.substring(numAccount.length() - 3).equals("788")) {
            selectedAccountText.setText(numAccount);
            saisieCinCompte(numAccount);
            popOverPosition = position;
            numCompte = numAccount;
            // The payer RIB comes from the allowed accounts list; getRibFromCompte returns an
            // empty string when no account matches.
            ribPayeur = getRibFromCompte(numCompte);
            Log.d("aaa", ribPayeur);

            slideUp.animateOut();
        } else
            Utils.showCrouton(getActivity(), "Compte non valable pour effectuer le virement.");
    }

    /**
     * Replaces the characters at indices 2 to 5 with four stars, so "12345678" becomes "12****78";
     * the first two characters and everything from index 6 on are kept.
     */
    private String disableChar(String cin) {
        StringBuffer sb;
        sb = new StringBuffer(cin);
        if (cin != null && cin.length() > 0) {
            sb.replace(2, 6, "****");

        }
        return String.valueOf(sb);
    }

    /**
     * Scans all of the user's accounts, not only the allowed ones, comparing trimmed numbers. Each
     * match overwrites numCinCorrect and the hint, so the last matching account wins; with no
     * match both keep their earlier values.
     */
    private void saisieCinCompte(String numCompte) {
        for (Compte c :
                Utils.mCompteForecast.getmListeCompte()) {
            if (c.getNumCompte().trim().equals(numCompte.trim())) {
                numCinCorrect = c.getNumCin();
                System.out.println("aazz" + numCinCorrect + "aazz");
                cin_virement.setHint("CIN: " + disableChar(c.getNumCin()));
            }
        }
    }

    /**
     * Characters at indices 5 to 17, thirteen in all, are taken as the account number inside the
     * RIB, so the RIB needs at least 18 characters. For a RIB whose characters 5-17 equal the
     * selected account number, the result is true.
     */
    public boolean getCompteFromRib(String rib, String currentnumeroCompteSelected) {

        boolean result = (rib.substring(5, 18).equals(currentnumeroCompteSelected)) ? true : false;

        Log.e(TAG, "RIB compte: " + rib.substring(5, 18));
        Log.e(TAG, "RIB compte: " + currentnumeroCompteSelected);
        Log.e(TAG, "Resultat " + result);
        return result;
    }

    /**
     * Fetches the API token in the background when the view is created; failures are printed or,
     * for NullPointerException, ignored.
     */
    private class LoadTokenUserAsyncTask extends AsyncTask<Void, Integer, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {

                STBApiManager.getInstance().getToken(getActivity());
            } catch (NullPointerException e) {
            } catch (IOException e1) {
                e1.printStackTrace();
            } catch (CertificateException e1) {
                e1.printStackTrace();
            } catch (NoSuchAlgorithmException e1) {
                e1.printStackTrace();
            } catch (UnrecoverableKeyException e1) {
                e1.printStackTrace();
            } catch (KeyStoreException e1) {
                e1.printStackTrace();
            } catch (KeyManagementException e1) {
                e1.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            Log.d("token1", getString(R.string.token2));
        }
    }

    /**
     * Starts the token exchange after the OTP is confirmed: three values held in Utils are sent
     * under property names taken from string resources. A successful answer stores the
     * authorization code in preferences and calls getAccessCode.
     */
    private void getauthorisetocken() {
        JsonObject authorisationcode = new JsonObject();
        authorisationcode.addProperty(getString(R.string.token1), Utils.token1);
        authorisationcode.addProperty(getString(R.string.token2), Utils.token2);
        authorisationcode.addProperty(getString(R.string.token3), Utils.token3);
        try {
            RestVirement service = StbRestManager.getRetroFit(getActivity()).create(RestVirement.class);
            Call<AuthorizationCodeReponse> authorizationCodeResponseCall = (service.getAuthorizationCode("application/json", authorisationcode));
            authorizationCodeResponseCall.enqueue(new Callback<AuthorizationCodeReponse>() {
                @Override
                public void onResponse(Call<AuthorizationCodeReponse> call, Response<AuthorizationCodeReponse> response) {
                    if (getActivity() == null) return;
                    if (response.isSuccessful()) {
                        PreferenceManger.getInstance(getActivity().getApplicationContext()).putStringPreference("app.stb.welrador.app.authorizationCode", response.body().getAuthorizationCode());
                        getAccessCode();

                    } else {
                        // An HTTP error is routed to onFailure with a null throwable, so both
                        // failure kinds close the dialogs and show the same server error.
                        onFailure(call, null);
                    }
                }

                @Override
                public void onFailure(Call<AuthorizationCodeReponse> call, Throwable t) {
                    if (getActivity() == null) return;
                    Log.d("aaa", "aaa");
                    // The chain ends here: both dialogs close and the validate button is enabled again.
                    dialogOTP.dismiss();
                    alertDialog.dismiss();
                    buttonValidate.setClickable(true);
                    Utils.showErrorCrouton(getActivity(), getActivity().getResources().getString(R.string.text_erreur_serveur));
                }
            });

        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }


    }

    /**
     * Exchanges the stored authorization code for an access token in an OAuth 2.0
     * authorization-code request. The code is read back from preferences, where getauthorisetocken
     * stored it just before calling here.
     */
    public void getAccessCode() {

        JsonObject access = new JsonObject();
        access.addProperty("client_id", "YOUR_CLIENT_ID");
        access.addProperty("scope", "openid profile");
        access.addProperty("redirect_uri", "http://localhost:44320/");
        access.addProperty("grant_type", "authorization_code");
        access.addProperty("client_secret", "YOUR_CLIENT_SECRET");
        access.addProperty("code", PreferenceManger.getInstance(getActivity().getApplicationContext()).getStringPreference("app.stb.welrador.app.authorizationCode"));
        try {
            RestVirement service = StbRestManager.getRetroFit(getActivity().getApplicationContext()).create(RestVirement.class);
            Call<AccessTokenReponse> accessTokenResponseCall = (service.getAccessCode("application/json", access));
            accessTokenResponseCall.enqueue(new Callback<AccessTokenReponse>() {
                @Override
                public void onResponse(Call<AccessTokenReponse> call, Response<AccessTokenReponse> response) {
                    if (getActivity() == null) return;
                    if (response.isSuccessful()) {
                        // The token is saved before validateVirements runs, because that method
                        // reads it back from preferences to build its Authorization header.
                        PreferenceManger.getInstance(getActivity().getApplicationContext()).putStringPreference("app.stb.welrador.app.accessToken", response.body().getAccessToken());
                        validateVirements(message, content, alertDialog);

                    } else {
                        // As in getauthorisetocken, an HTTP error takes the same path as a network
                        // failure.
                        onFailure(call, null);
                    }
                }

                @Override
                public void onFailure(Call<AccessTokenReponse> call, Throwable t) {
                    if (getActivity() == null) return;
                    dialogOTP.dismiss();
                    alertDialog.dismiss();
                    buttonValidate.setClickable(true);
                    Utils.showErrorCrouton(getActivity(), getActivity().getResources().getString(R.string.text_erreur_serveur));
                }
            });

        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the RIB of the first allowed account whose number matches ignoring case, or an empty
     * string when none does.
     */
    public String getRibFromCompte(String numCompteSelected) {
        for (Compte c : compteAutorisationVirement) {
            if (c.getNumCompte().equalsIgnoreCase(numCompteSelected)) {
                return c.getRib();
            }
        }
        return "";
    }

}
