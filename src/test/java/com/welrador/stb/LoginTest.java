/*
 * Robolectric tests of logging in and of the session it opens. Each test starts MainActivity
 * through the StbTestCase helpers, taps a menu row that needs a session, and logs in against the
 * stub BankServer. It then checks STBApplication's connected flag, the toasts and errors, and the
 * screen started next. The connected flag, Utils' account data and BankServer's operation table
 * are static and shared, so a test that changes them puts them back before going on. The idle
 * timeout is driven by moving the main looper's clock forward rather than by waiting.
 */
package com.welrador.stb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.welrador.stb.app.Constants;
import com.welrador.stb.app.STBApplication;
import com.welrador.stb.manager.STBApiManager;
import com.welrador.stb.presenter.CompteActivity;
import com.welrador.stb.presenter.LoginActivity;
import com.welrador.stb.presenter.MainActivity;
import com.welrador.stb.utils.PreferenceManger;
import com.welrador.stb.utils.Utils;
import com.welrador.stub.bank.BankServer;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class LoginTest extends StbTestCase {

    /** J2: logging in from a menu row opens the session and fills the user's accounts. */
    @Test
    public void loginFromTheMenuOpensTheSession() {
        MainActivity main = start();
        // The accounts row needs a session, so tapping it brings up the login form that login()
        // fills in.
        menuRow(main, Constants.POSITON_COMPTES);
        login(main, "ahmed", "Ahmed2026");
        assertTrue(STBApplication.ismIsConnected());
        // The accounts loaded at login fill the static account menu list, which has three entries
        // for this user.
        assertEquals(3, Utils.accountMenuItems.size());
        // After the login, the screen the row was heading for is started, so the intent names
        // CompteActivity.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(CompteActivity.class.getName(), next.getComponent().getClassName());
    }

    /** J2: the user keeps the adherent's own account number and nature, and his contact details and accounts stay out of the device log. */
    @Test
    public void theUsersOwnDataIsKeptAndNotLogged() {
        MainActivity main = start();
        menuRow(main, Constants.POSITON_COMPTES);
        login(main, "ahmed", "Ahmed2026");
        assertEquals("0101234567788", Utils.mCompteForecast.getCurrentUser().getNumCompte());
        assertEquals("Particulier", Utils.mCompteForecast.getCurrentUser().getNature());
        // Every message captured by ShadowLog is scanned, and the message itself is the failure
        // text, so a failure shows the line that leaked the email, the phone number or the other
        // account number.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, String.valueOf(item.msg).contains("ahmed@mail.example") || String.valueOf(item.msg).contains("98123412")
                    || String.valueOf(item.msg).contains("0101234568123"));
        }
    }

    @Test
    public void aWrongPasswordOpensNoSession() {
        MainActivity main = start();
        menuRow(main, Constants.POSITON_RIB);
        login(main, "ahmed", "wrong");
        assertFalse(STBApplication.ismIsConnected());
        assertEquals("login ou bien password non correctes", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEmptyFieldIsRefused() {
        MainActivity main = start();
        menuRow(main, Constants.POSITON_RIB);
        login(main, "ahmed", "");
        assertEquals("Champ obligatoire",
                ((EditText) main.findViewById(R.id.login_auth_password)).getError().toString());
    }

    /** J2: a login with "remember" unticked forgets the saved password. */
    @Test
    public void aLoginWithoutRememberForgetsThePassword() {
        MainActivity main = start();
        PreferenceManger.getInstance(main).putStringPreference("app.stb.welrador.app.login", "ahmed");
        PreferenceManger.getInstance(main).putStringPreference("app.stb.welrador.app.mdp", "Ahmed2026");
        menuRow(main, Constants.POSITON_RIB);
        CheckBox souvenir = main.findViewById(R.id.checkbox_souvenir);
        assertTrue(souvenir.isChecked());
        souvenir.setChecked(false);
        login(main, "ahmed", "Ahmed2026");
        // The session is closed by hand so that the second start() shows the login form again, and
        // its password field and checkbox can be read.
        STBApplication.setmIsConnected(false);
        main = start();
        menuRow(main, Constants.POSITON_RIB);
        assertEquals("", ((EditText) main.findViewById(R.id.login_auth_password)).getText().toString());
        assertFalse(((CheckBox) main.findViewById(R.id.checkbox_souvenir)).isChecked());
    }

    /** J2: balances that fail to load still open the session, and say so; a user without accounts is told so and gets no session. */
    @Test
    @SuppressWarnings("unchecked")
    public void failedBalancesAndNoAccounts() throws Exception {
        MainActivity main = start();
        menuRow(main, Constants.POSITON_RIB);
        // Only the balances operation is failing, and only while this login runs, because the
        // try-with-resources closes what down returns as soon as the block ends.
        try (AutoCloseable c = down("ListBalancesByCompte")) {
            login(main, "ahmed", "Ahmed2026");
        }
        assertTrue(STBApplication.ismIsConnected());
        assertNotNull(AccountsTest.find(main.getWindow().getDecorView(), main.getString(R.string.text_erreur)));

        STBApplication.setmIsConnected(false);
        Crouton.cancelAllCroutons();
        main = start();
        menuRow(main, Constants.POSITON_RIB);
        // OPS is a static map, hence get(null), and it is private, hence setAccessible. The real
        // getComptesList operation is kept so that it can be wrapped and then restored.
        Field field = BankServer.class.getDeclaredField("OPS");
        field.setAccessible(true);
        BankServer.Op comptes = ((Map<String, BankServer.Op>) field.get(null)).get("getComptesList");
        // The wrapper returns the real answer with every <item>…</item> element removed, matched
        // lazily one element at a time. For example, "<item>a</item><item>b</item>" becomes "", so
        // the user has no accounts.
        BankServer.op("getComptesList", p -> comptes.call(p).replaceAll("<item>.*?</item>", ""));
        try {
            login(main, "ahmed", "Ahmed2026");
        } finally {
            // Restoring the operation in finally keeps the emptied list from reaching later tests
            // even if login throws.
            BankServer.op("getComptesList", comptes);
        }
        assertFalse(STBApplication.ismIsConnected());
        // With no accounts, the progress view must be hidden again as well as the session refused.
        assertEquals(View.GONE, main.findViewById(R.id.pocketProgress).getVisibility());
        assertNotNull(AccountsTest.find(main.getWindow().getDecorView(), main.getString(R.string.text_erreur)));
    }

    /** J3: row 0 lists every account with its balance, green, or red when negative. */
    @Test
    public void rowZeroListsTheAccountsWithTheirBalances() {
        // This user has two accounts, one with a positive balance and one with a negative balance,
        // which covers both colours.
        ListView list = loginToComptes("rym", "Rym20260").findViewById(R.id.list_comptes);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("640,500 TND 47921e", solde(list, 0));
        assertEquals("-500,000 TND ff0000", solde(list, 1));
    }

    /** J4: the menu's logout row closes the session and returns to MainActivity. */
    @Test
    public void theLogoutRowClosesTheSession() {
        CompteActivity comptes = loginToComptes("ahmed", "Ahmed2026");
        click(comptes, R.id.deconnexion);
        assertFalse(STBApplication.ismIsConnected());
        assertEquals(MainActivity.class.getName(), shadowOf(comptes).getNextStartedActivity().getComponent().getClassName());
    }

    /** J4: five idle minutes close the session, not four. */
    @Test
    public void fiveIdleMinutesCloseTheSession() {
        CompteActivity comptes = loginToComptes("ahmed", "Ahmed2026");
        ShadowLooper.idleMainLooper(4, TimeUnit.MINUTES);
        assertTrue(STBApplication.ismIsConnected());
        ShadowLooper.idleMainLooper(1, TimeUnit.MINUTES);
        assertFalse(STBApplication.ismIsConnected());
        assertEquals("NONE", PreferenceManger.getInstance(comptes).getStringPreference(Constants.COMPTE_TOKEN));
        assertEquals(MainActivity.class.getName(), shadowOf(comptes).getNextStartedActivity().getComponent().getClassName());
    }

    /** J4: a screen left for another does not close the session used there; back on it, its countdown starts again. */
    @Test
    public void aScreenLeftForAnotherDoesNotCloseTheSession() {
        MainActivity main = start();
        menuRow(main, Constants.POSITON_COMPTES);
        login(main, "ahmed", "Ahmed2026");
        // Two CompteActivity screens share the one session. The first is built from the intent the
        // login started, and the second is built with no intent.
        ActivityController<CompteActivity> premier = Robolectric.buildActivity(CompteActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        ActivityController<CompteActivity> second = Robolectric.buildActivity(CompteActivity.class).setup();
        premier.pause().stop();
        // The first screen is stopped, so only the second screen's countdown should run from here
        // on.
        ShadowLooper.idleMainLooper(4, TimeUnit.MINUTES);
        // The interaction on the second screen restarts its countdown. After four more minutes,
        // eight since the login, the session must still be open.
        second.get().onUserInteraction();
        ShadowLooper.idleMainLooper(4, TimeUnit.MINUTES);
        assertTrue(STBApplication.ismIsConnected());
        second.pause().stop();
        // The first screen comes back after the second has stopped, and its own five-minute
        // countdown must then close the session.
        premier.restart().resume();
        ShadowLooper.idleMainLooper(5, TimeUnit.MINUTES);
        assertFalse(STBApplication.ismIsConnected());
    }

    /** J42: a login answer with a message shows the weak-password dialog; the change there calls updatePassword. */
    @Test
    public void theWeakPasswordDialogChangesThePassword() throws Exception {
        MainActivity main = start();
        click(main, R.id.home_login);
        // The login screen is opened from the home login button, so LoginActivity is built from
        // the intent MainActivity started.
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ((EditText) screen.findViewById(R.id.login_auth_edit)).setText("mouna");
        ((EditText) screen.findViewById(R.id.login_auth_password)).setText("Mouna123");
        screen.findViewById(R.id.btn_login).performClick();
        idle();
        // The weak-password dialog is only looked for after CompteActivity, the screen started by
        // the login, has been set up.
        Robolectric.buildActivity(CompteActivity.class, shadowOf(screen).getNextStartedActivity()).setup();
        AlertDialog weak = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Votre mot de passe est faible, merci de le changer.", ((TextView) weak.findViewById(R.id.txtmsg)).getText().toString());
        weak.findViewById(R.id.changer).performClick();
        AlertDialog change = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) change.findViewById(R.id.editPhone)).setText("Mouna123");
        ((EditText) change.findViewById(R.id.editPass)).setText("Mouna2027");
        ((EditText) change.findViewById(R.id.editConfirm)).setText("Mouna2027");
        change.findViewById(R.id.confirmBtn).performClick();
        idle();
        // Both the warning dialog and the change dialog must be closed after a successful change.
        assertFalse(weak.isShowing() || change.isShowing());
        // Logging in directly through STBApiManager with the new password proves the change
        // reached the server.
        assertTrue(STBApiManager.getInstance().LoginToAccount("mouna", "Mouna2027", null).isSuccess());
    }

    /** Logs in from menu row 0 and opens the CompteActivity it starts. */
    private CompteActivity loginToComptes(String login, String password) {
        MainActivity main = start();
        menuRow(main, Constants.POSITON_COMPTES);
        login(main, login, password);
        // The started intent is turned into a real activity, and the looper is then idled so that
        // its loading finishes before the caller reads its views.
        CompteActivity comptes = Robolectric.buildActivity(CompteActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        idle();
        return comptes;
    }

    /** Row i's balance and its colour. */
    private static String solde(ListView list, int i) {
        TextView solde = list.getAdapter().getView(i, null, list).findViewById(R.id.text_solde);
        Spanned text = (Spanned) solde.getText();
        // The colour is taken from the first ForegroundColorSpan on the balance text, and a text
        // without one would throw here.
        int couleur = text.getSpans(0, text.length(), ForegroundColorSpan.class)[0].getForegroundColor();
        // Masking with 0xffffff drops the alpha byte, so 0xffff0000 prints as "ff0000". Leading
        // zeros are not padded.
        return text + " " + Integer.toHexString(couleur & 0xffffff);
    }
}
