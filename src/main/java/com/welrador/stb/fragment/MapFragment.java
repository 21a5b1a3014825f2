/*
 * Shows either bank agencies or ATMs, chosen by the static status field, as markers on a Google
 * map and as a searchable list that the header button flips to and from. onResume checks the
 * coarse location permission and then calls manageLocation, which builds the map the first time
 * through getMapAsync; the map-ready callback configures it and starts one of two AsyncTasks,
 * while later resumes start the task at once. Each task fetches from the shared API manager
 * singleton off the main thread into a static result field, drops entries with a zero coordinate
 * and passes the rest to a method that adds markers, sets the list adapter and opens a directions
 * dialog on item click. The fragment also listens for location fixes to mark the user's position,
 * and onDetach removes those updates and cancels running tasks.
 */
package com.welrador.stb.fragment;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.huawei.hms.maps.HuaweiMap;
import com.welrador.stb.R;
import com.welrador.stb.adapter.AgenceAdapter;
import com.welrador.stb.adapter.ListDabAdapter;
import com.welrador.stb.app.AbstractCustomActionBarActivity;
import com.welrador.stb.manager.GPSTracker;
import com.welrador.stb.manager.STBApiManager;
import com.welrador.stb.models.Agence;
import com.welrador.stb.models.DAB;
import com.welrador.stb.results.ListAgencesResults;
import com.welrador.stb.results.ListeDABResults;
import com.welrador.stb.ui.CustomFontTextview;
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
import java.util.Locale;

import me.drakeet.materialdialog.MaterialDialog;

/**
 * Implements LocationListener so the fragment itself can be registered with LocationManager in
 * initilizeMap; of the listener callbacks only onLocationChanged does anything.
 */
public class MapFragment extends Fragment implements LocationListener {

    /**
     * Total flip time in milliseconds; flip splits it into two halves of 400 / 2 = 200 ms each.
     */
    private static final int DURATION = 400;
    /**
     * The value "gab" selects ATMs and any other value, the empty default included, selects
     * agencies. It is static, so it must be set before onCreateView runs for the header text to
     * match the data that is loaded.
     */
    public static String status = "";
    ImageView btn_liste;
    ListView liste;
    /**
     * Written by LoadAgencesAsyncTask.doInBackground on a worker thread and read in its
     * onPostExecute on the main thread; it is null after a failed fetch.
     */
    public static ListAgencesResults mLisTAgences;
    /**
     * Same role as mLisTAgences for the ATM task.
     */
    public static ListeDABResults mLisTDAB;
    TextView text_header;
    EditText search_text;
    private HuaweiMap huaweiMap;
    private GoogleMap mGoogleMap;
    /**
     * Host activity, set in onAttach and again in onCreate; initilizeMap and onDetach use it to
     * reach the LocationManager, and the ATM fetch receives it.
     */
    private Activity mActivityChild;
    private SmoothProgressBar mPocketBar;
    RelativeLayout mLayoutMap;
    EditText mTextSearch;
    CustomFontTextview mEmptyText;
    MaterialDialog mMaterialDialog;
    AgenceAdapter listAgenceAdapter;
    ListDabAdapter listDabAdapter;
    /**
     * Supplies the start point of the directions URL built when a list item's dialog asks for an
     * itinerary.
     */
    GPSTracker gpsTracker;
    /**
     * Marker icon, chosen before each load starts (the ATM pin or the agency pin) and read by the
     * two marker methods when they run.
     */
    BitmapDescriptor icon;
    /**
     * "liste" means the map is showing and the next press of btn_liste flips to the list; "map"
     * means the list is showing.
     */
    String tag_name = "liste";
    /**
     * Static, so the agencies of the last successful load outlive this instance; manageLocation
     * redraws them on later resumes while the fresh fetch runs.
     */
    public static ArrayList<Agence> filtredListAgenceMap = new ArrayList<Agence>();
    /**
     * Replaced by a new list on each successful ATM load.
     */
    ArrayList<DAB> filtredListMap = new ArrayList<DAB>();
    /**
     * One inflated view shared by every instance; onCreateView detaches the earlier one from its
     * parent before inflating again.
     */
    private static View view;

    /**
     * Both task references are kept only so onDetach can cancel whichever is still running.
     */
    LoadDABAsyncTask mListDabAsynck;
    LoadAgencesAsyncTask mListAgenceAsynck;

    private static final String TAG = "MapFragment";

    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult.
     */
    private static final int REQUEST_LOCATION_PERMISSION = 1;

    /**
     * Sets no arguments; what the fragment shows comes from the static status field.
     */
    public static MapFragment newInstance() {
        MapFragment fragment = new MapFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivityChild = getActivity();
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // onAttach runs before onCreate; the cast throws ClassCastException unless the host is an
        // AbstractCustomActionBarActivity.
        mActivityChild = (AbstractCustomActionBarActivity) activity;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The home button is a shared static view of the host activity; onDestroyView hides it
        // again.
        AbstractCustomActionBarActivity.mbtnNHome.setVisibility(View.VISIBLE);
        AbstractCustomActionBarActivity.mbtnNHome.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // popBackStack only queues the pop, so the count read in the loop condition does
                // not fall while looping and one pop is queued for each entry present at the
                // click.
                for (int i = 0; i < getActivity().getSupportFragmentManager().getBackStackEntryCount(); i++) {
                    getActivity().getSupportFragmentManager().popBackStack();
                }
                // Does the same for back-stack entries of this fragment's child fragment manager.
                for (int i = 0; i < getChildFragmentManager().getBackStackEntryCount(); i++) {
                    getChildFragmentManager().popBackStack();
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Reports this screen to the tracker under the class's simple name.
        Utils.sendTrackerDetails(getClass().getSimpleName());
        // Because view is static, the one from an earlier instance may still sit in its old
        // container, and it is detached before a new view takes its place.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        }
        // On InflateException the static view keeps the value it had before this call.
        try {
            view = inflater.inflate(R.layout.fragment_map, container, false);
        } catch (InflateException e) {
        }

        // Returning true consumes every touch that reaches the root view, so touches do not fall
        // through to views lying beneath this fragment.
        view.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        gpsTracker = new GPSTracker(getActivity());
        mLayoutMap = (RelativeLayout) view.findViewById(R.id.layout_map);
        mEmptyText = (CustomFontTextview) view.findViewById(R.id.empty_text);
        mTextSearch = (EditText) view.findViewById(R.id.search_text);

        // The tasks start this bar in onPreExecute and hide it in onPostExecute.
        mPocketBar = (SmoothProgressBar) view.findViewById(R.id.pocket);
        mPocketBar.setIndeterminateDrawable(new SmoothProgressDrawable.Builder(getActivity())
                .interpolator(new AccelerateInterpolator()).build());

        text_header = (TextView) view.findViewById(R.id.text_header);
        // search_text and mTextSearch are looked up by the same id, so both name the same
        // EditText.
        search_text = (EditText) view.findViewById(R.id.search_text);
        // One ListView serves both modes; the marker methods give it either an agency adapter or
        // an ATM adapter.
        liste = (ListView) view.findViewById(R.id.list_dab);
        // Search stays disabled while the map shows; the list flip enables it and the flip back
        // disables it again.
        mTextSearch.setEnabled(false);

        // Same test as btn_liste's click handler, manageLocation and onMapReady, so header, hint
        // and loaded data agree.
        if (status.equals("gab")) {
            text_header.setText(getActivity().getResources().getString(R.string.trouver_agence));
            search_text.setHint(getActivity().getResources().getString(R.string.trouver_agence));
        } else {
            text_header.setText(getActivity().getResources().getString(R.string.trouver_agence_banque));
            search_text.setHint(getActivity().getResources().getString(R.string.trouver_agence_banque));
        }

        btn_liste = (ImageView) view.findViewById(R.id.btn_liste);

        // Each press registers a text watcher for the current mode, then flips between map and
        // list according to tag_name.
        btn_liste.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Only "gab" takes the ATM branch; every other value of status, the empty
                // default included, loads agencies and so takes this branch, as onCreateView does
                // when it picks the header text.
                if (!status.equals("gab")) {
                    mTextSearch.addTextChangedListener(new TextWatcher() {

                        @Override
                        public void afterTextChanged(Editable s) {
                            // The query is lower-cased with the default locale before it reaches
                            // the adapter's filter.
                            String text = mTextSearch.getText().toString()
                                    .toLowerCase(Locale.getDefault());
                            // The adapter is null until the first successful load, so typing
                            // before then changes nothing.
                            if (listAgenceAdapter != null) {
                                listAgenceAdapter.filter(text);

                                // An empty filter result swaps the list for the empty-state label;
                                // any match shows the list again.
                                if (listAgenceAdapter.isEmpty()) {
                                    mEmptyText.setVisibility(View.VISIBLE);
                                    liste.setVisibility(View.GONE);
                                } else {
                                    mEmptyText.setVisibility(View.GONE);
                                    liste.setVisibility(View.VISIBLE);
                                }
                            }
                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start,
                                                      int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start,
                                                  int before, int count) {
                        }
                    });
                    // Map showing: switch the icon to the map button and turn the map away to
                    // reveal the list.
                    if(tag_name.equals("liste")){
                        btn_liste.setImageDrawable(getResources().getDrawable(R.drawable.btn_map));
                        text_header.setText(getActivity().getResources().getString(R.string.trouver_agence_banque));
                        flip(mLayoutMap, liste, DURATION);

                        // flip's end handler sets the list visible again once the first half of
                        // the turn is over.
                        liste.setVisibility(View.GONE);

                        tag_name = "map";
                        mTextSearch.setEnabled(true);
                        // Clearing the text runs the registered watchers, which reset the adapter
                        // filter to the empty query and set the list and label visibility from its
                        // result.
                        mTextSearch.setText("");
                        // Set after the clear, so the empty-state label ends hidden even if the
                        // reset filter left no rows.
                        mEmptyText.setVisibility(View.GONE);
                    }else{
                        // List showing: restore the list icon, turn the list away to reveal the
                        // map, then disable and clear the search.
                        btn_liste.setImageDrawable(getResources().getDrawable(R.drawable.btn_liste));

                        flip(liste, mLayoutMap, DURATION);

                        tag_name = "liste";
                        mTextSearch.setEnabled(false);
                        mEmptyText.setVisibility(View.GONE);
                        mTextSearch.setText("");
                        mEmptyText.setVisibility(View.GONE);
                    }
                } else {
                    // Mirrors the agency branch above but filters the ATM adapter.
                    mTextSearch.addTextChangedListener(new TextWatcher() {

                        @Override
                        public void afterTextChanged(Editable s) {
                            String text = mTextSearch.getText().toString()
                                    .toLowerCase(Locale.getDefault());
                            if (listDabAdapter != null) {
                                listDabAdapter.filter(text);

                                if (listDabAdapter.isEmpty()) {
                                    mEmptyText.setVisibility(View.VISIBLE);
                                    liste.setVisibility(View.GONE);
                                } else {
                                    mEmptyText.setVisibility(View.GONE);
                                    liste.setVisibility(View.VISIBLE);
                                }
                            }
                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start,
                                                      int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start,
                                                  int before, int count) {
                        }
                    });

                    // Same flip as the agency branch, with the ATM header string.
                    if(tag_name.equals("liste")){
                        btn_liste.setImageDrawable(getResources().getDrawable(R.drawable.btn_map));
                        text_header.setText(getActivity().getResources().getString(R.string.trouver_agence));
                        flip(mLayoutMap, liste, DURATION);

                        liste.setVisibility(View.GONE);

                        tag_name = "map";
                        mTextSearch.setEnabled(true);
                        mTextSearch.setText("");
                        mEmptyText.setVisibility(View.GONE);
                    }else{
                        btn_liste.setImageDrawable(getResources().getDrawable(R.drawable.btn_liste));

                        flip(liste, mLayoutMap, DURATION);

                        tag_name = "liste";
                        mTextSearch.setEnabled(false);
                        mEmptyText.setVisibility(View.GONE);
                        mTextSearch.setText("");
                        mEmptyText.setVisibility(View.GONE);
                    }
                }
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // manageLocation runs only once coarse location is granted; otherwise the user sees the
        // rationale dialog first when the system asks for one, or the permission request directly.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            manageLocation();
        } else {
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                    Manifest.permission.ACCESS_COARSE_LOCATION)) {
                confirmationDialogFragment();
            } else {
                requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                        REQUEST_LOCATION_PERMISSION);
            }
        }
    }

    private void manageLocation() {
        // Loading goes ahead if either Play services are available or the device is online; only
        // when both checks fail does the error crouton show.
        if (Utils.checkGooglePlayServicesAvailability(getActivity())
                || Utils.isConnectedTointernet(getActivity())) {
            // The first pass builds the map and its ready callback starts the load; once the map
            // exists the load starts here directly.
            if (mGoogleMap == null) {
                initilizeMap();
            } else {
                if (status.equals("gab")) {
                    icon = BitmapDescriptorFactory.fromResource(R.drawable.epingle_dab);
                    mListDabAsynck = new LoadDABAsyncTask();
                    mListDabAsynck.execute();

                } else {
                    icon = BitmapDescriptorFactory.fromResource(R.drawable.epingle);
                    // Draws the agencies kept in the static list from the previous load, which is
                    // empty on first use, so the map and list are filled while the new fetch runs.
                    updalteListAgenceAndMapOMap(filtredListAgenceMap);
                    mListAgenceAsynck = new LoadAgencesAsyncTask();
                    mListAgenceAsynck.execute();

                }
            }
        } else {
            // No load is started on this path, but the camera step below still runs.
            Utils.showErrorCrouton(getActivity(),
                    getResources().getString(R.string.text_service_nondisponible));
        }

        LocationManager locationManager = (LocationManager) getActivity()
                .getSystemService(getActivity().LOCATION_SERVICE);

        // Last known position
        // Criteria used by getBestProvider function to choose a provider
        Criteria criteria = new Criteria();
        // With enabledOnly set to true, getBestProvider returns null when no provider is enabled,
        // and the camera step is skipped.
        String provider = locationManager.getBestProvider(criteria, true);
        if (provider != null) {
            // Without the permission the method returns before getLastKnownLocation, which would
            // throw a SecurityException.
            if (ActivityCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            // getLastKnownLocation returns null when the provider has no fix yet.
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null) {
                LatLng latlng = new LatLng(location.getLatitude(), location.getLongitude());

                // Centres on the last fix at zoom 10, north up (bearing 0) and tilted 30 degrees.
                CameraPosition cameraPosition = new CameraPosition.Builder().target(latlng)
                        .zoom(10)
                        .bearing(0)
                        .tilt(30)
                        .build();
                // On the first resume the map is usually still null, since getMapAsync delivers it
                // later, and the camera move is then skipped.
                if (mGoogleMap != null) {
                    mGoogleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Hides the shared home button that onStart showed.
        AbstractCustomActionBarActivity.mbtnNHome.setVisibility(View.GONE);
    }

    // Initilize the map
    private synchronized void initilizeMap() {

        // The map is delivered later through getMapAsync, so its setup and the first data load
        // both live in the callback.
        if (mGoogleMap == null) {
            // Needs a SupportMapFragment with id map in this fragment's layout, looked up through
            // the child fragment manager.
            SupportMapFragment mapFragment =
                    (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);

            mapFragment.getMapAsync(new OnMapReadyCallback() {

                @Override
                public void onMapReady(GoogleMap googleMap) {
                    // Once stored, later manageLocation calls take the branch that loads data
                    // directly.
                    mGoogleMap = googleMap;
                    mGoogleMap.getUiSettings().setZoomControlsEnabled(true);
                    mGoogleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                    // Enable / Disable zooming controls
                    mGoogleMap.getUiSettings().setZoomControlsEnabled(true);

                    // Enable / Disable zooming gestures
                    mGoogleMap.getUiSettings().setZoomGesturesEnabled(true);

                    // Enable / Disable rotate gestures
                    mGoogleMap.getUiSettings().setRotateGesturesEnabled(true);

                    // Enable / Disable MyLocation Button in the Map
                    mGoogleMap.getUiSettings().setMyLocationButtonEnabled(true);

                    // Without permission the callback returns before enabling the my-location
                    // layer and before starting any load.
                    if (ActivityCompat.checkSelfPermission(getActivity(),
                            Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                            && ActivityCompat.checkSelfPermission(getActivity(),
                            Manifest.permission.ACCESS_COARSE_LOCATION)
                            != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    mGoogleMap.setMyLocationEnabled(true);

                    // Picks the pin icon and task for the mode, as manageLocation does for later
                    // loads.
                    if (status.equals("gab")) {
                        icon = BitmapDescriptorFactory.fromResource(R.drawable.epingle_dab);

                        mListDabAsynck = new LoadDABAsyncTask();
                        mListDabAsynck.execute();
                    } else {
                        icon = BitmapDescriptorFactory.fromResource(R.drawable.epingle);
                        mListAgenceAsynck = new LoadAgencesAsyncTask();
                        mListAgenceAsynck.execute();
                    }


                }
            });

            // Network-provider fixes are requested with a minimum interval of 5000 ms and minimum
            // distance of 10 m; each one reaches onLocationChanged.
            LocationManager locationManager = (LocationManager) getActivity()
                    .getSystemService(getActivity().LOCATION_SERVICE);
            List<String> providers = locationManager.getAllProviders();
            if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 5000,
                        10, this);
            }

            // Check if we were successful in obtaining the map.
            if (mGoogleMap != null) {

                // mGoogleMap is set only in onMapReady, so this block runs only if that callback
                // has already run when execution gets here.
                LocationManager locationManagerMap = (LocationManager) mActivityChild
                        .getSystemService(getActivity().LOCATION_SERVICE);

                // Last known position
                // Criteria used by getBestProvider function to choose a provider
                Criteria criteria = new Criteria();
                // As in manageLocation, a null provider means no enabled provider was found.
                String provider = locationManagerMap.getBestProvider(criteria, true);
                if (provider != null) {
                    if (ActivityCompat.checkSelfPermission(getActivity(),
                            Manifest.permission.ACCESS_COARSE_LOCATION)
                            != PackageManager.PERMISSION_GRANTED
                            && ActivityCompat.checkSelfPermission(getActivity(),
                            Manifest.permission.ACCESS_COARSE_LOCATION)
                            != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    // Feeds the last fix to onLocationChanged so the position marker appears
                    // before any new update arrives.
                    Location location = locationManagerMap.getLastKnownLocation(provider);
                    if (location != null) {
                        // The last known location may be null
                        onLocationChanged(location);
                    }
                }
                // Request location updates every 20 seconds
                // listener is called when the location changes
                locationManagerMap.requestLocationUpdates(provider, 20000, 0, this);

            }
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The location updates asked for in initilizeMap end with the fragment.
        ((LocationManager) mActivityChild.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
        // cancel(true) interrupts doInBackground, and a cancelled task gets onCancelled instead of
        // onPostExecute, so no view is touched after detach; a task still pending is left alone.
        if (mListAgenceAsynck != null) {
            if (mListAgenceAsynck.getStatus() == AsyncTask.Status.RUNNING) {
                mListAgenceAsynck.cancel(true);
            }

        }

        Log.e("OnDetachCalled", "Called");
        if (mListDabAsynck != null) {
            if (mListDabAsynck.getStatus() == AsyncTask.Status.RUNNING) {
                mListDabAsynck.cancel(true);
            }
        }
    }

    // Loads the agencies and shows them on the map
    private class LoadAgencesAsyncTask extends AsyncTask<Void, ListAgencesResults, Void> {

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before doInBackground, so the bar shows for the whole fetch.
            super.onPreExecute();

            // Loader progress bar
            mPocketBar.setVisibility(View.VISIBLE);
            mPocketBar.progressiveStart();

        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // On any exception the static field stays null, so a failed fetch is reported and
                // never shown as the last successful result.
                mLisTAgences = null;
                // Each listed checked exception is printed and then swallowed.
                mLisTAgences = STBApiManager.getInstance().getAgencesList();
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

            // The result travels through the static field, not through the return value.
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Desactivate progress bar
            mPocketBar.setVisibility(View.GONE);
            mPocketBar.progressiveStop();

            // Only a non-null result whose isSuccess is true is drawn; anything else shows the
            // crouton.
            if (mLisTAgences != null && mLisTAgences.isSuccess()) {// Operation completed successfully

                // A fresh list per load, so agencies from an earlier load are not appended twice.
                filtredListAgenceMap = new ArrayList<Agence>();
                Log.i(TAG, "onPostExecute: " + mLisTAgences.getmListeAgences().size());
                for (int i = 0; i < mLisTAgences.getmListeAgences().size(); i++) {
                    // An agency with either coordinate exactly 0.0 is dropped as having no
                    // position: (36.8, 0.0) is skipped, (36.8, 10.1) is kept.
                    if (mLisTAgences.getmListeAgences().get(i).getLatitude() != 0.0
                            && mLisTAgences.getmListeAgences().get(i).getLongitude() != 0.0) {
                        filtredListAgenceMap.add(mLisTAgences.getmListeAgences().get(i));
                    }

                }

                // Update list agences
                updalteListAgenceAndMapOMap(filtredListAgenceMap);

            } else {// Code error
                // The failure message is a fixed French literal rather than a string resource.
                Utils.showCroutonInfo(getActivity(), "Service non disponible");
            }
        }
    }

    // Loads the ATMs and shows them on the map
    private class LoadDABAsyncTask extends AsyncTask<Void, Integer, Void> {

        @Override
        protected void onPreExecute() {
            // Starts the progress bar just as the agency task does.
            super.onPreExecute();

            // Start the progress bar
            mPocketBar.setVisibility(View.VISIBLE);
            mPocketBar.progressiveStart();

        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                mLisTDAB = null;
                // Unlike the agency fetch, this call is given the host activity.
                mLisTDAB = STBApiManager.getInstance().getDABList(mActivityChild);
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
            Log.e("onPostExecute", "postExecute");
            // Stop progress bar
            mPocketBar.setVisibility(View.GONE);

            // Same success rule as the agency task: non-null and isSuccess.
            if (mLisTDAB != null && mLisTDAB.isSuccess()) { // Operation completed successfully

                // A new list replaces the one of an earlier load, so its ATMs do not pile up.
                filtredListMap = new ArrayList<DAB>();
                for (int i = 0; i < mLisTDAB.getmListeDAB().size(); i++) {
                    // Same zero-coordinate rule as for agencies; manageDabListAndMarkerOnMap
                    // checks it once more.
                    if (mLisTDAB.getmListeDAB().get(i).getLatitude() != 0.0
                            && mLisTDAB.getmListeDAB().get(i).getLongitude() != 0) {
                        filtredListMap.add(mLisTDAB.getmListeDAB().get(i));
                    }
                }
                manageDabListAndMarkerOnMap(filtredListMap);
            } else {// Code error
                Utils.showCroutonInfo(getActivity(), "Service non disponible");
            }
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        try {
            // Fixes that arrive before the map is ready are ignored.
            if (mGoogleMap != null) {
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions
                        .position(new LatLng(location.getLatitude(), location.getLongitude()));
                markerOptions.title("Vous êtes ici!");
                // A new marker is added for each fix, and the method keeps no reference to earlier
                // ones.
                Marker locationMarker = mGoogleMap.addMarker(markerOptions);
                locationMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.marker));

                // Moves the camera to the fix at zoom 10 with animation.
                CameraUpdate cameraUpdate =
                        CameraUpdateFactory.newLatLngZoom(
                                new LatLng(location.getLatitude(), location.getLongitude()), 10);
                mGoogleMap.animateCamera(cameraUpdate);
            }

        } catch (Exception e) {
        }
    }

    /**
     * Callers reach it only once mGoogleMap is set, from a task started after the map exists or
     * from manageLocation's map-present branch. It draws one marker per agency, rebuilds the list
     * adapter and click dialog, and fits the camera to fixed bounds.
     */
    @SuppressWarnings("unused")
    private void updalteListAgenceAndMapOMap(final ArrayList<Agence> filtredListAgence) {
        // desactivate agence List
        MapFragment.this.liste.setVisibility(View.GONE);
        // Each marker uses the icon chosen before the load, the agency name as title and its
        // address as snippet.
        for (int i = 0; i < filtredListAgence.size(); i++) {
            mGoogleMap.addMarker(new MarkerOptions()
                    .position(new LatLng(filtredListAgence.get(i).getLatitude(),
                            filtredListAgence.get(i).getLongitude()))
                    .snippet(filtredListAgence.get(i).getAdresse()).icon(icon)
                    .title(filtredListAgence.get(i).getNom()).draggable(false));
        }
        // Update agence List
        Log.i(TAG, "updalteListAgenceAndMapOMap: " + filtredListAgence.size());
        // The search watchers filter this adapter, which replaces the one from any earlier load.
        listAgenceAdapter = new AgenceAdapter(getActivity(), filtredListAgence);
        liste.setAdapter(listAgenceAdapter);
        // Click on list item
        liste.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // The dialog is built anew on each click, with name as title and address and phone
                // as message.
                mMaterialDialog = new MaterialDialog(getActivity())
                        .setTitle(((Agence) parent.getItemAtPosition(position)).getNom())
                        .setMessage("Adresse: "
                                + ((Agence) parent.getItemAtPosition(position)).getAdresse()
                                + "\nTel: " + ((Agence) parent.getItemAtPosition(position)).getTel())
                        .setNegativeButton("Annuler", new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mMaterialDialog.dismiss();
                            }
                        }).setPositiveButton("Itinéraire", new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mMaterialDialog.dismiss();
                                // Opens a maps URL through ACTION_VIEW, starting at the tracker's
                                // position and ending at the agency; a tracker at (36.8, 10.2) and
                                // an agency at (35.8, 10.6) give
                                // "saddr=36.8,10.2,&daddr=35.8,10.6".
                                Intent intent = new Intent(
                                        android.content.Intent.ACTION_VIEW,
                                        Uri.parse("http://maps.google.com/maps?"
                                                + "saddr=" + gpsTracker.getLatitude() + ","
                                                + gpsTracker.getLongitude() + ","
                                                + "&daddr="
                                                + ((Agence) parent.getItemAtPosition(position)).getLatitude()
                                                + ","
                                                + ((Agence) parent.getItemAtPosition(position)).getLongitude()));
                                startActivity(intent);
                            }
                        });

                // Tapping outside the dialog dismisses it.
                mMaterialDialog.setCanceledOnTouchOutside(true);

                mMaterialDialog.show();

            }
        });
        // moveCamera with newLatLngBounds throws if the map view has not been laid out yet; the
        // catch ignores that and the camera stays where it was.
        try {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            // The bounds are the smallest box holding the two fixed points included here, fitted
            // with zero padding.
            builder.include(new LatLng(37.323100, 10.933218));
            builder.include(new LatLng(32.334410, 8.729238));
            mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 0));
        } catch (Exception e) {
        }

    }

    /**
     * Same job as updalteListAgenceAndMapOMap for ATMs, with the same precondition that mGoogleMap
     * is set.
     */
    @SuppressWarnings("unused")
    private void manageDabListAndMarkerOnMap(final List<DAB> filtredListDab) {
        // desactivate dab List
        MapFragment.this.liste.setVisibility(View.GONE);
        for (int i = 0; i < filtredListDab.size(); i++) {
            // Repeats the zero-coordinate check made in onPostExecute.
            if (filtredListDab.get(i).getLatitude() != 0
                    && filtredListDab.get(i).getLongitude() != 0) {
                mGoogleMap.addMarker(new MarkerOptions().position(new LatLng(filtredListDab.get(i)
                        .getLatitude(), filtredListDab.get(i).getLongitude()))
                        .snippet(filtredListDab.get(i).getAdresse()).icon(icon)
                        .title(filtredListDab.get(i).getNom()).draggable(false));
            }

            // Update List DAB
            listDabAdapter = new ListDabAdapter(getActivity(), filtredListDab);
            liste.setAdapter(listDabAdapter);
            // Click on list item
            liste.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int position,
                                        long id) {
                    // The message is the localized address label followed by the ATM's address; no
                    // phone is shown.
                    mMaterialDialog = new MaterialDialog(getActivity())
                            .setTitle(((DAB) parent.getItemAtPosition(position)).getNom())
                            .setMessage(
                                    getResources().getString(R.string.adresse_alerte)
                                            + ((DAB) parent.getItemAtPosition(position))
                                            .getAdresse())
                            .setNegativeButton(getResources().getString(R.string.annuler),
                                    new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            mMaterialDialog.dismiss();
                                        }
                                    })
                            .setPositiveButton(getResources().getString(R.string.itineraire_alert),
                                    new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            mMaterialDialog.dismiss();
                                            // Builds the same kind of directions URL as the agency
                                            // dialog, ending at the ATM.
                                            Intent intent = new Intent(
                                                    android.content.Intent.ACTION_VIEW,
                                                    Uri.parse("http://maps.google.com/maps?"
                                                            + "saddr="
                                                            + gpsTracker.getLatitude()
                                                            + ","
                                                            + gpsTracker.getLongitude()
                                                            + ","
                                                            + "&daddr="
                                                            + ((DAB) parent
                                                            .getItemAtPosition(position))
                                                            .getLatitude()
                                                            + ","
                                                            + ((DAB) parent
                                                            .getItemAtPosition(position))
                                                            .getLongitude()));
                                            startActivity(intent);
                                        }
                                    });

                    mMaterialDialog.setCanceledOnTouchOutside(true);

                    mMaterialDialog.show();

                }
            });
        }
        // Same fixed camera bounds and ignored layout exception as for agencies.
        try {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            builder.include(new LatLng(37.323100, 10.933218));
            builder.include(new LatLng(32.334410, 8.729238));
            mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 0));
        } catch (Exception e) {
        }

    }

    /**
     * Provider enable, disable and status changes are ignored; only onLocationChanged acts on
     * location events.
     */
    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    /**
     * Turns front edge-on about the Y axis over half the duration, hides it, then shows back from
     * -90 degrees and turns it to 0 over the other half, so the pair looks like a card turning
     * over. Integer division halves the duration: 400 gives 200 ms per half, 401 also gives 200.
     */
    public void flip(final View front, final View back, final int duration) {

        // Versions from HONEYCOMB on take the else branch; this branch plays the same five steps
        // as one sequential AnimatorSet.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {

            final AnimatorSet set = new AnimatorSet();
            set.playSequentially(
                    ObjectAnimator.ofFloat(front, "rotationY", 90f).setDuration(duration / 2),
                    ObjectAnimator.ofInt(front, "visibility", View.GONE).setDuration(0),
                    ObjectAnimator.ofFloat(back, "rotationY", -90f).setDuration(0),
                    ObjectAnimator.ofInt(back, "visibility", View.VISIBLE).setDuration(0),
                    ObjectAnimator.ofFloat(back, "rotationY", 0f).setDuration(duration / 2));
            set.start();

        } else {

            // A view's animator and its listener are reused across calls, so the listener set here
            // replaces any earlier one.
            front.animate().rotationY(90).setDuration(duration / 2).setListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(final Animator animation) {
                    // start the second half upon the first half
                    // finishing
                    front.setVisibility(View.GONE);
                    // back starts edge-on at -90 degrees so its turn to 0 continues where front's
                    // turn ended.
                    back.setRotationY(-90f);
                    back.setVisibility(View.VISIBLE);
                    // Clearing the listener keeps an end handler left from a flip in which this
                    // view was the front from running again when this turn ends.
                    back.animate().rotationY(0).setDuration(duration / 2).setListener(null);

                }

            });
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only this fragment's location request is handled here; every code still reaches super
        // below.
        if (requestCode == REQUEST_LOCATION_PERMISSION) {
            // A refusal only shows a toast, and no markers are loaded until a later onResume finds
            // the permission granted. An interrupted request, with empty arrays, counts as one.
            if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(getActivity(), R.string.location_permission_not_granted,
                        Toast.LENGTH_SHORT).show();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Rationale dialog: OK asks for the permission again with the same request code, Cancel only
     * shows the refusal toast.
     */
    public void confirmationDialogFragment() {
        new AlertDialog.Builder(getActivity())
                .setMessage(R.string.location_permission_confirmation)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String[] permissions = {Manifest.permission.ACCESS_COARSE_LOCATION};
                        requestPermissions(permissions, REQUEST_LOCATION_PERMISSION);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Toast.makeText(getActivity(),
                                R.string.location_permission_not_granted,
                                Toast.LENGTH_SHORT).show();
                    }
                })
                .create()
                .show();
    }
}
