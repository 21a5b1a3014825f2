/*
 * Builds a two-tab account-to-account transfer screen with a VirementExpressCompteaCompte form on
 * the first page and a HistoriqueVirementExpress history on the second. Both pages are held in a
 * ViewPager and titled by a TabLayout. onCreateView assembles everything in order: an optional
 * LeftMenu, then the page list, adapter, tabs and icons. A page listener then hides the host's
 * calendar button on the form and shows it on the history, which requires the host to be a
 * MainActivity or a CompteActivity.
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
import com.welrador.stb.presenter.MainActivity;
import com.welrador.stb.ui.LeftMenu;
import com.welrador.stb.utils.Utils;

import java.util.List;
import java.util.Vector;

public class VirementExpressFragment extends Fragment{


    private ViewPager mPager;
    private PagerAdapter mPagerAdapter;
    private TabLayout mIndicator;
    VirementExpressCompteaCompte mVirementExpressCompteaCompte;
    HistoriqueVirementExpress mHistoriqueFragment;
    /**
     * Adapter pages in display order: the form at index 0 and the history at index 1.
     */
    List<Fragment> fragments = new Vector<Fragment>();

    /**
     * Returns a fresh instance with no arguments bundle set.
     */
    public static VirementExpressFragment newInstance(String param1, String param2) {
        VirementExpressFragment fragment = new VirementExpressFragment();
        return fragment;
    }

    public VirementExpressFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rubrique_virement, container, false);

        // Returning true consumes touches on the root so they do not reach whatever lies behind
        // this screen.
        view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        Log.e("ID","vir 1");
        // The LeftMenu is shown only outside CompteActivity and only on TV or tablet hardware;
        // phones and CompteActivity hosts skip it.
        if ((!(getActivity() instanceof CompteActivity) && (Utils.isTvHardwar(getActivity())|| Utils.isTabletHardwar(getActivity())))) {
            view.findViewById(R.id.fragment_menu).setVisibility(View.VISIBLE);
            Log.e("ID","vir 2");
            LeftMenu mLeftMenuFragment = new LeftMenu();
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.replace(R.id.fragment_menu, mLeftMenuFragment);
            ft.commit();
        }


        Log.e("ID","vir 3");
        mVirementExpressCompteaCompte = new VirementExpressCompteaCompte();
        mHistoriqueFragment = new HistoriqueVirementExpress();
        // Cleared first because the field survives view recreation; without this, each new view
        // would append two more pages.
        fragments.clear();
        fragments.add(mVirementExpressCompteaCompte);
        fragments.add(mHistoriqueFragment);
        mIndicator = (TabLayout) view.findViewById(R.id.tabs);


        mPager = (ViewPager) view.findViewById(R.id.viewpager);
        // Two pages with a limit of 2 means neither page is ever torn down while this view exists,
        // so form input survives tab switches.
        mPager.setOffscreenPageLimit(2);
        // Titles line up with the fragments list by index, and setupWithViewPager below reads them
        // to label the tabs.
        mPagerAdapter = new PagerAdapter(getChildFragmentManager(), fragments,new String[]{getString(R.string.virement_compte_compte),getString(R.string.virement_historique)});
        mPager.setAdapter(mPagerAdapter);
        mIndicator.setupWithViewPager(mPager);
        // Must follow setupWithViewPager, which is what creates the two tabs this method
        // decorates.
        setupTabIcons();
            Utils.sendTrackerDetails(getClass().getSimpleName());

        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float v, int i2) {

                // onPageScrolled reports the leftmost visible page, so the button only appears
                // once the history page becomes the leftmost page. Any host that is not a
                // MainActivity is cast to CompteActivity.
                if (getActivity() instanceof MainActivity){
                    ((MainActivity) getActivity()).getCalendarButton().setVisibility(i==0?View.GONE:View.VISIBLE);
                }else {
                    ((CompteActivity) getActivity()).getCalendarButton().setVisibility(i==0?View.GONE:View.VISIBLE);
                }

            }

            @Override
            public void onPageSelected(int i) {

                // Repeats the rule on selection: index 0 hides the calendar button and index 1
                // shows it.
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
     * Gives tab 0 and tab 1 their icons; each getTabAt call assumes the adapter has at least that
     * many pages.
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
