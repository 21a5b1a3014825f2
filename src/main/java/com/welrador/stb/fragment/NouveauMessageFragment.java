/*
 * Builds a form for composing a message with a subject, a body and a destination picked from a
 * popover list, then sends it to the server in the background. Tapping the destination text opens
 * a PopoverView fed by mDestinationAdapter. The popover reports the pick through callback, which
 * turns it into codeDestination, and the send button requires that code. On a valid submit,
 * SendNewMessageAsyncTask reads the fields and codeDestination, calls STBApiManager on a worker
 * thread and reports the outcome in a crouton, while the fragment immediately adds
 * RubriqueMessagerieFragment. The shared mbtnNewMessage button is hidden when the view is built
 * and shown again on detach.
 */
package com.welrador.stb.fragment;

import android.app.Activity;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.welrador.stb.R;
import com.welrador.stb.app.AbstractCustomActionBarActivity;
import com.welrador.stb.manager.STBApiManager;
import com.welrador.stb.presenter.CompteActivity;
import com.welrador.stb.results.EnvoyerMessageResults;
import com.welrador.stb.ui.LeftMenu;
import com.welrador.stb.ui.PopoverView;
import com.welrador.stb.utils.IListnerCallBakcChoice;
import com.welrador.stb.utils.Utils;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;
import fr.castorflex.android.smoothprogressbar.SmoothProgressDrawable;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.List;

public class NouveauMessageFragment extends Fragment implements IListnerCallBakcChoice {

    EditText mTextSujet;
    EditText mTextContenu;
    Button mBtnValider;
    /**
     * Stays -1 until callback sets it. The send button refuses to send while it is -1, so -1 means
     * no destination has been chosen.
     */
    private int codeDestination = -1;
    /**
     * Written by the background task and read in onPostExecute. If it is null when the task
     * finishes, the call failed or threw.
     */
    EnvoyerMessageResults mMessage;
    private SmoothProgressBar mPocketBar;
    /**
     * Kept so that onDetach can cancel a send that is still running.
     */
    SendNewMessageAsyncTask asynkSendMessage;
    ArrayAdapter mDestinationAdapter;
    TextView mTextDestination;
    /**
     * Kept as a field so that callback can dismiss the same popover that the click listener
     * opened.
     */
    PopoverView popoverView;

    View view;

    public NouveauMessageFragment() {
        // Required empty public constructor
    }

    /**
     * Both parameters are ignored, and the fragment is created without arguments.
     */
    public static NouveauMessageFragment newInstance(String param1, String param2) {
        NouveauMessageFragment fragment = new NouveauMessageFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_nouveau_message, container, false);
        // Touches on the background close the soft keyboard. Returning true consumes the event.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Utils.hideSoftKeyboard(view,getActivity());
                return true;
            }
        });

        Utils.sendTrackerDetails((getClass().getSimpleName()));
        // On TV or tablet hardware, and only when not hosted by CompteActivity, a LeftMenu is
        // placed in the fragment_menu container as a child fragment. Otherwise the container keeps
        // the visibility set in the layout.
        if (!(getActivity() instanceof CompteActivity)) {

            if (Utils.isTvHardwar(getActivity()) || Utils.isTabletHardwar(getActivity())) {
                view.findViewById(R.id.fragment_menu).setVisibility(View.VISIBLE);
                LeftMenu leftFragment = new LeftMenu();
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                transaction.replace(R.id.fragment_menu, leftFragment);
                transaction.commit();
            }

        }

        //remplissage du spinner
        List<String> optionschoix = new ArrayList<>();
        // These labels must match the strings tested in callback, because the destination code is
        // derived from the chosen text and not from its position.
        optionschoix.add("Mon Agence");
        optionschoix.add("Mon Siege");
        optionschoix.add("Visio Conference");
        mDestinationAdapter = new ArrayAdapter(getActivity(),
                R.layout.item_spinner_year, optionschoix);

        mTextDestination = (TextView) view.findViewById(R.id.text_choix_destination);
        mTextDestination.setText("Choisissez la destination");

        mTextDestination.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RelativeLayout root = (RelativeLayout) getView().findViewById(R.id.parent_layout_msg);

                // Passing this fragment as the IListnerCallBakcChoice is what makes the popover
                // call callback with the chosen label.
                popoverView = new PopoverView(getActivity(), R.layout.popover_showed_view, NouveauMessageFragment.this);
                popoverView.setAdapteList(mDestinationAdapter);
                popoverView.setContentSizeForViewInPopover(new Point(320, 340));
                // The popover is anchored inside parent_layout_msg at the frame of the tapped
                // destination view.
                popoverView.showPopoverFromRectInViewGroup(root, PopoverView.getFrameForView(v), 1, true);
            }
        });

        mTextSujet = (EditText) view.findViewById(R.id.text_sujet);
        mTextContenu = (EditText) view.findViewById(R.id.text_message);

        mPocketBar = (SmoothProgressBar) view.findViewById(R.id.pocket);
        mPocketBar.setIndeterminateDrawable(new SmoothProgressDrawable.Builder(getActivity()).interpolator(new AccelerateInterpolator()).build());

        // This is a static button shared through AbstractCustomActionBarActivity. It stays hidden
        // until onDetach makes it VISIBLE again.
        AbstractCustomActionBarActivity.mbtnNewMessage.setVisibility(View.GONE);

        mBtnValider = (Button) view.findViewById(R.id.btn_envoyer);
        mBtnValider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in this order: connectivity, non-empty subject, non-empty body,
                // chosen destination. The first one that fails shows its own error, and nothing is
                // sent.
                if (Utils.isConnectedTointernet(getActivity())) {
                    if (!mTextSujet.getText().toString().equals("")) {
                        if (!mTextContenu.getText().toString().equals("")) {
                            if (codeDestination == -1) {
                                Crouton.showText(getActivity(),
                                        getResources().getString(
                                                R.string.text_erreur_destination),
                                        Style.ALERT);
                            } else {
                                Bundle args = new Bundle();

                                // A new task is created on each send because an AsyncTask instance
                                // can execute only once.
                                asynkSendMessage = new SendNewMessageAsyncTask();
                                asynkSendMessage.execute();


                                // The messaging screen is added with "etat" set to "1" right after
                                // the send starts, without waiting for its result.
                                args.putString("etat", "1");
                                ((AbstractCustomActionBarActivity) getActivity()).addFragment(
                                        new RubriqueMessagerieFragment(), args,
                                        RubriqueMessagerieFragment.class.getCanonicalName(), true, getActivity());

                                // Closes the soft keyboard that was opened for the body field.
                                hideKeybaord(mTextContenu);


                            }

                        } else {
                            mTextContenu.setError(getResources().getString(
                                    R.string.champs_obligatoire));
                        }

                    } else {
                        mTextSujet.setError(getResources().getString(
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

    /**
     * Hides the soft keyboard using the window token of the given field. It needs getActivity to
     * return the host, so it is only usable while the fragment is attached.
     */
    public void hideKeybaord(EditText edit) {
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(edit.getApplicationWindowToken(), 0);
    }

    public void onButtonPressed(Uri uri) {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Only a task whose status is still RUNNING is cancelled. For a cancelled AsyncTask,
        // onCancelled runs instead of onPostExecute.
        if (asynkSendMessage != null && asynkSendMessage.getStatus() == AsyncTask.Status.RUNNING)
            asynkSendMessage.cancel(true);
        AbstractCustomActionBarActivity.mbtnNewMessage.setVisibility(View.VISIBLE);
    }

    @Override
    public void callback(String destination, int position) {
        mTextDestination.setText(destination);
        if (destination.equals("Mon Agence") || destination.equals("Visio Conference")) {
            codeDestination = 1;
        } else {
            codeDestination = 2;
        }

        Log.e("Code destination", codeDestination + "");
        // Closes the popover opened by the destination click listener, with animation.
        popoverView.dissmissPopover(true);
    }

    /**
     * Shows the progress bar, performs the send on a worker thread, then hides the bar and reports
     * success or error.
     */
    private class SendNewMessageAsyncTask extends AsyncTask<Void, Integer, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mPocketBar.setVisibility(View.VISIBLE);
            mPocketBar.progressiveStart();
            // Cleared so that a result from an earlier send cannot be taken for this one.
            mMessage = null;
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // The subject sent is the destination label joined to the subject; for example,
                // "Mon Agence" and "Retard" give "Mon Agence : Retard". The user id comes from the
                // current user of Utils.mCompteForecast, and codeDestination is sent as a string.
                mMessage = STBApiManager.getInstance().EnvoiMessage(mTextDestination.getText().toString() + " : " + mTextSujet.getText().toString(),
                        mTextContenu.getText().toString(),
                        Utils.mCompteForecast.getCurrentUser().getId(),
                        codeDestination + "", getActivity());
            } catch (CertificateException e) {
                // Any of these exceptions is only printed and leaves mMessage null, which
                // onPostExecute reports as an error.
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

            mPocketBar.progressiveStop();
            mPocketBar.setVisibility(View.GONE);
            // Success requires both a returned result and isSuccess being true; anything else
            // shows the generic error text.
            if (mMessage != null && mMessage.isSuccess()) {
                Utils.showCroutonInfo(getActivity(), getString(R.string.message_envoye));
            } else {
                Utils.showErrorCrouton(getActivity(), getString(R.string.text_erreur));
            }

        }
    }
}
