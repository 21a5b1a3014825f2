/*
 * Static helpers plus app-wide shared state. The public static fields hold session data such as
 * account and card lists, device details, tokens and flags, and other code reads and writes them
 * directly. The methods cover password and date checks, rounding, device and network checks,
 * moving between activities, coloured Crouton banners, looking up an account in mCompteForecast,
 * opening a skype: link and sending an analytics event.
 */
package com.welrador.stb.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.welrador.stb.R;
import com.welrador.stb.app.STBApplication;
import com.welrador.stb.models.Compte;
import com.welrador.stb.models.CompteListItem;
import com.welrador.stb.models.RechargeGSM;
import com.welrador.stb.results.ErrorResults;
import com.welrador.stb.results.ListCartesResults;
import com.welrador.stb.results.ListComptesResults;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class Utils {
    public static String typeOS= "android";
    public static String nomDevice;
    public static String tokenDevice;
    /**
     * Starts as an empty result object; getComptByNumber searches the account list it holds.
     */
    public static ListComptesResults mCompteForecast = new ListComptesResults();
    public static ListCartesResults mCarteForecast ;
    public static ArrayList<CompteListItem> accountMenuItems;
    /**
     * Requires a digit, a lowercase letter, an uppercase letter, no euro sign, no whitespace and
     * at least 8 characters. For example, "Abcdefg1" passes, while "abcdefg1" fails for lack of an
     * uppercase letter.
     */
    public static String PASSREGEX = "^(?=.*[0-9])(?=.*[a-z])(?=.*[A-Z])(?!.*[€])(?=\\S+$).{8,}$";
    public static ArrayList<RechargeGSM> listRecharges = new ArrayList<>();
    /**
     * Boxed flags that start as false.
     */
    public static Boolean mTokenExist = false;
    public static Boolean isFirst = false;
    public static ErrorResults errorResult ;

    public static Boolean isMessage = false;
    /**
     * Starts at -1, which is outside any valid list index.
     */
    public static int positionInSideMenu = -1;
    public static String token1="";
    public static String token2 ="";
    public static String token3= "";
    public static String etatpopus= "0";
    public static boolean isPasswordOkay(String password) {
        // String.matches must match the whole string, and a null password throws
        // NullPointerException.
        return password.matches(PASSREGEX);
    }
    public static boolean isTvHardwar(Context context) {
        // Reads from the application context and ignores the parameter; the result is true when
        // the portrait_only resource is false, which is the same test as isTabletHardwar.
        return !STBApplication.getContextApplication().getResources().getBoolean(R.bool.portrait_only);

    }

    public static double round(double value, int precision) {
        // A negative precision is rejected because it would give a scale below 1.
        if(precision<0) {
            throw new IllegalArgumentException();
        }
        // Example: round(3.14159, 2) uses a scale of 100, so 314.159 rounds to 314, which divides
        // back to 3.14; Math.round rounds halves upward.
        double scale = (long) Math.pow(10, precision);
        return (double) Math.round(value * scale) / scale;
    }
    public static Boolean checkGooglePlayServicesAvailability(Context context) {

        int resultCode = GooglePlayServicesUtil
                .isGooglePlayServicesAvailable(context);
        // Any result other than SUCCESS shows the toast and returns false, including states that
        // an update could resolve.
        if (resultCode != ConnectionResult.SUCCESS) {
            Toast.makeText(
                    context,
                    "Vous n'avez pas les services nécessaires pour accéder à cette rubrique.",
                    Toast.LENGTH_LONG).show();
            return false;
        } else
            return true;

    }


    public static boolean isConnectedTointernet(Context mContext) {
        // Uses the application context rather than mContext; when there is no active network,
        // getActiveNetworkInfo returns null and the method returns false.
        ConnectivityManager cm = (ConnectivityManager) STBApplication.getContextApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // A connection that is still being set up counts as connected.
        return (ni != null && (ni.isConnectedOrConnecting()
                ));
    }

    public static void switchActivity(final Activity activity,
                                      final boolean isFinish, final Bundle param, Class<?> toClass) {

        Intent i = new Intent(activity, toClass);
        // A null bundle is allowed and simply adds no extras.
        if (param != null) {
            i.putExtras(param);

        }

        activity.startActivity(i);
        // Finishing after startActivity removes the caller from the back stack, so Back will not
        // return to it.
        if (isFinish)
            activity.finish();

    }

    public static void hideSoftKeyboard(View view, Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(
                Activity.INPUT_METHOD_SERVICE);
        // The view's window token tells the input manager which window's keyboard to close.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static boolean isTabletHardwar(Context context) {
        // Same resource test as isTvHardwar, but it uses the given context.
        return !context.getResources().getBoolean(R.bool.portrait_only);

    }

    /**
     * Method to display crouton message
     * @param activity
     * @param message
     */
    public static void showCrouton(Activity activity, final String message) {

        // All three banner helpers share a 3500 ms duration and white text; they differ only in
        // colour and height (green 100, red 90, blue 80).
        de.keyboardsurfer.android.widget.crouton.Configuration config = new de.keyboardsurfer.android.widget.crouton.Configuration.Builder()
                .setDuration(3500).build();
        Style style = new Style.Builder()
                .setBackgroundColorValue(Color.GREEN)
                .setGravity(Gravity.CENTER_HORIZONTAL)
                .setConfiguration(config).setHeight(100).setTextColorValue(
                        Color.WHITE).build();

        Crouton.showText(activity, message, style);
    }

    public static void showErrorCrouton(Activity activity, final String message) {

        de.keyboardsurfer.android.widget.crouton.Configuration config = new de.keyboardsurfer.android.widget.crouton.Configuration.Builder()
                .setDuration(3500).build();
        Style style = new Style.Builder()
                .setBackgroundColorValue(Color.RED)
                .setGravity(Gravity.CENTER_HORIZONTAL)
                .setConfiguration(config).setHeight(90).setTextColorValue(
                        Color.WHITE).build();

        Crouton.showText(activity, message, style);
    }

    /**
     * Method to display information crouton message
     * @param activity
     * @param message
     */
    public static void showCroutonInfo(Activity activity, final String message) {

        de.keyboardsurfer.android.widget.crouton.Configuration config = new de.keyboardsurfer.android.widget.crouton.Configuration.Builder()
                .setDuration(3500).build();
        Style style = new Style.Builder()
                .setBackgroundColorValue(Color.BLUE)
                .setGravity(Gravity.CENTER_HORIZONTAL)
                .setConfiguration(config).setHeight(80).setTextColorValue(
                        Color.WHITE).build();

        Crouton.showText(activity, message, style);
    }

    /**
     * Method to comparte two dates
     *
     * @param firstDate
     * @param secondDate
     * @return true if firstDate is before or equal to the secondDate.
     * @throws ParseException
     */
    public static boolean compareDate(final String firstDate,
                                      final String secondDate) throws ParseException {

        // A string that does not start with a parsable date in this format throws ParseException,
        // and because SimpleDateFormat is lenient by default, 32/01/2020 rolls over to 01/02/2020.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        Date date1 = sdf.parse(firstDate);
        Date date2 = sdf.parse(secondDate);
        // Equal dates count as in order, so ("05/03/2021", "05/03/2021") returns true.
        return (date1.before(date2) || date1.equals(date2));
    }

    /**
     * Method to check if phone with ROOT
     */
    public static boolean findBinary(String binaryName) {
        boolean found = false;
        // Directories are checked in this order, and the search stops at the first one that holds
        // a file with the given name.
        String[] places = {"/sbin/", "/system/bin/", "/system/xbin/",
                "/data/local/xbin/", "/data/local/bin/",
                "/system/sd/xbin/", "/system/bin/failsafe/", "/data/local/"};
        for (String where : places) {
            // Only existence is tested; the file's permissions are not checked.
            if (new File(where + binaryName).exists()) {
                found = true;
                break;
            }
        }
        return found;
    }

    /**
     * Method to call skype callback
     *
     * @param number
     * @param mContext
     */
    public static void callSkype(final String number, Context mContext) {
        try {
            Intent sky = new Intent("android.intent.action.VIEW");
            // The number is appended directly after the skype: scheme without encoding.
            sky.setData(Uri.parse("skype:" + number));
            Log.e("UTILS", "tel:" + number);
            mContext.startActivity(sky);
        } catch (ActivityNotFoundException anfe) {
            // When no installed app handles the skype: scheme, the failure is only logged and the
            // caller is not told.
            Log.e("SKYPE CALL", "Skype failed", anfe);

        }
    }

    /**
     * Method return compte by number
     * @param numCompte
     * @return
     */
    public static Compte getComptByNumber(String numCompte){
        Compte mCompte = null;
        // Linear scan that returns the first account whose number equals numCompte; it returns
        // null when the list is empty or nothing matches, including when numCompte is null.
        if (mCompteForecast.getmListeCompte().size()>0){
            for (int i = 0; i < mCompteForecast.getmListeCompte().size(); i++) {
                if(mCompteForecast.getmListeCompte().get(i).getNumCompte().equals(numCompte)){
                    mCompte =mCompteForecast.getmListeCompte().get(i);
                    return mCompte;
                }
            }
        }
        return null;
    }
    public static void sendTrackerDetails(String namePage) {

        Tracker mTracker;
        String GA_PROPERTY_ID = "UA-XXXXXXXX-X";
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(STBApplication
                .getContextApplication());
        // A new tracker is created on every call rather than kept and reused.
        mTracker = analytics.newTracker(GA_PROPERTY_ID);
        mTracker.setScreenName(namePage);
        // The page name goes in as the screen name, and the event always carries category "UX"
        // with action and label "OPEN".
        mTracker.send(new HitBuilders.EventBuilder().setCategory("UX")
                .setAction("OPEN").setLabel("OPEN").build());
    }
    

}
