/*
 * Shows a two-page tabbed screen, card request first and chequebook second, inside a ViewPager fed
 * by a PagerAdapter built on the child fragment manager. onCreate builds the page list and the
 * adapter once, and onCreateView, which runs after it, only binds that adapter to the pager and
 * the TabLayout and then sets the tab icons by index. On TV or tablet hardware, unless the host is
 * a CompteActivity, a LeftMenu is placed into the fragment_menu container. onStart hides the
 * host's calendar button when the host is a MainActivity or a CompteActivity.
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
import com.welrador.stb.presenter.MainActivity;
import com.welrador.stb.ui.LeftMenu;
import com.welrador.stb.utils.Utils;

import java.util.List;
import java.util.Vector;

public class RubriqueCommandeFragment extends Fragment {

    private PagerAdapter mPagerAdapter;
    private ViewPager mPager;
    private TabLayout mIndicator;
    MenuChequierFragment mMenuChequierFragment;
    DemandeCarteFragment mDemandeCarteFragment;

    /**
     * The page order here fixes the tab order: index 0 is the card request and index 1 the
     * chequebook, matching the titles array and the icons set in setupTabIcons.
     */
    List<Fragment> fragments = new Vector<>();

    /**
     * Both parameters are ignored, so the fragment is built with no arguments.
     */
    public static RubriqueCommandeFragment newInstance(String param1, String param2) {
        RubriqueCommandeFragment fragment = new RubriqueCommandeFragment();

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

         mMenuChequierFragment = new MenuChequierFragment();
         mDemandeCarteFragment = new DemandeCarteFragment();

        fragments.add(mDemandeCarteFragment);
        fragments.add(mMenuChequierFragment);
        // The adapter is built here, before any view exists, so onCreateView only has to bind it;
        // the titles array gives one title per page, in the same order as fragments.
        this.mPagerAdapter = new PagerAdapter(getChildFragmentManager(),
                fragments, new String[] {getString(R.string.demande_carte),getString(R.string.chequier) });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.activity_commande, container, false);

        Utils.sendTrackerDetails(this.getClass().getSimpleName());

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

            // The child manager ties the menu fragment to this fragment's lifecycle rather than to
            // the activity's.
            FragmentManager fragmentManager = getChildFragmentManager();
            FragmentTransaction childTransactions = fragmentManager.beginTransaction();
            childTransactions.replace(R.id.fragment_menu, leftMenu);
            childTransactions.commit();
        }

        mIndicator = (TabLayout) view.findViewById(R.id.tabs);
        mPager = (ViewPager) view.findViewById(R.id.viewpager);

        // A limit of 2 covers every other page here, so both pages stay alive while either one is
        // shown.
        mPager.setOffscreenPageLimit(2);
        mPager.setAdapter(mPagerAdapter);
        // setupWithViewPager builds the tabs from the adapter's pages, so setupTabIcons must come
        // after it, or getTabAt would find no tab at index 0 or 1.
        mIndicator.setupWithViewPager(mPager);
        setupTabIcons();
        return view;
    }

    /**
     * Icons are set by tab index, so indexes 0 and 1 must line up with the page order in
     * fragments.
     */
    private void setupTabIcons() {
        TextView tabOne = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.custom_tab, null);
        tabOne.setText(getString(R.string.demande_carte));
        tabOne.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_carte, 0, 0, 0);
        mIndicator.getTabAt(0).setIcon(R.drawable.icon_carte);

        TextView tabTwo = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.custom_tab, null);
        tabTwo.setText(getString(R.string.chequier));
        tabTwo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_chequier, 0, 0, 0);
        mIndicator.getTabAt(1).setIcon(R.drawable.icon_chequier);
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }





    @Override
    public void onStart() {
        super.onStart();
        // Any other host activity keeps its calendar button as it is.
        if(getActivity() instanceof MainActivity)
        {
            try {
                ((MainActivity)this.getActivity()).getCalendarButton().setVisibility(View.INVISIBLE);
            }
            catch (ClassCastException e)
            {}
        }
        else if (getActivity() instanceof CompteActivity)
        {
            try {
                ((CompteActivity) this.getActivity()).getCalendarButton().setVisibility(View.INVISIBLE);
            }
            catch (ClassCastException e)
            {}
        }
    }
}
