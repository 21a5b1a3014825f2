/*
 * Lists the signed-in user's accounts and hosts the password-change flow. onCreate may first show
 * a weak-password dialog, then starts LoadListeCompteAsyncTask, which stores the fetched accounts
 * in the shared Utils.mCompteForecast before prepareMenuData fills the list and rebuilds
 * Utils.accountMenuItems. Tapping an account saves its identifiers in preferences and opens
 * MouvementsCompteFragment. The password flow runs dialog, then validation through verifUserInput1
 * and isPasswordsOkay, then updatePasswordAsyncTask, whose success updates the stored password and
 * closes both dialogs.
 */
package com.welrador.stb.presenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welrador.stb.R;
import com.welrador.stb.adapter.ListeCompteAdapter;
import com.welrador.stb.app.AbstractCustomActionBarActivity;
import com.welrador.stb.app.STBApplication;
import com.welrador.stb.fragment.MouvementsCompteFragment;
import com.welrador.stb.manager.STBApiManager;
import com.welrador.stb.models.Compte;
import com.welrador.stb.models.CompteListItem;
import com.welrador.stb.results.ListBalancesResults;
import com.welrador.stb.results.UpdatePasswordUserResults;
import com.welrador.stb.utils.PreferenceManger;
import com.welrador.stb.utils.Utils;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.ArrayList;

import pl.droidsonroids.gif.GifImageView;

public class CompteActivity extends AbstractCustomActionBarActivity {


	private GifImageView mPocketBar ;
	ListBalancesResults mListBalance; 
	ListView liste ;
	TextView mTextNom,progressText;
	AlertDialog alertDialogg,alertDialog,alertDialogOtp ;
	AlertDialog.Builder builderOtp , alert ;
	/**
	 * These views exist only once the change button has built the change dialog; the validators
	 * and updatePasswordAsyncTask read them and rely on that.
	 */
	EditText editPass, editPhone,editConfirm,editCode ;
	updatePasswordAsyncTask mUpdatePasswordAsynck ;
	EditText text_password;
	UpdatePasswordUserResults mUserPassword ;
	ProgressDialog dialogProgress;

	@Override
	protected int getRes() {
		return R.id.fragmentContainer;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_compte);
		// When the static flag is set, the weak-password dialog is shown before the rest of the
		// screen is built.
		if(Utils.isMessage){
			showDialogPasswordFaible(this);
		}
		// The flag "1" asks for both password dialogs to be dismissed and the flag reset to "0"; a
		// dialog never created throws on dismiss, the catch swallows it, and the flag then stays
		// "1".
		if(Utils.etatpopus == "1"){
			try {
				alertDialogg .dismiss();
				alertDialog .dismiss();
				Utils.etatpopus ="0";
			} catch (Exception e) {
			}

		}
		super.setupTabBar();
		mTextNom = (TextView) findViewById(R.id.text_nom);
		mPocketBar = (GifImageView) findViewById(R.id.pocketCompte);
		liste = (ListView) findViewById(R.id.list_comptes);
		progressText = (TextView) findViewById(R.id.progressText);
		Utils.sendTrackerDetails(getClass().getSimpleName());
		Utils.positionInSideMenu = Menu.NONE;
		if (getResources().getBoolean(R.bool.portrait_only)) {
			menu.attachToActivity(this, 1);	
		}
		// Accounts load off the UI thread; prepareMenuData runs in onPostExecute after the result
		// is stored.
		new LoadListeCompteAsyncTask().execute();

	}

	/**
	 * Builds a transparent, wrap-sized dialog showing the stored "app.stb.welrador.app.message"
	 * text. Its OK button only dismisses it; its change button opens a second dialog, held in
	 * alertDialog, for entering the old, new and confirmed passwords. Both stay open until
	 * updatePasswordAsyncTask succeeds or the user closes them.
	 */
	public void showDialogPasswordFaible(Activity activity) {

		alertDialogg = new AlertDialog.Builder(CompteActivity.this).create();

		LayoutInflater li = getLayoutInflater();
		View alerttView = li.inflate(R.layout.dialog_password_layout, null);
		TextView txtmsg = (TextView) alerttView.findViewById(R.id.txtmsg);
		txtmsg.setText(PreferenceManger.getInstance(CompteActivity.this).getStringPreference("app.stb.welrador.app.message"));

		Button btnOk = (Button)alerttView.findViewById(R.id.com);
		Button btnChanger = (Button)alerttView.findViewById(R.id.changer);

		btnOk.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialogg.dismiss();


			}
		});
		btnChanger.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				PreferenceManger.getInstance(CompteActivity.this).putStringPreference("app.stb.welrador.app.phone", "");

				AlertDialog.Builder builder = new  AlertDialog.Builder(CompteActivity.this);
				alertDialog = builder.create();		

				LayoutInflater li = getLayoutInflater();
				View alerttView = li.inflate(R.layout.layout_changement, null);
				editPhone = (EditText) alerttView.findViewById(R.id.editPhone);
				editPass = (EditText) alerttView.findViewById(R.id.editPass);

				// editPhone acts as the old-password field: it is masked and its text is sent as
				// the old password.
				editPhone.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				editConfirm = (EditText) alerttView.findViewById(R.id.editConfirm);
				// Empty preference gives a fixed old-password prompt as hint; otherwise the stored
				// value is shown as hint.
				if (PreferenceManger.getInstance(CompteActivity.this).getStringPreference("app.stb.welrador.app.phone").equals("")) {
					editPhone.setHint("Ancien mot de passe");
				}
				else {
					editPhone.setHint(PreferenceManger.getInstance(CompteActivity.this).getStringPreference("app.stb.welrador.app.phone"));	
				}

				Button btnOk = (Button)alerttView.findViewById(R.id.confirmBtn);


				btnOk.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// The request starts only when the device is online, verifUserInput1
						// passes and isPasswordsOkay passes; the validators set their own field
						// errors, so only the offline case shows a message here.
						if (Utils.isConnectedTointernet(CompteActivity.this)) {
							if (verifUserInput1()) {
								if (isPasswordsOkay()) {
									mUpdatePasswordAsynck = new updatePasswordAsyncTask();
									mUpdatePasswordAsynck.execute();
								} 

							}
						}
						else {
							Utils.showCroutonInfo(CompteActivity.this, "Veuillez v\u00E9rifier votre connexion, svp.");
						}

					}
				});



				alertDialog.setView(alerttView);
				alertDialog.show();
				// The copied attributes are set to full width and content height after show(),
				// once the dialog window exists.
				WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
				lp.copyFrom(alertDialog.getWindow().getAttributes());
				int width =  ViewGroup.LayoutParams.MATCH_PARENT;
				int height =  CompteActivity.this.getResources().getDisplayMetrics().heightPixels ;
				lp.width = width;
				lp.height =  ViewGroup.LayoutParams.WRAP_CONTENT;
				alertDialog.getWindow().setAttributes(lp);
			}
		});

		alertDialogg.setView(alerttView);
		alertDialogg.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(alertDialogg.getWindow().getAttributes());
		int width =  ViewGroup.LayoutParams.WRAP_CONTENT;
		int height =  ViewGroup.LayoutParams.WRAP_CONTENT ;
		lp.width = width;
		lp.height = height;
		alertDialogg.getWindow().setAttributes(lp);
		alertDialogg.show();
	}

	/**
	 * When Utils.mCompteForecast is null nothing changes and the progress GIF stays visible. A
	 * non-empty list fills the ListView and rebuilds the menu items; an empty one is treated as a
	 * broken session and sends the user back to MainActivity.
	 */
	private void prepareMenuData() {
		if (Utils.mCompteForecast != null ) {
			if (Utils.mCompteForecast.getmListeCompte().size() > 0) {
				progressText.setVisibility(View.GONE);
				mPocketBar.setVisibility(View.GONE);
				mPocketBar.setVisibility(View.GONE);
				mTextNom.setText(Utils.mCompteForecast.getCurrentUser().getNom());
				ListeCompteAdapter mListeCompteAdapter = new ListeCompteAdapter(this,this, Utils.mCompteForecast.getmListeCompte());
				liste.setAdapter(mListeCompteAdapter);
				liste.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) { 
						// The fragment is added with null arguments, so these four preferences are
						// the only account data handed over here.
						Compte _compte = (Compte) parent.getAdapter().getItem(position);
						PreferenceManger.getInstance(CompteActivity.this).putStringPreference("app.stb.welrador.app.compte", _compte.getNumCompte());
						PreferenceManger.getInstance(CompteActivity.this).putStringPreference("app.stb.welrador.app.idcompte", _compte.getIdCompte());
						PreferenceManger.getInstance(CompteActivity.this).putStringPreference("app.stb.welrador.app.daveIde", _compte.getDaveId());
						PreferenceManger.getInstance(CompteActivity.this).putStringPreference("app.stb.welrador.app.rib", String.valueOf(_compte.getRib()));
						addFragment(new MouvementsCompteFragment(),null, MouvementsCompteFragment.class.getCanonicalName(), true, CompteActivity.this);
					}

				});

				// Clearing or creating the shared list means that after the loop it holds one item
				// per current account, in list order.
				if (Utils.accountMenuItems != null) {
					Utils.accountMenuItems.clear();
				}else {
					Utils.accountMenuItems = new   ArrayList<CompteListItem>();
				}

				/*****************Constructor Menu data**************/
				for (int position = 0; position < Utils.mCompteForecast.getmListeCompte().size(); position++) {
					CompteListItem item = new CompteListItem();
					item.setNumCompte(Utils.mCompteForecast.getmListeCompte().get(position).getNumCompte());
					// Balance and currency code are joined by a space: a balance of 250.5 with
					// code "EUR" becomes "250.5 EUR".
					item.setSolde(Utils.mCompteForecast.getmListeCompte().get(position).getSolde() +" "+Utils.mCompteForecast.getmListeCompte().get(position).getCodeDevice());
					item.setTypeCompte(Utils.mCompteForecast.getmListeCompte().get(position).getLibelleNature());
					item.setRib(Utils.mCompteForecast.getmListeCompte().get(position).getRib());
					item.setDevise(Utils.mCompteForecast.getmListeCompte().get(position).getCodeDevice());
					item.setAutorizeVirement(Utils.mCompteForecast.getmListeCompte().get(position).isAutorizeVirement());
					Utils.accountMenuItems.add(item);
				}

			} else {
				// The token is emptied and the connected flag cleared, then MainActivity starts
				// with FromDisconnect false and CLEAR_TOP removing activities above it, and this
				// one finishes.
				Utils.showErrorCrouton(CompteActivity.this, "Une erreur inattendue est survenue veuillez re\u00E9ssayer");
				STBApplication.setmIsConnected(false);
				PreferenceManger.getInstance(STBApplication.getContextApplication()).putStringPreference("app.stb.welrador.app.token", "");
				Intent intentReconnect = new Intent(CompteActivity.this,MainActivity.class);
				Bundle mBundle = new Bundle();
				mBundle.putBoolean("FromDisconnect", false);
				intentReconnect.putExtras(mBundle);
				intentReconnect.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intentReconnect);
				finish();
			}
		}
	}
	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * method to hide the buttons for specific action bars
	 * @param pBarNumber
	 */
	public void hideNavButtons(int pBarNumber) {
		// Only bar number 1 is handled; other values leave the buttons unchanged.
		switch (pBarNumber) {
		case 1:
			mbtnNewMessage.setVisibility(View.GONE);
			break;
		}
	}




	/**
	 * Methode permettant d'avoir la liste du compte associé à un user
	 */
	private class LoadListeCompteAsyncTask extends AsyncTask<Void, Integer, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mPocketBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected Void doInBackground(final Void... args) {
			try {
				// On any caught exception Utils.mCompteForecast is not reassigned and keeps its
				// previous value, null or an earlier list; runtime exceptions are not caught.
				Utils.mCompteForecast = STBApiManager.getInstance().getComptesList(CompteActivity.this);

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
		protected void onPostExecute(Void args) {
			prepareMenuData();
		}

	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_compte, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onUserInteraction() {
		super.onUserInteraction();
		STBApplication.getInstance().touch();
		Log.e("Idle Time", "User interaction to " + toString());
	}


	/**
	 * Same checks as verifUserInput1 except that the old password must also be at least 8
	 * characters long. Checks run in order, and the first failure sets an error on its field and
	 * returns false.
	 */
	private boolean verifUserInput() {
		if (editPhone.getText().toString().equals("") || editPhone.getText().length() < 8) {

			editPhone.setError("Veuillez sp\u00E9cifier votre mot de passe");
			return false;
		}
		else if (editPass.getText().toString().equals("")) {
			editPass.setError("Veuillez sp\u00E9cifier votre nouveau mot de passe, svp.");
			return false;
		} 		
		else if (editConfirm.getText().toString().equals("")) {
			editConfirm.setError("Veuillez confirmer votre nouveau mot de passe, svp.");
			return false;
		} 
		else if (!Utils.isPasswordOkay(editPass.getText().toString())) {
			editPass.setError(getResources().getString(R.string.text_change_pwd));
			editPass.setText("");
			editConfirm.setText("");
			return false;
		} 		
		else if (editPass.getText().toString().contains(";")) {
			editPass.setError("Le caracr\u00E8re sp\u00E9cial ; est interdit");
			return false;
		}
		else {

			return true;
		}
	}

	/**
	 * Fields are checked in order: old, new and confirmation non-empty, new password accepted by
	 * Utils.isPasswordOkay, then no ";". A weak new password also clears both new-password fields.
	 */
	private boolean verifUserInput1() {
		if (editPhone.getText().toString().equals("")) {
			editPhone.setError("Veuillez sp\u00E9cifier votre mot de passe");
			return false;

		}else if (editPass.getText().toString().equals("")) {
			editPass.setError("Veuillez sp\u00E9cifier votre nouveau mot de passe, svp.");
			return false;
		} 		
		else if (editConfirm.getText().toString().equals("")) {
			editConfirm.setError("Veuillez confirmer votre nouveau mot de passe, svp.");
			return false;
		} 
		else if (!Utils.isPasswordOkay(editPass.getText().toString())) {
			editPass.setError(getResources().getString(R.string.text_change_pwd));
			editPass.setText("");
			editConfirm.setText("");
			return false;
		} 		
		else if (editPass.getText().toString().contains(";")) {
			editPass.setError("Le caracr\u00E8re sp\u00E9cial ; est interdit");
			return false;
		}else {
			return true;
		}
	}
	/**
	 * for checking the password and confirm password are they identical or not,
	 * and that the old password matches the stored one
	 */
	private boolean isPasswordsOkay() {
		// New password and confirmation must match exactly, while the old one is compared to the
		// stored "app.stb.welrador.app.mdp" ignoring case, so a stored "Abc12345" accepts a typed
		// "abc12345".
		if (editPass.getText().toString().equals(editConfirm.getText().toString())) {
			if (editPhone.getText().toString().equalsIgnoreCase(PreferenceManger.getInstance(getApplicationContext()).getStringPreference("app.stb.welrador.app.mdp"))) {
				return true;
			} else {
				editPhone.setError("le ancien mots de passe est incorrect");
				return false;

			}

		} else {
			editConfirm.setError("les mots de passe saisis ne sont pas identiques");
			return false;
		}
	}
	/**
	 * method to execute changing password Async Task
	 */
	private class updatePasswordAsyncTask extends AsyncTask<Void, Integer, Void>{
		/**
		 * Texts are copied in onPreExecute on the UI thread, so doInBackground never reads the
		 * views.
		 */
		String ancienPassword,newPassword ;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mPocketBar.setVisibility(View.VISIBLE);
			ancienPassword = editPhone.getText().toString();
			newPassword  = editPass.getText().toString();

		}

		@Override
		protected Void doInBackground(final Void... args) {
			try {
				mUserPassword = STBApiManager.getInstance().updatePassword(newPassword, ancienPassword,CompteActivity.this);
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
		protected void onPostExecute(Void args) {
			try {
				mPocketBar.setVisibility(View.GONE);

				// Success is recognised only by this exact server text; the stored password then
				// becomes the new one, so later isPasswordsOkay checks compare against it. If
				// mUserPassword was never set, getData throws and the catch ends the method
				// silently with the GIF already hidden.
				if (mUserPassword.getData().equals("Mot de passe modifi\u00E9 avec succ\u00E9s.")) {
					PreferenceManger.getInstance(CompteActivity.this).putStringPreference("app.stb.welrador.app.mdp", newPassword);
					Utils.showCroutonInfo(CompteActivity.this, mUserPassword.getData());
					editPhone.setText("");
					editPass.setText("");
					editConfirm.setText("");
					alertDialogg.dismiss();
					alertDialog.dismiss();
				}
				else {

					Utils.showErrorCrouton(CompteActivity.this, mUserPassword.getData());
				}
			} catch (Exception e) {
			}
		}
	}
	/**
	 * Shows a non-cancelable, transparent, wrap-sized dialog that only its OK button closes. The
	 * local alertDialog shadows the field of the same name, leaving the password dialog field
	 * untouched.
	 */
	public void showDialogSecurity(Activity activity) {

		final  AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
		alertDialog.setCancelable(false);

		LayoutInflater li = activity.getLayoutInflater();
		View alerttView = li.inflate(R.layout.dialog_security_layout, null);

		Button btnOk = (Button)alerttView.findViewById(R.id.btnOk);
		btnOk.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});

		alertDialog.setView(alerttView);
		alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(alertDialog.getWindow().getAttributes());
		int width =  ViewGroup.LayoutParams.WRAP_CONTENT;
		int height =  ViewGroup.LayoutParams.WRAP_CONTENT ;
		lp.width = width;
		lp.height = height;
		alertDialog.getWindow().setAttributes(lp);
		alertDialog.show();
	}
}
