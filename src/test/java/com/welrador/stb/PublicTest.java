package com.welrador.stb;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.welrador.stb.database.DataBaseHelper;
import com.welrador.stb.database.daoimpl.AgenceDaoImpl;
import com.welrador.stb.database.daoimpl.DabDaoImpl;
import com.welrador.stb.fragment.MapFragment;
import com.welrador.stb.manager.STBApiManager;
import com.welrador.stb.models.Agence;
import com.welrador.stb.models.DAB;
import com.welrador.stb.presenter.MainActivity;
import com.welrador.stb.results.ListAgencesResults;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PublicTest extends StbTestCase {

    /** Opens a map entry with the location granted, the phone at Tunis centre. */
    private Fragment carte(MainActivity main, int entry) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION);
        Location ici = new Location(LocationManager.GPS_PROVIDER);
        ici.setLatitude(36.8065);
        ici.setLongitude(10.1815);
        shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(ici);
        click(main, entry);
        return main.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    private List<String> noms(ListView liste) {
        List<String> noms = new ArrayList<>();
        for (int i = 0; i < liste.getCount(); i++) {
            Object o = liste.getItemAtPosition(i);
            noms.add(o instanceof DAB ? ((DAB) o).getNom() : ((Agence) o).getNom());
        }
        return noms;
    }

    /** Taps the row of a list, then the button of the dialog it opens; the directions intent. */
    private Intent itineraire(MainActivity main, ListView liste, int row) {
        liste.performItemClick(null, row, row);
        ArrayList<View> boutons = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(boutons, "Itinéraire", View.FIND_VIEWS_WITH_TEXT);
        boutons.get(0).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    private void pick(MainActivity main, String libelle) {
        ListView liste = main.findViewById(R.id.list_popover);
        for (int i = 0; i < liste.getCount(); i++) {
            if (libelle.equals(liste.getItemAtPosition(i))) {
                liste.performItemClick(null, i, i);
            }
        }
        idle();
    }

    private String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** Whether a crouton or a view on screen shows this text. */
    private boolean affiche(MainActivity main, String texte) {
        ArrayList<View> vues = new ArrayList<>();
        main.getWindow().getDecorView().findViewsWithText(vues, texte, View.FIND_VIEWS_WITH_TEXT);
        return !vues.isEmpty();
    }

    private List<android.location.LocationListener> ecouteurs(MainActivity main) {
        return shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).getLocationUpdateListeners();
    }

    /** J33: the ATMs of the bank on the (Huawei) map and in the list nearest first, directions. */
    @Test
    public void atmsOnTheMapAndByDistance() {
        MainActivity main = start();
        Fragment carte = carte(main, R.id.home_gab);
        com.huawei.hms.maps.SupportMapFragment map = (com.huawei.hms.maps.SupportMapFragment) carte.getChildFragmentManager().findFragmentById(R.id.maph);
        List<String> titres = new ArrayList<>();
        map.getMap().getMarkers().forEach(m -> titres.add(m.getTitle()));
        // DAB Nabeul has no coordinates: neither marker nor row
        assertEquals(List.of("DAB Sfax Medina", "DAB Lac 2", "DAB Avenue Bourguiba"), titres);
        click(main, R.id.btn_liste);
        ListView liste = main.findViewById(R.id.list_dab);
        assertEquals(List.of("DAB Avenue Bourguiba", "DAB Lac 2", "DAB Sfax Medina"), noms(liste));
        Intent in = itineraire(main, liste, 1);
        assertEquals(Intent.ACTION_VIEW, in.getAction());
        assertEquals("http://maps.google.com/maps?saddr=36.8065,10.1815,&daddr=36.845,10.273", in.getDataString());
    }

    /** J33: ATMs the bank can't serve are said unavailable; the closed map takes no more fixes. */
    @Test
    public void unavailableAtmsAndAClosedMap() throws Exception {
        MainActivity main = start();
        Fragment carte;
        try (AutoCloseable c = down("getDABList")) {
            carte = carte(main, R.id.home_gab);
        }
        assertTrue(affiche(main, "Service non disponible"));
        assertTrue(ecouteurs(main).contains(carte));
        main.getSupportFragmentManager().popBackStack();
        idle();
        assertFalse(ecouteurs(main).contains(carte));
    }

    /** J33: an agency found by name in the list. */
    @Test
    public void anAgencySearchedByName() {
        MainActivity main = start();
        carte(main, R.id.home_agence);
        click(main, R.id.btn_liste);
        ListView liste = main.findViewById(R.id.list_dab);
        assertEquals(4, liste.getCount());
        EditText recherche = main.findViewById(R.id.search_text);
        recherche.setText("BARDO");
        assertEquals(List.of("Agence Le Bardo"), noms(liste));
        assertEquals("http://maps.google.com/maps?saddr=36.8065,10.1815,&daddr=36.8092,10.134", itineraire(main, liste, 0).getDataString());
        recherche.setText("Gabès");
        assertEquals(View.VISIBLE, main.findViewById(R.id.empty_text).getVisibility());
        assertEquals("Aucun résultat", ((TextView) main.findViewById(R.id.empty_text)).getText().toString());
        assertEquals(View.GONE, liste.getVisibility());
    }

    /** The Google map screen (Play services present) puts the agencies on its map. */
    @Test
    public void theGoogleMapShowsTheAgencies() {
        MainActivity main = start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ACCESS_COARSE_LOCATION);
        MapFragment.status = "agence";
        main.addFragment(new MapFragment(), null, MapFragment.class.getCanonicalName(), true, main);
        idle();
        Fragment carte = main.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        com.google.android.gms.maps.SupportMapFragment map = (com.google.android.gms.maps.SupportMapFragment) carte.getChildFragmentManager().findFragmentById(R.id.map);
        assertEquals(4, map.getMap().getMarkers().size());
    }

    /** J33: an agency whose coordinates are empty has none, and the agencies after it are still read. */
    @Test
    public void anAgencyWithoutCoordinatesLeavesTheOthers() {
        ListAgencesResults agences = new ListAgencesResults();
        for (String latitude : new String[]{"", "36.8092"}) {
            agences.startElement("item");
            agences.setValue("Latitude", latitude);
        }
        assertEquals(0.0, agences.getmListeAgences().get(0).getLatitude(), 0);
        assertEquals(36.8092, agences.getmListeAgences().get(1).getLatitude(), 0);
    }

    /** The Google map with the default status lists the agencies and searches them by name. */
    @Test
    public void theDefaultGoogleMapSearchesTheAgencies() {
        MainActivity main = start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ACCESS_COARSE_LOCATION);
        MapFragment.status = "";
        main.addFragment(new MapFragment(), null, MapFragment.class.getCanonicalName(), true, main);
        idle();
        click(main, R.id.btn_liste);
        ((EditText) main.findViewById(R.id.search_text)).setText("BARDO");
        assertEquals(List.of("Agence Le Bardo"), noms(main.findViewById(R.id.list_dab)));
    }

    /** Back on the Google map of ATMs, each is listed once; the closed map takes no more fixes. */
    @Test
    public void theGoogleMapOfAtmsAgainThenClosed() {
        MainActivity main = start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ACCESS_COARSE_LOCATION);
        MapFragment.status = "gab";
        MapFragment carte = new MapFragment();
        main.addFragment(carte, null, MapFragment.class.getCanonicalName(), true, main);
        idle();
        click(main, R.id.home_tmm);
        main.getSupportFragmentManager().popBackStack();
        idle();
        assertEquals(List.of("DAB Sfax Medina", "DAB Lac 2", "DAB Avenue Bourguiba"), noms(main.findViewById(R.id.list_dab)));
        assertTrue(ecouteurs(main).contains(carte));
        main.getSupportFragmentManager().popBackStack();
        idle();
        assertFalse(ecouteurs(main).contains(carte));
    }

    /** After a refusal, OK on the rationale asks again; a refusal or an interrupted request shows the toast, on either map. */
    @Test
    public void aLocationAskedAgainThenRefusedShowsItsToast() {
        MainActivity main = start();
        shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(ACCESS_COARSE_LOCATION, true);
        for (int fois = 0; fois < 3; fois++) {
            ShadowToast.reset();
            if (fois < 2) {
                click(main, R.id.home_agence);
            } else {
                main.addFragment(new MapFragment(), null, MapFragment.class.getCanonicalName(), true, main);
                idle();
            }
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
            ShadowActivity.PermissionsRequest demande = shadowOf(main).getLastRequestedPermission();
            // all that is asked refused, then interrupted requests (empty arrays)
            String[] permissions = fois == 0 ? demande.requestedPermissions : new String[0];
            int[] refus = new int[permissions.length];
            Arrays.fill(refus, PackageManager.PERMISSION_DENIED);
            main.onRequestPermissionsResult(demande.requestCode, permissions, refus);
            assertEquals(main.getString(R.string.location_permission_not_granted), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void aRefusedLocationShowsItsToast() {
        MainActivity main = start();
        click(main, R.id.home_agence);
        ShadowActivity.PermissionsRequest demande = shadowOf(main).getLastRequestedPermission();
        main.onRequestPermissionsResult(demande.requestCode, demande.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(main.getString(R.string.location_permission_not_granted), ShadowToast.getTextOfLatestToast());
    }

    /** J34: the TMM of a year picked in the list of years, rates cut to two decimals. */
    @Test
    public void tmmOfAChosenYear() {
        MainActivity main = start();
        click(main, R.id.home_tmm);
        click(main, R.id.label_annee);
        pick(main, "2025");
        ListView liste = main.findViewById(R.id.list_tmm);
        assertEquals(3, liste.getCount());
        View ligne = liste.getAdapter().getView(2, null, liste);
        assertEquals("Decembre", ((TextView) ligne.findViewById(R.id.text_mois)).getText().toString());
        assertEquals("7,48", ((TextView) ligne.findViewById(R.id.text_taux)).getText().toString());
    }

    /** J34: a year the bank can't serve says so, and the rates of the year before are gone. */
    @Test
    public void tmmOfAYearThatFailsToLoad() throws Exception {
        MainActivity main = start();
        click(main, R.id.home_tmm);
        click(main, R.id.label_annee);
        pick(main, "2025");
        try (AutoCloseable c = down("getTMMList")) {
            click(main, R.id.label_annee);
            pick(main, "2024");
        }
        assertTrue(affiche(main, main.getString(R.string.text_erreur)));
        assertEquals(View.GONE, main.findViewById(R.id.list_tmm).getVisibility());
    }

    /** J35: rates the bank can't serve give the empty text and the error. */
    @Test
    public void ratesThatFailToLoad() throws Exception {
        MainActivity main = start();
        try (AutoCloseable c = down("getDevisesList")) {
            click(main, R.id.home_taux);
        }
        View ecran = main.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer).getView();
        assertEquals(View.VISIBLE, ecran.findViewById(R.id.empty_text).getVisibility());
        assertTrue(affiche(main, main.getString(R.string.text_erreur)));
    }

    /** J35: on an Arabic phone too, today's rates are asked for and listed. */
    @Test
    @Config(qualifiers = "ar")
    public void todaysRatesOnAnArabicPhone() {
        MainActivity main = start();
        click(main, R.id.home_taux);
        assertEquals(3, ((ListView) main.findViewById(R.id.list_change)).getCount());
    }

    /** J35: today's rates convert an amount, at the buy rate, then at the sell rate (French phone). */
    @Test
    @Config(qualifiers = "fr")
    public void aConversionAtTodaysRates() {
        MainActivity main = start();
        click(main, R.id.home_taux);
        ((EditText) main.findViewById(R.id.champ_edit_conversion)).setText("1000");
        ListView liste = main.findViewById(R.id.list_change);
        assertEquals(3, liste.getCount());
        assertEquals("295,42", converti(liste, 0));
        assertEquals("51948,05", converti(liste, 2));
        main.findViewById(R.id.toogle_vente_achat).performClick();
        assertEquals("289,69", converti(liste, 0));
    }

    private String converti(ListView liste, int row) {
        return ((TextView) liste.getAdapter().getView(row, null, liste).findViewById(R.id.prix)).getText().toString();
    }

    /** J36: a 7-year direct credit over 84 months at the year's last TMM (7.0) plus the margin. */
    @Test
    public void aLoanSimulated() {
        MainActivity main = start();
        click(main, R.id.home_simulation_credit);
        click(main, R.id.layout_type_credit);
        pick(main, "Crédit direct 7 ans");
        ((EditText) main.findViewById(R.id.montant_credit)).setText("10000");
        assertEquals("171.22", text(main, R.id.valeur_echeance));
    }

    /** J37: a term deposit over 12 months at TMM - 0.5; months outside 3..60 give the message. */
    @Test
    public void aPlacementSimulated() {
        MainActivity main = start();
        click(main, R.id.home_simulation_placement);
        ((EditText) main.findViewById(R.id.montant_simu)).setText("10000");
        EditText mois = main.findViewById(R.id.nombre_mois);
        mois.setText("12");
        assertEquals("641.10", text(main, R.id.valeur_interet_placement));
        mois.setText("61");
        idle();
        assertEquals("0", text(main, R.id.valeur_interet_placement));
        ArrayList<View> message = new ArrayList<>();
        main.getWindow().getDecorView().findViewsWithText(message, "Le nombre des mois doit être entre 3 et 60 mois!", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, message.size());
    }

    /** J37: a decimal amount, then another type: each computes. */
    @Test
    public void aPlacementOfADecimalAmount() {
        MainActivity main = start();
        click(main, R.id.home_simulation_placement);
        ((EditText) main.findViewById(R.id.montant_simu)).setText("10000.5");
        ((EditText) main.findViewById(R.id.nombre_mois)).setText("12");
        assertEquals("641.13", text(main, R.id.valeur_interet_placement));
        click(main, R.id.type);
        pick(main, "Bon de Caisse");
        assertEquals("602.50", text(main, R.id.valeur_interet_placement));
    }

    /** J38: a product button opens its page on the bank's site. */
    @Test
    public void aProductPageAskedFor() {
        MainActivity main = start();
        click(main, R.id.home_produits);
        click(main, R.id.image_4);
        assertEquals("https://www.bank.example/fr/produits/particuliers/credit-direct/",
                shadowOf((android.webkit.WebView) main.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    /** J45: the bank's agencies and ATMs stored in the local base and read back once it was closed; a second save updates. */
    @Test
    public void theLocalStoreKeepsAgenciesAndAtms() throws Exception {
        AgenceDaoImpl agences = new AgenceDaoImpl();
        DabDaoImpl dabs = new DabDaoImpl();
        List<Agence> banque = STBApiManager.getInstance().getAgencesList().getmListeAgences();
        List<DAB> gabs = STBApiManager.getInstance().getDABList(RuntimeEnvironment.getApplication()).getmListeDAB();
        for (int fois = 0; fois < 2; fois++) {
            for (Agence a : banque) {
                agences.saveNewAgence(a);
            }
            for (DAB d : gabs) {
                dabs.saveNewDab(d);
            }
        }
        DataBaseHelper.closeDB();
        List<Agence> lues = new AgenceDaoImpl().getAllAgence();
        assertEquals(4, lues.size());
        assertEquals("Agence Le Bardo", lues.get(1).getNom());
        assertEquals(36.8092, lues.get(1).getLatitude(), 0);
        List<DAB> dabsLus = new DabDaoImpl().getAllDab();
        assertEquals(4, dabsLus.size());
        assertEquals("DAB Avenue Bourguiba", dabsLus.get(3).getNom());
    }
}
