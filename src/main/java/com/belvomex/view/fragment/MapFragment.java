/*
 * Shows a Google Map of gigs around the device and lets the user narrow them by date, city,
 * rating, cover charge and music type. Startup runs in order: onCreateView inflates the layout,
 * asks for the map asynchronously, connects the Play services location client and, when online,
 * fetches the music type list; onConnected then takes the last known fix and runs a first search.
 * Each search sends the device coordinates plus the current filter fields to the searchGig
 * endpoint and redraws the markers from the reply. Filter choices live both in fields and in
 * MyApplication's shared preferences, so a later connection that finds a saved filter searches
 * with it. A background task also checks the installed version with the server and may show an
 * update dialog.
 */
package com.belvomex.view.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.Pair;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.ErrorDialogFragment;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.belvomex.MyApplication;
import com.belvomex.R;
import com.belvomex.controller.api.RestClient;
import com.belvomex.controller.utils.CommanDialog;
import com.belvomex.controller.utils.ConnectionDetector;
import com.belvomex.controller.utils.Constant;
import com.belvomex.controller.utils.CustomHttpClient;
import com.belvomex.controller.utils.CustomizeDialog;
import com.belvomex.controller.utils.ItemClickSupport;
import com.belvomex.model.CheckUpdatedResponse;
import com.belvomex.model.MapDefaultResponseModel;
import com.belvomex.model.MusicBandResponseModel;
import com.belvomex.model.RecurringDetailResponseModel;
import com.belvomex.view.activity.BandDetailActivity;
import com.belvomex.view.activity.CreatedGigActivity;
import com.belvomex.view.activity.MainActivity;
import com.belvomex.view.adapter.GooglePlacesAutocompleteAdapter;
import com.belvomex.view.adapter.MusicSortingAdapter;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * Acts as its own map, location client, location and date picker listener, so every callback below
 * runs on this fragment and reads or writes the same fields. onCreateView and clickListenerOnView
 * use MainActivity's static toolbar views, so those must already be set when this fragment's view
 * is created.
 */
public class MapFragment extends Fragment implements OnMapReadyCallback,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        com.google.android.gms.location.LocationListener,
        GoogleMap.OnCameraChangeListener, View.OnClickListener, DatePickerDialog.OnDateSetListener {
    /**
     * Null until onMapReady runs; onCreateView and the search replies test it before clearing,
     * while marker drawing and onRequestPermissionsResult expect it to be set.
     */
    private GoogleMap mMap;
    private SupportMapFragment mMapFragment;
    /**
     * Stays null when Play services is not usable on the device; onStart and
     * onRequestPermissionsResult try to build it again in that case.
     */
    private GoogleApiClient mGoogleApiClient;
    /**
     * Recurring id of the last tapped marker, copied to preferences together with the gig id
     * before the detail screen opens.
     */
    private String mRecurringId;
    /**
     * Filled by getMusicTypeList when the server reports success, and read by showDialog both for
     * the list rows and to map a tapped row back to its name.
     */
    private List<MusicBandResponseModel.ResponseEntity.BrandListEntity> mMusicBandResponseModels;
    private MusicSortingAdapter mMusicSortingAdapter;
    /**
     * These three views are looked up again each time the cover charge dialog is built, so they
     * always point at the dialog most recently shown.
     */
    private RadioGroup mRadioGroupIsCheckedCoverCharge;
    private RadioButton mRadioButtonFree;
    private RadioButton mRadioButtonPaid;
    /**
     * Child index of the checked cover charge radio button inside its group; -1 until the user
     * picks one.
     */
    private int mCheckedCoverChargeIndex = -1;

    /**
     * mMarkerLatitude and mMarkerLongitude hold the band currently being drawn, mLatitude and
     * mLongitude the first geocoder match in search(), and mLatitudeDefault and mLongitudeDefault
     * the device position from onConnected and onLocationChanged, which every search sends.
     */
    private double mMarkerLatitude, mMarkerLongitude, mLatitude, mLongitude, mLatitudeDefault, mLongitudeDefault;
    private Button mButtonChangeLocation;
    private LocationRequest mLocationRequest;
    /**
     * Length of each camera animation in milliseconds; changeCamera raises it to at least 1.
     */
    private int mDuration = 4000;
    /**
     * Set by the first connection failure; while true, onStart no longer connects and later
     * failures are ignored.
     */
    private boolean mGoogleError = false;
    /**
     * Whether the GPS provider was on at the last isGpsEnable check.
     */
    private boolean mEnabled;
    /**
     * Request code shared by checkLocationPermission and onRequestPermissionsResult to recognise
     * the location permission answer.
     */
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;
    /**
     * Gates the GPS re-check in onResume; nothing in this class sets it to true.
     */
    private boolean mCame = false;
    /**
     * Position of the first geocoder match for the typed place, written by search().
     */
    private LatLng mSearchLatLng;
    /**
     * Gig id of the last tapped marker, stored under "gigId" in preferences.
     */
    private String mGigId;
    /**
     * Rating filter ("1.0" to "5.0" from the rating dialog) and cover charge filter ("No" for
     * free, "Yes" for paid); both are sent as searchGig arguments and set to null when filters are
     * cleared.
     */
    private String mByRating,mByCoverCharge="";
    /**
     * Name of the music type picked in showDialog, sent as the music filter.
     */
    private String mByMusicType;
    private Button mButtonClearFilter;
    private ImageButton mImageButtonAutocompleteClear;

    private Toolbar mToolbar;
    private ImageView mImageViewAdvertise;
    private TextView mTextViewTitle;
    /**
     * mDate is "yyyy/MM/dd" from onDateSet; mAddress is cleared with the filters and sent by
     * gigSearch and gigSearchForSorting; mAddressLastLocation is the city typed in the location
     * dialog or restored from "City", and is sent by gigSearchByLastLocation.
     */
    private String mDate,mAddress,mAddressLastLocation;
    private Button mButtonChangeDate;
    private AutoCompleteTextView mTextViewLocation;
    /**
     * versionName read in onCreateView and sent by CheckUpdate; it stays null if the package
     * lookup fails.
     */
    String version;
    /**
     * Builds the location, rating and cover charge dialogs, and the dismissDialog calls below go
     * through this same instance.
     */
    CommanDialog commanDialog=new CommanDialog();

    /**
     * Factory that attaches an empty argument bundle; no arguments are read anywhere in this
     * class.
     */
    public static MapFragment newInstance() {
        MapFragment fragment = new MapFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_search, container, false);
        // Must run first: it finds the buttons, starts the map and the location client, and
        // registers the click listeners that the rest of the screen depends on.
        initView(view);
        try {
            // The version name has to be read before CheckUpdate starts at the next step, because
            // its background work sends this field to the server.
            PackageManager manager = getActivity().getPackageManager();
            PackageInfo info = manager.getPackageInfo(
                    getActivity().getPackageName(), 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        new CheckUpdate().execute();
        // Switches the shared toolbar in MainActivity to this screen: title "Search", list,
        // sorting and menu icons shown, search, filter, settings and back icons hidden.
        MainActivity.mTextViewTitle.setText("Search");
        MainActivity.mImageViewSearch.setVisibility(View.GONE);
        MainActivity.mImageViewFilter.setVisibility(View.GONE);
        MainActivity.mImageSetting.setVisibility(View.GONE);
        MainActivity.mImageList.setVisibility(View.VISIBLE);
        MainActivity.mImageSorting.setVisibility(View.VISIBLE);
        MainActivity.mImageBack.setVisibility(View.GONE);
        MainActivity.mImageMenu.setVisibility(View.VISIBLE);
        // Both startup lists need the network; offline, only a toast is shown and the music type
        // list stays null until this view is created again.
        if(ConnectionDetector.isConnectingToInternet(getActivity())){
            getRecurringDetail();
            getMusicTypeList();
        }
        else{
            Toast.makeText(getActivity(),R.string.network_error,Toast.LENGTH_SHORT).show();
        }

        // On a recreated view the old map object may still hold markers from an earlier search, so
        // they are removed here.
        if (mMap != null) {
            mMap.clear();
        }
        return view;
    }

    /*****************
     * Set Map and Location Permission
     */
    float bearing;
    /**
     * Stores the map and hides zoom controls, then stops early when neither fine nor coarse
     * location is granted; in that case the my-location layer and the camera listener stay off
     * until onRequestPermissionsResult enables the layer.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        // onMapReady can be delivered again for a new map, so any markers on the previous map
        // object are cleared before it is replaced.
        if (mMap != null) {
            mMap.clear();
        }
        mMap = googleMap;
        mMap.getUiSettings().setZoomControlsEnabled(false);
        if (ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        UiSettings settings = mMap.getUiSettings();
        settings.setCompassEnabled(false);
        settings.setMyLocationButtonEnabled(false);
        mMap.setMyLocationEnabled(true);
        mMap.setOnCameraChangeListener(this);
        try{
            // getMyLocation yields null while no fix is known, so the bearing call throws and is
            // caught here, leaving bearing at 0; moveMapLocation and the first camera move use
            // whatever value remains.
            Location location=mMap.getMyLocation();
            bearing=location.getBearing();
        }
        catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onConnected(Bundle bundle) {
        try {
            // High accuracy updates about every 5000 ms and never faster than 1000 ms; each one
            // arrives in onLocationChanged.
            mLocationRequest = LocationRequest.create();
            mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            mLocationRequest.setInterval(5000);
            mLocationRequest.setFastestInterval(1000);
            // Without either location permission the method returns before asking for updates, so
            // no first search runs from this connection.
            if (ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
            // The cached last fix may be null, for example right after the device turns location
            // on; then nothing below runs and no search starts from here.
            Location mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
            if (mLastLocation != null) {
                LatLng latLong = new LatLng(mLastLocation.getLatitude(), mLastLocation.getLongitude());
                mLatitudeDefault = mLastLocation.getLatitude();
                mLongitudeDefault = mLastLocation.getLongitude();

                    Geocoder geocoder;
                    List<Address> addresses;
                    geocoder = new Geocoder(getActivity(), Locale.getDefault());
                    addresses = new ArrayList<>();
                    try {
                        // Reverse geocodes the fix to at most one address; an IOException from the
                        // geocoder leaves the empty list in place.
                        addresses = geocoder.getFromLocation(mLatitudeDefault, mLongitudeDefault, 1);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }


                // Saved filters decide which search runs. Example: "Rating" holds "3.0" and the
                // other three keys are null, so the all-null test fails and
                // gigSearchByLastLocation runs with rating 3.0 and a null city; with all four null
                // the plain nearby search runs instead.
                mAddressLastLocation = MyApplication.mSharedPreferences.getString("City",null);
                mByRating = MyApplication.mSharedPreferences.getString("Rating",null);
                mByCoverCharge = MyApplication.mSharedPreferences.getString("Cover",null);
                mByMusicType = MyApplication.mSharedPreferences.getString("Music",null);

                if (mAddressLastLocation==null && mByRating==null && mByCoverCharge==null && mByMusicType==null) {
                    if(ConnectionDetector.isConnectingToInternet(getActivity())){
                        // Moves the camera to the device fix at zoom 10 before searching;
                        // gigSearch later animates again toward each band it draws.
                        changeCamera(CameraUpdateFactory.newCameraPosition(
                                new CameraPosition.Builder().target(latLong).zoom(10).bearing(bearing).build()));


                        gigSearch();
                    }
                    else{
                        Toast.makeText(getActivity(),R.string.network_error,Toast.LENGTH_SHORT).show();
                    }

                }
                else{
                    if(ConnectionDetector.isConnectingToInternet(getActivity())){
                        gigSearchByLastLocation();
                    }
                    else{
                        Toast.makeText(getActivity(),R.string.network_error,Toast.LENGTH_SHORT).show();
                    }

                }

            }
        } catch (Exception e) {
            // Any exception, such as the fragment being detached when getActivity returns null,
            // ends the remaining steps without a message to the user.
            e.printStackTrace();
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        // Re-checks GPS when returning to this screen, but only while mCame is true.
        if (mCame) {
            isGpsEnable();
        }
    }

    @Override
    public void onDestroy() {
        // The location updates asked for in onConnected end with the screen.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
            mGoogleApiClient.disconnect();
        }
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The client can still be null here when Play services was missing at initView, so
        // building is tried again on every start.
        if (mGoogleApiClient == null) {
            mGoogleApiClient = getGoogleApiClient();
        }

        // No connection attempt is made without a client or after a connection failure has been
        // handled once.
        if (mGoogleApiClient == null || mGoogleError)
            return;
        if (!mGoogleApiClient.isConnected()) {
            mGoogleApiClient.connect();
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
        // Only logged; no state is reset and no new search is started on suspension.
        Log.d("TAG", "GoogleAPIClient connection suspended");
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Only the first failure is handled, which also keeps a second resolution screen from
        // opening over the first.
        if (mGoogleError)
            return;
        mGoogleError = true;
        if (connectionResult.hasResolution()) {
            try {
                // Opens the Play services resolution screen with request code 1001; its result
                // goes to the hosting activity.
                connectionResult.startResolutionForResult(getActivity(), 1001);
            } catch (IntentSender.SendIntentException e) {
                // When the resolution intent cannot be sent, a new connection attempt is started
                // right away.
                mGoogleApiClient.connect();
            }
        } else {
            new ErrorDialogFragment();
        }
    }




    @Override
    public void onLocationChanged(Location location) {
        // Only the stored device position changes; the camera stays where it is and no search runs
        // until the user changes a filter or clears them.
        if (location != null) {
            mLatitudeDefault = location.getLatitude();
            mLongitudeDefault = location.getLongitude();
        }
    }

    /*****************
     * Handling Lower Device Memory Issue
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        System.gc();
    }

    /*****************
     * Click Listener On View
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Routes clicks from this fragment's buttons and from the MainActivity toolbar icons
        // registered in clickListenerOnView.
        switch (v.getId()) {
            case R.id.button_change_date:
                // The picker opens on today's date, and setMinDate below stops any earlier day
                // from being chosen.
                Calendar now = Calendar.getInstance();
                DatePickerDialog dpd = DatePickerDialog.newInstance(
                        this,
                        now.get(Calendar.YEAR),
                        now.get(Calendar.MONTH),
                        now.get(Calendar.DAY_OF_MONTH)
                );
                dpd.vibrate(false);
                dpd.show(getActivity().getFragmentManager(), "Datepickerdialog");
                // Set after show, and limited to today, so past days are greyed out in the open
                // picker.
                dpd.setMinDate(Calendar.getInstance());
                dpd.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {

                    }
                });
                break;
            case R.id.button_change_location:
                showChangeLocationDialog();
                break;
            case R.id.imgmenulist:
                // The list icon opens CreatedGigActivity in place of the map.
                startActivity(new Intent(getActivity(), CreatedGigActivity.class));
                break;
            case R.id.imgmenusettings_map:
                showPopUpMenu(v);
                break;
            case R.id.button_clear_filter_map:
                // Resets every filter both in memory and in preferences, then runs the plain
                // nearby search. Since "City" is cleared too, the next onConnected also takes the
                // no-filter path.
                mByMusicType=null;
                mByRating=null;
                mByCoverCharge=null;
                mAddress=null;
                mDate=null;
                mAddressLastLocation=null;
                MyApplication.editor.putString("Rating",null);
                MyApplication.editor.putString("Cover",null);
                MyApplication.editor.putString("Music",null);
                MyApplication.editor.putString("Date",null);
                MyApplication.editor.putString("City",null);
                MyApplication.editor.commit();
                gigSearch();
                break;

        }
    }

    @Override
    public void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth) {
        // Builds a zero-padded date from the picker values. Example: monthOfYear 2 and dayOfMonth
        // 7 give ".../03/07", because the picker's month is zero-based and is raised by one before
        // padding.
        String ZeroZeroDay = "";
        if (dayOfMonth < 10) {
            ZeroZeroDay = "0" + dayOfMonth;
        } else
            ZeroZeroDay = "" + dayOfMonth;
        mDate=year+"/"+(checkDigit(monthOfYear+1))+"/"+ZeroZeroDay;
        // The date is saved and the "Location" flag cleared before the search that uses the typed
        // city, so the flag is only set again when a reply arrives.
        MyApplication.editor.putString("Date",mDate);
        MyApplication.editor.putString("Location",null);
        MyApplication.editor.commit();
        gigSearchByLastLocation();
    }

    /**
     * Pads one-digit values with a leading zero: 9 becomes "09", 10 stays "10".
     */
    public String checkDigit(int number) {
        return number <= 9 ? "0" + number : String.valueOf(number);
    }

    /******************
     * Initialize views and set click listeners
     *
     * @param view
     */
    private void initView(View view) {
        // On Android 6.0 and later the fine location permission is requested first; the answer
        // comes back asynchronously, so the map and client setup below run whatever it turns out
        // to be.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkLocationPermission();
        }
        // The layout must hold a SupportMapFragment with id map as a child fragment; getMapAsync
        // later calls onMapReady on this fragment.
        mMapFragment = ((SupportMapFragment) (getChildFragmentManager().findFragmentById(R.id.map)));
        mMapFragment.getMapAsync(this);
        mToolbar = (Toolbar) view.findViewById(R.id.toolbar);
        mImageViewAdvertise = (ImageView) view.findViewById(R.id.image_view_add);
        mButtonChangeDate = (Button) view.findViewById(R.id.button_change_date);
        mButtonChangeLocation = (Button) view.findViewById(R.id.button_change_location);
        mButtonClearFilter = (Button) view.findViewById(R.id.button_clear_filter_map);
        clickListenerOnView();
        // Connecting here lets onConnected run before onStart would do it; onStart then only
        // connects again if the client is still not connected.
        initGoogleApiClient();
        // Prompts for GPS at once when the device is online and the GPS provider is off.
        isGpsEnable();

    }

    /*****
     * Click Listener On View
     */
    private void clickListenerOnView() {
        // The two MainActivity icons point at this fragment too, so their clicks arrive in the
        // same onClick switch.
        mButtonChangeDate.setOnClickListener(this);
        mButtonChangeLocation.setOnClickListener(this);
        MainActivity.mImageList.setOnClickListener(this);
        MainActivity.mImageSorting.setOnClickListener(this);
        mButtonClearFilter.setOnClickListener(this);
    }

    /******************
     * Change Camera and Animation
     *
     * @param update
     */
    private void changeCamera(CameraUpdate update) {
        // Convenience overload with no completion callback.
        changeCamera(update, null);
    }

    private void changeCamera(CameraUpdate update, GoogleMap.CancelableCallback callback) {
        // Math.max keeps the duration positive, so a zero or negative mDuration still becomes a 1
        // ms animation; with the default 4000 ms each move takes four seconds.
        mMap.animateCamera(update, Math.max(mDuration, 1), callback);
    }

    /*****************
     * Build and connect the Google Api Client
     */
    private void initGoogleApiClient() {
        // A null client means Play services is not usable, and the connect step is skipped.
        mGoogleApiClient = getGoogleApiClient();
        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect();
        }
    }

    private GoogleApiClient getGoogleApiClient() {
        GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
        // Only a SUCCESS status builds a client, with the location API and this fragment as the
        // connection and failure listener.
        int Status = availability.isGooglePlayServicesAvailable(getActivity());
        if (Status == ConnectionResult.SUCCESS) {
            Log.d("TAG", "Google play services!");
            return new GoogleApiClient.Builder(getActivity())
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .build();
        } else {
            // For any other status Play services shows its own error dialog and the method returns
            // null.
            availability.showErrorDialogFragment(getActivity(), Status, 0);
            Log.d("TAG", "No google play services");
        }
        return null;

    }

    public void showDialogGPS() {

        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        // Not cancelable, so the user must press Enable or Ignore to close it.
        alert.setCancelable(false);
        alert.setTitle("Enable GPS");
        alert.setMessage("Please enable GPS");
        alert.setPositiveButton("Enable", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Opens the system location settings; when the user comes back, onResume re-checks
                // GPS only if mCame is true.
                startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            }
        });
        alert.setNegativeButton("Ignore", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alert.create().show();
    }

    private void isGpsEnable() {
        // The GPS check only runs while online, so an offline device never sees the GPS prompt
        // from here.
        if (ConnectionDetector.isConnectingToInternet(getActivity())) {
            mEnabled = ((LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE)).isProviderEnabled(LocationManager.GPS_PROVIDER);
            if (!mEnabled)
                showDialogGPS();
        }


    }


    private void search() {
        try {
            // Reads the place typed into the location dialog, so showChangeLocationDialog must
            // have run first; otherwise the null view is caught by the outer catch.
            String location_tf = mTextViewLocation.getText().toString();
            if (ConnectionDetector.isConnectingToInternet(getActivity())) {
                Geocoder geocoder = new Geocoder(getActivity());
                List<Address> list = new ArrayList<Address>();
                try {
                    // Asks the geocoder for up to 10 matches for the typed place and uses only the
                    // first one.
                    list = geocoder.getFromLocationName(location_tf, 10);
                    if (list.size() > 0) {
                        mLatitude = list.get(0).getLatitude();
                        mLongitude = list.get(0).getLongitude();
                        // Publishes the match as "lat,lng" text; for example 10.5 and 20.25 give
                        // "10.5,20.25".
                        Constant.LATLONG = mLatitude + "," + mLongitude;
                        mSearchLatLng = new LatLng(mLatitude, mLongitude);
                        if (Double.toString(mLatitude).equals("") || Double.toString(mLongitude).equals(null)) {
                            Toast.makeText(getActivity(), "Please fill correct place.", Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Animates to the point at zoom 10 and the bearing read in onMapReady.
     */
    public void moveMapLocation(LatLng latLng) {
        changeCamera(CameraUpdateFactory.newCameraPosition(
                new CameraPosition.Builder().target(latLng).zoom(10).bearing(bearing).build()));
    }

    /*****************
     * Show Change Location Dialog
     */
    public void showChangeLocationDialog() {
       // CommanDialog builds the dialog and wires YesButtonClickListenerLocation and
       // NoButtonClickListenerLocation to its buttons.
       CustomizeDialog dialog = commanDialog.CustomizeDialogAlert(getActivity(),R.layout.dialog_change_location,YesButtonClickListenerLocation,NoButtonClickListenerLocation);

        mTextViewLocation = (AutoCompleteTextView) dialog.findViewById(R.id.text_view_enter_your_location);
        // Suggestions come from GooglePlacesAutocompleteAdapter while the user types.
        mTextViewLocation.setAdapter(new GooglePlacesAutocompleteAdapter(getActivity(), R.layout.row_autocomplete_for_location));
        mImageButtonAutocompleteClear = (ImageButton) dialog.findViewById(R.id.image_view_autocomplete_clear);
        // Prefills the last city used, or leaves the field empty when none is known.
        mTextViewLocation.setText(mAddressLastLocation);
        mImageButtonAutocompleteClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTextViewLocation.setText("");
            }
        });
        // Returning false lets the normal touch handling still place the cursor and open the
        // keyboard; this only reveals the clear button when text is already present.
        mTextViewLocation.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mTextViewLocation.getText().toString().trim().length() > 0) {
                    mImageButtonAutocompleteClear.setVisibility(View.VISIBLE);
                }

                return false;
            }
        });


        mTextViewLocation.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the clear button in step with the text: shown for any non-blank content,
                // hidden once the field is blank.
                if (mTextViewLocation.getText().toString().trim().length() > 0) {
                    mImageButtonAutocompleteClear.setVisibility(View.VISIBLE);
                } else {
                    mImageButtonAutocompleteClear.setVisibility(View.GONE);
                }
            }

        });
    }
    View.OnClickListener YesButtonClickListenerLocation=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A blank city is refused with a toast and the dialog stays open.
            if (mTextViewLocation.getText().toString().trim().length()>0){
                commanDialog.keyBoardHidden(getActivity());
                // The city has to be stored before the search, because gigSearchByLastLocation
                // sends mAddressLastLocation and saves it as "City" only on a successful reply.
                mAddressLastLocation=mTextViewLocation.getText().toString();
                MyApplication.editor.putString("Location",null);
                MyApplication.editor.commit();
                gigSearchByLastLocation();
                commanDialog.dismissDialog();
            }
            else{
                Toast.makeText(getActivity(),"Please Enter your City",Toast.LENGTH_SHORT).show();
            }
        }
    };
    View.OnClickListener NoButtonClickListenerLocation=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Dismissal is wrapped so a failure to close the dialog only logs.
            try{
                commanDialog.dismissDialog();
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }
    };
    /*****************
     * Show PopUp Menu
     */
    public void showPopUpMenu(View view) {
        // Offers the three filters: cover charge, rating and music type.
        PopupMenu popup = new PopupMenu(getActivity(), view);
        popup.inflate(R.menu.popup_menu_map);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Every filter dialog needs the network, so offline taps only show a toast.
                if(ConnectionDetector.isConnectingToInternet(getActivity())){
                    switch (item.getItemId()) {
                        case R.id.menu_by_cover_charge:
                            showSortByCoverChargeDialog();
                            break;
                        case R.id._menu_rating:
                            showSortbyRatingDialog();
                            break;
                        case R.id.menu_musictype:
                            showDialog();
                            break;
                    }

                }
                else{
                    Toast.makeText(getActivity(),R.string.network_error,Toast.LENGTH_SHORT).show();
                }

                // Returning true marks the menu click as handled.
                return true;
            }
        });
        popup.show();
    }

    /*****************
     * Show Music Brand Sorting Dialog
     */
    public void showDialog() {
        // Not cancelable, so only the cancel button or picking a row closes it.
        final CustomizeDialog mCustomizeDialog = new CustomizeDialog(getActivity());
        mCustomizeDialog.setCancelable(false);
        mCustomizeDialog.setContentView(R.layout.dialog_music_list_sorting);
        RecyclerView mRecyclerView = (RecyclerView) mCustomizeDialog.findViewById(R.id.item_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setHasFixedSize(true);
        // Rows come from the list fetched by getMusicTypeList at startup.
        mMusicSortingAdapter = new MusicSortingAdapter(getActivity(), mMusicBandResponseModels);
        mRecyclerView.setAdapter(mMusicSortingAdapter);
        ItemClickSupport.addTo(mRecyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                mCustomizeDialog.dismiss();
                // The empty-string prefix turns the brand name into a String; a null name becomes
                // the text "null". The choice is then saved under "Music" and the city search
                // runs.
                mByMusicType = "" + mMusicBandResponseModels.get(position).getBrand_name();
                MyApplication.editor.putString("Music",mByMusicType);
                MyApplication.editor.putString("Location",null);
                MyApplication.editor.commit();
                gigSearchByLastLocation();
            }
        });
        Button mButtonCancel = (Button) mCustomizeDialog.findViewById(R.id.imgbtn_cancel);
        mButtonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCustomizeDialog.dismiss();
            }
        });
        mCustomizeDialog.show();
    }

    /***************
     * Call Gig Search API using Retrofit2
     */

    Map<Marker, MapDefaultResponseModel.LocationListBean.AllBandBean> hashMap;

    public void gigSearch() {
        // Not cancelable, so the screen is blocked until onResponse or onFailure dismisses it.
        final ProgressDialog mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setMessage("Please wait...");
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
        // A new client is built for each call; the device coordinates are sent as text (10.5
        // becomes "10.5"), and null filter fields are passed as null.
        new RestClient("https://www.gigfinder.example/").getApiService()
                .searchGig("" + mLatitudeDefault, "" + mLongitudeDefault, mDate, mAddress, mByRating, mByCoverCharge, mByMusicType)
                .enqueue(new Callback<MapDefaultResponseModel>() {
            @Override
            public void onResponse(Response<MapDefaultResponseModel> response, Retrofit retrofit) {
                mProgressDialog.dismiss();
                try {
                    if (response.body() != null) {
                        if (response.isSuccess()) {
                            // A successful reply always clears the old markers, even when it holds
                            // no locations.
                            if (mMap != null) {
                                mMap.clear();
                            }
                            // The "Location" key is written whether or not a list came back.
                            if (response.body().getLocation_list() != null) {
                                MyApplication.editor.putString("Location",
                                        "Location");
                                MyApplication.editor.commit();
                                hashMap = null;
                                // A new map is needed for each reply, because the old Marker keys
                                // belong to markers that clear just removed.
                                hashMap = new HashMap<Marker, MapDefaultResponseModel.LocationListBean.AllBandBean>();

                                List<MapDefaultResponseModel.LocationListBean> locationListBeen = response.body().getLocation_list();
                                // Each location holds its own list of bands, and each band gets
                                // one marker.
                                for (int i = 0; i < locationListBeen.size(); i++) {
                                    List<MapDefaultResponseModel.LocationListBean.AllBandBean> allBandBean = locationListBeen.get(i).getAll_band();
                                    for (int j = 0; j < allBandBean.size(); j++) {
                                        mMarkerLatitude = allBandBean.get(j).getLatitude();
                                        mMarkerLongitude = allBandBean.get(j).getLongitude();
                                        String bandName = allBandBean.get(j).getBand_name();
                                        String address = allBandBean.get(j).getLocation_address();
                                        LatLng latLng = new LatLng(mMarkerLatitude, mMarkerLongitude);
                                        Marker marker = mMap.addMarker(new MarkerOptions()
                                                .position(new LatLng(mMarkerLatitude, mMarkerLongitude))
                                                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.marker))
                                                .title(bandName)
                                                .snippet(address));
                                        // Links the marker to its band so the info window listener
                                        // can find the gig behind a tap.
                                        hashMap.put(marker, allBandBean.get(j));
                                        // Each call starts a new camera animation, and a new
                                        // animation cancels the running one, so the camera settles
                                        // on the last band drawn.
                                        moveMapLocation(latLng);
                                        // The listener is set again for each band, but every copy
                                        // reads the same hashMap, so the last one set serves all
                                        // markers.
                                        mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                                            @Override
                                            public void onInfoWindowClick(Marker marker) {
                                                MapDefaultResponseModel.LocationListBean.AllBandBean bandBean = hashMap.get(marker);
                                                mGigId = bandBean.getGig_id();
                                                mRecurringId = bandBean.getRecurring_id();
                                                // The tapped gig's ids are committed to preferences
                                                // before BandDetailActivity starts.
                                                MyApplication.editor.putString("gigId", mGigId);
                                                MyApplication.editor.putString("recurringid", mRecurringId);
                                                MyApplication.editor.commit();
                                                Intent bandDetailIntent = new Intent(getActivity(), BandDetailActivity.class);
                                                startActivity(bandDetailIntent);
                                            }
                                        });

                                    }
                                }
                            } else {
                                MyApplication.editor.putString("Location",
                                        "Location");
                                MyApplication.editor.commit();
                            }
                        } else {
                            // A non-success reply shows the HTTP reason and code, for example "Not
                            // Found 404".
                            Toast.makeText(getActivity(), response.raw().message() + " " + response.raw().code(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getActivity(), response.raw().message() + " " + response.raw().code(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // Errors while drawing, such as a null band list in a location, stop the loop
                    // and leave the markers drawn so far.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // Network or parsing failures dismiss the progress dialog and show a fixed
                // message; the try guards against the fragment being detached.
                mProgressDialog.dismiss();
                try {
                    Toast.makeText(getActivity(), "Server Error! Please Try After Some Time", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void gigSearchByLastLocation() {
        final ProgressDialog mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setMessage("Please wait...");
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
        new RestClient("https://www.gigfinder.example/").getApiService()
                .searchGig("" + mLatitudeDefault, "" + mLongitudeDefault, mDate, mAddressLastLocation, mByRating, mByCoverCharge, mByMusicType)
                .enqueue(new Callback<MapDefaultResponseModel>() {
            @Override
            public void onResponse(Response<MapDefaultResponseModel> response, Retrofit retrofit) {
                mProgressDialog.dismiss();
                try {
                    if (response.body() != null) {
                        if (response.isSuccess()) {


                            if (mMap != null) {
                                mMap.clear();
                            }
                            if (response.body().getLocation_list() != null) {
                                // The city is saved only when locations come back, so onConnected
                                // restores it on the next connection.
                                MyApplication.editor.putString("City",mAddressLastLocation);
                                MyApplication.editor.commit();
                                hashMap = null;
                                hashMap = new HashMap<Marker, MapDefaultResponseModel.LocationListBean.AllBandBean>();

                                List<MapDefaultResponseModel.LocationListBean> locationListBeen = response.body().getLocation_list();
                                for (int i = 0; i < locationListBeen.size(); i++) {
                                    List<MapDefaultResponseModel.LocationListBean.AllBandBean> allBandBean = locationListBeen.get(i).getAll_band();
                                    for (int j = 0; j < allBandBean.size(); j++) {
                                        mMarkerLatitude = allBandBean.get(j).getLatitude();
                                        mMarkerLongitude = allBandBean.get(j).getLongitude();
                                        String bandName = allBandBean.get(j).getBand_name();
                                        String address = allBandBean.get(j).getLocation_address();
                                        LatLng latLng = new LatLng(mMarkerLatitude, mMarkerLongitude);
                                        Marker marker = mMap.addMarker(new MarkerOptions()
                                                .position(new LatLng(mMarkerLatitude, mMarkerLongitude))
                                                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.marker))
                                                .title(bandName)
                                                .snippet(address));
                                        hashMap.put(marker, allBandBean.get(j));
                                                // As in gigSearch, each band starts a new camera
                                                // animation, and the last band drawn is where the
                                                // camera ends.
                                                moveMapLocation(latLng);
                                                mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                                                    @Override
                                                    public void onInfoWindowClick(Marker marker) {
                                                        MapDefaultResponseModel.LocationListBean.AllBandBean bandBean = hashMap.get(marker);
                                                        mGigId = bandBean.getGig_id();
                                                        mRecurringId = bandBean.getRecurring_id();
                                                        MyApplication.editor.putString("gigId", mGigId);
                                                        MyApplication.editor.putString("recurringid", mRecurringId);
                                                        MyApplication.editor.commit();
                                                        Intent bandDetailIntent = new Intent(getActivity(), BandDetailActivity.class);
                                                        startActivity(bandDetailIntent);
                                                    }
                                                });


                                    }
                                }
                            } else {
                                // An empty result opens a dialog telling the user the filters
                                // matched nothing; the map stays cleared.
                                showNoFilterDataDialog();
                            }
                        } else {
                            Toast.makeText(getActivity(), response.raw().message() + " " + response.raw().code(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getActivity(), response.raw().message() + " " + response.raw().code(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                mProgressDialog.dismiss();
                try {
                    Toast.makeText(getActivity(), "Server Error! Please Try After Some Time", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    private void showNoFilterDataDialog(){
        // Not cancelable; only its dismiss button closes it.
        final CustomizeDialog cd=new CustomizeDialog(getActivity());
        cd.setContentView(R.layout.dialog_no_filter_error);
        cd.setCancelable(false);
        cd.show();
        Button button=(Button)cd.findViewById(R.id.button_dismiss);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cd.dismiss();
            }
        });
    }
    /**
     * Sends the same arguments as gigSearch, but records the last band's position and reports an
     * empty result differently.
     */
    public void gigSearchForSorting() {
        final ProgressDialog mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setMessage("Please wait...");
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
        new RestClient("https://www.gigfinder.example/").getApiService()
                .searchGig("" + mLatitudeDefault, "" + mLongitudeDefault, mDate, mAddress, mByRating, mByCoverCharge, mByMusicType)
                .enqueue(new Callback<MapDefaultResponseModel>() {
            @Override
            public void onResponse(Response<MapDefaultResponseModel> response, Retrofit retrofit) {
                mProgressDialog.dismiss();
                try {
                    if (response.body() != null) {
                        if (response.isSuccess()) {


                            if (mMap != null) {
                                mMap.clear();
                            }
                            if (response.body().getLocation_list() != null) {

                                hashMap = null;
                                hashMap = new HashMap<Marker, MapDefaultResponseModel.LocationListBean.AllBandBean>();

                                List<MapDefaultResponseModel.LocationListBean> locationListBeen = response.body().getLocation_list();
                                for (int i = 0; i < locationListBeen.size(); i++) {
                                    List<MapDefaultResponseModel.LocationListBean.AllBandBean> allBandBean = locationListBeen.get(i).getAll_band();
                                    for (int j = 0; j < allBandBean.size(); j++) {
                                        mMarkerLatitude = allBandBean.get(j).getLatitude();
                                        mMarkerLongitude = allBandBean.get(j).getLongitude();
                                        String bandName = allBandBean.get(j).getBand_name();
                                        String address = allBandBean.get(j).getLocation_address();
                                        LatLng latLng = new LatLng(mMarkerLatitude, mMarkerLongitude);
                                        Marker marker = mMap.addMarker(new MarkerOptions()
                                                .position(new LatLng(mMarkerLatitude, mMarkerLongitude))
                                                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.marker))
                                                .title(bandName)
                                                .snippet(address));
                                        hashMap.put(marker, allBandBean.get(j));
                                        // Overwritten for each band, so after the loop "LastLat"
                                        // and "LastLong" hold the position of the last band drawn.
                                        MyApplication.editor.putString("LastLat", "" + mMarkerLatitude);
                                        MyApplication.editor.putString("LastLong", "" + mMarkerLongitude);
                                        MyApplication.editor.commit();
                                        moveMapLocation(latLng);
                                        mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                                            @Override
                                            public void onInfoWindowClick(Marker marker) {
                                                MapDefaultResponseModel.LocationListBean.AllBandBean bandBean = hashMap.get(marker);
                                                mGigId = bandBean.getGig_id();
                                                mRecurringId = bandBean.getRecurring_id();
                                                MyApplication.editor.putString("gigId", mGigId);
                                                MyApplication.editor.putString("recurringid", mRecurringId);
                                                MyApplication.editor.commit();
                                                Intent bandDetailIntent = new Intent(getActivity(), BandDetailActivity.class);
                                                startActivity(bandDetailIntent);

                                            }
                                        });

                                    }
                                }
                            } else {
                                // With no locations the "Location" flag is cleared and a toast
                                // explains that no gig matched the filter.
                                MyApplication.editor.putString("Location", null);
                                MyApplication.editor.commit();
                                Toast.makeText(getActivity(), "No GIGs available as per the filter criteria.", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getActivity(), response.raw().message() + " " + response.raw().code(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getActivity(), response.raw().message() + " " + response.raw().code(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                mProgressDialog.dismiss();
                try {
                    Toast.makeText(getActivity(), "Server Error! Please Try After Some Time", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /*****************
     * Call Music Type API using Retrofit2
     */

    private void getMusicTypeList() {
        // Runs at startup so the music type dialog has rows to offer later.
        final ProgressDialog mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setMessage("Please wait...");
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
        new RestClient("https://www.gigfinder.example/").getApiService().MusicTypeList()
                .enqueue(new Callback<MusicBandResponseModel>() {
            @Override
            public void onResponse(final Response<MusicBandResponseModel> response, Retrofit retrofit) {
                mProgressDialog.dismiss();
                try {
                    if (response.body() != null) {
                        // The list is kept only when the server's status flag is true; otherwise
                        // it stays null.
                        if (response.body().getResponse().isStatus()) {
                            mMusicBandResponseModels = response.body().getResponse().getBrand_list();

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Throwable t) {
                mProgressDialog.dismiss();
                Toast.makeText(getActivity(), "Server Error! Please Try After Some Time", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /*****************
     * Call Get Recurring Details API
     */

    private void getRecurringDetail() {
        // Runs at startup alongside the music type list, each call with its own progress dialog.
        final ProgressDialog mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setMessage("Please wait...");
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
        new RestClient("https://www.gigfinder.example/").getApiService().GetRecurring()
                .enqueue(new Callback<RecurringDetailResponseModel>() {
            @Override
            public void onResponse(final Response<RecurringDetailResponseModel> response, Retrofit retrofit) {
                mProgressDialog.dismiss();
                try {
                    if (response.body() != null) {
                        // The reply's status is read; nothing from this reply is stored in any
                        // field.
                        response.body().isStatus();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Throwable t) {
                mProgressDialog.dismiss();
                Toast.makeText(getActivity(), "Server Error! Please Try After Some Time", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /*****************
     * Sorting Rating Dialog
     */
    private void showSortbyRatingDialog() {
        // The Yes and No buttons that CommanDialog wires up re-run the city search or just close;
        // the five rating buttons below search on their own.
        final CustomizeDialog customizeDialog = commanDialog.CustomizeDialogAlert(getActivity(), R.layout.dialog_sorting_by_ratings,YesButtonClickListener,NoButtonClickListener);
        ImageView imageViewCancel = (ImageView) customizeDialog.findViewById(R.id.image_view_close);
        Button buttonOne = (Button) customizeDialog.findViewById(R.id.button_one);
        Button buttonTwo = (Button) customizeDialog.findViewById(R.id.button_two);
        Button buttonThree = (Button) customizeDialog.findViewById(R.id.button_three);
        Button buttonFour = (Button) customizeDialog.findViewById(R.id.button_four);
        Button buttonFive = (Button) customizeDialog.findViewById(R.id.button_five);
        // Each rating button saves its value ("1.0" through "5.0") under "Rating", clears the
        // "Location" flag, runs the city search and closes the dialog.
        buttonOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mByRating="1.0";
                MyApplication.editor.putString("Rating",mByRating);
                MyApplication.editor.putString("Location",null);
                MyApplication.editor.commit();
                gigSearchByLastLocation();
                customizeDialog.dismiss();
            }
        });
        buttonTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mByRating="2.0";
                MyApplication.editor.putString("Rating",mByRating);
                MyApplication.editor.putString("Location",null);
                MyApplication.editor.commit();
                gigSearchByLastLocation();
                customizeDialog.dismiss();
            }
        });
        buttonThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mByRating="3.0";
                MyApplication.editor.putString("Rating",mByRating);
                MyApplication.editor.putString("Location",null);
                MyApplication.editor.commit();
                gigSearchByLastLocation();
                customizeDialog.dismiss();
            }
        });
        buttonFour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mByRating="4.0";
                MyApplication.editor.putString("Rating",mByRating);
                MyApplication.editor.putString("Location",null);
                MyApplication.editor.commit();
                gigSearchByLastLocation();
                customizeDialog.dismiss();
            }
        });
        buttonFive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mByRating="5.0";
                MyApplication.editor.putString("Rating",mByRating);
                MyApplication.editor.putString("Location",null);
                MyApplication.editor.commit();
                gigSearchByLastLocation();
                customizeDialog.dismiss();
            }
        });
        imageViewCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customizeDialog.dismiss();
            }
        });

    }

    /*****************
     * Sorting by Cover Charge Dialog
     */
    private void showSortByCoverChargeDialog() {
        // Uses the same Yes and No listeners as the rating dialog; a radio choice only records the
        // filter, and Yes runs the search.
        final CustomizeDialog customizeDialog = commanDialog.CustomizeDialogAlert(getActivity(), R.layout.dialog_sorting_by_cover_charge,YesButtonClickListener,NoButtonClickListener);
        ImageView imageViewCancel = (ImageView) customizeDialog.findViewById(R.id.image_view_close);
        mRadioGroupIsCheckedCoverCharge = (RadioGroup) customizeDialog.findViewById(R.id.radio_group_by_sorting_cover_charge);
        mRadioButtonFree = (RadioButton) customizeDialog.findViewById(R.id.radio_button_free);
        mRadioButtonPaid = (RadioButton) customizeDialog.findViewById(R.id.radio_button_paid);
        // The checked-change listener has to be attached after the radio views above are found,
        // because it writes to them.
        onCheckChangedListenerCoverCharge();
        imageViewCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customizeDialog.dismiss();
            }
        });
    }

    /*****************
     * Radio Group Checked Change Listener For Cover Charge
     */
    private void onCheckChangedListenerCoverCharge() {
        mRadioGroupIsCheckedCoverCharge.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Records the checked button's position in the group before mapping its id to a
                // filter value.
                RadioButton checkedRadioButton = (RadioButton) group.findViewById(checkedId);
                mCheckedCoverChargeIndex = group.indexOfChild(checkedRadioButton);
                switch (checkedId) {
                    case R.id.radio_button_free:
                        // Free maps to "No" and paid to "Yes"; the value is saved under "Cover"
                        // with the "Location" flag cleared, and no search starts here.
                        mByCoverCharge = "No";
                        MyApplication.editor.putString("Cover",mByCoverCharge);
                        MyApplication.editor.putString("Location",null);
                        MyApplication.editor.commit();
                        // Both buttons are set explicitly so exactly one shows as checked.
                        mRadioButtonFree.setChecked(true);
                        mRadioButtonPaid.setChecked(false);
                        break;
                    case R.id.radio_button_paid:
                        mByCoverCharge = "Yes";
                        MyApplication.editor.putString("Cover",mByCoverCharge);
                        MyApplication.editor.putString("Location",null);
                        MyApplication.editor.commit();
                        mRadioButtonFree.setChecked(false);
                        mRadioButtonPaid.setChecked(true);
                        break;
                }
            }
        });
    }
    public boolean checkLocationPermission() {
        // Returns true only when fine location is already granted; otherwise it asks for it and
        // returns false, and the answer arrives later.
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {

            // Both branches make the same request, so no explanation is shown even when the system
            // suggests one.
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                    Manifest.permission.ACCESS_FINE_LOCATION)) {

                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        MY_PERMISSIONS_REQUEST_LOCATION);


            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        MY_PERMISSIONS_REQUEST_LOCATION);
            }
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_LOCATION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // permission was granted.
                    if (ContextCompat.checkSelfPermission(getActivity(),
                            Manifest.permission.ACCESS_FINE_LOCATION)
                            == PackageManager.PERMISSION_GRANTED) {

                        // A client may not exist yet if Play services failed earlier, so one is
                        // built now that location is allowed.
                        if (mGoogleApiClient == null) {
                            initGoogleApiClient();
                        }
                        // Turns on the my-location layer that onMapReady skipped; the map must
                        // already be ready when the answer arrives.
                        mMap.setMyLocationEnabled(true);
                    }
                } else {
                    // permission denied
                    Toast.makeText(getActivity(), "permission denied", Toast.LENGTH_LONG).show();
                }
                // Any other request code falls through with no action.
                return;
            }

        }
    }

    /**
     * Registered in onMapReady, but camera moves trigger no work.
     */
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }
    private void showUpdateDialog(boolean isForceUpdate, final String Url, String message){
        final CustomizeDialog cd=new CustomizeDialog(getActivity());
        // Not cancelable; for a forced update the Later button is hidden, so Update is the only
        // way out.
        cd.setCancelable(false);
        cd.show();
        cd.setContentView(R.layout.dialog_updte);
        Button buttonUpdate = (Button)cd.findViewById(R.id.button_updte);
        Button buttonLater = (Button)cd.findViewById(R.id.button_lter);
        TextView tv = (TextView)cd.findViewById(R.id.tv_msg);
        tv.setText(message);
        if(isForceUpdate){
            buttonLater.setVisibility(View.GONE);
        }
        buttonUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Opens the update link in whatever app handles it; if none can, a toast is
                    // shown instead.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Url)));
                }
                catch (ActivityNotFoundException e1){
                    Toast.makeText(getActivity(), "No app can open this link", Toast.LENGTH_SHORT).show();
                }

                // Closes the dialog even after opening the link or failing to, so a forced update
                // does not stay on screen after the press.
                cd.dismiss();
            }
        });
        buttonLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cd.dismiss();
            }
        });
    }
    View.OnClickListener YesButtonClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Closes the filter dialog first, then runs the city search with the filter values
            // chosen in it.
            commanDialog.dismissDialog();
            gigSearchByLastLocation();
        }
    };
    View.OnClickListener NoButtonClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
           // Closes the dialog without searching; any choice already made stays saved.
           commanDialog.dismissDialog();
        }
    };
    /**
     * Written by postCheckUpdate on the background thread and read by onPostExecute on the main
     * thread; AsyncTask runs the two steps in that order.
     */
    CheckUpdatedResponse checkUpdatedResponse = new CheckUpdatedResponse();
    /**
     * Posts the device type and version as form fields, then parses the reply into the shared
     * checkUpdatedResponse. It returns an error message only when parsing gives null, for example
     * an empty reply; otherwise it returns null.
     */
    public String postCheckUpdate(String key, String value) {
        String message = null;
        try {
            String line="";
            List<Pair<String, String>> keyvalues = new ArrayList<Pair<String, String>>();
            // The first argument goes out as "device_type" and the second as "version";
            // CheckUpdate passes "android" and the installed version name.
            keyvalues.add(new Pair<>("device_type", key));
            keyvalues.add(new Pair<>("version", value));
            String Url = "https://www.gigfinder.example/webservices/checkUpdate";
            line = CustomHttpClient.executeHttpPost(Url, keyvalues);
            if (line != "" || line != null) {
                GsonBuilder gsonbuilder = new GsonBuilder();
                // Sets the pattern Gson uses for any Date fields in the reply.
                gsonbuilder.setDateFormat("M/d/yy hh:mm a");
                Gson gson = gsonbuilder.create();
                // A failed parse throws into the catch below, which leaves checkUpdatedResponse at
                // its earlier value.
                checkUpdatedResponse= gson.fromJson(line, CheckUpdatedResponse.class);
                if (checkUpdatedResponse == null) {
                    message = "Server Error! Please Try After Some Time";
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null means there is nothing to tell the user; onPostExecute shows a non-null value as a
        // toast.
        return message;
    }
    /**
     * Runs the version check off the main thread and shows the result on it; it is started once
     * from onCreateView.
     */
    class CheckUpdate extends AsyncTask<Void,Void,String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
            // Runs off the main thread, so it only gathers data; all dialogs and toasts wait for
            // onPostExecute.
            return postCheckUpdate("android", version);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                // A forced update takes priority over an optional one; if getData is null the
                // exception is caught and no dialog appears.
                if (checkUpdatedResponse.getData().isIs_forceupdate()) {
                    showUpdateDialog(true, checkUpdatedResponse.getData().getUrl(), "Your application is out of date, Please update to continue use.");
                } else if (checkUpdatedResponse.getData().isIs_update()) {
                    showUpdateDialog(false, checkUpdatedResponse.getData().getUrl(), "A new version of the application is available, Please upgrade to continue.");

                }
                // The error text from postCheckUpdate is shown after any update dialog has been
                // raised.
                if (s != null) {
                    Toast.makeText(getActivity(), s, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
