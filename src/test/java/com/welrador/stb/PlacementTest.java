/*
 * Robolectric tests of the placements list and the stock portfolio. Each test logs in from its
 * menu row and switches the chosen account with CarteTest.pickAccount, then reads the list rows
 * with CarteTest.rows and compares them with the data the stub BankServer holds for each account.
 * A failing operation is set up with down() around a single account change, and the test then
 * checks that the error is shown and the list hidden. A back navigation from another screen checks
 * that the portfolio's two tabs still follow account changes.
 */
package com.welrador.stb;

import static com.welrador.stb.CarteTest.pickAccount;
import static com.welrador.stb.CarteTest.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.welrador.stb.app.Constants;
import com.welrador.stb.presenter.MainActivity;

import org.junit.Test;

import java.util.Arrays;

public class PlacementTest extends StbTestCase {

    /** J15: row 7 lists the placements of the chosen account; home lists the placement types. */
    @Test
    public void placementsOfTheChosenAccount() throws Exception {
        MainActivity main = start();
        click(main, R.id.home_placement);
        // Before any login, the home placement button lists only the four placement types.
        assertEquals(Arrays.asList("Compte à Terme", "Bon de Caisse", "Certificat de Dépot int d'avance",
                "Certificat de Dépot int à Echéance"), rows(main.findViewById(R.id.list_type)));

        menuRow(main, Constants.POSITON_PLACEMENTS);
        login(main, "ahmed", "Ahmed2026");
        assertEquals(Arrays.asList("Echéance: 15/09/2026 | 5 000,000 | Compte à Terme 6 mois | Type Taux: Fixe"),
                rows(main.findViewById(R.id.list_placement)));
        // Account 1 replaces the single placement of the first account with two placements.
        pickAccount(main, 1);
        assertEquals(Arrays.asList("Echéance: 31/12/2026 | 10 000,000 | Bon de Caisse 12 mois | Type Taux: Fixe",
                "Echéance: 30/03/2027 | 20 000,000 | Certificat de Dépot 90 jours | Type Taux: Variable"),
                rows(main.findViewById(R.id.list_placement)));
        try (AutoCloseable c = down("getPlacementsList")) {
            // Going back to account 0 while the placements operation fails must show the error and
            // hide the list, rather than keep account 1's rows.
            pickAccount(main, 0);
        }
        CarteTest.assertShown(main, main.getString(R.string.text_erreur));
        assertEquals(View.GONE, main.findViewById(R.id.list_placement).getVisibility());
    }

    /** J16: row 8 shows the titres and SICAV of the chosen account; the bourse button opens the page. */
    @Test
    public void portfolioOfTheChosenAccount() {
        MainActivity main = start();
        menuRow(main, Constants.POSITON_BOURSES);
        login(main, "ahmed", "Ahmed2026");
        ListView titres = main.findViewById(R.id.list_titres), sicav = main.findViewById(R.id.list_sicav);
        assertEquals(Arrays.asList("Code: TN0001100254 | Date Création: 12/04/2021 | STB | Quantité: 120"), rows(titres));
        assertEquals(Arrays.asList("SICAV STB OBLIGATAIRE | Valeur Liquidation: 105,320 | Montant: 4 212,800 TND"), rows(sicav));
        pickAccount(main, 1);
        // Both tabs change with the account: titres gets two lines and SICAV gets one.
        assertEquals(Arrays.asList("Code: TN0001100213 | Date Création: 03/11/2022 | SFBT | Quantité: 75",
                "Code: TN0007270011 | Date Création: 20/02/2024 | POULINA GP HOLDING | Quantité: 300"), rows(titres));
        assertEquals(Arrays.asList("SICAV L'EPARGNANT | Valeur Liquidation: 104,080 | Montant: 15 612,000 TND"), rows(sicav));

        // The bourse button leaves the app with a VIEW intent to the URL held in the url_bourses
        // string.
        click(main, R.id.btn_bourses);
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(main.getString(R.string.url_bourses), page.getDataString());
    }

    /** J16: back on the portfolio from another screen, its two tabs follow the chosen account. */
    @Test
    public void portfolioAgainAfterAnotherScreen() {
        MainActivity main = start();
        menuRow(main, Constants.POSITON_BOURSES);
        login(main, "ahmed", "Ahmed2026");
        click(main, R.id.home_tmm);
        // Popping the back stack returns from the TMM screen to the portfolio, so the view pager
        // and its lists below are the ones rebuilt on return.
        main.getSupportFragmentManager().popBackStack();
        idle();
        // The portfolio's pager has two pages, the titres list and the SICAV list.
        assertEquals(2, ((ViewPager) main.findViewById(R.id.viewpager)).getAdapter().getCount());
        pickAccount(main, 1);
        assertEquals(Arrays.asList("Code: TN0001100213 | Date Création: 03/11/2022 | SFBT | Quantité: 75",
                "Code: TN0007270011 | Date Création: 20/02/2024 | POULINA GP HOLDING | Quantité: 300"), rows(main.findViewById(R.id.list_titres)));
        assertEquals(Arrays.asList("SICAV L'EPARGNANT | Valeur Liquidation: 104,080 | Montant: 15 612,000 TND"), rows(main.findViewById(R.id.list_sicav)));
    }
}
