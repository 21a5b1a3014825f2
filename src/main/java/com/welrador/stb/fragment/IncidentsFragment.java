/*
 * Hosts the two cheque-incident lists in tabs, plus an account picker that slides up from the
 * bottom. onCreateView builds the pager with the definitive page first and the provisional page
 * second. It takes the first known account as the current one and stores it in the static
 * mCompteUser, which both pages read when they load. Tapping the account bar toggles the slide-up
 * list, and the slide-up reports the user's choice back through callback(). That method updates
 * mCompteUser and then asks both pages to reload. On tablets and TVs outside CompteActivity, a
 * LeftMenu is also placed in the fragment_menu container.
 */
package com.welrador.stb.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.welrador.stb.R;
import com.welrador.stb.adapter.ComptesMenuAdapter;
import com.welrador.stb.adapter.PagerAdapter;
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

/**
 * Implements IListnerCallBakcChoice so the slide-up account list can report the chosen account
 * number and its position.
 */
public class IncidentsFragment extends Fragment implements IListnerCallBakcChoice {

    private PagerAdapter mPagerAdapter;
    private ViewPager mPagerIncident;
    IncidentChequeProvFragment incidentChequeProvFragment;
    IncidentsChequeDefFragment incidentsChequeDefFragment;
    private TabLayout mIndicator;
    private TabLayout mIndicatorIncidents;

    RelativeLayout mLayoutCompte;

    PopoverView popoverView;
    ComptesMenuAdapter comptesMenuAdapter;

    CustomFontTextview mTextNumCompte;
    /**
     * Static, so the two page fragments can read the current account without a reference to this
     * fragment; it is replaced on every onCreateView and account choice.
     */
    public static Compte mCompteUser;

    List<Fragment> fragments = new Vector<Fragment>();
    private SlideUp slideUp;
    private View slideView;

    /**
     * Index of the last chosen account, handed to the menu adapter so the list highlights it when
     * reopened.
     */
    int popOverPosition=0;

    public IncidentsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
         View view = inflater.inflate(R.layout.fragment_incidents, container, false);

        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        slideView = view.findViewById(R.id.slideView);

        // Hidden at once so the account list starts closed without an animation.
        slideUp = new SlideUp(slideView);
        slideUp.hideImmediately();

        // The left menu is added only outside CompteActivity, and only on TV or tablet hardware.
        if (!(getActivity() instanceof CompteActivity)){
            if (Utils.isTvHardwar(getActivity()) || Utils.isTabletHardwar(getActivity())) {
                view.findViewById(R.id.fragment_menu).setVisibility(View.VISIBLE);
                LeftMenu leftMenu = new LeftMenu();
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                transaction.replace(R.id.fragment_menu, leftMenu);
                transaction.commit();
            }
        }

        mLayoutCompte = (RelativeLayout) view.findViewById(R.id.layout_compte);

        mIndicatorIncidents = (TabLayout) view.findViewById(R.id.tabs);
        mPagerIncident = (ViewPager) view.findViewById(R.id.viewpager);
        // A limit of 2 keeps both pages alive, so each page's load starts once the pager creates
        // it and neither is torn down when the user switches tabs.
        mPagerIncident.setOffscreenPageLimit(2);

        // The pages are made once: a view built again shows the same pages, which the child
        // manager keeps.
        if (fragments.isEmpty()) {
            incidentChequeProvFragment = new IncidentChequeProvFragment();
            incidentsChequeDefFragment = new IncidentsChequeDefFragment();
            fragments.add(incidentsChequeDefFragment);
            fragments.add(incidentChequeProvFragment);
        }

        // Page order fixes tab indexes: 0 is definitive and 1 is provisional, which the custom tab
        // views below rely on.
        mPagerAdapter = new PagerAdapter(
                getChildFragmentManager(), fragments,
                new String[]{"Incident Déf", " Incident Prov"});


        mPagerIncident.setAdapter(mPagerAdapter);

        mIndicatorIncidents.setupWithViewPager(mPagerIncident);

        // Custom views for the tab titles
        TextView tvTabOne = new TextView(getActivity());
        tvTabOne.setTextColor(getResources().getColor(R.color.black));
        tvTabOne.setTextSize(17);
        tvTabOne.setGravity(Gravity.CENTER);
        tvTabOne.setText("Incident Définitif");
        // getTabAt(0) and getTabAt(1) exist only because setupWithViewPager made one tab per page
        // of the two-page adapter.
        mIndicatorIncidents.getTabAt(0).setCustomView(tvTabOne);

        TextView tvTab2 = new TextView(getActivity());
        tvTab2.setTextColor(getResources().getColor(R.color.black));
        tvTab2.setTextSize(17);
        tvTab2.setGravity(Gravity.CENTER);
        tvTab2.setText("Incident Provisoire");
        mIndicatorIncidents.getTabAt(1).setCustomView(tvTab2);

        // Collects the account numbers in forecast order, only to choose the first one as the
        // default.
        ArrayList<String> listCompte = new ArrayList<>();
        for (int i = 0; i < Utils.mCompteForecast.getmListeCompte().size(); i++) {
            listCompte.add(Utils.mCompteForecast.getmListeCompte().get(i).getNumCompte());
        }

        Utils.sendTrackerDetails(getClass().getSimpleName());

        // Always starts on the first account, so an empty account list would throw here;
        // popOverPosition stays 0 to match.
        mCompteUser = Utils.getComptByNumber(listCompte.get(0));
        mTextNumCompte = (CustomFontTextview) view.findViewById(R.id.text_num_compte);
        mTextNumCompte.setText("" + mCompteUser.getNumCompte());


        mLayoutCompte.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bar toggles the panel: a second tap closes it.
                if (slideUp.isVisible()) {
                    slideUp.animateOut();
                } else {

                    // The adapter is built once and reused, with its highlighted row moved to the
                    // last chosen position.
                    if (comptesMenuAdapter == null) {
                        comptesMenuAdapter = new ComptesMenuAdapter(Utils.accountMenuItems, getActivity(),popOverPosition);
                    } else {
                        comptesMenuAdapter.setSelectedPosition(popOverPosition);
                    }
                    slideUp.setListnerClaback(IncidentsFragment.this);
                    slideUp.setAdapteList(comptesMenuAdapter);
                    slideUp.animateIn();
                }
            }
        });

        return view;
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
    }


    @Override
    public void callback(String numCompte, int position) {
        // The label and position change before the connectivity check, so offline the new number
        // is shown while the lists keep the old account's data.
        popOverPosition = position;
        mTextNumCompte.setText(numCompte);
        slideUp.animateOut();
        if (Utils.isConnectedTointernet(getActivity())) {
            // mCompteUser must change before refreshUI, because each page's task reads the static
            // field, not the number passed in.
            mCompteUser = Utils.getComptByNumber(numCompte);
            incidentsChequeDefFragment.refreshUI(mCompteUser.getNumCompte());
            incidentChequeProvFragment.refreshUI(mCompteUser.getNumCompte());
        } else {
            Utils.showCrouton(getActivity(),getResources().getString(R.string.text_connexion));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Hides the calendar button of whichever host activity supplies one; any other host is
        // left unchanged.
        if (getActivity() instanceof MainActivity){
            try {
                ((MainActivity)getActivity()).getCalendarButton().setVisibility(View.INVISIBLE);
            }catch (ClassCastException ex){

            }
        }else if (getActivity() instanceof CompteActivity){
            try {
                ((CompteActivity)getActivity()).getCalendarButton().setVisibility(View.INVISIBLE);
            }catch (ClassCastException ex){

            }
        }

    }
}
