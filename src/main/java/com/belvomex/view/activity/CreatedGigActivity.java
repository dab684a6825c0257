/*
 * Shows a list of gigs near the device and lets the user narrow it with filter dialogs for rating,
 * cover charge, music type, date and address. At creation the filter values are read from shared
 * preferences and the music-type list is fetched. The location client is connected in onStart, and
 * its onConnected callback fills latitude and longitude and runs the first search. Every filter
 * dialog writes one field and then calls gigSearchForSorting, which sends all filter fields with
 * the coordinates. gigSearchDefault sends only the coordinates. Both searches rebuild the
 * expandable list from the server's location list.
 */
package com.belvomex.view.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.belvomex.MyApplication;
import com.belvomex.R;
import com.belvomex.controller.api.RestClient;
import com.belvomex.controller.utils.CommanDialog;
import com.belvomex.controller.utils.ConnectionDetector;
import com.belvomex.controller.utils.CustomizeDialog;
import com.belvomex.controller.utils.ItemClickSupport;
import com.belvomex.model.MapDefaultResponseModel;
import com.belvomex.model.MusicBandResponseModel;
import com.belvomex.view.adapter.GooglePlacesAutocompleteAdapter;
import com.belvomex.view.adapter.HeaderAdapter;
import com.belvomex.view.adapter.MusicSortingAdapter;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit.Response;
import retrofit.Retrofit;

/**
 * This class is used to search gigs band Prompt with music type and surrounding area.
 */
public class CreatedGigActivity extends BaseActivity  implements View.OnClickListener, DatePickerDialog.OnDateSetListener,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        LocationListener {

    private Toolbar mToolbar;
    private TextView mTextViewTitle;
    /**
     * mImageList is the toolbar icon that opens the filter dialog; mImageSorting is hidden in
     * showViewOrNot and gets no click listener.
     */
    private LinearLayout mImageList, mImageBack, mImageSorting;

    private Button mButtonClearFilter;
    private RadioButton mRadioButtonPaid, mRadioButtonFree;
    private ExpandableListView mExpandableListViewBandList;
    private ImageView mImageViewAdvertise;
    /**
     * Both stay 0.0 until onConnected reads a last known location, so a search run before that
     * sends "0.0" for each coordinate.
     */
    private double mLongitude, mLatitude;
    private String mByMusicType;
    private String mByRating;
    /**
     * The "No" default lasts only until getData, which overwrites it with the stored "Cover" value
     * or null.
     */
    private String mByCoverCharge = "No";
    private String mAddress;
    /**
     * Nothing in this class sets this flag, so the check in onStart always passes.
     */
    private boolean mGoogleError = false;

    /**
     * GoogleApiClient change location
     */
    private GoogleApiClient mGoogleApiClient;
    /**
     * Used only as a flag: a non-null "Location" preference makes onConnected run the default
     * search.
     */
    private String mLocation;
    private int mCheckedCoverChargeIndex = -1;
    private LocationRequest mLocationRequest;
    private RadioGroup mRadioGroupIsCheckedCoverCharge;
    private MusicSortingAdapter mMusicSortingAdapter;
    /**
     * Filled by getMusicTypeList's response and read by the music-type dialog; it stays null until
     * that call succeeds.
     */
    private List<MusicBandResponseModel.ResponseEntity.BrandListEntity> mMusicBandResponseModels;
    private String mDateFromMap;
    /**
     * Holds the rows shown in the list. Each search clears it and then swaps in the response list,
     * so an empty server result shows an empty list.
     */
    private List<MapDefaultResponseModel.LocationListBean> mBListEntities = new ArrayList<>();
    private ImageButton mImageButtonAutocompleteClear;
    private AutoCompleteTextView mTextViewLocation;
    /**
     * One shared helper builds the alert-style dialogs. The Yes/No listeners close them through
     * its dismissDialog, not through a local dialog reference.
     */
    CommanDialog commanDialog = new CommanDialog();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_created_gig);

        // initView also loads the stored filters and starts the music-type request, so those
        // values exist before any location callback uses them.
        initView();

        // mGoogleApiClient is still null at this point, so the client is built and connected in
        // onStart instead.
        initGoogleApiClient();

        // The enter animation is paired with the exit animation set in onPause.
        overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
    }

    /**
     * Initialize all views here
     */
    private void initView() {

        mExpandableListViewBandList = (ExpandableListView) findViewById(R.id.expandablelistview);
        mTextViewTitle = (TextView) findViewById(R.id.text_view_title);
        mImageList = (LinearLayout) findViewById(R.id.imgmenusettings);
        mImageBack = (LinearLayout) findViewById(R.id.imgback);
        mImageSorting = (LinearLayout) findViewById(R.id.imgmenulist);
        mButtonClearFilter = (Button) findViewById(R.id.button_clear_filter);
        // The clear-filter button is always shown here; it runs the default coordinate-only
        // search.
        mButtonClearFilter.setVisibility(View.VISIBLE);
        mRadioButtonPaid = (RadioButton) findViewById(R.id.radio_button_paid);
        mRadioButtonFree = (RadioButton) findViewById(R.id.radio_button_free);
        mImageViewAdvertise = (ImageView) findViewById(R.id.image_view_add);
        mToolbar = (Toolbar) findViewById(R.id.toolbarsecond);

        // The layout may lack this toolbar, so the action bar is set only when it is found.
        if (mToolbar != null) {
            mToolbar.setTitleTextColor(Color.WHITE);
            mToolbar.setTitle("");
            setSupportActionBar(mToolbar);
        }

        mTextViewTitle.setText("List View");

        clickListenerOnViews();
        showViewOrNot();
        getData();
        // The music-type list loads now so it is ready before the user opens the music-type
        // filter.
        callGetWebservice();

    }


    /**
     * setOnClickListener on Views.
     */
    private void clickListenerOnViews() {
        mImageBack.setOnClickListener(this);
        mImageList.setOnClickListener(this);
        mButtonClearFilter.setOnClickListener(this);
    }

    private void showViewOrNot() {
        mImageSorting.setVisibility(View.GONE);
        mImageList.setVisibility(View.VISIBLE);
        mImageBack.setVisibility(View.VISIBLE);
    }

    private void getData() {
        // Each key returns null when unset. Any non-null value here makes onConnected run a
        // filtered search.
        mDateFromMap = MyApplication.mSharedPreferences.getString("Date", null);
        mByCoverCharge = MyApplication.mSharedPreferences.getString("Cover", null);
        mByRating = MyApplication.mSharedPreferences.getString("Rating", null);
        mByMusicType = MyApplication.mSharedPreferences.getString("Music", null);
        mAddress = MyApplication.mSharedPreferences.getString("City", null);
    }

    /**
     * Initialize the GoogleApiClient for FusedLocation
     */
    private void initGoogleApiClient() {
        // This only rebuilds and reconnects a client that already exists; the first client is
        // created in onStart.
        if (mGoogleApiClient != null) {
            mGoogleApiClient = getGoogleApiClient();
            mGoogleApiClient.connect();
        }
    }

    /**
     * @return GoogleApiClient
     */
    private GoogleApiClient getGoogleApiClient() {
        // A client is built only when Play Services reports SUCCESS. Otherwise the platform error
        // dialog is shown and null is returned, so onStart retries, and shows the dialog again, on
        // every start.
        GoogleApiAvailability api = GoogleApiAvailability.getInstance();
        int code = api.isGooglePlayServicesAvailable(this);
        if (code == ConnectionResult.SUCCESS) {
            Log.d("TAG", "Google play services!");
            return new GoogleApiClient.Builder(this)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .build();
        } else {
            api.showErrorDialogFragment(this, code, 0);
            Log.d("TAG", "No google play services");
            return null;
        }
    }

    /**
     * Call MusicList WebService
     */
    private void callGetWebservice() {
        // With no connection only a toast is shown, and mMusicBandResponseModels stays null.
        if (ConnectionDetector.isConnectingToInternet(this)) {
            getMusicTypeList();
        } else {
            showToast(getString(R.string.network_error));
        }
    }

    /**
     * Show NoFilterDataDialog
     */
    private void showNoFilterDataDialog() {
        // Shown by the filtered search when the response carries no location list; the only way
        // out is the dismiss button because the dialog is not cancelable.
        final CustomizeDialog customizeDialog = new CustomizeDialog(this);
        customizeDialog.setContentView(R.layout.dialog_no_filter_error);
        customizeDialog.setCancelable(false);
        customizeDialog.show();

        Button buttonDismiss = (Button) customizeDialog.findViewById(R.id.button_dismiss);

        buttonDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customizeDialog.dismiss();
            }
        });
    }

    /**
     * Show NoGigDialog
     */
    private void showNoGigDialog() {

        // Both the Yes and No buttons leave for MainActivity; the close icon only dismisses the
        // dialog and stays on this screen.
        final CustomizeDialog customizeDialog = commanDialog.CustomizeDialogAlert(this, R.layout.dialog_no_gig_error, YesButtonClickListenerNoGig, NoButtonClickListenerNoGig);

        ImageView imageViewClose = (ImageView) customizeDialog.findViewById(R.id.image_view_close_dialog);

        imageViewClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customizeDialog.dismiss();
            }
        });
    }

    /**
     * Returns to the main screen and stores the "yes" answer.
     */
    View.OnClickListener YesButtonClickListenerNoGig = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // NEW_TASK plus CLEAR_TASK removes this activity and everything under it, so back from
            // MainActivity will not return here.
            Intent intent = new Intent(CreatedGigActivity.this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);

            // commit writes synchronously before finish; the Yes and No listeners write different
            // keys, so both can end up stored.
            MyApplication.editor.putString("YES", "yes");
            MyApplication.editor.commit();
            finish();
        }
    };

    /**
     * Returns to the main screen and stores the "no" answer.
     */
    View.OnClickListener NoButtonClickListenerNoGig = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            Intent intent = new Intent(CreatedGigActivity.this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);

            MyApplication.editor.putString("NO", "no");
            MyApplication.editor.commit();
            finish();
        }
    };

    /**
     * Show filter by change location
     */
    public void showChangeLocationDialog() {

        // The autocomplete field and its clear button are kept in fields because
        // YesButtonClickListenerLocation reads the field after this method returns.
        CustomizeDialog dialog = commanDialog.CustomizeDialogAlert(this, R.layout.dialog_change_location, YesButtonClickListenerLocation, NoButtonClickListenerLocation);
        mTextViewLocation = (AutoCompleteTextView) dialog.findViewById(R.id.text_view_enter_your_location);
        mTextViewLocation.setAdapter(new GooglePlacesAutocompleteAdapter(this, R.layout.row_autocomplete_for_location));
        mImageButtonAutocompleteClear = (ImageButton) dialog.findViewById(R.id.image_view_autocomplete_clear);

        // Pre-fills the stored or last-chosen address. Setting the text also triggers
        // afterTextChanged, which sets the clear button's starting visibility.
        mTextViewLocation.setText(mAddress);

        mImageButtonAutocompleteClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTextViewLocation.setText("");
            }
        });

        // Touch only shows the clear button for non-blank text; returning false lets the field
        // still take focus and handle the touch.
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
                // Blank or whitespace-only text hides the clear button; any other text shows it.
                if (mTextViewLocation.getText().toString().trim().length() > 0) {
                    mImageButtonAutocompleteClear.setVisibility(View.VISIBLE);
                } else {
                    mImageButtonAutocompleteClear.setVisibility(View.GONE);
                }
            }

        });

    }

    /**
     * Searches gigs for the entered location.
     */
    View.OnClickListener YesButtonClickListenerLocation = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // Whitespace-only input is rejected with a toast and the dialog stays open. Accepted
            // input is stored untrimmed as mAddress and then searched with all other filters.
            if (mTextViewLocation.getText().toString().trim().length() > 0) {
                mAddress = mTextViewLocation.getText().toString();
                gigSearchForSorting();
                commanDialog.dismissDialog();
            } else {
                showToast(getString(R.string.enter_city));
            }
        }
    };
    View.OnClickListener NoButtonClickListenerLocation = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Closing goes through the shared helper, and any exception it throws is only logged.
            try {
                commanDialog.dismissDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * Searches gigs with the selected filter.
     */
    View.OnClickListener YesButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Used by the rating and cover-charge dialogs. By the time Yes is pressed, the
            // cover-charge radio listener has already set mByCoverCharge.
            commanDialog.dismissDialog();
            gigSearchForSorting();
        }
    };
    View.OnClickListener NoButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            commanDialog.dismissDialog();
        }
    };

    /**
     * Show dialog for music theme and day.
     */
    public void showDialog() {

        // Not cancelable, so only an item click or the cancel button closes it.
        final CustomizeDialog mCustomizeDialog = new CustomizeDialog(this);
        mCustomizeDialog.setCancelable(false);
        mCustomizeDialog.setContentView(R.layout.dialog_music_list_sorting);

        RecyclerView mMusicSortingTypeList = (RecyclerView) mCustomizeDialog.findViewById(R.id.item_list);

        // use a linear layout manager for recycler view list.
        mMusicSortingTypeList.setLayoutManager(new LinearLayoutManager(getBaseContext()));
        mMusicSortingTypeList.setHasFixedSize(true);

        // The adapter gets whatever list getMusicTypeList stored, which is null if that call has
        // not succeeded.
        mMusicSortingAdapter = new MusicSortingAdapter(this, mMusicBandResponseModels);
        mMusicSortingTypeList.setAdapter(mMusicSortingAdapter);

        // for select the item
        ItemClickSupport.addTo(mMusicSortingTypeList).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                mCustomizeDialog.dismiss();

                // Concatenating with "" turns a null brand name into the string "null", which is
                // then sent as the music-type filter.
                mByMusicType = mMusicBandResponseModels.get(position).getBrand_name() + "";

                gigSearchForSorting();
            }
        });

        Button cancel = (Button) mCustomizeDialog.findViewById(R.id.imgbtn_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCustomizeDialog.dismiss();
            }
        });

        mCustomizeDialog.show();
    }

    /**
     * Show dialog for sorting by ratings.
     */
    private void showSortbyRatingDialog() {

        // This dialog also carries the shared Yes/No buttons, but each rating button already
        // searches on its own.
        final CustomizeDialog customizeDialog = commanDialog.CustomizeDialogAlert(this, R.layout.dialog_sorting_by_ratings, YesButtonClickListener, NoButtonClickListener);

        ImageView mImageCloseDialog = (ImageView) customizeDialog.findViewById(R.id.image_view_close);
        Button one = (Button) customizeDialog.findViewById(R.id.button_one);
        Button two = (Button) customizeDialog.findViewById(R.id.button_two);
        Button three = (Button) customizeDialog.findViewById(R.id.button_three);
        Button four = (Button) customizeDialog.findViewById(R.id.button_four);
        Button five = (Button) customizeDialog.findViewById(R.id.button_five);

        one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each button sends its rating as a decimal string ("1.0" to "5.0"), searches, and
                // then closes the dialog.
                mByRating = "1.0";
                gigSearchForSorting();
                customizeDialog.dismiss();
            }
        });
        two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mByRating = "2.0";
                gigSearchForSorting();
                customizeDialog.dismiss();
            }
        });
        three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mByRating = "3.0";
                gigSearchForSorting();
                customizeDialog.dismiss();
            }
        });
        four.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mByRating = "4.0";
                gigSearchForSorting();
                customizeDialog.dismiss();
            }
        });
        five.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mByRating = "5.0";
                gigSearchForSorting();
                customizeDialog.dismiss();
            }
        });

        mImageCloseDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customizeDialog.dismiss();
            }
        });
    }

    /**
     * setOnCheckedChangeListener on cover charge
     */
    private void onCheckChangedListenerCoverCharge() {

        // Must run after mRadioGroupIsCheckedCoverCharge is found in the cover-charge dialog, or
        // the field is null.
        mRadioGroupIsCheckedCoverCharge.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // get selected radio button from radioGroup
                RadioButton radioButton = (RadioButton) group.findViewById(checkedId);

                mCheckedCoverChargeIndex = group.indexOfChild(radioButton);

                // Only the free and paid IDs change mByCoverCharge; any other checked ID leaves it
                // as set.
                switch (checkedId) {
                    case R.id.radio_button_free:
                        mByCoverCharge = "No";
                        break;
                    case R.id.radio_button_paid:
                        mByCoverCharge = "Yes";
                        break;
                }

            }
        });
    }

    /**
     * Show dialog for sorting by cover charge.
     */
    private void showSortByCoverChargeDialog() {

        final CustomizeDialog customizeDialog = commanDialog.CustomizeDialogAlert(this, R.layout.dialog_sorting_by_cover_charge, YesButtonClickListener, NoButtonClickListener);
        ImageView mImageCloseDialog = (ImageView) customizeDialog.findViewById(R.id.image_view_close);
        mRadioGroupIsCheckedCoverCharge = (RadioGroup) customizeDialog.findViewById(R.id.radio_group_by_sorting_cover_charge);
        // The value is reset each time the dialog opens, so pressing Yes without touching the
        // radios searches with "No"; the close icon puts the earlier value back.
        final String coverCharge = mByCoverCharge;
        mByCoverCharge = "No";
        onCheckChangedListenerCoverCharge();

        mImageCloseDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mByCoverCharge = coverCharge;
                customizeDialog.dismiss();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // The client is built once when null; if Play Services is unavailable it stays null and
        // this runs again on the next start.
        if (mGoogleApiClient == null) {
            mGoogleApiClient = getGoogleApiClient();
        }
        // A client that is already connected is not reconnected, so a return to this screen does
        // not trigger onConnected again.
        if (mGoogleApiClient != null && !mGoogleError) {
            if (!mGoogleApiClient.isConnected()) {
                mGoogleApiClient.connect();
            }
        }
    }

    /**
     * Get All Music Type Call WebService
     */
    private void getMusicTypeList() {

        // The progress dialog is hidden in both onResponse and onFailure, so every path that ends
        // the request closes it.
        showProgressDialog();
        RestClient restClient = new RestClient("https://www.gig-api.example/");
        retrofit.Call<MusicBandResponseModel> musicBandResponseModelCall = restClient.getApiService().MusicTypeList();
        musicBandResponseModelCall.enqueue(new retrofit.Callback<MusicBandResponseModel>() {
            @Override
            public void onResponse(Response<MusicBandResponseModel> response, Retrofit retrofit) {

                hideProgressDialog();

                try {

                    // The list is stored only when the body exists and its status flag is true;
                    // otherwise the previous value, possibly null, is kept.
                    if (response.body() != null) {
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
                hideProgressDialog();

                // A network failure only shows a toast; the music-type list is left unchanged.
                showToast(getString(R.string.server_error));
            }
        });

    }

    /**
     * Stores the picked date and searches again.
     *
     * @param year
     * @param monthOfYear
     * @param dayOfMonth
     */
    @Override
    public void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth) {

        // Both parts are zero-padded, and the month is shifted from zero-based. For example,
        // monthOfYear 2 and dayOfMonth 7 give year + "/03/07".
        String days = (dayOfMonth < 10) ? "0" + dayOfMonth : String.valueOf(dayOfMonth);
        mDateFromMap = year + "/" + checkDigit((monthOfYear + 1)) + "/" + days;
        gigSearchForSorting();
    }

    /**
     * Prefix appear on month
     * @param number
     */
    public String checkDigit(int number) {
        // Pads one-digit values: 9 becomes "09" and 10 stays "10".
        return number <= 9 ? "0" + number : String.valueOf(number);
    }

    @Override
    public void onClick(View view) {
        // Only the filter icon, back icon and clear-filter button register this listener, so any
        // other view ID is ignored.
        switch (view.getId()) {
            case R.id.imgmenusettings:
                showFilterDialog();
                break;

            case R.id.imgback:
                finish();
                break;

            case R.id.button_clear_filter:
                mByMusicType = mByRating = mByCoverCharge = mAddress = mDateFromMap = null;
                gigSearchDefault();
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Sets the exit animation to mirror the open animation from onCreate.
        overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
    }

    @Override
    protected void onDestroy() {
        // The location updates asked for in onConnected end with the screen.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
            mGoogleApiClient.disconnect();
        }
        super.onDestroy();
    }

    /**
     * LocationRequest-> To set the processPriority,latitude,longitude
     * @param bundle
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        try {
            // High-accuracy updates are requested every five seconds, with one second as the
            // fastest accepted rate.
            mLocationRequest = LocationRequest.create();
            mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            mLocationRequest.setInterval(5000); // Update location every five seconds
            mLocationRequest.setFastestInterval(1000);
            // If neither fine nor coarse location is granted, the method returns before any
            // search, so the list stays empty.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);

            // The last known location can be null, for example when no fix exists yet; the
            // coordinates then remain 0.0.
            Location mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
            if (mLastLocation != null) {
                mLatitude = mLastLocation.getLatitude();
                mLongitude = mLastLocation.getLongitude();
            }

            //called from filter
            if (mByMusicType != null || mByCoverCharge != null || mByRating != null || mAddress != null || mDateFromMap != null) {
                // Runs when any stored filter value exists. mLocation is cleared first, then
                // immediately re-read from preferences below.
                mLocation = null;
                gigSearchForSorting();
            }

            // A stored "Location" value also runs the default search, so both searches can be in
            // flight and whichever answers last fills the list.
            mLocation = MyApplication.mSharedPreferences.getString("Location", null);
            if (mLocation != null) {
                gigSearchDefault();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Searches gigs by latitude, longitude, date, address, rating, cover charge and music type.
     */
    public void gigSearchForSorting() {

        // Every filter field is sent as it stands, null included, so filters chosen earlier stay
        // applied alongside the one just changed.
        showProgressDialog();
        final RestClient restClient = new RestClient("https://www.gig-api.example/");
        // The coordinates become strings through concatenation, for example 0.0 gives "0.0".
        retrofit.Call<MapDefaultResponseModel> mapDefaultResponseModelCall = restClient.getApiService().searchGig(mLatitude + "", mLongitude + "", mDateFromMap, mAddress, mByRating, mByCoverCharge, mByMusicType);
        mapDefaultResponseModelCall.enqueue(new retrofit.Callback<MapDefaultResponseModel>() {

            @Override
            public void onResponse(Response<MapDefaultResponseModel> response, Retrofit retrofit) {

                hideProgressDialog();
                try {
                    if (response.body() != null) {
                        if (response.isSuccess()) {

                            // A null body shows a server-error toast; a non-null body with an
                            // unsuccessful status changes nothing.
                            if (mBListEntities != null) {
                                mBListEntities.clear();
                            }

                            if (response.body().getLocation_list() != null) {
                                if (mBListEntities != null) {
                                    mBListEntities.clear();
                                }

                                // The response list replaces the cleared field and is wrapped in a
                                // new adapter, rather than refreshing an existing one.
                                mBListEntities = response.body().getLocation_list();
                                mExpandableListViewBandList.setAdapter(new HeaderAdapter(CreatedGigActivity.this, mBListEntities));

                            } else {
                                // The field was cleared above, so the adapter shows an empty list
                                // behind the no-result dialog.
                                mExpandableListViewBandList.setAdapter(new HeaderAdapter(CreatedGigActivity.this, mBListEntities));
                                showNoFilterDataDialog();

                            }
                        }
                    } else {
                        // The toast runs inside the try, so an exception here is only logged.
                        showToast(getString(R.string.server_error));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Throwable t) {
                hideProgressDialog();
                try {
                    showToast(getString(R.string.server_error));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Location updates are requested in onConnected but ignored here; the coordinates come only
     * from the last known location read at connect time.
     */
    @Override
    public void onLocationChanged(Location location) {

    }

    /**
     * A suspended connection is not handled, and onStart reconnects only a client that is not
     * connected.
     */
    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    /**
     * Sends only the coordinates and ignores every filter field; the clear-filter button empties
     * them first, so the next filtered search sends only the filter picked then.
     */
    public void gigSearchDefault() {
        showProgressDialog();
        final RestClient restClient = new RestClient("https://www.gig-api.example/");
        // Called from the clear-filter button and from onConnected when a "Location" preference
        // exists.
        retrofit.Call<MapDefaultResponseModel> mapSearchResponseModels = restClient.getApiService().GetBandList(mLatitude + "", mLongitude + "");
        try {
            mapSearchResponseModels.enqueue(new retrofit.Callback<MapDefaultResponseModel>() {

                @Override
                public void onResponse(Response<MapDefaultResponseModel> response, Retrofit retrofit) {

                    hideProgressDialog();
                    try {
                        if (response.body() != null) {
                            if (response.isSuccess()) {
                                if (mBListEntities != null) {
                                    mBListEntities.clear();
                                }
                                // Same list handling as gigSearchForSorting, except that a missing
                                // list shows the no-gig dialog, which can send the user to
                                // MainActivity.
                                if (response.body().getLocation_list() != null) {
                                    if (mBListEntities != null) {
                                        mBListEntities.clear();
                                    }
                                    mBListEntities = response.body().getLocation_list();
                                    mExpandableListViewBandList.setAdapter(new HeaderAdapter(CreatedGigActivity.this, mBListEntities));
                                } else {
                                    mExpandableListViewBandList.setAdapter(new HeaderAdapter(CreatedGigActivity.this, mBListEntities));
                                    // The no-gig dialog's Yes and No buttons both finish this
                                    // activity and start MainActivity in a new task.
                                    showNoGigDialog();
                                }

                            }
                        } else {
                            showToast(getString(R.string.server_error));
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    hideProgressDialog();
                    try {
                        showToast(getString(R.string.server_error));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Show filter dialog with sorting type
     */
    private void showFilterDialog() {
        // The dialog is shown before its content view is set, so the buttons are looked up after
        // setContentView.
        final CustomizeDialog customizeDialog = new CustomizeDialog(this);

        customizeDialog.setCancelable(false);
        customizeDialog.show();

        customizeDialog.setContentView(R.layout.dialog_filter);

        Button btn_rating = (Button) customizeDialog.findViewById(R.id.btn_rating);
        Button btn_cover_charge = (Button) customizeDialog.findViewById(R.id.btn_cover_charge);
        Button btn_music_type = (Button) customizeDialog.findViewById(R.id.btn_music_type);
        Button btn_date = (Button) customizeDialog.findViewById(R.id.btn_date);
        Button btn_address = (Button) customizeDialog.findViewById(R.id.btn_address);

        Button cancel = (Button) customizeDialog.findViewById(R.id.imgbtn_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customizeDialog.dismiss();
            }
        });

        // The date and address buttons are made visible here, so the layout may hide them by
        // default.
        btn_date.setVisibility(View.VISIBLE);
        btn_address.setVisibility(View.VISIBLE);

        btn_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar now = Calendar.getInstance();
                // The picker opens on today's date and reports back to this activity's onDateSet.
                DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(CreatedGigActivity.this, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.vibrate(false);
                datePickerDialog.show(getFragmentManager(), "Datepickerdialog");

                // Past dates cannot be picked because the minimum date is set to now.
                datePickerDialog.setMinDate(Calendar.getInstance());
            }
        });

        // Unlike the rating, music and cover-charge buttons, the date and address buttons leave
        // the filter dialog open under their own dialog.
        btn_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showChangeLocationDialog();
            }
        });
        // The child dialog opens first and the filter dialog is then dismissed, so only the child
        // dialog remains on screen.
        btn_rating.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSortbyRatingDialog();
                customizeDialog.dismiss();
            }
        });
        btn_music_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog();
                customizeDialog.dismiss();
            }
        });
        btn_cover_charge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSortByCoverChargeDialog();
                customizeDialog.dismiss();
            }
        });
    }
}
