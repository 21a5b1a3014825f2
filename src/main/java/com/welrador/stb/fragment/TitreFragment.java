/*
 * Loads the list of titres for an account from STBApiManager on a background AsyncTask and shows
 * them in a ListView. onCreateView finds the list, the empty text and the GIF loader, then starts
 * a load only when Utils reports a connection; otherwise it shows a crouton message. refreshUI
 * starts further loads later. Every task shows the loader first, stores the response in the shared
 * field mListTitres, and on the main thread hides the loader and shows either the list or the
 * empty text.
 */
package com.welrador.stb.fragment;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.welrador.stb.R;
import com.welrador.stb.adapter.TitreAdapter;
import com.welrador.stb.manager.STBApiManager;
import com.welrador.stb.results.ListTitresResults;
import com.welrador.stb.ui.CustomFontTextview;
import com.welrador.stb.utils.Utils;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import pl.droidsonroids.gif.GifImageView;

public class TitreFragment extends Fragment {

	public String numCompte ;

	ListTitresResults mListTitres;

	TitreAdapter adapterTitre;
	
	ListView mListe ;
	
	CustomFontTextview mEmptyText ;
	
	private GifImageView mPocketBar;
	LoadListeTitresAsyncTask titresAsynctask;

	/**
	 * Uses the no-argument constructor and keeps neither parameter, so numCompte stays null until
	 * refreshUI sets it.
	 */
	public static TitreFragment newInstance(String pNumCompte, String code) {
		TitreFragment fragment = new TitreFragment();
		return fragment;
	}

	public TitreFragment() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_titre, container,
				false);
		
		// consume touches so they don't reach the views underneath
		rootView.setOnTouchListener(new View.OnTouchListener() {
	        @Override
	        public boolean onTouch(View v, MotionEvent event) {
	            return true;
	        }
	    });
		
		Utils.sendTrackerDetails(getClass().getSimpleName());
		
		mEmptyText = (CustomFontTextview) rootView.findViewById(R.id.empty_text) ;
		
		mListe = (ListView) rootView.findViewById(R.id.list_titres);
		
		mPocketBar = (GifImageView) rootView.findViewById(R.id.pocket_titre);

         //call asynctask to get the list of titres
         if(Utils.isConnectedTointernet(getActivity())){
        	 titresAsynctask = new LoadListeTitresAsyncTask();
        	 titresAsynctask.execute();
         }else{
        	 Utils.showCrouton(getActivity(), getResources().getString(R.string.text_connexion));
         }

		return rootView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// The last task started is tracked here, running or waiting to. Cancelling stops
		// onPostExecute from running, so the views are not touched after detach.
		if ((titresAsynctask != null) && (titresAsynctask.getStatus()!=AsyncTask.Status.FINISHED)) {
			titresAsynctask.cancel(true);
		}
	}
	
	/**
	 * Starts a new task each call, without cancelling one already running; onDetach cancels the
	 * last one.
	 */
	public void refreshUI(String pNumCompte) {
		// The running task takes its account number from BoursesFragment.mCompteUser, not from
		// this field.
		numCompte = pNumCompte;
		titresAsynctask = new LoadListeTitresAsyncTask();
		titresAsynctask.execute();
	}

	private class LoadListeTitresAsyncTask extends AsyncTask<Void, Integer, Void> {
		 @Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the main thread before doInBackground, so the loader is visible for the
			// whole request.
			mPocketBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected Void doInBackground(Void... arg0) {

				try {
					// Runs off the main thread. mListTitres is shared by every task, so if any of
					// the caught exceptions is thrown the field keeps the previous task's response
					// and onPostExecute shows that one again; on the first load it stays null.
					mListTitres = STBApiManager.getInstance().getTitresList(BoursesFragment.mCompteUser.getNumCompte(), getActivity());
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

			// A null response and one whose isSuccess is false both fall through to the same empty
			// text as an empty list.
			if (mListTitres != null && mListTitres.isSuccess()) {
				
				if (mListTitres.getmListeTitres().size() > 0) {
					
					mListe.setVisibility(View.VISIBLE);
					mEmptyText.setVisibility(View.GONE);

					// A new adapter is built on each successful load and replaces the one set
					// before, so rows from an earlier response are not kept.
					adapterTitre = new TitreAdapter(getActivity(),  mListTitres.getmListeTitres());
					
					mListe.setAdapter(adapterTitre);
					
					adapterTitre.notifyDataSetChanged();
				} else {
					mListe.setVisibility(View.GONE);
					mEmptyText.setVisibility(View.VISIBLE);
				}

			} else {
				mListe.setVisibility(View.GONE);
				mEmptyText.setVisibility(View.VISIBLE);

			}
		}
	}

}
