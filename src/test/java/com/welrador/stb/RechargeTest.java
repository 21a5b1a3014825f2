package com.welrador.stb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.welrador.stb.app.Constants;
import com.welrador.stb.fragment.RechargesSimFragment;
import com.welrador.stb.manager.STBApiManager;
import com.welrador.stb.models.RechargeGSM;
import com.welrador.stb.presenter.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

public class RechargeTest extends StbTestCase {

    /** Row 11 after logging in as sofien, whose account allows transfers. */
    private MainActivity recharges() {
        MainActivity main = start();
        menuRow(main, Constants.POSITON_RECHARGES);
        login(main, "sofien", "Sofien2026");
        menuRow(main, Constants.POSITON_RECHARGES);
        return main;
    }

    /**
     * Picks a spinner row as on a phone: Robolectric's own selection would report no row view, so
     * the real one runs, then the next frames lay the spinner out and report the row.
     */
    private void choisir(Spinner spinner, int position) {
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        spinner.setSelection(position);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    private ListView historique(MainActivity main) {
        return main.findViewById(R.id.listRecharges);
    }

    /** J26 then J27: an Ooredoo top-up of 5 dinars debits the account and shows in the history. */
    @Test
    public void aTopUpDebitsTheAccountAndShowsInTheHistory() throws Exception {
        MainActivity main = recharges();
        choisir(main.findViewById(R.id.spinner_op), 2);
        Spinner prix = main.findViewById(R.id.spinner_price);
        assertEquals("3000", prix.getAdapter().getItem(1));
        choisir(prix, 2);
        ((EditText) main.findViewById(R.id.edtContact)).setText("50999888");
        click(main, R.id.btnRecharge);
        assertEquals("Votre recharge de 5 dinars au numéro 50999888 a été effectuée avec succès",
                ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message)).getText().toString());
        assertEquals("288,000", STBApiManager.getInstance().getComptesList(main).getmListeCompte().get(0).getSolde());

        // The date dialog's "valider" hands its range to the history so (its Caldroid calendars
        // don't load in the tests' build).
        main.getSupportFragmentManager().findFragmentByTag(RechargesSimFragment.class.getCanonicalName())
                .getChildFragmentManager().getFragments().get(1).onActivityResult(1, -1, null);
        idle();
        ListView liste = historique(main);
        RechargeGSM derniere = (RechargeGSM) liste.getAdapter().getItem(liste.getAdapter().getCount() - 1);
        assertEquals("50999888", derniere.getMobile());
        assertEquals("5000", derniere.getMontant());
        assertEquals("1", derniere.getStatut_recharge());
    }

    /** J27: the search dialog keeps one phone's top-ups, then only its failures. */
    @Test
    public void theHistoryIsFilteredByPhoneAndStatus() {
        MainActivity main = recharges();
        assertEquals(3, historique(main).getAdapter().getCount());
        cherche(main, "22111333", false);
        assertEquals(2, historique(main).getAdapter().getCount());
        assertEquals("22111333", ((RechargeGSM) historique(main).getAdapter().getItem(1)).getMobile());
        cherche(main, "22111333", true);
        assertEquals(View.GONE, historique(main).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.txtEmpty).getVisibility());
        assertEquals("Aucune opération à afficher", ((TextView) main.findViewById(R.id.txtEmpty)).getText().toString());
    }

    /** J27: the account picked in the menu stays the history's account when the dates are validated. */
    @Test
    public void newDatesKeepThePickedAccount() throws Exception {
        MainActivity main = recharges();
        STBApiManager.getInstance().rechargeSim(main, "0420111223788", "2", "50999777", "1000");
        Fragment historique = main.getSupportFragmentManager().findFragmentByTag(RechargesSimFragment.class.getCanonicalName())
                .getChildFragmentManager().getFragments().get(1);
        historique.getView().findViewById(R.id.accountSelector).performClick();
        ViewGroup slide = historique.getView().findViewById(R.id.slideView);
        ListView comptes = (ListView) slide.getChildAt(slide.getChildCount() - 1);
        comptes.performItemClick(comptes.getAdapter().getView(1, null, comptes), 1, 1);
        idle();
        historique.onActivityResult(1, -1, null);
        idle();
        assertEquals(1, historique(main).getAdapter().getCount());
        assertEquals("50999777", ((RechargeGSM) historique(main).getAdapter().getItem(0)).getMobile());
    }

    /** Back on the screen from another one, it has its two tabs. */
    @Test
    public void theScreenHasTwoTabsWhenComingBack() {
        MainActivity main = recharges();
        click(main, R.id.home_tmm);
        main.onBackPressed();
        idle();
        assertEquals(2, ((ViewPager) main.findViewById(R.id.viewpager)).getAdapter().getCount());
    }

    private void cherche(MainActivity main, String tel, boolean echecs) {
        click(main, R.id.btnSearch);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.editTel)).setText(tel);
        ((CheckBox) dialog.findViewById(R.id.checkEch)).setChecked(echecs);
        dialog.findViewById(R.id.btnApplique).performClick();
        idle();
    }

    /** J26: a price list that fails clears the previous operator's amounts and says so. */
    @Test
    public void aFailedPriceListClearsTheAmounts() throws Exception {
        MainActivity main = recharges();
        choisir(main.findViewById(R.id.spinner_op), 2);
        Spinner prix = main.findViewById(R.id.spinner_price);
        assertEquals("3000", prix.getAdapter().getItem(1));
        try (AutoCloseable c = down("getListePriceByOperator")) {
            choisir(main.findViewById(R.id.spinner_op), 0);
        }
        assertTrue(prix.getAdapter() == null);
        CarteTest.assertShown(main, main.getString(R.string.text_erreur));
    }

    @Test
    public void anEmptyPhoneIsRefused() {
        MainActivity main = recharges();
        click(main, R.id.btnRecharge);
        assertEquals("Veuillez introduire le numéro de téléphone",
                ((EditText) main.findViewById(R.id.edtContact)).getError().toString());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() == null);
    }
}
