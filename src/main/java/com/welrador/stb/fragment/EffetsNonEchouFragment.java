/*
 * Lists the bills not yet due for one of the user's accounts and lets the user switch account from
 * a slide-up menu. onCreateView picks the first account from the shared account list in Utils.
 * When online, it starts LoadEffets, which fetches off the main thread and then shows the list,
 * the empty text or an error. Picking an account in the menu reaches callback, which records the
 * choice and reloads through updateUserInterface. onDetach cancels a load that is still running.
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
import com.welrador.stb.adapter.EffetNonEchouADapter;
import com.welrador.stb.manager.STBApiManager;
import com.welrador.stb.models.Compte;
import com.welrador.stb.results.ListEffetsNonEchouResults;
import com.welrador.stb.ui.CustomFontTextview;
import com.welrador.stb.ui.SlideUp;
import com.welrador.stb.utils.IListnerCallBakcChoice;
import com.welrador.stb.utils.Utils;

import java.util.ArrayList;

import pl.droidsonroids.gif.GifImageView;

public class EffetsNonEchouFragment extends Fragment implements IListnerCallBakcChoice{

	ListEffetsNonEchouResults mListNonEchouResults;
	ListView listEffets;
	Compte currentCompte;
	private Activity mActivityChild;
	TextView mTextEmpty;
	private GifImageView mPocketBar;
	LoadEffets effetsAsynctask;
	ComptesMenuAdapter comptesMenuAdapter;
	private ArrayAdapter<String> adapter;
	CustomFontTextview mTextNumCompte;
	private View slideView;
	RelativeLayout mLayoutCompte;
	private SlideUp slideUp;
	/**
	 * Menu position of the chosen account, kept so the menu reopens with it marked; 0 matches the
	 * first account chosen in onCreateView.
	 */
	int popOverPosition = 0;

	public EffetsNonEchouFragment() {

	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_effets_non_echou, container, false);

		// Consuming every touch keeps taps from reaching views beneath this fragment.
		view.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
			
		});
		Utils.sendTrackerDetails(getClass().getSimpleName());
		mPocketBar = (GifImageView) view.findViewById(R.id.pocket);
		mTextEmpty = (TextView) view.findViewById(R.id.empty_text);
		mLayoutCompte = (RelativeLayout) view.findViewById(R.id.layout_compte);
		mTextNumCompte = (CustomFontTextview) view.findViewById(R.id.text_num_compte);
		slideView = view.findViewById(R.id.slideView);
		slideUp = new SlideUp(slideView);
		// Starts hidden, so the menu appears only after a tap on the account row.
		slideUp.hideImmediately();
		listEffets = (ListView) view.findViewById(R.id.list_impaye);
		// Without a successful, non-empty account list, nothing is loaded and only the empty text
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
					// A tap toggles the menu. The menu adapter is built once, and later opens only
					// refresh its marked position.
					if (slideUp.isVisible()) {
						slideUp.animateOut();
					} else {
						if (comptesMenuAdapter == null) {
							comptesMenuAdapter = new ComptesMenuAdapter(Utils.accountMenuItems, getActivity(), popOverPosition);
						} else {
							comptesMenuAdapter.setSelectedPosition(popOverPosition);
						}

						// Registers this fragment, so a pick in the menu reaches callback.
						slideUp.setListnerClaback(EffetsNonEchouFragment.this);
						slideUp.setAdapteList(comptesMenuAdapter);
						slideUp.animateIn();
					}
				}
			});


			// Offline, a notice is shown and the list stays empty until an account is picked while
			// connected.
			if (Utils.isConnectedTointernet(getActivity())) {
				effetsAsynctask = new LoadEffets();
				effetsAsynctask.execute();
			} else {
				Utils.showCrouton(getActivity(), this.getResources().getString(R.string.text_connexion));
			}

		} else {
			listEffets.setVisibility(View.GONE);
			mTextEmpty.setVisibility(View.VISIBLE);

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
		
		// Only a task still RUNNING is cancelled. A cancelled AsyncTask skips onPostExecute, so no
		// views are touched after detach.
		if((effetsAsynctask != null) && (effetsAsynctask.getStatus() == AsyncTask.Status.RUNNING)) {
			effetsAsynctask.cancel(true);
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

		// Each call starts a new task and replaces the field, so onDetach can cancel only the
		// latest one.
		effetsAsynctask = new LoadEffets();
		effetsAsynctask.execute();
	}

	class LoadEffets extends AsyncTask<Void, Integer, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mPocketBar.setVisibility(View.VISIBLE);
			
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// A non-empty list is shown without checking isSuccess. An empty one shows the empty
			// text, or, when the request failed, an error message in its place.
			if (mListNonEchouResults.getmListEffetNonEchou().size() > 0) {
				listEffets.setVisibility(View.VISIBLE);
				mTextEmpty.setVisibility(View.GONE);
				listEffets.setAdapter(new EffetNonEchouADapter(getActivity(), mListNonEchouResults.getmListEffetNonEchou()));
				mPocketBar.setVisibility(View.GONE);
			} else {
				mPocketBar.setVisibility(View.GONE);
				listEffets.setVisibility(View.VISIBLE);
				listEffets.setVisibility(View.GONE);
				mTextEmpty.setVisibility(View.VISIBLE);
				if (!mListNonEchouResults.isSuccess()) {
					mTextEmpty.setVisibility(View.GONE);
					Utils.showErrorCrouton(getActivity(), getString(R.string.text_erreur));
				}
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			// The query uses the account's RIB.
			mListNonEchouResults = STBApiManager.getInstance().getEffetsNEList(currentCompte.getRib(), getActivity());
			return null;
		}
	}


}
