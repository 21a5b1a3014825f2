/*
 * Lists the engagements of a chosen account and lets the user switch account from a slide-up menu.
 * onCreateView selects the first account from Utils.mCompteForecast and starts
 * LoadListeEngagementsAsyncTask when online. A pick in the menu reaches callback, which reloads
 * through updateUserInterface. The task clears the previous result and fetches off the main
 * thread. Its onPostExecute shows the list, the empty text, or an error when the result is missing
 * or unsuccessful. onDetach cancels a running load, and onStart hides the calendar button of
 * either of two host activities.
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

import androidx.fragment.app.Fragment;

import com.welrador.stb.R;
import com.welrador.stb.adapter.ComptesMenuAdapter;
import com.welrador.stb.adapter.EngagementAdapter;
import com.welrador.stb.manager.STBApiManager;
import com.welrador.stb.models.Compte;
import com.welrador.stb.presenter.CompteActivity;
import com.welrador.stb.presenter.MainActivity;
import com.welrador.stb.results.ListeEngagementsResults;
import com.welrador.stb.ui.CustomFontTextview;
import com.welrador.stb.ui.PopoverView;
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

import pl.droidsonroids.gif.GifImageView;

public class EngagementsFragment extends Fragment implements IListnerCallBakcChoice {
	
	private ListeEngagementsResults mLisTEngagements;
	PopoverView popoverView;
	Compte currentCompte;
	CustomFontTextview mEmptyText;
	
	/**
	 * Stored in onAttach and handed to the API call made from the background thread.
	 */
	private Activity mActivityChild;
	
	private GifImageView mPocketBar;
	LoadListeEngagementsAsyncTask mListeEngagementsAsynck;
	private View slideView;
	ComptesMenuAdapter comptesMenuAdapter;

	private SlideUp slideUp;
	ListView listeEngagements;
	CustomFontTextview mTextNumCompte;
	private ArrayAdapter<String> adapter;
	RelativeLayout mLayoutCompte;

	/**
	 * Menu position of the chosen account; 0 matches the first account chosen in onCreateView and
	 * marks it when the menu opens.
	 */
	int popOverPosition = 0;


	public EngagementsFragment() {
		
	}
	
	
	/**
	 * Returns a fragment with no arguments; both parameters are ignored.
	 */
	public static EngagementsFragment newInstance(String param1, String param2) {
		EngagementsFragment fragment = new EngagementsFragment();
		Bundle args = new Bundle();
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.fragment_engagements,
		    container, false);
		
		
		// Consuming every touch keeps taps from reaching views beneath this fragment.
		view.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}

		});
		Utils.sendTrackerDetails(getClass().getSimpleName());
		mPocketBar = (GifImageView) view.findViewById(R.id.pocket);

		listeEngagements = (ListView) view.findViewById(R.id.list_engagements);
		mLayoutCompte = (RelativeLayout) view.findViewById(R.id.layout_compte);
		mTextNumCompte = (CustomFontTextview) view.findViewById(R.id.text_num_compte);
		slideView = view.findViewById(R.id.slideView);
		slideUp = new SlideUp(slideView);
		slideUp.hideImmediately();
		mEmptyText = (CustomFontTextview) view.findViewById(R.id.empty_text);

		// Without a successful, non-empty account list, nothing is fetched and only the empty text
		// shows.
		if ((Utils.mCompteForecast.isSuccess())&&(Utils.mCompteForecast.getmListeCompte().size() > 0)) {
			ArrayList<String> accounts = new ArrayList<>();
			for (int i = 0; i < Utils.mCompteForecast.getmListeCompte().size(); i++) {
				accounts.add(Utils.mCompteForecast.getmListeCompte().get(i).getNumCompte());
			}
			adapter = new ArrayAdapter<String>(getActivity(),
			    R.layout.item_spinner_year, accounts);
			// The first account is shown and loaded by default.
			currentCompte =  Utils.mCompteForecast.getmListeCompte().get(0);
			mTextNumCompte.setText(""+ currentCompte.getNumCompte());
			mLayoutCompte.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A tap toggles the menu. The adapter is built on the first open, and later
					// opens only move its marked position to popOverPosition.
					if (slideUp.isVisible()) {
						slideUp.animateOut();

					} else {

						if (comptesMenuAdapter == null) {
							comptesMenuAdapter = new ComptesMenuAdapter(Utils.accountMenuItems, getActivity(), popOverPosition);
						} else {
							comptesMenuAdapter.setSelectedPosition(popOverPosition);
						}

						// Registers this fragment, so a pick in the menu reaches callback.
						slideUp.setListnerClaback(EngagementsFragment.this);
						slideUp.setAdapteList(comptesMenuAdapter);
						slideUp.animateIn();

					}


				}
			});

			// Offline, only a notice appears and the list stays hidden until a later pick while
			// connected.
			if (Utils.isConnectedTointernet(getActivity())) {
				mListeEngagementsAsynck = new LoadListeEngagementsAsyncTask();
				mListeEngagementsAsynck.execute();
			} else {
				Utils.showCrouton(getActivity(), this.getResources().getString(R.string.text_connexion));
			}
		} else {
			listeEngagements.setVisibility(View.GONE);
			mEmptyText.setVisibility(View.VISIBLE);

		}


		
		return view;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivityChild = activity;
	}
	
	@Override
	public void onDetach() {
		super.onDetach();

		// Only a task still RUNNING is cancelled. A cancelled AsyncTask skips onPostExecute, so
		// the views are not touched after detach.
		if((mListeEngagementsAsynck != null) && (mListeEngagementsAsynck.getStatus() == AsyncTask.Status.RUNNING)) {
			mListeEngagementsAsynck.cancel(true);
		}
		
	}
	
	
	private class LoadListeEngagementsAsyncTask extends AsyncTask<Void, Integer, Void> {
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mPocketBar.setVisibility(View.VISIBLE);
			mPocketBar.setVisibility(View.VISIBLE);
			// Clearing the field first means a failed fetch leaves null instead of the previous
			// account's result. onPostExecute then reports an error rather than showing old data.
			mLisTEngagements = null;
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			
			try {
				// Queried by account number, not RIB. Uses the activity stored in onAttach. On any
				// listed exception the field stays null.
				mLisTEngagements = STBApiManager.getInstance().getEngagementsList(currentCompte.getNumCompte(), mActivityChild);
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
		 * Overrides AsyncTask.onPostExecute even without the annotation. The spinner is hidden in
		 * every case; a failure hides the list and the empty text and says so.
		 */
		protected void onPostExecute(Void param) {
			mPocketBar.setVisibility(View.GONE);
			mPocketBar.setVisibility(View.GONE);
			// The result stays null when the request failed with an exception
			if(mLisTEngagements != null && mLisTEngagements.isSuccess()) {
				
				// A successful but empty result shows the empty text in place of the list.
				if (mLisTEngagements.getmListeEngagements().size() > 0) {
					listeEngagements.setVisibility(View.VISIBLE);
					mEmptyText.setVisibility(View.GONE);
					listeEngagements.setAdapter(new EngagementAdapter(getActivity(), mLisTEngagements.getmListeEngagements()));
				} else {
					listeEngagements.setVisibility(View.GONE);
					mEmptyText.setVisibility(View.VISIBLE);
					
				}
			} else {
				listeEngagements.setVisibility(View.GONE);
				mEmptyText.setVisibility(View.GONE);
				Utils.showErrorCrouton(getActivity(), getString(R.string.text_erreur));
			}
			
		}
	}


	@Override
	public void callback(String numCompte, int popOverPosition) {
		this.popOverPosition = popOverPosition;
		mTextNumCompte.setText(numCompte);
		currentCompte = Utils.getComptByNumber(numCompte);
		slideUp.animateOut();
		if (Utils.isConnectedTointernet(getActivity())) {
			updateUserInterface();
		} else {
			Utils.showCrouton(getActivity(), getResources().getString(R.string.text_connexion));
		}
	}

	public void updateUserInterface() {
		// Each call replaces the task field, so onDetach can cancel only the most recent load.
		mListeEngagementsAsynck = new LoadListeEngagementsAsyncTask();
		mListeEngagementsAsynck.execute();
	}


	@Override
	public void onStart() {
		super.onStart();

		// Hides the calendar button of the hosting activity
		if (getActivity() instanceof MainActivity) {

			// The cast follows the host's class check. A failed cast is ignored and leaves
			// the button as it is. Any other host is left untouched.
			try {
				((MainActivity) getActivity()).getCalendarButton().setVisibility(View.INVISIBLE);
			} catch(ClassCastException e) {
			}

		} else if (getActivity() instanceof CompteActivity) {
			try {
				((CompteActivity) getActivity()).getCalendarButton().setVisibility(View.INVISIBLE);
			} catch(ClassCastException e) {
			}



		}

	}
}
