/*
 * Holds shared constants: the API base address, fixed web prefixes, preference and bundle keys,
 * menu positions and two mutable bitmap slots. The key strings are only lookup names; the values
 * stored under them are kept in preferences or bundles elsewhere.
 */
package com.welrador.stb.app;

import android.graphics.Bitmap;

public class Constants {
    // our base URL
	public static final String BASE_URL = System.getProperty("stb.base.url", "https://api.bank.example/Plateformeapi_externe/");

    public final static String PREFIXE_URL = "https://net.bank.example/";
    public final static String PREFIXE_URL_PRODUITS = "http://www.bank.example/fr/produits/";

    public final static String MyPREFERENCES = "MyPrefs";
    public final static String LOGIN_KEY = "app.stb.welrador.app.login";
    public final static String RESULTATADDDEVICE = "app.stb.welrador.app.resultatadddevice";
    public final static String TAG_CLASS_DAB = "gab";
    public final static String TAG_CLASS_AGENCE = "agence";
    public final static String Token_GCM = "app.stb.welrador.app.Token_GCM";
    public final static String Message = "app.stb.welrador.app.message";
    public final static String MOT_PASSE_KEY = "app.stb.welrador.app.mdp";
    public final static String CARTE_KEY = "app.stb.welrador.app.carte";
    public final static String CARTE_PREFIXE = "app.stb.welrador.app.carte.prefixe";
	public final static String AuthorizationCode_KEY = "app.stb.welrador.app.authorizationCode";
	public final static String AccessToken_KEY = "app.stb.welrador.app.accessToken";
	public final static String IDCOMPTE_KEY = "app.stb.welrador.app.idcompte";
	public final static String COMPTE_KEY = "app.stb.welrador.app.compte";
	
	
    public final static String DaveIDCOMPTE_KEY = "app.stb.welrador.app.daveIde";
    public final static String COMPTE_RIB = "app.stb.welrador.app.rib";
    /**
     * The idle logout in AbstractCustomActionBarActivity writes "NONE" under this key.
     */
    public final static String COMPTE_TOKEN = "app.stb.welrador.app.token";
    public final static String COMPTE_PHONE = "app.stb.welrador.app.phone";
    public final static String COMPTE_EMAIL = "app.stb.welrador.app.email";
    public final static String CRASHLYTICS_EMAIL = "dev@vendor.example";
    public final static String COMPTE_tel = "app.stb.welrador.app.tel";
    public final static String IdAdh = "app.stb.welrador.app.id";
    public final static String TYPEPERSONNE = "app.stb.welrador.app.typepersonne";
    public static final String TAG_FIRST_USE = "app.stb.welrador.app.firstuse";


    public final static String REMEBER= "app.stb.welrador.app.stay.logged.in";

    /**
     * Positions run from 0 to 16 with no gaps or repeats, 17 values in all.
     */
    public final static int POSITON_COMPTES = 0;
    public final static int POSITON_RIB = 1;
    public final static int POSITON_CREDITS = 2;
    public final static int POSITON_IMPAYES = 3;
    public final static int POSITON_INCIDENTS = 4;
    public final static int POSITON_EFFETS = 5;
    public final static int POSITON_REMISE = 6;
    public final static int POSITON_PLACEMENTS = 7;
    public final static int POSITON_BOURSES = 8;
    public final static int POSITON_CARTES_BANCAIRES = 9;
    public final static int POSITON_VIREMENTS = 10;
    public final static int POSITON_RECHARGES = 11;
    public final static int POSITON_AVA = 12;
    public final static int POSITON_OPPOSITIONS = 13;
    /**
     * Passed as the bundle value when the new message button opens its fragment.
     */
    public final static int POSITON_MESSAGERIE = 14;
    public final static int POSITON_PARAMETRES = 15;
    public final static int POSITON_VISICONFERENCE = 16;

    /**
     * Bundle key under which switchActivityWithLoginVerified passes the name of the screen to open
     * after login.
     */
    public final static String TAG_CLASS_PASSED = "class";
    /**
     * Same text as the literal key that displayNavButtons uses for the new message fragment.
     */
    public final static String BUNDLE_FROM_ITEM = "app.stb.welrador.fromauth";
    public final static String URL_IMAGE_REF = "com.ref";
    public final static String URL_IMAGE_RIB = "com.rib";
	public static final String PDF_NAME = "nomPDF";
	public static final String TYPE_MOUVEMENTS = "type_mouvements";
    /**
     * These fields are static and not final, so the whole process shares the bitmaps and they stay
     * in memory until something sets them back to null.
     */
    public static  Bitmap rectoBitmap = null;
    public static  Bitmap versoBitmap = null;
    public static final String DEVICENAME = "app.stb.welrador.app.devicename";
    public static final String DEVICETYPE = "app.stb.welrador.app.devicetype";
    public static final String DEVICID = "app.stb.welrador.app.deviceid";
    public final static String keytoken = "app.stb.welrador.app.keytoken";
}
