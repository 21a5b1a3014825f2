/*
 * Lets the user request a cheque book. When the view is created and the device is online, three
 * background loads fetch the user's cheque accounts, the allowed cheque counts and the cheque
 * types; each fills an ArrayAdapter and shows its first entry as the default. Tapping the account
 * row opens a slide-up list, and tapping the count or type row opens a popover; all three report
 * the choice through callback, where the shared flag field says which row is being chosen. Chosen
 * counts and types are mapped from their display text to server ids and kept in fields. The
 * confirm button checks the book count for accounts outside the "Personne physique" category, then
 * sends the request in another background task and shows a success or failure message.
 */
package com.welrador.stb.fragment;

import android.app.Activity;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.welrador.stb.R;
import com.welrador.stb.adapter.ComptesMenuAdapter;
import com.welrador.stb.app.STBApplication;
import com.welrador.stb.manager.STBApiManager;
import com.welrador.stb.models.Compte;
import com.welrador.stb.models.CompteListItem;
import com.welrador.stb.results.DemandeChequeResults;
import com.welrador.stb.results.ListCompteChequeResults;
import com.welrador.stb.results.NombreChequeResults;
import com.welrador.stb.results.TypeChequeResults;
import com.welrador.stb.ui.CustomFontTextview;
import com.welrador.stb.ui.PopoverView;
import com.welrador.stb.ui.SlideUp;
import com.welrador.stb.utils.IListnerCallBakcChoice;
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
import java.util.ArrayList;
import java.util.List;

/**
 * Implements IListnerCallBakcChoice so that both the SlideUp panel and each PopoverView can hand
 * the picked text and position back to callback.
 */
public class DemandeChequierFragment extends Fragment implements IListnerCallBakcChoice {


    /**
     * Filled by LoadListeCompteChequeAsyncTask and null until that call returns. Its current
     * processed account's category decides whether the book-count field is shown and which rule
     * the confirm button applies.
     */
    ListCompteChequeResults mListCompteCheques;
    Compte mCompteUser;

    /**
     * Used by getIdType to turn a displayed type name back into its server id.
     */
    TypeChequeResults mListTypeCheque;
    /**
     * Used by getIdNombre to turn a displayed cheque count back into its server id.
     */
    NombreChequeResults mListNombreCheques;
    /**
     * Result of the last submission, read by DemandeChequeAsyncTask.onPostExecute to choose the
     * success or failure message.
     */
    DemandeChequeResults mDemandeCheque;


    CustomFontTextview mTextNumCompte;
    CustomFontTextview mTextNombreCheque;
    CustomFontTextview mTextTypeCheque;
    /**
     * Made visible by the account load only for accounts outside "Personne physique", and read
     * only when the request is confirmed.
     */
    EditText mTextNombreCarnet;
    RelativeLayout mLayoutCompte;
    RelativeLayout mLayoutNombre;
    RelativeLayout mLayoutType;
    Button mValiderDemande;
    FrameLayout mFrameLayout;
    CustomFontTextview mEmptyText;
    /**
     * Holds the loaded cheque account numbers and also serves as the membership test when the
     * slide-up account list is built.
     */
    private ArrayAdapter<String> adapterCompte;
    private ArrayAdapter<String> adapterNombres;
    private ArrayAdapter<String> adapterTypes;
    ComptesMenuAdapter comptesMenuAdapter;


    SmoothProgressBar mPocketBar;


    LoadTypeCarnetAsyncTask mTypeCarnetAsynctask;
    DemandeChequeAsyncTask mDemandeChequeAsynctask;
    LoadListeCompteChequeAsyncTask mLoadListCompte;
    LoadNombreChequeAsyncTask mNombreChequeAsynck;
    /**
     * Says which picker is open: 1 for the account slide-up, 2 for the cheque-count popover and 3
     * for the type popover. Each row's click listener sets it before showing its picker, and
     * callback reads it to route the picked text.
     */
    int flag = 1;
    /**
     * Recreated on each count or type click, so callback always dismisses the popover that was
     * opened last.
     */
    PopoverView popoverView;
    View view;
    private View slideView;
    private SlideUp slideUp;
    private final String []TYPE_COMPTE = new String[] { "PAAA01", "PAAA04", "PAAA08", "PAAB03", "PAAB04", "PABA01", "PABA02", "PABA03", "PABA05", "PABB01","PACA01", "PACA02", "PACA03","PACB01" };
    /**
     * Server ids sent with the request. The count and type ids are set by the loaders' defaults or
     * by callback. The book count is set only when the request is confirmed.
     */
    String mIdNombreCheque;
    String mIdNombreCarnet;
    String mIdTypeCheque;

    /**
     * Index of the last account picked in the slide-up. It starts at 0 and is passed to the
     * adapter so the current choice stays highlighted.
     */
    int popOverPosition = 0;

    public static DemandeChequierFragment newInstance(String param1, String param2) {
        DemandeChequierFragment fragment = new DemandeChequierFragment();
        return fragment;
    }

    public DemandeChequierFragment() {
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
        view = inflater.inflate(R.layout.fragment_demande_chequier, container, false);
        // Reports this screen to the tracker under the class's simple name.
        Utils.sendTrackerDetails(getClass().getSimpleName());
        // Returning true consumes touches on the background, so a tap outside the fields closes
        // the soft keyboard.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Utils.hideSoftKeyboard(view, getActivity());
                return true;
            }
        });


        slideView =  view.findViewById(R.id.slideView);
        slideUp = new SlideUp(slideView);
        // Starts with the account panel hidden, without animation, until the account row is
        // tapped.
        slideUp.hideImmediately();
        mValiderDemande = (Button) view.findViewById(R.id.confirmer_button);
        mLayoutCompte = (RelativeLayout) view.findViewById(R.id.layout_compte);
        mLayoutNombre = (RelativeLayout) view.findViewById(R.id.layout_nombre_cheque);
        mLayoutType = (RelativeLayout) view.findViewById(R.id.layout_type);
        mTextNombreCarnet = (EditText) view.findViewById(R.id.text_nombre_carnet);
        mPocketBar = (SmoothProgressBar)view.findViewById(R.id.pocket);
        // Gives the progress bar an indeterminate drawable with an accelerating interpolator,
        // animated by progressiveStart and progressiveStop in the tasks.
        mPocketBar.setIndeterminateDrawable(new SmoothProgressDrawable.Builder(getActivity())
                .interpolator(new AccelerateInterpolator())
                .build());

        mFrameLayout = (FrameLayout) view.findViewById(R.id.fragmentContainer);
        mEmptyText = (CustomFontTextview)view.findViewById(R.id.empty_text);

        mTextNumCompte = (CustomFontTextview) view.findViewById(R.id.text_num_compte);
        mTextNombreCheque = (CustomFontTextview) view.findViewById(R.id.text_nombre);
        mTextTypeCheque = (CustomFontTextview)view.findViewById(R.id.text_type);


        // When offline, none of the loads run, so the three adapters stay null and only the
        // connection message is shown.
        if(Utils.isConnectedTointernet(getActivity())){
            // AsyncTask.execute runs tasks one at a time on a shared serial executor, so the three
            // loads run in this order. Each onPreExecute still runs at once on the UI thread.
            mLoadListCompte = new LoadListeCompteChequeAsyncTask();
            mLoadListCompte.execute();

            mNombreChequeAsynck = new LoadNombreChequeAsyncTask();
            mNombreChequeAsynck.execute();

            mTypeCarnetAsynctask = new LoadTypeCarnetAsyncTask();
            mTypeCarnetAsynctask.execute();
        }else{
            Utils.showCrouton(getActivity(),getResources().getString(R.string.text_connexion));
        }



        mLayoutCompte.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set before the toggle so that a pick made in the slide-up is routed to the
                // account text by callback.
                flag = 1;
                // A second tap on the row while the panel is open closes it instead of reopening
                // it.
                if(slideUp.isVisible())
                    slideUp.animateOut();
                else {
                    // The adapter is created once from the accounts of Utils.accountMenuItems that
                    // the cheque account list holds. Later opens reuse it and only move the
                    // highlight to popOverPosition.
                    if (comptesMenuAdapter == null) {
                        ArrayList<CompteListItem> comptes = new ArrayList<CompteListItem>();
                        // ArrayAdapter.getPosition returns -1 for a number it does not hold, so
                        // only loaded cheque accounts pass. For example, with cheque accounts A
                        // and B, a menu item C is left out. While adapterCompte is null, the list
                        // stays empty.
                        for (CompteListItem item : Utils.accountMenuItems)
                            if (adapterCompte != null && adapterCompte.getPosition(item.getNumCompte()) >= 0)
                                comptes.add(item);
                        comptesMenuAdapter = new ComptesMenuAdapter(comptes,getActivity(),popOverPosition);
                    }
                    else{
                        comptesMenuAdapter.setSelectedPosition(popOverPosition);
                    }

                    // Registers this fragment as the receiver, so a pick lands in callback with
                    // flag still 1.
                    slideUp.setListnerClaback(DemandeChequierFragment.this);
                    slideUp.setAdapteList(comptesMenuAdapter);
                    slideUp.animateIn();
                }
            }
        });

        mLayoutNombre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The popover is laid out inside this parent layout, anchored to the frame of the
                // tapped row.
                RelativeLayout mViewGroup = (RelativeLayout) (getView().findViewById(R.id.parent_layout_cheque));

                // A new popover is built on each tap, with this fragment as its callback target.
                popoverView = new PopoverView(getActivity(), R.layout.popover_showed_view,DemandeChequierFragment.this);
                // adapterNombres stays null until LoadNombreChequeAsyncTask succeeds with at least
                // one entry.
                popoverView.setAdapteList(adapterNombres);
                flag = 2;
                // Tablets and TVs get a 150 by 150 content size; other devices get 320 by 340.
                if(Utils.isTabletHardwar(getActivity()) || Utils.isTvHardwar(STBApplication.getContextApplication())) {
                    popoverView.setContentSizeForViewInPopover(new Point(150, 150));
                }else{
                    popoverView.setContentSizeForViewInPopover(new Point(320, 340));
                }
                popoverView.showPopoverFromRectInViewGroup(mViewGroup,PopoverView.getFrameForView(view), 1, true);
            }
        });

        mLayoutType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                RelativeLayout mViewGroup = (RelativeLayout) (getView().findViewById(R.id.parent_layout_cheque));

                popoverView = new PopoverView(getActivity(), R.layout.popover_showed_view,DemandeChequierFragment.this);
                popoverView.setAdapteList(adapterTypes);
                // Set to 3 so that callback stores the pick as the cheque type and its id.
                flag = 3;
                if(Utils.isTabletHardwar(getActivity()) || Utils.isTvHardwar(STBApplication.getContextApplication())) {
                    popoverView.setContentSizeForViewInPopover(new Point(150, 150));
                }else{
                    popoverView.setContentSizeForViewInPopover(new Point(320, 340));
                }
                popoverView.showPopoverFromRectInViewGroup(mViewGroup,PopoverView.getFrameForView(view), 1, true);
            }
        });

        mValiderDemande.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checked again at submit time because connectivity may have changed since the
                // loads ran.
                if(Utils.isConnectedTointernet(getActivity())){

                    // Without the cheque accounts, which may have failed to load, nothing is sent.
                    if (mListCompteCheques == null || mListCompteCheques.getCurrentProcessedCompte() == null) {
                        Utils.showErrorCrouton(getActivity(), getString(R.string.text_erreur));
                        return;
                    }
                    // Only accounts whose category is not "Personne physique" may choose a book
                    // count, from 0 to 5 inclusive. Any other value, or none, shows an error and
                    // stops.
                    // "Personne physique" accounts always send "1".
                    if(!mListCompteCheques.getCurrentProcessedCompte().getCategorie().equals("Personne physique")) {
                        // The pattern accepts only 1 to 9 digits, so signs, blanks and letters
                        // fail before parsing, and parseInt cannot overflow because 999999999 fits
                        // in an int. For example, "3" is kept, while "7", "-1" and "" show the
                        // range message.
                        if (mTextNombreCarnet.getText().toString().matches("\\d{1,9}") && Integer.parseInt(mTextNombreCarnet.getText().toString()) <= 5 && Integer.parseInt(mTextNombreCarnet.getText().toString()) >= 0) {
                            mIdNombreCarnet = mTextNombreCarnet.getText().toString();
                        } else {

                            Utils.showCrouton(getActivity(), getResources().getString(R.string.marge_nombre_cheque));
                            return;
                        }
                    }else {
                        mIdNombreCarnet = "1";
                    }
                    // The task reads the displayed account number and the three id fields as they
                    // stand at this moment.
                    mDemandeChequeAsynctask = new DemandeChequeAsyncTask();
                    mDemandeChequeAsynctask.execute();
                }else{
                    Utils.showCrouton(getActivity(),getResources().getString(R.string.text_connexion));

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
        // cancel(true) interrupts the background call and makes AsyncTask skip onPostExecute, so
        // late results don't touch this fragment's views after it leaves its activity. Only tasks
        // still RUNNING are cancelled.
        if(mLoadListCompte != null && mLoadListCompte.getStatus() == AsyncTask.Status.RUNNING)
            mLoadListCompte.cancel(true);
        if(mNombreChequeAsynck != null && mNombreChequeAsynck.getStatus() == AsyncTask.Status.RUNNING)
            mNombreChequeAsynck.cancel(true);
        if(mTypeCarnetAsynctask != null && mTypeCarnetAsynctask.getStatus() == AsyncTask.Status.RUNNING)
            mTypeCarnetAsynctask.cancel(true);
        if(mDemandeChequeAsynctask != null && mDemandeChequeAsynctask.getStatus() == AsyncTask.Status.RUNNING)
            mDemandeChequeAsynctask.cancel(true);

    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the child fragment hosted in fragment_menu, if one is there, when the view goes
        // away.
        Fragment fragment = getChildFragmentManager().findFragmentById(R.id.fragment_menu);
        if (fragment != null) {
            getChildFragmentManager().beginTransaction().remove(fragment).commit();
        }
    }

    @Override
    public void callback(String data, int position) {
        // Only one branch runs, since flag holds a single value. The account branch keeps the
        // number as display text, which is later sent as the account.
        if(flag == 1){
            mTextNumCompte.setText(data);
            // Remembered so that the next opening of the slide-up highlights this account.
            popOverPosition = position;
            slideUp.animateOut();
        }
        if(flag == 2){
            mTextNombreCheque.setText(data);
            // Converts the displayed count to its server id, because the request needs the id and
            // not the label.
            mIdNombreCheque = getIdNombre(data);
            popoverView.dissmissPopover(true);
        }else if(flag ==3){
            mTextTypeCheque.setText(data);
            mIdTypeCheque = getIdType(data);
            popoverView.dissmissPopover(true);
        }
    }
    /**
     * Returns the id of the first entry whose text equals nombre. If none matches, it falls back
     * to the first entry's id, and with an empty list it returns null. For example, with entries
     * (a, "25") and (b, "50"), "50" gives b and "75" gives a. Requires mListNombreCheques to be
     * loaded.
     */
    public String getIdNombre(String nombre){
        if(mListNombreCheques.getmListeNombre().size() > 0){
            for(int i=0;i<mListNombreCheques.getmListeNombre().size();i++){
                if(mListNombreCheques.getmListeNombre().get(i).getNombre().equals(nombre)){
                    return mListNombreCheques.getmListeNombre().get(i).getId();
                }
            }
            return mListNombreCheques.getmListeNombre().get(0).getId();
        }else{
            return null;
        }
    }
    /**
     * Same lookup as getIdNombre over the type list: an exact text match returns its id, no match
     * returns the first entry's id, and an empty list returns null. Requires mListTypeCheque to be
     * loaded.
     */
    public String getIdType(String type){
        if(mListTypeCheque.getmListeType().size() > 0){
            for(int i=0;i<mListTypeCheque.getmListeType().size();i++){
                if(mListTypeCheque.getmListeType().get(i).getType().equals(type)){
                    return mListTypeCheque.getmListeType().get(i).getId();
                }
            }
            return mListTypeCheque.getmListeType().get(0).getId();
        }else{
            return null;
        }
    }
    /**
     * Loads the cheque accounts of the user
     */
    private class LoadListeCompteChequeAsyncTask extends AsyncTask<Void, Integer, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the progress bar and starts its animation while the accounts load.
            mPocketBar.setVisibility(View.VISIBLE);
            mPocketBar.progressiveStart();
        }

        @Override
        protected Void doInBackground(Void... parmas) {

            // Each checked exception is printed and leaves mListCompteCheques as it was, which is
            // null on the first load, so onPostExecute changes nothing.
            try {
                mListCompteCheques = STBApiManager.getInstance().getComptesChequesList(getActivity());


            } catch (CertificateException e) {
                e.printStackTrace();
            } catch (UnrecoverableKeyException e) {
                e.printStackTrace();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (KeyManagementException es) {
                es.printStackTrace();
            } catch (KeyStoreException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            mPocketBar.setVisibility(View.VISIBLE);
            // Stops the animation started in onPreExecute, whatever the result.
            mPocketBar.progressiveStop();
            // On a null or unsuccessful result the screen is left untouched.
            if (mListCompteCheques != null && mListCompteCheques.isSuccess()) {

                if (mListCompteCheques.getmListeCompte().size() > 0) {
                    // The book-count field appears only for accounts outside "Personne physique";
                    // those accounts always send "1" instead.
                    if(!mListCompteCheques.getCurrentProcessedCompte().getCategorie().equals("Personne physique")) {
                        mTextNombreCarnet.setVisibility(View.VISIBLE);
                    }

                    // Stores the current account's category under this preference key.
                    PreferenceManger.getInstance(getActivity()).putStringPreference("app.stb.welrador.app.typepersonne",mListCompteCheques.getCurrentProcessedCompte().getCategorie());
                    mEmptyText.setVisibility(View.GONE);
                    mFrameLayout.setVisibility(View.VISIBLE);
                    List<String> accounts = new ArrayList<>();

                    for (int i = 0; i < mListCompteCheques.getmListeCompte().size(); i++) {
                        accounts.add(mListCompteCheques.getmListeCompte().get(i).getNumCompte());
                    }
                    // This adapter also acts as the filter for the slide-up account list.
                    adapterCompte = new ArrayAdapter<String>(getActivity(),
                            R.layout.item_spinner_year, accounts);
                    // Looks up the full account for the first cheque account number.
                    mCompteUser = Utils.getComptByNumber(accounts.get(0));
                    // The account picker is built again from these accounts.
                    comptesMenuAdapter = null;

                    // The first account is the default choice, and this text is what the request
                    // sends unless the user picks another.
                    mTextNumCompte.setText(accounts.get(0));

                }else{

                    // With no cheque accounts, the form is hidden and the empty message is shown
                    // instead.
                    mFrameLayout.setVisibility(View.GONE);
                    mEmptyText.setVisibility(View.VISIBLE);
                }

            }
        }
    }
    private class LoadNombreChequeAsyncTask extends AsyncTask<Void, Integer, Void>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Disables confirm while the count list loads, so a request isn't sent without a count
            // id.
            mValiderDemande.setEnabled(false);
        }

        @Override
        protected Void doInBackground(Void... parmas) {

            try {
                mListNombreCheques = STBApiManager.getInstance().getNombreCheque(getActivity());
            } catch (CertificateException e) {
                e.printStackTrace();
            } catch (UnrecoverableKeyException e) {
                e.printStackTrace();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (KeyManagementException es) {
                es.printStackTrace();
            } catch (KeyStoreException e) {
                e.printStackTrace();
            }


            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Re-enabled whatever the result, so a failed load doesn't lock the button.
            mValiderDemande.setEnabled(true);
            if(mListNombreCheques != null && mListNombreCheques.isSuccess()){
                if(mListNombreCheques.getmListeNombre().size() > 0) {
                    List<String> nombres = new ArrayList<>();

                    for (int i = 0; i < mListNombreCheques.getmListeNombre().size(); i++) {
                        nombres.add(mListNombreCheques.getmListeNombre().get(i).getNombre());
                    }
                    adapterNombres = new ArrayAdapter<String>(getActivity(),
                            R.layout.item_spinner_year, nombres);
                    // Uses the first count as the default, and sets its id so that a request can
                    // be sent without opening the popover.
                    mIdNombreCheque = getIdNombre(nombres.get(0));
                    mTextNombreCheque.setText(nombres.get(0));
                }
            }

        }
    }
    private class LoadTypeCarnetAsyncTask extends AsyncTask<Void, Integer, Void>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Disables confirm while the type list loads, as the count load does.
            mValiderDemande.setEnabled(false);
        }

        @Override
        protected Void doInBackground(Void... parmas) {

            try {
                mListTypeCheque = STBApiManager.getInstance().getTypeCheque(getActivity());


            } catch (CertificateException e) {
                e.printStackTrace();
            } catch (UnrecoverableKeyException e) {
                e.printStackTrace();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (KeyManagementException es) {
                es.printStackTrace();
            } catch (KeyStoreException e) {
                e.printStackTrace();
            }


            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Re-enabled whatever the result, so the user can still try to submit.
            mValiderDemande.setEnabled(true);
            if(mListTypeCheque != null && mListTypeCheque.isSuccess()){
                if(mListTypeCheque.getmListeType().size() > 0) {
                    List<String> types = new ArrayList<>();
                    for (int i = 0; i < mListTypeCheque.getmListeType().size(); i++) {
                        types.add(mListTypeCheque.getmListeType().get(i).getType());
                    }
                    adapterTypes = new ArrayAdapter<String>(getActivity(),
                            R.layout.item_spinner_year, types);

                    // Uses the first type as the default, and sets its id so that a request can be
                    // sent without opening the popover.
                    mIdTypeCheque = getIdType(types.get(0));
                    mTextTypeCheque.setText(types.get(0));

                }
            }

        }
    }
    private class DemandeChequeAsyncTask extends AsyncTask<Void, Integer, Void>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Disabled while sending, so repeated taps can't queue duplicate requests, and enabled
            // again in onPostExecute.
            mValiderDemande.setEnabled(false);
            mPocketBar.setVisibility(View.VISIBLE);
            mPocketBar.progressiveStart();
        }

        @Override
        protected Void doInBackground(Void... parmas) {

            // Cleared first, so an earlier request's answer is never shown for this one.
            mDemandeCheque = null;
            try {
                // Sends the current user's id, the displayed account number and the chosen count,
                // type and book-count ids. Any checked exception leaves mDemandeCheque null, which
                // is reported as failure.
                mDemandeCheque = STBApiManager.getInstance().demandeCheque(Utils.mCompteForecast.getCurrentUser().getId(),mTextNumCompte.getText().toString(),mIdNombreCheque,mIdTypeCheque,mIdNombreCarnet,getActivity());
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
            mValiderDemande.setEnabled(true);
            mPocketBar.setVisibility(View.GONE);
            mPocketBar.progressiveStop();
            // Only a non-null, successful result shows the success message; a thrown error or a
            // refused request shows the failure message.
            if(mDemandeCheque != null && mDemandeCheque.isSuccess()){
                Utils.showCroutonInfo(getActivity(),getResources().getString(R.string.succes_demande_cheque));
            }else{
                Utils.showCrouton(getActivity(),getResources().getString(R.string.echoue_demande_cheque));
            }

        }
    }
}
