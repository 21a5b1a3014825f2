/*
 * Shows the placements of one of the user's accounts and lets the user switch to another account
 * through a slide-up picker. onCreateView builds the screen and reads the account numbers from
 * Utils.mCompteForecast. It makes the first account current and, when a connection is available,
 * starts LoadListePlacementAsyncTask. The task fetches through STBApiManager in the background,
 * keeps the result in mListPlacements, and then shows the list, the empty text or an error
 * crouton. Picking an account calls callback, which updates the label and starts a fresh task for
 * that account. onDetach cancels a task that is still running, so its onPostExecute does not run
 * against a detached fragment.
 */
package com.welrador.stb.fragment;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.welrador.stb.R;
import com.welrador.stb.adapter.ComptesMenuAdapter;
import com.welrador.stb.adapter.ListePlacementAdapter;
import com.welrador.stb.manager.STBApiManager;
import com.welrador.stb.models.Compte;
import com.welrador.stb.presenter.CompteActivity;
import com.welrador.stb.presenter.MainActivity;
import com.welrador.stb.results.ListPlacementsResults;
import com.welrador.stb.ui.CustomFontTextview;
import com.welrador.stb.ui.LeftMenu;
import com.welrador.stb.ui.PopoverView;
import com.welrador.stb.ui.SlideUp;
import com.welrador.stb.utils.IListnerCallBakcChoice;
import com.welrador.stb.utils.Utils;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.ArrayList;

import pl.droidsonroids.gif.GifImageView;

/**
 * Implements IListnerCallBakcChoice so the slide-up picker can report the chosen account back
 * through callback.
 */
public class ListePlacementFragment extends Fragment implements IListnerCallBakcChoice {


    public static ListePlacementFragment newInstance(String param1, String param2) {
        ListePlacementFragment fragment = new ListePlacementFragment();

        return fragment;
    }

    public ListePlacementFragment() {
        // Required empty public constructor
    }

    ListView listePlacement;

    CustomFontTextview mEmptyText;
    RelativeLayout mLayoutCompte;
    CustomFontTextview mTextNumCompte;

    /**
     * Written by the task's background thread and read in onPostExecute. onPreExecute resets it to
     * null first, so a failed load is never mistaken for the previous account's result.
     */
    private ListPlacementsResults mListPlacements;
    LoadListePlacementAsyncTask mLoadListPlacement;
    /**
     * The account whose placements the task loads. It starts as the first account found in
     * onCreateView and is replaced in callback before each reload.
     */
    Compte mCompteUser;
    PopoverView popoverView;
    ComptesMenuAdapter comptesMenuAdapter;
    /**
     * Row index last chosen in the picker. It is handed to ComptesMenuAdapter so the picker opens
     * with that row selected, and it starts at 0.
     */
    int popOverPosition = 0;
    private GifImageView mPocketBar;
    private SlideUp slideUp;
    private View slideView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_liste_placement, container, false);
        // Returning true consumes every touch on the root, so touches do not reach views lying
        // behind this fragment in the same container.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        slideView = rootView.findViewById(R.id.slideView);
        // The picker panel starts hidden without animation; the account header's click listener
        // later toggles it.
        slideUp = new SlideUp(slideView);
        slideUp.hideImmediately();

        // The left menu is added as a child fragment only on TV or tablet hardware, and never when
        // the host is a CompteActivity.
        if (!(getActivity() instanceof CompteActivity) && (Utils.isTvHardwar(getActivity())|| Utils.isTabletHardwar(getActivity()))) {
            rootView.findViewById(R.id.fragment_menu).setVisibility(View.VISIBLE);
            LeftMenu leftMenu = new LeftMenu();
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.fragment_menu, leftMenu);
            fragmentTransaction.commit();
        }
        Utils.sendTrackerDetails(this.getClass().getSimpleName());
        mLayoutCompte = (RelativeLayout) rootView.findViewById(R.id.layout_compte);
        listePlacement = (ListView) rootView.findViewById(R.id.list_placement);
        mEmptyText = (CustomFontTextview) rootView.findViewById(R.id.empty_text);
        // Account numbers are gathered in list order, so index 0 is the first account of the
        // forecast list.
        ArrayList<String> numComptes = new ArrayList<String>();
        for (int i = 0; i < Utils.mCompteForecast.getmListeCompte().size(); i++) {
            numComptes.add(Utils.mCompteForecast.getmListeCompte().get(i).getNumCompte());
        }
        // The first account is the default; without accounts the empty text shows.
        if (numComptes.isEmpty()) {
            listePlacement.setVisibility(View.GONE);
            mEmptyText.setVisibility(View.VISIBLE);
            return rootView;
        }
        // The first number is resolved back to its Compte through Utils.getComptByNumber. Later
        // code reads getNumCompte from it, so that lookup must find the account.
        mCompteUser = Utils.getComptByNumber(numComptes.get(0));
        mTextNumCompte = (CustomFontTextview) rootView.findViewById(R.id.text_num_compte);
        mTextNumCompte.setText("" + mCompteUser.getNumCompte());
        // Clicking the header toggles the picker. The adapter is built once, on first open, and
        // later opens only move its selection to popOverPosition.
        mLayoutCompte.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (slideUp.isVisible()) {
                    slideUp.animateOut();

                } else {
                    if (comptesMenuAdapter == null) {
                        comptesMenuAdapter = new ComptesMenuAdapter(Utils.accountMenuItems, getActivity(), popOverPosition);
                    } else {
                        comptesMenuAdapter.setSelectedPosition(popOverPosition);
                    }
                    // The listener and adapter are set again on every open before animateIn, so
                    // the picker always reports back to this fragment.
                    slideUp.setListnerClaback(ListePlacementFragment.this);
                    slideUp.setAdapteList(comptesMenuAdapter);
                    slideUp.animateIn();

                }
            }
        });
        mPocketBar = (GifImageView) rootView.findViewById(R.id.pocket);
        //getListPlacemetns
        if (Utils.isConnectedTointernet(getActivity())) {
            mLoadListPlacement = new LoadListePlacementAsyncTask();
            mLoadListPlacement.execute();
        } else {
            Utils.showCrouton(getActivity(), getResources().getString(R.string.text_connexion));
        }


        return rootView;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // AsyncTask.cancel(true) interrupts the background thread, and a cancelled task runs
        // onCancelled instead of onPostExecute. Only a task still in the RUNNING state is
        // cancelled.
        if (mLoadListPlacement != null && mLoadListPlacement.getStatus() == AsyncTask.Status.RUNNING) {
            mLoadListPlacement.cancel(true);
        }


    }

    @Override
    public void callback(String numCompte, int position) {
        // Stored first so the next picker open highlights the row just chosen.
        popOverPosition = position;
        mTextNumCompte.setText(numCompte);
        slideUp.animateOut();
        if (Utils.isConnectedTointernet(getActivity())) {
            // The new account is set before the task starts, because doInBackground reads
            // mCompteUser.
            mCompteUser = Utils.getComptByNumber(numCompte);
            // A new task object is needed each time, because an AsyncTask instance can be executed
            // only once; a second execute throws IllegalStateException.
            mLoadListPlacement = new LoadListePlacementAsyncTask();
            mLoadListPlacement.execute();
        } else {
            Utils.showCrouton(getActivity(), getResources().getString(R.string.text_connexion));
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // The host is matched by its class, and the cast is guarded. Any other host
        // leaves the calendar button as it is.
        if (getActivity() instanceof MainActivity) {
            try {
                ((MainActivity) getActivity()).getCalendarButton().setVisibility(View.INVISIBLE);
            } catch (ClassCastException e) {
                // not the expected activity type, ignore
            }


        } else if (getActivity() instanceof CompteActivity) {
            try {
                ((CompteActivity) getActivity()).getCalendarButton().setVisibility(View.INVISIBLE);
            } catch (ClassCastException e) {
                // not the expected activity type, ignore
            }
        }
    }

    /**
     * Loads the placements of the selected account.
     */
    private class LoadListePlacementAsyncTask extends AsyncTask<Void, Integer, Void> {


        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            // The GIF indicator stays visible until onPostExecute hides it.
            mPocketBar.setVisibility(View.VISIBLE);
            mListPlacements = null;
        }

        @Override
        protected Void doInBackground(Void... unused) {
            try {
                // The result goes into the shared field instead of the task's return value. If any
                // exception below is thrown, the field stays null.
                mListPlacements = STBApiManager.getInstance().getPlacementsList(mCompteUser.getNumCompte(), getActivity());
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
            // The task's own result is always null; onPostExecute reads the shared field instead.
            return null;
        }

        @Override
        protected void onPostExecute(Void mVoidResponse) {
            mPocketBar.setVisibility(View.GONE);
            // A null or unsuccessful result hides the list and the empty text and says so.
            if (mListPlacements != null && mListPlacements.isSuccess()) {
                // For example, a successful result with three placements shows the list with a new
                // three-row adapter. A successful result with zero placements hides the list and
                // shows the empty text.
                if (mListPlacements.getmListePlacements().size() > 0) {
                    listePlacement.setVisibility(View.VISIBLE);
                    mEmptyText.setVisibility(View.GONE);

                    listePlacement.setAdapter(new ListePlacementAdapter(getActivity(), mListPlacements.getmListePlacements()));
                } else {
                    listePlacement.setVisibility(View.GONE);
                    mEmptyText.setVisibility(View.VISIBLE);

                }
            } else {
                listePlacement.setVisibility(View.GONE);
                mEmptyText.setVisibility(View.GONE);
                Utils.showErrorCrouton(getActivity(), getString(R.string.text_erreur));
            }

        }
    }

}
