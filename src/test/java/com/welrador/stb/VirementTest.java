package com.welrador.stb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.jaredrummler.materialspinner.MaterialSpinner;
import com.welrador.stb.app.Constants;
import com.welrador.stb.fragment.HistoriqueVirementCompteCarteFragment;
import com.welrador.stb.fragment.HistoriqueVirementExpress;
import com.welrador.stb.fragment.HistoriqueVirementFragment;
import com.welrador.stb.fragment.VirementExpressFragment;
import com.welrador.stb.manager.STBApiManager;
import com.welrador.stb.models.MouvementsCompte;
import com.welrador.stb.presenter.ListeBeneficiairesActivity;
import com.welrador.stb.presenter.MainActivity;
import com.welrador.stb.results.GenerateOTPExpressFinResult;
import com.welrador.stb.ui.PopoverView;
import com.welrador.stb.utils.PreferenceManger;
import com.welrador.stb.utils.Utils;
import com.welrador.stub.bank.BankServer;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Transfers from the menu's row 10 and the home entries, against the bank stand-in. */
public class VirementTest extends StbTestCase {

    /** MainActivity with a session opened from the transfer row. */
    private MainActivity connecte(String login, String password) {
        newSession();
        MainActivity main = start();
        virement(main, 0);
        login(main, login, password);
        return main;
    }

    /** Clicks sub-entry n of the transfers row. */
    private void virement(FragmentActivity activity, int n) {
        ListView menu = activity.findViewById(R.id.list_item_side_menu);
        View row = menu.getAdapter().getView(Constants.POSITON_VIREMENTS, null, menu);
        row.findViewById(n == 0 ? R.id.sub_action_0 : R.id.sub_action_1).performClick();
        idle();
    }

    /** All the texts of the last dialog shown. */
    private static String dialogue() {
        return textes(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    private static String textes(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText() + "\n";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            sb.append(textes(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    /** Runs the main looper until the condition holds (REST answers come from other threads). */
    private void attendre(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Picks item n (after the placeholder) of a material spinner. */
    private void choisir(MaterialSpinner spinner, int n) {
        spinner.getListView().performItemClick(null, n - 1, n - 1);
        idle();
        assertEquals(n, spinner.getSelectedIndex());
    }

    /** Picks row n of the account slide-up that is open. */
    private void choisirCompte(View v, int n) {
        if (v instanceof ListView && ((View) v.getParent()).getId() == R.id.slideView && ((ListView) v).getAdapter() != null) {
            ListView l = (ListView) v;
            l.performItemClick(l.getAdapter().getView(n, null, l), n, n);
            idle();
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            choisirCompte(((ViewGroup) v).getChildAt(i), n);
        }
    }

    private static <T> T trouver(View v, Class<T> type) {
        for (int i = 0; !type.isInstance(v) && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T t = trouver(((ViewGroup) v).getChildAt(i), type);
            if (t != null) {
                return t;
            }
        }
        return type.isInstance(v) ? type.cast(v) : null;
    }

    /** The last fragment of this type, child fragments included. */
    private static Fragment dernier(FragmentManager fm, Class<?> type) {
        Fragment r = null;
        for (Fragment f : fm.getFragments()) {
            Fragment d = type.isInstance(f) ? f : dernier(f.getChildFragmentManager(), type);
            r = d != null ? d : r;
        }
        return r;
    }

    /** The texts of all the rows of a fragment's list. */
    private static String lignes(FragmentActivity activity, Class<?> type, int id) {
        return lignes((ListView) dernier(activity.getSupportFragmentManager(), type).getView().findViewById(id));
    }

    private static String lignes(ListView l) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; l.getAdapter() != null && i < l.getAdapter().getCount(); i++) {
            sb.append(textes(l.getAdapter().getView(i, null, l)));
        }
        return sb.toString();
    }

    /** The history of this type is reloaded while the bank fails op: it says so and hides its rows. */
    private void rechargeEnPanne(MainActivity main, Class<?> type, String op) throws Exception {
        Fragment historique = dernier(main.getSupportFragmentManager(), type);
        Crouton.cancelAllCroutons();
        try (AutoCloseable c = down(op)) {
            historique.onActivityResult(1, -1, null);
            idle();
        }
        assertEquals(View.GONE, historique.getView().findViewById(R.id.list_historique_virements).getVisibility());
        assertTrue(textes(main.getWindow().getDecorView()).contains(main.getString(R.string.text_erreur)));
    }

    private static void saisir(View root, int id, String texte) {
        ((EditText) root.findViewById(id)).setText(texte);
    }

    /** Fills the express screen's "+" dialog with a name and a RIB and confirms. */
    private Dialog ajouter(MainActivity main, String nom, String rib) {
        click(main, R.id.plusButton);
        Dialog d = ShadowDialog.getLatestDialog();
        saisir(d.getWindow().getDecorView(), R.id.edit_nom, nom);
        saisir(d.getWindow().getDecorView(), R.id.edit_rib, rib);
        d.findViewById(R.id.btn_ajouter).performClick();
        idle();
        return d;
    }

    /** Types the OTP the stand-in sent (or a wrong one) in the last dialog and confirms. */
    private Dialog otp(String code) {
        Dialog d = ShadowDialog.getLatestDialog();
        saisir(d.getWindow().getDecorView(), R.id.OTPCode, code);
        d.findViewById(R.id.btn_valider).performClick();
        idle();
        return d;
    }

    /** J20: no rights, a device waiting for the bank, an authorised device. */
    @Test
    public void theGateChecksRightsThenTheDevice() {
        MainActivity main = connecte("leila", "Leila1234");
        virement(main, 0);
        assertTrue(dialogue().contains(main.getString(R.string.msg_droit_virements)));

        main = connecte("tarek", "Tarek2026");
        virement(main, 0);
        assertTrue(dialogue().contains(main.getString(R.string.msg_valid_virements)));

        main = connecte("ahmed", "Ahmed2026");
        virement(main, 0);
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag(VirementExpressFragment.class.getCanonicalName()));
    }

    /** J20: a gate request that fails once the menu is gone with its screen is dropped, without a crash. */
    @Test
    public void aGateAnswerAfterTheScreenIsLeftIsDropped() throws Exception {
        MainActivity main = connecte("ahmed", "Ahmed2026");
        try (AutoCloseable c = down("addDeviceViremantAutorize")) {
            ListView menu = main.findViewById(R.id.list_item_side_menu);
            menu.getAdapter().getView(Constants.POSITON_VIREMENTS, null, menu).findViewById(R.id.sub_action_0).performClick();
            Fragment gauche = main.getSupportFragmentManager().findFragmentById(R.id.left_menu);
            main.getSupportFragmentManager().beginTransaction().remove(gauche).commitNow();
            idle();
            assertNull(gauche.getActivity());
        }
    }

    /** Fills the express form: the second saved beneficiary, the first motif, the amount, the account's CIN and phone. */
    private void remplir(MainActivity main, String montant) {
        choisir(main.findViewById(R.id.spinner_benef), 2);
        choisir(main.findViewById(R.id.spinner_motif), 1);
        View racine = main.getWindow().getDecorView();
        saisir(racine, R.id.montant_virement, montant);
        saisir(racine, R.id.cin_virement, "08123456");
        saisir(racine, R.id.numero_tel_virement, "98123412");
    }

    /** J21: express transfers to a saved beneficiary; a wrong OTP is refused, the right one debits the account, twice on one screen. */
    @Test
    public void anExpressTransferConfirmedByItsOtpDebitsTheAccount() throws Exception {
        MainActivity main = connecte("ahmed", "Ahmed2026");
        virement(main, 0);
        View racine = main.getWindow().getDecorView();
        remplir(main, "150");
        click(main, R.id.virement_express_valider_button);
        otp("000000".equals(BankServer.lastOtp("ahmed")) ? "111111" : "000000");
        assertTrue(textes(racine).contains("Le code que vous avez saisi est incorrect!"));

        click(main, R.id.virement_express_valider_button);
        Dialog d = otp(BankServer.lastOtp("ahmed"));
        attendre(() -> d.findViewById(R.id.message).getVisibility() == View.VISIBLE);
        remplir(main, "160");
        click(main, R.id.virement_express_valider_button);
        Dialog d2 = otp(BankServer.lastOtp("ahmed"));
        attendre(() -> d2.findViewById(R.id.message).getVisibility() == View.VISIBLE);

        String aujourdhui = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
        List<Double> debits = new ArrayList<>();
        for (MouvementsCompte m : STBApiManager.getInstance().ListOfOperationByCompte("700101", aujourdhui, aujourdhui, main).getmMouvementsForCompte()) {
            if (m.getSens().equals("Debit") && m.getBenificiaire().equals("SOCIETE ALPHA")) {
                debits.add(m.getMontant());
            }
        }
        assertTrue(debits.toString(), debits.containsAll(List.of(150.0, 160.0)));
        virement(main, 0);
        assertTrue(lignes(main, HistoriqueVirementExpress.class, R.id.list_historique_virements).contains("SOCIETE ALPHA"));
        // The history's transfers (accounts, beneficiaries, amounts) stay out of the device log.
        assertTrue(ShadowLog.getLogsForTag("rib_beneficiaire").isEmpty());
        rechargeEnPanne(main, HistoriqueVirementExpress.class, "getVirementsList");

        // J22: with the access token of the transfer, a RIB of this bank fills the name.
        click(main, R.id.plusButton);
        Dialog ajout = ShadowDialog.getLatestDialog();
        saisir(ajout.getWindow().getDecorView(), R.id.edit_rib, "10025025098765478894");
        attendre(() -> ((EditText) ajout.findViewById(R.id.edit_nom)).getText().toString().equals("Leila TRABELSI"));
    }

    /** J21: a fault of the OTP request keeps its message. */
    @Test
    public void aFaultOfTheOtpRequestKeepsItsMessage() throws Exception {
        try (AutoCloseable c = down("generateOTPVirementExpressFinalV2")) {
            GenerateOTPExpressFinResult r = STBApiManager.getInstance().generateOTPVirementExpressFinalV2("0101234567788",
                    "08006012345678901231", "SOCIETE ALPHA", "150", "Famille", "D", "0", RuntimeEnvironment.getApplication());
            assertFalse(r.isSuccess());
            assertTrue(r.getResultVirement().getResultGeneratingOTP().contains("down"));
        }
    }

    /** J21: a step that fails (history, OTP, the REST code without getToken's secret) says so and lets the user send again. */
    @Test
    public void anExpressTransferWhoseStepFailsCanBeSentAgain() throws Exception {
        Utils.token1 = Utils.token2 = Utils.token3 = "";
        MainActivity main;
        try (AutoCloseable c = down("getToken")) {
            main = connecte("ahmed", "Ahmed2026");
            virement(main, 0);
        }
        View racine = main.getWindow().getDecorView();
        View valider = main.findViewById(R.id.virement_express_valider_button);
        remplir(main, "150");
        for (String op : new String[]{"getVirementsList", "generateOTPVirementExpressFinalV2"}) {
            Crouton.cancelAllCroutons();
            try (AutoCloseable c = down(op)) {
                click(main, R.id.virement_express_valider_button);
            }
            assertTrue(op, valider.isClickable() && textes(racine).contains(main.getString(R.string.text_erreur_serveur)));
        }
        Crouton.cancelAllCroutons();
        click(main, R.id.virement_express_valider_button);
        Dialog d = otp("");
        assertTrue(d.findViewById(R.id.btn_valider).isClickable());
        otp(BankServer.lastOtp("ahmed"));
        attendre(valider::isClickable);
        assertTrue(!d.isShowing() && textes(racine).contains(main.getString(R.string.text_erreur_serveur)));
    }

    /** J21's rules: the form refuses a CIN other than the account's, the bank an amount over 1000 (no OTP sent). */
    @Test
    public void anExpressTransferOutsideTheRulesIsRefused() {
        MainActivity main = connecte("ahmed", "Ahmed2026");
        virement(main, 0);
        choisir(main.findViewById(R.id.spinner_benef), 1);
        choisir(main.findViewById(R.id.spinner_motif), 1);
        View racine = main.getWindow().getDecorView();
        saisir(racine, R.id.montant_virement, "1500");
        saisir(racine, R.id.cin_virement, "08123457");
        saisir(racine, R.id.numero_tel_virement, "98123412");
        click(main, R.id.virement_express_valider_button);
        assertEquals("Vérifier votre numéro de carte d'identité", ((EditText) main.findViewById(R.id.cin_virement)).getError().toString());

        String otp = BankServer.lastOtp("ahmed");
        saisir(racine, R.id.cin_virement, "08123456");
        click(main, R.id.virement_express_valider_button);
        assertEquals(otp, BankServer.lastOtp("ahmed"));
        assertTrue(main.findViewById(R.id.virement_express_valider_button).isClickable());
    }

    /** J22: a beneficiary is added and listed, then refused as already there; a short RIB is refused. */
    @Test
    public void aBeneficiaryIsAddedOnceOnly() {
        MainActivity main = connecte("ahmed", "Ahmed2026");
        virement(main, 0);
        for (String attendu : new String[]{null, "Le RIB existe déja"}) {
            Dialog d = ajouter(main, "BOUZID Amine", "04031000554433221183");
            EditText rib = d.findViewById(R.id.edit_rib);
            assertEquals(attendu, rib.getError() == null ? null : rib.getError().toString());
            assertEquals(attendu == null, d.findViewById(R.id.message).getVisibility() == View.VISIBLE);
        }
        MaterialSpinner benef = main.findViewById(R.id.spinner_benef);
        assertTrue(benef.getItems().contains("BOUZID Amine"));

        Dialog d = ajouter(main, "X", "0403100055");
        assertEquals("Rib Erroné", ((EditText) d.findViewById(R.id.edit_rib)).getError().toString());
    }

    /** J23: account to card with its OTP; the history of the authorised account (not the first one) shows it. */
    @Test
    public void aCardTransferShowsInTheHistoryOfItsAccount() throws Exception {
        MainActivity main = connecte("yasmine", "Yasmine2026");
        virement(main, 1);
        click(main, R.id.layout_compte);
        choisirCompte(main.getWindow().getDecorView(), 1);
        saisir(main.getWindow().getDecorView(), R.id.montant_virement, "75");
        click(main, R.id.btn_valider);
        otp(BankServer.lastOtp("yasmine"));
        virement(main, 1);
        assertTrue(lignes(main, HistoriqueVirementCompteCarteFragment.class, R.id.list_historique_virements).contains("535421******7788"));
        rechargeEnPanne(main, HistoriqueVirementCompteCarteFragment.class, "getVirementsCCList");
    }

    /** Back on a transfer screen from another one, it has its two tabs. */
    @Test
    public void aTransferScreenHasTwoTabsWhenComingBack() {
        MainActivity main = connecte("ahmed", "Ahmed2026");
        for (int ecran = 0; ecran < 4; ecran++) {
            if (ecran < 2) {
                virement(main, ecran);
            } else {
                click(main, ecran == 2 ? R.id.home_virement : R.id.home_virement_permanent);
            }
            click(main, R.id.home_tmm);
            main.onBackPressed();
            idle();
            assertEquals("screen " + ecran, 2, ((ViewPager) main.findViewById(R.id.viewpager)).getAdapter().getCount());
        }
    }

    /** The home entry's transfer form, from account row n, to SOCIETE ALPHA's RIB. */
    private View formulaire(MainActivity main, int n) {
        click(main, R.id.home_virement);
        View racine = main.getWindow().getDecorView();
        click(main, R.id.layout_compte);
        choisirCompte(racine, n);
        saisir(racine, R.id.rib_benificiaire, "08006012345678901231");
        return racine;
    }

    /** J24: a monthly transfer refused for an empty name, then confirmed by its OTP: the ceiling goes down, the history shows it. */
    @Test
    public void aRecurringTransferConfirmedByItsOtpLowersTheCeiling() {
        MainActivity main = connecte("ahmed", "Ahmed2026");
        View racine = formulaire(main, 0);
        click(main, R.id.layout_type_virement);
        trouver(racine, PopoverView.class).listComptess.performItemClick(null, 1, 1);
        idle();
        saisir(racine, R.id.montant_virement, "200");
        saisir(racine, R.id.mois_virement, "3");
        saisir(racine, R.id.nbre_fois__virement, "6");
        click(main, R.id.virement_permanent_valider_button);
        assertEquals(main.getString(R.string.champs_obligatoire), ((EditText) main.findViewById(R.id.nom_benificiaire)).getError().toString());

        saisir(racine, R.id.nom_benificiaire, "SOCIETE ALPHA");
        click(main, R.id.virement_permanent_valider_button);
        otp(BankServer.lastOtp("ahmed"));
        assertEquals(800f, PreferenceManger.getInstance(main).getPlafond(), 0.001);

        click(main, R.id.home_virement_permanent);
        assertNotNull(main.findViewById(R.id.rib_benificiaire_virement_permanent));
        assertTrue(lignes(main, HistoriqueVirementFragment.class, R.id.list_historique_virements).contains("08006012345678901231"));
    }

    /** J24: the history beside the one-off form lists the transfer sent from the user's second account. */
    @Test
    public void theHistoryShowsTheTransfersOfTheAccountSentFrom() {
        MainActivity main = connecte("yasmine", "Yasmine2026");
        View racine = formulaire(main, 1);
        saisir(racine, R.id.nom_benificiaire, "SOCIETE ALPHA");
        saisir(racine, R.id.montant_virement, "60");
        click(main, R.id.virement_permanent_valider_button);
        otp(BankServer.lastOtp("yasmine"));

        click(main, R.id.home_virement);
        assertTrue(lignes(main, HistoriqueVirementFragment.class, R.id.list_historique_virements).contains("08006012345678901231"));
    }

    /** J24: the bank can't send the OTP: the form says so. */
    @Test
    public void aTransferWhoseOtpIsNotSentSaysSo() throws Exception {
        MainActivity main = connecte("ahmed", "Ahmed2026");
        View racine = formulaire(main, 0);
        saisir(racine, R.id.nom_benificiaire, "SOCIETE ALPHA");
        saisir(racine, R.id.montant_virement, "60");
        Crouton.cancelAllCroutons();
        try (AutoCloseable c = down("getOTPList")) {
            click(main, R.id.virement_permanent_valider_button);
        }
        assertTrue(textes(racine).contains(main.getString(R.string.text_erreur)));
    }

    /** The rows of the beneficiaries screen opened from the home entry. */
    private String beneficiaires(MainActivity main) {
        click(main, R.id.home_beneficiaires);
        Intent next = shadowOf(main).getNextStartedActivity();
        ListeBeneficiairesActivity liste = Robolectric.buildActivity(ListeBeneficiairesActivity.class, next).setup().get();
        idle();
        return lignes((ListView) liste.findViewById(R.id.liste_virement));
    }

    /** J43: the beneficiaries screen lists the user's beneficiaries from the bank, one added with the express "+" among them; another user sees none of them. */
    @Test
    public void theBeneficiariesScreenListsTheUsersOwn() {
        MainActivity main = connecte("ahmed", "Ahmed2026");
        virement(main, 0);
        ajouter(main, "BEN AMOR Sarra", "07012000998877665525");
        String lignes = beneficiaires(main);
        assertTrue(lignes, lignes.contains("BEN AMOR Sarra") && lignes.contains("SOCIETE ALPHA") && lignes.contains("TRABELSI Leila"));
        assertFalse(lignes, lignes.contains("SOCIETE ALPHA SOCIETE ALPHA"));
        assertEquals("", beneficiaires(connecte("yasmine", "Yasmine2026")));
    }
}
