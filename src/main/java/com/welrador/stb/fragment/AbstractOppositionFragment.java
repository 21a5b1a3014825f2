/*
 * Base for the opposition forms; each subclass passes a subject and whether a card must be chosen.
 * onCreateView starts the form on the first menu account. The account row opens a SlideUp list
 * whose choice comes back through callback, which reloads the cards when needed. Valider checks
 * the reference, the card and the connection before SendOppositionAsyncTask builds the text on the
 * UI thread and sends it. LoadCartesAsyncTask fills the card spinner through the shared
 * Utils.mCarteForecast. onDetach cancels whichever task is still running.
 */
package com.welrador.stb.fragment;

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
import com.welrador.stb.results.EnvoyerMessageResults;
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
 * Screen shared by the four oppositions: the user picks an account (and, for a card, one of the
 * account's cards), types the reference, and the opposition is sent to the agency as a message
 * (EnvoiMessage), so it shows among the sent messages.
 */
public abstract class AbstractOppositionFragment extends Fragment implements IListnerCallBakcChoice {

    /**
     * Shown as the form title and appended after "Mon Agence : " in the message subject.
     */
    final String sujet;
    /**
     * When true, the card spinner is shown and loaded, a card must be selected before sending, and
     * the card's type and prefix go into the message.
     */
    final boolean avecCartes;

    View view;
    private View slideView;
    private SlideUp slideUp;
    ComptesMenuAdapter comptesMenuAdapter;
    RelativeLayout mLayoutCompte;
    CustomFontTextview mTextNumCompte;
    Spinner mSpinnerCarte;
    EditText mTextReference;
    Button mBtnValider;
    SmoothProgressBar mPocketBar;
    EnvoyerMessageResults mMessage;
    LoadCartesAsyncTask mLoadCartes;
    SendOppositionAsyncTask mSendOpposition;
    /**
     * Index of the chosen account in Utils.accountMenuItems, given to the menu adapter so it marks
     * the current choice. It starts at 0 to match the first account shown in onCreateView.
     */
    int popOverPosition = 0;

    /**
     * Subclasses in this package call this from their own constructors with their fixed subject
     * and card flag.
     */
    AbstractOppositionFragment(String sujet, boolean avecCartes) {
        this.sujet = sujet;
        this.avecCartes = avecCartes;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_opposition_form, container, false);
        // A touch on the form background hides the keyboard and is consumed.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Utils.hideSoftKeyboard(view, getActivity());
                return true;
            }
        });
        Utils.sendTrackerDetails(getClass().getSimpleName());

        slideView = view.findViewById(R.id.slideView);
        // The account list starts hidden, so the first click on the account row opens it.
        slideUp = new SlideUp(slideView);
        slideUp.hideImmediately();

        ((TextView) view.findViewById(R.id.title)).setText(sujet);
        mLayoutCompte = (RelativeLayout) view.findViewById(R.id.layout_compte);
        mTextNumCompte = (CustomFontTextview) view.findViewById(R.id.text_num_compte);
        mSpinnerCarte = (Spinner) view.findViewById(R.id.spinner_carte);
        mTextReference = (EditText) view.findViewById(R.id.text_reference);
        mBtnValider = (Button) view.findViewById(R.id.btn_valider);
        mPocketBar = (SmoothProgressBar) view.findViewById(R.id.pocket);
        mPocketBar.setIndeterminateDrawable(new SmoothProgressDrawable.Builder(getActivity())
                .interpolator(new AccelerateInterpolator()).build());

        // The first account is chosen until the user picks another one.
        mTextNumCompte.setText(Utils.accountMenuItems.get(0).getNumCompte());
        // The card load reads the account number just shown, taken from the first entry of
        // Utils.accountMenuItems. That list must not be empty when this view is made.
        if (avecCartes) {
            mSpinnerCarte.setVisibility(View.VISIBLE);
            chargerCartes();
        }

        mLayoutCompte.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row toggles the list: a click while it is shown closes it and leaves the
                // choice unchanged.
                if (slideUp.isVisible()) {
                    slideUp.animateOut();
                } else {
                    // The adapter is made once and then reused; each later opening only moves its
                    // selection to the current choice.
                    if (comptesMenuAdapter == null) {
                        comptesMenuAdapter = new ComptesMenuAdapter(Utils.accountMenuItems, getActivity(), popOverPosition);
                    } else {
                        comptesMenuAdapter.setSelectedPosition(popOverPosition);
                    }
                    slideUp.setListnerClaback(AbstractOppositionFragment.this);
                    slideUp.setAdapteList(comptesMenuAdapter);
                    slideUp.animateIn();
                }
            }
        });

        mBtnValider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order: an empty reference marks the field, a missing card
                // shows a message, and only then is the connection checked. A reference of spaces
                // alone counts as filled in.
                if (mTextReference.getText().toString().equals("")) {
                    mTextReference.setError(getResources().getString(R.string.champs_obligatoire));
                } else if (avecCartes && mSpinnerCarte.getSelectedItem() == null) {
                    Utils.showCrouton(getActivity(), "Aucune carte sur ce compte.");
                } else if (Utils.isConnectedTointernet(getActivity())) {
                    mSendOpposition = new SendOppositionAsyncTask();
                    mSendOpposition.execute();
                } else {
                    Utils.showCrouton(getActivity(), getResources().getString(R.string.text_connexion));
                }
            }
        });

        return view;
    }

    /**
     * Loads the cards of the account number currently shown. Without a connection, the spinner
     * keeps what it had.
     */
    private void chargerCartes() {
        if (Utils.isConnectedTointernet(getActivity())) {
            mLoadCartes = new LoadCartesAsyncTask();
            mLoadCartes.execute(mTextNumCompte.getText().toString());
        } else {
            Utils.showCrouton(getActivity(), getResources().getString(R.string.text_connexion));
        }
    }

    /**
     * SlideUp calls this with the chosen account and its index. The index is kept so the list
     * marks it the next time it opens.
     */
    @Override
    public void callback(String numCompte, int position) {
        popOverPosition = position;
        mTextNumCompte.setText(numCompte);
        slideUp.animateOut();
        if (avecCartes) {
            chargerCartes();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Only a running task is cancelled. cancel(true) also interrupts the background thread,
        // and a cancelled task gets onCancelled instead of onPostExecute, so the views are not
        // touched.
        if (mLoadCartes != null && mLoadCartes.getStatus() == AsyncTask.Status.RUNNING)
            mLoadCartes.cancel(true);
        if (mSendOpposition != null && mSendOpposition.getStatus() == AsyncTask.Status.RUNNING)
            mSendOpposition.cancel(true);
    }

    /**
     * Loads the cards of the given account into Utils.mCarteForecast, which SpinnerCarteAdapter
     * shows.
     */
    private class LoadCartesAsyncTask extends AsyncTask<String, Integer, Void> {

        @Override
        protected void onPreExecute() {
            mPocketBar.setVisibility(View.VISIBLE);
            mPocketBar.progressiveStart();
            // Clearing the adapter leaves no selected item, so Valider refuses to send until the
            // new cards arrive.
            mSpinnerCarte.setAdapter(null);
        }

        @Override
        protected Void doInBackground(String... numCompte) {
            try {
                // Any of the caught exceptions is only printed, and the shared field is then left
                // as it was.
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
            // Cards are shown only for a successful answer with at least one card; otherwise the
            // spinner keeps no adapter and a message says the account has none.
            if (Utils.mCarteForecast != null && Utils.mCarteForecast.isSuccess()
                    && Utils.mCarteForecast.getmListeCartes().size() > 0) {
                mSpinnerCarte.setAdapter(new SpinnerCarteAdapter(getActivity(), R.layout.item_spinner_year));
            } else {
                Utils.showCrouton(getActivity(), "Aucune carte sur ce compte.");
            }
        }
    }

    private class SendOppositionAsyncTask extends AsyncTask<Void, Integer, Void> {

        String contenu;

        @Override
        protected void onPreExecute() {
            // Valider stays disabled until onPostExecute, so only one opposition is sent at a time
            // from this form.
            mBtnValider.setEnabled(false);
            mPocketBar.setVisibility(View.VISIBLE);
            mPocketBar.progressiveStart();
            // The text is built on the UI thread from the fields as they are at the click. For
            // example, account 123 with a card of type T and prefix P and reference R1 gives three
            // lines: "Compte : 123", "Carte : T P" and "Référence : R1".
            contenu = "Compte : " + mTextNumCompte.getText().toString();
            if (avecCartes) {
                Carte carte = (Carte) mSpinnerCarte.getSelectedItem();
                contenu += "\nCarte : " + carte.getTypeCarte() + " " + carte.getPrefixe();
            }
            contenu += "\nRéférence : " + mTextReference.getText().toString();
            // Cleared first so that a failed send is not read as the success of an earlier one.
            mMessage = null;
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // "1" sends it to the user's agency, as "Mon Agence" does in NouveauMessageFragment.
                mMessage = STBApiManager.getInstance().EnvoiMessage("Mon Agence : " + sujet, contenu,
                        Utils.mCompteForecast.getCurrentUser().getId(), "1", getActivity());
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
            // The button is re-enabled on success or failure. The reference is cleared only on
            // success, so a failed send can be retried as typed.
            mBtnValider.setEnabled(true);
            mPocketBar.progressiveStop();
            mPocketBar.setVisibility(View.GONE);
            // A null result means the call threw, because the exceptions above are only printed.
            if (mMessage != null && mMessage.isSuccess()) {
                mTextReference.setText("");
                Utils.showCroutonInfo(getActivity(), getString(R.string.message_envoye));
            } else {
                Utils.showCrouton(getActivity(), getString(R.string.text_erreur));
            }
        }
    }
}
