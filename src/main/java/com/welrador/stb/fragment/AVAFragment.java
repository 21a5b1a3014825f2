/*
 * Shows the AVA list of one account, fetched from STBApiManager on a background task. onCreateView
 * picks the first account of Utils.mCompteForecast as default, wires a slide-up account menu, and
 * starts a load only when a connection exists. Choosing an account in that menu comes back through
 * callback, which swaps mCompteUser and reloads. onPreExecute, doInBackground and onPostExecute
 * share mLisTAVA: it is cleared, filled off the UI thread, then read to pick between the list, the
 * empty text and an error message. onDetach cancels a running load.
 */
package com.welrador.stb.fragment;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.welrador.stb.R;
import com.welrador.stb.adapter.AVAAdapter;
import com.welrador.stb.adapter.ComptesMenuAdapter;
import com.welrador.stb.manager.STBApiManager;
import com.welrador.stb.models.Compte;
import com.welrador.stb.presenter.CompteActivity;
import com.welrador.stb.presenter.MainActivity;
import com.welrador.stb.results.ListAVAResults;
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

public class AVAFragment extends Fragment implements IListnerCallBakcChoice {

    private ArrayAdapter<String> adapter;
    /**
     * Index of the account chosen in the menu, starting at 0; it is handed to ComptesMenuAdapter
     * to mark that row when the menu opens again.
     */
    int popOverPosition = 0;
    PopoverView popoverView;

    /**
     * Called by SlideUp when an account is picked. For example, choosing the third row stores 2 in
     * popOverPosition, closes the menu, and reloads for that account if a connection exists;
     * offline, the shown number changes but the list stays as it was.
     */
    @Override
    public void callback(String numCompte, int position) {
        mTextNumCompte.setText(numCompte);
        popOverPosition = position;
        slideUp.animateOut();

        if (Utils.isConnectedTointernet(getActivity())) {

            mCompteUser = Utils.getComptByNumber(numCompte);
            updateUserInterface();
        } else {

            Utils.showCrouton(getActivity(), getResources().getString(R.string.text_connexion));
        }

    }

    //UI VARIABLE
    CustomFontTextview mTextNumCompte;
    CustomFontTextview mEmptyText;
    RelativeLayout mLayoutCompte;
    ListView mListe;
    //COMPTE PAR DEFAUT
    Compte mCompteUser;
    //UTILS
    private ListAVAResults mLisTAVA;

    /**
     * Kept from onAttach and passed as the context to the API call made in doInBackground.
     */
    private Activity mActivityChild;
    LoadListeAVAAsyncTask mListeAVAAsynck;
    private GifImageView mPocketBar;
    private SlideUp slideUp;
    private View slideView;
    ComptesMenuAdapter comptesMenuAdapter;

    public static AVAFragment newInstance(String param1, String param2) {
        AVAFragment fragment = new AVAFragment();

        return fragment;
    }

    public AVAFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_ava, container, false);
        Utils.sendTrackerDetails(getClass().getSimpleName());


        // Returning true consumes every touch that reaches the root view, so it goes no further.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                
                return true;
            }
        });
        slideView = view.findViewById(R.id.slideView);
        slideUp = new SlideUp(slideView);
        // The account menu starts hidden and is only shown by a click on mLayoutCompte.
        slideUp.hideImmediately();


        // Inside CompteActivity no side menu is added; on TV or tablet hardware a LeftMenu fills
        // the fragment_menu container.
        if (getActivity() instanceof CompteActivity) {

        } else if (Utils.isTvHardwar(getActivity()) || Utils.isTabletHardwar(getActivity())) {
            view.findViewById(R.id.fragment_menu).setVisibility(View.VISIBLE);
            LeftMenu fragment = new LeftMenu();
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment_menu, fragment);
            transaction.commit();

        }

        mLayoutCompte = (RelativeLayout) view.findViewById(R.id.layout_compte);

        mPocketBar = (GifImageView) view.findViewById(R.id.pocket);

        mListe = (ListView) view.findViewById(R.id.list_ava);
        mEmptyText = (CustomFontTextview) view.findViewById(R.id.empty_text);


        ArrayList<String> accounts = new ArrayList<String>();

        for (int i = 0; i < Utils.mCompteForecast.getmListeCompte().size(); i++)
            accounts.add(Utils.mCompteForecast.getmListeCompte().get(i).getNumCompte());

        // Without accounts there is nothing to load: the empty text shows.
        if (accounts.isEmpty()) {
            mListe.setVisibility(View.GONE);
            mEmptyText.setVisibility(View.VISIBLE);
            return view;
        }
        // The first account number is the default one loaded when the fragment opens.
        mCompteUser = Utils.getComptByNumber(accounts.get(0));
        mTextNumCompte = (CustomFontTextview) view.findViewById(R.id.text_num_compte);
        mTextNumCompte.setText(mCompteUser.getNumCompte() + "");

        mLayoutCompte.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The click toggles the menu. The adapter is built once, then only its selected
                // row is refreshed, so the menu reflects the latest pick.
                if (slideUp.isVisible()) {
                    slideUp.animateOut();
                } else {
                    if (comptesMenuAdapter == null) {
                        comptesMenuAdapter = new ComptesMenuAdapter(Utils.accountMenuItems, getActivity(), popOverPosition);
                    } else {
                        comptesMenuAdapter.setSelectedPosition(popOverPosition);
                    }
                    slideUp.setListnerClaback(AVAFragment.this);
                    slideUp.setAdapteList(comptesMenuAdapter);
                    slideUp.animateIn();
                }
            }
        });




        // Offline, no task starts and the list keeps the state set by the layout.
        if (Utils.isConnectedTointernet(getActivity())) {


            mListeAVAAsynck = new LoadListeAVAAsyncTask();
            mListeAVAAsynck.execute();

        } else {
            Utils.showCrouton(getActivity(), getResources().getString(R.string.text_connexion));
        }

        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivityChild = activity;
    }



    @Override
    public void onDetach() {
        super.onDetach();
        // Only a running task is cancelled; with cancel(true), AsyncTask skips onPostExecute, so a
        // detached fragment's views are not touched.
        if (mListeAVAAsynck != null && mListeAVAAsynck.getStatus() == AsyncTask.Status.RUNNING) {
            mListeAVAAsynck.cancel(true);
        }

    }

    /**
     * Starts a fresh task each time, since an AsyncTask instance can run only once; it does not
     * check the connection itself.
     */
    public void updateUserInterface() {
        mListeAVAAsynck = new LoadListeAVAAsyncTask();
        mListeAVAAsynck.execute();

    }


    @Override
    public void onStart() {
        super.onStart();
        // Whichever of the two host activities is present, its calendar button is hidden, since
        // this screen does not use it.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).getCalendarButton().setVisibility(View.INVISIBLE);

        } else if (getActivity() instanceof CompteActivity) {
            ((CompteActivity) getActivity()).getCalendarButton().setVisibility(View.INVISIBLE);
        }

    }



    private class LoadListeAVAAsyncTask extends AsyncTask<Void, Integer, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mPocketBar.setVisibility(View.VISIBLE);
            // Clearing the result first keeps a previous account's list from being shown if this
            // load fails.
            mLisTAVA = null;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // These failures are only printed; mLisTAVA then stays null.
            try {
                // Runs off the UI thread; mCompteUser is read here, so it must be set before
                // execute.
                mLisTAVA = STBApiManager.getInstance().getAVAList(mCompteUser.getNumCompte(), mActivityChild);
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
        protected void onPostExecute(Void aVoid) {
            mPocketBar.setVisibility(View.GONE);



            // A null or unsuccessful result hides the list and says so.
            if (mLisTAVA != null && mLisTAVA.isSuccess()) {
                // A successful result with entries fills the list; a successful but empty one
                // shows only the empty text.
                if (mLisTAVA.getmListeAVA().size() > 0) {
                    mListe.setVisibility(View.VISIBLE);
                    mEmptyText.setVisibility(View.GONE);
                    mListe.setAdapter(new AVAAdapter(getActivity(), mLisTAVA.getmListeAVA()));
                } else {
                    mListe.setVisibility(View.GONE);
                    mEmptyText.setVisibility(View.VISIBLE);
                }

            } else {
                mListe.setVisibility(View.GONE);
                mEmptyText.setVisibility(View.GONE);
                Utils.showErrorCrouton(getActivity(), getString(R.string.text_erreur));
            }
        }
    }

}
