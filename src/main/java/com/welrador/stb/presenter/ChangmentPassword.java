/*
 * Shows a full-screen dialog at start-up that asks for a phone number, a new password and its
 * confirmation, and leaves a login form with fingerprint login underneath it. A login starts from
 * the button, the keyboard action on the password field, or a fingerprint match, and runs
 * LoadLoginUserAsyncTask. That task then decides from static fields in Utils whether to demand a
 * password change, open CompteActivity or show an error. A password change takes two steps:
 * DemandeChangePasswordAsync sends the user, the new password and the phone, and on success swaps
 * the form for a code dialog whose button runs ConfirmPasswordChangeAsync. The dialogs and tasks
 * share the fields editPhone, editPass, editConfirm, editCode, dialogProgress and alertDialogOtp,
 * so the confirm step relies on the request step having created them.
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
import android.widget.TextView.OnEditorActionListener;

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

/**
 * Implements FahListener so that the fingerprint helper built at the end of onCreate reports back
 * through onFingerprintStatus and onFingerprintListening.
 */
public class ChangmentPassword extends Activity implements FahListener {
    /**
     * Created in DemandeChangePasswordAsync.onPreExecute and reused by ConfirmPasswordChangeAsync,
     * which can only be started from the code dialog that the request task opens.
     */
    ProgressDialog dialogProgress;
    Button btn_confirme;
    Button btn_oublier;
    Button btnNewPassword;
    EditText text_login;
    EditText text_password;
    CheckBox mCheckBoxSouvenir;
    ArrayList<Compte> comptes;
    Bundle mBundle;
    private int mFromPosition;
    private ImageView mFingerPrintButton;
    private GifImageView mPocketBar;
    LoadLoginUserAsyncTask loginUserAsynstask;
    /**
     * alertDialog holds the current change-form dialog, either the one from onCreate or the one
     * from the first-login branch. alertDialogOtp holds the code dialog. The tasks dismiss
     * whatever these fields point at when they finish.
     */
    AlertDialog alertDialog, alertDialogOtp;
    AlertDialog.Builder alert, builderOtp;
    /**
     * These point into whichever change-form layout was inflated last. The first-login branch
     * rebinds them, so verifUserInput, isPasswordsOkay and DemandeChangePasswordAsync always read
     * the newest form.
     */
    EditText editPhone, editPass, editConfirm, editCode;
    /**
     * Set just before each LoadLoginUserAsyncTask starts. The task copies them in onPreExecute, so
     * a later edit or fingerprint event does not change a login that is already running.
     */
    private String mLogin, mPwd;
    private String android_id;
    public View view;
    final SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
    /**
     * Today's date as two-digit day, two-digit month and four-digit year, separated by slashes,
     * computed once when the activity instance is created.
     */
    String dateFin = formatter.format(new Date());

    /**
     * Built at the end of onCreate and used by loginWithFingerPrint and onFingerprintStatus.
     */
    private FingerprintAuthHelper mFAH;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView adds content.
        // Moving this call below that line would throw at runtime.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A boolean resource decides whether to lock portrait, so the lock can vary by device
        // configuration without code changes.
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_changment_password);
        final LayoutInflater inflater;
        View v;
        alertDialog = new AlertDialog.Builder(this).create();

        inflater = this.getLayoutInflater();
        // Inflated with a null parent because the view becomes dialog content, not part of the
        // activity layout.
        v = inflater.inflate(R.layout.layout_changement, null);
        editPhone = (EditText) v.findViewById(R.id.editPhone);
        editPass = (EditText) v.findViewById(R.id.editPass);
        editConfirm = (EditText) v.findViewById(R.id.editConfirm);

        // The stored phone number appears only as a hint. The field itself stays empty, so
        // verifUserInput still requires the user to type a number.
        editPhone.setHint(PreferenceManger.getInstance(this).getStringPreference("app.stb.welrador.app.phone"));
        Button confirm = (Button) v.findViewById(R.id.confirmBtn);
        confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks run in order: connectivity, then the field rules, then password matching.
                // Each failing step shows its own message and stops, so the request task starts
                // only when all three pass.
                if (Utils.isConnectedTointernet(ChangmentPassword.this)) {
                    if (verifUserInput()) {
                        if (isPasswordsOkay())
                            new DemandeChangePasswordAsync().execute();
                    }
                } else {
                    Utils.showCroutonInfo(ChangmentPassword.this, "Veuillez vérifier votre connexion, svp.");
                }

            }


        });
        alertDialog.setView(v);
        alertDialog.show();
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // The attributes are copied and applied after show(), with both width and height set to
        // MATCH_PARENT. This makes the first dialog fill the screen, while the later dialogs use
        // WRAP_CONTENT height.
        params.copyFrom(alertDialog.getWindow().getAttributes());
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        int dimensionDp = getResources().getDisplayMetrics().heightPixels;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        alertDialog.getWindow().setAttributes(params);

        mBundle = getIntent().getExtras();
        // mFromPosition stays 0 when there are no extras or the key is absent, because
        // Bundle.getInt returns 0 by default.
        if (mBundle != null) {
            mFromPosition = mBundle.getInt("app.stb.welrador.fromauth");
        }
        Utils.sendTrackerDetails(getClass().getSimpleName());

        mPocketBar = (GifImageView) findViewById(R.id.pocketProgress);

        mCheckBoxSouvenir = (CheckBox) findViewById(R.id.checkbox_souvenir);
        text_login = (EditText) findViewById(R.id.login_auth_edit);
        text_password = (EditText) findViewById(R.id.login_auth_password);
        mFingerPrintButton = (ImageView) findViewById(R.id.iconFinger);
        mFingerPrintButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The platform fingerprint API exists from Android 6.0 (API 23) on, so older
                // devices only get an error message.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    loginWithFingerPrint();
                } else
                    Utils.showErrorCrouton(ChangmentPassword.this,getResources().
                            getString(R.string.login_with_finger_print));
            }
        });

        // With remember-me on, the saved login and password are put back into the form and the box
        // is checked. Otherwise both fields are cleared and the box is unchecked.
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
            public void onClick(View v) {
                // Login is checked before password, so each click marks only the first empty
                // field. Connectivity is tested only once both fields are filled.
                if (text_login.getText().toString().equals("")) {
                    text_login.setError(getResources().getString(R.string.champs_obligatoire));
                } else if (text_password.getText().toString().equals("")) {
                    text_password.setError(getResources().getString(R.string.champs_obligatoire));
                } else if (Utils.isConnectedTointernet(getApplicationContext())) {
                    mLogin = text_login.getText().toString();
                    mPwd = text_password.getText().toString();
                    loginUserAsynstask = new LoadLoginUserAsyncTask();
                    loginUserAsynstask.execute();
                } else {
                    Utils.showCrouton(ChangmentPassword.this, getResources().getString(R.string.text_connexion));
                }
            }
        });

        // The keyboard action runs the same checks as the login button but with fixed error
        // strings. Returning false reports the event as unhandled, so the default editor action
        // still runs.
        text_password.setOnEditorActionListener(new OnEditorActionListener() {
            public boolean onEditorAction(TextView arg0, int arg1, KeyEvent arg2) {
                if (text_login.getText().toString().equals("")) {
                    text_login.setError("Champs obligatoire!");
                } else if (text_password.getText().toString().equals("")) {
                    text_password.setError("Champs obligatoire!");
                } else if (Utils.isConnectedTointernet(ChangmentPassword.this)) {
                    mLogin = text_login.getText().toString();
                    mPwd = text_password.getText().toString();
                    new LoadLoginUserAsyncTask().execute();
                } else {
                    Utils.showCrouton(ChangmentPassword.this, getResources().getString(R.string.text_connexion));
                }
                return false;
            }
        });

        btnNewPassword = (Button) findViewById(R.id.passe_oubliee);
        btnNewPassword.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.switchActivity(ChangmentPassword.this, false, null, ResetPasswordActivity.class);
            }
        });
        // A try timeout of 90000 ms gives the user 90 seconds per fingerprint attempt. The key
        // name is LoginActivity's simple class name, not this class's.
        mFAH = new FingerprintAuthHelper.Builder(this, this)
                .setTryTimeOut(90000L)
                .setKeyName(LoginActivity.class.getSimpleName())
                .setLoggingEnable(true)
                .build();
    }

    /**
     * Reads the static Utils.mCompteForecast. A success with at least one account marks the app
     * connected, starts it and opens CompteActivity. A success with an empty list and a failure
     * each show a different error.
     */
    private void showListComptes() {
        if (Utils.mCompteForecast.isSuccess()) {
            if (Utils.mCompteForecast.getmListeCompte().size() > 0) {

                STBApplication.getInstance().setmIsConnected(true);
                STBApplication.getInstance().start();
                Utils.switchActivity(ChangmentPassword.this, true, null, CompteActivity.class);

            } else {
                Utils.showErrorCrouton(ChangmentPassword.this, "Une erreur inattendue est survenue veuillez reéssayer");
            }
        } else {
            Utils.showErrorCrouton(ChangmentPassword.this, "login ou bien mot de passe incorrectes");
        }
    }

    /**
     * Fingerprint login only replays stored credentials, so both the saved login and the saved
     * password must be non-empty. After that, the hardware must be available before listening
     * starts.
     */
    private void loginWithFingerPrint(){
        if (!PreferenceManger.getInstance(this).getStringPreference("app.stb.welrador.app.login").equals("") &&
                !PreferenceManger.getInstance(this).getStringPreference("app.stb.welrador.app.mdp").equals("")) {
            if (mFAH.isHardwareEnable()) {
                mFAH.startListening();
            }
            else Utils.showErrorCrouton(ChangmentPassword.this,
                    "Désolé, votre smartphone ne supporte pas cette fonctionnalité.");
        } else
            Utils.showErrorCrouton(ChangmentPassword.this,
                    "Vous devez s'authentifer avec login et mot de passe au moins une fois");
    }

    @Override
    public void onFingerprintStatus(boolean success, int errorCode, CharSequence errString) {
        // On a match, the stored login and password become mLogin and mPwd and go through the same
        // LoadLoginUserAsyncTask as a typed login.
        if (success) {
            mLogin = PreferenceManger.getInstance(ChangmentPassword.this).getStringPreference("app.stb.welrador.app.login");
            mPwd = PreferenceManger.getInstance(ChangmentPassword.this).getStringPreference("app.stb.welrador.app.mdp");
            loginUserAsynstask = new LoadLoginUserAsyncTask();
            loginUserAsynstask.execute();
        } else {
            if (mFAH != null) {
                // Only these error codes get a reaction: two of them open the helper's security
                // settings dialog and one shows a not-recognised message. Any other failure code
                // does nothing.
                switch (errorCode) {
                    case -104:
                    case -102:
                        mFAH.showSecuritySettingsDialog();
                        break;
                    case 208:
                        Utils.showErrorCrouton(ChangmentPassword.this,
                                "Empreinte non reconnue, Accès refusé !!");
                        break;
                }
            }
        }
    }

    @Override
    public void onFingerprintListening(boolean active, long millisLeft) {
        // Shows the prompt on every callback, whatever the values of active and millisLeft.
        Utils.showErrorCrouton(ChangmentPassword.this, "Veuillez placer votre doigt sur le scanner, svp.");
    }

    /**
     * Returns false at the first failing rule: phone non-empty and at least 8 characters, new
     * password present, confirmation present, and no semicolon in the new password. For example, a
     * 7-character phone fails the first rule, while an 8-character one passes it.
     */
    private boolean verifUserInput() {
        if (editPhone.getText().toString().equals("") || editPhone.getText().length() < 8) {
            editPhone.setError("Veuillez spécifier un numéro de téléphone valide, svp.");
            return false;
        }
        if (editPass.getText().toString().equals("")) {
            editPass.setError("Veuillez spécifier votre nouveau mot de passe, svp.");
            return false;
        }
        if (editConfirm.getText().toString().equals("")) {
            editConfirm.setError("Veuillez confirmer votre nouveau mot de passe, svp.");
            return false;
        }

        if (editPass.getText().toString().contains(";")) {
            editPass.setError("Le caracrère spécial ; est interdit");
            return false;
        }
        return true;
    }

    /**
     * Compares exactly, case included. On a mismatch the error goes on the confirmation field. For
     * example, "Abc1" against "abc1" fails.
     */
    private boolean isPasswordsOkay() {
        boolean result = true;

        if (editPass.getText().toString().equals(editConfirm.getText().toString())) {
            result = true;
        } else {
            editConfirm.setError("les mots de passe saisis ne sont pas identiques");
            result = false;
        }
        return result;
    }


    /**
     * Second step of the change: sends the code typed into the code dialog.
     */
    class ConfirmPasswordChangeAsync extends AsyncTask<Void, Void, ConfirmChangePasswordResults> {

        String confirmationCode;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialogProgress.setMessage("Vérification ... ");
            dialogProgress.show();
            // The code is read here on the UI thread, because views must not be touched from
            // doInBackground.
            confirmationCode = editCode.getText().toString();
        }

        @Override
        protected ConfirmChangePasswordResults doInBackground(Void... params) {
            // Each listed network or TLS exception is printed and turned into a null result.
            // onPostExecute treats null the same as a rejected code.
            try {
                return STBApiManager.getInstance().confirmChangePassword(confirmationCode);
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
        protected void onPostExecute(ConfirmChangePasswordResults result) {
            super.onPostExecute(result);
            dialogProgress.dismiss();

            alert = new AlertDialog.Builder(ChangmentPassword.this, R.style.AlertDialog);


            alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    alert.create().dismiss();
                }
            });

            if (result != null && result.isSuccess()) {

                // Success needs both isSuccess and a first list entry whose message equals
                // "success", ignoring case. Only that first entry is looked at.
                if (result.getmListeDemande().get(0).getMessage().equalsIgnoreCase("success")) {
                    // Clearing this flag stops a later LoadLoginUserAsyncTask from opening the
                    // change form again.
                    Utils.isFirst=false;
                    alertDialogOtp.dismiss();
                    alert.setMessage("Votre mot de passe a été changé avec succés");
                    // This replaces the OK handler set above. On OK it opens CompteActivity, saves
                    // the login field, the new password and the remember-box state, then marks the
                    // app connected and starts it.
                    alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            alert.create().dismiss();
                            Utils.switchActivity(ChangmentPassword.this, true, null, CompteActivity.class);
                            PreferenceManger.getInstance(getApplicationContext()).putStringPreference("app.stb.welrador.app.login", text_login.getText().toString());
                            PreferenceManger.getInstance(getApplicationContext()).putStringPreference("app.stb.welrador.app.mdp", editPass.getText().toString());
                            PreferenceManger.getInstance(getApplicationContext()).putBooleanPreference("app.stb.welrador.app.stay.logged.in", mCheckBoxSouvenir.isChecked());
                            STBApplication.getInstance().setmIsConnected(true);
                            STBApplication.getInstance().start();
                        }
                    });
                    alert.show();

                } else {
                    // The code field is cleared so the user can retype it. The code dialog stays
                    // open, because only the success branch dismisses it.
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
     * First step of the change: sends the user name, the new password and the phone, and on
     * success opens the code dialog.
     */
    class DemandeChangePasswordAsync extends AsyncTask<Void, Void, DemandeChangePasswordResults> {

        String user, password, phone;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Created here rather than in onCreate and kept in the field, because
            // ConfirmPasswordChangeAsync shows and dismisses this same instance.
            dialogProgress = new ProgressDialog(ChangmentPassword.this, R.style.AlertDialog);
            dialogProgress.setMessage("Chargement ...");
            dialogProgress.show();
            // The user name comes from the login form behind the dialog. onCreate may have filled
            // that field from saved preferences. All values are read on the UI thread before the
            // background call.
            user = text_login.getText().toString();
            password = editPass.getText().toString();
            phone = editPhone.getText().toString();
        }

        @Override
        protected DemandeChangePasswordResults doInBackground(Void... params) {
            try {
                return STBApiManager.getInstance().changePassword(user, password, phone);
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
        protected void onPostExecute(DemandeChangePasswordResults result) {
            super.onPostExecute(result);
            dialogProgress.dismiss();

            // A null result, a failure flag, or a first message other than "success" is reported
            // as an incorrect phone number.
            if (result != null && result.isSuccess()&&
                    result.getmListeDemande().get(0).getMessage().equalsIgnoreCase("success")) {
                // The form dialog is closed and replaced by the code dialog. editCode is bound
                // here, and ConfirmPasswordChangeAsync reads it.
                alertDialog.dismiss();
                builderOtp = new AlertDialog.Builder(ChangmentPassword.this);
                alertDialogOtp = builderOtp.create();
                final LayoutInflater inflater = getLayoutInflater();
                final View v = inflater.inflate(R.layout.layout_otp_pwd, null);
                editCode = (EditText) v.findViewById(R.id.editCode);

                Button confirm = (Button) v.findViewById(R.id.confirmBtn);
                confirm.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (Utils.isConnectedTointernet(ChangmentPassword.this)) {
                            // Only a non-empty code is checked locally. Whether the code is right
                            // is left to the confirm call.
                            if(editCode.getText().length()>0){

                                new ConfirmPasswordChangeAsync().execute();

                            }else{
                                editCode.setError("Veuillez indiquer le code de confirmation");
                            }

                        } else {
                            Utils.showCroutonInfo(ChangmentPassword.this, "Veuillez vérifier votre connexion, svp.");
                        }

                    }


                });

                alertDialogOtp.setView(v);
                alertDialogOtp.show();
                final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                params.copyFrom(alertDialogOtp.getWindow().getAttributes());
                // Full screen width, but the height wraps the content.
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                int dimensionDp = getResources().getDisplayMetrics().heightPixels;
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                alertDialogOtp.getWindow().setAttributes(params);


            } else {
                alert = new AlertDialog.Builder(ChangmentPassword.this, R.style.AlertDialog);
                alert.setMessage("Votre numéro de téléphone est incorrect");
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
     * Runs the login call, then branches on static fields in Utils and on a stored preference
     * rather than on a return value. Its outcome therefore depends on what LoginToAccountWithCheck
     * leaves in those places.
     */
    private class LoadLoginUserAsyncTask extends AsyncTask<Void, Integer, Void> {

        String login, password;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The progress animation is shown here and hidden first thing in onPostExecute,
            // whichever branch follows.
            mPocketBar.setVisibility(View.VISIBLE);
            login = mLogin;
            password = mPwd;

        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // A timestamp made of eight date digits, an underscore and six time digits is
                // logged here and again in onPostExecute, so the two log lines bracket the login
                // call.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
                String date = dateFormat.format(Calendar.getInstance().getTime());
                Log.e("TImeStamp InBackground", date);

                // Every exception is ignored. A failed call therefore reaches onPostExecute like
                // any other and falls into whichever branch the current Utils flags select.
                STBApiManager.getInstance().LoginToAccountWithCheck(login, password, ChangmentPassword.this);

            } catch (Exception ignored) {

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            mPocketBar.setVisibility(View.GONE);
            // First login: the user must change the password before going on
            if (Utils.isFirst) {
                // Rebuilds the change form from layout_change_password and rebinds alertDialog,
                // editPhone, editPass and editConfirm. The shared validation and
                // DemandeChangePasswordAsync then work on this new dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(ChangmentPassword.this);
                alertDialog = builder.create();
                final LayoutInflater inflater = getLayoutInflater();
                final View v = inflater.inflate(R.layout.layout_change_password, null);
                editPhone = (EditText) v.findViewById(R.id.editPhone);
                editPass = (EditText) v.findViewById(R.id.editPass);
                editConfirm = (EditText) v.findViewById(R.id.editConfirm);

                editPhone.setHint(PreferenceManger.getInstance(ChangmentPassword.this).getStringPreference("app.stb.welrador.app.phone"));
                Button confirm = (Button) v.findViewById(R.id.confirmBtn);
                confirm.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (Utils.isConnectedTointernet(ChangmentPassword.this)) {
                            if (verifUserInput()) {
                                if (isPasswordsOkay())
                                    new DemandeChangePasswordAsync().execute();
                            }
                        } else {
                            Utils.showCroutonInfo(ChangmentPassword.this, "Veuillez vérifier votre connexion, svp.");
                        }

                    }


                });
                alertDialog.setView(v);
                alertDialog.show();
                final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                params.copyFrom(alertDialog.getWindow().getAttributes());
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                int dimensionDp = getResources().getDisplayMetrics().heightPixels;
                // Unlike the dialog from onCreate, this form wraps its height instead of filling
                // the screen.
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                alertDialog.getWindow().setAttributes(params);
            } else if (Utils.mTokenExist) {
                // When a token exists, CompteActivity opens. Then the copied login, password and
                // remember-box state are saved, and the app is marked connected and started.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
                String date = dateFormat.format(Calendar.getInstance().getTime());

                Log.e("TImeStamp postEXecute", date);
                Utils.switchActivity(ChangmentPassword.this, true, null, CompteActivity.class);
                PreferenceManger.getInstance(getApplicationContext()).putStringPreference("app.stb.welrador.app.login", login);
                PreferenceManger.getInstance(getApplicationContext()).putStringPreference("app.stb.welrador.app.mdp", password);
                PreferenceManger.getInstance(getApplicationContext()).putBooleanPreference("app.stb.welrador.app.stay.logged.in", mCheckBoxSouvenir.isChecked());
                STBApplication.getInstance().setmIsConnected(true);
                STBApplication.getInstance().start();
            } else {
                // The stored token preference is compared with the exact wrong-credentials text.
                // When it matches, that text is shown. Any other value gets a generic error.
                if (PreferenceManger.getInstance(getApplicationContext()).getStringPreference("app.stb.welrador.app.token").equals("Login ou mot de passe incorrect.")) {
                    Utils.showErrorCrouton(ChangmentPassword.this,PreferenceManger.getInstance(getApplicationContext()).getStringPreference("app.stb.welrador.app.token"));
                } else Utils.showErrorCrouton(ChangmentPassword.this, "Un problème est survenu. veuillez réessayer plus tard");
            }
        }
    }
}
