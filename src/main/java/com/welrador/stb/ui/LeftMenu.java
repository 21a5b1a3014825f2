/*
 * Drives the side navigation menu: a list of banking sections plus a disconnect row, each routed
 * to the authentication screen or to its own screen depending on the session flag held by
 * STBApplication. Item clicks come through one list listener, while transfer and effets
 * sub-entries arrive through two ActionsAdapter callbacks that this fragment registers on itself.
 * Before a section is shown, the activity and child back stacks are popped and, on phone hardware,
 * the drawer is toggled; the screen is then added through
 * AbstractCustomActionBarActivity.addFragment with a bundle naming the chosen entry. Transfers add
 * a server round trip: a background task registers the device's transfer authorization and, by the
 * reply code, shows a notice or opens one of two transfer screens. That task and the dialogs share
 * the fields mListeDemande and mMaterialDialog.
 */
package com.welrador.stb.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.welrador.stb.R;
import com.welrador.stb.adapter.ActionsAdapter;
import com.welrador.stb.app.AbstractCustomActionBarActivity;
import com.welrador.stb.app.Constants;
import com.welrador.stb.app.STBApplication;
import com.welrador.stb.fragment.AVAFragment;
import com.welrador.stb.fragment.AuthentificationFragment;
import com.welrador.stb.fragment.BoursesFragment;
import com.welrador.stb.fragment.EffetsNonEchouFragment;
import com.welrador.stb.fragment.EngagementsFragment;
import com.welrador.stb.fragment.IncidentsFragment;
import com.welrador.stb.fragment.ListBorderauxFragment;
import com.welrador.stb.fragment.ListImpayesFragment;
import com.welrador.stb.fragment.ListeCartesFragment;
import com.welrador.stb.fragment.ListePlacementFragment;
import com.welrador.stb.fragment.OppositionFragment;
import com.welrador.stb.fragment.ParametresFragment;
import com.welrador.stb.fragment.RechargesSimFragment;
import com.welrador.stb.fragment.RemiseChequeFragment;
import com.welrador.stb.fragment.RibFragment;
import com.welrador.stb.fragment.RubriqueMessagerieFragment;
import com.welrador.stb.fragment.VirementCompteCarteFragment;
import com.welrador.stb.fragment.VirementExpressFragment;
import com.welrador.stb.fragment.VisioConferenceFragment;
import com.welrador.stb.manager.STBApiManager;
import com.welrador.stb.presenter.CompteActivity;
import com.welrador.stb.presenter.MainActivity;
import com.welrador.stb.results.DeviceViremantAutorizeResponse;
import com.welrador.stb.utils.PreferenceManger;
import com.welrador.stb.utils.Utils;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import me.drakeet.materialdialog.MaterialDialog;

/**
 * Acts as listener for both adapter callback interfaces, so the adapter built in onCreateView
 * reports transfer and effets sub-entry choices back to onVirementMenuClickListener and
 * onEffetsMenuClickListener of this same instance.
 */
public class LeftMenu extends Fragment implements ActionsAdapter.onVirementMenuClickListener ,ActionsAdapter.onEffetsMenuClickListener  {

    /**
     * Replaced by updateUIInterface; the list always shows whichever instance was set on it last.
     */
    ActionsAdapter mAdapterAction;
    ListView mListActionSideMenu;
    Context mContext;
    /**
     * Gate read by the item click listener: it starts false and onAttach sets it true, so list
     * clicks are handled only once the fragment has been attached to a context.
     */
    boolean isClickEventReady = false;
    RelativeLayout mLayoutDeconnexion;
    ImageView mImgDeconnexion;
    CustomFontTextview mTextDeconnexion;
    /**
     * Shared by the no-rights dialog and the task's result dialog; each OK button dismisses
     * whatever dialog this field holds at click time, which is the one built most recently.
     */
    MaterialDialog mMaterialDialog;
    /**
     * Reply of the last authorization request, written by the background task and read in its
     * onPostExecute; null means no usable reply arrived.
     */
    DeviceViremantAutorizeResponse mListeDemande;
    /**
     * Keeps the task started last; each transfer request builds a new one, since an AsyncTask
     * instance can be executed only once.
     */
    DeviceViremantAutorizeAsyncTask asynckDeviceViremant;
    /**
     * Runs before onCreateView, so mContext and the click gate are already set when the list and
     * its listener are created.
     */
    @Override
	public void onAttach(Context context) {
		super.onAttach(context);
		mContext = context;
		isClickEventReady = true;
	}

	/**
	 * Builds the menu view and installs every listener: the disconnect row, the two adapter
	 * callbacks and the item click switch. All of them reach the host through getActivity() cast
	 * to AbstractCustomActionBarActivity, so the host activity must extend that class or the casts
	 * throw ClassCastException.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with attachToRoot false, because the fragment manager attaches the returned
		// view to the container itself.
		View view = inflater.inflate(R.layout.fragment_left_menu, container, false);
		mListActionSideMenu = (ListView) view.findViewById(R.id.list_item_side_menu);
        mLayoutDeconnexion = (RelativeLayout)view.findViewById(R.id.deconnexion);
        mImgDeconnexion = (ImageView)view.findViewById(R.id.decoonexion_img);
        mTextDeconnexion = (CustomFontTextview)view.findViewById(R.id.text_deconnexion);
        mTextDeconnexion.setText(getResources().getString(R.string.deconnexion));
        mLayoutDeconnexion.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                // Logout: clears the in-memory token flag and account data, marks the session
                // closed and overwrites the stored token with the literal NONE before restarting
                // MainActivity. Utils.mCompteForecast becomes null here, which matters to
                // navigateToVirement, where it is dereferenced whenever the session flag is true.
                if(STBApplication.ismIsConnected()){
                    Utils.mTokenExist = false;
                    Utils.mCompteForecast = null;
                    STBApplication.setmIsConnected(false);
                    PreferenceManger.getInstance(STBApplication.getContextApplication()).
                            putStringPreference("app.stb.welrador.app.token", "NONE");
                    // CLEAR_TOP together with NEW_TASK brings up MainActivity with the activities
                    // above it removed, and finish() closes the current host as well; the bundle
                    // sets FromDisconnect to false.
                    Intent intent = new Intent(getActivity(),MainActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("FromDisconnect",false);
                    intent.putExtras(bundle);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |     Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    getActivity().finish();
                }
                // Checked after the logout branch, so it passes both when no session existed and
                // right after a logout, because that branch has just set the flag to false; in
                // both cases an authentication screen tagged with the accounts position is added
                // to the current host.
                if(! STBApplication.ismIsConnected()){
                    Bundle bundle = new Bundle();
                    bundle.putInt("app.stb.welrador.fromauth",Constants.POSITON_COMPTES);
                    ((AbstractCustomActionBarActivity) getActivity()).addFragment(new AuthentificationFragment(),
                            bundle, AuthentificationFragment.class.getCanonicalName(),
                            true,getActivity());
                }
			}
		});
    // Icons come from a typed array of drawable references; an entry that is not a resource
    // reference yields 0. The TypedArray is recycled once the ids are copied into a plain int
    // array, so it must not be read after recycle().
    TypedArray iconsArray = getResources().obtainTypedArray(R.array.action_background);
    final int length = iconsArray.length();
	final int[] icons = new int[length];
    for (int i = 0; i < length; i++) {
        icons[i] = iconsArray.getResourceId(i, 0);
    }
    iconsArray.recycle();
	// Labels and icons are read from two separate array resources and handed to the adapter
	// together, so adding a menu row means extending both arrays.
	mAdapterAction = new ActionsAdapter(getActivity(), getResources().getStringArray(R.array.action_navigation_text),icons);
    // The fragment registers itself for both callbacks here; updateUIInterface later registers
    // only the transfer one on its replacement adapter.
    mAdapterAction.setOnVirementMenuClickListener(LeftMenu.this);
	mAdapterAction.setOnEffetsMenuClickListener(LeftMenu.this);
	mListActionSideMenu.setAdapter(mAdapterAction);
		mListActionSideMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Clicks arriving before onAttach are dropped. A position that matches no case
				// falls through the switch and does nothing.
				if(LeftMenu.this.isClickEventReady){
					switch (position) {
                        // Every case follows one pattern: a bundle records the chosen position
                        // under the fromauth key; without a session the authentication screen is
                        // added with that bundle, with a session the section's own screen is
                        // shown. The comptes case differs by switching activity instead of adding
                        // a fragment.
                        case Constants.POSITON_COMPTES:  {
                            Bundle dataBundle = new Bundle();
                            dataBundle.putInt("app.stb.welrador.fromauth",Constants.POSITON_COMPTES);
                            // go to auth after compte
                            if(! STBApplication.ismIsConnected()){
                                ((AbstractCustomActionBarActivity) getActivity()).addFragment(new AuthentificationFragment(),
                                        dataBundle, AuthentificationFragment.class.getCanonicalName(),
                                        true,getActivity());
                            }else{
                                // Toggles the drawer only when the menu is visible and Utils
                                // reports the device as neither TV nor tablet; on the latter two
                                // this call is skipped.
                                if(isMenuVisible()&&!Utils.isTvHardwar(getActivity())&&!Utils.isTabletHardwar(getActivity())){
                                    ((AbstractCustomActionBarActivity)getActivity()).toogleMenu();
                                }
                                // When the host is already CompteActivity with an empty back
                                // stack, the menu is toggled in place instead of restarting that
                                // activity; in every other case switchActivity opens
                                // CompteActivity with the bundle.
                                if (getActivity() instanceof CompteActivity && isMenuVisible()&&!Utils.isTvHardwar(getActivity())
                                        &&!Utils.isTabletHardwar(getActivity()) && getActivity().getSupportFragmentManager().getBackStackEntryCount()==0) {
                                    ((CompteActivity)getActivity()).toogleMenu();
                                } else {
                                    Utils.switchActivity(getActivity(),true,dataBundle,CompteActivity.class);
                                }
                            }
                            // Compte Clicked.
                        }break;

                        // RIB entry: same pattern, ending on RibFragment, with the back stacks
                        // cleared first.
                        case Constants.POSITON_RIB: {
                            Bundle dataBundle = new Bundle();
                            dataBundle.putInt("app.stb.welrador.fromauth",Constants.POSITON_RIB);
                            if (!STBApplication.ismIsConnected()){
                                ((AbstractCustomActionBarActivity) getActivity()).addFragment(new AuthentificationFragment(),
                                        dataBundle, AuthentificationFragment.class.getCanonicalName(),
                                        true,getActivity());
                            }else{
                                // popBackStack only queues a pop, so the count in the loop
                                // condition does not drop while looping and one pop is queued per
                                // entry present at the start. The activity's stack is cleared
                                // first, then this fragment's child stack.
                                for(int i=0;i<getActivity().getSupportFragmentManager().getBackStackEntryCount();i++){
                                    getActivity().getSupportFragmentManager().popBackStack();

                                }
                                for(int i=0;i<getChildFragmentManager().getBackStackEntryCount();i++){
                                    getChildFragmentManager().popBackStack();

                                }
                                // The drawer is toggled before the new screen is added, under the
                                // same phone-only condition as in the other sections.
                                if(isMenuVisible()&&!Utils.isTvHardwar(getActivity())&&!Utils.isTabletHardwar(getActivity())){
                                    ((AbstractCustomActionBarActivity)getActivity()).toogleMenu();
                                }
                                ((AbstractCustomActionBarActivity) getActivity()).addFragment(new RibFragment(),
                                        dataBundle,RibFragment.class.getCanonicalName(),
                                        true,getActivity());
                            }

                            // RIB Clicked.
                        }break;

                        // Credits entry: same flow as RIB, ending on EngagementsFragment. No null
                        // check guards getActivity() in this branch.
                        case Constants.POSITON_CREDITS: {
                            Bundle dataBundle = new Bundle();
                            dataBundle.putInt("app.stb.welrador.fromauth",Constants.POSITON_CREDITS);
                            if (!STBApplication.ismIsConnected()){

                                ((AbstractCustomActionBarActivity) getActivity()).addFragment(new AuthentificationFragment(),
                                        dataBundle, AuthentificationFragment.class.getCanonicalName(),
                                        true,getActivity());
                            }else{
                                for(int i=0;i<getActivity().getSupportFragmentManager().getBackStackEntryCount();i++){
                                    getActivity().getSupportFragmentManager().popBackStack();

                                }
                                for(int i=0;i<getChildFragmentManager().getBackStackEntryCount();i++){
                                    getChildFragmentManager().popBackStack();

                                }
                                if(isMenuVisible()&&!Utils.isTvHardwar(getActivity())&&!Utils.isTabletHardwar(getActivity())){
                                    ((AbstractCustomActionBarActivity)getActivity()).toogleMenu();
                                }
                                ((AbstractCustomActionBarActivity) getActivity()).addFragment(new EngagementsFragment(),
                                        dataBundle,EngagementsFragment.class.getCanonicalName(),
                                        true,getActivity());
                            }

                            // Engagements Clicked.
                        }break;

                        // Unpaid entry: same flow, ending on ListImpayesFragment, with the
                        // position kept in the bundle for the target screen.
                        case Constants.POSITON_IMPAYES: {
                            Bundle dataBundle = new Bundle();
                            dataBundle.putInt("app.stb.welrador.fromauth",Constants.POSITON_IMPAYES);
                            if (!STBApplication.ismIsConnected()){

                                ((AbstractCustomActionBarActivity) getActivity()).addFragment(new AuthentificationFragment(),
                                        dataBundle, AuthentificationFragment.class.getCanonicalName(),
                                        true,getActivity());
                            }else{
                                // Both clean-up loops here are guarded by a null check on the host
                                // activity, so with no host attached the stacks are left as they
                                // are and the flow goes on to the toggle and addFragment.
                                if(getActivity() != null && getActivity().getSupportFragmentManager() != null){
                                    for(int i=0;i<getActivity().getSupportFragmentManager().getBackStackEntryCount();i++){
                                        getActivity().getSupportFragmentManager().popBackStack();

                                    }
                                }
                                if(getActivity() != null && getChildFragmentManager() != null){
                                    for(int i=0;i<getChildFragmentManager().getBackStackEntryCount();i++){
                                        getChildFragmentManager().popBackStack();

                                    }
                                }
                                if(isMenuVisible()&&!Utils.isTvHardwar(getActivity())&&!Utils.isTabletHardwar(getActivity())){
                                    ((AbstractCustomActionBarActivity)getActivity()).toogleMenu();
                                }
                                ((AbstractCustomActionBarActivity) getActivity()).addFragment(new ListImpayesFragment(),
                                        dataBundle,ListImpayesFragment.class.getCanonicalName(),
                                        true,getActivity());
                            }

                        }break;

                        // Incidents entry: same guarded clean-up as the unpaid case, ending on
                        // IncidentsFragment.
                        case Constants.POSITON_INCIDENTS: {
                            Bundle dataBundle = new Bundle();
                            dataBundle.putInt("app.stb.welrador.fromauth",Constants.POSITON_INCIDENTS);
                            if (!STBApplication.ismIsConnected()){

                                ((AbstractCustomActionBarActivity) getActivity()).addFragment(new AuthentificationFragment(),
                                        dataBundle, AuthentificationFragment.class.getCanonicalName(),
                                        true,getActivity());
                            }else{

                                if(getActivity() != null && getActivity().getSupportFragmentManager() != null){
                                    for(int i=0;i<getActivity().getSupportFragmentManager().getBackStackEntryCount();i++){
                                        getActivity().getSupportFragmentManager().popBackStack();

                                    }
                                }
                                if(getActivity() != null && getChildFragmentManager() != null){
                                    for(int i=0;i<getChildFragmentManager().getBackStackEntryCount();i++){
                                        getChildFragmentManager().popBackStack();

                                    }
                                }
                                if(isMenuVisible()&&!Utils.isTvHardwar(getActivity())&&!Utils.isTabletHardwar(getActivity())){
                                    ((AbstractCustomActionBarActivity)getActivity()).toogleMenu();
                                }
                                ((AbstractCustomActionBarActivity) getActivity()).addFragment(new IncidentsFragment(),
                                        dataBundle,IncidentsFragment.class.getCanonicalName(),
                                        true,getActivity());
                            }

                            // Incidents Clicked.
                        }break;

                        // Cheque deposit entry: same guarded clean-up, ending on
                        // RemiseChequeFragment.
                        case Constants.POSITON_REMISE: {
                            Bundle dataBundle = new Bundle();
                            dataBundle.putInt("app.stb.welrador.fromauth",Constants.POSITON_REMISE);
                            if (!STBApplication.ismIsConnected()){

                                ((AbstractCustomActionBarActivity) getActivity()).addFragment(new AuthentificationFragment(),
                                        dataBundle, AuthentificationFragment.class.getCanonicalName(),
                                        true,getActivity());
                            }else{

                                if(getActivity() != null && getActivity().getSupportFragmentManager() != null){
                                    for(int i=0;i<getActivity().getSupportFragmentManager().getBackStackEntryCount();i++){
                                        getActivity().getSupportFragmentManager().popBackStack();

                                    }
                                }
                                if(getActivity() != null && getChildFragmentManager() != null){
                                    for(int i=0;i<getChildFragmentManager().getBackStackEntryCount();i++){
                                        getChildFragmentManager().popBackStack();

                                    }
                                }
                                if(isMenuVisible()&&!Utils.isTvHardwar(getActivity())&&!Utils.isTabletHardwar(getActivity())){
                                    ((AbstractCustomActionBarActivity)getActivity()).toogleMenu();
                                }
                                ((AbstractCustomActionBarActivity) getActivity()).addFragment(new RemiseChequeFragment(),
                                        dataBundle,RemiseChequeFragment.class.getCanonicalName(),
                                        true,getActivity());
                            }

                            // Remise Cheque Clicked.
                           }break;

                        // Placements entry: same guarded clean-up, ending on
                        // ListePlacementFragment.
                        case Constants.POSITON_PLACEMENTS: {
                            Bundle dataBundle = new Bundle();
                            dataBundle.putInt("app.stb.welrador.fromauth",Constants.POSITON_PLACEMENTS);
                            if (!STBApplication.ismIsConnected()){

                                ((AbstractCustomActionBarActivity) getActivity()).addFragment(new AuthentificationFragment(),
                                        dataBundle, AuthentificationFragment.class.getCanonicalName(),
                                        true,getActivity());
                            }else{

                                if(getActivity() != null && getActivity().getSupportFragmentManager() != null){
                                    for(int i=0;i<getActivity().getSupportFragmentManager().getBackStackEntryCount();i++){
                                        getActivity().getSupportFragmentManager().popBackStack();

                                    }
                                }
                                if(getActivity() != null && getChildFragmentManager() != null){
                                    for(int i=0;i<getChildFragmentManager().getBackStackEntryCount();i++){
                                        getChildFragmentManager().popBackStack();

                                    }
                                }
                                if(isMenuVisible()&&!Utils.isTvHardwar(getActivity())&&!Utils.isTabletHardwar(getActivity())){
                                    ((AbstractCustomActionBarActivity)getActivity()).toogleMenu();
                                }
                                ((AbstractCustomActionBarActivity) getActivity()).addFragment(new ListePlacementFragment(),
                                        dataBundle,ListePlacementFragment.class.getCanonicalName(),
                                        true,getActivity());
                            }

                            // Liste de Placements Clicked.
                        }break;

                        // Bourses entry: same guarded clean-up, ending on BoursesFragment.
                        case Constants.POSITON_BOURSES: {
                           Bundle dataBundle = new Bundle();
                            dataBundle.putInt("app.stb.welrador.fromauth",Constants.POSITON_BOURSES);
                            if (!STBApplication.ismIsConnected()){

                                ((AbstractCustomActionBarActivity) getActivity()).addFragment(new AuthentificationFragment(),
                                        dataBundle, AuthentificationFragment.class.getCanonicalName(),
                                        true,getActivity());
                            }else{
                                if(getActivity() != null && getActivity().getSupportFragmentManager() != null){
                                    for(int i=0;i<getActivity().getSupportFragmentManager().getBackStackEntryCount();i++){
                                        getActivity().getSupportFragmentManager().popBackStack();

                                    }
                                }
                                if(getActivity() != null && getChildFragmentManager() != null){
                                    for(int i=0;i<getChildFragmentManager().getBackStackEntryCount();i++){
                                        getChildFragmentManager().popBackStack();

                                    }
                                }
                                if(isMenuVisible()&&!Utils.isTvHardwar(getActivity())&&!Utils.isTabletHardwar(getActivity())){
                                    ((AbstractCustomActionBarActivity)getActivity()).toogleMenu();
                                }
                                ((AbstractCustomActionBarActivity) getActivity()).addFragment(new BoursesFragment(),
                                        dataBundle,BoursesFragment.class.getCanonicalName(),
                                        true,getActivity());
                            }

                            // Bourses Clicked.
                        }break;

                        // Cards entry: ends on ListeCartesFragment after clearing both back
                        // stacks.
                        case Constants.POSITON_CARTES_BANCAIRES: {
                           Bundle dataBundle = new Bundle();
                            dataBundle.putInt("app.stb.welrador.fromauth",Constants.POSITON_CARTES_BANCAIRES);
                            if (!STBApplication.ismIsConnected()){

                                ((AbstractCustomActionBarActivity) getActivity()).addFragment(new AuthentificationFragment(),
                                        dataBundle, AuthentificationFragment.class.getCanonicalName(),
                                        true,getActivity());
                            }else{
                                // In this case the child stack is popped first, under the activity
                                // check, and the activity stack second, under the child-manager
                                // check; either way both stacks have pops queued before
                                // ListeCartesFragment is added.
                                if(getActivity() != null && getActivity().getSupportFragmentManager() != null){
                                    for(int i=0;i<getChildFragmentManager().getBackStackEntryCount();i++){
                                        getChildFragmentManager().popBackStack();

                                    }
                                }
                                if(getActivity() != null && getChildFragmentManager() != null){
                                    for(int i=0;i<getActivity().getSupportFragmentManager().getBackStackEntryCount();i++){
                                        getActivity().getSupportFragmentManager().popBackStack();

                                    }
                                }
                                if(isMenuVisible()&&!Utils.isTvHardwar(getActivity())&&!Utils.isTabletHardwar(getActivity())){
                                    ((AbstractCustomActionBarActivity)getActivity()).toogleMenu();
                                }
                                ((AbstractCustomActionBarActivity) getActivity()).addFragment(new ListeCartesFragment(),
                                        dataBundle,ListeCartesFragment.class.getCanonicalName(),
                                        true,getActivity());
                            }
                            // Cartes Clicked.
                        }break;

                        // SIM top-up entry: same flow, ending on RechargesSimFragment, with the
                        // clean-up wrapped in a catch-all.
                        case Constants.POSITON_RECHARGES: {
                            Bundle dataBundle = new Bundle();
                            dataBundle.putInt("app.stb.welrador.fromauth",Constants.POSITON_RECHARGES);
                            if (!STBApplication.ismIsConnected()){

                                ((AbstractCustomActionBarActivity) getActivity()).addFragment(new AuthentificationFragment(),
                                        dataBundle, AuthentificationFragment.class.getCanonicalName(),
                                        true,getActivity());
                            }else{

                                // Because both loops share one try, an exception in the first loop
                                // also skips the child-stack loop; the flow then still toggles the
                                // drawer and adds the screen.
                                try{
                                    for(int i=0;i<getActivity().getSupportFragmentManager().getBackStackEntryCount();i++){
                                        getActivity().getSupportFragmentManager().popBackStack();

                                    }
                                    for(int i=0;i<getChildFragmentManager().getBackStackEntryCount();i++){
                                        getChildFragmentManager().popBackStack();

                                    }
                                }catch(Exception ex){
                                    // back stack cleanup failures are ignored
                                }

                                // Without braces only the toggle depends on this condition; the
                                // addFragment call below runs in every connected case.
                                if(isMenuVisible()&&!Utils.isTvHardwar(getActivity())&&!Utils.isTabletHardwar(getActivity()))
                                    ((AbstractCustomActionBarActivity)getActivity()).toogleMenu();
                                ((AbstractCustomActionBarActivity) getActivity()).addFragment(new RechargesSimFragment(),
                                        dataBundle, RechargesSimFragment.class.getCanonicalName(),
                                        true,getActivity());
                            }

                            // Recharges Sim Clicked.
                        }break;

                        // AVA entry: same catch-all clean-up and brace-less toggle as the top-up
                        // case, ending on AVAFragment; the bundle variable is named bundle here
                        // but carries the same fromauth key.
                        case Constants.POSITON_AVA: {
                            Bundle bundle = new Bundle();
                            bundle.putInt("app.stb.welrador.fromauth",Constants.POSITON_AVA);
                            if (!STBApplication.ismIsConnected()){

                                ((AbstractCustomActionBarActivity) getActivity()).addFragment(new AuthentificationFragment(),
                                        bundle, AuthentificationFragment.class.getCanonicalName(),
                                        true,getActivity());
                            }else{

                                try{
                                    for(int i=0;i<getActivity().getSupportFragmentManager().getBackStackEntryCount();i++){
                                        getActivity().getSupportFragmentManager().popBackStack();

                                    }
                                    for(int i=0;i<getChildFragmentManager().getBackStackEntryCount();i++){
                                        getChildFragmentManager().popBackStack();

                                    }
                                }catch(Exception ex){
                                    // back stack cleanup failures are ignored
                                }

                                if(isMenuVisible()&&!Utils.isTvHardwar(getActivity())&&!Utils.isTabletHardwar(getActivity()))
                                    ((AbstractCustomActionBarActivity)getActivity()).toogleMenu();
                                ((AbstractCustomActionBarActivity) getActivity()).addFragment(new AVAFragment(), bundle,
                                        AVAFragment.class.getCanonicalName(),
                                        true,getActivity());
                            }


                            // AVA Clicked.
                        }break;

                        // Oppositions entry: ends on OppositionFragment.
                        case Constants.POSITON_OPPOSITIONS: {
                            Bundle dataBundle = new Bundle();
                            dataBundle.putInt("app.stb.welrador.fromauth",Constants.POSITON_OPPOSITIONS);
                            if (!STBApplication.ismIsConnected()){
                                ((AbstractCustomActionBarActivity) getActivity()).addFragment(new AuthentificationFragment(),
                                        dataBundle, AuthentificationFragment.class.getCanonicalName(),
                                        true,getActivity());
                            }else{
                                // The whole connected branch sits inside this check, so when the
                                // fragment has no host activity the click does nothing at all.
                                if(getActivity()!=null){
                                    for(int i=0;i<getActivity().getSupportFragmentManager().getBackStackEntryCount();i++){
                                        getActivity().getSupportFragmentManager().popBackStack();
                                    }
                                    for(int i=0;i<getChildFragmentManager().getBackStackEntryCount();i++){
                                        getChildFragmentManager().popBackStack();

                                    }
                                    if(isMenuVisible()&&!Utils.isTvHardwar(getActivity())&&!Utils.isTabletHardwar(getActivity())){
                                        ((AbstractCustomActionBarActivity)getActivity()).toogleMenu();
                                    }
                                    ((AbstractCustomActionBarActivity) getActivity()).addFragment(new OppositionFragment(),
                                            dataBundle, OppositionFragment.class.getCanonicalName(),
                                            true,getActivity());
                                }
                            }
                            // Opposition Clicked.
                        }break;

                        // Messaging entry: same guarded clean-up as the unpaid case, ending on
                        // RubriqueMessagerieFragment.
                        case Constants.POSITON_MESSAGERIE: {
                            Bundle dataBundle = new Bundle();
                            dataBundle.putInt("app.stb.welrador.fromauth",Constants.POSITON_MESSAGERIE);
                            if (!STBApplication.ismIsConnected()){
                                ((AbstractCustomActionBarActivity) getActivity()).addFragment(new AuthentificationFragment(),
                                        dataBundle, AuthentificationFragment.class.getCanonicalName(),
                                        true,getActivity());
                            }else{
                                if(getActivity() != null && getActivity().getSupportFragmentManager() != null){
                                    for(int i=0;i<getActivity().getSupportFragmentManager().getBackStackEntryCount();i++){
                                        getActivity().getSupportFragmentManager().popBackStack();

                                    }
                                }
                                if(getActivity() != null && getChildFragmentManager() != null){
                                    for(int i=0;i<getChildFragmentManager().getBackStackEntryCount();i++){
                                        getChildFragmentManager().popBackStack();

                                    }
                                }
                                if(isMenuVisible()&&!Utils.isTvHardwar(getActivity())&&!Utils.isTabletHardwar(getActivity())){
                                    ((AbstractCustomActionBarActivity)getActivity()).toogleMenu();
                                }
                                ((AbstractCustomActionBarActivity) getActivity()).addFragment(new RubriqueMessagerieFragment(),
                                        dataBundle, RubriqueMessagerieFragment.class.getCanonicalName(),
                                        true,getActivity());
                            }
                            // Messagerie Clicked.
                        }break;

                        // Settings entry: same guarded clean-up, ending on ParametresFragment;
                        // even settings require an open session.
                        case Constants.POSITON_PARAMETRES: {
                            Bundle dataBundle = new Bundle();
                            dataBundle.putInt("app.stb.welrador.fromauth",Constants.POSITON_PARAMETRES);
                            if (!STBApplication.ismIsConnected()){

                                ((AbstractCustomActionBarActivity) getActivity()).addFragment(new AuthentificationFragment(),
                                        dataBundle, AuthentificationFragment.class.getCanonicalName(),
                                        true,getActivity());
                            }else{

                                if(getActivity() != null && getActivity().getSupportFragmentManager() != null){
                                    for(int i=0;i<getActivity().getSupportFragmentManager().getBackStackEntryCount();i++){
                                        getActivity().getSupportFragmentManager().popBackStack();

                                    }
                                }
                                if(getActivity() != null && getChildFragmentManager() != null){
                                    for(int i=0;i<getChildFragmentManager().getBackStackEntryCount();i++){
                                        getChildFragmentManager().popBackStack();

                                    }
                                }
                                if(isMenuVisible()&&!Utils.isTvHardwar(getActivity())&&!Utils.isTabletHardwar(getActivity())){
                                    ((AbstractCustomActionBarActivity)getActivity()).toogleMenu();
                                }
                                ((AbstractCustomActionBarActivity) getActivity()).addFragment(new ParametresFragment(),
                                        dataBundle, ParametresFragment.class.getCanonicalName(),
                                        true,getActivity());
                            }
                            // Parametres Clicked.
                         }break;

                        // Video conference entry: ends on VisioConferenceFragment.
                        case Constants.POSITON_VISICONFERENCE: {
                            Bundle dataBundle = new Bundle();
                            dataBundle.putInt("app.stb.welrador.fromauth",Constants.POSITON_VISICONFERENCE);
                            if (!STBApplication.ismIsConnected()){

                                ((AbstractCustomActionBarActivity) getActivity()).addFragment(new AuthentificationFragment(),
                                        dataBundle, AuthentificationFragment.class.getCanonicalName(),
                                        true,getActivity());
                            }else{

                                // No null guard or catch here; the host activity and child manager
                                // are used directly, as in the RIB and credits cases.
                                for(int i=0;i<getActivity().getSupportFragmentManager().getBackStackEntryCount();i++){
                                    getActivity().getSupportFragmentManager().popBackStack();

                                }
                                for(int i=0;i<getChildFragmentManager().getBackStackEntryCount();i++){
                                    getChildFragmentManager().popBackStack();

                                }
                                if(isMenuVisible()&&!Utils.isTvHardwar(getActivity())&&!Utils.isTabletHardwar(getActivity())){
                                    ((AbstractCustomActionBarActivity)getActivity()).toogleMenu();
                                }
                               ((AbstractCustomActionBarActivity) getActivity()).addFragment(new VisioConferenceFragment(),
                                        dataBundle,VisioConferenceFragment.class.getCanonicalName(),
                                        true,getActivity());
                            }

                            // Visio Conférence Clicked.
                        }break;

					}
				}
			}
		});
		return view;
	}

    /**
     * Swaps in an adapter built from the activity alone, so the rows come from ActionsAdapter's
     * one-argument constructor rather than from the label and icon arrays. Only the transfer
     * callback is registered on it. It requires onCreateView to have run, since
     * mListActionSideMenu is assigned there; the item click listener stays in place because it
     * belongs to the ListView, not the adapter.
     */
    public void updateUIInterface(){
        mAdapterAction = new ActionsAdapter(getActivity());
        mAdapterAction.setOnVirementMenuClickListener(LeftMenu.this);
        mListActionSideMenu.setAdapter(mAdapterAction);
    }

    /**
     * Adapter callback for a transfer sub-entry; the position is forwarded unchanged and also
     * logged at error level.
     */
    @Override
    public void onVirementMenuClickListener(int position) {
        navigateToVirement(position);
        Log.e("Virement Clicked", String.valueOf(position));

    }
    /**
     * Without a session, shows authentication tagged with the transfers position. With one, the
     * current user's transfer right and validation values must both be non-zero to start the
     * authorization request; otherwise a dialog with the no-rights message appears. Position 1
     * also shows the tutorial overlay first. Utils.mCompteForecast is dereferenced without a
     * check, so it must be set whenever the session flag is true.
     */
    private void navigateToVirement(int position){
        Bundle dataBundle = new Bundle();
        dataBundle.putInt("app.stb.welrador.fromauth",Constants.POSITON_VIREMENTS);
        if (!STBApplication.ismIsConnected()){

            ((AbstractCustomActionBarActivity) getActivity()).addFragment(new AuthentificationFragment(),
                    dataBundle, AuthentificationFragment.class.getCanonicalName(),
                    true,getActivity());
        }else {

            // Example: virement 1 with validation 0 fails this test and leads to the no-rights
            // dialog; virement 1 with validation 1 passes and starts the request.
            if (Utils.mCompteForecast.getCurrentUser().getVirement() != 0 && Utils.mCompteForecast.getCurrentUser().getValidation() != 0) {
                // The tutorial does not block: the request below starts while the overlay is on
                // screen.
                if (position == 1) {

                    // The window background is made transparent so only the inflated tutorial
                    // layout is visible.
                    final AlertDialog d = new AlertDialog.Builder(getActivity()).create();
                    d.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    LayoutInflater inflater = getActivity().getLayoutInflater();
                    View dialogLayout = inflater.inflate(R.layout.layout_tuto, null);
                    ImageView mImgButtonClose = (ImageView) dialogLayout.findViewById(R.id.close);
                    mImgButtonClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            d.dismiss();
                        }
                    });
                    d.setView(dialogLayout);
                    d.show();

                    // The size is set after show(), by copying the window's current attributes and
                    // widening width and height to MATCH_PARENT, so the overlay covers the whole
                    // screen.
                    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                    lp.copyFrom(d.getWindow().getAttributes());
                    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                    lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                    d.getWindow().setAttributes(lp);
                }
                // The user id passed here is replaced in onPreExecute by a fresh read from
                // Utils.mCompteForecast; the position is kept and later decides which transfer
                // screen opens.
                asynckDeviceViremant = new DeviceViremantAutorizeAsyncTask(Utils.mCompteForecast.getCurrentUser().getId(), position, dataBundle);
                asynckDeviceViremant.execute();
            } else {

                // The OK listener dismisses through the shared field, so it closes whichever
                // dialog that field holds when the button is clicked.
                mMaterialDialog = new MaterialDialog(getActivity())
                        .setTitle("STB")
                        .setMessage(getResources().getString(R.string.msg_droit_virements))
                        .setPositiveButton("OK", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mMaterialDialog.dismiss();
                            }
                        });
                mMaterialDialog.show();
            }
        }
    }

    /**
     * Opens one of the two effets screens, or authentication first when no session is open.
     */
    @Override
    public void onEffetsMenuClickListener(int position) {
        // The same bundle, tagged with the effets position, goes to the authentication screen or
        // to the chosen effets screen.
        Bundle dataBundle = new Bundle();
        dataBundle.putInt("app.stb.welrador.fromauth",Constants.POSITON_EFFETS);
        if (!STBApplication.ismIsConnected()){
            ((AbstractCustomActionBarActivity) getActivity()).addFragment(new AuthentificationFragment(),
                    dataBundle, AuthentificationFragment.class.getCanonicalName(),
                    true,getActivity());
            // The early return keeps the back stack clean-up and navigation below from running
            // without a session.
            return;
        }
        // Guarded clean-up as in the menu sections: pops are queued for the activity stack, then
        // for this fragment's child stack.
        if(getActivity() != null && getActivity().getSupportFragmentManager() != null){
            for(int i=0;i<getActivity().getSupportFragmentManager().getBackStackEntryCount();i++){
                getActivity().getSupportFragmentManager().popBackStack();

            }
        }
        if(getActivity() != null && getChildFragmentManager() != null){
            for(int i=0;i<getChildFragmentManager().getBackStackEntryCount();i++){
                getChildFragmentManager().popBackStack();

            }
        }
        if(isMenuVisible()&&!Utils.isTvHardwar(getActivity())&&!Utils.isTabletHardwar(getActivity())){
            ((AbstractCustomActionBarActivity)getActivity()).toogleMenu();
        }

        // Position 0 opens ListBorderauxFragment; every other position, not just 1, opens
        // EffetsNonEchouFragment.
        if(position == 0){
            ((AbstractCustomActionBarActivity) getActivity()).addFragment(new ListBorderauxFragment(), dataBundle,
                    ListBorderauxFragment.class.getCanonicalName(),
                    true,getActivity());
        }else{
            ((AbstractCustomActionBarActivity) getActivity()).addFragment(new EffetsNonEchouFragment(), dataBundle,
                    EffetsNonEchouFragment.class.getCanonicalName(),
                    true,getActivity());
        }
    }

	 /**
	  * Registers this device for transfers on the server and routes on the answer. It must be
	  * executed from the main thread: onPreExecute reads preferences and account data,
	  * doInBackground makes the network call, and onPostExecute, back on the main thread, acts on
	  * mListeDemande. That field lives on the fragment, so two tasks running at once share it.
	  */
	 private class DeviceViremantAutorizeAsyncTask extends AsyncTask<Void, Integer, Void>{

        String IdAdhranat;
        String deviceName;
        String deviceId;
        String deviceType;
        /**
         * Sub-entry position from the menu: 0 selects the express transfer screen, any other value
         * the account-to-card one.
         */
        int which;
        /**
         * Bundle tagged with the transfers position, handed unchanged to the transfer screen
         * opened on success.
         */
        Bundle bundle;

        /**
         * Only which and bundle keep the constructor's values; IdAdhranat is overwritten in
         * onPreExecute, and the three device fields are first filled there.
         */
        public DeviceViremantAutorizeAsyncTask(String idAdhranat,int which,Bundle bundle){
            IdAdhranat = idAdhranat;
            this.which = which;
            this.bundle = bundle;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // An earlier run's answer is not acted on again.
            mListeDemande = null;
            // Re-read here, so the id sent is that of the user current when the task starts, not
            // when it was built.
            IdAdhranat = Utils.mCompteForecast.getCurrentUser().getId();
            // Device name, id and type are read from the preferences stored under these keys; what
            // is returned for a key never written depends on PreferenceManger.
            deviceName =  PreferenceManger.getInstance(getActivity()).
                    getStringPreference("app.stb.welrador.app.devicename");
            deviceId =  PreferenceManger.getInstance(getActivity()).
                    getStringPreference("app.stb.welrador.app.deviceid");
             deviceType =  PreferenceManger.getInstance(getActivity()).
                    getStringPreference("app.stb.welrador.app.devicetype");

            // The request values are written to the info log under the tag TEST.
            Log.i("TEST", "IdAdhranat : " + IdAdhranat);
            Log.i("TEST", "deviceName : " + deviceName);
            Log.i("TEST", "deviceId : " + deviceId);
            Log.i("TEST", "deviceType : " + deviceType);
            PreferenceManger.getInstance(getActivity()).
                    getStringPreference("app.stb.welrador.app.devicename");
        }
        @Override
        protected Void doInBackground(Void... arg0) {

            // Each of these failures is only printed. mListeDemande then stays null, and
            // onPostExecute shows the error.
            try {
                // The reply replaces the null set in onPreExecute only when this call returns
                // normally.
                mListeDemande = STBApiManager.getInstance().addDeviceViremantAutorize(IdAdhranat, deviceId, deviceName, deviceType, getActivity());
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

            // Void task: the outcome travels through mListeDemande rather than the return value,
            // and AsyncTask makes writes done in doInBackground visible to onPostExecute.
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // The user has left the screen: there is nothing to show the answer on.
            if (getActivity() == null)
                return;

            // A reply counts only when it is present and flagged successful; anything else falls
            // to the generic error crouton below.
            if(mListeDemande != null && mListeDemande.isSuccess()){
                Log.i("TEST","Message : "+mListeDemande.getCurrentDemande().getMessage());
                // The message code of the current request picks the outcome: 1 shows a dialog with
                // the validation message and leaves the screen as it is, 2 clears the back stacks
                // and opens a transfer screen, and any other code shows nothing.
                if(mListeDemande.getCurrentDemande().getMessage().equals("1")){

                    mMaterialDialog = new MaterialDialog(getActivity())
                            .setTitle("STB")
                            .setMessage(getResources().getString(R.string.msg_valid_virements))
                            .setPositiveButton("OK", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                   mMaterialDialog.dismiss();
                                }
                            });
                    mMaterialDialog.show();
                }else if(mListeDemande.getCurrentDemande().getMessage().equals("2")){
                    // Same clean-up and drawer toggle as the menu sections, done only after the
                    // server has answered 2.
                    if(getActivity() != null && getActivity().getSupportFragmentManager() != null){
                        for(int i=0;i<getActivity().getSupportFragmentManager().getBackStackEntryCount();i++){
                            getActivity().getSupportFragmentManager().popBackStack();

                        }
                    }
                    if(getActivity() != null && getChildFragmentManager() != null){
                        for(int i=0;i<getChildFragmentManager().getBackStackEntryCount();i++){
                            getChildFragmentManager().popBackStack();

                        }
                    }
                    if(isMenuVisible()&&!Utils.isTvHardwar(getActivity())&&!Utils.isTabletHardwar(getActivity())){
                        ((AbstractCustomActionBarActivity)getActivity()).toogleMenu();
                    }

                    // Example: tapping sub-entry 0 builds the task with which 0, so a reply of 2
                    // opens VirementExpressFragment; sub-entry 1 first shows the tutorial and, on
                    // 2, opens VirementCompteCarteFragment.
                    if(which == 0) {
                        ((AbstractCustomActionBarActivity) getActivity()).addFragment(new VirementExpressFragment(), bundle,
                                VirementExpressFragment.class.getCanonicalName(),
                                true, getActivity());
                    }else{

                        ((AbstractCustomActionBarActivity) getActivity()).addFragment(new VirementCompteCarteFragment(), bundle,
                                VirementCompteCarteFragment.class.getCanonicalName(),
                                true, getActivity());

                    }
                }

            }else{
                // Also reached when the request threw one of the caught exceptions, since
                // mListeDemande is then still null.
                Utils.showCrouton(getActivity(), getActivity().getResources().getString(R.string.text_erreur));
            }

        }
    }
}
