/*
 * Tests for the credit, unpaid-item, cheque-incident and AVA screens of a logged-in user, driven
 * through MainActivity. Each test opens a screen, finds its fragment and compares its list rows
 * with rows that donnees builds from a named data set, section, account and key field, sometimes
 * filtered. Accounts are switched with choisir among COURANT, EPARGNE and DEVISES. A bank failure
 * is made with down(...) around one pick and checked with assertErreur. Picking the same account
 * again after a failure reloads it, and the DEVISES account checks the empty state.
 */
package com.welrador.stb;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.welrador.stb.app.Constants;
import com.welrador.stb.fragment.AVAFragment;
import com.welrador.stb.fragment.EngagementsFragment;
import com.welrador.stb.fragment.IncidentChequeProvFragment;
import com.welrador.stb.fragment.IncidentsChequeDefFragment;
import com.welrador.stb.fragment.IncidentsFragment;
import com.welrador.stb.fragment.ListImpayesFragment;
import com.welrador.stb.fragment.ListeImpayeFinancierFragment;
import com.welrador.stb.fragment.ListeImpayesCommercialFragment;
import com.welrador.stb.fragment.ListeIncidentChequeFragment;
import com.welrador.stb.fragment.RubriqueImpayeFragment;
import com.welrador.stb.presenter.MainActivity;

import org.junit.Test;

/** Credits, unpaid items, cheque incidents and AVA files of ahmed's chosen account. */
public class CreditsTest extends ListesTestCase {

    /** J9: row 2 lists the credits of the first account; the account picker reloads. */
    @Test
    public void creditsOfTheChosenAccount() throws Exception {
        MainActivity main = ouvrir(Constants.POSITON_CREDITS);
        EngagementsFragment f = fragment(main.getSupportFragmentManager(), EngagementsFragment.class);
        assertRows(donnees("credits", "engagements", COURANT, "Libelle"), f.getView(), R.id.list_engagements);
        try (AutoCloseable c = down("getEngagementsList")) {
            // The failed pick is followed by picking the same account again, which shows that a
            // retry reloads it.
            choisir(f, EPARGNE);
        }
        assertErreur(main, f.getView(), R.id.list_engagements);
        choisir(f, EPARGNE);
        assertRows(donnees("credits", "engagements", EPARGNE, "Libelle"), f.getView(), R.id.list_engagements);
        choisir(f, DEVISES);
        // This account has no credits, so the list gives way to the empty text.
        assertVide(f.getView(), R.id.list_engagements, R.id.empty_text);
    }

    /** J10: logging in from row 3 opens the three tabs of unpaid items; row 3 with a session lists the unpaid credits. */
    @Test
    public void unpaidItemsOfTheChosenAccount() throws Exception {
        MainActivity main = start();
        menuRow(main, Constants.POSITON_IMPAYES);
        login(main, "ahmed", "Ahmed2026");
        RubriqueImpayeFragment rubrique = fragment(main.getSupportFragmentManager(), RubriqueImpayeFragment.class);
        View[] tabs = onglets(main, rubrique);
        assertRows(donnees("credits", "impayesFinanciers", COURANT, "DESCCREDIT"), tabs[0], R.id.list_impaye);
        assertRows(donnees("credits", "impayesCommerciaux", COURANT, "Libelle"), tabs[1], R.id.list_impaye);
        assertRows(donnees("credits", "incidents", COURANT, "NCHEQUE"), tabs[2], R.id.list_impaye);
        // One pick on the tabs screen reloads all three tabs; each then shows the empty state for
        // this account.
        choisir(rubrique, DEVISES);
        for (View tab : onglets(main, rubrique)) {
            assertVide(tab, R.id.list_impaye, R.id.empty_text);
        }

        // With a session already open, the same row opens the single unpaid list instead of the
        // three tabs.
        menuRow(main, Constants.POSITON_IMPAYES);
        ListImpayesFragment f = fragment(main.getSupportFragmentManager(), ListImpayesFragment.class);
        assertRows(donnees("credits", "impayesFinanciers", COURANT, "DESCCREDIT"), f.getView(), R.id.list_impaye);
        try (AutoCloseable c = down("getImpayeList")) {
            choisir(f, EPARGNE);
        }
        assertErreur(main, f.getView(), R.id.list_impaye);
        choisir(f, DEVISES);
        assertVide(f.getView(), R.id.list_impaye, R.id.empty_text);
        choisir(f, EPARGNE);
        assertRows(donnees("credits", "impayesFinanciers", EPARGNE, "DESCCREDIT"), f.getView(), R.id.list_impaye);
        // The empty text left by the previous pick is hidden again once rows come back.
        assertEquals(View.GONE, f.getView().findViewById(R.id.empty_text).getVisibility());
    }

    /** J10: offline, a picked account changes nothing; after going back, the tabs shown are those a pick reloads. */
    @Test
    public void unpaidTabsOfflineAndAfterGoingBack() throws Exception {
        MainActivity main = start();
        menuRow(main, Constants.POSITON_IMPAYES);
        login(main, "ahmed", "Ahmed2026");
        RubriqueImpayeFragment rubrique = fragment(main.getSupportFragmentManager(), RubriqueImpayeFragment.class);
        ConnectivityManager reseau = (ConnectivityManager) main.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is saved so it can be restored right after the offline pick.
        NetworkInfo actif = reseau.getActiveNetworkInfo();
        // With no active network the pick changes nothing: the account label stays COURANT and the
        // first tab keeps its rows.
        shadowOf(reseau).setActiveNetworkInfo(null);
        choisir(rubrique, DEVISES);
        shadowOf(reseau).setActiveNetworkInfo(actif);
        assertEquals(COURANT, ((TextView) rubrique.getView().findViewById(R.id.text_num_compte)).getText().toString());
        assertRows(donnees("credits", "impayesFinanciers", COURANT, "DESCCREDIT"), onglets(main, rubrique)[0], R.id.list_impaye);

        click(main, R.id.home_tmm);
        // Going to another screen and back must keep the three pages wired to the account picker.
        main.onBackPressed();
        idle();
        assertEquals(3, ((ViewPager) rubrique.getView().findViewById(R.id.viewpager)).getAdapter().getCount());
        choisir(rubrique, DEVISES);
        for (View tab : onglets(main, rubrique)) {
            assertVide(tab, R.id.list_impaye, R.id.empty_text);
        }
    }

    /** The views of the three tabs (the pager keeps one page on each side of the current one). */
    private View[] onglets(MainActivity main, RubriqueImpayeFragment rubrique) {
        ViewPager pager = rubrique.getView().findViewById(R.id.viewpager);
        // The first two tabs' views are captured while on page 0, because at page 2 page 0 lies
        // outside the kept pages.
        pager.setCurrentItem(0);
        idle();
        View financier = fragment(main.getSupportFragmentManager(), ListeImpayeFinancierFragment.class).getView();
        View commercial = fragment(main.getSupportFragmentManager(), ListeImpayesCommercialFragment.class).getView();
        pager.setCurrentItem(2);
        idle();
        return new View[]{financier, commercial, fragment(main.getSupportFragmentManager(), ListeIncidentChequeFragment.class).getView()};
    }

    /** J11: row 4, final and provisional cheque incidents of the chosen account. */
    @Test
    public void chequeIncidentsFinalAndProvisional() throws Exception {
        MainActivity main = ouvrir(Constants.POSITON_INCIDENTS);
        IncidentsFragment f = fragment(main.getSupportFragmentManager(), IncidentsFragment.class);
        View def = fragment(main.getSupportFragmentManager(), IncidentsChequeDefFragment.class).getView();
        View prov = fragment(main.getSupportFragmentManager(), IncidentChequeProvFragment.class).getView();
        // One incident set is split on its Etat field: "def" rows feed the final list, "prov" rows
        // the provisional one.
        assertRows(donnees("credits", "incidents", COURANT, "NCHEQUE", o -> o.get("Etat").getAsString().equals("def")), def, R.id.listDefCheque);
        assertRows(donnees("credits", "incidents", COURANT, "NCHEQUE", o -> o.get("Etat").getAsString().equals("prov")), prov, R.id.listProvCheque);
        // Both lists load from separate calls, so both are failed within one try block.
        try (AutoCloseable d = down("getIncidentDefList"); AutoCloseable p = down("getIncidentProvList")) {
            choisir(f, EPARGNE);
        }
        assertErreur(main, def, R.id.listDefCheque);
        assertErreur(main, prov, R.id.listProvCheque);
        choisir(f, EPARGNE);
        // This account has provisional incidents but no final ones.
        assertVide(def, R.id.listDefCheque, R.id.empty_text);
        assertRows(donnees("credits", "incidents", EPARGNE, "NCHEQUE", o -> o.get("Etat").getAsString().equals("prov")), prov, R.id.listProvCheque);

        // Back from another screen, the same two pages follow the account picked.
        click(main, R.id.home_tmm);
        main.onBackPressed();
        idle();
        assertEquals(2, ((ViewPager) f.getView().findViewById(R.id.viewpager)).getAdapter().getCount());
        choisir(f, COURANT);
        // The fragment is looked up again, since going back can leave a different fragment
        // instance showing.
        assertRows(donnees("credits", "incidents", COURANT, "NCHEQUE", o -> o.get("Etat").getAsString().equals("def")),
                fragment(main.getSupportFragmentManager(), IncidentsChequeDefFragment.class).getView(), R.id.listDefCheque);
    }

    /** J28: row 12, the AVA files of the chosen account. */
    @Test
    public void avaFilesOfTheChosenAccount() throws Exception {
        MainActivity main = ouvrir(Constants.POSITON_AVA);
        AVAFragment f = fragment(main.getSupportFragmentManager(), AVAFragment.class);
        assertRows(donnees("credits", "ava", COURANT, "NumDossier"), f.getView(), R.id.list_ava);
        try (AutoCloseable c = down("getAVAList")) {
            choisir(f, DEVISES);
        }
        assertErreur(main, f.getView(), R.id.list_ava);
        choisir(f, DEVISES);
        assertVide(f.getView(), R.id.list_ava, R.id.empty_text);
    }

    /** The credit screens hide the calendar button that the bordereaux screen shows. */
    @Test
    public void creditScreensHideTheCalendar() {
        MainActivity main = ouvrir(Constants.POSITON_CREDITS);
        for (int row : new int[]{Constants.POSITON_CREDITS, Constants.POSITON_IMPAYES, Constants.POSITON_INCIDENTS}) {
            // Each credit row is reached from the bordereaux screen with the calendar showing, so
            // every row's hiding is seen from a visible start.
            effets(main, 0);
            assertEquals(View.VISIBLE, main.getCalendarButton().getVisibility());
            menuRow(main, row);
            // The button is made INVISIBLE, not GONE, so it keeps its place in the layout.
            assertEquals(View.INVISIBLE, main.getCalendarButton().getVisibility());
        }
    }
}
