/*
 * Shows the SICAV list of an account. onCreateView wires the list, the empty-text view and the GIF
 * loader, then starts LoadListeSicavAsyncTask when the device is online. The task shows the
 * loader, fetches the list through STBApiManager on a background thread into the shared field
 * mListSicav, and back on the main thread either binds a SicavAdapter or shows the empty message.
 * refreshUI starts a further load, and onDetach cancels whichever task was started last.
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
import com.welrador.stb.adapter.SicavAdapter;
import com.welrador.stb.manager.STBApiManager;
import com.welrador.stb.results.ListSicavResults;
import com.welrador.stb.ui.CustomFontTextview;
import com.welrador.stb.utils.Utils;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import pl.droidsonroids.gif.GifImageView;

public class SicavFragment extends Fragment {

	public SicavFragment() {
		// Required empty public constructor
	}

	public static SicavFragment newInstance(String param1, String param2){
		SicavFragment fragment = new SicavFragment();
		return fragment;
	}

	/**
	 * Written by doInBackground and read by onPostExecute; it keeps the value from any earlier
	 * load until a new fetch succeeds.
	 */
	ListSicavResults mListSicav;
	LoadListeSicavAsyncTask sicavAsynctask;
	ListView mListe;
	SicavAdapter adapterSicav;
	CustomFontTextview mEmptyText;
	public String numCompte  = "";
	private GifImageView mPocketBar;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View rootview = inflater.inflate(R.layout.fragment_sicav, container, false);
		// Consumes every touch on the root so it does not reach views underneath this fragment.
		rootview.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		mPocketBar = (GifImageView) rootview.findViewById(R.id.pocket);
		Utils.sendTrackerDetails(getClass().getSimpleName());
		mEmptyText = (CustomFontTextview)  rootview.findViewById(R.id.empty_text);
		mListe = (ListView) rootview.findViewById(R.id.list_sicav);
		// Without a connection no task is started; only a message is shown, and the loader stays
		// in its layout state.
		if(Utils.isConnectedTointernet(getActivity())){
			sicavAsynctask = new LoadListeSicavAsyncTask();
			sicavAsynctask.execute();
		}else{
			Utils.showCrouton(getActivity(),getResources().getString(R.string.text_connexion));
		}


		return rootview;

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// cancel(true) is issued while the task runs or waits to; a cancelled AsyncTask skips
		// onPostExecute, so the views are not touched after detach.
		if(sicavAsynctask != null){
			if (sicavAsynctask.getStatus() != AsyncTask.Status.FINISHED) {
				sicavAsynctask.cancel(true);
			}
		}

	}


	/**
	 * This class is used to get the list of SICAV of the account through an asynchronous task
	 *
	 */
	private class LoadListeSicavAsyncTask extends AsyncTask<Void, Integer, Void> {

		/**
		 * Before starting background thread show the loading animation
		 * */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the main thread before doInBackground, so the loader is visible for the
			// whole fetch.
			mPocketBar.setVisibility(View.VISIBLE);
		}


		/**
		 * Getting the SICAV list in background thread
		 * */
		protected Void doInBackground(Void... params) {

			try {
				// The account number comes from the static BoursesFragment.mCompteUser, so that
				// fragment must have set it before this runs.
				mListSicav = STBApiManager.getInstance().getSicavList(BoursesFragment.mCompteUser.getNumCompte(), getActivity());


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

			// If any listed exception occurs, only its stack trace is printed and mListSicav is
			// left unchanged. On a first load it is still null, and onPostExecute then shows the
			// empty message.
			return null;
		}


		/**
		 * After completing background task
		 * **/
		@Override
		protected void onPostExecute(Void result) {

			mPocketBar.setVisibility(View.GONE);
			mPocketBar.setVisibility(View.GONE);
			// A null result and an unsuccessful response are handled the same way as an empty
			// list: the list is hidden and the empty text is shown.
			if(mListSicav != null && mListSicav.isSuccess()) {
				if (mListSicav.getmListeSicavs().size() > 0) {
					mListe.setVisibility(View.VISIBLE);
					mEmptyText.setVisibility(View.GONE);
					// A new adapter is built for each result, so a reload replaces the previous
					// rows rather than adding to them.
					adapterSicav = new SicavAdapter(getActivity(), mListSicav.getmListeSicavs());
					mListe.setAdapter(adapterSicav);
					adapterSicav.notifyDataSetChanged();

				} else {
					mListe.setVisibility(View.GONE);
					mEmptyText.setVisibility(View.VISIBLE);
				}
			}else {
				mListe.setVisibility(View.GONE);
				mEmptyText.setVisibility(View.VISIBLE);

			}
		}
	}

	/**
	 * Stores the account number and starts a new load, kept in sicavAsynctask for onDetach.
	 */
	public void refreshUI(String numCompte ) {
		this.numCompte = numCompte;
		sicavAsynctask = new LoadListeSicavAsyncTask();
		sicavAsynctask.execute();
	}

}
