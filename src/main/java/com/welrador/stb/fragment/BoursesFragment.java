/*
 * Shows one account's holdings on two tabbed pages, TitreFragment first and SicavFragment second,
 * inside a ViewPager, and lets the user switch accounts from a slide-up menu. onCreateView builds
 * the pager and the tabs, and selects the first account number from Utils.mCompteForecast as the
 * starting account. Tapping the account layout toggles the SlideUp menu, and the menu reports a
 * choice back through callback. When the device is online, callback stores the chosen account in
 * the static mCompteUser and asks both pages to refresh. onStart adjusts the host activity's
 * navigation buttons, and onDestroyView hides the shared bourses button on
 * AbstractCustomActionBarActivity.
 */
package com.welrador.stb.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.welrador.stb.R;
import com.welrador.stb.adapter.ComptesMenuAdapter;
import com.welrador.stb.adapter.PagerAdapter;
import com.welrador.stb.app.AbstractCustomActionBarActivity;
import com.welrador.stb.models.Compte;
import com.welrador.stb.presenter.CompteActivity;
import com.welrador.stb.presenter.MainActivity;
import com.welrador.stb.ui.CustomFontTextview;
import com.welrador.stb.ui.LeftMenu;
import com.welrador.stb.ui.PopoverView;
import com.welrador.stb.ui.SlideUp;
import com.welrador.stb.utils.IListnerCallBakcChoice;
import com.welrador.stb.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class BoursesFragment extends Fragment implements IListnerCallBakcChoice {

    private ViewPager mPager;
    SicavFragment mSicavFragment;
    TitreFragment mTitreFragment;
    private TabLayout mIndicator;
    private ArrayAdapter<String> adapter;
    CustomFontTextview mTextNumCompte;
    PopoverView popoverView;
    ComptesMenuAdapter comptesMenuAdapter;
    RelativeLayout mLayoutCompte;
    View slideView;
    SlideUp slideUp;
    /**
     * Static, so every instance shares it: it is set to the first account each time the view is
     * created and replaced in callback when the device is online.
     */
    public static Compte mCompteUser;
    /**
     * Index of the chosen menu item, passed to ComptesMenuAdapter so the menu marks the current
     * account when it reopens.
     */
    int popOverPosition = 0;
    /**
     * Reused across view recreations, so onCreateView clears it before adding the two pages.
     */
    List<Fragment> fragments = new Vector<Fragment>();
    private PagerAdapter mPagerAdapter;

    /**
     * Both parameters are ignored and the fragment takes no arguments.
     */
    public static BoursesFragment newInstance(String param1, String param2) {
        BoursesFragment fragment = new BoursesFragment();
        return fragment;
    }

    public BoursesFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_bourses, container, false);

        Utils.sendTrackerDetails(getClass().getSimpleName());
        // Returning true consumes every touch that reaches the root view, so those touches do not
        // pass on to views behind this layout.
        view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent arg1) {
                return true;
            }
        });
        slideView = view.findViewById(R.id.slideView);
        // The panel starts hidden and appears only after the account layout is tapped.
        slideUp = new SlideUp(slideView);
        slideUp.hideImmediately();
        // The left menu appears only outside CompteActivity and only on TV or tablet hardware, and
        // replace keeps at most one menu in the container.
        if (!(getActivity() instanceof CompteActivity))
            if (Utils.isTvHardwar(getActivity()) || Utils.isTabletHardwar(getActivity())) {
                view.findViewById(R.id.fragment_menu).setVisibility(View.VISIBLE);
                LeftMenu leftMenu = new LeftMenu();
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                transaction.replace(R.id.fragment_menu, leftMenu);
                transaction.commit();
            }
        mLayoutCompte = (RelativeLayout) view.findViewById(R.id.layout_compte);
        // The pages outlive the view in the child fragment manager, where the pager finds them
        // again, so a recreated view keeps the same two pages.
        if (mTitreFragment == null) {
            mTitreFragment = new TitreFragment();
            mSicavFragment = new SicavFragment();
        }
        mIndicator = (TabLayout) view.findViewById(R.id.tabs);
        mPager = (ViewPager) view.findViewById(R.id.viewpager);
        // With only two pages, this limit keeps both pages created while either one is shown.
        mPager.setOffscreenPageLimit(2);
        // Without the clear, each recreated view would append two more pages to the list.
        fragments.clear();
        fragments.add(mTitreFragment);
        fragments.add(mSicavFragment);

        // The title order must match the order of the fragments list, because tab indexes follow
        // the adapter's positions.
        mPagerAdapter = new PagerAdapter(getChildFragmentManager(), fragments, new String[]{getString(R.string.titre), getString(R.string.sicav)});
        mPager.setAdapter(mPagerAdapter);
        mIndicator.setupWithViewPager(mPager);

        // This must run after setupWithViewPager, because the tabs exist only once the adapter has
        // populated the TabLayout, so getTabAt returns null before that.
        setupTabIcons();
        ArrayList<String> accounts = new ArrayList<String>();
        // Collects the account numbers in list order; the first entry becomes the starting
        // selection.
        for (int i = 0; i < Utils.mCompteForecast.getmListeCompte().size(); i++) {
            accounts.add(Utils.mCompteForecast.getmListeCompte().get(i).getNumCompte());
        }
        adapter = new ArrayAdapter<String>(
                getActivity(), R.layout.item_spinner_year,
                accounts);

        // Looks up the full account by the first number and shows that number in the header.
        mCompteUser = Utils.getComptByNumber(accounts.get(0));
        mTextNumCompte = (CustomFontTextview) view.findViewById(R.id.text_num_compte);
        mTextNumCompte.setText(mCompteUser.getNumCompte() + "");
        mLayoutCompte.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A tap hides a visible menu; otherwise it creates the adapter once and afterwards
                // only updates its highlighted position, then registers this fragment to receive
                // the choice.
                if (slideUp.isVisible()) {
                    slideUp.animateOut();
                } else {
                    if (comptesMenuAdapter == null)
                        comptesMenuAdapter = new ComptesMenuAdapter(Utils.accountMenuItems, getActivity(), popOverPosition);
                    else
                        comptesMenuAdapter.setSelectedPosition(popOverPosition);
                    slideUp.setListnerClaback(BoursesFragment.this);
                    slideUp.setAdapteList(comptesMenuAdapter);
                    slideUp.animateIn();
                }


            }
        });
        return view;
    }

    /**
     * Only the icons reach the tabs: tab 0 gets icon_titre and tab 1 gets icon_sicav, which
     * matches the page order set in onCreateView.
     */
    private void setupTabIcons() {
        final TextView titreView = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.custom_tab, null);
        titreView.setText(getString(R.string.titre));
        titreView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_titre, 0, 0, 0);
        mIndicator.getTabAt(0).setIcon(R.drawable.icon_titre);


        final TextView sicavView = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.custom_tab, null);
        sicavView.setText(getString(R.string.sicav));
        sicavView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_sicav, 0, 0, 0);
        mIndicator.getTabAt(1).setIcon(R.drawable.icon_sicav);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Both host types get the same setup: navigation mode 2 and a hidden calendar button, and
        // a ClassCastException is ignored.
        if (getActivity() instanceof MainActivity) {
            try {
                ((MainActivity) getActivity()).displayNavButtons(2);
                ((MainActivity) getActivity()).getCalendarButton().setVisibility(View.INVISIBLE);
            } catch (ClassCastException ex) {
            }
        } else {
            if (getActivity() instanceof CompteActivity) {
                try {
                    ((CompteActivity) getActivity()).displayNavButtons(2);
                    ((CompteActivity) getActivity()).getCalendarButton().setVisibility(View.INVISIBLE);
                } catch (ClassCastException ex) {
                }
            }
        }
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
    public void onDestroyView() {
        super.onDestroyView();
        // The button is a static shared by the activity, so hiding it here affects whichever
        // screen is shown next.
        AbstractCustomActionBarActivity.mbtnBourses.setVisibility(View.GONE);
    }

    /**
     * The menu calls this with the chosen number and its menu index. The label and the index
     * update even when offline, but mCompteUser and the two pages change only when the device is
     * connected; otherwise a connection message is shown.
     */
    @Override
    public void callback(String numCompte, int popOverPosition) {
        this.popOverPosition = popOverPosition;
        mTextNumCompte.setText(numCompte);
        slideUp.animateOut();
        if (Utils.isConnectedTointernet(getActivity())) {
            mCompteUser = Utils.getComptByNumber(numCompte);
            mTitreFragment.refreshUI(mCompteUser.getNumCompte());
            mSicavFragment.refreshUI(mCompteUser.getNumCompte());
        } else {
            Utils.showCrouton(getActivity(), getResources().getString(R.string.text_connexion));
        }
    }

}
