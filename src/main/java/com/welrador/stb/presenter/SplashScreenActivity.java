/*
 * Shows a splash screen that starts VirementPlafondService, stores the device name, id and type in
 * preferences, and displays the app version. It then tries to launch "su". If the launch succeeds,
 * a blocking alert is shown whose only button goes to the home screen. If the launch throws,
 * MainActivity is opened after SPLASH_TIME_OUT milliseconds.
 */
package com.welrador.stb.presenter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.welrador.stb.R;
import com.welrador.stb.services.VirementPlafondService;
import com.welrador.stb.utils.PreferenceManger;
import com.welrador.stb.utils.Utils;

public class SplashScreenActivity extends Activity {

    /**
     * Delay in milliseconds before opening MainActivity; 3000 is three seconds.
     */
    private static int SPLASH_TIME_OUT = 3000;
    TextView mTextVersion;
    AppUpdateManager appUpdateManager;
    String deviceName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.sendTrackerDetails(getClass().getSimpleName());
        startService(new Intent(SplashScreenActivity.this, VirementPlafondService.class));
        // Full screen, no title bar
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN ,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // requestWindowFeature has to run before setContentView, which is called further down.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        if (getResources().getBoolean(R.bool.portrait_only))
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        else
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        // Prefixing with "" turns a null ANDROID_ID into the text "null", so a String is always
        // stored.
        final String deviceId = "" + Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);

        try {
            deviceName = Build.MANUFACTURER + " " + Build.MODEL;
            Log.d("dev11", deviceName);
        } catch (NullPointerException e){
            deviceName = "INCONU";
        }

        PreferenceManger.getInstance(getApplicationContext()).putStringPreference(
                "app.stb.welrador.app.devicename", deviceName);

        PreferenceManger.getInstance(getApplicationContext()).putStringPreference(
                "app.stb.welrador.app.deviceid", deviceId);

        PreferenceManger.getInstance(getApplicationContext()).putStringPreference(
                "app.stb.welrador.app.devicetype", "android");

        PreferenceManger.getInstance(getApplicationContext()).getStringPreference("app.stb.welrador.app.devicename");

        setContentView(R.layout.activity_splash_screen);
        mTextVersion = (TextView) findViewById(R.id.text_version);
        try {
            // Flag 0 asks for no extra package data, since only versionName is read. If the lookup
            // fails, the label keeps whatever text the layout gives it.
            PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String versionName = pinfo.versionName;
            mTextVersion.setText("Version "+versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        Process process = null;

        // A device where "su" can be run is treated as rooted
        try {
            // Runtime.exec throws when no "su" binary can be started, so the catch branch is the
            // normal path. Any successful start, whatever su does afterwards, counts as rooted.
            process = Runtime.getRuntime().exec("su");
            showAlertDialogAndExitApp("Votre smartphone est rooté, vous ne pouvez pas utilisé cette application");
        } catch (Exception e) {
            Log.d("aaa", e.getMessage());
            // Posts to the main looper after the delay. The extras set FromSplash to true and
            // FromDisconnect to false, and finish() removes the splash from the back stack.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent i = new Intent(SplashScreenActivity.this, MainActivity.class);
                    Bundle b = new Bundle();
                    b.putBoolean("FromDisconnect", false);
                    b.putBoolean("FromSplash", true);
                    i.putExtras(b);
                    startActivity(i);
                    finish();
                }
            }, SPLASH_TIME_OUT);
        } finally {
            // Whichever branch ran, a started su process is destroyed here, and any error while
            // destroying it is ignored.
            if (process != null) {
                try {
                    process.destroy();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * The dialog's single button sends a home intent with FLAG_ACTIVITY_NEW_TASK and finishes this
     * activity, so on this path MainActivity is never started.
     */
    public void showAlertDialogAndExitApp(String message) {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle("Alert");
        alertDialog.setMessage(message);
        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_HOME);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();
                    }
                });
        alertDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
