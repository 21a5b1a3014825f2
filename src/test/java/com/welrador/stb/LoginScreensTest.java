/*
 * Exercises the login screens under Robolectric: open clicks a home entry of MainActivity and
 * builds the activity from the intent that click started, then tests type credentials, tap
 * buttons, read field errors, dialogs and shown texts, and check the next started activity.
 * BankServer.lastOtp gives the code last issued for a login, so OTP steps type that code, or find
 * none issued. STBApplication's connected flag tells whether a session opened; tests set it back
 * to false so the login screen can be opened again with stored credentials.
 * FingerprintAuthHelper.present(boolean) sets the outcome of a finger scan.
 */
package com.welrador.stb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.getbouncer.cardscan.CreditCard;
import com.pro100svitlo.fingerprintAuthHelper.FingerprintAuthHelper;
import com.welrador.stb.app.STBApplication;
import com.welrador.stb.presenter.ChangmentPassword;
import com.welrador.stb.presenter.CompteActivity;
import com.welrador.stb.presenter.LoginActivity;
import com.welrador.stb.presenter.MainActivity;
import com.welrador.stb.presenter.ResetPasswordActivity;
import com.welrador.stb.utils.EnterCard;
import com.welrador.stub.bank.BankServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;


/** J39, J40, J41, J44: the login screens opened from the home screen, and the card entry. */
public class LoginScreensTest extends StbTestCase {

    /** J39: a first login must change the password (the code's rules), confirm the OTP, then reaches CompteActivity. */
    @Test
    public void aFirstLoginChangesThePasswordWithTheOtp() {
        // The login used here must change its password on first login, which shows the change
        // dialog taken below.
        LoginActivity screen = (LoginActivity) open(start(), R.id.home_login);
        type(screen, "sami", "Sami2026");
        tap(screen, R.id.btn_login);
        Dialog change = ShadowDialog.getLatestDialog();
        // A weak password must get the text_change_pwd error on the password field.
        fill(change, "21345678", "faible", "faible");
        assertEquals(screen.getString(R.string.text_change_pwd), ((EditText) change.findViewById(R.id.editPass)).getError().toString());
        // A phone not matching the account's must issue no code, so lastOtp stays null.
        fill(change, "21999978", "Sami2027x", "Sami2027x");
        assertNull(BankServer.lastOtp("sami"));
        // With the matching phone a code is issued and typed into the OTP dialog.
        fill(change, "21345678", "Sami2027x", "Sami2027x");
        confirmOtp(BankServer.lastOtp("sami"));
        assertNextIs(screen, CompteActivity.class);
        // Reaching CompteActivity must also set the connected flag.
        assertTrue(STBApplication.ismIsConnected());
    }

    /** J39: ChangmentPassword logs in and forces the first-login change through its own screen. */
    @Test
    public void changmentPasswordForcesTheFirstLoginChange() {
        ChangmentPassword screen = (ChangmentPassword) open(start(), R.id.home_changement);
        type(screen, "nour", "wrong");
        tap(screen, R.id.btn_login);
        // This screen shows its own refusal text, which differs from the one of LoginActivity.
        assertTrue(shown(screen, "Login ou mot de passe incorrect."));
        type(screen, "nour", "Nour2026");
        tap(screen, R.id.btn_login);
        // The correct password leads to the same change dialog and OTP step as LoginActivity.
        fill(ShadowDialog.getLatestDialog(), "50112233", "Nour2027x", "Nour2027x");
        confirmOtp(BankServer.lastOtp("nour"));
        assertNextIs(screen, CompteActivity.class);
    }

    /** J39: a wrong password is refused and opens no session. */
    @Test
    public void aWrongPasswordIsRefused() {
        LoginActivity screen = (LoginActivity) open(start(), R.id.home_login);
        type(screen, "ahmed", "Ahmed2027");
        tap(screen, R.id.btn_login);
        assertTrue(shown(screen, "Login ou mot de passe incorrect, merci de réessayer"));
        // A refused login must start no activity and leave the connected flag false.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(STBApplication.ismIsConnected());
    }

    /** J40: with stored credentials an unknown finger is refused, a recognised one logs in. */
    @Test
    public void aRecognisedFingerLogsIn() {
        MainActivity main = start();
        LoginActivity screen = (LoginActivity) open(main, R.id.home_login);
        type(screen, "ahmed", "Ahmed2026");
        tap(screen, R.id.btn_login);
        // The successful login stores the credentials; clearing the flag lets the login screen
        // open again without a session.
        STBApplication.setmIsConnected(false);
        screen = (LoginActivity) open(main, R.id.home_login);
        // The finger icon starts a scan whose outcome present then sets; false must give the
        // refusal text.
        tap(screen, R.id.iconFinger);
        FingerprintAuthHelper.present(false);
        assertTrue(shown(screen, "Empreinte non reconnue, Accès refusé !!"));
        // A recognised finger logs in with the stored credentials and opens CompteActivity.
        FingerprintAuthHelper.present(true);
        idle();
        assertNextIs(screen, CompteActivity.class);
        assertTrue(STBApplication.ismIsConnected());
    }

    /** J40: neither a wrong password typed after a login nor a finger login with empty fields spoils the stored credentials. */
    @Test
    public void theStoredCredentialsOutliveAWrongPasswordAndAFingerLogin() {
        MainActivity main = start();
        LoginActivity screen = (LoginActivity) open(main, R.id.home_login);
        type(screen, "ahmed", "Ahmed2026");
        tap(screen, R.id.btn_login);
        STBApplication.setmIsConnected(false);
        screen = (LoginActivity) open(main, R.id.home_login);
        type(screen, "ahmed", "Ahmed2027");
        // A refused password after a good login must leave the stored credentials in place.
        tap(screen, R.id.btn_login);
        // Two finger logins with empty fields in a row: if the first overwrote the stored
        // credentials, the second would fail.
        for (int i = 0; i < 2; i++) {
            STBApplication.setmIsConnected(false);
            screen = (LoginActivity) open(main, R.id.home_login);
            tap(screen, R.id.iconFinger);
            FingerprintAuthHelper.present(true);
            idle();
            assertNextIs(screen, CompteActivity.class);
        }
    }

    /** J41: "passe oubliée", the rules, forgotPassword, a wrong then the right code; the new password logs in. */
    @Test
    public void aResetPasswordThenLogsIn() {
        MainActivity main = start();
        LoginActivity login = (LoginActivity) open(main, R.id.home_login);
        // The forgotten-password link starts ResetPasswordActivity, built below from that started
        // intent.
        tap(login, R.id.passe_oubliee);
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        ((EditText) reset.findViewById(R.id.login_auth_edit)).setText("hela");
        ((EditText) reset.findViewById(R.id.new_auth_password)).setText("hela2027");
        ((EditText) reset.findViewById(R.id.conf_auth_password)).setText("hela2027");
        // The new password has no upper-case letter, so the upper_case error is expected.
        tap(reset, R.id.passe_oubliee_btn);
        assertEquals(reset.getString(R.string.upper_case), ((EditText) reset.findViewById(R.id.new_auth_password)).getError().toString());
        ((EditText) reset.findViewById(R.id.new_auth_password)).setText("Hela2027x");
        ((EditText) reset.findViewById(R.id.conf_auth_password)).setText("Hela2027x");
        tap(reset, R.id.passe_oubliee_btn);
        // A password that passes the rules shows the OTP form.
        assertEquals(View.VISIBLE, reset.findViewById(R.id.otp_form).getVisibility());
        ((EditText) reset.findViewById(R.id.confirmation_otp)).setText("000000");
        // A code of all zeros must be refused, after which the real issued code is typed.
        tap(reset, R.id.confirm_button);
        assertTrue(shown(reset, "Code de confirmation erroné!"));
        ((EditText) reset.findViewById(R.id.confirmation_otp)).setText(BankServer.lastOtp("hela"));
        tap(reset, R.id.confirm_button);
        // The right code finishes the reset screen; the new password must then log in.
        assertTrue(reset.isFinishing());
        login = (LoginActivity) open(main, R.id.home_login);
        type(login, "hela", "Hela2027x");
        tap(login, R.id.btn_login);
        assertNextIs(login, CompteActivity.class);
    }

    /** J44: a scanned card shows its number and expiry in Stripe's CardInputWidget. */
    @Test
    public void aScannedCardIsShown() {
        // The card extra carries a number, a month and a four-digit year.
        Intent intent = new Intent(STBApplication.getContext(), EnterCard.class)
                .putExtra("card", new CreditCard("4242424242424242", "09", "2030"));
        EnterCard screen = Robolectric.buildActivity(EnterCard.class, intent).setup().get();
        // The widget shows the number in groups of four digits, and the expiry as MM/YY from the
        // month and the last two digits of the year.
        assertEquals("4242 4242 4242 4242", ((TextView) screen.findViewById(com.stripe.android.R.id.et_card_number)).getText().toString());
        assertEquals("09/30", ((TextView) screen.findViewById(com.stripe.android.R.id.et_expiry_date)).getText().toString());
    }

    /** Clicks a home entry and opens the screen it starts. */
    private Activity open(MainActivity main, int entry) {
        // The entry click only starts an intent; Robolectric does not launch it, so the activity
        // is built and set up here from its class.
        click(main, entry);
        Intent next = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity((Class<? extends Activity>) shadowOf(next).getIntentClass(), next).setup().get();
    }

    private void tap(Activity screen, int id) {
        // idle runs the work the click posted, so its effects can be checked right after.
        screen.findViewById(id).performClick();
        idle();
    }

    /**
     * LoginActivity and ChangmentPassword share these field ids, so type serves both.
     */
    private static void type(Activity screen, String login, String password) {
        ((EditText) screen.findViewById(R.id.login_auth_edit)).setText(login);
        ((EditText) screen.findViewById(R.id.login_auth_password)).setText(password);
    }

    /** Fills the password change dialog (phone, new password, confirmation) and confirms. */
    private void fill(Dialog dialog, String phone, String password, String confirmation) {
        ((EditText) dialog.findViewById(R.id.editPhone)).setText(phone);
        ((EditText) dialog.findViewById(R.id.editPass)).setText(password);
        ((EditText) dialog.findViewById(R.id.editConfirm)).setText(confirmation);
        // Each call confirms, so calling fill again re-submits the same dialog with new values.
        dialog.findViewById(R.id.confirmBtn).performClick();
        idle();
    }

    /** Types the OTP in its dialog, confirms, then accepts the success message. */
    private void confirmOtp(String otp) {
        // The OTP dialog is the latest one once the change was accepted.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editCode)).setText(otp);
        dialog.findViewById(R.id.confirmBtn).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static void assertNextIs(Activity screen, Class<?> next) {
        // getNextStartedActivity removes the intent it returns, so each call checks a new start;
        // the loop of two finger logins relies on this.
        assertEquals(next.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /** Whether the window shows this text (croutons come one after the other). */
    private static boolean shown(Activity screen, String text) {
        // Runs the main looper up to ten one-second steps, since croutons queued earlier must pass
        // before this text shows.
        for (int s = 0; s < 10 && !shows(screen.getWindow().getDecorView(), text); s++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        return shows(screen.getWindow().getDecorView(), text);
    }

    private static boolean shows(View view, String text) {
        // The match is on the whole text, not a part, searched depth first through every child.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
