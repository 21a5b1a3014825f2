/*
 * Builds a two-page transfer screen. onCreateView inflates the layout, places a LeftMenu child
 * fragment in a side slot on some devices, and fills a ViewPager through PagerAdapter with an
 * account-to-account transfer page and a history page. The TabLayout is bound to the pager first,
 * and setupTabIcons then gives each tab an icon, so it depends on the tabs that binding creates.
 * Fragments and titles are passed in the same order, so tab i shows fragments.get(i).
 */
package com.welrador.stb.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.welrador.stb.R;
import com.welrador.stb.adapter.PagerAdapter;
import com.welrador.stb.presenter.CompteActivity;
import com.welrador.stb.ui.LeftMenu;
import com.welrador.stb.utils.Utils;

import java.util.List;
import java.util.Vector;

public class RubriqueVirementFragment extends Fragment {

	public RubriqueVirementFragment() {
		// Required empty public constructor
	}
	
	public static RubriqueVirementFragment newInstance(String param1, String param2){
		RubriqueVirementFragment fragment = new RubriqueVirementFragment();
		return fragment;
	}

	private PagerAdapter mPagerAdapter;
	private ViewPager mPager;
	private TabLayout mIndicator;
	
	VirementCompeACompteFragment mVirementCompeACompteFragment;
	HistoriqueVirementFragment mHistoriqueFragment;
	/**
	 * Vector of fragments that will be displayed in each page
	 */
	List<Fragment> fragments = new Vector<Fragment>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View rootview = inflater.inflate(R.layout.fragment_rubrique_virement, container, false);
		// Returning true consumes every touch that reaches the root, so it does not pass to views
		// lying behind this fragment in the container.
		rootview.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		// The side menu is shown only on TV or tablet hardware, and never when the host is
		// CompteActivity.
		if (!(getActivity() instanceof CompteActivity) && (Utils.isTvHardwar(getActivity()) || Utils.isTabletHardwar(getActivity()))) {

			rootview.findViewById(R.id.fragment_menu).setVisibility(View.VISIBLE);
			LeftMenu fragment = new LeftMenu();
			FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
			fragmentTransaction.replace(R.id.fragment_menu, fragment);
			fragmentTransaction.commit();
		}
		mVirementCompeACompteFragment = new VirementCompeACompteFragment();
		mHistoriqueFragment = new HistoriqueVirementFragment();

		// The list is a field that outlives the view, so it is cleared first; without this, a
		// second onCreateView would leave four pages instead of two.
		fragments.clear();
		fragments.add(mVirementCompeACompteFragment);
		fragments.add(mHistoriqueFragment);

		Log.e("ID" , "appel hitorique");
		// le indicator
		mIndicator = (TabLayout) rootview.findViewById(R.id.tabs);
		// le pager
		mPager = ((ViewPager) rootview.findViewById(R.id.viewpager));

		// With a limit of 2, both pages stay alive when either one is shown.
		mPager.setOffscreenPageLimit(2);

		// le pager adapter
		mPagerAdapter = new PagerAdapter(getChildFragmentManager(), fragments, new String[] {getString(R.string.virement_compte_compte), getString(R.string.virement_historique)});
		mPager.setAdapter(mPagerAdapter);
		mIndicator.setupWithViewPager(mPager);
		setupTabIcons();
		
		Utils.sendTrackerDetails(getClass().getSimpleName());
		return rootview;

	}
	/**
	 * Sets the icons of tabs 0 and 1; those tabs exist only after setupWithViewPager, so this must
	 * run after the binding.
	 */
	private void setupTabIcons() {

		TextView compteACompte = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.custom_tab, null);
		compteACompte.setText(getString(R.string.virement_compte_compte));
		compteACompte.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_compte_a_compte_on, 0, 0, 0);
		mIndicator.getTabAt(0).setIcon(R.drawable.icon_compte_a_compte_on);

		TextView historique = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.custom_tab, null);
		historique.setText(getString(R.string.virement_historique));
		historique.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_virement_lot_on, 0, 0, 0);
		mIndicator.getTabAt(1).setIcon(R.drawable.icon_virement_lot_on);


	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

}
