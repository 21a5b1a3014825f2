/*
 * Robolectric tests of the messaging and password-change screens and of the video-call row, all
 * reached through MainActivity's menu rows after a login against the stub BankServer. Sending,
 * reading and changing a password are each checked on success, on a server failure made by down(),
 * and on the screen's own input checks. Results are read either from list adapters and fields or
 * by searching the view tree for a displayed text with affiche and bouton. Because affiche cancels
 * all croutons after looking, consecutive checks in one test each see only the crouton raised by
 * the step just before.
 */
package com.welrador.stb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.welrador.stb.app.Constants;
import com.welrador.stb.app.STBApplication;
import com.welrador.stb.fragment.DetailMessageFragment;
import com.welrador.stb.fragment.NouveauMessageFragment;
import com.welrador.stb.models.Message;
import com.welrador.stb.presenter.MainActivity;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class MessagesTest extends StbTestCase {

    /** Row 14 after logging in as sofien. */
    private MainActivity messagerie() {
        MainActivity main = start();
        menuRow(main, Constants.POSITON_MESSAGERIE);
        // The first tap on the messaging row only asks for the login, so the row is tapped again
        // once the session is open to actually show the messages.
        login(main, "sofien", "Sofien2026");
        menuRow(main, Constants.POSITON_MESSAGERIE);
        return main;
    }

    /** The new-message screen from the action bar's button. */
    private View nouveau(MainActivity main) {
        click(main, R.id.btn_new_message);
        // The new-message fragment is found by the tag made from its canonical class name.
        return main.getSupportFragmentManager().findFragmentByTag(NouveauMessageFragment.class.getCanonicalName()).getView();
    }

    /** J30: a message to the head office is sent, then listed among the sent ones. */
    @Test
    public void aSentMessageShowsInTheSentList() {
        MainActivity main = messagerie();
        View ecran = nouveau(main);
        ecran.findViewById(R.id.text_choix_destination).performClick();
        ListView destinations = ecran.findViewById(R.id.list_popover);
        // Position 1 of the destination popover is chosen, and the sent message's subject then
        // carries that destination as the prefix "Mon Siege : ".
        destinations.performItemClick(null, 1, 1);
        ((EditText) ecran.findViewById(R.id.text_sujet)).setText("Plafond de carte");
        ((EditText) ecran.findViewById(R.id.text_message)).setText("Merci de relever mon plafond.");
        click(main, R.id.btn_envoyer);
        ListView envoyes = main.findViewById(R.id.list_messages_envoys);
        // The newest sent message is expected at the end of the sent list.
        Message dernier = (Message) envoyes.getAdapter().getItem(envoyes.getAdapter().getCount() - 1);
        assertEquals("Mon Siege : Plafond de carte", dernier.getSujet());
        assertEquals("Merci de relever mon plafond.", dernier.getContenu());
    }

    /** J30: a message the bank can't take gives the error, not "sent". */
    @Test
    public void aMessageThatFailsToGoSaysSo() throws Exception {
        MainActivity main = messagerie();
        View ecran = nouveau(main);
        ecran.findViewById(R.id.text_choix_destination).performClick();
        ((ListView) ecran.findViewById(R.id.list_popover)).performItemClick(null, 1, 1);
        ((EditText) ecran.findViewById(R.id.text_sujet)).setText("Plafond de carte");
        ((EditText) ecran.findViewById(R.id.text_message)).setText("Merci de relever mon plafond.");
        // Only the sending operation fails, and only for the click inside the block.
        try (AutoCloseable c = down("EnvoiMessage")) {
            click(main, R.id.btn_envoyer);
        }
        assertTrue(affiche(main, main.getString(R.string.text_erreur)));
    }

    /** J30: an unread inbox message is opened (its detail shows) and is read, without the unread mark, when the inbox reloads. */
    @Test
    public void anOpenedInboxMessageIsThenRead() {
        MainActivity main = messagerie();
        ListView recus = main.findViewById(R.id.list_messages_recus);
        assertEquals("0", ((Message) recus.getAdapter().getItem(0)).getEtat());
        assertEquals(View.VISIBLE, recus.getAdapter().getView(0, null, recus).findViewById(R.id.image_lu).getVisibility());
        // Row 0's view is passed back in as the recycled view for row 1. This checks that reusing
        // an unread row's view for a read row hides the unread mark.
        View lu = recus.getAdapter().getView(1, recus.getAdapter().getView(0, null, recus), recus);
        assertEquals(View.GONE, lu.findViewById(R.id.image_lu).getVisibility());
        recus.performItemClick(null, 0, 0);
        idle();
        Fragment detail = main.getSupportFragmentManager().findFragmentByTag(DetailMessageFragment.class.getCanonicalName());
        assertEquals("Votre carte est disponible", ((TextView) detail.getView().findViewById(R.id.text_sujet)).getText().toString());
        // Opening the messaging row again reloads the inbox, where the opened message's state has
        // changed from "0" to "1".
        menuRow(main, Constants.POSITON_MESSAGERIE);
        recus = main.findViewById(R.id.list_messages_recus);
        assertEquals("1", ((Message) recus.getAdapter().getItem(0)).getEtat());
        assertEquals(View.GONE, recus.getAdapter().getView(0, null, recus).findViewById(R.id.image_lu).getVisibility());
    }

    /** An empty subject, then an empty body, then no destination: each refused, nothing sent. */
    @Test
    public void anIncompleteMessageIsRefused() {
        MainActivity main = messagerie();
        View ecran = nouveau(main);
        EditText sujet = ecran.findViewById(R.id.text_sujet), contenu = ecran.findViewById(R.id.text_message);
        // The checks run in a fixed order: the subject first, then the body, then the destination.
        // Each step fills only what the earlier check refused.
        contenu.setText("Bonjour");
        click(main, R.id.btn_envoyer);
        assertEquals("Champ obligatoire", sujet.getError().toString());
        sujet.setText("Question");
        contenu.setText("");
        click(main, R.id.btn_envoyer);
        assertEquals("Champ obligatoire", contenu.getError().toString());
        contenu.setText("Bonjour");
        click(main, R.id.btn_envoyer);
        assertTrue(affiche(main, "Veuillez choisir une destination"));
        // The new-message screen staying attached shows that nothing was sent and the screen was
        // not left.
        assertTrue(ecran.isAttachedToWindow());
    }

    /** J31: the password is changed from row 15, then only the new one logs in. */
    @Test
    public void aChangedPasswordIsTheOneThatLogsIn() {
        MainActivity main = start();
        menuRow(main, Constants.POSITON_PARAMETRES);
        ((CheckBox) main.findViewById(R.id.checkbox_souvenir)).setChecked(true);
        login(main, "nadia", "Nadia2026");
        motsDePasse(main, "Nadia2026", "Nadia2027x", "Nadia2027x");
        assertTrue(affiche(main, "Mot de passe modifié avec succés."));

        // After the change, newSession is called before the old password must fail and the new one
        // succeed in a fresh login.
        newSession();
        main = start();
        menuRow(main, Constants.POSITON_RIB);
        login(main, "nadia", "Nadia2026");
        assertFalse(STBApplication.ismIsConnected());
        login(main, "nadia", "Nadia2027x");
        assertTrue(STBApplication.ismIsConnected());
    }

    /** J31: a password change the bank can't take gives the error. */
    @Test
    public void aPasswordChangeThatFailsSaysSo() throws Exception {
        MainActivity main = start();
        menuRow(main, Constants.POSITON_PARAMETRES);
        ((CheckBox) main.findViewById(R.id.checkbox_souvenir)).setChecked(true);
        login(main, "ahmed", "Ahmed2026");
        try (AutoCloseable c = down("updatePassword")) {
            motsDePasse(main, "Ahmed2026", "Ahmed2027x", "Ahmed2027x");
        }
        assertTrue(affiche(main, main.getString(R.string.text_erreur)));
    }

    /** The screen's own checks: the old password, the confirmation, then the rule's three messages. */
    @Test
    public void theScreenChecksThePasswordsBeforeSending() {
        MainActivity main = start();
        menuRow(main, Constants.POSITON_PARAMETRES);
        ((CheckBox) main.findViewById(R.id.checkbox_souvenir)).setChecked(true);
        login(main, "ahmed", "Ahmed2026");
        motsDePasse(main, "Ahmed2025", "Ahmed2027", "Ahmed2027");
        assertTrue(affiche(main, "Veuillez saisir votre mot de passe"));
        motsDePasse(main, "Ahmed2026", "Ahmed2027", "Ahmed2028");
        assertTrue(affiche(main, "Veuillez confirmer votre mot de passe"));
        // Each pair holds a new password that breaks one rule and the error expected on the
        // new-password field: seven characters, no digit, or no capital letter.
        String[][] refus = {{"Ahm2027", "Le mot de passe doit contenir au moins 8 caractères"},
                {"AhmedAhmed", "Le mot de passe doit contenir au moins un chiffre"},
                {"ahmed2027", "Le mot de passe doit contenir au moins une majuscule"}};
        for (String[] r : refus) {
            motsDePasse(main, "Ahmed2026", r[0], r[0]);
            assertEquals(r[1], ((TextView) main.findViewById(R.id.new_password)).getError().toString());
        }
    }

    private void motsDePasse(MainActivity main, String ancien, String nouveau, String confirmation) {
        ((TextView) main.findViewById(R.id.ancien_password)).setText(ancien);
        ((TextView) main.findViewById(R.id.new_password)).setText(nouveau);
        ((TextView) main.findViewById(R.id.confirm_password)).setText(confirmation);
        // This button id is the one that submits the password-change form filled in above.
        click(main, R.id.virement_permanent_valider_button);
    }

    /** J32: row 16's dialog, "J'ai un RDV", then the Skype call intent. */
    @Test
    public void theVideoCallOpensSkype() {
        // Installing a package under Skype's name makes the video-call row find Skype on the
        // phone.
        PackageInfo skype = new PackageInfo();
        skype.packageName = "com.skype.raider";
        MainActivity main = start();
        shadowOf(main.getPackageManager()).installPackage(skype);
        menuRow(main, Constants.POSITON_VISICONFERENCE);
        login(main, "ahmed", "Ahmed2026");
        // The row is tapped again after the login, and this time it opens the dialog instead of
        // the login form.
        menuRow(main, Constants.POSITON_VISICONFERENCE);
        Dialog dialog = ShadowDialog.getLatestDialog();
        bouton(dialog.getWindow().getDecorView(), "J'ai un RDV").performClick();
        Intent appel = shadowOf(main).getNextStartedActivity();
        assertEquals(Uri.parse("skype:visio.support.demo?call"), appel.getData());
        assertEquals("com.skype.raider.Main", appel.getComponent().getClassName());
    }

    /** Whether a crouton (or any view on screen) shows this text; the croutons are then cleared. */
    private static boolean affiche(MainActivity main, String texte) {
        // The whole window is searched, so croutons and ordinary views both count, and the
        // croutons are cancelled whether or not the text was found.
        boolean vu = bouton(main.getWindow().getDecorView(), texte) != null;
        Crouton.cancelAllCroutons();
        return vu;
    }

    private static View bouton(View v, String texte) {
        // contentEquals compares against any CharSequence, so styled or spanned text still matches
        // on its characters.
        if (v instanceof TextView && texte.contentEquals(((TextView) v).getText())) {
            return v;
        }
        // The search is depth-first in child order and returns the first match. Views that are not
        // ViewGroups end the loop at once.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View trouve = bouton(((ViewGroup) v).getChildAt(i), texte);
            if (trouve != null) {
                return trouve;
            }
        }
        return null;
    }
}
