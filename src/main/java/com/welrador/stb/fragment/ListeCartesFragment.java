/*
 * Lists the bank cards of one of the user's accounts and lets the user switch account through a
 * slide-up menu. On view creation the first account in Utils.mCompteForecast is selected, its
 * number is shown and stored in preferences, and LoadListeCartesAsyncTask fetches its cards into
 * the shared Utils.mCarteForecast, which showListCartes renders. Choosing another account in the
 * menu calls callback, which repeats the same store-and-load cycle. Tapping a card copies it into
 * CarteBancaireFragment.mCurrentCarte and adds that fragment on top with a back stack entry.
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
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.welrador.stb.R;
import com.welrador.stb.adapter.ComptesMenuAdapter;
import com.welrador.stb.adapter.ListeCarteAdapter;
import com.welrador.stb.manager.STBApiManager;
import com.welrador.stb.models.Compte;
import com.welrador.stb.presenter.CompteActivity;
import com.welrador.stb.ui.CustomFontTextview;
import com.welrador.stb.ui.LeftMenu;
import com.welrador.stb.ui.PopoverView;
import com.welrador.stb.ui.SlideUp;
import com.welrador.stb.utils.IListnerCallBakcChoice;
import com.welrador.stb.utils.PreferenceManger;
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
 * Fragment utilisé pour afficher la listes des cartes
 * 
 */
public class ListeCartesFragment extends Fragment implements
        PopoverView.PopoverViewDelegate, IListnerCallBakcChoice {

	View view;
	PopoverView popoverView;

	/**
	 * Created the first time the menu opens and reused afterwards, with only its selected position
	 * updated.
	 */
	ComptesMenuAdapter comptesMenuAdapter;

	/**
	 * Account whose cards are loaded; set from the first account at creation and replaced in
	 * callback when connected.
	 */
	Compte mCompteUser;

	private View slideView;
	/**
	 * Wraps slideView, starts hidden and is toggled by taps on the account layout.
	 */
	private SlideUp slideUp;

	RelativeLayout mLayoutCompte;

	CustomFontTextview mTextNumCompte, mEmptyText;

	GifImageView mPocketBar;

	ListView listeCartes;
	LoadListeCartesAsyncTask mLoadListeCarte;

	/**
	 * Menu position passed to the adapter for highlighting; starts at 0 and is set from callback's
	 * index.
	 */
	int popOverPosition = 0;

	/**
	 * Both parameters are unused and no arguments bundle is attached.
	 */
	public static ListeCartesFragment newInstance(String param1, String param2) {
		ListeCartesFragment fragment = new ListeCartesFragment();

		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@SuppressWarnings("deprecation")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_liste_cartes, container,
				false);

		// Each touch on the root hides the soft keyboard and is consumed so it does not reach
		// views underneath.
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {

				Utils.hideSoftKeyboard(ListeCartesFragment.this.view, getActivity());
				return true;
			}
		});

		Utils.sendTrackerDetails(getClass().getSimpleName());

		slideView = view.findViewById(R.id.slideView);
		slideUp = new SlideUp(slideView);
		// Hidden without animation so the menu is not seen on first display.
		slideUp.hideImmediately();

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

		mLayoutCompte = (RelativeLayout) view.findViewById(R.id.layout_compte);

		mEmptyText = (CustomFontTextview) view
				.findViewById(R.id.empty_text_test);

		// Collects every account number in list order; only the first is read below.
		List<String> listeNumAccounts = new ArrayList<String>();

		for (int i = 0; i < Utils.mCompteForecast.getmListeCompte().size(); i++) {
			listeNumAccounts
					.add(Utils.mCompteForecast.getmListeCompte().get(i)
							.getNumCompte());
		}

		// The first account number becomes the selected account. With no account there is no card
		// to load, and the empty text shows instead.
		if (listeNumAccounts.size() > 0) {
			mCompteUser = Utils.getComptByNumber(listeNumAccounts.get(0));
		} else {
			mEmptyText.setVisibility(View.VISIBLE);
			// Returning here skips the account menu, the card click listener and the load, so
			// mTextNumCompte, mPocketBar and listeCartes stay unassigned.
			return view;
		}
		mTextNumCompte = (CustomFontTextview) view
				.findViewById(R.id.text_num_compte);
		mTextNumCompte.setText("" + mCompteUser.getNumCompte());

		// Same preference key that callback and ListeCompteFragment write, so the latest selection
		// from any of them is what is stored.
		PreferenceManger.getInstance(getActivity()).putStringPreference(
				"app.stb.welrador.app.compte", mCompteUser.getNumCompte());

		mLayoutCompte.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// An open menu slides out; a closed one gets its adapter prepared and slides in.
				if (slideUp.isVisible()) {
					slideUp.animateOut();
				} else {
					if (comptesMenuAdapter == null) {
						// Menu entries come from Utils.accountMenuItems, not from listeNumAccounts
						// built above.
						comptesMenuAdapter = new ComptesMenuAdapter(
								Utils.accountMenuItems, getActivity(),
								popOverPosition);
					} else {
						comptesMenuAdapter.setSelectedPosition(popOverPosition);
					}
					// Registering this fragment as the listener makes a menu choice call callback
					// below.
					slideUp.setListnerClaback(ListeCartesFragment.this);
					slideUp.setAdapteList(comptesMenuAdapter);
					slideUp.animateIn();
				}

			}
		});

		mPocketBar = (GifImageView) view.findViewById(R.id.pocket);

		listeCartes = (ListView) view.findViewById(R.id.list_cartes);
		listeCartes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int i, long l) {

				Bundle bundle = new Bundle();

				bundle.putInt("app.stb.welrador.fromauth", 9);

				// Row index i reads from the same Utils.mCarteForecast card list that
				// showListCartes gave to the adapter.
				CarteBancaireFragment.mCurrentCarte = Utils.mCarteForecast
						.getmListeCartes().get(i);
				// Uses add rather than replace, so this fragment stays underneath and pressing
				// back removes the card screen to show it again.
				ListeCartesFragment.this
				.getFragmentManager()
				.beginTransaction()
				.add(R.id.fragmentContainer, new CarteBancaireFragment(),"")
				.addToBackStack(CarteBancaireFragment.class.getCanonicalName())
				.commit();

			}
		});


		// The first load runs only when connected; offline, the connection message shows and the
		// list keeps its layout visibility.
		if (Utils.isConnectedTointernet(getActivity())) {
			mLoadListeCarte = new LoadListeCartesAsyncTask();
			mLoadListeCarte.execute();
		}else{
			Utils.showCrouton(getActivity(), getResources().getString(R.string.text_connexion));
		}

		return view;
	}

	public void onAttach(Activity activity) {
		super.onAttach(activity);

	}

	@Override
	public void onDetach() {
		super.onDetach();

		// Only the task held in mLoadListeCarte is checked, which is the one most recently
		// started.
		if (mLoadListeCarte != null
				&& mLoadListeCarte.getStatus() == AsyncTask.Status.RUNNING) {
			mLoadListeCarte.cancel(true);
		}
	}

	private class LoadListeCartesAsyncTask extends
			AsyncTask<Void, Integer, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mPocketBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Cleared first, so no earlier account's cards are shown if the call fails.
			Utils.mCarteForecast = null;
			try {
				// Runs off the UI thread; on any listed exception Utils.mCarteForecast stays null,
				// which showListCartes reports as an error.
				Utils.mCarteForecast = STBApiManager.getInstance()
						.getCartesList(mCompteUser.getNumCompte(),
								getActivity());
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

			// showListCartes hides the loader again and chooses between list, empty text and
			// error.
			showListCartes();
		}
	}

	/**
	 * index is the chosen menu position and numCompte the account number. The label and highlight
	 * change even offline, but the account, preference and card list are only updated when
	 * connected.
	 */
	@Override
	public void callback(String numCompte, int index) {
		popOverPosition = index;
		mTextNumCompte.setText(numCompte);
		slideUp.animateOut();

		if (Utils.isConnectedTointernet(getActivity())) {
			// The number from the menu is resolved into an account object, whose own number is
			// then stored and used by the new load.
			mCompteUser = Utils.getComptByNumber(numCompte);
			PreferenceManger.getInstance(getActivity()).putStringPreference(
					"app.stb.welrador.app.compte", mCompteUser.getNumCompte());

			// The field now points to this new task, so onDetach can cancel only this one.
			mLoadListeCarte = new LoadListeCartesAsyncTask();
			mLoadListeCarte.execute();

		}else{
			Utils.showCrouton(getActivity(), getResources().getString(R.string.text_connexion));
		}




	}

	/**
	 * The empty text covers a null result, a result whose isSuccess() is false, and a successful
	 * result with no cards; a null or failed result also tells the user of the error.
	 */
	private void showListCartes() {
		mPocketBar.setVisibility(View.GONE);
		// A successful result with 2 cards shows 2 rows; a successful result with 0 cards shows
		// the empty text without an error; null or unsuccessful adds the error notice.
		if (Utils.mCarteForecast != null && Utils.mCarteForecast.isSuccess()) {

			if (Utils.mCarteForecast.getmListeCartes().size() > 0) {
				mEmptyText.setVisibility(View.GONE);
				listeCartes.setVisibility(View.VISIBLE);
				listeCartes.setAdapter(new ListeCarteAdapter(getActivity(),
						Utils.mCarteForecast));

			} else {
				mEmptyText.setVisibility(View.VISIBLE);
				listeCartes.setVisibility(View.GONE);
			}
		} else {
			mEmptyText.setVisibility(View.VISIBLE);
			listeCartes.setVisibility(View.GONE);
			Utils.showErrorCrouton(getActivity(), getString(R.string.text_erreur));
		}
	}

	/**
	 * These four delegate methods have empty bodies; account choice goes through SlideUp and
	 * callback instead.
	 */
	@Override
	public void popoverViewWillShow(PopoverView view) {

	}

	@Override
	public void popoverViewDidShow(PopoverView view) {

	}

	@Override
	public void popoverViewWillDismiss(PopoverView view) {

	}

	@Override
	public void popoverViewDidDismiss(PopoverView view) {

	}

}
