/*
 * Shows the movements of one bank account over a date range, with debit and credit totals, a
 * balance line and two cumul lines, and lets the user switch account or range. onCreateView wires
 * the views, resets the range to the last seven days and starts a chain of AsyncTasks: operations,
 * then balance, then the cheque cumul and blocage tasks. Every task reads the account identifiers
 * from PreferenceManger and the range from the static dateDebut and dateFin. Picking an account in
 * the SlideUp list (callback) or confirming dates in the nested AlertFragment (which reaches
 * onActivityResult with request code 1) restarts the chain through updateUserInterface.
 * popOverPosition ties the chosen account to Utils.accountMenuItems, which supplies the currency
 * shown in the list and the texts.
 */
package com.welrador.stb.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.welrador.stb.R;
import com.welrador.stb.adapter.ComptesMenuAdapter;
import com.welrador.stb.adapter.MouvementsAdapter;
import com.welrador.stb.app.AbstractCustomActionBarActivity;
import com.welrador.stb.manager.STBApiManager;
import com.welrador.stb.models.Compte;
import com.welrador.stb.models.Cumule;
import com.welrador.stb.models.MouvementsCompte;
import com.welrador.stb.presenter.ChartActivity;
import com.welrador.stb.presenter.CompteActivity;
import com.welrador.stb.presenter.MainActivity;
import com.welrador.stb.results.BlocageResult;
import com.welrador.stb.results.CumulResults;
import com.welrador.stb.results.ListBalancesResults;
import com.welrador.stb.results.ListOperationCompteResults;
import com.welrador.stb.ui.CustomFontTextview;
import com.welrador.stb.ui.SlideUp;
import com.welrador.stb.utils.IListnerCallBakcChoice;
import com.welrador.stb.utils.PreferenceManger;
import com.welrador.stb.utils.Utils;
import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidListener;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import pl.droidsonroids.gif.GifImageView;

public class MouvementsCompteFragment extends Fragment implements IListnerCallBakcChoice {

    ListView liste;

    CustomFontTextview mTextDebit;

    CustomFontTextview mTextCredit;

    private View slideView;

    RelativeLayout mLayoutCompte;

    RelativeLayout mLayoutSolde;

    LinearLayout mLayoutFleche;

    CustomFontTextview mTextNumCompte;

    CustomFontTextview mEmptyText;

    ImageView mImageCourbe;

    TextView mTextSolde;

    TextView mTextCumulCheque;

    TextView mTextCumulBlocage;

    private GifImageView mPocketBar;

    RelativeLayout rootView;

    /**
     * Saved in onAttach and passed as the context of the operations request; the other tasks pass
     * getActivity() instead.
     */
    private Activity mActivityChild;
    private ListBalancesResults mListBalance;
    /**
     * Null while the operations task runs and after a failed request, so the row click handler and
     * onPostExecute check for null before reading it.
     */
    private ListOperationCompteResults mLisTOperation;
    private CumulResults mListCumules;
    private BlocageResult mCumulBlocage;
    public View view;
    private SlideUp slideUp;
    Compte currentCompte;
    LoadListeOperationAsyncTask mLoadListOperationTask;
    LoadBalanceAsyncTask mTaskLoadBalance;
    LoadCumulAsyncTask mLoadCumulAsynck;
    LoadCumulBlocageAsyncTask mLoadCumulBlocageAsynck;
    /**
     * Running totals rebuilt from zero by showListMouvements on each load and shown with two
     * decimals.
     */
    private float mSommeDebit = 0;
    private float mSommeCredit = 0;
    /**
     * Built on the first opening of the account menu and then kept, with only its selected
     * position updated on later openings.
     */
    ComptesMenuAdapter comptesMenuAdapter;

    /**
     * The formatter and both range bounds are static, so every instance and the nested
     * AlertFragment read and write the same dateDebut and dateFin; opening the screen or picking an
     * account resets them to the last seven days, and choosing a date moves them.
     */
    static final SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
    static String dateDebut = "01/01/2015";
    static String dateFin = formatter.format(new Date());


    ArrayAdapter<String> adapter;

    public MouvementsCompteFragment newInstance(String param1, String param2) {
        MouvementsCompteFragment fragment = new MouvementsCompteFragment();
        return fragment;
    }

    public MouvementsCompteFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        for (int i = 0; i < Utils.accountMenuItems.size(); i++) {
            Log.e("devises", Utils.accountMenuItems.get(i).toString());
        }

        // The view field outlives onCreateView, so an older inflated view is detached from its old
        // parent before a new one is inflated.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        }
        Utils.sendTrackerDetails(getClass().getSimpleName());

        try {
            view = inflater.inflate(R.layout.fragment_compte, container, false);
        } catch (InflateException e) {

        }

        // Consume touches so they do not reach views underneath
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // The account picker panel starts hidden and is only shown by a tap on the account row.
        slideView = view.findViewById(R.id.slideView);
        slideUp = new SlideUp(slideView);
        slideUp.hideImmediately();
        mImageCourbe = (ImageView) view.findViewById(R.id.btn_courbe);
        mImageCourbe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // ChartActivity reads the static list that the operations task stores in
                // ChartActivity.mLisTOperation, so the chart shows the movements last loaded here.
                startActivity(new Intent(getActivity(), ChartActivity.class));

            }
        });
        mLayoutCompte = (RelativeLayout) view.findViewById(R.id.layout_compte);

        // Each time the view is built, the range goes back to the seven days ending now. addDays
        // moves the Date it is given, so dateFin is formatted from a second new Date() rather than
        // from the shifted one.
        dateDebut = formatter.format(addDays(new Date(), -7));
        dateFin = formatter.format(new Date());
        // The date dialog shows the range stored here, the one loaded.
        PreferenceManger.getInstance(getActivity()).putStringPreference("DateDebutMouvements", dateDebut);
        PreferenceManger.getInstance(getActivity()).putStringPreference("DateFinMouvements", dateFin);
        mLayoutSolde = (RelativeLayout) view.findViewById(R.id.layout_info_solde);
        mLayoutFleche = (LinearLayout) view.findViewById(R.id.layout_fleche);
        mEmptyText = (CustomFontTextview) view.findViewById(R.id.empty_text);
        mTextSolde = (TextView) view.findViewById(R.id.text_solde);
        mTextCumulCheque = (TextView) view.findViewById(R.id.text_cumul_cheque);
        mTextCumulBlocage = (TextView) view.findViewById(R.id.text_cumul_blocage);
        mPocketBar = (GifImageView) view.findViewById(R.id.pocket);
        mTextDebit = (CustomFontTextview) view.findViewById(R.id.text_valeur2);
        mTextCredit = (CustomFontTextview) view.findViewById(R.id.text_valeur1);
        try {
            // The calendar button belongs to the host: a MainActivity host is used as such, and
            // any other host is cast to CompteActivity. Both branches open AlertFragment targeted
            // at this fragment with request code 1, the code onActivityResult checks. A
            // NullPointerException, such as a missing button, is printed and the rest of the setup
            // goes on.
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).getCalendarButton().setVisibility(View.VISIBLE);
                ((MainActivity) getActivity()).getCalendarButton().setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        AlertFragment newFragment = new AlertFragment();
                        newFragment.setTargetFragment(MouvementsCompteFragment.this, 1);
                        newFragment.show(getFragmentManager(), "Alert Date");
                    }
                });

            } else {
                ((CompteActivity) getActivity()).getCalendarButton().setVisibility(View.VISIBLE);
                ((CompteActivity) getActivity()).getCalendarButton().setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        AlertFragment newFragment = new AlertFragment();
                        newFragment.setTargetFragment(MouvementsCompteFragment.this, 1);
                        newFragment.show(getFragmentManager(), "Alert Date");
                    }
                });
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        mTextNumCompte = (CustomFontTextview) view.findViewById(R.id.text_num_compte);
        // The account number shown comes from the stored preference, the same key callback writes
        // and LoadCumulAsyncTask reads.
        mTextNumCompte.setText(PreferenceManger.getInstance(getActivity()).getStringPreference("app.stb.welrador.app.compte"));
        // Finds the menu index of the stored account. If several entries match, the last one wins.
        // If none matches, popOverPosition keeps its current value, 0 on a fresh fragment.
        for (int i = 0; i < Utils.accountMenuItems.size(); i++) {
            if (Utils.accountMenuItems.get(i).getNumCompte().equals(PreferenceManger.getInstance(getActivity()).getStringPreference("app.stb.welrador.app.compte"))) {
                popOverPosition = i;
            }
        }

        liste = (ListView) view.findViewById(R.id.list_cheque);


        // The account row only reacts to taps when the forecast holds at least one account.
        // currentCompte starts as the first of those accounts, whatever account is stored in
        // preferences.
        if (Utils.mCompteForecast.getmListeCompte().size() > 0) {
            ArrayList<String> listNumcompte = new ArrayList<>();
            for (int i = 0; i < Utils.mCompteForecast.getmListeCompte().size(); i++) {
                listNumcompte.add(Utils.mCompteForecast.getmListeCompte().get(i).getNumCompte());
            }
            currentCompte = Utils.getComptByNumber(listNumcompte.get(0));
            mLayoutCompte.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // A tap closes the panel when it is open. Otherwise it hands the adapter,
                    // marked at popOverPosition, to the panel together with this fragment as the
                    // listener, so a choice comes back through callback.
                    if (slideUp.isVisible()) {
                        slideUp.animateOut();
                    } else {
                        if (comptesMenuAdapter == null) {
                            comptesMenuAdapter = new ComptesMenuAdapter(Utils.accountMenuItems, getActivity(), popOverPosition);
                        } else {
                            comptesMenuAdapter.setSelectedPosition(popOverPosition);
                        }
                        slideUp.setListnerClaback(MouvementsCompteFragment.this);
                        slideUp.setAdapteList(comptesMenuAdapter);
                        slideUp.animateIn();
                    }
                }
            });
        }

        // Without a connection nothing is loaded and only the connection message is shown; the
        // chain can still start later from callback or from the date dialog.
        if (Utils.isConnectedTointernet(getActivity())) {
            mLoadListOperationTask = new LoadListeOperationAsyncTask();
            mLoadListOperationTask.execute();
        } else {
            Utils.showCrouton(getActivity(), getResources().getString(R.string.text_connexion));
        }

        liste.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position,
                                    long id) {

                // Only rows whose getMouvementCheque is "1" open the cheque image. The position
                // indexes mLisTOperation directly, which matches the rows because the adapter is
                // built on that same list. The reference passed on is getRefPiece with its first
                // five characters dropped.
                if (mLisTOperation != null && mLisTOperation.getmMouvementsForCompte().get(position).getMouvementCheque().equals("1")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("type_mouvements", mLisTOperation.getmMouvementsForCompte().get(position).getDescription());
                    bundle.putString("com.rib", PreferenceManger.getInstance(getActivity()).getStringPreference("app.stb.welrador.app.rib"));
                    bundle.putString("com.ref", mLisTOperation.getmMouvementsForCompte().get(position).getRefPiece().substring(5));
                    Log.e("type_mouvements", mLisTOperation.getmMouvementsForCompte().get(position).getDescription());
                    Log.e("com.ref", mLisTOperation.getmMouvementsForCompte().get(position).getRefPiece());
                    Log.e("value with treatement", mLisTOperation.getmMouvementsForCompte().get(position).getRefPiece().substring(5));

                    ImageChequeFragment newFragment = new ImageChequeFragment();
                    newFragment.setArguments(bundle);
                    // The image fragment is added over fragmentContainer and pushed on the back
                    // stack, so Back returns to this list.
                    getFragmentManager().beginTransaction().add(R.id.fragmentContainer, newFragment, "").addToBackStack(ImageChequeFragment.class.getCanonicalName()).commit();
                }
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        Log.e("Error", "error");
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Restarts the whole chain with the current preferences and range. It does not check
     * connectivity itself: callback checks before calling it, and AlertFragment checks before
     * reaching onActivityResult.
     */
    public void updateUserInterface() {
        mLoadListOperationTask = new LoadListeOperationAsyncTask();
        mLoadListOperationTask.execute();
    }

    /**
     * Cancels only tasks that are RUNNING, so their UI steps are skipped once the fragment has
     * left its activity.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (mLoadListOperationTask != null && mLoadListOperationTask.getStatus() == AsyncTask.Status.RUNNING) {
            mLoadListOperationTask.cancel(true);
        }

        if (mTaskLoadBalance != null && mTaskLoadBalance.getStatus() == AsyncTask.Status.RUNNING) {
            mTaskLoadBalance.cancel(true);
        }

        if (mLoadCumulAsynck != null && mLoadCumulAsynck.getStatus() == AsyncTask.Status.RUNNING) {
            mLoadCumulAsynck.cancel(true);
        }

        if (mLoadCumulBlocageAsynck != null && mLoadCumulBlocageAsynck.getStatus() == AsyncTask.Status.RUNNING) {
            mLoadCumulBlocageAsynck.cancel(true);
        }
    }

    /**
     * Index into Utils.accountMenuItems of the shown account. Every task uses it to look up the
     * currency for its text, and the account menu uses it to mark the selected row.
     */
    int popOverPosition = 0;

    @Override
    public void callback(String numCompte, int position) {
        popOverPosition = position;
        mTextNumCompte.setText(numCompte);
        slideUp.animateOut();
        currentCompte = Utils.getComptByNumber(numCompte);
        dateDebut = formatter.format(addDays(new Date(), -7));
        dateFin = formatter.format(new Date());
        PreferenceManger.getInstance(getActivity()).putStringPreference("DateDebutMouvements", dateDebut);
        PreferenceManger.getInstance(getActivity()).putStringPreference("DateFinMouvements", dateFin);
        // The four identifiers are written only when connected, because the tasks read them from
        // preferences. Offline, the screen shows the new number while the stored account stays the
        // old one.
        if (Utils.isConnectedTointernet(getActivity())) {
            PreferenceManger.getInstance(getActivity()).putStringPreference("app.stb.welrador.app.compte", String.valueOf(currentCompte.getNumCompte()));
            PreferenceManger.getInstance(getActivity()).putStringPreference("app.stb.welrador.app.idcompte", String.valueOf(currentCompte.getIdCompte()));
            PreferenceManger.getInstance(getActivity()).putStringPreference("app.stb.welrador.app.daveIde", String.valueOf(currentCompte.getDaveId()));
            PreferenceManger.getInstance(getActivity()).putStringPreference("app.stb.welrador.app.rib", String.valueOf(currentCompte.getRib()));
            updateUserInterface();
        } else {
            Utils.showCrouton(getActivity(), getResources().getString(R.string.text_connexion));
        }
    }


    /**
     * Splits the loaded movements by getSens: an exact "Debit" adds to the debit total, and any
     * other value adds to credit. For example, 100 Debit, 40 Credit and 10.5 Debit give debit
     * 110.50 and credit 40.00. String.format uses the default locale, so the decimal separator
     * follows the device.
     */
    public void showListMouvements() {

        mSommeCredit = 0;
        mSommeDebit = 0;
        // An empty list leaves the texts as onPostExecute set them, "0.00" each.
        if (mLisTOperation.getmMouvementsForCompte().size() > 0) {

            for (int i = 0; i < mLisTOperation.getmMouvementsForCompte().size(); i++) {
                Log.e("ListMouvementsSens",mLisTOperation.getmMouvementsForCompte().get(i).getSens());
                if (mLisTOperation.getmMouvementsForCompte().get(i).getSens().equals("Debit")) {
                    mSommeDebit += mLisTOperation.getmMouvementsForCompte().get(i).getMontant();

                } else {
                    mSommeCredit += mLisTOperation.getmMouvementsForCompte().get(i).getMontant();
                }
            }


            mTextCredit.setText(String.format("%.2f", mSommeCredit));
            mTextDebit.setText(String.format("%.2f", mSommeDebit));
        }
    }

    /**
     * First step of a chain: operations, then balance, then cumuls and blocage total, each started
     * from the previous onPostExecute, so the loading GIF shown here is hidden only when the last
     * one finishes.
     */
    public class LoadListeOperationAsyncTask extends AsyncTask<Void, Integer, Void> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mPocketBar.setVisibility(View.VISIBLE);
            // Clears the previous account's list before the request, so row clicks during loading
            // are ignored.
            mLisTOperation = null;
        }

        @Override
        protected Void doInBackground(Void... params) {


            Log.e("ttttttt", PreferenceManger.getInstance(getActivity()).getStringPreference("app.stb.welrador.app.daveIde"));
            try {
                // The operations are requested by the daveIde preference between the static
                // dateDebut and dateFin. Any listed exception is printed and leaves mLisTOperation
                // null.
                mLisTOperation = STBApiManager.getInstance()
                        .ListOfOperationByCompte(
                                PreferenceManger.getInstance(getActivity()).getStringPreference("app.stb.welrador.app.daveIde"),
                                dateDebut,
                                dateFin, mActivityChild);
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
            // Totals are reset first, so an empty or failed load never shows the previous
            // account's figures.
            mTextCredit.setText("0.00");
            mTextDebit.setText("0.00");
            if (mLisTOperation != null && mLisTOperation.getmMouvementsForCompte().size() > 0) {

                mLayoutFleche.setVisibility(View.VISIBLE);
                mLayoutSolde.setVisibility(View.VISIBLE);
                mEmptyText.setVisibility(View.GONE);
                liste.setVisibility(View.VISIBLE);
                // The adapter takes the currency of the menu entry at popOverPosition, which
                // callback keeps in step with the chosen account.
                liste.setAdapter(new MouvementsAdapter(getActivity(), mLisTOperation.getmMouvementsForCompte(), Utils.accountMenuItems.get(popOverPosition).getDevise()));
                ChartActivity.mLisTOperation = mLisTOperation;
                showListMouvements();

            } else {

                mEmptyText.setVisibility(View.VISIBLE);
                liste.setVisibility(View.GONE);
                mLayoutFleche.setVisibility(View.GONE);
                mLayoutSolde.setVisibility(View.VISIBLE);
                // A null result or one not marked successful is an error: the empty text is hidden
                // again and an error message is shown instead. A successful empty result keeps the
                // empty text.
                if (mLisTOperation == null || !mLisTOperation.isSuccess()) {
                    mEmptyText.setVisibility(View.GONE);
                    Utils.showErrorCrouton(getActivity(), getString(R.string.text_erreur));
                }
            }
            // The balance task is started in every case, so the balance and cumul lines refresh
            // even when the operations request failed.
            mTaskLoadBalance = new LoadBalanceAsyncTask();
            mTaskLoadBalance.execute();


        }
    }


    public class LoadBalanceAsyncTask extends AsyncTask<Void, Integer, Void> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.e("dateFinLoadBalance", dateFin);
            // A fresh result object replaces the previous one before the request, so a failed call
            // is never rendered with the last account's balance.
            mListBalance = new ListBalancesResults();

        }

        @Override
        protected Void doInBackground(Void... params) {


            try {
                // The balance is asked as of dateFin, the end of the range, and the same date
                // appears in the solde text.
                mListBalance = STBApiManager.getInstance()
                        .ListBalancesByCompte(
                                PreferenceManger.getInstance(getActivity()).getStringPreference("app.stb.welrador.app.daveIde"),
                                dateFin, getActivity());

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
            } catch (NullPointerException e) {

            }
            return null;

        }


        @Override
        protected void onPostExecute(Void result) {
            // Started before the balance is rendered, so the next steps run whatever the balance
            // result; a failed one shows its fault text.
            mLoadCumulAsynck = new LoadCumulAsyncTask();
            mLoadCumulAsynck.execute();
            mLoadCumulBlocageAsynck = new LoadCumulBlocageAsyncTask();
            mLoadCumulBlocageAsynck.execute();
            try {
                // A NullPointerException while building the text, such as a missing current
                // balance, is only logged and the old solde text stays.
                if (mListBalance.isSuccess()) {
                    mTextSolde.setText("Solde: " + mListBalance.getCurrentBalance().getSolde() + " "
                            + Utils.accountMenuItems.get(popOverPosition).getDevise() + " arrété le: " + dateFin);



                } else {
                    mTextSolde.setText(mListBalance.getFaultString());
                }
            } catch (NullPointerException e) {
                Log.e("balance exception", e.getLocalizedMessage());
            }
        }
    }

    ;

    public class LoadCumulAsyncTask extends AsyncTask<Void, Integer, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            // A fresh result is set before the call, so onPostExecute never reads the previous
            // account's cumuls when the request throws.
            mListCumules = new CumulResults();
            try {
                // Unlike the other tasks, this one queries by the account number preference, not
                // by daveIde.
                mListCumules = STBApiManager.getInstance()
                        .getCumulesList(
                                PreferenceManger.getInstance(getActivity()).getStringPreference("app.stb.welrador.app.compte"),
                                getActivity());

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
            } catch (NullPointerException e) {

            }
            return null;

        }


        @Override
        protected void onPostExecute(Void result) {

            try {
                // Only the first entry of the cumul list is shown. An empty list or missing data
                // throws inside the try and leaves both texts unchanged.
                if (mListCumules.isSuccess()) {
                    mTextCumulCheque.setText("Cumul Versement Chéque: " + mListCumules.getmListeCumuls().get(0).getCumulVersementCheque()
                            + " " + Utils.accountMenuItems.get(popOverPosition).getDevise());
                    mTextCumulBlocage.setText("Cumul Blocage: " + mListCumules.getmListeCumuls().get(0).getCumulBlocage()
                            + " " + Utils.accountMenuItems.get(popOverPosition).getDevise());
                } else {
                    // On failure only the cheque line changes; the blocage line is left to
                    // LoadCumulBlocageAsyncTask.
                    mTextCumulCheque.setText("Cumul Versement Chéque Introuvable !");
                }
            } catch (NullPointerException e) {

            }

        }
    }

    ;

    /**
     * Started right after LoadCumulAsyncTask. Because AsyncTask.execute runs tasks one after
     * another, this task's result arrives later and its text replaces the Cumul Blocage line
     * written by that task.
     */
    public class LoadCumulBlocageAsyncTask extends AsyncTask<Void, Integer, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            mCumulBlocage = new BlocageResult();
            try {
                // The blocage total is asked by daveIde as of dateFin, the end of the range.
                mCumulBlocage = STBApiManager.getInstance()
                        .getCumulBlocageByCompte(
                                PreferenceManger.getInstance(getActivity()).getStringPreference("app.stb.welrador.app.daveIde"),
                                dateFin, getActivity());

            } catch (NullPointerException e) {

            } catch (IOException e) {
                e.printStackTrace();
            } catch (CertificateException e) {
                e.printStackTrace();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (UnrecoverableKeyException e) {
                e.printStackTrace();
            } catch (KeyStoreException e) {
                e.printStackTrace();
            } catch (KeyManagementException e) {
                e.printStackTrace();
            }
            return null;

        }


        @Override
        protected void onPostExecute(Void result) {
            // This is the last step of the chain, so the loading GIF shown by the operations task
            // is hidden here, before the result is checked.
            mPocketBar.setVisibility(View.GONE);
            try {
                if (mCumulBlocage.isSuccess()) {

                    // A result string "false" means no blocage total; any other string is shown as
                    // the amount with the account currency.
                    if (!mCumulBlocage.getResultBlocage().equals("false")) {
                        mTextCumulBlocage.setText("Cumul Blocage: " + mCumulBlocage.getResultBlocage()
                                + " " + Utils.accountMenuItems.get(popOverPosition).getDevise());

                    } else {
                        mTextCumulBlocage.setText("Cumul Blocage Introuvable !");
                    }

                } else {

                    mTextCumulBlocage.setText(mCumulBlocage.getFaultString());
                }
            } catch (NullPointerException e) {
            }
        }
    }

    ;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Hides the calendar button through the static field on AbstractCustomActionBarActivity
        // once this screen's view is gone, after onCreateView made a calendar button visible.
        AbstractCustomActionBarActivity.mBtnCalendar.setVisibility(View.GONE);
    }

    ;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivityChild = activity;
    }

    /**
     * Shifts by calendar days through Calendar, so month and year boundaries roll over, and a
     * negative count goes back in time. The passed Date itself is changed and returned, so callers
     * must not reuse it as "now".
     */
    public Date addDays(Date date, int days) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.DATE, days);
        date.setTime(cal.getTime().getTime());
        return date;
    }

    /**
     * Date range dialog with one calendar for the start and one for the end. Picking a date writes
     * the shared static bound and its preference at once; Valider only asks the target fragment to
     * reload.
     */
    public static class AlertFragment extends DialogFragment {

        Button mbtnValider;

        Button mbtnAnnuler;

        TextView mTextDateDebut;

        TextView mTextDateFin;

        Date selectedDateDebut = new Date();
        Date selectedDateFin = new Date();

        CaldroidFragment caldroidFragmentDebut;
        CaldroidFragment caldroidFragmentFin;

        Calendar cal;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View v = inflater.inflate(R.layout.layout_dialog, container, false);
            // The title feature has to be requested on the dialog window before the dialog content
            // is shown, which is why it is done here in onCreateView.
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            mbtnAnnuler = (Button) v.findViewById(R.id.annuler);
            mbtnValider = (Button) v.findViewById(R.id.valider);
            mTextDateDebut = (TextView) v.findViewById(R.id.text_date1);
            mTextDateFin = (TextView) v.findViewById(R.id.text_date2);
            // Both labels and both calendars start from the preferences that the host fragment and
            // the listeners keep equal to dateDebut and dateFin.
            mTextDateDebut.setText("Date Début: " + PreferenceManger.getInstance(getActivity()).getStringPreference("DateDebutMouvements"));
            mTextDateFin.setText("Date Fin: " + PreferenceManger.getInstance(getActivity()).getStringPreference("DateFinMouvements"));

            // These dates mark the currently highlighted day in each calendar, so a later pick can
            // paint that cell back to white and black.
            selectedDateDebut = new Date(PreferenceManger.getInstance(getActivity()).getStringPreference("DateDebutMouvements"));
            selectedDateFin = new Date(PreferenceManger.getInstance(getActivity()).getStringPreference("DateFinMouvements"));

            Bundle args1 = new Bundle();
            caldroidFragmentDebut = new CaldroidFragment();

            // The stored string is dd/MM/yyyy, so split("/") gives day, month and year, and
            // indexes 1 and 2 open each calendar on the month and year of its saved bound.
            args1.putInt(CaldroidFragment.MONTH,
                    Integer.parseInt(PreferenceManger.getInstance(getActivity()).getStringPreference("DateDebutMouvements").split("/")[1]));
            args1.putInt(CaldroidFragment.YEAR,
                    Integer.parseInt(PreferenceManger.getInstance(getActivity()).getStringPreference("DateDebutMouvements").split("/")[2]));
            caldroidFragmentDebut.setArguments(args1);

            Bundle args2 = new Bundle();
            caldroidFragmentFin = new CaldroidFragment();
            args2.putInt(CaldroidFragment.MONTH,
                    Integer.parseInt(PreferenceManger.getInstance(getActivity()).getStringPreference("DateFinMouvements").split("/")[1]));
            args2.putInt(CaldroidFragment.YEAR,
                    Integer.parseInt(PreferenceManger.getInstance(getActivity()).getStringPreference("DateFinMouvements").split("/")[2]));
            caldroidFragmentFin.setArguments(args2);
            cal = Calendar.getInstance();
            // Both calendars are child fragments of the dialog, placed in their two containers in
            // one transaction.
            FragmentTransaction t = getChildFragmentManager().beginTransaction();

            t.replace(R.id.layout_calendrier_debut, caldroidFragmentDebut);
            t.replace(R.id.layout_calendrier_fin, caldroidFragmentFin);
            t.commit();

            // Setup listener
            caldroidFragmentDebut.setCaldroidListener(listenerDateDebut);
            caldroidFragmentFin.setCaldroidListener(listenerDateFin);

            // Annuler only dismisses. Dates already picked remain in dateDebut, dateFin and the
            // preferences, and the next load uses them.
            mbtnAnnuler.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View button) {
                    getDialog().dismiss();
                }
            });

            mbtnValider.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View button) {

                    // With a connection, and when Utils.compareDate accepts the pair, the target's
                    // onActivityResult is called directly with request code 1 and RESULT_OK. In
                    // every case the dialog is closed afterwards.
                    if (Utils.isConnectedTointernet(getActivity())) {
                        try {
                            if (Utils.compareDate(dateDebut, dateFin)) {
                                getTargetFragment().onActivityResult(getTargetRequestCode(),
                                        Activity.RESULT_OK, null);
                            } else {
                                Utils.showCrouton(getActivity(), getResources().getString(R.string.text_date_invalid));

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Utils.showCrouton(getActivity(), getResources().getString(R.string.text_connexion));
                    }

                    getDialog().dismiss();
                }
            });

            return v;
        }

        /**
         * Handles a pick in the end calendar: it clears the old highlight, paints the new day,
         * stores it as dateFin and in the DateFinMouvements preference, and keeps it as the cell
         * to clear next time.
         */
        final CaldroidListener listenerDateFin = new CaldroidListener() {

            @Override
            public void onSelectDate(Date date, View view) {

                ColorDrawable white = new ColorDrawable(getResources().getColor(R.color.white));
                ColorDrawable blue = new ColorDrawable(getResources().getColor(R.color.coleur_espaceclien));

                caldroidFragmentFin.clearSelectedDates();
                caldroidFragmentFin.setBackgroundDrawableForDate(white, selectedDateFin);
                caldroidFragmentFin.setTextColorForDate(R.color.black, selectedDateFin);

                caldroidFragmentFin.setBackgroundDrawableForDate(blue, date);
                caldroidFragmentFin.setTextColorForDate(R.color.white, date);
                caldroidFragmentFin.refreshView();

                // This writes the static field shared with the host fragment, so the next load
                // uses the new end date even before Valider.
                dateFin = formatter.format(date);

                mTextDateFin.setText("Date Fin: " + dateFin);

                caldroidFragmentFin.setSelectedDates(date, date);
                selectedDateFin = date;
                PreferenceManger.getInstance(getActivity()).putStringPreference("DateFinMouvements", dateFin);

            }

            @Override
            public void onChangeMonth(int month, int year) {

            }

            @Override
            public void onLongClickDate(Date date, View view) {

            }

            @Override
            public void onCaldroidViewCreated() {

            }

        };

        /**
         * Mirror of the end-date listener for the start calendar: it writes dateDebut and the
         * DateDebutMouvements preference.
         */
        final CaldroidListener listenerDateDebut = new CaldroidListener() {

            @Override
            public void onSelectDate(Date date, View view) {

                ColorDrawable white = new ColorDrawable(getResources().getColor(R.color.white));
                ColorDrawable blue = new ColorDrawable(getResources().getColor(R.color.coleur_espaceclien));

                caldroidFragmentDebut.clearSelectedDates();
                caldroidFragmentDebut.setBackgroundDrawableForDate(white, selectedDateDebut);
                caldroidFragmentDebut.setTextColorForDate(R.color.black, selectedDateDebut);

                caldroidFragmentDebut.setBackgroundDrawableForDate(blue, date);
                caldroidFragmentDebut.setTextColorForDate(R.color.white, date);
                caldroidFragmentDebut.refreshView();

                // Shared with the host fragment, like dateFin, so the next load uses this start
                // date.
                dateDebut = formatter.format(date);

                mTextDateDebut.setText("Date Début: " + dateDebut);

                caldroidFragmentDebut.setSelectedDates(date, date);
                selectedDateDebut = date;
                PreferenceManger.getInstance(getActivity()).putStringPreference("DateDebutMouvements", dateDebut);
            }

            @Override
            public void onChangeMonth(int month, int year) {

            }

            @Override
            public void onLongClickDate(Date date, View view) {

            }

            @Override
            public void onCaldroidViewCreated() {

            }

        };

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 1) {
            updateUserInterface();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
