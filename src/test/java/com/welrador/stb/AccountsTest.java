/*
 * Robolectric tests of the account screens. Each account test starts from MainActivity, logs in
 * through the accounts menu row and drives CompteActivity, whose movements, totals and balance are
 * read from the fragment in R.id.fragmentContainer; helpers open the date dialog and tap Caldroid
 * cells to set a range, and find searches view trees by visible text. The chart and cheque-image
 * tests go further into ChartActivity and the image views, and the last test reads RIB, IBAN and
 * BIC from MainActivity after a login.
 */
package com.welrador.stb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CalendarHelper;
import com.roomorama.caldroid.DateGridFragment;
import com.welrador.stb.app.Constants;
import com.welrador.stb.presenter.ChartActivity;
import com.welrador.stb.presenter.CompteActivity;
import com.welrador.stb.presenter.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import de.keyboardsurfer.android.widget.crouton.Crouton;

public class AccountsTest extends StbTestCase {

    /** Logs ahmed in from row 0 and taps the account at row in CompteActivity. */
    private CompteActivity compte(int row) {
        MainActivity main = start();
        // The accounts row is opened before login; the next started activity is then expected to
        // be CompteActivity.
        menuRow(main, Constants.POSITON_COMPTES);
        login(main, "ahmed", "Ahmed2026");
        // Robolectric records the started intent without launching it, so the activity is built
        // from that intent and setup() takes it through resume.
        CompteActivity compte = Robolectric.buildActivity(CompteActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        idle();
        ((ListView) compte.findViewById(R.id.list_comptes)).performItemClick(null, row, row);
        idle();
        return compte;
    }

    /** Opens the date dialog with the calendar button, taps both dates, confirms. */
    private void range(CompteActivity compte, String debut, String fin) throws Exception {
        // Clears croutons left from earlier steps so that find only sees messages raised by this
        // range.
        Crouton.cancelAllCroutons();
        click(compte, R.id.btn_calendar);
        // The dialog is looked up by the tag "Alert Date" under which the calendar button shows
        // it.
        Fragment dialog = compte.getSupportFragmentManager().findFragmentByTag("Alert Date");
        pick(dialog, R.id.layout_calendrier_debut, debut);
        pick(dialog, R.id.layout_calendrier_fin, fin);
        // The range is confirmed only after both calendar cells are tapped.
        dialog.getView().findViewById(R.id.valider).performClick();
        idle();
    }

    /** Moves the Caldroid calendar in container to the date's month and taps the date's cell. */
    private void pick(Fragment dialog, int container, String date) throws Exception {
        CaldroidFragment cal = (CaldroidFragment) dialog.getChildFragmentManager().findFragmentById(container);
        // Dates use dd/MM/yyyy, e.g. "31/01/2026" is 31 January 2026.
        Date d = new SimpleDateFormat("dd/MM/yyyy").parse(date);
        cal.moveToDate(d);
        idle();
        // Caldroid cycles a fixed number of pages, so the visible grid sits at the current virtual
        // position modulo NUMBER_OF_PAGES.
        DateGridFragment grid = cal.getFragments().get(cal.getCurrentVirtualPosition() % CaldroidFragment.NUMBER_OF_PAGES);
        // Precondition: after moveToDate the grid must contain the date; indexOf returns -1
        // otherwise and no cell is tapped.
        int i = grid.getGridAdapter().getDatetimeList().indexOf(CalendarHelper.convertDateToDateTime(d));
        grid.getGridView().performItemClick(grid.getGridView().getChildAt(i), i, i);
        idle();
    }

    /** The text of view id on the screen in the activity's fragment container. */
    private static String text(FragmentActivity activity, int id) {
        return ((TextView) screen(activity).findViewById(id)).getText().toString();
    }

    private static View screen(FragmentActivity activity) {
        // Reads whatever fragment currently sits in the shared container, so it follows screen
        // changes without holding a reference.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer).getView();
    }

    /** The rows of the movements list as "date amount". */
    private static List<String> rows(FragmentActivity activity) {
        ListView liste = screen(activity).findViewById(R.id.list_cheque);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < liste.getAdapter().getCount(); i++) {
            // Rows are built through the adapter with no recycled view, so every row is read even
            // if the ListView has not laid it out.
            View row = liste.getAdapter().getView(i, null, liste);
            // Example: "Date Opération: 05/01/2026" and "2 350,000 TND" give "Date Opération:
            // 05/01/2026 2 350,000 TND".
            rows.add(((TextView) row.findViewById(R.id.type_paiement)).getText() + " " + ((TextView) row.findViewById(R.id.valeur)).getText());
        }
        return rows;
    }

    /** The TextView under root showing text (case aside), or null. */
    static TextView find(View root, String text) {
        // Depth-first in child order: the first match wins, and a view's own text is checked
        // before its children.
        if (root instanceof TextView && ((TextView) root).getText().toString().equalsIgnoreCase(text)) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** J5: the movements, totals, balance and cumuls of two date ranges; a start after the end is refused; another account opens on the last seven days. */
    @Test
    public void movementsBetweenTwoDates() throws Exception {
        CompteActivity compte = compte(0);
        range(compte, "01/01/2026", "31/01/2026");
        assertEquals(List.of("Date Opération: 05/01/2026 2 350,000 TND", "Date Opération: 12/01/2026 -200,000 TND",
                "Date Opération: 28/01/2026 -1 234,567 TND"), rows(compte));
        // Credits total 2350.000; debits total 200.000 + 1234.567 = 1434.567, shown as 1434.57
        // with two decimals and a dot, unlike the list's three decimals with a comma.
        assertEquals("2350.00", text(compte, R.id.text_valeur1));
        assertEquals("1434.57", text(compte, R.id.text_valeur2));
        // The balance carries the range's end date, 31/01/2026.
        assertEquals("Solde: 3 415,433 TND arrété le: 31/01/2026", text(compte, R.id.text_solde));
        assertEquals("Cumul Versement Chéque: 1 200,500 TND", text(compte, R.id.text_cumul_cheque));
        assertEquals("Cumul Blocage: 150,000 TND", text(compte, R.id.text_cumul_blocage));

        // A second range replaces the first: five rows, the second one dated 20/03/2026.
        range(compte, "01/03/2026", "30/04/2026");
        assertEquals(5, rows(compte).size());
        assertEquals("Date Opération: 20/03/2026 640,000 TND", rows(compte).get(1));
        assertEquals("5340.00", text(compte, R.id.text_valeur1));
        assertEquals("596.42", text(compte, R.id.text_valeur2));
        assertEquals("Solde: 10 321,663 TND arrété le: 30/04/2026", text(compte, R.id.text_solde));

        // Start after end: the message appears and the totals keep the previous range's 5340.00.
        range(compte, "01/06/2026", "01/05/2026");
        assertNotNull(find(compte.getWindow().getDecorView(), "La date de début doit précéder la date de fin"));
        assertEquals("5340.00", text(compte, R.id.text_valeur1));

        // Back to the list, another account opens on the last seven days up to today.
        compte.onBackPressed();
        idle();
        ((ListView) compte.findViewById(R.id.list_comptes)).performItemClick(null, 1, 1);
        idle();
        // Row 1 of the list opens on the last seven days, so its balance is dated today.
        assertEquals("Solde: 8 662,875 TND arrété le: " + new SimpleDateFormat("dd/MM/yyyy").format(new Date()),
                text(compte, R.id.text_solde));
        assertEquals("Date Début: " + SEMAINE, debut(compte));
    }

    /**
     * Formatted once when the class loads: today minus seven days in dd/MM/yyyy, the default start
     * of a freshly opened account.
     */
    static final String SEMAINE = LocalDate.now().minusDays(7).format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));

    /** The start date that the date dialog shows; the dialog is closed again. */
    private String debut(CompteActivity compte) {
        // Opens the same dialog as range, but only reads the start label before dismissing it.
        click(compte, R.id.btn_calendar);
        DialogFragment dialog = (DialogFragment) compte.getSupportFragmentManager().findFragmentByTag("Alert Date");
        String debut = ((TextView) dialog.getView().findViewById(R.id.text_date1)).getText().toString();
        dialog.dismiss();
        idle();
        return debut;
    }

    /** J5: another account whose load fails shows none of the movements, totals or cumuls of the first; the dialog shows the range loaded. */
    @Test
    public void aFailedLoadAfterAPickShowsNothingOfTheFirstAccount() throws Exception {
        CompteActivity compte = compte(0);
        range(compte, "01/01/2026", "31/01/2026");
        // Both AutoCloseables are closed when the block ends, before the assertions, so only the
        // account switch runs while they are open.
        try (AutoCloseable o = down("ListOfOperationByCompte"); AutoCloseable c = down("getCumulesList")) {
            click(compte, R.id.layout_compte);
            // The picker is the first child of slideView, the ListView that SlideUp adds there.
            ListView picker = (ListView) ((ViewGroup) screen(compte).findViewById(R.id.slideView)).getChildAt(0);
            // A real row view is passed because SlideUp.onItemClick reads the account number from
            // the clicked view's tag, which would fail on a null view.
            picker.performItemClick(picker.getAdapter().getView(1, null, picker), 1, 1);
            idle();
        }
        assertNotNull(find(compte.getWindow().getDecorView(), compte.getString(R.string.text_erreur)));
        // Both the list and its empty text are hidden, so no movement of account 0 remains on
        // screen, and the cumul falls back to its not-found text.
        assertEquals(View.GONE, screen(compte).findViewById(R.id.list_cheque).getVisibility());
        assertEquals(View.GONE, screen(compte).findViewById(R.id.empty_text).getVisibility());
        assertEquals("Cumul Versement Chéque Introuvable !", text(compte, R.id.text_cumul_cheque));
        // The dialog's start is the seven-day default, not the 01/01/2026 picked earlier for
        // account 0.
        assertEquals("Date Début: " + SEMAINE, debut(compte));
    }

    /** J5 on an Arabic phone: the dates go to the bank in Latin digits, so today's balance is found. */
    @Test
    @Config(qualifiers = "ar")
    public void theBalanceOnAnArabicPhone() {
        CompteActivity compte = compte(0);
        // The displayed text doubles as the failure message, so a miss shows what the screen held.
        assertTrue(text(compte, R.id.text_solde), text(compte, R.id.text_solde).contains("TND"));
    }

    /** J5: the account picker switches account and reloads the last seven days. */
    @Test
    public void theAccountPickerSwitchesAccount() {
        CompteActivity compte = compte(0);
        click(compte, R.id.layout_compte);
        ListView picker = (ListView) ((ViewGroup) screen(compte).findViewById(R.id.slideView)).getChildAt(0);
        picker.performItemClick(picker.getAdapter().getView(1, null, picker), 1, 1);
        idle();
        assertEquals("0101234568123", text(compte, R.id.text_num_compte));
        // The empty text is visible because this account has no movement in the last seven days.
        assertEquals(View.VISIBLE, screen(compte).findViewById(R.id.empty_text).getVisibility());
        assertEquals("Solde: 8 662,875 TND arrété le: " + new SimpleDateFormat("dd/MM/yyyy").format(new Date()),
                text(compte, R.id.text_solde));
        assertEquals("Cumul Blocage Introuvable !", text(compte, R.id.text_cumul_blocage));
    }

    /** J6: the chart shows the loaded movements as bars labelled with their dates and is saved to the gallery. */
    @Test
    public void chartOfTheMovementsIsSaved() throws Exception {
        // Account row 2 over six months has exactly two movements, each becoming one bar.
        CompteActivity compte = compte(2);
        range(compte, "01/01/2026", "30/06/2026");
        click(compte, R.id.btn_courbe);
        Intent next = shadowOf(compte).getNextStartedActivity();
        // The chart button starts ChartActivity; it is built from that intent and made visible so
        // the chart lays out.
        ChartActivity chart = Robolectric.buildActivity(ChartActivity.class, next).setup().visible().get();
        BarData data = ((BarChart) chart.findViewById(R.id.barChart1)).getData();
        List<BarEntry> bars = data.getDataSets().get(0).getEntries();
        assertEquals(2, bars.size());
        // Bar values are the signed amounts, 450 and -79.99, within 0.001; the labels are the
        // operation dates in the same order.
        assertEquals(450f, bars.get(0).getVal(), 0.001);
        assertEquals(-79.99f, bars.get(1).getVal(), 0.001);
        assertEquals(List.of("18/02/2026", "09/05/2026"), data.getXVals());

        chart.findViewById(R.id.btn_save).performClick();
        // Confirms the save dialog through its Valider text.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Valider").performClick();
        idle();
        assertNotNull(find(chart.getWindow().getDecorView(), "Image enregistrée dans la galerie"));
        // Exactly one file lands in DCIM, so a second save in the same test would make this count
        // 2.
        assertEquals(1, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).list().length);
    }

    /** J7: a cheque movement opens its front and back, loaded from the stand-in's image.php. */
    @Test
    public void chequeImageFrontAndBack() throws Exception {
        CompteActivity compte = compte(0);
        range(compte, "01/01/2026", "31/01/2026");
        ((ListView) screen(compte).findViewById(R.id.list_cheque)).performItemClick(null, 2, 2);
        idle();
        // Row 2 of the January range is the -1 234,567 TND movement, described as CHEQUE EMIS.
        assertEquals("CHEQUE EMIS", text(compte, R.id.text_description));
        ImageView recto = compte.findViewById(R.id.image1), verso = compte.findViewById(R.id.image2);
        // The images arrive asynchronously: poll up to 100 rounds, each sleeping 50 ms and running
        // the main looper for 100 ms, until both bitmaps are 320 wide, which is at most about five
        // seconds of sleep before the assertions report a failure.
        for (int i = 0; i < 100 && (width(recto) != 320 || width(verso) != 320); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        Bitmap r = ((BitmapDrawable) recto.getDrawable()).getBitmap(), v = ((BitmapDrawable) verso.getDrawable()).getBitmap();
        assertEquals(320, r.getWidth());
        assertEquals(320, v.getWidth());
        // Different pixels at (5, 5) show that the front and the back are distinct images, not one
        // image loaded twice.
        assertNotEquals(r.getPixel(5, 5), v.getPixel(5, 5));
    }

    private static int width(ImageView image) {
        // Stays 0 until a bitmap is set, which keeps the polling loop going.
        return image.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() : 0;
    }

    /** J8: row 1 shows the chosen account's RIB, IBAN and BIC; a long press copies. */
    @Test
    public void ribIbanBicOfTheChosenAccount() {
        MainActivity main = start();
        // The RIB row is opened before and again after login; the second open is the one whose
        // values are read.
        menuRow(main, Constants.POSITON_RIB);
        login(main, "ahmed", "Ahmed2026");
        menuRow(main, Constants.POSITON_RIB);
        assertEquals("10401010123456778871", text(main, R.id.valeur_rib));
        // The IBAN is "TN59 " followed by the 20-digit RIB.
        assertEquals("TN59 10401010123456778871", text(main, R.id.valeur_iban));
        assertEquals("STBKTNTT", text(main, R.id.valeur_bic));

        click(main, R.id.layout_compte);
        ListView picker = (ListView) ((ViewGroup) screen(main).findViewById(R.id.slideView)).getChildAt(0);
        // Picker row 2 switches to another account, whose IBAN keeps the same TN59 prefix.
        picker.performItemClick(picker.getAdapter().getView(2, null, picker), 2, 2);
        assertEquals("TN59 10401010123456945614", text(main, R.id.valeur_iban));
        // A long press puts the displayed IBAN, prefix and space included, on the clipboard.
        main.findViewById(R.id.valeur_iban).performLongClick();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("TN59 10401010123456945614", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
