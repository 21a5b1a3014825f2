/*
 * Shows the TMM list for a year the user picks, loading it through STBApiManager on a background
 * task. onCreateView builds the layout, fills a year picker with the current year and the five
 * before it, makes the shared home button pop both back stacks, and starts a load for the current
 * year when online. Picking a year stores it in mValeurAnnee and calls updateListTMM, which starts
 * a fresh task. The task writes mListTMM in the background, and onPostExecute turns it into the
 * list, the empty text or an error. onDetach cancels a running task; onDestroyView hides the home
 * button and removes the menu fragment.
 */
package com.welrador.stb.fragment;

import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.welrador.stb.R;
import com.welrador.stb.adapter.TMMAdapter;
import com.welrador.stb.app.AbstractCustomActionBarActivity;
import com.welrador.stb.app.STBApplication;
import com.welrador.stb.manager.STBApiManager;
import com.welrador.stb.presenter.CompteActivity;
import com.welrador.stb.results.ListTMMResults;
import com.welrador.stb.ui.CustomFontTextview;
import com.welrador.stb.ui.PopoverView;
import com.welrador.stb.utils.Utils;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;
import fr.castorflex.android.smoothprogressbar.SmoothProgressDrawable;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TMMFragment extends Fragment {
    /**
     * Root layout from onCreateView; the field outlives one call, so a later call first detaches
     * the old view from its parent and then inflates a new one in its place.
     */
    View view;
    /**
     * Result of the latest load: cleared in onPreExecute, set in doInBackground, read in
     * onPostExecute.
     */
    private ListTMMResults mListTMM;
    private static View rootView;
    private SmoothProgressBar mPocketBar;
    ListView mList;
    CustomFontTextview mEmptyText;
    ArrayAdapter<String> adapterYear;
    /**
     * Year sent to the API as a string; starts as the current year and is replaced by each pick in
     * the popover.
     */
    String mValeurAnnee;
    TextView mLabelAnnee;
    /**
     * Holds only the most recently started load task, the one onDetach checks and cancels.
     */
    LoadListTMMAsyncTask asynkTMM;


    public TMMFragment() {
        // Required empty public constructor
    }

    public static TMMFragment newInstance(String param1, String param2) {
        TMMFragment fragment = new TMMFragment();

        return fragment;
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }



    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {

        Log.e("TMM Fragment", "TMM Fragment onCreateView");
        // inflate and return the layout

        if (view != null) {
            // Removes the view kept from an earlier onCreateView from its old container before it
            // is replaced.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        }
        try {
            view = inflater.inflate(R.layout.fragment_tmm, container,
                    false);

        } catch (InflateException e) {
        }

        // Returning true consumes every touch that reaches the root layout, and each one closes
        // the soft keyboard, so a tap on empty space dismisses it.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Utils.hideSoftKeyboard(view,getActivity());
                return true;
            }
        });

        // Only in CompteActivity on tablet or TV hardware, and only where fragment_menu is among
        // the child fragments with a view.
        if(getActivity() instanceof CompteActivity&&(Utils.isTvHardwar(getActivity())||Utils.isTabletHardwar(getActivity()))){
            FragmentManager childFragmentManager = getChildFragmentManager();
            final Fragment lFragment = childFragmentManager.findFragmentById(R.id.fragment_menu);
            if (lFragment != null && lFragment.getView() != null)
                lFragment.getView().setVisibility(View.GONE);

        }

        // mbtnNHome is a static view shared through AbstractCustomActionBarActivity; it is shown
        // here and hidden again in onDestroyView.
        AbstractCustomActionBarActivity.mbtnNHome.setVisibility(View.VISIBLE);
        AbstractCustomActionBarActivity.mbtnNHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // popBackStack only queues a pop, so the count read on each pass stays the same
                // during the loop and one pop is queued per entry, e.g. three entries queue three
                // pops.
                for (int i = 0; i < getActivity().getSupportFragmentManager().getBackStackEntryCount(); i++) {
                    getActivity().getSupportFragmentManager().popBackStack();
                }

                for (int j = 0; j < getChildFragmentManager().getBackStackEntryCount(); j++) {
                    getChildFragmentManager().popBackStack();
                }

            }
        });

        mLabelAnnee = view.findViewById(R.id.label_annee);

        Utils.sendTrackerDetails(this.getClass().getSimpleName());

        mPocketBar = view.findViewById(R.id.pocket);
        SmoothProgressDrawable smoothProgressDrawable = new SmoothProgressDrawable.Builder(getActivity())
                .interpolator(new AccelerateInterpolator())
                .build();
        mPocketBar.setIndeterminateDrawable(smoothProgressDrawable);
        mList =  view.findViewById(R.id.list_tmm);
        mEmptyText = (CustomFontTextview)view.findViewById(R.id.empty_text);


        /**
         * Liste pour choisir une annee
         */


        final List mList_annees = new ArrayList<String>();

        // The current year is read once; it gives both the default year and the upper end of the
        // picker list.
        final int currentYear = Calendar.getInstance().get(Calendar.YEAR);

        // On renseigne la valeur de l'annee courante, qui correspond a la valeur par defaut
        mValeurAnnee = currentYear+"";

        // Years run oldest first: with current year Y the list holds Y-5 through Y, six strings in
        // all.
        for (int i = currentYear - 5; i <= currentYear; i++) {
            mList_annees.add(Integer.toString(i));
        }

        // The one adapter is reused by every popover opened from the year label.
        adapterYear = new ArrayAdapter(getActivity(), R.layout.item_spinner_year, mList_annees);

        mLabelAnnee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap builds a new popover inside parent_layout_tmm, backed by the shared
                // year adapter.
                RelativeLayout container = (RelativeLayout) getView().findViewById(R.id.parent_layout_tmm);
                final PopoverView popoverView = new PopoverView(getActivity(), R.layout.popover_showed_view);
                popoverView.listComptess.setAdapter(adapterYear);

                popoverView.listComptess.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        popoverView.dissmissPopover(true);

                        // The item text is the year string itself, so it goes straight into
                        // mValeurAnnee for the next load.
                        mValeurAnnee = adapterYear.getItem(i);

                        if (Utils.isConnectedTointernet(getActivity())) {
                            updateListTMM();
                        } else {
                            Utils.showCrouton(getActivity(), getResources().getString(R.string.text_connexion));
                        }

                    }
                });
                // Tablet or TV hardware gets a 150 by 150 popover content size; any other device
                // gets 400 by 400.
                if (Utils.isTabletHardwar(getActivity())||Utils.isTvHardwar(STBApplication.getContextApplication())) {
                    popoverView.setContentSizeForViewInPopover(new Point(150, 150));
                }else{
                    popoverView.setContentSizeForViewInPopover(new Point(400, 400));

                }

                // Anchors the popover to the tapped label's frame inside the container.
                popoverView.showPopoverFromRectInViewGroup(container, PopoverView.getFrameForView(view), 1, true);
            }
        });


        // First load uses the default year; when offline only the connection message appears and
        // the list stays as inflated.
        if(Utils.isConnectedTointernet(getActivity())){
            asynkTMM =  new LoadListTMMAsyncTask();
            asynkTMM.execute();
        }else{
            Utils.showCrouton(getActivity(), getResources().getString(R.string.text_connexion));
        }



        Log.e("TMMFragment", "ViewCreated");
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Only a task still RUNNING is cancelled; cancel(true) may interrupt its thread, and a
        // cancelled AsyncTask skips onPostExecute, so the views are not updated after detaching.
        if (asynkTMM != null && asynkTMM.getStatus()== AsyncTask.Status.RUNNING){
            asynkTMM.cancel(true);
            Log.e("Addfragment Method","AsyncCanceled");
        }
    }


    /**
     * async task pour afficher la liste
     * des TMM
     */
    private class LoadListTMMAsyncTask extends AsyncTask<Void, Integer, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mPocketBar.setVisibility(View.VISIBLE);
            mPocketBar.progressiveStart();
            // Clearing the result first means a failed request leaves it null, which onPostExecute
            // reports as an error instead of showing the previous year's rows.
            mListTMM = null;

        }

        @Override
        protected Void doInBackground(Void... arg0) {
            Log.e("AsyncTMM", "do in bg");
            try {
                // Runs off the main thread; each caught exception is only printed, so mListTMM
                // stays null.
                mListTMM = STBApiManager.getInstance().getTMMList(mValeurAnnee, getActivity());
            } catch (CertificateException e) {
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

            Log.e("TMMFragment", "Async postexceute");
            // A null or unsuccessful result hides the list of the previous year, as an empty one
            // does, and shows the error.
            if(mListTMM != null && mListTMM.isSuccess()){
                if(mListTMM.getmListeTMM().size()>0){
                    mEmptyText.setVisibility(View.GONE);
                    mList.setVisibility(View.VISIBLE);
                    // A new adapter is built on each successful load, replacing the rows of the
                    // previous year.
                    mList.setAdapter(new TMMAdapter(getActivity(),mListTMM. getmListeTMM()));
                }else{
                    mEmptyText.setVisibility(View.VISIBLE);
                    mList.setVisibility(View.GONE);
                }
            }else{
                mEmptyText.setVisibility(View.VISIBLE);
                mList.setVisibility(View.GONE);
                Utils.showErrorCrouton(getActivity(), getString(R.string.text_erreur));
            }



        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        AbstractCustomActionBarActivity.mbtnNHome.setVisibility(View.GONE);
        // The menu removal is posted to the main looper so it runs after this teardown returns; a
        // NullPointerException there, e.g. when getActivity() is null by then, is logged and
        // ignored.
        Handler h = new Handler();
        h.post(new Runnable() {

            @Override
            public void run() {

                try {
                    // The menu fragment is looked up in the activity's manager but removed through
                    // the transaction of getFragmentManager().
                    FragmentManager fm = getActivity().getSupportFragmentManager();
                    Fragment f = fm.findFragmentById(R.id.fragment_menu);
                    if (f != null)
                        getFragmentManager().beginTransaction().remove(f).commit();



                } catch (NullPointerException ex) {
                    Log.e("null pointer", "null pointer");
                }

            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.e("Fragment Stopped","FragmentStopped");
    }

    /**
     * Starts a new load for the year now in mValeurAnnee, or shows the connection message when
     * offline; each call creates its own task.
     */
    public void updateListTMM(){

        if(Utils.isConnectedTointernet(getActivity())){
            asynkTMM =  new LoadListTMMAsyncTask();
            asynkTMM.execute();
        }else{
            Utils.showCrouton(getActivity(), getResources().getString(R.string.text_connexion));
        }
    }
}
