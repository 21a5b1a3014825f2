/*
 * Loads the list of unpaid items for one of the user's accounts from the bank API and shows it,
 * with a slide-up menu for switching accounts. The account list comes from Utils.mCompteForecast,
 * and the first account is loaded by default. A choice in the menu comes back through callback,
 * which replaces currentCompte and starts a new LoadListImpaye. That task writes
 * mListImpayeeResult on a worker thread and reads it back on the UI thread to pick between the
 * list, the empty text and an error message.
 */
package com.welrador.stb.fragment;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.welrador.stb.R;
import com.welrador.stb.adapter.ComptesMenuAdapter;
import com.welrador.stb.adapter.ImpayesAdapter;
import com.welrador.stb.manager.STBApiManager;
import com.welrador.stb.models.Compte;
import com.welrador.stb.presenter.CompteActivity;
import com.welrador.stb.presenter.MainActivity;
import com.welrador.stb.results.ListImpayeesResult;
import com.welrador.stb.ui.CustomFontTextview;
import com.welrador.stb.ui.SlideUp;
import com.welrador.stb.utils.IListnerCallBakcChoice;
import com.welrador.stb.utils.Utils;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

/**
 * Implements the menu callback so the slide-up list can report the account the user picked.
 */
public class ListImpayesFragment extends Fragment implements IListnerCallBakcChoice{

	ListView listImpayes;
	ListImpayeesResult mListImpayeeResult;
	LoadListImpaye impayeAsynctask;
	private View slideView;
	private SlideUp slideUp;
	CustomFontTextview mTextNumCompte;
	private ArrayAdapter<String> adapter;
	/**
	 * Index of the chosen account in the menu; it starts at 0 to match the first account selected
	 * by default, and is passed to the menu adapter to mark the current choice.
	 */
	int popOverPosition = 0;
	Compte currentCompte;
	private GifImageView mPocketBar;
	TextView mTextEmpty;
	RelativeLayout mLayoutCompte;
	ComptesMenuAdapter comptesMenuAdapter ;

	private Activity mActivityChild;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_list_impayes, container, false);
		// Returning true consumes every touch on the root, so touches do not pass through to views
		// lying under this fragment.
		rootView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		Utils.sendTrackerDetails(this.getClass().getSimpleName());
		mPocketBar = (GifImageView) rootView.findViewById(R.id.pocket);
		mTextEmpty = (TextView) rootView.findViewById(R.id.empty_text);
		mLayoutCompte = (RelativeLayout) rootView.findViewById(R.id.layout_compte);
		mTextNumCompte = (CustomFontTextview) rootView.findViewById(R.id.text_num_compte);
		slideView = rootView.findViewById(R.id.slideView);
		slideUp = new SlideUp(slideView);
		// The account menu starts hidden and appears only when the account bar is tapped.
		slideUp.hideImmediately();




		listImpayes = (ListView) rootView.findViewById(R.id.list_impaye);

		// A load is attempted only when the forecast call succeeded with at least one account;
		// otherwise the list is hidden and the empty text shown without any request.
		if(Utils.mCompteForecast.isSuccess() && Utils.mCompteForecast.getmListeCompte().size() > 0){
			List<String> accounts = new ArrayList<String>();
			for(int i = 0 ;i < Utils.mCompteForecast.getmListeCompte().size() ; i++){
				accounts.add(Utils.mCompteForecast.getmListeCompte().get(i).getNumCompte());
			}
			adapter = new ArrayAdapter<String>(getActivity() , R.layout.item_spinner_year , accounts);

			currentCompte = Utils.mCompteForecast.getmListeCompte().get(0);	
			mTextNumCompte.setText(""+currentCompte.getNumCompte());

			// Account selection menu
			mLayoutCompte.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(slideUp.isVisible()){
                        slideUp.animateOut();
                    } else {
						// The menu adapter is built on the first tap and reused afterwards, with
						// only its selected position refreshed.
						if(comptesMenuAdapter==null){
							comptesMenuAdapter = new ComptesMenuAdapter(Utils.accountMenuItems,getActivity(),popOverPosition);
						}else{
							comptesMenuAdapter.setSelectedPosition(popOverPosition);
						}
						slideUp.setListnerClaback(ListImpayesFragment.this);
						slideUp.setAdapteList(comptesMenuAdapter);

                        slideUp.animateIn();
                    }
				}
			});

			// When offline, a message is shown and nothing is loaded, so the loader stays hidden.
			if (Utils.isConnectedTointernet(getActivity())) {
				 impayeAsynctask = new LoadListImpaye();
				 impayeAsynctask.execute();
				 
	
			} else {
				Utils.showCrouton(getActivity(), getResources().getString(R.string.text_connexion));
			}
		}else{
			listImpayes.setVisibility(View.GONE);
			mTextEmpty.setVisibility(View.VISIBLE);
		}


		return rootView;
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivityChild = activity;
	}
	@Override
	public void onDetach() {
		super.onDetach();
		// Only a task still running is cancelled; cancel(true) may interrupt its worker thread.
		if(impayeAsynctask != null && impayeAsynctask.getStatus() == AsyncTask.Status.RUNNING){
			impayeAsynctask.cancel(true);
		}
		
	}
	
	/**
	 * onPreExecute and onPostExecute run on the UI thread and doInBackground on a worker, so the
	 * result is handed over through the shared field.
	 */
	class LoadListImpaye extends AsyncTask<Void, Integer, Void> {

		

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mPocketBar.setVisibility(View.VISIBLE);
			// Clearing the previous result means a failed request for a newly chosen account
			// cannot show the old account's items.
			mListImpayeeResult = null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// mListImpayeeResult stays null when the request threw; a failed load hides the list
			// and says so.
			if(mListImpayeeResult != null && mListImpayeeResult.getmListeImpaye().size()>0){
				listImpayes.setVisibility(View.VISIBLE);
				mTextEmpty.setVisibility(View.GONE);
				listImpayes.setAdapter(new ImpayesAdapter(getActivity(), mListImpayeeResult.getmListeImpaye()));
				mPocketBar.setVisibility(View.GONE);
			}else{
				mPocketBar.setVisibility(View.GONE);
				listImpayes.setVisibility(View.VISIBLE);
				listImpayes.setVisibility(View.GONE);
				mTextEmpty.setVisibility(View.VISIBLE);
				// A successful but empty result keeps the empty text; a null or unsuccessful
				// result hides it and shows an error message instead. For example, success with 0
				// items leaves "empty" visible.
				if (mListImpayeeResult == null || !mListImpayeeResult.isSuccess()) {
					mTextEmpty.setVisibility(View.GONE);
					Utils.showErrorCrouton(getActivity(), getString(R.string.text_erreur));
				}
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// currentCompte is read when the task runs, so a load started from callback uses
				// the newly chosen account.
				mListImpayeeResult= STBApiManager.getInstance().getImpayeList(currentCompte.getNumCompte(),getActivity());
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
	}
	
	/**
	 * Records the menu position, shows the chosen number, looks the account up by that number,
	 * closes the menu and reloads only when online.
	 */
	@Override
	public void callback(String numCompte, int position) {
		popOverPosition = position;
		mTextNumCompte.setText(numCompte);
		currentCompte = Utils.getComptByNumber(numCompte);
		slideUp.animateOut();
		if (Utils.isConnectedTointernet(getActivity())) {
			updateUserInterface();
		} else {
			Utils.showCrouton(getActivity(), getResources().getString(R.string.text_connexion));
		}

	}

	/**
	 * An AsyncTask instance can run only once, so each reload creates a new one.
	 */
	public void updateUserInterface(){
		impayeAsynctask = new LoadListImpaye();
		impayeAsynctask.execute();
	}

	@Override
	public void onStart() {
		super.onStart();
		// The calendar button is hidden while this screen shows; the class is checked before
		// casting.
		if(getActivity() instanceof MainActivity){
			try{
				((MainActivity) getActivity()).getCalendarButton().setVisibility(View.INVISIBLE);
			}catch(ClassCastException e){

			}

		}else{
			if(getActivity() instanceof CompteActivity){
				try{
					((CompteActivity) getActivity()).getCalendarButton().setVisibility(View.INVISIBLE);
				}catch(ClassCastException e){

				}
			}
		}

	}
}
