/*
 * Logs a user in from a login and password form, then loads the user's accounts and each account's
 * balance, and finally opens the screen the user came from. A click on the confirm button, or an
 * editor action on the password field, checks both fields and the connection, then starts
 * LoadLoginUserAsyncTask. When that task completes it always starts LoadListeCompteAsyncTask,
 * which stores the account list in Utils.mCompteForecast and calls prepareMenuData.
 * prepareMenuData starts one LoadBalanceAsyncTask per account; each adds an item to the shared
 * Utils.accountMenuItems, and only the last one calls showListComptes. The GifImageView progress
 * indicator is shown while this chain runs and hidden when it ends or an error branch is taken.
 */
package com.welrador.stb.fragment;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.welrador.stb.R;
import com.welrador.stb.app.AbstractCustomActionBarActivity;
import com.welrador.stb.app.STBApplication;
import com.welrador.stb.manager.STBApiManager;
import com.welrador.stb.models.Compte;
import com.welrador.stb.models.CompteListItem;
import com.welrador.stb.presenter.CompteActivity;
import com.welrador.stb.presenter.MainActivity;
import com.welrador.stb.results.ListBalancesResults;
import com.welrador.stb.utils.PreferenceManger;
import com.welrador.stb.utils.Utils;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import pl.droidsonroids.gif.GifImageView;

public class AuthentificationFragment extends Fragment {

    public static final String REJECTED = "Rejected";

    public View view;
    /**
     * Read from the "app.stb.welrador.fromauth" argument. It stays 0 when there are no arguments
     * or the key is missing, because Bundle.getInt returns 0 for an absent key, and
     * showListComptes then opens CompteActivity.
     */
    private int mFromPosition;

    Button btn_oublier;
    Button btn_confirme;


    CheckBox mCheckBoxSouvenir;

    EditText text_login;
    EditText text_password;

    Button btnNewPassword;
    /**
     * Kept so that the same arguments are handed on to whichever fragment showListComptes opens
     * after login.
     */
    Bundle mBundle;


    private GifImageView mPocketBar;


    ArrayList<Compte> comptes;
    LoadListeCompteAsyncTask listCompteAsyntask;

    LoadLoginUserAsyncTask loginUserAsynstask;


    /**
     * Locale.US keeps the digits ASCII in the day/month/four-digit-year text sent with balance
     * requests.
     */
    final SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
    /**
     * Computed once, when the fragment object is built. Every balance request from this instance
     * therefore uses the creation date, not the date on which the request is sent.
     */
    String dateFin = formatter.format(new Date());

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {


        // Stored in the field because onActivityCreated runs after this method and looks up every
        // widget through it.
        view = inflater.inflate(R.layout.fragment_authentification, container, false);

        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        BluetoothAdapter.getDefaultAdapter();

        mBundle = getArguments();
        if (mBundle != null) {
            mFromPosition = mBundle.getInt("app.stb.welrador.fromauth");
        }


        Utils.sendTrackerDetails(this.getClass().getSimpleName());

        mPocketBar = (GifImageView) view.findViewById(R.id.pocketProgress);
        mCheckBoxSouvenir = (CheckBox) view.findViewById(R.id.checkbox_souvenir);



        text_login = (EditText) view.findViewById(R.id.login_auth_edit);
        text_password = (EditText) view.findViewById(R.id.login_auth_password);

        // The form is pre-filled only when both the saved login and the saved password are
        // non-empty. If either one is empty, both fields are cleared and the checkbox is
        // unchecked, so a saved login alone is never shown.
        if (!PreferenceManger.getInstance(getActivity()).getStringPreference("app.stb.welrador.app.login").equals("")
                && !PreferenceManger.getInstance(getActivity()).getStringPreference("app.stb.welrador.app.mdp").equals("")) {
            text_login.setText(PreferenceManger.getInstance(getActivity()).getStringPreference("app.stb.welrador.app.login"));
            text_password.setText(PreferenceManger.getInstance(getActivity()).getStringPreference("app.stb.welrador.app.mdp"));
            mCheckBoxSouvenir.setChecked(true);
        } else {
            text_login.setText("");
            text_password.setText("");
            mCheckBoxSouvenir.setChecked(false);
        }

        btn_confirme = (Button) view.findViewById(R.id.btn_login);

        btn_confirme.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Validation stops at the first empty field, with the login checked before the
                // password. A login task starts only when both fields are filled and a connection
                // exists; otherwise a crouton reports the missing connection.
                if (text_login.getText().toString().equals("")) {
                    text_login.setError(getResources().getString(R.string.champs_obligatoire));
                } else {
                    if (text_password.getText().toString().equals("")) {
                        text_password
                                .setError(getResources().getString(R.string.champs_obligatoire));
                    } else {

                        if (Utils.isConnectedTointernet(getActivity())) {
                            loginUserAsynstask = new LoadLoginUserAsyncTask();
                            loginUserAsynstask.execute();
                        } else {
                            Utils.showCrouton(getActivity(), getResources()
                                    .getString(R.string.text_connexion));
                        }
                    }

                }

            }
        });

        // Runs the same checks as the confirm button on any editor action of the password field.
        // The error text here is a fixed string rather than the string resource.
        text_password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (text_login.getText().toString().equals("")) {
                    text_login.setError("Champs obligatoire!");
                } else {
                    if (text_password.getText().toString().equals("")) {
                        text_password
                                .setError("Champs obligatoire!");
                    } else {

                        if (Utils.isConnectedTointernet(getActivity())) {
                            LoadLoginUserAsyncTask login = new LoadLoginUserAsyncTask();
                            login.execute();
                        } else {
                            Utils.showCrouton(getActivity(), getResources()
                                    .getString(R.string.text_connexion));
                        }
                    }

                }

                // Returning false lets the keyboard's default handling of the action go on after
                // the checks.
                return false;
            }
        });

        btnNewPassword = (Button) view.findViewById(R.id.passe_oubliee);
        btnNewPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The address comes from resources and is opened in whichever app handles
                // ACTION_VIEW for it.
                String url = AuthentificationFragment.this.getResources().getString(R.string.url_password);

                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });

    }


    /**
     * Last step of the login chain. It acts only while the fragment is still attached, since the
     * tasks can finish after it has been removed. A successful Utils.mCompteForecast leads to
     * routing onward; anything else shows the login-error toast.
     */
    private void showListComptes() {
        if (isAdded()) {
            if (Utils.mCompteForecast != null && Utils.mCompteForecast.isSuccess()) {


                // Marks the session as connected on the application object before the next screen
                // is added.
                STBApplication.getInstance().setmIsConnected(true);

                STBApplication.getInstance().start();

                // On resources flagged portrait-only, the host is cast to MainActivity and its
                // slide button is shown.
                if (getResources().getBoolean(R.bool.portrait_only)) {
                    ((MainActivity) getActivity()).showButtonSlide();
                }

                // popBackStack only queues a pop, so the entry count does not drop inside the
                // loop. With 3 entries, for example, 3 pops are queued and the whole stack is
                // cleared before the new fragment is added.
                for (int i = 0; i < getActivity().getSupportFragmentManager()
                        .getBackStackEntryCount(); i++) {
                    getActivity().getSupportFragmentManager().popBackStack();
                }

                Log.e("Position", String.valueOf(mFromPosition));

                // Open the screen the user came from before being asked to log in
                if (mFromPosition == 15) {
                    ((AbstractCustomActionBarActivity) getActivity()).addFragment(new ParametresFragment(), mBundle,
                            ParametresFragment.class.getCanonicalName(), true, getActivity());
                } else if (mFromPosition == 7) {
                    ((AbstractCustomActionBarActivity) getActivity()).addFragment(new ListePlacementFragment(), mBundle,
                            ListePlacementFragment.class.getCanonicalName(), true, getActivity());
                } else if (mFromPosition == 9) {
                    AbstractCustomActionBarActivity activity = (AbstractCustomActionBarActivity) getActivity();
                    activity.addFragment(new ListeCartesFragment(), mBundle,
                            ListeCartesFragment.class.getCanonicalName(), true, getActivity());

                } else if (mFromPosition == 8) {
                    AbstractCustomActionBarActivity activity = (AbstractCustomActionBarActivity) getActivity();
                    activity.addFragment(new BoursesFragment(), mBundle,
                            BoursesFragment.class.getCanonicalName(), true, getActivity());
                } else if (mFromPosition == 3) {
                    ((AbstractCustomActionBarActivity) getActivity()).addFragment(new
                            RubriqueImpayeFragment(), mBundle,
                            RubriqueImpayeFragment.class.getCanonicalName(), true, getActivity());
                } else if (mFromPosition == 0) {
                    // Position 0 switches to CompteActivity instead of adding a fragment. Any
                    // position not listed in this chain opens nothing further.
                    Utils.switchActivity(this.getActivity(), false, null, CompteActivity.class);
                }


            } else {
                Toast.makeText(getActivity(), "login ou bien password non correctes", Toast
                        .LENGTH_LONG).show();
            }
        }

    }

    /**
     * Clears the shared Utils.accountMenuItems, or creates it if it is null, and starts one
     * balance task per account in Utils.mCompteForecast. Only the task for the final index gets
     * isLast: with three accounts, indexes 0 and 1 use the five-argument constructor and index 2
     * uses the isLast one. Under the default serial executor of AsyncTask.execute the tasks run
     * one after another, so the last one completes after the others have added their items. An
     * empty account list starts no task, so showListComptes is never reached from here.
     */
    private void prepareMenuData() {
        if (Utils.accountMenuItems != null) {
            Utils.accountMenuItems.clear();
        } else {
            Utils.accountMenuItems = new ArrayList<>();
        }

        for (int i = 0; i < Utils.mCompteForecast.getmListeCompte().size(); i++) {
            Log.i("TAG", "prepareMenuData: " + Utils.mCompteForecast.getmListeCompte().get(i)
                    .isAutorizeVirement());
            new ListBalancesResults();

            if (i == Utils.mCompteForecast.getmListeCompte().size() - 1) {

                // The item's RIB is the account RIB with the fixed text "TN59 " in front. The
                // transfer flag is boxed to fit the constructor's Boolean parameter.
                LoadBalanceAsyncTask balabceAsync = new LoadBalanceAsyncTask
                        (Utils.mCompteForecast.getmListeCompte().get(i).getDaveId(),
                                true, Utils.mCompteForecast.getmListeCompte().get(i)
                                .getCodeDevice(), Utils
                                .mCompteForecast.getmListeCompte().get(i).getLibelleNature(),
                                "TN59 "+Utils
                                        .mCompteForecast.getmListeCompte().get(i)
                                        .getRib(),
                                Boolean.valueOf(Utils.mCompteForecast.getmListeCompte().get(i).isAutorizeVirement
                                ()));
                balabceAsync.execute();

            } else {


                LoadBalanceAsyncTask balabceAsync = new LoadBalanceAsyncTask
                        (Utils.mCompteForecast.getmListeCompte().get(i).getDaveId()
                                , Utils.mCompteForecast.getmListeCompte().get(i)
                                .getCodeDevice(), Utils.mCompteForecast.getmListeCompte().get(i)
                                .getLibelleNature(),"TN59 "+ Utils.mCompteForecast.getmListeCompte().get(i)
                                .getRib	(),
                        Boolean.valueOf(Utils.mCompteForecast.getmListeCompte().get(i)
                                .isAutorizeVirement()));
                balabceAsync.execute();

            }
        }

    }

    /**
     * Fetches the account list into the shared Utils.mCompteForecast, which showListComptes and
     * prepareMenuData both read.
     */
    private class LoadListeCompteAsyncTask extends AsyncTask<Void, Integer, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            mPocketBar.setVisibility(View.VISIBLE);


        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Exceptions are only printed. On any failure the assignment does not happen, so
                // Utils.mCompteForecast keeps whatever value it held before this call.
                Utils.mCompteForecast = STBApiManager.getInstance().
                        getComptesList(AuthentificationFragment.this.getActivity());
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
            // A null or unsuccessful result hides the progress and calls showListComptes, which
            // then shows the login-error toast. A successful but empty list shows the generic
            // error crouton instead. A successful non-empty list leaves the progress visible for
            // the balance tasks.
            if (Utils.mCompteForecast == null || !Utils.mCompteForecast.isSuccess()) {
                mPocketBar.setVisibility(View.GONE);
                showListComptes();
            } else if (Utils.mCompteForecast.getmListeCompte().isEmpty()) {
                mPocketBar.setVisibility(View.GONE);
                Utils.showErrorCrouton(getActivity(), getString(R.string.text_erreur));
            }
            // Runs whenever a result object exists, after whichever branch above was taken.
            if (Utils.mCompteForecast != null) {
                prepareMenuData();
            }
        }


    }

    /**
     * Sends the typed credentials and then always moves on to loading the accounts.
     */
    private class LoadLoginUserAsyncTask extends AsyncTask<Void, Integer, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            mPocketBar.setVisibility(View.VISIBLE);
            mPocketBar.setVisibility(View.VISIBLE);


        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // The fields are read on the background thread. The outcome of the login is not
                // returned here; onPostExecute reads it from the shared Utils.mTokenExist flag.
                STBApiManager.getInstance().LoginToAccount(text_login.getText()
                        .toString(), text_password.getText().toString(), getActivity());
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


            mPocketBar.setVisibility(View.GONE);
            // When a token exists the login is always saved. The password is saved only when the
            // checkbox is ticked; otherwise the stored password is set to empty, so on the next
            // start onActivityCreated clears both fields.
            if (Utils.mTokenExist) {
                PreferenceManger.getInstance(getActivity()).
                        putStringPreference("app.stb.welrador.app.login", text_login.getText().toString());
                if (mCheckBoxSouvenir.isChecked()) {
                    PreferenceManger.getInstance(getActivity()).
                            putStringPreference("app.stb.welrador.app.login", text_login.getText().toString());
                    PreferenceManger.getInstance(getActivity()).
                            putStringPreference("app.stb.welrador.app.mdp", text_password.getText().toString());
                } else {
                    PreferenceManger.getInstance(getActivity()).putStringPreference("app.stb.welrador.app.mdp", "");
                }
            }
            // The account load starts whether or not the login succeeded. Its result then decides
            // what showListComptes does.
            listCompteAsyntask = new LoadListeCompteAsyncTask();
            listCompteAsyntask.execute();

        }


    }

    /**
     * Loads the balance of one account. A successful result becomes a CompteListItem in the shared
     * Utils.accountMenuItems, built from the account values captured by the constructor.
     */
    private class LoadBalanceAsyncTask extends AsyncTask<Void, Integer, Void> {
        String compte;
        String devise;
        String nature;
        String rib;

        ListBalancesResults mListBalance;
        /**
         * Stays false unless the six-argument constructor sets it. prepareMenuData passes true
         * only for the final account.
         */
        boolean isLast = false;
        boolean autorizeVirement;

        public LoadBalanceAsyncTask(String compte, String devise, String nature,
                                    String rib , Boolean autorizeVirement) {
            this.compte = compte;
            this.devise = devise;
            this.nature = nature;
            this.rib = rib;
            this.autorizeVirement = autorizeVirement;
        }

        public LoadBalanceAsyncTask(String compte, boolean isLast, String devise,
                                    String nature, String rib, Boolean autorizeVirement) {
            this.compte = compte;
            this.isLast = isLast;
            this.devise = devise;
            this.nature = nature;
            this.rib = rib;
            this.autorizeVirement = autorizeVirement;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();


        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Every caught exception, NullPointerException included, is only logged.
                // mListBalance then stays null and no item is added for this account.
                mListBalance = STBApiManager.getInstance().ListBalancesByCompte(compte, dateFin,
                        getActivity());
            } catch (NullPointerException e) {
                Log.e("NullPointerException", e.getMessage());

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
            if (mListBalance != null && mListBalance.isSuccess()) {
                CompteListItem item = new CompteListItem();
                item.setNumCompte(mListBalance.getCurrentBalance().getNumcompte());
                // The currency code is appended to the balance with no separator, so a balance of
                // 100 and a code "X" give "100X".
                item.setSolde(mListBalance.getCurrentBalance().getSolde() + devise);
                item.setTypeCompte(nature);
                item.setRib(rib);
                item.setAutorizeVirement(autorizeVirement);
                Log.e("Item", item.toString());
                Utils.accountMenuItems.add(item);
            }
            // Only the last task ends the chain. Each account whose balance failed leaves
            // accountMenuItems one item short: with 3 accounts and 2 items the error crouton
            // appears, yet showListComptes still runs.
            if (isLast) {
                mPocketBar.setVisibility(View.GONE);
                if (Utils.accountMenuItems.size() < Utils.mCompteForecast.getmListeCompte().size()) {
                    Utils.showErrorCrouton(getActivity(), getString(R.string.text_erreur));
                }
                showListComptes();
            }
        }

    }

}
