/*
 * Shows the cheque deposit and bill deposit screens as two tabbed pages in a ViewPager. Each call
 * to onCreateView rebuilds the page list and the PagerAdapter, binds them to the pager and the
 * TabLayout, and then sets the tab icons by index. On TV or tablet hardware, unless the host is a
 * CompteActivity, a LeftMenu is placed into the fragment_menu container through the child fragment
 * manager.
 */
package com.welrador.stb.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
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

public class RubriqueRemiseFragment extends Fragment {
    private TabLayout mIndicator;
    private ViewPager mPager;
    private PagerAdapter mPagerAdapter;

    /**
     * Holds the pages of the current view; it is cleared and refilled each time the view is
     * created.
     */
    List<Fragment> fragments = new Vector<>();
    
    	/**
    	 * Both parameters are ignored, so the fragment is built with no arguments.
    	 */
    	public static RubriqueRemiseFragment newInstance(String param1, String param2)
	{
	RubriqueRemiseFragment fragment = new RubriqueRemiseFragment();

		return fragment;
	}
        @Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
        };

@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
	View view = inflater.inflate(R.layout.fragment_rubrique_remise, container, false);

	view.setOnTouchListener(new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
		    // Disables event on view, because lower layout catched them, and alternative
		    // fragments are displayed
		    return true;
		}
	    });

	// Add menu fragment only if you're not coming from "Compte" tab
	if (!(getActivity() instanceof CompteActivity) && (Utils.isTvHardwar(getActivity())||Utils.isTabletHardwar(getActivity()))) {
	    view.findViewById(R.id.fragment_menu).setVisibility(View.VISIBLE);
	    LeftMenu leftMenu = new LeftMenu();

	    // The child manager ties the menu fragment to this fragment's lifecycle rather than to the
	    // activity's.
	    FragmentManager fragmentManager = getChildFragmentManager();
	    FragmentTransaction childTransactions = fragmentManager.beginTransaction();
	    childTransactions.replace(R.id.fragment_menu, leftMenu);
	    childTransactions.commit();
	}

	// Cheque comes first and bill second. This must match the titles array and the tab icons at
	// index 0 and 1. The list is emptied first, as the view is created again on a return from
	// the back stack.
	fragments.clear();
	fragments.add(new RemiseChequeFragment());
	fragments.add(new RemiseEffetFragment());

	mIndicator = (TabLayout) view.findViewById(R.id.tabs);
	mPager = (ViewPager) view.findViewById(R.id.viewpager);
	// Covers every other page here, so both pages stay alive while either one is shown.
	mPager.setOffscreenPageLimit(2);
	this.mPagerAdapter = new PagerAdapter(getChildFragmentManager(),
			fragments, new String[] { getString(R.string.remise_cheque), getString(R.string.remise_effet)});
	mPager.setAdapter(this.mPagerAdapter);
	// The tabs are created from the adapter here, so setupTabIcons must come after this call.
	mIndicator.setupWithViewPager(mPager);

	setupTabIcons();

    // Reports this screen by its class's simple name once the view is fully set up.
    Utils.sendTrackerDetails(this.getClass().getSimpleName());
	return view;
    }

	/**
	 * Icons are set by tab index, so indexes 0 and 1 must match the cheque-then-bill order of
	 * fragments.
	 */
	private void setupTabIcons() {
		TextView tabOne = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.custom_tab, null);
		tabOne.setText(getString(R.string.remise_cheque));
		tabOne.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_cheque_on, 0, 0, 0);
		mIndicator.getTabAt(0).setIcon(R.drawable.icon_cheque_on);

		TextView tabTwo = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.custom_tab, null);
		tabTwo.setText(getString(R.string.remise_effet));
		tabTwo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_effet_on, 0, 0, 0);
		mIndicator.getTabAt(1).setIcon(R.drawable.icon_effet_on);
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
