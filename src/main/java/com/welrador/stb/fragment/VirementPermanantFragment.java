/*
 * Builds a two-tab standing-transfer screen with a VirementPermanantCompteaCompte form on the
 * first page and a HistoriqueVirementFragment history on the second. A ViewPager holds the pages
 * and a TabLayout titles them. onCreateView docks a LeftMenu on large screens, fills the page
 * list, connects the adapter and tabs, and then sets the tab icons. No page listener is
 * registered, so nothing here changes the host's calendar button.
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

public class VirementPermanantFragment extends Fragment{



    VirementPermanantCompteaCompte virementPermanantCompteaCompte;
    HistoriqueVirementFragment mHistoriqueFragment;
    /**
     * Pages in tab order: the standing-transfer form first, the history second.
     */
    List<Fragment> fragments = new Vector<Fragment>();
    private ViewPager mPager;
    private PagerAdapter mPagerAdapter;
    private TabLayout mIndicator;

    /**
     * Returns a new instance with no arguments attached.
     */
    public static VirementPermanantFragment newInstance(String param1, String param2) {
        VirementPermanantFragment fragment = new VirementPermanantFragment();
        return fragment;
    }

    public VirementPermanantFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rubrique_virement, container, false);

        // Consumes every touch on the root so it does not fall through to views underneath.
        view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                    return true;
            }
        });
        // The menu container is made visible and filled only when the host is not a CompteActivity
        // and the device is TV or tablet hardware.
        if ((!(getActivity() instanceof CompteActivity) && (Utils.isTvHardwar(getActivity())|| Utils.isTabletHardwar(getActivity())))) {
            view.findViewById(R.id.fragment_menu).setVisibility(View.VISIBLE);

            LeftMenu mLeftMenuFragment = new LeftMenu();
            // Committed through the child manager, so the menu lives and dies with this fragment.
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.replace(R.id.fragment_menu, mLeftMenuFragment);
            ft.commit();
        }

        virementPermanantCompteaCompte = new VirementPermanantCompteaCompte();
        mHistoriqueFragment = new HistoriqueVirementFragment();
        // Emptied before adding because the list field persists across view recreations; skipping
        // this would duplicate the pages.
        fragments.clear();
        fragments.add(virementPermanantCompteaCompte);
        fragments.add(mHistoriqueFragment);
        mIndicator = (TabLayout) view.findViewById(R.id.tabs);


        mPager = (ViewPager) view.findViewById(R.id.viewpager);
        // Both of the two pages fall within the limit, so switching tabs never destroys either
        // one.
        mPager.setOffscreenPageLimit(2);
        mPagerAdapter = new PagerAdapter(getChildFragmentManager(), fragments,new String[]{getString(R.string.virement_compte_compte),getString(R.string.virement_historique)});
        mPager.setAdapter(mPagerAdapter);
        // Tabs come from the adapter titles in list order; this must happen before setupTabIcons,
        // which reads tabs 0 and 1.
        mIndicator.setupWithViewPager(mPager);
        setupTabIcons();
        Utils.sendTrackerDetails(getClass().getSimpleName());

        return view;
    }


    /**
     * Decorates the two tabs by index; getTabAt would return null for a tab that does not exist,
     * so this depends on the adapter returning two pages.
     */
    private void setupTabIcons() {
        TextView tabTv1 = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.custom_tab, null);
        tabTv1.setText(getString(R.string.virement_compte_compte));
        tabTv1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_compte_a_compte_on, 0, 0, 0);
        mIndicator.getTabAt(0).setIcon(R.drawable.icon_compte_a_compte_on);




        TextView tabTv2 = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.custom_tab, null);
        tabTv2.setText(getString(R.string.virement_historique));
        tabTv2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_virement_lot_on, 0, 0, 0);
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
