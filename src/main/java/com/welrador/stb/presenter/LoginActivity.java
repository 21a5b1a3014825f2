/*
 * Runs the login screen. The user either types a login and password, or (on Android M and later)
 * uses a fingerprint that replays the login and password saved in preferences. Both paths fill
 * mLogin/mPwd and start LoadLoginUserAsyncTask, which calls STBApiManager off the main thread and
 * then reads the static flags Utils.isFirst and Utils.mTokenExist to pick the outcome. When
 * isFirst is set, a change-password dialog runs DemandeChangePasswordAsync, then an OTP dialog
 * runs ConfirmPasswordChangeAsync. The dialogs, their EditText fields and the progress dialog are
 * activity fields shared between these steps, so each later task depends on the earlier one having
 * built them.
 */
package com.welrador.stb.presenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrador.stb.R;
import com.welrador.stb.app.STBApplication;
import com.welrador.stb.manager.STBApiManager;
import com.welrador.stb.models.Compte;
import com.welrador.stb.results.ConfirmChangePasswordResults;
import com.welrador.stb.results.DemandeChangePasswordResults;
import com.welrador.stb.utils.PreferenceManger;
import com.welrador.stb.utils.Utils;
import com.pro100svitlo.fingerprintAuthHelper.FahListener;
import com.pro100svitlo.fingerprintAuthHelper.FingerprintAuthHelper;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import pl.droidsonroids.gif.GifImageView;

/***
 * @description : cette classe gère l'authentification de l'utilisateur ainsi l'ouverture de session
 */
public class LoginActivity extends Activity implements FahListener {
    /**
     * The formatter uses a day/month/year pattern with a fixed US locale. dateFin is formatted
     * once, when the activity instance is created, so it keeps that day's date for the life of the
     * instance.
     */
    final SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
    String dateFin = formatter.format(new Date());
    /**
     * Liste des comptes de l'utilisateur
     */
    ArrayList<Compte> comptes;
    /**
     * Attribut mis de base à 0
     */
    int nullpointEX = 0;
    /**
     * Button pour se connecter
     */
    Button btn_confirme;
    /**
     * Button oublier le mot de passe
     */
    Button btn_oublier;

    /**
     * barre de progression pour la connexion
     */
    private GifImageView mPocketBar;


    /**
     * Assigned only when DemandeChangePasswordAsync succeeds, to build the OTP dialog.
     */
    AlertDialog.Builder builderOtp;
    /**
     * Holds the task started by the login button or a fingerprint success. The keyboard-action
     * path starts its own task without storing it here.
     */
    LoadLoginUserAsyncTask loginUserAsynstask;
    /**
     * saisie par l'utilisateur login
     */
    EditText text_login;
    /**
     * saisie par l'utilisateur password
     */
    EditText text_password;

    /**
     * Restored from the stay-logged-in preference in onCreate. Its checked state is written back
     * to that preference after a successful login or a confirmed password change.
     */
    CheckBox mCheckBoxSouvenir;
    public View view;

    private String android_id;
    /**
     * Taken from the launching intent's extras. mFromPosition keeps its default 0 when there are
     * no extras or the "fromauth" key is absent, because Bundle.getInt returns 0 for a missing
     * key.
     */
    Bundle mBundle;
    private int mFromPosition;

    /**
     * Created at the end of onCreate. It is only used after a click on the fingerprint icon, so it
     * is always built before it is needed.
     */
    private FingerprintAuthHelper mFAH;
    private ImageView mFingerPrintButton;
    /**
     * Hand-off values: they are set on the UI thread just before a LoadLoginUserAsyncTask is
     * executed, and the task copies them in onPreExecute.
     */
    private String mLogin;
    private String mPwd;

    /**
     * Opens ResetPasswordActivity without finishing this screen (the false flag passed to
     * switchActivity, unlike the successful-login paths).
     */
    Button btnNewPassword;

    /**
     * Reads the shared Utils.mCompteForecast result. It goes to CompteActivity only when the
     * result succeeded and holds at least one account. A success with an empty list gives a
     * generic error; a failed result gives the wrong-credentials message.
     */
    private void showListComptes() {

        if (Utils.mCompteForecast.isSuccess()) {

            if (Utils.mCompteForecast.getmListeCompte().size() > 0) {
                STBApplication.getInstance().setmIsConnected(true);
                STBApplication.getInstance().start();
                Utils.switchActivity(this, true, null, CompteActivity.class);
            } else {
                Utils.showErrorCrouton(this, "Une erreur inattendue est survenue veuillez reéssayer");
            }
        } else {
            Utils.showErrorCrouton(this, "login ou bien mot de passe incorrectes");
        }

    }

    /**
     * Cette méthode lance l'écoute de l'empreinte digitale si un login et un mot de passe sont enregistrés
     * et si le matériel le permet, sinon elle affiche un message d'erreur
     */
    private void loginWithFingerPrint() {
        // Both the saved login and the saved password must be non-empty. They are written to
        // preferences after a successful login, so a user who never logged in with the form gets
        // the "authenticate at least once" message instead of a scan.
        if (!PreferenceManger.getInstance(this).getStringPreference("app.stb.welrador.app.login").equals("")
                && !PreferenceManger.getInstance(this).getStringPreference("app.stb.welrador.app.mdp").equals("")) {
            // Listening starts only when the helper reports usable fingerprint hardware. The
            // answer arrives later through onFingerprintStatus.
            if (mFAH.isHardwareEnable()) {
                mFAH.startListening();
            } else {
                Utils.showErrorCrouton(this, "Désolé, votre smartphone ne supporte pas cette fonctionnalité.");
            }
        } else {
            Utils.showErrorCrouton(this, "Vous devez s'authentifer avec login et mot de passe au moins une fois");
        }
    }

    /**
     * Cette fonction sera appelée après que l'utilisateur passe l'empreinte digitale
     *
     * @param succeeded : en cas de succès
     * @param errorCode
     * @param message
     */
    @Override
    public void onFingerprintStatus(boolean succeeded, int errorCode, CharSequence message) {
        // On success the credentials come from preferences, not from the text fields, so the last
        // saved pair is replayed even if the fields hold other values. Unlike the button path, no
        // internet check is made before the task starts.
        if (succeeded) {

            mLogin = PreferenceManger.getInstance(this).getStringPreference("app.stb.welrador.app.login");
            mPwd = PreferenceManger.getInstance(this).getStringPreference("app.stb.welrador.app.mdp");

            loginUserAsynstask = new LoadLoginUserAsyncTask();
            loginUserAsynstask.execute();
        } else {
            // On failure the code is dispatched by value. -104 and -102 both open the helper's
            // security-settings dialog, 208 shows the not-recognized message, and any other code
            // is ignored without feedback.
            if (mFAH != null)
                switch (errorCode) {
                    case -104:
                    case -102:
                        mFAH.showSecuritySettingsDialog();
                        break;
                    case 208:
                        Utils.showErrorCrouton(this, "Empreinte non reconnue, Accès refusé !!");
                        break;
                }
        }
    }

    @Override
    public void onFingerprintListening(boolean listening, long timeout) {
       // Shown each time the helper reports a listening change, whatever the listening flag or
       // timeout is.
       Utils.showErrorCrouton(this,"Veuillez placer votre doigt sur le scanner, svp.");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A window feature must be requested before setContentView adds content, otherwise Android
        // throws; hence this order.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The portrait_only boolean resource decides whether rotation is locked. Other
        // configurations keep the default orientation behaviour.
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.fragment_authentification);

        mBundle = getIntent().getExtras();
        if (mBundle != null)
            mFromPosition = mBundle.getInt("app.stb.welrador.fromauth");

        Utils.sendTrackerDetails(getClass().getSimpleName());


        mPocketBar = (GifImageView) findViewById(R.id.pocketProgress);
        mCheckBoxSouvenir = (CheckBox) findViewById(R.id.checkbox_souvenir);
        text_login = (EditText) findViewById(R.id.login_auth_edit);
        text_password = (EditText) findViewById(R.id.login_auth_password);
        mFingerPrintButton = (ImageView) findViewById(R.id.iconFinger);

        // Fingerprint login requires API 23 (Build.VERSION_CODES.M). Older devices only get the
        // login_with_finger_print string shown as an error.
        mFingerPrintButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    loginWithFingerPrint();
                } else {
                    Utils.showErrorCrouton(LoginActivity.this,
                            getResources().getString(R.string.login_with_finger_print));
                }

            }
        });
        // With remember-me stored as true, both fields are prefilled from the saved login and
        // password and the box is checked. Otherwise the fields are cleared and the box unchecked.
        if (PreferenceManger.getInstance(getApplicationContext()).getBooleanPreference("app.stb.welrador.app.stay.logged.in")) {
            text_login.setText(PreferenceManger.getInstance(getApplicationContext()).getStringPreference("app.stb.welrador.app.login"));
            text_password.setText(PreferenceManger.getInstance(getApplicationContext()).getStringPreference("app.stb.welrador.app.mdp"));
            mCheckBoxSouvenir.setChecked(true);
        } else {
            text_login.setText("");
            text_password.setText("");
            mCheckBoxSouvenir.setChecked(false);
        }


        btn_confirme = (Button) findViewById(R.id.btn_login);
        btn_confirme.setOnClickListener(new OnClickListener() {


            @Override
            public void onClick(View v) {

                // Checks run in order: empty login, then empty password, then connectivity. Only
                // the first failing check reports, so one tap shows at most one error.
                if (text_login.getText().toString().equals("")) {
                    text_login.setError(getResources().getString(R.string.champs_obligatoire));
                } else if (text_password.getText().toString().equals("")) {
                    text_password.setError(getResources().getString(R.string.champs_obligatoire));

                } else if (Utils.isConnectedTointernet(getApplicationContext())) {
                    // The values are copied into the activity fields before execute(), because the
                    // task's onPreExecute reads mLogin/mPwd on the UI thread.
                    mLogin = text_login.getText().toString();
                    mPwd = text_password.getText().toString();
                    loginUserAsynstask = new LoadLoginUserAsyncTask();
                    loginUserAsynstask.execute();
                } else {
                    Utils.showCrouton(LoginActivity.this, getResources().getString(R.string.text_connexion));
                }
            }


        });


        //listener pour le bouton clavier
        text_password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            // Repeats the button's checks for the keyboard action, but uses literal error
            // messages. It returns false, leaving the event unconsumed so the default
            // editor-action handling also runs.
            @Override
            public boolean onEditorAction(android.widget.TextView v, int actionId, KeyEvent event) {
                if (text_login.getText().toString().equals("")) {
                    text_login.setError("Champs obligatoire!");
                } else if (text_password.getText().toString().equals("")) {
                    text_password.setError("Champs obligatoire!");
                } else if (Utils.isConnectedTointernet(LoginActivity.this)) {
                    mLogin = text_login.getText().toString();
                    mPwd = text_password.getText().toString();
                    (new LoadLoginUserAsyncTask()).execute();
                } else {
                    Utils.showCrouton(LoginActivity.this, getResources().getString(R.string.text_connexion));
                }
                return false;
            }
        });


        btnNewPassword = (Button) findViewById(R.id.passe_oubliee);
        btnNewPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.switchActivity(LoginActivity.this, false, null, ResetPasswordActivity.class);
            }
        });

        // The fingerprint helper gets a 90000 ms (90 s) try timeout and uses the class's simple
        // name as its key name. This activity is the listener, so results come back through
        // onFingerprintStatus and onFingerprintListening.
        mFAH = new FingerprintAuthHelper.Builder(this, LoginActivity.this)
                .setTryTimeOut(90000)
                .setKeyName(LoginActivity.class.getSimpleName())
                .setLoggingEnable(true)
                .build();


    }


    /**
     * Dialog state shared by the password-change flow. alertDialog is the change-password dialog,
     * alertDialogOtp the code-entry dialog, and alert is rebuilt for each message box.
     * dialogProgress is created in DemandeChangePasswordAsync and reused by
     * ConfirmPasswordChangeAsync, so confirmation must follow a change request.
     */
    AlertDialog alertDialog;
    AlertDialog alertDialogOtp;
    AlertDialog.Builder alert;
    ProgressDialog dialogProgress;

    /**
     * Fonction confirmer changement mot de passe
     */

    class ConfirmPasswordChangeAsync extends AsyncTask<Void, Void, ConfirmChangePasswordResults> {

        /**
         * The code is read from editCode in onPreExecute, on the UI thread, so doInBackground
         * never touches the view.
         */
        String confirmationCode;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialogProgress.setMessage("Vérification ... ");
            dialogProgress.show();
            confirmationCode = editCode.getText().toString();
        }

        @Override
        protected ConfirmChangePasswordResults doInBackground(Void... params) {
            // Each listed checked exception is printed and null is returned. onPostExecute treats
            // null the same as a wrong code.
            ConfirmChangePasswordResults mConfirmer = null;
            try {
                mConfirmer = STBApiManager.getInstance().confirmChangePassword(confirmationCode);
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
            return mConfirmer;
        }

        @Override
        protected void onPostExecute(final ConfirmChangePasswordResults results) {
            super.onPostExecute(results);
            dialogProgress.dismiss();
            alert = new AlertDialog.Builder(LoginActivity.this, R.style.AlertDialog);
            alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    alert.create().dismiss();
                }
            });
            // Success needs a non-null result, isSuccess(), and a first list entry whose message
            // equals "success" ignoring case.
            if (results != null && results.isSuccess()) {
                if (results.getmListeDemande().get(0).getMessage().equalsIgnoreCase("success")) {
                    // Clearing Utils.isFirst stops a later LoadLoginUserAsyncTask from reopening
                    // the change-password dialog. The OTP dialog is closed before the success
                    // message appears.
                    Utils.isFirst = false;
                    alertDialogOtp.dismiss();
                    alert.setMessage("Votre mot de passe a été changé avec succés");
                    // This second setPositiveButton replaces the plain OK listener set above.
                    // Pressing OK therefore also navigates to CompteActivity and persists the
                    // session.
                    alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            alert.create().dismiss();
                            Utils.switchActivity(LoginActivity.this, true, null, CompteActivity.class);
                            PreferenceManger.getInstance(getApplicationContext()).putStringPreference("app.stb.welrador.app.login", text_login.getText().toString());
                            // The saved password is the new one from editPass, not the text typed
                            // on the login form. A later fingerprint login will therefore replay
                            // the changed password.
                            PreferenceManger.getInstance(getApplicationContext()).putStringPreference("app.stb.welrador.app.mdp", editPass.getText().toString());
                            PreferenceManger.getInstance(getApplicationContext()).putBooleanPreference("app.stb.welrador.app.stay.logged.in", mCheckBoxSouvenir.isChecked());

                            STBApplication.getInstance().setmIsConnected(true);
                            STBApplication.getInstance().start();
                        }
                    });

                    alert.show();
                } else {
                    // Both failure branches clear the code field and leave the OTP dialog open, so
                    // the user can enter another code.
                    editCode.setText("");
                    alert.setMessage("Votre code de confirmation est incorrect!");
                    alert.show();
                }
            } else {
                editCode.setText("");
                alert.setMessage("Votre code de confirmation est incorrect!");
                alert.show();
            }
        }
    }

    /**
     * Fonction demande changer mot de passe
     */
    class DemandeChangePasswordAsync extends AsyncTask<Void, Void, DemandeChangePasswordResults> {
        /**
         * Captured in onPreExecute from the login field and the change-password dialog, so the
         * background call works on a snapshot.
         */
        String user;
        String password;
        String phone;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A fresh progress dialog is created here. ConfirmPasswordChangeAsync later only
            // updates its message and shows it again.
            dialogProgress = new ProgressDialog(LoginActivity.this, R.style.AlertDialog);
            dialogProgress.setMessage("Chargement ...");
            dialogProgress.show();
            user = text_login.getText().toString();
            password = editPass.getText().toString();
            phone = editPhone.getText().toString();
        }

        @Override
        protected DemandeChangePasswordResults doInBackground(Void... params) {
            DemandeChangePasswordResults mChanger = null;
            try {
                mChanger = STBApiManager.getInstance().changePassword(user, password,
                        phone);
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
            // Returns null when any listed checked exception was caught. onPostExecute shows the
            // "choose another password" message in that case.
            return mChanger;
        }

        @Override
        protected void onPostExecute(DemandeChangePasswordResults results) {
            super.onPostExecute(results);
            dialogProgress.dismiss();
            // On success the change-password dialog is dismissed and the OTP dialog is built.
            // editCode is bound here, and ConfirmPasswordChangeAsync reads it.
            if (results != null && results.isSuccess()) {
                if (results.getmListeDemande().get(0).getMessage().equalsIgnoreCase("success")) {
                    alertDialog.dismiss();
                    builderOtp = new AlertDialog.Builder(LoginActivity.this);
                    alertDialogOtp = builderOtp.create();
                    LayoutInflater layoutInflater = getLayoutInflater();
                    View view = layoutInflater.inflate(R.layout.layout_otp_pwd, null);
                    editCode = (EditText) view.findViewById(R.id.editCode);
                    Button confirm = (Button) view.findViewById(R.id.confirmBtn);
                    confirm.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Confirmation needs connectivity and a non-empty code. Otherwise an
                            // info message or a field error is shown and no task starts.
                            if (Utils.isConnectedTointernet(LoginActivity.this)) {
                                if (editCode.getText().length() > 0) {
                                    new ConfirmPasswordChangeAsync().execute();
                                } else {
                                    editCode.setError("Veuillez indiquer le code de confirmation");
                                }
                            } else {
                                Utils.showCroutonInfo(LoginActivity.this,
                                        "Veuillez vérifier votre connexion, svp.");
                            }

                        }
                    });
                    alertDialogOtp.setView(view);
                    alertDialogOtp.show();
                    // The current window attributes are copied so that only the size is
                    // overridden: full width, height wrapped to content. They are applied after
                    // show().
                    WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                    layoutParams.copyFrom(alertDialogOtp.getWindow().getAttributes());
                    layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                    int height = getResources().getDisplayMetrics().heightPixels;
                    layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    alertDialogOtp.getWindow().setAttributes(layoutParams);
                } else {
                    // A non-success message and a null or failed result both show the same prompt
                    // and leave the change-password dialog open for another try.
                    alert = new AlertDialog.Builder(LoginActivity.this, R.style.AlertDialog);
                    alert.setMessage("Merci de saisir un autre mot de passe");
                    alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            alert.create().dismiss();
                        }
                    });
                    alert.show();
                }
            } else {
                alert = new AlertDialog.Builder(LoginActivity.this, R.style.AlertDialog);
                alert.setMessage("Merci de saisir un autre mot de passe");
                alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        alert.create().dismiss();
                    }
                });
                alert.show();
            }
        }
    }

    /**
     * These fields are null until their dialogs are inflated. The first three are bound in
     * LoadLoginUserAsyncTask.onPostExecute; editCode is bound in
     * DemandeChangePasswordAsync.onPostExecute.
     */
    EditText editPhone;
    EditText editPass;
    EditText editConfirm;
    EditText editCode;

    /**
     * @return : cette fonction sera vraie si les données de demande de changement de mot de passe sont correctes
     */
    private boolean verifUserInput() {
        // The phone must be exactly 8 characters, and its first two and last two characters must
        // equal those of the saved phone. For example, with "12345678" saved, "12000078" passes
        // and "13000078" fails; the middle four are not compared. The length tests come first, so
        // substring never runs on a shorter entry.
        if (editPhone.getText().toString().equals("") || editPhone.getText().length() < 8 || editPhone.getText().length() > 8 ||
                !PreferenceManger.getInstance(getApplicationContext()).getStringPreference("app.stb.welrador.app.phone").substring(0, 2).equals(editPhone.getText().toString().substring(0, 2))
                || !PreferenceManger.getInstance(getApplicationContext()).getStringPreference("app.stb.welrador.app.phone").substring(6, 8).equals(editPhone.getText().toString().substring(6, 8))) {
            editPhone.setError("Veuillez spécifier un numéro de téléphone valide, svp.");
            return false;
        } else if (editPass.getText().toString().equals("")) {
            editPass.setError("Veuillez spécifier votre nouveau mot de passe, svp.");
            return false;
        } else if (editConfirm.getText().toString().equals("")) {
            editConfirm.setError("Veuillez confirmer votre nouveau mot de passe, svp.");
            return false;
        } else if (!Utils.isPasswordOkay(editPass.getText().toString())) {
            editPass.setError(getResources().getString(R.string.text_change_pwd));
            editPass.setText("");
            editConfirm.setText("");
            return false;
        } else if (editPass.getText().toString().contains(";")) {
            editPass.setError("Le caracrère spécial ; est interdit");
            return false;
        } else return true;
    }

    /**
     * @return : cette fonction sera vraie si le mot de passe et sa confirmation sont identiques
     */
    private boolean isPasswordsOkay() {
        // Exact, case-sensitive comparison. The caller joins it with && after verifUserInput, so
        // it only runs once that check has passed.
        if (editPass.getText().toString().equals(editConfirm.getText().toString())) {
            return true;
        } else {
            editConfirm.setError("les mots de passe saisis ne sont pas identiques");
            return false;
        }
    }

    /**
     * Cette méthode permet de charger le login de l'utilisateur
     */
    private class LoadLoginUserAsyncTask extends AsyncTask<Void, Integer, Void> {

        /**
         * Snapshot of mLogin/mPwd taken in onPreExecute. A later click that changes those fields
         * does not affect a task already running.
         */
        String login;
        String password;



        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The animated progress view stays visible until onPostExecute hides it, whatever the
            // outcome.
            mPocketBar.setVisibility(View.VISIBLE);
            login = mLogin;
            password = mPwd;

        }

        @Override
        protected Void doInBackground(Void... params) {

            try {
                Calendar mCalender = Calendar.getInstance();
                SimpleDateFormat mSDF = new SimpleDateFormat("yyyyMMdd_HHmmss");
Log.e("TImeStamp InBackground",mSDF.format(mCalender.getTime()));

                // The call's outcome is not returned here. It is read afterwards from the static
                // Utils.isFirst and Utils.mTokenExist flags. A NullPointerException sets
                // nullpointEX to 1 so onPostExecute shows the server-error text; the other
                // exceptions are only printed.
                STBApiManager.getInstance().LoginToAccountWithCheck(login, password, LoginActivity.this);

            } catch (NullPointerException e1) {
                e1.printStackTrace();
                nullpointEX = 1;
            } catch (IOException e) {
                e.printStackTrace();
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


            // The task yields no value; Void tasks must still return null.
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            mPocketBar.setVisibility(View.GONE);

            // When a token exists, the typed password is saved before either branch runs. This
            // happens even if a password change is about to be required.
            if (Utils.mTokenExist)
                PreferenceManger.getInstance(getApplicationContext()).putStringPreference("app" +
                        ".stb.welrador.app.mdp", password);
            // With isFirst set, a login does not navigate. It opens the change-password dialog,
            // with the saved phone shown as the hint for the phone field.
            if (Utils.isFirst) {
                AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
                alertDialog = builder.create();
                LayoutInflater layoutInflater = getLayoutInflater();
                View convertView = layoutInflater.inflate(R.layout.layout_change_password, null);

                editPhone = (EditText) convertView.findViewById(R.id.editPhone);
                editPass = (EditText) convertView.findViewById(R.id.editPass);
                editConfirm = (EditText) convertView.findViewById(R.id.editConfirm);
                editPhone.setHint(PreferenceManger.getInstance(LoginActivity.this).getStringPreference("app" +
                        ".stb.welrador.app.phone"));
                Button confirmePwdChange = (Button) convertView.findViewById(R.id.confirmBtn);
                confirmePwdChange.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A change is requested only with connectivity and when verifUserInput and
                        // then isPasswordsOkay pass, evaluated left to right.
                        if (Utils.isConnectedTointernet(LoginActivity.this)) {
                            if (verifUserInput() && isPasswordsOkay()) {
                                new DemandeChangePasswordAsync().execute();
                            }
                        } else {
                            Utils.showCroutonInfo(LoginActivity.this,
                                    "Veuillez vérifier votre connexion, svp.");
                        }

                    }
                });
                alertDialog.setView(convertView);
                alertDialog.show();
                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                layoutParams.copyFrom(alertDialog.getWindow().getAttributes());
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                int height = getResources().getDisplayMetrics().heightPixels;
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                alertDialog.getWindow().setAttributes(layoutParams);
            } else {
                // Without a first-login requirement, a token means success: go to CompteActivity,
                // save the login, password and remember-me state, and mark the application
                // connected. Otherwise, a flagged NullPointerException gives the server-error
                // message, and any other failure gives the incorrect-credentials message.
                if (Utils.mTokenExist) {
                    Calendar mCalender = Calendar.getInstance();
                    SimpleDateFormat mSDF = new SimpleDateFormat("yyyyMMdd_HHmmss");
                    Log.e("TImeStamp postEXecute",mSDF.format(mCalender.getTime()));
                    Utils.switchActivity(LoginActivity.this, true, null, CompteActivity.class);
                    PreferenceManger.getInstance(getApplicationContext()).putStringPreference("app.stb.welrador.app.login", login);
                    PreferenceManger.getInstance(getApplicationContext()).putStringPreference("app.stb.welrador.app.mdp", password);
                    PreferenceManger.getInstance(getApplicationContext()).putBooleanPreference("app.stb.welrador.app.stay.logged.in", mCheckBoxSouvenir.isChecked());

                    STBApplication.getInstance().setmIsConnected(true);
                    STBApplication.getInstance().start();
                } else if (nullpointEX == 1) {
                    Utils.showErrorCrouton(LoginActivity.this, getString(R.string.text_erreur_serveur));
                } else {
                    Utils.showErrorCrouton(LoginActivity.this, "Login ou mot de passe incorrect, merci de réessayer");
                }
            }


        }

    }
}
