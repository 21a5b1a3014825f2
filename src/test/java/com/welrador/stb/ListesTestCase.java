package com.welrador.stb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.roomorama.caldroid.CaldroidListener;
import com.welrador.stb.presenter.MainActivity;

import org.robolectric.shadows.ShadowLooper;

import java.io.FileReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

/** Account list screens: ahmed's accounts, the data file's items, rows, account picker, calendar. */
abstract class ListesTestCase extends StbTestCase {

    static final String COURANT = "0101234567788", EPARGNE = "0101234568123", DEVISES = "0101234569456";

    /** Logs ahmed in from menu row N, then opens the row with the session. */
    MainActivity ouvrir(int row) {
        MainActivity main = start();
        menuRow(main, row);
        login(main, "ahmed", "Ahmed2026");
        menuRow(main, row);
        return main;
    }

    /** Clicks sub-entry 0 or 1 of the effets row of the side menu. */
    void effets(MainActivity main, int sub) {
        ListView menu = main.findViewById(R.id.list_item_side_menu);
        menu.getAdapter().getView(5, null, menu).findViewById(sub == 0 ? R.id.sub_action_0 : R.id.sub_action_1).performClick();
        idle();
    }

    /** Field f ("list/field" for a list in the entry) of the data file's entries of area/list that belong to numCompte and pass keep. */
    static List<String> donnees(String area, String list, String numCompte, String f, Predicate<JsonObject> keep) throws Exception {
        List<String> valeurs = new ArrayList<>();
        try (Reader in = new FileReader("stubs/bank/bank-data.json", StandardCharsets.UTF_8)) {
            for (JsonElement e : JsonParser.parseReader(in).getAsJsonObject().getAsJsonObject(area).getAsJsonArray(list)) {
                JsonObject o = e.getAsJsonObject();
                if (o.get("NumCompte").getAsString().equals(numCompte) && keep.test(o)) {
                    String[] n = f.split("/");
                    for (JsonElement v : n.length == 1 ? List.<JsonElement>of(o) : o.getAsJsonArray(n[0])) {
                        valeurs.add(v.getAsJsonObject().get(n[n.length - 1]).getAsString());
                    }
                }
            }
        }
        return valeurs;
    }

    static List<String> donnees(String area, String list, String numCompte, String f) throws Exception {
        return donnees(area, list, numCompte, f, o -> true);
    }

    /** Entries whose field is a date from debut to fin (dd/MM/yyyy). */
    static Predicate<JsonObject> entre(String field, String debut, String fin) {
        DateTimeFormatter f = DateTimeFormatter.ofPattern("dd/MM/yyyy");
        return o -> {
            LocalDate d = LocalDate.parse(o.get(field).getAsString(), f);
            return !d.isBefore(LocalDate.parse(debut, f)) && !d.isAfter(LocalDate.parse(fin, f));
        };
    }

    static <T extends Fragment> T fragment(FragmentManager fm, Class<T> c) {
        for (Fragment f : fm.getFragments()) {
            T t = c.isInstance(f) ? c.cast(f) : f.isAdded() ? fragment(f.getChildFragmentManager(), c) : null;
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    /** The texts of each row of a ListView or RecyclerView, one string a row. */
    static List<String> rows(View list) {
        List<String> rows = new ArrayList<>();
        if (list instanceof RecyclerView) {
            RecyclerView.Adapter a = ((RecyclerView) list).getAdapter();
            for (int i = 0; i < a.getItemCount(); i++) {
                RecyclerView.ViewHolder h = a.createViewHolder((RecyclerView) list, a.getItemViewType(i));
                a.bindViewHolder(h, i);
                rows.add(texte(h.itemView));
            }
        } else {
            Adapter a = ((AdapterView<?>) list).getAdapter();
            for (int i = 0; a != null && i < a.getCount(); i++) {
                rows.add(texte(a.getView(i, null, (ViewGroup) list)));
            }
        }
        return rows;
    }

    static String texte(View v) {
        StringBuilder sb = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() + "|" : "");
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            sb.append(texte(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    /** The list of the screen shows these values, one a row in this order, and no other row; the spinner is gone. */
    static void assertRows(List<String> attendus, View ecran, int listId) {
        View list = ecran.findViewById(listId);
        assertRows(attendus, rows(list));
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, ecran.findViewById(R.id.pocket).getVisibility());
    }

    /** One row a value, in this order, and no other row. */
    static void assertRows(List<String> attendus, List<String> rows) {
        assertTrue(!attendus.isEmpty());
        assertEquals(rows.toString(), attendus.size(), rows.size());
        for (int i = 0; i < rows.size(); i++) {
            assertTrue(rows.get(i) + " / " + attendus.get(i), rows.get(i).contains(attendus.get(i)));
        }
    }

    /** The screen shows its empty text, in words, not the list nor the spinner. */
    static void assertVide(View ecran, int listId, int videId) {
        assertEquals(View.VISIBLE, ecran.findViewById(videId).getVisibility());
        assertTrue(((TextView) ecran.findViewById(videId)).getText().length() > 0);
        assertEquals(View.GONE, ecran.findViewById(R.id.pocket).getVisibility());
        View list = ecran.findViewById(listId);
        assertTrue(list.getVisibility() != View.VISIBLE || rows(list).isEmpty());
    }

    /** A failed load says so in a crouton (croutons come one after the other); the list shows no row of an earlier load, nor the empty text. */
    static void assertErreur(MainActivity main, View ecran, int listId) {
        String erreur = main.getString(R.string.text_erreur);
        for (int s = 0; s < 10 && !texte(main.getWindow().getDecorView()).contains(erreur); s++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        assertTrue(texte(main.getWindow().getDecorView()).contains(erreur));
        View list = ecran.findViewById(listId), vide = ecran.findViewById(R.id.empty_text);
        assertTrue(list.getVisibility() != View.VISIBLE || rows(list).isEmpty());
        assertTrue(vide == null || vide.getVisibility() != View.VISIBLE);
    }

    /** Picks the account in the screen's slide-up account menu. */
    void choisir(Fragment ecran, String numCompte) {
        ecran.getView().findViewById(R.id.layout_compte).performClick();
        ViewGroup slide = ecran.getView().findViewById(R.id.slideView);
        ListView comptes = (ListView) slide.getChildAt(slide.getChildCount() - 1);
        for (int i = 0; i < comptes.getAdapter().getCount(); i++) {
            View row = comptes.getAdapter().getView(i, null, comptes);
            if (numCompte.equals(row.getTag())) {
                comptes.performItemClick(row, i, i);
                idle();
                return;
            }
        }
        fail("no account " + numCompte);
    }

    /** Picks the range in the calendar dialog of the action bar's calendar button and confirms. */
    void periode(MainActivity main, String debut, String fin) throws Exception {
        main.getCalendarButton().performClick();
        idle();
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("Alert Date");
        SimpleDateFormat f = new SimpleDateFormat("dd/MM/yyyy");
        for (Fragment c : dialog.getChildFragmentManager().getFragments()) {
            // CaldroidFragment itself can't be named here: the test class path holds its pre-AndroidX form.
            ((CaldroidListener) c.getClass().getMethod("getCaldroidListener").invoke(c)).onSelectDate(f.parse(c.getId() == R.id.layout_calendrier_debut ? debut : fin), null);
        }
        dialog.getView().findViewById(R.id.valider).performClick();
        idle();
    }
}
