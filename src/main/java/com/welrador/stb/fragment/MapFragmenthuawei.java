/*
 * Shows bank agences or DABs, chosen by the static status ("gab" selects DABs), both as markers on
 * an HMS map and as a filterable list, and a button flips between the two views. The flow starts
 * in onResume(): once coarse location is granted, manageLocation() calls initilizeMap() the first
 * time. That method's onMapReady callback stores hMap, picks the marker icon and starts
 * LoadDABAsyncTask or LoadAgencesAsyncTask; on later resumes, with hMap already set,
 * manageLocation() starts the task itself. Each task fetches through STBApiManager off the main
 * thread, keeps only entries whose latitude and longitude are both nonzero, and passes them to
 * manageDabListAndMarkerOnMap() or updalteListAgenceAndMapOMap(). Those methods add markers, set
 * the list adapter and its item-click dialog, and fit the camera to fixed bounds, so hMap must be
 * non-null before they run. The view, the mode and the loaded results are static, so they are
 * shared by every instance of the fragment.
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
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.huawei.hms.maps.CameraUpdateFactory;
import com.huawei.hms.maps.HuaweiMap;
import com.huawei.hms.maps.OnMapReadyCallback;
import com.huawei.hms.maps.SupportMapFragment;
import com.huawei.hms.maps.model.BitmapDescriptor;
import com.huawei.hms.maps.model.BitmapDescriptorFactory;
import com.huawei.hms.maps.model.CameraPosition;
import com.huawei.hms.maps.model.LatLng;
import com.huawei.hms.maps.model.LatLngBounds;
import com.huawei.hms.maps.model.MarkerOptions;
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
 * Map and list of agences or DABs, with the mode chosen by the static status. It receives
 * location updates registered in initilizeMap().
 */
public class MapFragmenthuawei extends Fragment implements LocationListener {

    /**
     * Agences from the last successful load whose coordinates are both nonzero. It is static, so
     * it outlives one instance, and manageLocation() redraws it on the existing map before a fresh
     * load replaces it.
     */
    public static ArrayList<com.welrador.stb.models.Agence> filtredListAgenceMap = new ArrayList<>();
    /**
     * One inflated layout shared by every instance; onCreateView() detaches it from its old parent
     * before inflating again.
     */
    private static View view;
    /**
     * Mode switch read in onCreateView(), manageLocation(), onMapReady and the list button.
     * Exactly "gab" means DAB mode; any other value, the empty default included, means agence
     * mode. It must be set before those methods run.
     */
    public static String status = "";
    /**
     * Last DAB response. It is set to null at the start of each load and stays null when the fetch
     * throws.
     */
    public static ListeDABResults mLisTDAB;
    /**
     * Total flip time; flip() gives each half duration / 2, so 200 ms to turn the front view out
     * and 200 ms to turn the back view in.
     */
    private static final int DURATION = 400; //ms

    EditText search_text;
    TextView text_header;
    ListView liste;
    ImageView btn_liste;

    LoadDABAsyncTask mListDabAsynck;
    /**
     * DABs with both coordinates nonzero, rebuilt as a new list on each successful DAB load.
     */
    ArrayList<DAB> filtredListMap = new ArrayList<>();
    private static final String TAG = "MapFragment";
    /**
     * "liste" while the map is showing, so the button offers the list; "map" while the list is
     * showing. Each button press flips the views and swaps the value.
     */
    String tagName = "liste";
    /**
     * Its current latitude and longitude become the start point of the itinerary URLs built in the
     * item dialogs.
     */
    GPSTracker gpsTracker;

    /**
     * Both adapters stay null until the first load finishes, which is why the search watchers test
     * them before filtering.
     */
    ListDabAdapter listDabAdapter;
    AgenceAdapter listAgenceAdapter;

    /**
     * Last agence response. It is nulled before each fetch, so a failed fetch leaves null here.
     */
    public static ListAgencesResults mLisTAgences;

    /**
     * Shown instead of the list when a search filter leaves no rows.
     */
    CustomFontTextview mEmptyText;

    /**
     * Kept so onDetach() can cancel the task if it is still running.
     */
    LoadAgencesAsyncTask mListAgenceAsynck;

    /**
     * Container holding the map; flip() swaps it with the list view.
     */
    RelativeLayout mLayoutMap;
    /**
     * Same view id as search_text. It is enabled only while the list is showing.
     */
    EditText mTextSearch;
    public static MapFragmenthuawei newInstance() {
        return new MapFragmenthuawei();
    }


    /**
     * Host activity, used for system services in onDetach() and as the context for the DAB fetch.
     */
    private Activity mActivityChild;



    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onAttach() has already set this field; here it is overwritten with getActivity(), which
        // is the same host.
        mActivityChild = getActivity();
    }

    @Override
    public void onAttach(final Context activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException unless the host is an
        // AbstractCustomActionBarActivity.
        mActivityChild = (AbstractCustomActionBarActivity) activity;
    }


    @Override
    public void onStart() {
        super.onStart();
        // The home button belongs to the shared action bar; onDestroyView() hides it again.
        AbstractCustomActionBarActivity.mbtnNHome.setVisibility(View.VISIBLE);
        AbstractCustomActionBarActivity.mbtnNHome.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // popBackStack() only queues the pop, so the count read in the loop condition does
                // not drop during the loop. One pop is queued per entry: with 3 entries, 3 pops
                // empty the stack.
                for (int i = 0; i < (getActivity().getSupportFragmentManager().getBackStackEntryCount()); i++) {
                    getActivity().getSupportFragmentManager().popBackStack();
                }
                // Same emptying for back entries added through this fragment's child manager.
                for (int i = 0; i < (getChildFragmentManager().getBackStackEntryCount()); i++) {
                    getChildFragmentManager().popBackStack();
                }
            }
        });
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        // Reports the screen under this class's simple name.
        Utils.sendTrackerDetails(this.getClass().getSimpleName());

        // The static view may still sit in a container from an earlier instance; it must be
        // detached before it is returned again, because a view can have only one parent.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        }
        // On InflateException the error is dropped, and view keeps the layout from an earlier
        // creation.
        try {
            view = inflater.inflate(R.layout.mapshuawei, container, false);
        } catch (InflateException ignored) {
        }
        // Returning true consumes touches that no child handles, so they do not reach views behind
        // this fragment.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // A new tracker is made each time the view is created; the itinerary dialogs read from it.
        gpsTracker = new GPSTracker(getActivity());

        mLayoutMap = (RelativeLayout) view.findViewById(R.id.layout_map);
        mEmptyText = (CustomFontTextview) view.findViewById(R.id.empty_text);
        mTextSearch = (EditText) view.findViewById(R.id.search_text);

        // Progress bar shown by both load tasks while a fetch runs.
        mPocketBar = (SmoothProgressBar) view.findViewById(R.id.pocket);
        mPocketBar.setIndeterminateDrawable(new SmoothProgressDrawable.Builder(getActivity())
                .interpolator(new AccelerateInterpolator()).build());

        text_header = (TextView) view.findViewById(R.id.text_header);
        search_text = (EditText) view.findViewById(R.id.search_text);
        liste = (ListView) view.findViewById(R.id.list_dab);
        // Search stays off while the map is showing; the list button enables it when the list
        // comes in.
        mTextSearch.setEnabled(false);

        // DAB mode uses trouver_agence for both header and hint; every other mode uses
        // trouver_agence_banque.
        if (status.equals("gab")) {

            text_header.setText(getActivity().getResources().getString(R.string.trouver_agence));
            search_text.setHint(getActivity().getResources().getString(R.string.trouver_agence));
        } else {

            text_header.setText(getActivity().getResources().getString(R.string.trouver_agence_banque));
            search_text.setHint(getActivity().getResources().getString(R.string.trouver_agence_banque));
        }
        btn_liste = (ImageView) view.findViewById(R.id.btn_liste);
        // Each press toggles map and list and attaches a search watcher for the adapter of the
        // current mode.
        btn_liste.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "gab" filters the DAB adapter. Any other value, the empty default included,
                // filters the agence adapter, as on load.
                if (!status.equals("gab")) {
                    mTextSearch.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                        }

                        @Override
                        public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {


                        }

                        @Override
                        public void afterTextChanged(Editable arg0) {
                            // The query is lowercased with the default locale before filtering; an
                            // empty result hides the list and shows mEmptyText.
                            String text = mTextSearch.getText().toString().toLowerCase(Locale.getDefault());

                            if (listAgenceAdapter != null) {
                                listAgenceAdapter.filter(text);
                                if (listAgenceAdapter.isEmpty()) {
                                    mEmptyText.setVisibility(View.VISIBLE);
                                    liste.setVisibility(View.GONE);
                                } else {
                                    mEmptyText.setVisibility(View.GONE);
                                    liste.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    });
                    // Map to list: the map turns out and the list turns in, search is enabled, and
                    // the query is cleared.
                    if (tagName.equals("liste")) {
                        btn_liste.setImageDrawable(getResources().getDrawable(R.drawable.btn_map));
                        text_header.setText(getActivity().getResources().getString(R.string.trouver_agence_banque));
                        // The map is the front view and the list the back view. flip() makes the
                        // list visible when the first half of the turn ends, so the GONE on the
                        // next line is overridden about 200 ms later on the animated path.
                        flip(mLayoutMap, liste, DURATION);
                        liste.setVisibility(View.GONE);
                        tagName = "map";
                        mTextSearch.setEnabled(true);
                        // setText("") fires afterTextChanged with an empty query. The following
                        // line then hides mEmptyText whatever the filter produced.
                        mTextSearch.setText("");
                        mEmptyText.setVisibility(View.GONE);


                    } else {
                        // List to map: the list turns out, the map turns back in, and search is
                        // disabled and cleared.
                        btn_liste.setImageDrawable(getResources().getDrawable(R.drawable.btn_liste));
                        flip(liste, mLayoutMap, DURATION);
                        tagName = "liste";
                        mTextSearch.setEnabled(false);
                        mEmptyText.setVisibility(View.GONE);
                        mTextSearch.setText("");
                        mEmptyText.setVisibility(View.GONE);
                    }


                } else {
                    // DAB-mode counterpart of the agence watcher; it filters listDabAdapter
                    // instead.
                    mTextSearch.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                        }

                        @Override
                        public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {


                        }

                        @Override
                        public void afterTextChanged(Editable arg0) {
                            String text = mTextSearch.getText().toString().toLowerCase(Locale.getDefault());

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
                    });
                    // Same toggle as in agence mode, except that the header is set to
                    // trouver_agence.
                    if (tagName.equals("liste")) {
                        btn_liste.setImageDrawable(getResources().getDrawable(R.drawable.btn_map));
                        text_header.setText(getActivity().getResources().getString(R.string.trouver_agence));
                        flip(mLayoutMap, liste, DURATION);
                        liste.setVisibility(View.GONE);
                        tagName = "map";
                        mTextSearch.setEnabled(true);
                        mTextSearch.setText("");
                        mEmptyText.setVisibility(View.GONE);


                    } else {
                        btn_liste.setImageDrawable(getResources().getDrawable(R.drawable.btn_liste));
                        flip(liste, mLayoutMap, DURATION);
                        tagName = "liste";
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
        // Granted: the map is set up or reloaded. Otherwise a rationale dialog or a direct request
        // follows, and neither path loads data until a later onResume() finds the permission
        // granted.
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.ACCESS_COARSE_LOCATION)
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
    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }
    private static final int REQUEST_LOCATION_PERMISSION = 1;
    private SmoothProgressBar mPocketBar;
    private void manageLocation() {
        // Continues when either check passes; only when both fail is an error shown and no load
        // started. The camera step below runs in both cases.
        if (Utils.checkGooglePlayServicesAvailability(getActivity()) || Utils.isConnectedTointernet(getActivity())) {
            // The first call sets up the map. Later calls, with hMap already set, pick the icon
            // and fetch again directly.
            if (hMap == null) {
                initilizeMap();
            } else {
                if (status.equals("gab")) {
                    icon = BitmapDescriptorFactory.fromResource(R.drawable.epingle_dab);
                    mListDabAsynck = new LoadDABAsyncTask();
                    mListDabAsynck.execute();
                } else {
                    // The icon must be chosen before any marker is drawn. The agences from the
                    // previous load are redrawn at once, then a fresh fetch replaces them.
                    icon = BitmapDescriptorFactory.fromResource(R.drawable.epingle);
                    updalteListAgenceAndMapOMap(filtredListAgenceMap);
                    mListAgenceAsynck= new LoadAgencesAsyncTask();
                    mListAgenceAsynck.execute();
                }
            }

        } else {
            Utils.showErrorCrouton(getActivity(), getResources().getString(R.string.text_service_nondisponible));
        }

        // getBestProvider(..., true) considers only enabled providers and returns null when none
        // is enabled, which skips the camera step.
        LocationManager locationManager = (LocationManager) getActivity().getSystemService(getContext().LOCATION_SERVICE);
        String provider = locationManager.getBestProvider(new Criteria(), true);

        if (provider != null) {

            // Without the permission the method returns before reading the last location, so the
            // camera is not moved.
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            Location lastKnownLocation = locationManager.getLastKnownLocation(provider);
            if (lastKnownLocation != null) {
                LatLng latLanng = new LatLng(lastKnownLocation.getLatitude(), lastKnownLocation.getLongitude());
                CameraPosition cameraPos = new CameraPosition.Builder()
                        .target(latLanng)      // Sets the center of the map to location user
                        .zoom(10)                   // Sets the zoom
                        .bearing(0)                // Sets the orientation of the camera to north
                        .tilt(30)                   // Sets the tilt of the camera to 30 degrees
                        .build();
                // On the first call hMap is usually still null, because getMapAsync() delivers the
                // map later; the camera then stays where it is.
                if (hMap != null) {
                    hMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPos));
                }
            }


        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the visibility set in onStart().
        AbstractCustomActionBarActivity.mbtnNHome.setVisibility(View.GONE);
    }

    /**
     * Corners of the box the camera fits after each list load: latitude 32.33441 to 37.3231 and
     * longitude 8.729238 to 10.933218.
     */
    static final LatLng NORTH_EAST = new LatLng(37.3231, 10.933218);
    static final LatLng SOUTH_WEST = new LatLng(32.33441, 8.729238);
    /**
     * Set only in onMapReady; a null value means the map has not been delivered yet.
     */
    private HuaweiMap hMap;

    /**
     * Marker image for the current mode, chosen before each load and used by both list methods.
     */
    BitmapDescriptor icon;

    /**
     * hMap is tested again inside, and the method is synchronized, so a repeated call before the
     * map arrives does not build a second setup on the same map.
     */
    private synchronized void initilizeMap() {
        if (hMap == null) {
            // The map is the child fragment with id maph in the inflated layout.
            SupportMapFragment mapView = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.maph);

            OnMapReadyCallback  callBack = new OnMapReadyCallback() {   @Override
            public void onMapReady(HuaweiMap huaweiMap) {
                // Runs later on the main thread; only from here on can markers and camera moves
                // work.
                hMap = huaweiMap;

                hMap.getUiSettings().setZoomControlsEnabled(true);
                hMap.setMapType(HuaweiMap.MAP_TYPE_NORMAL);
                hMap.getUiSettings().setZoomControlsEnabled(true);
                hMap.getUiSettings().setZoomGesturesEnabled(true);
                hMap.getUiSettings().setRotateGesturesEnabled(true);
                hMap.getUiSettings().setMyLocationButtonEnabled(true);
                // Without coarse location the callback returns before enabling the my-location
                // layer and before starting any load, so the map stays empty.
                if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                hMap.setMyLocationEnabled(true);
                if (status.equals("gab")) {
                    icon = BitmapDescriptorFactory.fromResource(R.drawable.epingle_dab);
                    mListDabAsynck = new LoadDABAsyncTask();
                    mListDabAsynck.execute();
                } else {
                    icon = BitmapDescriptorFactory.fromResource(R.drawable.epingle);
                  mListAgenceAsynck= new LoadAgencesAsyncTask();
                    mListAgenceAsynck.execute();
                }

            }

            };
            // Asks for the map; the callback above receives it.
            mapView.getMapAsync(callBack);

            LocationManager locationManager = (LocationManager) getActivity()
                    .getSystemService(getContext().LOCATION_SERVICE);
            // If the device has a network provider, this fragment's onLocationChanged() gets
            // updates at most every 5000 ms and after at least 10 m of movement.
            List<String> providers = locationManager.getAllProviders();
            if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 5000L, 10F, this);
            }
            // hMap is set here only if onMapReady has already run; otherwise this block, with its
            // last-known-location marker and its 20000 ms update request, is skipped.
            if (hMap != null) {
                LocationManager locationManagerMap = (LocationManager) mActivityChild
                        .getSystemService(getContext().LOCATION_SERVICE);
                String provider = locationManagerMap.getBestProvider(new Criteria(), true);

                if (provider != null) {
                    if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    Location lastKnownLocation = locationManagerMap.getLastKnownLocation(provider);
                    if (lastKnownLocation != null) {
                        // Reuses onLocationChanged() to place the position marker and center the
                        // camera on the last known fix.
                        onLocationChanged(lastKnownLocation);
                    }
                }
                // Requests updates from the best enabled provider every 20000 ms with no minimum
                // distance.
                locationManagerMap.requestLocationUpdates(provider, 20000, 0, this);


            }
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // The location updates asked for in initilizeMap() end with the fragment.
        ((LocationManager) mActivityChild.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
        // A cancelled AsyncTask calls onCancelled() rather than onPostExecute(), so no list or map
        // update runs after the fragment is detached.
        if (mListAgenceAsynck!=null) {
            if (mListAgenceAsynck.getStatus() == AsyncTask.Status.RUNNING) {
                mListAgenceAsynck.cancel(true);
            }
        }
        Log.e("OnDetachCalled","Called");
        if (mListDabAsynck!=null) {
            if (mListDabAsynck.getStatus() == AsyncTask.Status.RUNNING) {
                mListDabAsynck.cancel(true);
            }
        }
    }
    /**
     * Each fix adds another "Vous êtes ici!" marker at the position and zooms the camera to level
     * 10 there; earlier markers are left in place. Any exception is dropped, as is the call when
     * hMap is null.
     */
    @Override
    public void onLocationChanged(Location location) {
        try {
            if (hMap != null) {
                MarkerOptions mp = new MarkerOptions();
                mp.position(new LatLng(location.getLatitude(), location.getLongitude()));
                mp.title("Vous êtes ici!");
                hMap.addMarker(mp).setIcon(BitmapDescriptorFactory.fromResource(R.drawable.marker));
                hMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
                                location.getLatitude(), location.getLongitude()), 10));
            }
        } catch (Exception e) {
        }
    }



    /**
     * Dialog for the last clicked row; its buttons dismiss it through this field, and every click
     * replaces it.
     */
    MaterialDialog mMaterialDialog;

    /**
     * Precondition: hMap is non-null. Its two callers run only after onMapReady. No coordinate
     * check is made here, because the caller has already dropped zero coordinates.
     */
    private void updalteListAgenceAndMapOMap(final ArrayList<Agence> list) {
        // The list starts hidden so the map shows; the list button reveals it.
        liste.setVisibility(View.GONE);

        for (int i = 0; i < list.size(); i++) {

            hMap.addMarker(new MarkerOptions()
                    .position(new LatLng(list.get(i).getLatitude(), list.get(i).getLongitude()))
                    .snippet(list.get(i).getAdresse())
                    .icon(icon)
                    .title(list.get(i).getNom()).draggable(false));


        }
        Log.i(TAG, "updalteListAgenceAndMapOMap: "+list.size());
        // A new adapter over the given list replaces any earlier one, and the search watcher
        // filters through it.
        listAgenceAdapter = new AgenceAdapter(getActivity(), list);

        liste.setAdapter(listAgenceAdapter);

        // Items are read through parent.getItemAtPosition(), so after a search the dialog shows
        // the filtered row that was clicked.
        liste.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, View view, final int position, long id) {
                mMaterialDialog = new MaterialDialog(getActivity()).setTitle(((Agence) parent.getItemAtPosition(position)).getNom())
                        .setMessage("Adresse: " + ((Agence) parent.getItemAtPosition(position)).getAdresse() + "\n" + "Tel: " + ((Agence) parent.getItemAtPosition(position)).getTel())
                        .setNegativeButton("Annuler", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mMaterialDialog.dismiss();
                            }
                        }).setPositiveButton("Itinéraire", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mMaterialDialog.dismiss();
                                android.content.Intent in = new android.content.Intent(
                                        android.content.Intent.ACTION_VIEW,
                                        Uri.parse("http://maps.google.com/maps?"
                                                + "saddr=" + gpsTracker.getLatitude()
                                                + "," + gpsTracker.getLongitude() + ","
                                                + "&daddr=" + (((Agence) parent.getItemAtPosition(position)).getLatitude()
                                                + "," + ((Agence) parent.getItemAtPosition(position)).getLongitude())));
                                startActivity(in);
                            }
                        });

                mMaterialDialog.setCanceledOnTouchOutside(true);
                mMaterialDialog.show();
            }
        });
        // Fits the camera to the fixed box with zero padding. Any exception is dropped and the
        // camera stays where it was.
        try {
            LatLngBounds.Builder bld = new LatLngBounds.Builder();
            bld.include(NORTH_EAST);
            bld.include(SOUTH_WEST);
            hMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bld.build(), 0));
        }catch (Exception e){

        }

    }
    /**
     * DAB counterpart of the agence method, with the same precondition that hMap is set.
     */
    private void manageDabListAndMarkerOnMap(final List<DAB> list) {
        liste.setVisibility(View.GONE);

        for (int i = 0; i < list.size(); i++) {
            // An entry whose latitude or longitude is exactly 0.0 gets no marker but still appears
            // in the list.
            if (list.get(i).getLatitude()!=0.0 && list.get(i).getLongitude()!=0.0){
                hMap.addMarker(new MarkerOptions()
                        .position(new LatLng(list.get(i).getLatitude(), list.get(i).getLongitude()))
                        .snippet(list.get(i).getAdresse())
                        .icon(icon)
                        .title(list.get(i).getNom()).draggable(false));

            }
        }
        // New adapter over the given DABs; the DAB search watcher filters it.
        listDabAdapter = new ListDabAdapter(getActivity(), list);


        liste.setAdapter(listDabAdapter);



        liste.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, View view, final int position, long id) {
                // Title, message prefix and button labels come from string resources, unlike the
                // agence dialog's literals.
                mMaterialDialog = new MaterialDialog(getActivity()).setTitle(((DAB) parent.getItemAtPosition(position)).getNom())
                        .setMessage(getResources().getString(R.string.adresse_alerte) + ((DAB) parent.getItemAtPosition(position)).getAdresse())
                        .setNegativeButton(getResources().getString(R.string.annuler), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mMaterialDialog.dismiss();
                            }
                        }).setPositiveButton(getResources().getString(R.string.itineraire_alert), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mMaterialDialog.dismiss();
                                // Same URL shape as the agence itinerary: tracker coordinates as
                                // saddr, DAB coordinates as daddr.
                                android.content.Intent in = new android.content.Intent(
                                        android.content.Intent.ACTION_VIEW,
                                        Uri.parse("http://maps.google.com/maps?"
                                                + "saddr=" + gpsTracker.getLatitude()
                                                + "," + gpsTracker.getLongitude() + ","
                                                + "&daddr=" + ((((DAB) parent.getItemAtPosition(position)).getLatitude()
                                                + "," + ((DAB) parent.getItemAtPosition(position)).getLongitude()))));
                                startActivity(in);
                            }
                        });

                mMaterialDialog.setCanceledOnTouchOutside(true);
                mMaterialDialog.show();
            }
        });
        // Same camera fit as for agences; a failure leaves the camera unmoved.
        try {
            LatLngBounds.Builder bld = new LatLngBounds.Builder();
            bld.include(NORTH_EAST);
            bld.include(SOUTH_WEST);

            hMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bld.build(), 0));
        }catch (Exception e){

        }

    }


    /**
     * Loads agences off the main thread and hands the usable entries to
     * updalteListAgenceAndMapOMap().
     */
    private class LoadAgencesAsyncTask extends AsyncTask<Void,ListAgencesResults,Void>{
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the progress bar before the fetch; onPostExecute() stops and hides it.
            mPocketBar.setVisibility(View.VISIBLE);
            mPocketBar.progressiveStart();

        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // If any listed exception is thrown, mLisTAgences stays null and the failure is
                // reported.
                mLisTAgences = null;
                mLisTAgences =STBApiManager.getInstance().getAgencesList();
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
            mPocketBar.progressiveStop();
            // The list is drawn only for a non-null response that reports success; anything else
            // shows the unavailable message.
            if (mLisTAgences != null && mLisTAgences.isSuccess()){
                // A new list object is assigned, so adapters built before this keep the old
                // entries.
                filtredListAgenceMap=new ArrayList<>();
                Log.i(TAG, "onPostExecute: "+ mLisTAgences.getmListeAgences().size());
                for (int i=0; i<mLisTAgences.getmListeAgences().size(); i++){

                    // Both coordinates must be nonzero: (36.8, 0.0) is dropped, (36.8, 10.1) is
                    // kept.
                    if (mLisTAgences.getmListeAgences().get(i).getLatitude() != 0.0 && mLisTAgences.getmListeAgences().get(i).getLongitude()!=0.0)
                        filtredListAgenceMap.add(mLisTAgences.getmListeAgences().get(i));
                }

                updalteListAgenceAndMapOMap(filtredListAgenceMap);
            }else{
                Utils.showCroutonInfo(getActivity(), "Service non disponible");
            }
        }
    }


    /**
     * Fetches DABs on a background thread. On failure onPostExecute() reports the service as
     * unavailable, as for agences.
     */
    private class LoadDABAsyncTask extends AsyncTask<Void, Integer, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mPocketBar.setVisibility(View.VISIBLE);
            mPocketBar.progressiveStart();
        }

        /**
         * Runs on a worker thread and writes the static mLisTDAB, which onPostExecute() reads on
         * the main thread.
         */
        @Override
        protected Void doInBackground(final Void... params) {
            try {
                mLisTDAB = null;
                // Passes the stored host activity as the context for the fetch.
                mLisTDAB= STBApiManager.getInstance().getDABList( mActivityChild);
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
            Log.e("onPostExecute","postExecute");
            mPocketBar.setVisibility(View.GONE);
            // Same success test as for agences; the progress bar is hidden whatever the outcome.
            if (mLisTDAB != null && mLisTDAB.isSuccess()){
                filtredListMap = new ArrayList<>();
                // Only DABs with both coordinates nonzero reach the list and the map.
                for (int i=0; i<mLisTDAB.getmListeDAB().size(); i++){
                    if (mLisTDAB.getmListeDAB().get(i).getLatitude() !=0.0 && mLisTDAB.getmListeDAB().get(i).getLongitude()!=0.0)
                        filtredListMap.add(mLisTDAB.getmListeDAB().get(i));
                }
                manageDabListAndMarkerOnMap(filtredListMap);
            }else{
                Utils.showCroutonInfo(getActivity(), "Service non disponible");
            }
        }
    }


    /**
     * Card-style swap: front turns to 90 degrees (edge-on) and is hidden, then back starts at -90
     * and turns to 0. Each half lasts duration / 2 with integer division, so 400 gives 200 and 401
     * gives 200.
     */
    public void flip(final View front, final View back, final int duration) {
        // On SDK levels below HONEYCOMB the five steps run in sequence as one AnimatorSet. The
        // middle three have zero duration, so they act as instant state changes between the two
        // turns.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            AnimatorSet set = new AnimatorSet();
            set.playSequentially(
                    ObjectAnimator.ofFloat(front, "rotationY", 90).setDuration(duration / 2),
                    ObjectAnimator.ofInt(front, "visibility", View.GONE).setDuration(0),
                    ObjectAnimator.ofFloat(back, "rotationY", -90).setDuration(0),
                    ObjectAnimator.ofInt(back, "visibility", View.VISIBLE).setDuration(0),
                    ObjectAnimator.ofFloat(back, "rotationY", 0).setDuration(duration / 2)
            );
            set.start();
        } else {
            // On later levels the view's own animator runs the first half, and its end callback
            // swaps visibility and starts the second half.
            front.animate().rotationY(90).setDuration(duration / 2).setListener(new AnimatorListenerAdapter() {
                public void onAnimationEnd(Animator animation) {
                    front.setVisibility(View.GONE);
                    back.setRotationY(-90);
                    back.setVisibility(View.VISIBLE);
                    // setListener(null) clears any end listener left on back's animator from an
                    // earlier flip in which it was the front; without it, that old callback would
                    // hide back again when this half ends.
                    back.animate().rotationY(0).setDuration(duration / 2).setListener(null);
                }
            });
        }


    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request code 1, the one used by both permission requests here, is handled.
        if (requestCode == REQUEST_LOCATION_PERMISSION) {
            // A denial only shows a toast; an interrupted request, with empty arrays, counts as
            // one. The map is set up only from onResume() once permission is granted.
            if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(getActivity(), R.string.location_permission_not_granted, Toast.LENGTH_SHORT).show();
            }
        }
        // Passed on so that child fragments and the base class still see the result.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    /**
     * Shown when the system says a rationale is due. OK requests coarse location again, as
     * onResume() does; Cancel only shows the denial toast.
     */
    public void confirmationDialogFragment() {

        // Built on the host activity, so the dialog shows over this screen.
        new AlertDialog.Builder(getActivity())
                .setMessage(R.string.location_permission_confirmation)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        String[] permissionArray = new String[]
                                {
                                        Manifest.permission.ACCESS_COARSE_LOCATION
                                };

                        // Requesting through the fragment makes the result arrive in this
                        // fragment's onRequestPermissionsResult().
                        requestPermissions(permissionArray, REQUEST_LOCATION_PERMISSION);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        Toast.makeText(getActivity(), R.string.location_permission_not_granted, Toast.LENGTH_SHORT).show();
                    }
                })
                .create()
                .show();
    }

}
