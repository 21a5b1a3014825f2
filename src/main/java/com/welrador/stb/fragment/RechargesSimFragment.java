/*
 * Hosts the SIM top-up screen as two tabs in a ViewPager: the top-up form and its history. Each
 * time the view is created, it builds both child fragments, hands them to PagerAdapter with their
 * titles, links the TabLayout and sets tab icons by position. The host activity's calendar button
 * shows only while a page other than the first is displayed. On TV or tablet hardware outside
 * CompteActivity, a LeftMenu is also placed in the side container.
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

public class RechargesSimFragment extends Fragment {


    RechargeSimFragment mRechargeSimFragment;

    RechargeSimHistoriqueFragment mHistoriqueFragment;


    private TabLayout mIndicator;
    List<Fragment> fragments = new Vector<>();
    private PagerAdapter mPagerAdapter;
    private ViewPager mPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_recharges_sim, container, false);
        // Keeps the soft keyboard shown and resizes the window around it while this screen is
        // open.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Returning true consumes every touch on the root view, so touches do not pass through to
        // views lying below this fragment.
        v.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return true;
            }
        });
        Log.e("ID", "vir 1");
        // The side menu is added only when the host is not CompteActivity and the device reports
        // TV or tablet hardware.
        if (!(getActivity() instanceof CompteActivity)
                && (Utils.isTvHardwar(getActivity()) || Utils
                .isTabletHardwar(getActivity()))) {
            v.findViewById(R.id.fragment_menu).setVisibility(
                    View.VISIBLE);
            Log.e("ID", "vir 2");

            Fragment fragment = new LeftMenu();
            FragmentTransaction ft = getChildFragmentManager()
                    .beginTransaction();
            ft.replace(R.id.fragment_menu, fragment);
            ft.commit();
        }
        Log.e("ID", "vir 3");

        mRechargeSimFragment = new RechargeSimFragment();

        mHistoriqueFragment = new RechargeSimHistoriqueFragment();

        // The list order sets the tab order: index 0 is the form and index 1 the history, matching
        // the titles array and the icons set in setupTabIcons.
        fragments.clear();
        fragments.add(mRechargeSimFragment);
        fragments.add(mHistoriqueFragment);

        mIndicator = (TabLayout) v.findViewById(R.id.tabs);
        mPager = (ViewPager) v.findViewById(R.id.viewpager);
        // Keeps both pages alive, so the history page is not torn down when the user returns to
        // the form.
        mPager.setOffscreenPageLimit(2);
        mPagerAdapter = new PagerAdapter(getChildFragmentManager(), fragments, new String[]{getString(R.string.recharges_sim), getString(R.string.recharge_historique)});
        mPager.setAdapter(mPagerAdapter);
        mIndicator.setupWithViewPager(mPager);
        setupTabIcons();

        Utils.sendTrackerDetails(getClass().getSimpleName());

        // Both page selection and scrolling toggle the calendar button, which shows for any page
        // index other than 0, with any non-MainActivity host treated as CompteActivity. During a
        // scroll, the reported index is the leftmost visible page, so dragging from the form
        // toward the history keeps the button hidden until the history page is reached.
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                if (getActivity() instanceof MainActivity)
                    ((MainActivity) getActivity()).getCalendarButton().setVisibility(arg0 != 0 ? View.VISIBLE : View.GONE);
                else
                    ((CompteActivity) getActivity()).getCalendarButton().setVisibility(arg0 != 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                if (getActivity() instanceof MainActivity)
                    ((MainActivity) getActivity()).getCalendarButton().setVisibility(arg0 != 0 ? View.VISIBLE : View.GONE);
                else
                    ((CompteActivity) getActivity()).getCalendarButton().setVisibility(arg0 != 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        return v;
    }

    /**
     * Function used to setup correct icons to the tabs
     */
    private void setupTabIcons() {
        // Icons are applied by tab position, so the tabs created by setupWithViewPager must
        // already exist when this runs.
        TextView iconTab = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.custom_tab, null);
        iconTab.setText("RECHARGE SIM");
        iconTab.setCompoundDrawablesWithIntrinsicBounds(R.drawable.recharges, 0, 0, 0);
        mIndicator.getTabAt(0).setIcon(R.drawable.recharges);

        iconTab = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.custom_tab, null);
        iconTab.setText("HISTORIQUE RECHARGE SIM");
        iconTab.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_virement_lot_on, 0, 0, 0);
        mIndicator.getTabAt(1).setIcon(R.drawable.icon_virement_lot_on);
    }

}
