/*
 * Builds a two-tab screen with a VirementExpressCompteaCarteFragment form on the first page and a
 * HistoriqueVirementCompteCarteFragment history on the second. A ViewPager pages between them and
 * a TabLayout labels them. onCreateView works in a fixed order: it sets the activity's keyboard
 * mode, docks a LeftMenu on large screens, fills the page list, then wires the adapter, the tabs
 * and the tab icons. A page listener hides the host activity's calendar button on the first page
 * and shows it on the second, so the host must be a MainActivity or a CompteActivity.
 */
package com.welrador.stb.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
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

public class VirementCompteCarteFragment extends Fragment{


    private ViewPager mPager;
    private PagerAdapter mPagerAdapter;
    private TabLayout mIndicator;
    VirementExpressCompteaCarteFragment mVirementExpressCompteaCarte;
    HistoriqueVirementCompteCarteFragment mHistoriqueFragment;
    /**
     * Page list handed to the adapter; index 0 is the form and index 1 the history, in the same
     * order as the title array passed with it.
     */
    List<Fragment> fragments = new Vector<Fragment>();


    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_virement_compte_carte, container, false);
        // This changes the whole activity window, not just this view: the layout resizes above the
        // keyboard, the keyboard is requested when the window takes focus, and the mode stays in
        // force after this fragment leaves.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        // Consumes every touch that reaches the root, so taps on empty space stop here instead of
        // passing to views beneath.
        view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                    return true;


            }
        });
        Log.e("ID", "vir 1");
        // The side menu is docked only when the host is not a CompteActivity and the device is TV
        // or tablet hardware; otherwise the menu container is left untouched.
        if ((!(getActivity() instanceof CompteActivity) && (Utils.isTvHardwar(getActivity())|| Utils.isTabletHardwar(getActivity())))) {
            view.findViewById(R.id.fragment_menu).setVisibility(View.VISIBLE);
            Log.e("ID", "vir 2");
            LeftMenu mLeftMenuFragment = new LeftMenu();
            // The child manager makes the menu belong to this fragment, so it is removed along
            // with it.
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.replace(R.id.fragment_menu,mLeftMenuFragment);
            ft.commit();
        }


        Log.e("ID", "vir 3");
        mVirementExpressCompteaCarte = new VirementExpressCompteaCarteFragment();
        mHistoriqueFragment = new HistoriqueVirementCompteCarteFragment();
        // The list field outlives the view, so a second onCreateView, such as on return from the
        // back stack, would otherwise grow it from 2 pages to 4.
        fragments.clear();
        fragments.add(mVirementExpressCompteaCarte);
        fragments.add(mHistoriqueFragment);
        mIndicator = (TabLayout) view.findViewById(R.id.tabs);


        mPager = (ViewPager) view.findViewById(R.id.viewpager);
        // With only two pages, a limit of 2 keeps both in memory, so switching tabs never
        // recreates the form or the history.
        mPager.setOffscreenPageLimit(2);
        mPagerAdapter = new PagerAdapter(getChildFragmentManager(), fragments,new String[]{"" + getString(R.string.virement_compte_carte) + "", "" + getString(R.string.virement_historique_compte_carte) + ""});
        mPager.setAdapter(mPagerAdapter);
        // Creates one tab per adapter page from the adapter's titles; setupTabIcons needs tabs 0
        // and 1 to exist, so it must run after this call.
        mIndicator.setupWithViewPager(mPager);
        setupTabIcons();

        Utils.sendTrackerDetails(getClass().getSimpleName());

        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float v, int i2) {

                // The position is the leftmost visible page, so while swiping from the form it
                // stays 0 and the button stays hidden until page 1 settles. Any host that is not a
                // MainActivity is cast to CompteActivity.
                if (getActivity() instanceof MainActivity){
                    ((MainActivity) getActivity()).getCalendarButton().setVisibility(i==0?View.GONE:View.VISIBLE);
                }else {
                    ((CompteActivity) getActivity()).getCalendarButton().setVisibility(i==0?View.GONE:View.VISIBLE);
                }

            }

            @Override
            public void onPageSelected(int i) {

                // Same rule as while scrolling: page 0 hides the calendar button and page 1 shows
                // it.
                if (getActivity() instanceof MainActivity){
                    ((MainActivity) getActivity()).getCalendarButton().setVisibility(i==0?View.GONE:View.VISIBLE);
                }else {
                    ((CompteActivity) getActivity()).getCalendarButton().setVisibility(i==0?View.GONE:View.VISIBLE);
                }

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        return view;
    }




    /**
     * Sets the icon of each tab by index. getTabAt returns null for a missing tab, so this relies
     * on the adapter exposing exactly the two pages added above.
     */
    private void setupTabIcons() {
        TextView tabTv1 = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.custom_tab, null);
        tabTv1.setText("VIREMENT COMPTE À CARTE");
        tabTv1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_compte_a_compte_on, 0, 0, 0);
        mIndicator.getTabAt(0).setIcon(R.drawable.icon_compte_a_compte_on);

        TextView tabTv2 = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.custom_tab, null);
        tabTv2.setText("HISTORIQUE VIREMENT COMPTE À CARTE");
        tabTv2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_virement_lot_on, 0, 0, 0);
        mIndicator.getTabAt(1).setIcon(R.drawable.icon_virement_lot_on);

    }


}
