/*
 * Drives the effets and remittance screens of MainActivity under Robolectric and checks each shown
 * list against entries read from the bank data file with the inherited donnees helper. A test
 * reaches a screen through ouvrir (login, then the menu row again) and the effets submenu, moves
 * it with periode (calendar dialog) or choisir (account slide menu), then compares rows with the
 * data filtered by account, date range or nature. Each block opened with down(name) is followed by
 * assertErreur, which expects the error crouton and no rows left from the previous load. One test
 * checks the effets row adapter directly with a recycled row.
 */
package com.welrador.stb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;

import com.welrador.stb.adapter.EffetBorderauxAdapter;
import com.welrador.stb.app.Constants;
import com.welrador.stb.fragment.AuthentificationFragment;
import com.welrador.stb.fragment.BorderauxDetailsFragment;
import com.welrador.stb.fragment.EffetsNonEchouFragment;
import com.welrador.stb.fragment.ListBorderauxFragment;
import com.welrador.stb.fragment.RemiseChequeFragment;
import com.welrador.stb.fragment.RemiseEffetFragment;
import com.welrador.stb.fragment.RubriqueRemiseFragment;
import com.welrador.stb.models.Effet;
import com.welrador.stb.presenter.MainActivity;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Map;

/** Bordereaux and their effets, effets not yet due, cheque and effet remittances of ahmed's chosen account. */
public class EffetsTest extends ListesTestCase {

    /**
     * Two consecutive, non-overlapping ranges in dd/MM/yyyy; loops load the second after the
     * first, so a screen that kept rows of the first load fails the row count check.
     */
    static final String[][] PERIODES = {{"01/01/2026", "31/03/2026"}, {"01/04/2026", "30/09/2026"}};

    /** J12: row 5 entry 0, the bordereaux of two ranges; a start after the end is refused; a bordereau's effets. */
    @Test
    public void bordereauxBetweenTwoDatesAndTheirEffets() throws Exception {
        // ouvrir logs in from this row and then opens it again with the session, which the effets
        // submenu needs.
        MainActivity main = ouvrir(Constants.POSITON_CREDITS);
        effets(main, 0);
        // fragment also searches the child managers of added fragments, so it finds a screen
        // hosted inside a container fragment.
        ListBorderauxFragment f = fragment(main.getSupportFragmentManager(), ListBorderauxFragment.class);
        for (String[] p : PERIODES) {
            periode(main, p[0], p[1]);
            // Expected rows are the Bordereau values of the current account's entries whose Date
            // lies in the range, both bounds included; assertRows also requires the list visible
            // and the spinner gone.
            assertRows(donnees("effets", "bordereaux", COURANT, "Bordereau", entre("Date", p[0], p[1])), f.getView(), R.id.remiseChequeRecycler);
            assertEquals("Date du " + p[0] + " au " + p[1], texte(f, R.id.date_start_end));
        }
        // A start after the end is picked; the label must still show the earlier date first.
        periode(main, "30/09/2026", "01/04/2026");
        assertEquals("Date du 01/04/2026 au 30/09/2026", texte(f, R.id.date_start_end));
        // down wraps only the reload, so the next call after the block is not in it.
        try (AutoCloseable c = down("getBorderauxList")) {
            periode(main, PERIODES[0][0], PERIODES[0][1]);
        }
        // After the failed reload the rows of the earlier load must be gone and the empty text
        // hidden.
        assertErreur(main, f.getView(), R.id.remiseChequeRecycler);
        // noData is a separate view from the empty_text that assertErreur checks, so it is checked
        // here as well.
        assertTrue(f.getView().findViewById(R.id.noData).getVisibility() != View.VISIBLE);
        // Loads the second range again so the list has rows before one is clicked.
        periode(main, "01/04/2026", "30/09/2026");

        ListView list = f.getView().findViewById(R.id.remiseChequeRecycler);
        // Index 1 of the expected list is the bordereau behind position 1, the row clicked next;
        // both must use the same position.
        String bordereau = donnees("effets", "bordereaux", COURANT, "Bordereau", entre("Date", "01/04/2026", "30/09/2026")).get(1);
        // A fresh row for position 1 is built and handed to the click, which opens
        // BorderauxDetailsFragment.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        idle();
        // The "effets/Effet" path collects the Effet field of every effet nested in the clicked
        // bordereau, in file order.
        List<String> effets = donnees("effets", "bordereaux", COURANT, "effets/Effet", o -> o.get("Bordereau").getAsString().equals(bordereau));
        assertRows(effets, rows(fragment(main.getSupportFragmentManager(), BorderauxDetailsFragment.class).getView().findViewById(R.id.listDetails)));

        main.onBackPressed();
        idle();
        // The list is looked up again after going back, since the fragment's view can be rebuilt.
        list = f.getView().findViewById(R.id.remiseChequeRecycler);
        // Clears the crouton of the earlier failure so the following assertErreur only succeeds on
        // the one raised by this failed open.
        Crouton.cancelAllCroutons();
        try (AutoCloseable c = down("getEffetsList")) {
            list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
            idle();
        }
        // The details screen must show neither the effets of the earlier open nor its empty text.
        assertErreur(main, fragment(main.getSupportFragmentManager(), BorderauxDetailsFragment.class).getView(), R.id.listDetails);
    }

    /** J13: row 5 entry 1, the effets not yet due of the chosen account. */
    @Test
    public void effetsNotYetDue() throws Exception {
        MainActivity main = ouvrir(Constants.POSITON_CREDITS);
        effets(main, 1);
        EffetsNonEchouFragment f = fragment(main.getSupportFragmentManager(), EffetsNonEchouFragment.class);
        // Tomorrow in dd/MM/yyyy is the lower bound, so an effet due today is not counted as not
        // yet due.
        String demain = LocalDate.now().plusDays(1).format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
        assertRows(donnees("effets", "nonEchus", COURANT, "Reference", entre("Echeance", demain, "31/12/9999")), f.getView(), R.id.list_impaye);
        // The not-yet-due load is expected to fail while the savings account is picked.
        try (AutoCloseable c = down("getEffetsNEList")) {
            choisir(f, EPARGNE);
        }
        assertErreur(main, f.getView(), R.id.list_impaye);
        // This account is expected to show the empty text rather than rows.
        choisir(f, DEVISES);
        assertVide(f.getView(), R.id.list_impaye, R.id.empty_text);
        // Picking the savings account again after the failure and the empty list must bring the
        // rows back and hide empty_text.
        choisir(f, EPARGNE);
        assertRows(donnees("effets", "nonEchus", EPARGNE, "Reference", entre("Echeance", demain, "31/12/9999")), f.getView(), R.id.list_impaye);
        assertEquals(View.GONE, f.getView().findViewById(R.id.empty_text).getVisibility());
    }

    /** J14: row 6, the cheque remittances of two ranges, with their statuses in words. */
    @Test
    public void chequeRemittancesBetweenTwoDates() throws Exception {
        MainActivity main = ouvrir(Constants.POSITON_REMISE);
        RemiseChequeFragment f = fragment(main.getSupportFragmentManager(), RemiseChequeFragment.class);
        // Maps each Statut value of the data to the words its row must contain.
        Map<String, String> mots = Map.of("paid", "statut: Payé", "rejected", "statut: Rejeté", "WaitingToClearing", "statut: En attente de télécompensation");
        for (String[] p : PERIODES) {
            periode(main, p[0], p[1]);
            // Numero and Statut are read with the same filter, so index i of both lists is the
            // same remittance; only entries of Nature "cheque" count.
            List<String> numeros = donnees("effets", "remises", COURANT, "Numero", entre("Date", p[0], p[1]).and(o -> o.get("Nature").getAsString().equals("cheque")));
            List<String> statuts = donnees("effets", "remises", COURANT, "Statut", entre("Date", p[0], p[1]).and(o -> o.get("Nature").getAsString().equals("cheque")));
            assertRows(numeros, f.getView(), R.id.remiseChequeRecycler);
            // Row i must contain the words of status i, which relies on the list keeping file
            // order.
            for (int i = 0; i < statuts.size(); i++) {
                assertTrue(rows(f.getView().findViewById(R.id.remiseChequeRecycler)).get(i).contains(mots.get(statuts.get(i))));
            }
            // After confirming, the dialog tagged "Alert Date" must no longer be held by the
            // fragment manager.
            assertNull("the closed date dialog stays", main.getSupportFragmentManager().findFragmentByTag("Alert Date"));
        }
    }

    /** J12, J14: both screens label and load the stored account, the first on first open; a picked account shows the range it loads. */
    @Test
    public void theStoredAccountIsLabelledAndLoaded() throws Exception {
        MainActivity main = ouvrir(Constants.POSITON_REMISE);
        RemiseChequeFragment r = fragment(main.getSupportFragmentManager(), RemiseChequeFragment.class);
        // On first open the label shows the current account.
        assertEquals(COURANT, texte(r, R.id.text_num_compte));
        choisir(r, EPARGNE);
        DateTimeFormatter f = DateTimeFormatter.ofPattern("dd/MM/yyyy");
        // Picking an account loads the last seven days up to today, e.g. a today of the 15th gives
        // a range from the 8th to the 15th.
        String semaine = "Date du " + LocalDate.now().minusDays(7).format(f) + " au " + LocalDate.now().format(f);
        assertEquals(semaine, texte(r, R.id.date_start_end));

        // Reopening the row creates a new fragment, so r is fetched again; it must label and load
        // the account picked before.
        menuRow(main, Constants.POSITON_REMISE);
        r = fragment(main.getSupportFragmentManager(), RemiseChequeFragment.class);
        periode(main, PERIODES[0][0], PERIODES[0][1]);
        assertEquals(EPARGNE, texte(r, R.id.text_num_compte));
        assertRows(donnees("effets", "remises", EPARGNE, "Numero", entre("Date", PERIODES[0][0], PERIODES[0][1]).and(o -> o.get("Nature").getAsString().equals("cheque"))), r.getView(), R.id.remiseChequeRecycler);

        // The bordereaux screen must use that same stored account.
        effets(main, 0);
        ListBorderauxFragment b = fragment(main.getSupportFragmentManager(), ListBorderauxFragment.class);
        periode(main, PERIODES[1][0], PERIODES[1][1]);
        assertEquals(EPARGNE, texte(b, R.id.text_num_compte));
        assertRows(donnees("effets", "bordereaux", EPARGNE, "Bordereau", entre("Date", PERIODES[1][0], PERIODES[1][1])), b.getView(), R.id.remiseChequeRecycler);
        // A pick on this screen also resets the range to the last seven days.
        choisir(b, DEVISES);
        assertEquals(semaine, texte(b, R.id.date_start_end));
    }

    /** J12, J13: without a session an effets entry asks for the login first. */
    @Test
    public void anEffetsEntryAsksForTheLoginFirst() {
        // start gives no session, so the effets entry must show the login screen and not the list.
        MainActivity main = start();
        effets(main, 0);
        assertNotNull(fragment(main.getSupportFragmentManager(), AuthentificationFragment.class));
        assertNull(fragment(main.getSupportFragmentManager(), ListBorderauxFragment.class));
    }

    /** J12: an effet with no due date shows none, not the date of the effet its row showed before. */
    @Test
    public void anEffetWithNoDueDateShowsNone() {
        EffetBorderauxAdapter a = new EffetBorderauxAdapter(Robolectric.buildActivity(Activity.class).setup().get(), List.of(effet("10/04/2026"), effet(null)));
        // Row 0 is passed as convertView for row 1, so a due-date field not reset for a null
        // echeance would keep the first effet's date.
        View row = a.getView(1, a.getView(0, null, null), null);
        assertEquals("", ((TextView) row.findViewById(R.id.echenace)).getText().toString());
    }

    /**
     * Commission and TVA are empty strings so only the due date differs between the effets.
     */
    private static Effet effet(String echeance) {
        Effet e = new Effet();
        e.setEcheance(echeance);
        e.setCommission("");
        e.setTva("");
        return e;
    }

    /**
     * Reads a TextView by id from the fragment's view, so the fragment must already have a view.
     */
    private static String texte(Fragment ecran, int id) {
        return ((TextView) ecran.getView().findViewById(id)).getText().toString();
    }

    /** J14, home: the remittances entry's second tab lists the effet remittances of the chosen account; back on it, it has its two tabs. */
    @Test
    public void effetRemittancesFromTheHomeEntry() throws Exception {
        MainActivity main = ouvrir(Constants.POSITON_CREDITS);
        click(main, R.id.home_remise);
        RemiseEffetFragment f = fragment(main.getSupportFragmentManager(), RemiseEffetFragment.class);
        // The expected rows are the Numero values of the current account's remittances of Nature
        // "effet", with no date filter.
        assertRows(donnees("effets", "remises", COURANT, "Numero", o -> o.get("Nature").getAsString().equals("effet")), f.getView(), R.id.list_remise_effet);
        choisir(f, DEVISES);
        assertVide(f.getView(), R.id.list_remise_effet, R.id.empty_text);

        // Leaving for another home entry and popping back rebuilds the remittances screen; it must
        // still have exactly two tabs.
        click(main, R.id.home_tmm);
        main.getSupportFragmentManager().popBackStackImmediate();
        idle();
        TabLayout tabs = fragment(main.getSupportFragmentManager(), RubriqueRemiseFragment.class).getView().findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
    }
}
