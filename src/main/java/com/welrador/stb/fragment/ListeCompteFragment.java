/*
 * Shows the current user's name and the accounts held in Utils.mCompteForecast, then opens
 * MouvementsCompteFragment for a tapped account. The tap first stores that account's number and id
 * in preferences, then replaces this fragment in fragmentContainer with a back stack entry.
 */
package com.welrador.stb.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.welrador.stb.R;
import com.welrador.stb.adapter.ListeCompteAdapter;
import com.welrador.stb.models.Compte;
import com.welrador.stb.utils.PreferenceManger;
import com.welrador.stb.utils.Utils;

import pl.droidsonroids.gif.GifImageView;

/**
 * Fragment utilisé pour afficher la liste des comptes.
 *
 */
public class ListeCompteFragment extends Fragment {

	GifImageView _loader;
	TextView mTextNom;

	View view;

	public static ListeCompteFragment newInstance(String param1, String param2) {
		ListeCompteFragment fragment = new ListeCompteFragment();
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Resets the shared side-menu position to 0 each time this view is created.
		Utils.positionInSideMenu = 0;
		view = inflater.inflate(R.layout.fragment_liste_compte, container,
				false);

		mTextNom = (TextView) view.findViewById(R.id.text_nom);

		// Each touch on the root hides the soft keyboard and is consumed so it does not reach
		// views underneath.
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				Utils.hideSoftKeyboard(ListeCompteFragment.this.view, getActivity());
				return true;
			}
		});

		Utils.sendTrackerDetails(getClass().getSimpleName());

		final ListView listComptes = (ListView) view
				.findViewById(R.id.list_comptes);

		Log.i("TEST", "TEST COMPTE");

		// With no accounts, the name, adapter and click listener are all skipped, leaving the list
		// empty.
		if (Utils.mCompteForecast.getmListeCompte().size() > 0) {
			mTextNom.setText(Utils.mCompteForecast.getCurrentUser().getNom());
			listComptes.setAdapter(new ListeCompteAdapter(getActivity(),
					getActivity(), Utils.mCompteForecast.getmListeCompte()));
			listComptes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> av, View view, int pos,
						long id) {

					// The tapped account is read back from the adapter at the clicked position.
					Compte compte = (Compte) av.getAdapter().getItem(pos);

					// The account number key is the same one ListeCartesFragment writes, so
					// whichever screen writes last sets the stored account.
					PreferenceManger.getInstance(getActivity())
							.putStringPreference(
									"app.stb.welrador.app.compte",
									compte.getNumCompte());

					PreferenceManger.getInstance(getActivity())
							.putStringPreference("app.stb.welrador.app.idcompte",
									compte.getIdCompte());

					Fragment fragment = new MouvementsCompteFragment();
					FragmentTransaction transaction = getActivity().getSupportFragmentManager()
							.beginTransaction();
					// Recording the transaction on the back stack lets back undo the replace and
					// show this list again; both calls take effect together on commit.
					transaction
							.addToBackStack(MouvementsCompteFragment.class
									.getCanonicalName());
					transaction.replace(R.id.fragmentContainer, fragment);
					transaction.commit();

				}

			});
		}

		return view;
	}

	public void onAttach(Activity activity) {
		super.onAttach(activity);

	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

}
