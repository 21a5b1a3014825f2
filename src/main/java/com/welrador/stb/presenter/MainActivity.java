/*
 * Builds the home screen on the shared action-bar activity and routes each home entry tap to a
 * fragment or an activity. onCreate wires a single click listener to every id in ENTRIES, and
 * onClick branches on the tapped id. Public screens go straight to show, which adds a fragment
 * tagged with its class name; client-space fragments pass through showWithSession, which swaps in
 * the authentication fragment when no session is open. showButtonSlide reveals the menu button and
 * enables its edge swipe.
 */
package com.welrador.stb.presenter;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.welrador.stb.R;
import com.welrador.stb.app.AbstractCustomActionBarActivity;
import com.welrador.stb.app.STBApplication;
import com.welrador.stb.fragment.AuthentificationFragment;
import com.welrador.stb.fragment.ListeProduitsFragment;
import com.welrador.stb.fragment.MapFragment;
import com.welrador.stb.fragment.MapFragmenthuawei;
import com.welrador.stb.fragment.PlacementFragment;
import com.welrador.stb.fragment.RubriqueCommandeFragment;
import com.welrador.stb.fragment.RubriqueRemiseFragment;
import com.welrador.stb.fragment.RubriqueVirementFragment;
import com.welrador.stb.fragment.SimulationCreditFragment;
import com.welrador.stb.fragment.SimulationPlaFragment;
import com.welrador.stb.fragment.TMMFragment;
import com.welrador.stb.fragment.TauxChangeFragment;
import com.welrador.stb.fragment.VirementPermanantFragment;
import com.welrador.stb.utils.Utils;

/**
 * Home screen: the action bar, the side menu and one entry for each screen that the menu does not
 * open. Screens of the client space ask for a session first.
 */
public class MainActivity extends AbstractCustomActionBarActivity implements View.OnClickListener {

    /**
     * Fifteen home entries; each needs a branch in onClick, and each id must exist in
     * activity_main because findViewById(id) is dereferenced straight away in onCreate.
     */
    private static final int[] ENTRIES = {R.id.home_gab, R.id.home_agence, R.id.home_tmm, R.id.home_taux,
            R.id.home_simulation_credit, R.id.home_simulation_placement, R.id.home_produits, R.id.home_placement,
            R.id.home_login, R.id.home_changement, R.id.home_commande, R.id.home_remise, R.id.home_virement,
            R.id.home_virement_permanent, R.id.home_beneficiaires};

    @Override
    protected int getRes() {
        // The container id handed to the base activity for fragments; the tests look screens up in
        // this same container.
        return R.id.fragmentContainer;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Kept after setContentView, since findViewById before a layout is set finds nothing.
        super.setupTabBar();
        // Only layouts flagged portrait_only attach the sliding menu to the activity here;
        // otherwise the menu is left as the base class set it up.
        if (getResources().getBoolean(R.bool.portrait_only)) {
            menu.attachToActivity(this, 1);
        }
        for (int id : ENTRIES)
            findViewById(id).setOnClickListener(this);
        // An intent carrying FromDisconnect=true announces the forced logout with a crouton;
        // without the extra the flag defaults to false.
        if (getIntent().getBooleanExtra("FromDisconnect", false)) {
            Utils.showCrouton(this, "Vous avez été déconnecté");
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Cash machines and branches share one map screen and differ only in the status string;
        // the map class depends on Google Play services, e.g. without them a tap on home_gab sets
        // MapFragmenthuawei.status to "gab".
        if (id == R.id.home_gab || id == R.id.home_agence) {
            String status = id == R.id.home_gab ? "gab" : "agence";
            if (Utils.checkGooglePlayServicesAvailability(this)) {
                // The status is a static field, so it must be assigned before the fragment is
                // shown; a later tap on the other entry overwrites it.
                MapFragment.status = status;
                show(new MapFragment());
            } else {
                MapFragmenthuawei.status = status;
                show(new MapFragmenthuawei());
            }
        } else if (id == R.id.home_tmm) {
            show(new TMMFragment());
        } else if (id == R.id.home_taux) {
            show(new TauxChangeFragment());
        } else if (id == R.id.home_simulation_credit) {
            show(new SimulationCreditFragment());
        } else if (id == R.id.home_simulation_placement) {
            show(new SimulationPlaFragment());
        } else if (id == R.id.home_produits) {
            show(new ListeProduitsFragment());
        } else if (id == R.id.home_placement) {
            show(new PlacementFragment());
        } else if (id == R.id.home_login) {
            // Login and password change start another activity instead of swapping a fragment.
            Utils.switchActivity(this, false, null, LoginActivity.class);
        } else if (id == R.id.home_changement) {
            Utils.switchActivity(this, false, null, ChangmentPassword.class);
        } else if (id == R.id.home_commande) {
            // These four entries need a session; see showWithSession.
            showWithSession(new RubriqueCommandeFragment());
        } else if (id == R.id.home_remise) {
            showWithSession(new RubriqueRemiseFragment());
        } else if (id == R.id.home_virement) {
            showWithSession(new RubriqueVirementFragment());
        } else if (id == R.id.home_virement_permanent) {
            showWithSession(new VirementPermanantFragment());
        } else if (id == R.id.home_beneficiaires) {
            // The beneficiary list is an activity, reached through the base class's login check by
            // its class name.
            switchActivityWithLoginVerified(ListeBeneficiairesActivity.class.getName());
        }
    }

    private void show(Fragment fragment) {
        // Tags each fragment with its canonical class name, e.g.
        // "com.welrador.stb.fragment.TMMFragment", so repeated taps on one entry reuse the same
        // tag.
        addFragment(fragment, null, fragment.getClass().getCanonicalName(), true, this);
    }

    private void showWithSession(Fragment fragment) {
        // When no session is open the requested fragment is dropped and the authentication
        // fragment is shown in its place.
        show(STBApplication.ismIsConnected() ? fragment : new AuthentificationFragment());
    }

    /** After a login, the menu can be opened. */
    public void showButtonSlide() {
        mButtonSlideMenu.setVisibility(View.VISIBLE);
        // TOUCHMODE_MARGIN lets the menu be dragged open from the screen edge, on top of showing
        // its button.
        menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
    }
}
