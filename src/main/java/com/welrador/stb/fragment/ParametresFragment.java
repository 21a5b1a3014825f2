/*
 * Lets the user change their password through a form with three fields that is checked on the main
 * thread before anything is sent. The click handler compares the old password with the value
 * stored under "app.stb.welrador.app.mdp" in PreferenceManger, then starts
 * updatePasswordAsyncTask. That task passes the new and old passwords to
 * STBApiManager.updatePassword. Only on the exact success message from the server does it store
 * the new password under that key and clear the fields. On TV or tablet hardware outside
 * CompteActivity, a LeftMenu child fragment is added in onCreateView and removed again in
 * onDestroyView.
 */
package com.welrador.stb.fragment;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.welrador.stb.R;
import com.welrador.stb.manager.STBApiManager;
import com.welrador.stb.presenter.CompteActivity;
import com.welrador.stb.results.UpdatePasswordUserResults;
import com.welrador.stb.ui.LeftMenu;
import com.welrador.stb.utils.PreferenceManger;
import com.welrador.stb.utils.Utils;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;
import fr.castorflex.android.smoothprogressbar.SmoothProgressDrawable;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

public class ParametresFragment extends Fragment {

    TextView mAncienPAss;
    TextView mNewPass;
    TextView mConfirmPass;
    Button mValiderBtn;

    View view;
    private SmoothProgressBar mPocketBar;
    /**
     * Kept so that onDetach can cancel an update that is still running.
     */
    updatePasswordAsyncTask mUpdatePasswordAsynck;
    /**
     * Shared between doInBackground and onPostExecute. Null, or null data, is reported as a
     * generic error.
     */
    UpdatePasswordUserResults mUserPassword;



    public ParametresFragment() {
        // Required empty public constructor
    }

    public static ParametresFragment newInstance(String param1, String param2) {
        ParametresFragment fragment = new ParametresFragment();

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_parametres, container, false);
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Utils.hideSoftKeyboard(view,getActivity());
                return true;
            }
        });

        Utils.sendTrackerDetails((getClass().getSimpleName()));
        if (!(getActivity() instanceof CompteActivity)) {

            // Adds the LeftMenu child on TV or tablet hardware, unless the host is CompteActivity.
            // onDestroyView removes it again.
            if (Utils.isTvHardwar(getActivity()) || Utils.isTabletHardwar(getActivity())) {
                view.findViewById(R.id.fragment_menu).setVisibility(View.VISIBLE);
                LeftMenu leftFragment = new LeftMenu();
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                transaction.replace(R.id.fragment_menu, leftFragment);
                transaction.commit();
            }

        }

        mPocketBar = (SmoothProgressBar) view.findViewById(R.id.pocket);
        mPocketBar.setIndeterminateDrawable(new SmoothProgressDrawable.Builder(getActivity()).interpolator(new AccelerateInterpolator()).build());

        mAncienPAss = (TextView) view.findViewById(R.id.ancien_password);
        mNewPass = (TextView) view.findViewById(R.id.new_password);
        mConfirmPass = (TextView) view.findViewById(R.id.confirm_password);

        mValiderBtn = (Button) view.findViewById(R.id.virement_permanent_valider_button);

        mValiderBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in this order: connection, three non-empty fields, old password
                // equal to the stored value, new password equal to the confirmation,
                // Utils.isPasswordOkay. The first failing check shows its message and stops.
                if (Utils.isConnectedTointernet(getActivity())) {
                    if (!mAncienPAss.getText().toString().equals("")) {
                        if (!mNewPass.getText().toString().equals("")) {
                            if (!mConfirmPass.getText().toString().equals("")) {
                                // The old password is checked locally against the value that
                                // PreferenceManger holds under this key. A successful change
                                // overwrites that value in onPostExecute.
                                if (mAncienPAss.getText().toString().equals(PreferenceManger.getInstance(getActivity()).getStringPreference("app.stb.welrador.app.mdp")))
                                {
                                    if (mNewPass.getText().toString().equals(mConfirmPass.getText().toString())) {
                                        if (Utils.isPasswordOkay(mNewPass.getText().toString())) {
                                            //send server
                                            mUpdatePasswordAsynck = new updatePasswordAsyncTask();
                                            mUpdatePasswordAsynck.execute();
                                        } else {
                                            // When isPasswordOkay rejects the new password, the
                                            // message is chosen here. Fewer than 8 characters
                                            // gives the length error; for example, "abcdefgh" has
                                            // 8 characters and no digit, so it gives
                                            // alpha_numeric. Any other rejected password, such as
                                            // "abcdefg1", gives upper_case.
                                            if (mNewPass.getText().toString().length() < 8) {
                                                mNewPass.setError(getResources()
                                                        .getString(R.string.longueur_password));
                                            } else if (!mNewPass.getText().toString()
                                                    .matches(".*\\d+.*")) {
                                                mNewPass.setError(getResources()
                                                        .getString(
                                                                R.string.alpha_numeric));
                                            } else {
                                                mNewPass.setError(getResources()
                                                        .getString(R.string.upper_case));
                                            }
                                            // The confirmation is cleared so that it must be typed
                                            // again to match the corrected new password.
                                            mConfirmPass.setText("");
                                        }
                                    }
                                    else
                                    {
                                        //the password confirmation incorrect
                                        Utils.showCrouton(getActivity(),
                                                getResources().getString(
                                                        R.string.text_verif_confirm_password));
                                    }
                                }
                                else
                                {
                                    //the password ancien incorrect
                                    Utils.showCrouton(getActivity(),
                                            getResources().getString(
                                                    R.string.text_verif_password));
                                }

                            } else {
                                mConfirmPass.setError(getResources().getString(
                                        R.string.champs_obligatoire));
                            }
                        } else {
                            mNewPass.setError(getResources().getString(
                                    R.string.champs_obligatoire));
                        }
                    } else {
                        mAncienPAss.setError(getResources().getString(
                                R.string.champs_obligatoire));
                    }


                } else {
                    Utils.showCrouton(getActivity(),
                            getResources().getString(
                                    R.string.text_connexion));

                }
            }
        });

        return view;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Only a task whose status is still RUNNING is cancelled; one that has finished is left
        // alone.
        if (mUpdatePasswordAsynck != null && mUpdatePasswordAsynck.getStatus() == AsyncTask.Status.RUNNING)
            mUpdatePasswordAsynck.cancel(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Removes the LeftMenu child added in onCreateView, so that the next onCreateView starts
        // with an empty fragment_menu container.
        Fragment f = getChildFragmentManager().findFragmentById(R.id.fragment_menu);
        if (f != null)
            getChildFragmentManager().beginTransaction().remove(f).commit();
    }

    /**
     * Shows the progress bar, sends the change on a worker thread, then reports the server's
     * message and, on success, updates the stored password.
     */
    private class updatePasswordAsyncTask extends AsyncTask<Void, Integer, Void> {

        /**
         * Read from the views on the UI thread in onPreExecute, so doInBackground does not touch
         * the views. newPassword is also the value stored on success.
         */
        String newPassword,ancienPassword;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mPocketBar.setVisibility(View.VISIBLE);
            mPocketBar.progressiveStart();
            mUserPassword = null;
            newPassword = mNewPass.getText().toString();
            ancienPassword = mAncienPAss.getText().toString();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Arguments go in the order new password, then old password.
                mUserPassword = STBApiManager.getInstance().updatePassword(newPassword,ancienPassword,
                        getActivity());
            } catch (CertificateException e) {
                // Any of these exceptions is only printed and leaves mUserPassword null, which
                // onPostExecute reports as a generic error.
                e.printStackTrace();
            } catch (UnrecoverableKeyException e) {
                e.printStackTrace();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (KeyManagementException e) {
                e.printStackTrace();
            } catch (KeyStoreException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Any exception in this method is caught and discarded. That includes getString
            // throwing IllegalStateException if the fragment has already been detached.
            try {
                mPocketBar.progressiveStop();
                mPocketBar.setVisibility(View.GONE);
                if (mUserPassword == null || mUserPassword.getData() == null) {
                    Utils.showErrorCrouton(getActivity(), getString(R.string.text_erreur));
                    return;
                }
                Log.d("aux",mUserPassword.getData());

                // Success is recognised only by exact equality with this server text. Any other
                // text is shown unchanged in an error crouton.
                if (mUserPassword.getData().equals("Mot de passe modifi\u00e9 avec succ\u00e9s.")) {

                    // Sets the shared flag Utils.etatpopus to "1", only on a successful change.
                    Utils.etatpopus = "1";
                    Utils.showCroutonInfo(getActivity(), mUserPassword.getData());
                    // Saves the new password so that the next change's old-password check compares
                    // against it.
                    PreferenceManger.getInstance(getContext()).putStringPreference("app.stb.welrador.app.mdp",newPassword );
                    mAncienPAss.setText("");
                    mNewPass.setText("");
                    mConfirmPass.setText("");

                } else {
                    Utils.showErrorCrouton(getActivity(),mUserPassword.getData());
                }
            }catch (Exception e){}

        }
    }

}
