/*
 * Tests that drive MainActivity under Robolectric through the bank-card screen, the card and
 * cheque-book ordering screens and the oppositions form, and check what the rendered views show.
 * Each test opens the activity, moves by menu row or click, then compares expected strings with
 * those that rows and texts build by flattening adapter rows and view trees into " | "-joined
 * text. A bank call is made to fail with down(...) around one action only. Croutons are checked
 * through the window's decor view. The date dialog is driven by calling AlertFragment's private
 * CaldroidListener fields through reflection instead of tapping calendar cells.
 */
package com.welrador.stb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.welrador.stb.app.Constants;
import com.welrador.stb.fragment.AlertFragment;
import com.welrador.stb.presenter.MainActivity;
import com.welrador.stb.utils.Utils;

import com.roomorama.caldroid.CaldroidListener;

import de.keyboardsurfer.android.widget.crouton.Crouton;


import org.junit.Test;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class CarteTest extends StbTestCase {

    /**
     * The single day pattern used both to parse picked dates for the dialog and to build expected
     * labels and row dates computed from the current date.
     */
    static final SimpleDateFormat JOUR = new SimpleDateFormat("dd/MM/yyyy");

    /** J17: the cards of the account, then a card's operations for the ranges picked in the date dialog. */
    @Test
    public void cardsAndTheirOperationsBetweenTwoDates() throws Exception {
        MainActivity main = start();
        // Opening the cards row before logging in is what makes the login end on the cards screen,
        // whose list is read right after.
        menuRow(main, Constants.POSITON_CARTES_BANCAIRES);
        login(main, "ahmed", "Ahmed2026");
        ListView cartes = main.findViewById(R.id.list_cartes);
        // Account 2 is picked before account 0, so the second assertion shows the list is replaced
        // by the new account's cards, not appended to.
        pickAccount(main, 2);
        assertEquals(Arrays.asList("Date expiration: 06/2027 | Visa Internationale | Active"), rows(cartes));
        pickAccount(main, 0);
        assertEquals(Arrays.asList("Date expiration: 09/2028 | Visa Electron | Active",
                "Date expiration: 01/2026 | C'Jeune | Expirée"), rows(cartes));
        // A null view with position 0 and id 0 opens the first card, the Visa Electron, whose
        // header the next assertion reads.
        cartes.performItemClick(null, 0, 0);
        idle();
        assertEquals("Carte: Visa Electron | Plafond TPE: 1000 | Plafond DAB: 500", texts(main.findViewById(R.id.type_carte))
                + " | " + texts(main.findViewById(R.id.plafond_type)) + " | " + texts(main.findViewById(R.id.plafond_dab)));
        ListView operations = main.findViewById(R.id.list_paiement);
        // The operations list stays hidden until a valid range has been confirmed in the date
        // dialog.
        assertEquals(View.GONE, operations.getVisibility());

        // The dialog starts from the card's range, the last seven days; an end before it is refused.
        AlertFragment alert = dateDialog(main);
        // The expected default range is computed at run time, today minus seven days to today, so
        // the assertion holds on any run date.
        Calendar semaine = Calendar.getInstance();
        semaine.add(Calendar.DATE, -7);
        assertEquals("Date Début: " + JOUR.format(semaine.getTime()) + " | Date Fin: "
                + JOUR.format(new Date()), texts(alert.getView().findViewById(R.id.text_date1))
                + " | " + texts(alert.getView().findViewById(R.id.text_date2)));
        pick(alert, "listenerDateFin", "30/04/2026");
        alert.getView().findViewById(R.id.valider).performClick();
        idle();
        // assertShown searches the text of the whole decor view, so the error crouton is found
        // wherever it is attached.
        assertShown(main, main.getString(R.string.text_date_invalid));
        assertEquals(View.GONE, operations.getVisibility());

        // Each range opens a fresh dialog; the second range's two operations replace the first
        // range's two, rather than adding to them.
        pickRange(dateDialog(main), "01/03/2026", "31/03/2026");
        assertEquals(Arrays.asList("Date: 03/03/2026 | Heure: 18:42 | Station: CARREFOUR LA MARSA | Code Autorisation: A10231 | Paiement TND | 87,450 TND",
                "Date: 17/03/2026 | Heure: 10:05 | Station: DAB STB BAB BHAR | Code Autorisation: A10877 | Retrait TND | 200,000 TND"), rows(operations));
        pickRange(dateDialog(main), "01/05/2026", "31/05/2026");
        assertEquals(Arrays.asList("Date: 02/05/2026 | Heure: 12:30 | Station: MONOPRIX LAC | Code Autorisation: A11502 | Paiement TND | 45,500 TND",
                "Date: 20/05/2026 | Heure: 08:15 | Station: SHELL EL MENZAH | Code Autorisation: A11940 | Paiement TND | 60,000 TND"), rows(operations));
    }

    /** J17: when the bank fails, the earlier account's cards and the earlier range's operations go, and the user is told. */
    @Test
    public void aFailedLoadShowsNoEarlierRows() throws Exception {
        MainActivity main = start();
        menuRow(main, Constants.POSITON_CARTES_BANCAIRES);
        login(main, "ahmed", "Ahmed2026");
        ListView cartes = main.findViewById(R.id.list_cartes);
        assertEquals(2, rows(cartes).size());
        // Only the reload triggered by this pick sees the failing call; the resource is closed
        // before the assertions and the later picks.
        try (AutoCloseable c = down("getCartesList")) {
            pickAccount(main, 2);
        }
        assertShown(main, main.getString(R.string.text_erreur));
        // rows gives an empty list for a hidden list or one with no adapter, so this holds whether
        // the screen clears, hides or drops the list.
        assertEquals(Collections.emptyList(), rows(cartes));

        // The same error text is asserted again further down, so the first crouton must be removed
        // or that later check would pass on the old one.
        Crouton.cancelAllCroutons();
        pickAccount(main, 0);
        cartes.performItemClick(null, 0, 0);
        idle();
        // The March range is loaded first so there are earlier rows that the failed May load must
        // remove.
        pickRange(dateDialog(main), "01/03/2026", "31/03/2026");
        ListView operations = main.findViewById(R.id.list_paiement);
        assertEquals(2, rows(operations).size());
        try (AutoCloseable c = down("ListOfOperationByCarte")) {
            pickRange(dateDialog(main), "01/05/2026", "31/05/2026");
        }
        assertShown(main, main.getString(R.string.text_erreur));
        assertEquals(Collections.emptyList(), rows(operations));
    }

    /** J17: a user with no account gets the cards screen, with no card, not a crash. */
    @Test
    public void noAccountNoCard() {
        MainActivity main = loggedIn("ahmed", "Ahmed2026");
        // The user's accounts and the account menu items are cleared after login and before the
        // row opens, so the screen is built from the emptied shared state.
        Utils.mCompteForecast.getmListeCompte().clear();
        Utils.accountMenuItems.clear();
        menuRow(main, Constants.POSITON_CARTES_BANCAIRES);
        assertEquals(View.VISIBLE, main.findViewById(R.id.empty_text_test).getVisibility());
    }

    /** J18: a card type and one of its accounts are chosen; the bank records the order, once, and its answer is shown. */
    @Test
    public void orderACard() {
        MainActivity main = loggedIn("ahmed", "Ahmed2026");
        // The ordering screen starts on the first card type with its only account already filled
        // in.
        click(main, R.id.home_commande);
        assertEquals("Visa Electron | 0101234567788", texts(main.findViewById(R.id.text_type)) + " | " + texts(main.findViewById(R.id.text_num_compte)));
        // offered reads each picker row's tag, which here holds the bare account number.
        assertEquals(Arrays.asList("0101234567788"), offered(main));
        click(main, R.id.layout_type);
        // Picking popover row 2 changes the card type, and the account and the accounts offered
        // follow it: one account for each type seen here.
        pickPopover(main, 2);
        assertEquals("Visa Internationale | 0101234569456", texts(main.findViewById(R.id.text_type)) + " | " + texts(main.findViewById(R.id.text_num_compte)));
        assertEquals(Arrays.asList("0101234569456"), offered(main));
        View valider = main.findViewById(R.id.virement_permanent_valider_button);
        valider.performClick();
        // The button is disabled at the click itself, before idle lets the request run, and is
        // enabled again once the bank's answer is shown.
        assertFalse("a second tap would order again", valider.isEnabled());
        idle();
        assertShown(main, "Votre demande de carte Visa Internationale sur le compte 0101234569456 est enregistrée.");
        assertTrue(valider.isEnabled());
    }

    /** J19: the count and type picked are the ones ordered, and the order then shows in the history. */
    @Test
    public void orderAChequeBookThenSeeItInTheHistory() {
        MainActivity main = loggedIn("ahmed", "Ahmed2026");
        click(main, R.id.home_commande);
        click(main, R.id.layout_demande_chequier);
        assertEquals("0101234567788", texts(main.findViewById(R.id.text_num_compte)));
        assertEquals(Arrays.asList("0101234567788", "0101234569456"), offered(main));
        // For this user the number of books is not typed; the history shows it fixed at 1.
        assertEquals(View.GONE, main.findViewById(R.id.text_nombre_carnet).getVisibility());
        click(main, R.id.layout_nombre_cheque);
        // Row 1 of the count popover and row 1 of the type popover give the order of 50 cheques,
        // barred, seen in the history below.
        pickPopover(main, 1);
        click(main, R.id.layout_type);
        pickPopover(main, 1);
        click(main, R.id.confirmer_button);
        assertShown(main, main.getString(R.string.succes_demande_cheque));
        // The history keeps the earlier delivered order and adds the new one, dated today and
        // still in progress.
        assertEquals(Arrays.asList("Date: 10/02/2026 | Livrée | Nombre Carnets: 1 | Nombre Chéques: 25 chèques | 0101234567788 | Chéquier ordinaire",
                "Date: " + JOUR.format(new Date()) + " | En cours | Nombre Carnets: 1 | Nombre Chéques: 50 chèques | 0101234567788 | Chéquier barré"),
                historique(main));
    }

    /** J19: outside "Personne physique" the number of books is typed, 0 to 5. */
    @Test
    public void aCompanyOrdersZeroToFiveBooks() {
        // This second user's profile shows the typed books field that the first user does not get.
        MainActivity main = loggedIn("sotrapal", "Sotrapal2026");
        click(main, R.id.home_commande);
        click(main, R.id.layout_demande_chequier);
        EditText carnets = main.findViewById(R.id.text_nombre_carnet);
        assertEquals(View.VISIBLE, carnets.getVisibility());
        // Six books and an empty field are both refused with the range message; five is then
        // accepted and reaches the history.
        carnets.setText("6");
        click(main, R.id.confirmer_button);
        assertShown(main, main.getString(R.string.marge_nombre_cheque));
        // Cleared so the refusal of the empty field is checked on a fresh crouton, not on the one
        // left by the value six.
        Crouton.cancelAllCroutons();
        carnets.setText("");
        click(main, R.id.confirmer_button);
        assertShown(main, main.getString(R.string.marge_nombre_cheque));
        carnets.setText("5");
        click(main, R.id.confirmer_button);
        assertEquals(Arrays.asList("Date: " + JOUR.format(new Date()) + " | En cours | Nombre Carnets: 5 | Nombre Chéques: 25 chèques | 0150777888788 | Chéquier ordinaire"),
                historique(main));
    }

    /** J19: when the cheque accounts fail to load, confirming tells of the error instead of failing. */
    @Test
    public void noChequeBookWithoutTheAccounts() throws Exception {
        MainActivity main = loggedIn("ahmed", "Ahmed2026");
        click(main, R.id.home_commande);
        // The accounts fail to load while the form opens, so the form has no account when confirm
        // is tapped afterwards.
        try (AutoCloseable c = down("getComptesChequesList")) {
            click(main, R.id.layout_demande_chequier);
        }
        click(main, R.id.confirmer_button);
        assertShown(main, main.getString(R.string.text_erreur));
    }

    /** J29: an opposition (card, then cheque) with its reference goes to the agency and shows among the sent messages. */
    @Test
    public void anOppositionShowsAmongTheSentMessages() {
        MainActivity main = loggedIn("ahmed", "Ahmed2026");
        menuRow(main, Constants.POSITON_OPPOSITIONS);
        click(main, R.id.layout_carte_bancaire);
        Spinner cartes = main.findViewById(R.id.spinner_carte);
        // Each spinner row is rendered through its adapter, so the test reads the card names as
        // the user sees them.
        assertEquals("Visa Electron | C'Jeune", texts(cartes.getAdapter().getView(0, null, cartes)) + " | "
                + texts(cartes.getAdapter().getView(1, null, cartes)));
        cartes.setSelection(1);
        click(main, R.id.btn_valider);
        // With an empty reference the form sets a field error rather than sending.
        assertEquals(main.getString(R.string.champs_obligatoire), ((EditText) main.findViewById(R.id.text_reference)).getError().toString());
        ((EditText) main.findViewById(R.id.text_reference)).setText("Carte perdue le 14/12");
        click(main, R.id.btn_valider);
        assertShown(main, main.getString(R.string.message_envoye));

        // Opening the row again brings the form back to the choice between card and cheque.
        menuRow(main, Constants.POSITON_OPPOSITIONS);
        click(main, R.id.layout_cheque);
        assertEquals(View.GONE, main.findViewById(R.id.spinner_carte).getVisibility());
        ((EditText) main.findViewById(R.id.text_reference)).setText("Chèque 4512399");
        click(main, R.id.btn_valider);

        menuRow(main, Constants.POSITON_MESSAGERIE);
        // The whole list of sent rows is also used as the failure message, so a missing subject
        // shows what was there.
        String envoyes = rows(main.findViewById(R.id.list_messages_envoys)).toString();
        assertTrue(envoyes, envoyes.contains("Mon Agence : Opposition carte bancaire") && envoyes.contains("Mon Agence : Opposition chèque"));
    }

    /** MainActivity with a session open (logged in from the placements row). */
    MainActivity loggedIn(String login, String password) {
        // The placements row is used only to reach the login; callers then move on by click or
        // menu row.
        MainActivity main = start();
        menuRow(main, Constants.POSITON_PLACEMENTS);
        login(main, login, password);
        return main;
    }

    /** Back from the cheque-book form to the menu, then its history. */
    List<String> historique(FragmentActivity activity) {
        // popBackStackImmediate returns to the ordering menu at once, so the history shortcut can
        // be clicked right away.
        activity.getSupportFragmentManager().popBackStackImmediate();
        click(activity, R.id.layout_historique_commande);
        return rows(activity.findViewById(R.id.list_historique));
    }

    /** The accounts the screen's account picker offers; the picker is closed again. */
    List<String> offered(FragmentActivity activity) {
        click(activity, R.id.layout_compte);
        ViewGroup slide = activity.findViewById(R.id.slideView);
        // The accounts list is taken as the last child of slideView, the one the opened picker
        // adds.
        ListView comptes = (ListView) slide.getChildAt(slide.getChildCount() - 1);
        List<String> offered = new ArrayList<>();
        for (int i = 0; i < comptes.getAdapter().getCount(); i++) {
            offered.add((String) comptes.getAdapter().getView(i, null, comptes).getTag());
        }
        // A second click closes the picker again, so later clicks reach the screen underneath.
        click(activity, R.id.layout_compte);
        return offered;
    }

    void pickPopover(FragmentActivity activity, int i) {
        ((ListView) activity.findViewById(R.id.list_popover)).performItemClick(null, i, i);
        idle();
    }

    AlertFragment dateDialog(FragmentActivity activity) {
        click(activity, R.id.btn_calendar);
        // Returns null if the click did not show a fragment tagged "Alert Date".
        return (AlertFragment) activity.getSupportFragmentManager().findFragmentByTag("Alert Date");
    }

    /** A date tapped in one of the dialog's calendars, as its CaldroidListener hears it. */
    void pick(AlertFragment alert, String listener, String jour) throws Exception {
        // The listener argument names a private AlertFragment field, either the start or the end
        // listener; onSelectDate then receives the parsed day and a null view.
        Field field = AlertFragment.class.getDeclaredField(listener);
        field.setAccessible(true);
        ((CaldroidListener) field.get(alert)).onSelectDate(JOUR.parse(jour), null);
    }

    void pickRange(AlertFragment alert, String debut, String fin) throws Exception {
        // Start is set before end, then the dialog is confirmed and pending work is run so the
        // list is filled when the caller reads it.
        pick(alert, "listenerDateDebut", debut);
        pick(alert, "listenerDateFin", fin);
        alert.getView().findViewById(R.id.valider).performClick();
        idle();
    }

    /** The texts of each row of the list, as its adapter draws them. */
    static List<String> rows(ListView list) {
        // A hidden list or one with no adapter counts as empty, so a GONE list equals
        // Collections.emptyList().
        if (list.getAdapter() == null || list.getVisibility() != View.VISIBLE) {
            return Collections.emptyList();
        }
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter build a new row for every position.
            rows.add(texts(list.getAdapter().getView(i, null, list)));
        }
        return rows;
    }

    /** The visible texts under the view, joined with " | ". */
    static String texts(View v) {
        // A TextView ends the walk and gives its text even if it is empty.
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        List<String> texts = new ArrayList<>();
        // Recurses through visible children; a view that is neither a TextView nor a ViewGroup
        // gives an empty string.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View child = ((ViewGroup) v).getChildAt(i);
            // Hidden children and empty subtrees are skipped so no empty parts appear: a row with
            // "Date: x", a hidden label, then "Heure: y" gives "Date: x | Heure: y".
            if (child.getVisibility() == View.VISIBLE && !texts(child).isEmpty()) {
                texts.add(texts(child));
            }
        }
        return String.join(" | ", texts);
    }

    /** A view of the activity's window shows this text (a crouton). */
    static void assertShown(Activity activity, String text) {
        // The decor view holds both the activity's screens and the croutons laid over them.
        String shown = texts(activity.getWindow().getDecorView());
        assertTrue(shown, shown.contains(text));
    }

    /** Opens the screen's account picker and picks row i. */
    static void pickAccount(FragmentActivity activity, int i) {
        activity.findViewById(R.id.layout_compte).performClick();
        ViewGroup slide = activity.findViewById(R.id.slideView);
        ListView comptes = (ListView) slide.getChildAt(slide.getChildCount() - 1);
        // Unlike the other item clicks, the row view built by the adapter is passed as the clicked
        // view.
        comptes.performItemClick(comptes.getAdapter().getView(i, null, comptes), i, i);
        // Runs the main looper's pending tasks so the reload for the picked account is done before
        // the caller reads the list.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
