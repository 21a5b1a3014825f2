/*
 * Shows a dialog asking whether the user has a video appointment each time the view is created.
 * The positive button starts a Skype call through CallVideo when the Skype package was found; if
 * it was not found, it shows a message instead. appInstalledOrNot runs once before the dialog is
 * built, and both buttons close the dialog.
 */
package com.welrador.stb.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.welrador.stb.R;
import com.welrador.stb.utils.Utils;

import me.drakeet.materialdialog.MaterialDialog;

public class VisioConferenceFragment extends Fragment{

    public View view;
    MaterialDialog mMaterialDialog;
    Bundle mBundle;
    private int mFromPosition;
    private String skypeUserName = "visio.support.demo";
    /**
     * Result of appInstalledOrNot captured in onCreateView; the positive button reads this cached
     * value, so a change in install state while the dialog is open is not seen.
     */
    boolean installed ;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mBundle= getArguments();
        // Arguments are optional; without them mFromPosition stays at its default 0.
        if (mBundle != null){
            mFromPosition = mBundle.getInt("app.stb.welrador.fromauth");
        }

        installed = appInstalledOrNot(getResources().getString(R.string.skype_package_name));

        mMaterialDialog = new MaterialDialog(getActivity())
                .setTitle(getResources().getString(R.string.visioconference))
                .setMessage(getResources().getString(R.string.visioconference_question))
                .setPositiveButton("J'ai un RDV", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // Both branches dismiss the dialog, so the user gets either the Skype
                        // launch and a toast or the not-installed message, never both.
                        if (installed){
                            CallVideo(getActivity(), "skype:" + skypeUserName + "?call");
                            mMaterialDialog.dismiss();
                            Toast.makeText(getActivity(), "Ouverture Skype", Toast.LENGTH_SHORT).show();
                        }else {
                            Utils.showCrouton(getActivity(), getResources().getString(R.string.skype_non_installe));
                            mMaterialDialog.dismiss();
                        }

                    }
                })
                .setNegativeButton("Fermer", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        mMaterialDialog.dismiss();
                    }
                });
        mMaterialDialog.show();
        // No layout is inflated here; the method returns whatever the view field holds, and the
        // dialog carries the screen's visible content.
        return view;
    }



        /**
         * Builds an ACTION_VIEW intent for the given URI aimed at a named activity in the Skype
         * package, so no app chooser appears. FLAG_ACTIVITY_NEW_TASK lets ctx be a non-activity
         * context, and startActivity throws ActivityNotFoundException if that component does not
         * exist.
         */
        public void CallVideo(Context ctx, String Address) {
            Uri uri = Uri.parse(Address);
            Intent sendIntent = new Intent(Intent.ACTION_VIEW, uri);
            sendIntent.setComponent(new ComponentName(getResources().getString(R.string.skype_package_name), "com.skype.raider.Main"));
            sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(sendIntent);

        }




    /**
     * getPackageInfo throws NameNotFoundException for an absent package, which becomes false; any
     * other exception propagates to the caller.
     */
    private boolean appInstalledOrNot(String packageName) {
        PackageManager packageManager = getActivity().getPackageManager();
        boolean app_installed;
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        }
        catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed ;
    }

}
