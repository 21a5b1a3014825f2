/*
 * Shows the unpaid items of one account in three tabbed pages (financial, commercial and cheque
 * incidents) and lets the user pick another account from a slide-up list. onCreateView returns an
 * empty screen early when the shared account list is empty. Otherwise it builds the pages once,
 * binds them to a ViewPager and TabLayout, and shows the first account's number. Tapping the
 * account row opens or closes the SlideUp, which reports the user's choice back through callback.
 * callback then updates the label, the static mCompteUser and each of the three pages, but only
 * while a connection is available.
 */
package com.welrador.stb.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.welrador.stb.R;
import com.welrador.stb.adapter.ComptesMenuAdapter;
import com.welrador.stb.adapter.PagerAdapter;
import com.welrador.stb.models.Compte;
import com.welrador.stb.presenter.CompteActivity;
import com.welrador.stb.ui.CustomFontTextview;
import com.welrador.stb.ui.LeftMenu;
import com.welrador.stb.ui.PopoverView;
import com.welrador.stb.ui.SlideUp;
import com.welrador.stb.utils.IListnerCallBakcChoice;
import com.welrador.stb.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class RubriqueImpayeFragment extends Fragment implements IListnerCallBakcChoice
{

	private PagerAdapter mPagerAdapter;
	private ViewPager mPager;
	private TabLayout mIndicator;
	ListeImpayeFinancierFragment mListeImpayeFinancierFragment;
	ListeImpayesCommercialFragment mListeImpayesCommercialFragment;
	ListeIncidentChequeFragment mListeIncidentChequeFragment;
	/**
	 * Filled only on the first onCreateView that finds accounts, and kept for later views built by
	 * the same instance.
	 */
	List<Fragment> fragments = new Vector<Fragment>();
	RelativeLayout mLayoutCompte;
	CustomFontTextview mTextNumCompte;
	PopoverView popoverView;
	private View slideView;

	private SlideUp slideUp;
	ComptesMenuAdapter comptesMenuAdapter;
	/**
	 * Row of the account last chosen in the picker. It starts at 0, which is also the first
	 * account, the one shown before any choice.
	 */
	int popOverPosition = 0;

	public static RubriqueImpayeFragment newInstance(String param1, String param2)
	{
		RubriqueImpayeFragment fragment = new RubriqueImpayeFragment();

		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

	}

	/**
	 * Static, so the selected account is shared by every instance and outlives any one of them;
	 * onCreateView sets it to the first account and callback replaces it.
	 */
	public static Compte mCompteUser ;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{

		View view = inflater.inflate(R.layout.fragment_rubrique_impaye, container, false);

		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Disables event on view, because lower layout catched them, and alternative
				// fragments are displayed
				return true;
			}
		});

		slideView = view.findViewById(R.id.slideView);

		// Hidden at once so the picker always starts closed, whatever state the layout gives it.
		slideUp = new SlideUp(slideView);
		slideUp.hideImmediately();

		// Add menu fragment only if you're not coming from "Compte" tab
		if (!(getActivity() instanceof CompteActivity) && (Utils.isTvHardwar(getActivity())||Utils.isTabletHardwar(getActivity()))) {
			view.findViewById(R.id.fragment_menu).setVisibility(View.VISIBLE);
			LeftMenu leftMenu = new LeftMenu();

			FragmentManager fragmentManager = getChildFragmentManager();
			FragmentTransaction childTransactions = fragmentManager.beginTransaction();
			childTransactions.replace(R.id.fragment_menu, leftMenu);
			childTransactions.commit();
		}

		mLayoutCompte = view.findViewById(R.id.layout_compte);
		mIndicator = (TabLayout) view.findViewById(R.id.tabs);
		mPager = (ViewPager) view.findViewById(R.id.viewpager);
		// Without accounts there is no page to show.
		if (Utils.mCompteForecast.getmListeCompte().isEmpty()) {
			return view;
		}
		// This order must match the icons set on tabs 0, 1 and 2 in setupTabIcons. The pages are
		// made once: a view built again shows the same pages, which the child manager keeps.
		if (fragments.isEmpty()) {
			mListeImpayeFinancierFragment = new ListeImpayeFinancierFragment();
			fragments.add(mListeImpayeFinancierFragment);

			mListeImpayesCommercialFragment=new ListeImpayesCommercialFragment();
			fragments.add(mListeImpayesCommercialFragment);

			mListeIncidentChequeFragment=new ListeIncidentChequeFragment();
			fragments.add(mListeIncidentChequeFragment);
		}

		// A new adapter is built for each view, but over the same list of pages.
		mPagerAdapter = new PagerAdapter(getChildFragmentManager(), fragments,
				new String[] { getString(R.string.impaye_financier)});

		mPager.setAdapter(this.mPagerAdapter);
		mPager.setOffscreenPageLimit(0);
		mIndicator.setupWithViewPager(mPager);

		setupTabIcons();

		//init comptes
		ArrayList<String> comptes=new ArrayList<String>();
		// Collects each account number in list order. Only the first entry is used below, so a
		// list holding a single account is enough.
		for(int i=0;i<Utils.mCompteForecast.getmListeCompte().size();i++)
		{
			comptes.add(Utils.mCompteForecast.getmListeCompte().get(i).getNumCompte());
		}

		Utils.sendTrackerDetails(this.getClass().getSimpleName());

		// The early return above guarantees at least one number, so get(0) has an entry to read;
		// with accounts A then B, the screen starts on A.
		mCompteUser = Utils.getComptByNumber(comptes.get(0));

		mTextNumCompte = (CustomFontTextview) view.findViewById(R.id.text_num_compte);
		mTextNumCompte.setText("" + mCompteUser.getNumCompte());

		mLayoutCompte.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (slideUp.isVisible()) {
					slideUp.animateOut();
				} else {
					// The adapter is created on the first opening only. Later openings reuse it
					// and only move the highlight to popOverPosition.
					if (comptesMenuAdapter == null) {
						comptesMenuAdapter = new ComptesMenuAdapter(Utils.accountMenuItems,getActivity(), popOverPosition);
					} else {
						comptesMenuAdapter.setSelectedPosition(popOverPosition);
					}
					// The listener is set again on each opening, so the choice always comes back
					// to this fragment's callback.
					slideUp.setListnerClaback(RubriqueImpayeFragment.this);
					slideUp.setAdapteList(comptesMenuAdapter);
					slideUp.animateIn();
				}
			}
		});
		return view;
	}

	private void setupTabIcons() {
		TextView tabOne = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.custom_tab, null);
		tabOne.setText(getString(R.string.impaye_financier));
		tabOne.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_financier, 0, 0, 0);
		mIndicator.getTabAt(0).setIcon(R.drawable.icon_financier);

		TextView tabTwo = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.custom_tab, null);
		tabTwo.setText(getString(R.string.impaye_commercial));
		tabTwo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_commercial, 0, 0, 0);
		mIndicator.getTabAt(1).setIcon(R.drawable.icon_commercial);

		TextView tabThree = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.custom_tab, null);
		tabThree.setText(getString(R.string.incident_cheque));
		tabThree.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_incident, 0, 0, 0);
		mIndicator.getTabAt(2).setIcon(R.drawable.icon_incident);

	}


	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	/**
	 * numCompte is the chosen account number and position is its row in the picker. The position is
	 * stored so the next opening highlights that row.
	 */
	@Override
	public void callback(String numCompte, int position) {
		// The picker closes first, whether or not the choice is then applied.
		slideUp.animateOut();
		
		// Offline, the label, the stored position, mCompteUser and the three lists keep the
		// previous account.
		if(Utils.isConnectedTointernet(getActivity()))
		{
			popOverPosition=position;
			mTextNumCompte.setText(numCompte);
			mCompteUser = Utils.getComptByNumber(numCompte);
			// These are the pages created in onCreateView, so a choice can only arrive after that
			// method has run with accounts present.
			mListeIncidentChequeFragment.refreshUI(mCompteUser.getNumCompte());
			mListeImpayesCommercialFragment.refreshUI(mCompteUser.getNumCompte());
			mListeImpayeFinancierFragment.refreshUI(mCompteUser.getNumCompte());
		}
		else
		{
			// Nothing else changes; the user can choose the account again once connected.
			Utils.showCrouton(getActivity(), getResources().getString(R.string.text_connexion));
		}
	}

}
