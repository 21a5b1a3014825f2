/*
 * Lets the user pick an account from the slide-up menu, which loads that account's cards into the
 * spinner. On Valider, the account number, the card prefix and the amount go to
 * saveTmpVirementCompteACarteV2. When the answer carries an id, it is kept in idVirement and an
 * OTP dialog opens; the typed code and that id then go to confirmVirementCompteACarte. Each step
 * runs in its own AsyncTask that shows mPocketBar and stores its answer in a field read by
 * onPostExecute. onDetach cancels any of the three that is still running.
 */
package com.welrador.stb.fragment;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.welrador.stb.R;
import com.welrador.stb.adapter.ComptesMenuAdapter;
import com.welrador.stb.adapter.SpinnerCarteAdapter;
import com.welrador.stb.manager.STBApiManager;
import com.welrador.stb.models.Carte;
import com.welrador.stb.results.ConfirmCompteCarteResult;
import com.welrador.stb.results.ConfirmationOTPCompteCarteResult;
import com.welrador.stb.results.GenerateOTPCompteCarteResult;
import com.welrador.stb.ui.CustomFontTextview;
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

/**
 * Account to card transfer in two steps: the account, one of its cards and the amount are saved
 * (saveTmpVirementCompteACarteV2), which sends an OTP; the code the user types confirms it.
 */
public class VirementExpressCompteaCarteFragment extends Fragment implements IListnerCallBakcChoice {

    View view, dialogView;
    private View slideView;
    private SlideUp slideUp;
    ComptesMenuAdapter comptesMenuAdapter;
    RelativeLayout mLayoutCompte;
    CustomFontTextview mTextNumCompte;
    Spinner mSpinnerCarte;
    EditText mTextMontant;
    Button mValiderButton;
    private SmoothProgressBar mPocketBar;
    AlertDialog alertDialog;
    /**
     * -1 means no account picked yet; Valider refuses to go on while it holds -1, and the menu
     * opens with no row highlighted.
     */
    int popOverPosition = -1;
    /**
     * Set only by a successful GenerateOTPAsyncTask and sent by ConfirmOTPAsyncTask; a newer
     * generate overwrites it.
     */
    String idVirement;
    /**
     * Reset to null before each request so onPostExecute never reads an older answer.
     */
    GenerateOTPCompteCarteResult mResultGeneratingOTP;
    ConfirmationOTPCompteCarteResult mResultConfirmationOTP;
    /**
     * The three task fields are kept so onDetach can cancel whichever is running.
     */
    LoadCartesAsyncTask asyncLoadCartes;
    GenerateOTPAsyncTask asyncGenerateOTP;
    ConfirmOTPAsyncTask asyncConfirmOTP;

    /**
     * Android re-creates fragments through this no-argument constructor, so it must stay public
     * and empty.
     */
    public VirementExpressCompteaCarteFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_virement_compte_a_carte, container, false);
        // Any touch on the background hides the keyboard; returning true consumes the event.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                Utils.hideSoftKeyboard(view, getActivity());
                return true;
            }
        });
        Utils.sendTrackerDetails(getClass().getSimpleName());
        slideView = view.findViewById(R.id.slideView);
        slideUp = new SlideUp(slideView);
        slideUp.hideImmediately();

        mLayoutCompte = (RelativeLayout) view.findViewById(R.id.layout_compte);
        mTextNumCompte = (CustomFontTextview) view.findViewById(R.id.text_num_compte);
        mSpinnerCarte = (Spinner) view.findViewById(R.id.spinner_carte);
        mTextMontant = (EditText) view.findViewById(R.id.montant_virement);
        mValiderButton = (Button) view.findViewById(R.id.btn_valider);
        mPocketBar = (SmoothProgressBar) view.findViewById(R.id.pocket);
        // The bar animates only between progressiveStart and progressiveStop, which every task
        // calls in pairs.
        mPocketBar.setIndeterminateDrawable(new SmoothProgressDrawable.Builder(getActivity())
                .interpolator(new AccelerateInterpolator()).build());

        // Placeholder only; GenerateOTPAsyncTask reads this text as the account number, which the
        // popOverPosition check keeps from being sent.
        mTextNumCompte.setText("Sélectionner un compte.");
        mLayoutCompte.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (slideUp.isVisible()) {
                    slideUp.animateOut();
                } else {
                    if (comptesMenuAdapter == null) {
                        comptesMenuAdapter = new ComptesMenuAdapter(Utils.accountMenuItems, getActivity(), popOverPosition);
                    } else {
                        comptesMenuAdapter.setSelectedPosition(popOverPosition);
                    }
                    slideUp.setListnerClaback(VirementExpressCompteaCarteFragment.this);
                    slideUp.setAdapteList(comptesMenuAdapter);
                    slideUp.animateIn();
                }
            }
        });

        mValiderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: account, then card, then amount, then connectivity. For
                // example, with an account picked but its cards still loading, the spinner has no
                // adapter, getSelectedItem is null and the card crouton shows.
                if (popOverPosition == -1) {
                    mTextNumCompte.setError(getResources().getString(R.string.champs_obligatoire));
                } else if (mSpinnerCarte.getSelectedItem() == null) {
                    Utils.showCrouton(getActivity(), "Aucune carte sur ce compte.");
                } else if (mTextMontant.getText().toString().equals("")) {
                    mTextMontant.setError(getResources().getString(R.string.champs_obligatoire));
                } else if (Utils.isConnectedTointernet(getActivity())) {
                    asyncGenerateOTP = new GenerateOTPAsyncTask();
                    asyncGenerateOTP.execute();
                } else {
                    Utils.showCrouton(getActivity(), getResources().getString(R.string.text_connexion));
                }
            }
        });

        return view;
    }

    /**
     * Shows the OTP dialog; a typed code starts the confirmation.
     */
    public void showAlertOTP(String labelnotifi) {
        // Builds a fresh dialog on each call.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Inflated with no parent, as the dialog supplies its own container.
        dialogView = getActivity().getLayoutInflater().inflate(R.layout.alert_otp, null);
        builder.setView(dialogView);
        ((TextView) dialogView.findViewById(R.id.title)).setText(labelnotifi);
        // Final so the click listener can read the typed code.
        final EditText OTPCode = (EditText) dialogView.findViewById(R.id.OTPCode);

        dialogView.findViewById(R.id.btn_valider).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked before the code, so offline the dialog stays open
                // whatever was typed.
                if (Utils.isConnectedTointernet(getActivity())) {
                    if (OTPCode.getText().toString().equals("")) {
                        OTPCode.setError("Saisir le code OTP reçu SVP");
                    } else {
                        // The code is captured now and the dialog closes at once; the result comes
                        // back as a crouton.
                        asyncConfirmOTP = new ConfirmOTPAsyncTask(OTPCode.getText().toString());
                        asyncConfirmOTP.execute();
                        alertDialog.dismiss();
                    }
                } else {
                    Utils.showCrouton(getActivity(), getResources().getString(R.string.text_connexion));
                }
            }
        });

        // Cancelling only closes the dialog; idVirement keeps the pending id until the next
        // generate.
        dialogView.findViewById(R.id.btn_Annuler).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        // alertDialog is assigned before show, so both buttons, which can fire only after show,
        // find it set.
        alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    public void callback(String numCompte, int position) {
        // The row position becomes the selection that unlocks Valider.
        popOverPosition = position;
        mTextNumCompte.setText(numCompte);
        // Clears the required-field error set when Valider was tapped without an account.
        mTextNumCompte.setError(null);
        slideUp.animateOut();
        if (Utils.isConnectedTointernet(getActivity())) {
            asyncLoadCartes = new LoadCartesAsyncTask();
            // The chosen account number goes to the loader as its single argument.
            asyncLoadCartes.execute(numCompte);
        } else {
            Utils.showCrouton(getActivity(), getResources().getString(R.string.text_connexion));
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // cancel(true) interrupts the work, and AsyncTask then skips onPostExecute, which would
        // otherwise touch views and getActivity() after detaching. A task still pending is not
        // cancelled.
        if (asyncLoadCartes != null && asyncLoadCartes.getStatus() == AsyncTask.Status.RUNNING)
            asyncLoadCartes.cancel(true);
        if (asyncGenerateOTP != null && asyncGenerateOTP.getStatus() == AsyncTask.Status.RUNNING)
            asyncGenerateOTP.cancel(true);
        if (asyncConfirmOTP != null && asyncConfirmOTP.getStatus() == AsyncTask.Status.RUNNING)
            asyncConfirmOTP.cancel(true);
    }

    /**
     * Loads the cards of the chosen account into Utils.mCarteForecast, which SpinnerCarteAdapter
     * shows.
     */
    private class LoadCartesAsyncTask extends AsyncTask<String, Integer, Void> {

        @Override
        protected void onPreExecute() {
            // Removing the adapter empties the spinner, so Valider stops at the card check until
            // this load succeeds.
            mPocketBar.setVisibility(View.VISIBLE);
            mPocketBar.progressiveStart();
            mSpinnerCarte.setAdapter(null);
        }

        @Override
        protected Void doInBackground(String... numCompte) {
            try {
                // The answer goes into the shared Utils.mCarteForecast rather than a field of this
                // fragment.
                Utils.mCarteForecast = STBApiManager.getInstance().getCartesList(numCompte[0], getActivity());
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
            mPocketBar.progressiveStop();
            mPocketBar.setVisibility(View.GONE);
            // A null forecast, a failed call or an empty card list all end on the no-card crouton,
            // and the spinner stays empty.
            if (Utils.mCarteForecast != null && Utils.mCarteForecast.isSuccess()
                    && Utils.mCarteForecast.getmListeCartes().size() > 0) {
                // Card rows use the item_spinner_year layout.
                mSpinnerCarte.setAdapter(new SpinnerCarteAdapter(getActivity(), R.layout.item_spinner_year));
            } else {
                Utils.showCrouton(getActivity(), "Aucune carte sur ce compte.");
            }
        }
    }

    private class GenerateOTPAsyncTask extends AsyncTask<Void, Integer, Void> {

        /**
         * Captured on the UI thread in onPreExecute, so doInBackground touches no view.
         */
        String numCompte, numCarte, montant;

        @Override
        protected void onPreExecute() {
            mPocketBar.setVisibility(View.VISIBLE);
            mPocketBar.progressiveStart();
            numCompte = mTextNumCompte.getText().toString();
            // The card is sent by its prefix as numCarte; the cast holds because the spinner shows
            // Carte items.
            numCarte = ((Carte) mSpinnerCarte.getSelectedItem()).getPrefixe();
            montant = mTextMontant.getText().toString();
            // Reset to null so a request that ends in an exception is reported as a server error,
            // not as the previous answer.
            mResultGeneratingOTP = null;
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                mResultGeneratingOTP = STBApiManager.getInstance().saveTmpVirementCompteACarteV2(numCompte, numCarte, montant, getActivity());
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
            mPocketBar.progressiveStop();
            mPocketBar.setVisibility(View.GONE);
            // The transfer is saved when the answer carries its id; its message is shown either way.
            if (mResultGeneratingOTP != null && mResultGeneratingOTP.isSuccess()
                    && mResultGeneratingOTP.getmListeConfirm().size() > 0) {
                // Only the current confirm entry of the answer is used.
                ConfirmCompteCarteResult confirm = mResultGeneratingOTP.getCurrentConfirm();
                if (confirm.getId() != null) {
                    idVirement = confirm.getId();
                    if (confirm.getMessage() != null)
                        Utils.showCroutonInfo(getActivity(), confirm.getMessage());
                    // The dialog title joins otp_message_text, the user's masked phone from
                    // Utils.mCompteForecast and suite_otp_message_text, each separated by a space.
                    showAlertOTP(getResources().getString(R.string.otp_message_text) + " " + Utils.mCompteForecast.getCurrentUser().getHidePortable() + " " + getResources().getString(R.string.suite_otp_message_text));
                } else {
                    // Without an id, the server's message is shown as an error, or text_erreur
                    // when it sent none.
                    Utils.showErrorCrouton(getActivity(), confirm.getMessage() != null ? confirm.getMessage() : getString(R.string.text_erreur));
                }
            } else {
                // A null answer, a failed call or an empty confirm list all end here.
                Utils.showCrouton(getActivity(), getString(R.string.text_erreur_serveur));
            }
        }
    }

    private class ConfirmOTPAsyncTask extends AsyncTask<Void, Integer, Void> {

        String textOtp;

        /**
         * Holds the code as typed when the dialog was validated.
         */
        ConfirmOTPAsyncTask(String textOtp) {
            this.textOtp = textOtp;
        }

        @Override
        protected void onPreExecute() {
            mPocketBar.setVisibility(View.VISIBLE);
            mPocketBar.progressiveStart();
            // Cleared so a request that ends in an exception falls to the server-error branch.
            mResultConfirmationOTP = null;
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Sends the code with the id kept from the last successful generate.
                mResultConfirmationOTP = STBApiManager.getInstance().confirmVirementCompteACarte(textOtp, idVirement, getActivity());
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
            mPocketBar.progressiveStop();
            mPocketBar.setVisibility(View.GONE);
            // "true" means the code was right and the transfer is done.
            if (mResultConfirmationOTP != null && mResultConfirmationOTP.getResultConfirmationOTP() != null) {
                // Exact, case-sensitive match: "True" or "1" would be reported as a wrong code.
                if (mResultConfirmationOTP.getResultConfirmationOTP().equals("true")) {
                    // Only the amount is cleared; the account and card stay selected for another
                    // transfer.
                    mTextMontant.setText("");
                    Utils.showCroutonInfo(getActivity(), "Virement effectué");
                } else {
                    Utils.showErrorCrouton(getActivity(), "Le code " + textOtp + " est incorrect!");
                }
            } else {
                // No answer, or no confirmation value, is reported as a server error rather than a
                // wrong code.
                Utils.showCrouton(getActivity(), getString(R.string.text_erreur_serveur));
            }
        }
    }
}
