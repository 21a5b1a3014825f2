/*
 * Runs a two-stage password reset on one screen. The first form takes a login and a new password,
 * checks them locally and sends them through STBApiManager, and the reply decides whether the
 * second form, which takes a confirmation code, is shown. The current stage lives only in which
 * LinearLayout is visible, not in a field. Each request runs in its own AsyncTask: onPreExecute
 * copies field values on the UI thread, and onPostExecute reads the server message to pick the
 * next screen state. Both requests are started only after Utils confirms connectivity.
 */
package com.welrador.stb.presenter;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.welrador.stb.R;
import com.welrador.stb.manager.STBApiManager;
import com.welrador.stb.models.DemandeCarte;
import com.welrador.stb.results.ConfirmChangePasswordResults;
import com.welrador.stb.results.DemandeChangePasswordResults;
import com.welrador.stb.utils.Utils;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

public class ResetPasswordActivity extends Activity {

	EditText userNameEditText ,
			 newPasswordEditText ,
			 confirmNewPasswordEditText,
			 confirmationOtpEditText;
	
	Button validerButton,
		   confirmButton,
		   cancelButton;

	/**
	 * The handlers always show one of these and hide the other, and validerButton is toggled with
	 * authForm.
	 */
	LinearLayout authForm , otpForm;
	
	SmoothProgressBar progressBar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        if (getResources().getBoolean(R.bool.portrait_only))
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		setContentView(R.layout.activity_reset_password);
		
		progressBar = (SmoothProgressBar) findViewById(R.id.pocketProgress);
		validerButton = (Button) findViewById(R.id.passe_oubliee_btn);
        userNameEditText = (EditText) findViewById(R.id.login_auth_edit);
		newPasswordEditText = (EditText) findViewById(R.id.new_auth_password);
		confirmNewPasswordEditText = (EditText) findViewById(R.id.conf_auth_password);
		
		authForm = (LinearLayout) findViewById(R.id.formLayout);
		otpForm = (LinearLayout) findViewById(R.id.otp_form);
		confirmationOtpEditText = (EditText) findViewById(R.id.confirmation_otp);
		cancelButton = (Button) findViewById(R.id.cancel_button);
		confirmButton = (Button) findViewById(R.id.confirm_button);

		// Goes back to the first stage without clearing the code field and without sending
		// anything.
		cancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				validerButton.setVisibility(View.VISIBLE);
				authForm.setVisibility(View.VISIBLE);
				otpForm.setVisibility(View.GONE);
			}
		});

		confirmButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Connectivity is tested before the empty check, so with no network the connection
				// message wins even when the code field is empty.
				if (Utils.isConnectedTointernet(ResetPasswordActivity.this)) {
					String value = confirmationOtpEditText.getText().toString();
					if (value.equals("")) {
						Utils.showErrorCrouton(ResetPasswordActivity.this,
								"Veuillez introduire le code de confirmation, svp.");
					} else{
						new ConfirmPasswordChangeAsync().execute();
					}
				} else {
					Utils.showCroutonInfo(ResetPasswordActivity.this,"Veuillez vérifier votre connexion, svp.");
				}
			}
		});

		validerButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Utils.isConnectedTointernet(ResetPasswordActivity.this)) {
					// Because && short-circuits, isPasswordsOkay runs only once all three fields
					// are filled and the new password has passed the strength check, so a mismatch
					// is reported last.
					if (verifUserInput() && isPasswordsOkay()) {
						new DemandeChangePasswordAsync().execute();
					}
				} else {
					Utils.showCroutonInfo(ResetPasswordActivity.this,"Veuillez vérifier votre connexion, svp.");
				}
			}
		});
	}

	/**
	 * Stops at the first failure in a fixed order: empty login, empty new password, empty
	 * confirmation, then strength. Empty fields are reported with a crouton, while a weak password
	 * is flagged on the field itself and also clears the confirmation so it must be retyped.
	 */
	private boolean verifUserInput() {
		if (userNameEditText.getText().toString().equals("")) {
			Utils.showErrorCrouton(this,"Veuillez spécifier votre identifiant, svp.");
			return false;
		}
		if (newPasswordEditText.getText().toString().equals("")) {
			Utils.showErrorCrouton(this,"Veuillez spécifier votre nouveau mot de passe, svp.");
			return false;
		}
		if (confirmNewPasswordEditText.getText().toString().equals("")) {
			Utils.showErrorCrouton(this,"Veuillez confirmer votre nouveau mot de passe, svp.");
			return false;
		}
		// The shown message is chosen by testing causes in order once Utils rejects the password:
		// under 8 characters first, then no digit, otherwise upper case. For example "abc" gets
		// the length message, "abcdefgh" the digit message, and "abcdefg1", if rejected, falls
		// through to the upper-case message.
		if (!Utils.isPasswordOkay(newPasswordEditText.getText().toString())) {
			if (newPasswordEditText.getText().toString().length() < 8) {
				newPasswordEditText.setError(getResources().getString(R.string.longueur_password));
			} else if (!(newPasswordEditText.getText().toString().matches(".*\\d+.*"))) {
				newPasswordEditText.setError(getResources().getString(R.string.alpha_numeric));
			} else {
				newPasswordEditText.setError(getResources().getString(R.string.upper_case));
			}
			confirmNewPasswordEditText.setText("");
			return false;
		}
		return true;
	}
	
	/**
	 * Exact, case-sensitive comparison; on mismatch only the confirmation field is cleared.
	 */
	private boolean isPasswordsOkay(){
		if (newPasswordEditText.getText().toString().equals(confirmNewPasswordEditText.getText().toString()) ) {
			return true;
		}
		confirmNewPasswordEditText.setText("");
		Utils.showErrorCrouton(this,"les mots de passes ne sont pas identiques.");
		return false;
	}
	
	class DemandeChangePasswordAsync extends AsyncTask<Void, Void, DemandeChangePasswordResults> {

		String user, password;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressBar.setVisibility(View.VISIBLE);
			progressBar.progressiveStart();
			// Values are copied here on the UI thread because doInBackground runs on a worker
			// thread and must not read the views.
			user = userNameEditText.getText().toString();
			password = newPasswordEditText.getText().toString();
		}

		@Override
		protected DemandeChangePasswordResults doInBackground(Void... params) {
			// Every caught exception ends in the null return below, which onPostExecute reports
			// exactly like a refused login.
			try {
				return STBApiManager.getInstance().forgotPassword(user, password);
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
			progressBar.progressiveStop();
			progressBar.setVisibility(View.GONE);
			// Moving on needs a non-null result, the success flag, and the first list entry's
			// message containing that exact French text. Any other reply, including a failed
			// request, shows "Login incorrect." Once the code form is shown, the first form's
			// fields are emptied.
			if (result != null && result.isSuccess() && result.getmListeDemande().get(0).getMessage().contains("Otp envoyé merci de le valider")) {
				validerButton.setVisibility(View.GONE);
				authForm.setVisibility(View.GONE);
				otpForm.setVisibility(View.VISIBLE);
				newPasswordEditText.setText("");
				confirmNewPasswordEditText.setText("");
				userNameEditText.setText("");
			} else {
				Utils.showErrorCrouton(ResetPasswordActivity.this,"Login incorrect.");
			}
		}
	}

	class ConfirmPasswordChangeAsync extends AsyncTask<Void, Void, ConfirmChangePasswordResults> {

		String confirmationCode;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressBar.setVisibility(View.VISIBLE);
			progressBar.progressiveStart();
			confirmationCode = confirmationOtpEditText.getText().toString();
		}

		@Override
		protected ConfirmChangePasswordResults doInBackground(Void ... params) {
			try {
				// Only the code is sent; the login and password from the first stage are not
				// passed again.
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
			progressBar.progressiveStop();
			progressBar.setVisibility(View.GONE);
			// A successful reply can still mean a wrong code: only when the first entry's message
			// lacks "Merci de vérifier votre otp." is the change treated as done. Null or
			// unsuccessful results are handled like a wrong code, clearing the field for another
			// try.
			if (result != null && result.isSuccess()) {
				DemandeCarte demandeCarte = result.getmListeDemande().get(0);
				if (demandeCarte.getMessage().contains("Merci de vérifier votre otp.")) {
					confirmationOtpEditText.setText("");
					Utils.showErrorCrouton(ResetPasswordActivity.this,"Code de confirmation erroné!");
				} else {
					// The first-stage layout is restored before finish() closes the activity.
					validerButton.setVisibility(View.VISIBLE);
					authForm.setVisibility(View.VISIBLE);
					otpForm.setVisibility(View.GONE);
					Utils.showCroutonInfo(ResetPasswordActivity.this,"Votre mot de passe a été modifié avec succès.");
					finish();
				}

			} else {
				confirmationOtpEditText.setText("");
				Utils.showErrorCrouton(ResetPasswordActivity.this,"Code de confirmation erroné!");
			}
		}
	}
}
