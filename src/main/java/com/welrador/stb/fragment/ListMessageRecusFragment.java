/*
 * Shows the current user's received messages. A background task loads them for the user's id and
 * then shows either the list or an empty text. Tapping a row sends a status update for that
 * message's id in a second background task when connected. It also copies the row's details into
 * static fields of DetailMessageFragment and asks the host activity to add that fragment. Both
 * tasks and the click handler share the fragment's fields: the load fills mListMessagesRecus,
 * which the handler indexes by row, and the status task reads idMessage, which the handler writes
 * just before starting it.
 */
package com.welrador.stb.fragment;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.welrador.stb.R;
import com.welrador.stb.adapter.MessageRecuAdapter;
import com.welrador.stb.app.AbstractCustomActionBarActivity;
import com.welrador.stb.manager.STBApiManager;
import com.welrador.stb.presenter.CompteActivity;
import com.welrador.stb.results.ListMessageResults;
import com.welrador.stb.results.updateStatusMessageResults;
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

public class ListMessageRecusFragment extends Fragment {

	/**
	 * Loading GIF, shown in onPreExecute and hidden in onPostExecute of both background tasks.
	 */
	GifImageView mPocketBar;

	CustomFontTextview mEmptyText;

	/**
	 * Kept so onDetach can cancel the list load; the status task is started without a stored
	 * reference.
	 */
	LoadListeMessagesRecusAsyncTask asynkMessagesRecus;
	ListView mListe;

	/**
	 * Filled by the load task and also given to the adapter, so a row position in the click
	 * handler indexes the same message list.
	 */
	public ListMessageResults mListMessagesRecus;
	/**
	 * Id of the last tapped message, set on the UI thread before updateStatusAsyncTask starts and
	 * read in its doInBackground.
	 */
	String idMessage;
	MessageRecuAdapter adapter;

	View view;

	/**
	 * Result of the last status update; only the text of its first return entry is shown.
	 */
	updateStatusMessageResults mListStatus;

	/**
	 * Both parameters are unused and no arguments bundle is attached.
	 */
	public static ListMessageRecusFragment newInstance(String param1,
			String param2) {
		ListMessageRecusFragment fragment = new ListMessageRecusFragment();
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_list_message_recus,
				container, false);

		// Returning true consumes each touch that reaches the root, so it does not fall through to
		// views lying underneath in the same container.
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				return true;
			}
		});

		// The LeftMenu child fragment is added only when the host is not CompteActivity and the
		// hardware check reports TV or tablet; otherwise fragment_menu keeps its layout
		// visibility.
		if (!(getActivity() instanceof CompteActivity)) {
			if ((Utils.isTvHardwar(getActivity()))
					|| (Utils.isTabletHardwar(getActivity()))) {
				view.findViewById(R.id.fragment_menu).setVisibility(View.VISIBLE);
				Fragment newFragment = new LeftMenu();
				FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

				transaction.replace(R.id.fragment_menu, newFragment);
				transaction.commit();
			}
		}



		Utils.sendTrackerDetails(getClass().getSimpleName());

		mPocketBar = (GifImageView) view.findViewById(R.id.pocket);
		mEmptyText = (CustomFontTextview) view.findViewById(R.id.empty_text);

		mListe = (ListView) view.findViewById(R.id.list_messages_recus);

		mListe.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {

				// Only the status update depends on the connection; the detail screen below opens
				// online or offline.
				if (Utils.isConnectedTointernet(getActivity())) {
					idMessage = mListMessagesRecus.getmListeMessages()
							.get(position).getId();
					new updateStatusAsyncTask().execute();
				} else {
					Utils.showCrouton(
							getActivity(),
							getResources().getString(R.string.text_connexion));
				}

				// These static fields carry the message to DetailMessageFragment and are written
				// before that fragment is created and added.
				DetailMessageFragment.mSujet = mListMessagesRecus
						.getmListeMessages().get(position).getSujet();
				DetailMessageFragment.mDescription = mListMessagesRecus
						.getmListeMessages().get(position).getContenu();

				// Concatenating with "" turns the name into a string, giving "null" if getNom()
				// returns null.
				DetailMessageFragment.mDestination = "" + Utils.mCompteForecast.getCurrentUser().getNom();
				DetailMessageFragment.mExpediteur = mListMessagesRecus
						.getmListeMessages().get(position).getTier();
				DetailMessageFragment.mDate = mListMessagesRecus
						.getmListeMessages().get(position).getDateEnvoi();

				Bundle bundle = new Bundle();

				bundle.putInt("app.stb.welrador.fromauth", 14);

				((AbstractCustomActionBarActivity) getActivity()).addFragment(
						new DetailMessageFragment(), bundle, DetailMessageFragment.class.getCanonicalName(), false, getActivity());

			}
		});

		// The list is requested once per view creation; offline, only the connection message
		// appears and the list, empty text and loader keep their layout visibility.
		if (Utils.isConnectedTointernet(getActivity())) {
			asynkMessagesRecus = new LoadListeMessagesRecusAsyncTask();
			asynkMessagesRecus.execute();
		} else {
			Utils.showCrouton(getActivity(),
					getResources().getString(R.string.text_connexion));
		}

		return view;
	}

	public void onAttach(Activity activity) {
		super.onAttach(activity);

	}

	@Override
	public void onDetach() {
		super.onDetach();

		// Only a running load is cancelled; once cancelled, AsyncTask runs onCancelled instead of
		// onPostExecute, so views are not updated after detaching.
		if (asynkMessagesRecus != null
				&& asynkMessagesRecus.getStatus() == AsyncTask.Status.RUNNING) {
			asynkMessagesRecus.cancel(true);
		}

	}

	private class LoadListeMessagesRecusAsyncTask extends
			AsyncTask<Void, Integer, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mPocketBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected Void doInBackground(Void... params) {

			Log.e("ididididid",""+Utils.mCompteForecast.getCurrentUser().getId());

			try {
				// Runs off the UI thread; on any listed exception the field is not reassigned, so
				// it stays null on a first load and onPostExecute treats that as empty.
				mListMessagesRecus = STBApiManager.getInstance()
						.getInboxMessageList(Utils.mCompteForecast.getCurrentUser().getId(), getActivity());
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

			// A null result and a result with zero messages both show the empty text; a result
			// with 3 messages gets a new adapter showing 3 rows.
			if (mListMessagesRecus != null
					&& mListMessagesRecus.getmListeMessages().size() > 0) {
				mEmptyText.setVisibility(View.GONE);
				mListe.setVisibility(View.VISIBLE);
				adapter = new MessageRecuAdapter(mListMessagesRecus,
						getActivity());
				mListe.setAdapter(adapter);
			} else {
				mEmptyText.setVisibility(View.VISIBLE);
				mListe.setVisibility(View.GONE);

			}

		}
	}

	private class updateStatusAsyncTask extends AsyncTask<Void, Integer, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mPocketBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// On an exception mListStatus is not reassigned and keeps whatever the previous
				// call returned.
				mListStatus = STBApiManager.getInstance().updateMessageStatus(
						idMessage, getActivity());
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

			// An empty return list shows nothing; the loader is hidden before this check in every
			// case.
			if (mListStatus != null && mListStatus.getmListeRetour().size() > 0) {
				try {
					Utils.showCroutonInfo(
							getActivity(),
							mListStatus.getmListeRetour().get(0).getRetour());
					// Redraws rows from the same list object; the messages are not fetched again
					// here.
					adapter.notifyDataSetChanged();
				} catch (Exception e) {

				}
			}
		}
	}


}
