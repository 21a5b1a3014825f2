/*
 * Computes a monthly loan payment for a chosen credit type and amount. On creation it fills the
 * five credit types and starts LoadListTMMAsyncTask to fetch this year's TMM rate; 4.80 is kept
 * when the device is offline or nothing usable comes back. An amount text field and a SeekBar are
 * linked so that changing either one updates the other. Each SeekBar change calls
 * calculMensualite, which applies an annuity formula to the rate ValeurTMM plus MARGE and to the
 * payment count for mPositionSelected. Picking a type in the PopoverView calls callback, which
 * stores the position and resets every amount to zero.
 */
package com.welrador.stb.fragment;

import android.app.Activity;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.InflateException;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;

import com.welrador.stb.R;
import com.welrador.stb.app.AbstractCustomActionBarActivity;
import com.welrador.stb.app.STBApplication;
import com.welrador.stb.manager.STBApiManager;
import com.welrador.stb.presenter.CompteActivity;
import com.welrador.stb.presenter.MainActivity;
import com.welrador.stb.results.ListTMMResults;
import com.welrador.stb.ui.CustomFontTextview;
import com.welrador.stb.ui.PopoverView;
import com.welrador.stb.utils.IListnerCallBakcChoice;
import com.welrador.stb.utils.Utils;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Calendar;

public class SimulationCreditFragment extends Fragment implements IListnerCallBakcChoice {

	public SimulationCreditFragment(){


	}
	public static SimulationCreditFragment newInstance(String param1, String param2){
		SimulationCreditFragment fragment = new SimulationCreditFragment();
		return fragment;
	}


	CustomFontTextview mValeurMensualite;
	EditText mValeurMontant;
	SeekBar mSeekBarMontant;
	EditText mEditMontant;
	CustomFontTextview mTextCredits;
	PopoverView popoverView;
	ArrayAdapter mTypeListAdapter;
	ArrayList<String> mTypeList;
	String mValeurAnnee;
	/**
	 * Annual rate in percent; it starts at 4.80 and is replaced only by a successful, non-empty
	 * TMM fetch.
	 */
	double ValeurTMM= 4.80;
	private ListTMMResults mListTMM;
	LoadListTMMAsyncTask asynkTMM;
	/**
	 * Number of monthly payments per credit type, indexed by mPositionSelected. The five entries
	 * follow the order of mTypeList and the POISTION constants 0 to 4.
	 */
	public static int[] ANNE_MAX = {36,84,84,60,180};
	public static int POISTION_CREDIT_DIRECT_3AN = 0;
	public static int POISTION_CREDIT_DIRECT_7AN = 1;
	public static int POISTION_CREDIT_VOITURENEUVE = 2;
	public static int POISTION_CREDIT_VOITUREOCCASION = 3;
	public static int POISTION_CREDIT_REMANEGAMEN = 4;
	/**
	 * Percentage points added to ValeurTMM to give the loan rate used in calculMensualite.
	 */
	public static final float MARGE = 4.00f;
	int mPositionSelected = 0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	View view;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// A view kept from an earlier creation is removed from its old parent before a new one is
		// inflated into the field.
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null)
				parent.removeView(view);
		}
		try {
			view = inflater.inflate(R.layout.fragment_simulation_credit, container, false);
		}
		catch (InflateException e) {
			e.printStackTrace();
		}
		mEditMontant = (EditText)view. findViewById(R.id.montant_credit);

		// A touch on the background hides the soft keyboard and is consumed, so it does not reach
		// views underneath.
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Utils.hideSoftKeyboard(SimulationCreditFragment.this.view, getActivity());
				return true;
			}
		});
		Utils.sendTrackerDetails(getClass().getSimpleName());
		mTypeList = new ArrayList<>();
		mTypeList.add(getResources().getString(R.string.credit_direct3));
		mTypeList.add(getResources().getString(R.string.credit_direct7));
		mTypeList.add(getResources().getString(R.string.credit_voiture_neuve));
		mTypeList.add(getResources().getString(R.string.credit_voiture_occasion));
		mTypeList.add(getResources().getString(R.string.credit_logement));
		mTypeListAdapter = new ArrayAdapter<String>(getActivity(), R.layout.item_spinner_year, mTypeList);

		//Call api tmm
		Calendar cal = Calendar.getInstance();
		// The current year, as a string, selects which TMM rates the API returns.
		mValeurAnnee = ""+cal.get(Calendar.YEAR);
		if(Utils.isConnectedTointernet(getActivity())){
			asynkTMM = new LoadListTMMAsyncTask();
			asynkTMM.execute();
		}else{
			ValeurTMM = 4.80;
		}
		mValeurMontant = (EditText) view.findViewById(R.id.valeur_montant);
		mSeekBarMontant = (SeekBar) view.findViewById(R.id.progress_selector_montant);
		mValeurMensualite = (CustomFontTextview) view.findViewById(R.id.valeur_echeance);
		mTextCredits  = (CustomFontTextview) view.findViewById(R.id.text_credits);
		mTextCredits.setText(mTypeList.get(0));
		view.findViewById(R.id.layout_type_credit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RelativeLayout mView = (RelativeLayout) getView().findViewById(R.id.parent_layout_credits);
				popoverView = new PopoverView(getActivity(), R.layout.popover_showed_view,SimulationCreditFragment.this );
				popoverView.setAdapteList(mTypeListAdapter);
				// The popover gets a 150 by 150 content size on tablet or TV hardware and 400 by
				// 400 otherwise; the user's pick comes back through callback.
				if (Utils.isTabletHardwar(getActivity()) || Utils.isTvHardwar(STBApplication.getContextApplication()))
					popoverView.setContentSizeForViewInPopover(new Point(150, 150));
				else
					popoverView.setContentSizeForViewInPopover(new Point(400, 400));
				popoverView.showPopoverFromRectInViewGroup(mView, PopoverView.getFrameForView(v), 1, false);
			}
		});


		mValeurMontant.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if ((event.getAction() == KeyEvent.ACTION_DOWN)
						&&(keyCode == KeyEvent.KEYCODE_ENTER)) {
					mValeurMontant.clearFocus();
					return false;
				}
				return false;
			}
		});



		mEditMontant.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				// An empty string is skipped because Integer.parseInt("") would throw
				// NumberFormatException. Otherwise the typed amount moves the SeekBar and is
				// copied into mValeurMontant.
				if(!s.toString().equals("")) {
					mSeekBarMontant.setProgress(Integer.parseInt(s
							.toString()));
					mValeurMontant.setText(s.toString());
				}

			}

			public void beforeTextChanged(CharSequence s, int start,
										  int count, int after) {
				// Keeps the cursor at the end of the text while the amount is being typed.
				mEditMontant.setSelection(mEditMontant.getText().toString()
						.length());
			}

			public void afterTextChanged(Editable s) {
			}

		});

		mSeekBarMontant.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Focus is cleared first, so the hasFocus check below passes and mValeurMontant
				// always mirrors the progress.
				mValeurMontant.clearFocus();


				if(!mValeurMontant.hasFocus()){
					mValeurMontant.setText(String.valueOf(progress));
				}

				// A progress of 0 empties mEditMontant rather than writing "0"; its TextWatcher
				// ignores the empty text.
				if (progress != 0) {
					mEditMontant.setText(String.valueOf(progress));
					mEditMontant.setSelection(String.valueOf(progress)
							.length());
				} else {
					mEditMontant.setText("");
					mEditMontant.setSelection(0);
				}
				// The payment is computed from mValeurMontant, which was just set to the progress,
				// so the parse sees a plain integer.
				calculMensualite(Integer.parseInt(mValeurMontant.getText().toString()));
			}
		});

		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onStart() {
		super.onStart();

		// The host is recognised by its class; a failed cast is ignored.
		if(getActivity() instanceof MainActivity){

			try{
				((MainActivity)getActivity()).displayNavButtons(1);
			} catch(ClassCastException e){
			}

		} else if ( getActivity() instanceof CompteActivity ){
			try{
				((CompteActivity)getActivity()).displayNavButtons(1);
			} catch(ClassCastException e){

			}


		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		if(asynkTMM != null){
			// Only a task in RUNNING state is cancelled here.
			if(asynkTMM.getStatus() == AsyncTask.Status.RUNNING) {
				asynkTMM.cancel(true);
			}

		}
	}


	/**
	 * This class is used to get the list of TMM rates of the current year through an asynchronous task
	 *
	 */
	private class LoadListTMMAsyncTask extends AsyncTask<Void, Integer, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		/**
		 * Getting the TMM list in background thread
		 * */
		protected Void doInBackground(Void... params) {

			try {
				mListTMM = STBApiManager.getInstance().getTMMList(mValeurAnnee,getActivity());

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



		/**
		 * After completing background task
		 * **/
		@Override
		protected void onPostExecute(Void result) {
			if(mListTMM != null && mListTMM.isSuccess()) {
				if (mListTMM.getmListeTMM().size() > 0) {
					// The rate of the last entry in the returned list is used. A list that is
					// empty but successful resets the rate to 4.80, and a failed fetch leaves it
					// unchanged.
					ValeurTMM = Double.parseDouble(mListTMM.getmListeTMM().get(mListTMM.getmListeTMM().size()-1).getTaux());
					Log.e("tmm",""+ ValeurTMM);
				} else {
					ValeurTMM = 4.80;
				}
			}

		}
	}


	//Formule De Calcul TMM

//	TMM :   Mensualite =taux du ptêt * 30/36000 * [(1+ ((Taux du ptêt*30)/36000) puissance (nb d’échéance)] / [((1+ ((Taux du ptêt*30)/36000) puissance (nb d’échéance)) - 1]

	public void calculMensualite(float montant){
		try {
			if(montant != 0){
				int anneemax = ANNE_MAX[mPositionSelected];
				double mensualite = montant * (ValeurTMM + MARGE) * 30 / 36000 * (Math.pow(1 + (((ValeurTMM + MARGE)*30)/36000), anneemax)) / (Math.pow((1 + (((ValeurTMM + MARGE)*30)/36000)), anneemax) - 1);
				mValeurMensualite.setText(String.valueOf(Utils.round(mensualite, 2)));

			}else{
				mValeurMensualite.setText("0");
			}

		} catch(Exception error) {
			mValeurMensualite.setText("0");

		}

	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// mbtnNHome is a static button on AbstractCustomActionBarActivity, so it is hidden for
		// whichever activity shows it when this view goes away.
		AbstractCustomActionBarActivity.mbtnNHome.setVisibility(View.GONE);
	}

	/**
	 * Called by PopoverView with the picked index, which selects both the displayed type in
	 * mTypeList and the payment count in ANNE_MAX.
	 */
	@Override
	public void callback(String message, int position) {
		mTextCredits.setText(mTypeList.get(position));
		popoverView.dissmissPopover(true);
		mPositionSelected =position;
		// Every amount is reset so that no payment computed for the previous credit type stays on
		// screen.
		mValeurMontant.setText("0");
		mValeurMensualite.setText("0");

		mEditMontant.setText("0");
		mEditMontant.setSelection(0);
		// If the SeekBar was not already at 0, this triggers onProgressChanged, which empties
		// mEditMontant and shows a payment of "0".
		mSeekBarMontant.setProgress(0);

	}
}
