/*
 * Fetches the messages sent by the current user and lists them, with an empty text when there are
 * none. On a TV or tablet, when the host is not CompteActivity, a LeftMenu is placed in a child
 * container. Tapping a row copies that message's fields into static fields of
 * DetailMessageFragment and then adds a new instance of it, so those fields must be set before the
 * fragment is created.
 */
package com.welrador.stb.fragment;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.welrador.stb.R;
import com.welrador.stb.adapter.MessageEnvoyeAdapter;
import com.welrador.stb.manager.STBApiManager;
import com.welrador.stb.models.Message;
import com.welrador.stb.presenter.CompteActivity;
import com.welrador.stb.results.ListMessageResults;
import com.welrador.stb.ui.CustomFontTextview;
import com.welrador.stb.ui.LeftMenu;
import com.welrador.stb.utils.Utils;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import pl.droidsonroids.gif.GifImageView;

public class ListMessageEnvoyeFragment extends Fragment{
	
	GifImageView mPocketBar ;
	CustomFontTextview mEmptyText ;
	ListView mListe;
	/**
	 * Written by the background task and read by the item click listener, which indexes it by row
	 * position.
	 */
	public ListMessageResults mListMessagesEnvoye;
	LoadListeMessagesEnvoyesAsyncTask asynkMessagesEnvoyes ; 

	public static ListMessageEnvoyeFragment newInstance(String param1, String param2) {
		ListMessageEnvoyeFragment fragment = new ListMessageEnvoyeFragment();
		return fragment;
	}


	public ListMessageEnvoyeFragment() {
		// Required empty public constructor
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_list_message_envoye, container, false);
		// Consuming every touch keeps touches from reaching views under this fragment.
		rootView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		Utils.sendTrackerDetails(this.getClass().getSimpleName());
		// The side menu is shown only on TV or tablet hardware, and never when hosted by
		// CompteActivity.
		if(!(getActivity() instanceof CompteActivity)
				&& (Utils.isTvHardwar(getActivity()) || Utils.isTabletHardwar(getActivity())) ){
			rootView.findViewById(R.id.fragment_menu).setVisibility(View.VISIBLE);
			LeftMenu fragmentMenu = new LeftMenu();
			FragmentTransaction transaction = this.getChildFragmentManager().beginTransaction();
			// The child fragment manager ties the menu's lifetime to this fragment.
			transaction.replace(R.id.fragment_menu, fragmentMenu);
			transaction.commit();
		}
		mPocketBar = (GifImageView) rootView.findViewById(R.id.pocket);
		mEmptyText = (CustomFontTextview) rootView.findViewById(R.id.empty_text);
		mListe = (ListView) rootView.findViewById(R.id.list_messages_envoys);
		
		// When offline, a message is shown and no request is made, so the list keeps its layout
		// state.
		if (Utils.isConnectedTointernet(getActivity())) {
			asynkMessagesEnvoyes = new LoadListeMessagesEnvoyesAsyncTask();
			asynkMessagesEnvoyes.execute();
		} else{
			Utils.showCrouton(getActivity(), getResources().getString(R.string.text_connexion));
			
		}
		
		// Row positions match indexes in mListeMessages because the adapter is built from that
		// same result.
		mListe.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> l, View v, int position, long id) {
				DetailMessageFragment.mSujet = mListMessagesEnvoye.getmListeMessages().get(position).getSujet();
				DetailMessageFragment.mDescription = mListMessagesEnvoye.getmListeMessages().get(position).getContenu();
				// The sender is always the logged-in user; concatenating with an empty string
				// turns a null name into the text "null".
				DetailMessageFragment.mExpediteur = Utils.mCompteForecast.getCurrentUser().getNom()+"";
				DetailMessageFragment.mDestination = mListMessagesEnvoye.getmListeMessages().get(position).getTier();
				DetailMessageFragment.mDate = mListMessagesEnvoye.getmListeMessages().get(position).getDateEnvoi();
				// add, rather than replace, keeps this list under the detail screen, and the back
				// stack entry lets Back remove the detail.
				getFragmentManager().beginTransaction().add(R.id.fragmentContainer, new DetailMessageFragment(),"")
				.addToBackStack(DetailMessageFragment.class.getCanonicalName()).commit();

			}
		});
		
		return rootView;
	}
	

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	@Override
	public void onDetach() {
		super.onDetach();
		// Cancels a load that is still running when the fragment leaves its activity.
		if(asynkMessagesEnvoyes != null && asynkMessagesEnvoyes.getStatus() == AsyncTask.Status.RUNNING){
			asynkMessagesEnvoyes.cancel(true);
		}
		
	}
	
	
	
	
	private class LoadListeMessagesEnvoyesAsyncTask extends AsyncTask<Void, Integer, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mPocketBar.setVisibility(View.VISIBLE);
		}
		@Override
		protected Void doInBackground(Void... arg0) {
			try {
				// The request is keyed by the current user's id.
				mListMessagesEnvoye= STBApiManager.getInstance().getSentMessageList(Utils.mCompteForecast.getCurrentUser().getId(),getActivity());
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
			// A null or empty result both give the empty text, with no error message; any other
			// result replaces the list's adapter.
			if(mListMessagesEnvoye != null && mListMessagesEnvoye.getmListeMessages().size() > 0)
			{
				mEmptyText.setVisibility(View.GONE);
				mListe.setVisibility(View.VISIBLE);
				mListe.setAdapter(new MessageEnvoyeAdapter(mListMessagesEnvoye,getActivity()));
			}
			else{
				mEmptyText.setVisibility(View.VISIBLE);
				mListe.setVisibility(View.GONE);
			}
		}
	}
}
