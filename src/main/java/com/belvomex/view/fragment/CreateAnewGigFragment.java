/*
 * Drives the add-gig form. Five lookup calls, started in onCreateView, fill its choices, and the
 * form is posted as name-value pairs on a background task. When the ForEdit preference holds a gig
 * id, the form loads that gig and posts to the edit call; picking a band-name suggestion loads a
 * gig the same way. Lists and gig details can answer in any order, so the gig is kept in
 * mBandDetail and the check methods run from both sides, each waiting until its inputs exist.
 * checkValidationOnView builds mGigParams before SubmitGig posts them, and onDestroy clears
 * ForEdit when leaving an edit.
 */
package com.belvomex.view.fragment;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.util.Pair;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.belvomex.MyApplication;
import com.belvomex.R;
import com.belvomex.controller.api.RestClient;
import com.belvomex.controller.utils.ConnectionDetector;
import com.belvomex.controller.utils.Constant;
import com.belvomex.controller.utils.CustomHttpClient;
import com.belvomex.controller.utils.UserPicture;
import com.belvomex.controller.utils.Validation;
import com.belvomex.model.AutocompleteBandName;
import com.belvomex.model.Band_NameDetailResponseModel;
import com.belvomex.model.MusicBandResponseModel;
import com.belvomex.model.NearestResponseModel;
import com.belvomex.model.RecurringDetailResponseModel;
import com.belvomex.model.WeekDayModelResponseModel;
import com.belvomex.view.activity.MainActivity;
import com.belvomex.view.adapter.AutocompleteAdapter;
import com.belvomex.view.adapter.GooglePlacesAutocompleteAdapter;
import com.belvomex.view.adapter.TypeListAdapter;
import com.belvomex.view.adapter.WeekDayAdapter;
import com.squareup.picasso.Picasso;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * The new-gig screen: a form posted as a new gig, or, when Total contribution's edit icon stored a
 * gig id as "ForEdit", filled with that gig and posted as its update. Picking a band-name
 * suggestion fills the form from that band's gig.
 */
public class CreateAnewGigFragment extends Fragment implements View.OnClickListener,
        DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {

    private ImageView mImageViewGig;
    private AutoCompleteTextView mAutoCompleteBandName, mAutoCompleteAddress;
    private Spinner mSpinnerVenues;
    private EditText mEditTextDescription, mEditTextWebsite, mEditTextSongs, mEditTextCoverCharge;
    private CheckBox mCheckBoxMoreOptions, mCheckBoxRecurring;
    private LinearLayout mLayoutMoreOptions, mLayoutMusicTypes, mLayoutRecurring;
    /**
     * Recurring-type buttons are added at runtime from the reply, while the cover-charge group
     * holds the layout's fixed free and paid buttons.
     */
    private RadioGroup mRadioGroupRecurringType, mRadioGroupCoverCharge;
    private RadioButton mRadioButtonPaid;
    private RecyclerView mRecyclerViewWeekDays;
    private Button mButtonDate, mButtonTime, mButtonSubmit;
    /**
     * Null until the week-day call answers; getGigParams and checkWeekDays test for that before
     * using it.
     */
    private WeekDayAdapter mWeekDayAdapter;
    /**
     * The reply's week-day entries, shared with WeekDayAdapter; checkWeekDays sets their selected
     * flags in place and then refreshes the adapter.
     */
    private List<WeekDayModelResponseModel.WeekdayEntity> mWeekDays;
    /**
     * The gig whose details last filled the form; it stays null until getBandNameDetail answers,
     * and the check methods do nothing while it is null.
     */
    private Band_NameDetailResponseModel.AllbandnameBean mBandDetail;
    /**
     * Built on the main thread just before SubmitGig starts, then read by postGig on the
     * background thread.
     */
    private List<Pair<String, String>> mGigParams;
    /**
     * mEditGigId being non-null means edit mode. mDate is yyyy/MM/dd and mTime is h:mm a.
     * mImagePath is a newly picked picture as Base64 PNG and wins over mImageUrl, the loaded gig's
     * stored picture address.
     */
    private String mUserId, mEditGigId, mDate, mTime, mImagePath, mImageUrl;
    /**
     * Zero until getDeviceLocation reads a last known GPS position; both are posted with the gig
     * and sent as the centre of the nearby-venue search.
     */
    private double mLatitude, mLongitude;

    /**
     * The bundle stays empty: the gig to edit comes from the ForEdit preference, not from
     * arguments.
     */
    public static CreateAnewGigFragment newInstance() {
        CreateAnewGigFragment fragment = new CreateAnewGigFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_create_gig, container, false);
        // initView must run first: it reads mEditGigId, which decides below whether a gig is
        // loaded, and the device position that getNearbyVenues sends.
        initView(view);
        if (ConnectionDetector.isConnectingToInternet(getActivity())) {
            // These calls run at the same time and may answer in any order; each callback adds its
            // own views when its reply arrives.
            getMusicTypeList();
            getRecurringList();
            getWeekDays();
            getBandNames();
            getNearbyVenues();
            if (mEditGigId != null) {
                // May answer before or after the lists; fillForm and the list callbacks both call
                // the check methods, so the gig's choices get ticked either way.
                getBandNameDetail(mEditGigId);
            }
        } else {
            // Offline, the form stays without music types, recurring types, week days, suggestions
            // or venues until the screen is opened again.
            Toast.makeText(getActivity(), R.string.network_error, Toast.LENGTH_SHORT).show();
        }
        return view;
    }

    private void initView(View view) {
        mUserId = MyApplication.mSharedPreferences.getString("UserId", null);
        // A stored id switches the whole screen to edit mode: title, toolbar icons, the post
        // address, and clearing the key once the edit ends.
        mEditGigId = MyApplication.mSharedPreferences.getString("ForEdit", null);
        MainActivity.mTextViewTitle.setText(mEditGigId == null ? R.string.create_gig_title : R.string.create_gig_edit_title);
        MainActivity.mImageViewFilter.setVisibility(View.GONE);
        MainActivity.mImageList.setVisibility(View.GONE);
        MainActivity.mImageSorting.setVisibility(View.GONE);
        mImageViewGig = (ImageView) view.findViewById(R.id.image_view_gig);
        mAutoCompleteBandName = (AutoCompleteTextView) view.findViewById(R.id.auto_complete_band_name);
        mAutoCompleteAddress = (AutoCompleteTextView) view.findViewById(R.id.auto_complete_address);
        mSpinnerVenues = (Spinner) view.findViewById(R.id.spinner_venues);
        mEditTextDescription = (EditText) view.findViewById(R.id.edit_text_description);
        mCheckBoxMoreOptions = (CheckBox) view.findViewById(R.id.check_box_more_options);
        mLayoutMoreOptions = (LinearLayout) view.findViewById(R.id.layout_more_options);
        mEditTextWebsite = (EditText) view.findViewById(R.id.edit_text_website);
        mEditTextSongs = (EditText) view.findViewById(R.id.edit_text_songs);
        mLayoutMusicTypes = (LinearLayout) view.findViewById(R.id.layout_music_types);
        mButtonDate = (Button) view.findViewById(R.id.button_date);
        mButtonTime = (Button) view.findViewById(R.id.button_time);
        mCheckBoxRecurring = (CheckBox) view.findViewById(R.id.check_box_recurring);
        mLayoutRecurring = (LinearLayout) view.findViewById(R.id.layout_recurring);
        mRadioGroupRecurringType = (RadioGroup) view.findViewById(R.id.radio_group_recurring_type);
        mRecyclerViewWeekDays = (RecyclerView) view.findViewById(R.id.recycler_view_week_days);
        mRadioGroupCoverCharge = (RadioGroup) view.findViewById(R.id.radio_group_cover_charge);
        mRadioButtonPaid = (RadioButton) view.findViewById(R.id.radio_button_paid);
        mEditTextCoverCharge = (EditText) view.findViewById(R.id.edit_text_cover_charge);
        mButtonSubmit = (Button) view.findViewById(R.id.button_submit);
        // Address suggestions come from the places autocomplete service as the user types.
        mAutoCompleteAddress.setAdapter(new GooglePlacesAutocompleteAdapter(getActivity(), R.layout.row_autocomplete_for_location));
        mRecyclerViewWeekDays.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Nested scrolling is off so the week-day list moves with the form rather than scrolling
        // on its own.
        mRecyclerViewWeekDays.setNestedScrollingEnabled(false);
        getDeviceLocation();
        clickListenerOnViews();
    }

    /*
     *  Onclick and change listeners on the views and the toolbar.
     */
    private void clickListenerOnViews() {
        mImageViewGig.setOnClickListener(this);
        mButtonDate.setOnClickListener(this);
        mButtonTime.setOnClickListener(this);
        mButtonSubmit.setOnClickListener(this);
        mCheckBoxMoreOptions.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Hiding the options keeps what was typed, but getGigParams sends website and
                // songs only while this box is ticked.
                mLayoutMoreOptions.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });
        mCheckBoxRecurring.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The recurring type and days survive hiding, but they are sent only while this
                // box is ticked.
                mLayoutRecurring.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });
        mRadioGroupCoverCharge.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only the paid option shows the amount field; with any other choice getGigParams
                // sends cover_charge as "No".
                mEditTextCoverCharge.setVisibility(checkedId == R.id.radio_button_paid ? View.VISIBLE : View.GONE);
            }
        });
        mSpinnerVenues.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The last entry is the "Venues/Locations" prompt, not a venue.
                if (position < parent.getCount()) {
                    NearestResponseModel.ResultsEntity venue = (NearestResponseModel.ResultsEntity) parent.getItemAtPosition(position);
                    // Passing false stops the address field from filtering, so choosing a venue
                    // does not pop up place suggestions.
                    mAutoCompleteAddress.setText(venue.getName(), false);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Replaces the listener set by MainActivity's default toolbar; onResume shows the back
        // icon only in edit mode.
        MainActivity.mImageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        MainActivity.mImageViewSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MapFragment mMapFragment = new MapFragment();
                // Unlike the menu's search entry, this puts the map on the back stack, so back
                // returns to this form.
                getFragmentManager().beginTransaction().replace(R.id.container, mMapFragment, null).addToBackStack(null).commit();
            }
        });
    }

    /*
     *  The device's last known position: where the nearby venues are looked for, and where a gig
     *  at an address the server cannot place is put.
     */
    private void getDeviceLocation() {
        // Without location permission the coordinates stay at zero; no permission is requested
        // here.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Only the GPS provider's last known position is read and no updates are requested, so a
        // device with no stored position keeps zeros.
        Location location = ((LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE)).getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location != null) {
            mLatitude = location.getLatitude();
            mLongitude = location.getLongitude();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_view_gig:
                // The picked image returns in onActivityResult under LOAD_IMAGE_RESULTS.
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), Constant.LOAD_IMAGE_RESULTS);
                break;
            case R.id.button_date:
                Calendar now = Calendar.getInstance();
                DatePickerDialog dpd = DatePickerDialog.newInstance(
                        this,
                        now.get(Calendar.YEAR),
                        now.get(Calendar.MONTH),
                        now.get(Calendar.DAY_OF_MONTH)
                );
                dpd.vibrate(false);
                // Today is the earliest date offered, so a past date cannot be picked.
                dpd.setMinDate(Calendar.getInstance());
                dpd.show(getActivity().getFragmentManager(), "Datepickerdialog");
                break;
            case R.id.button_time:
                Calendar time = Calendar.getInstance();
                // false selects 12-hour mode, matching the h:mm a text that onTimeSet stores.
                TimePickerDialog tpd = TimePickerDialog.newInstance(this, time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE), false);
                tpd.vibrate(false);
                tpd.show(getActivity().getFragmentManager(), "Timepickerdialog");
                break;
            case R.id.button_submit:
                checkValidationOnView();
                break;
            case R.id.bandname:
                // A band-name suggestion (AutocompleteAdapter): its tag is the id of that band's gig.
                mAutoCompleteBandName.setText(((TextView) v).getText(), false);
                // The click arrives through this fragment's listener, so the drop-down is closed
                // here by hand.
                mAutoCompleteBandName.dismissDropDown();
                if (ConnectionDetector.isConnectingToInternet(getActivity())) {
                    // Loads the suggested gig into the whole form; in add mode mEditGigId is
                    // unchanged, so submitting still creates a new gig.
                    getBandNameDetail((String) v.getTag());
                } else {
                    Toast.makeText(getActivity(), R.string.network_error, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // monthOfYear is zero-based, hence the +1; month 0 and day 5 come out as "/01/05" after
        // the year.
        mDate = year + "/" + checkDigit(monthOfYear + 1) + "/" + checkDigit(dayOfMonth);
        mButtonDate.setText(mDate);
    }

    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
        Calendar time = Calendar.getInstance();
        time.set(Calendar.HOUR_OF_DAY, hourOfDay);
        time.set(Calendar.MINUTE, minute);
        // Locale.US fixes the AM/PM marker; for example hour 13, minute 5 is stored as "1:05 PM".
        mTime = new SimpleDateFormat("h:mm a", Locale.US).format(time.getTime());
        mButtonTime.setText(mTime);
    }

    public String checkDigit(int number) {
        // Pads values up to 9 with a leading zero: 7 gives "07", while 12 stays "12".
        return number <= 9 ? "0" + number : String.valueOf(number);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Constant.LOAD_IMAGE_RESULTS) {
            // A cancelled pick or an empty result leaves the current picture and mImagePath as
            // they were.
            if (resultCode == getActivity().RESULT_OK && data != null) {
                Bitmap bitmap = null;
                final Uri mResult = data.getData();
                try {
                    // With no URI in the result, the bitmap is read from the "data" extra instead.
                    if (mResult == null) {
                        bitmap = data.getExtras().getParcelable("data");
                    } else {
                        final UserPicture userPicture = new UserPicture(mResult, getActivity().getContentResolver());
                        bitmap = userPicture.getBitmap();
                    }
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // PNG ignores the quality argument and encodes the full image losslessly, so
                    // the Base64 text can be long.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    byte[] byte_arr = stream.toByteArray();
                    // Base64.DEFAULT inserts line breaks into the encoded text, and the text is
                    // posted with them.
                    mImagePath = Base64.encodeToString(byte_arr, Base64.DEFAULT);
                    mImageViewGig.setImageBitmap(bitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /*
     *  The required fields, each with its toast; an untouched form gets one general toast.
     */
    private void checkValidationOnView() {
        String musicTypes = getSelectedMusicTypes();
        // The general toast shows only when all five required inputs are empty; otherwise the
        // first missing input, in the order below, gets its own toast.
        if (Validation.isFieldEmpty(mAutoCompleteBandName) && Validation.isFieldEmpty(mAutoCompleteAddress)
                && mDate == null && mTime == null && musicTypes.length() == 0) {
            mAutoCompleteBandName.requestFocus();
            Toast.makeText(getActivity(), R.string.required_fields, Toast.LENGTH_SHORT).show();
        } else if (Validation.isFieldEmpty(mAutoCompleteBandName)) {
            Toast.makeText(getActivity(), R.string.create_gig_enter_band_name, Toast.LENGTH_SHORT).show();
            mAutoCompleteBandName.requestFocus();
        } else if (Validation.isFieldEmpty(mAutoCompleteAddress)) {
            Toast.makeText(getActivity(), R.string.create_gig_enter_address, Toast.LENGTH_SHORT).show();
            mAutoCompleteAddress.requestFocus();
        } else if (mDate == null) {
            Toast.makeText(getActivity(), R.string.create_gig_select_date, Toast.LENGTH_SHORT).show();
        } else if (mTime == null) {
            Toast.makeText(getActivity(), R.string.create_gig_select_time, Toast.LENGTH_SHORT).show();
        } else if (musicTypes.length() == 0) {
            Toast.makeText(getActivity(), R.string.create_gig_select_music_type, Toast.LENGTH_SHORT).show();
        } else if (mCheckBoxRecurring.isChecked() && getSelectedRecurringType() == null) {
            Toast.makeText(getActivity(), R.string.create_gig_select_recurring_type, Toast.LENGTH_SHORT).show();
        } else if (mRadioButtonPaid.isChecked() && Validation.isFieldEmpty(mEditTextCoverCharge)) {
            Toast.makeText(getActivity(), R.string.create_gig_enter_cover_charge, Toast.LENGTH_SHORT).show();
            mEditTextCoverCharge.requestFocus();
        } else {
            // Built here on the main thread so that postGig, running in the background, reads this
            // list and no views.
            mGigParams = getGigParams(musicTypes);
            if (ConnectionDetector.isConnectingToInternet(getActivity())) {
                new SubmitGig().execute();
            } else {
                Toast.makeText(getActivity(), R.string.network_error, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private String getSelectedMusicTypes() {
        // Joins the ticked names with commas and no spaces: ticking Rock and Jazz gives
        // "Rock,Jazz", and ticking none gives an empty string.
        String selected = "";
        for (int i = 0; i < mLayoutMusicTypes.getChildCount(); i++) {
            // Each child must be a CheckBox, as getMusicTypeList adds them.
            CheckBox checkBox = (CheckBox) mLayoutMusicTypes.getChildAt(i);
            if (checkBox.isChecked()) {
                selected += (selected.length() > 0 ? "," : "") + checkBox.getText();
            }
        }
        return selected;
    }

    private String getSelectedRecurringType() {
        // With nothing checked the id is -1, no view is found, and null is returned.
        RadioButton checked = (RadioButton) mRadioGroupRecurringType.findViewById(mRadioGroupRecurringType.getCheckedRadioButtonId());
        return checked == null ? null : checked.getText().toString();
    }

    /*
     *  The form as the add and edit calls take it.
     */
    private List<Pair<String, String>> getGigParams(String musicTypes) {
        boolean recurring = mCheckBoxRecurring.isChecked();
        boolean moreOptions = mCheckBoxMoreOptions.isChecked();
        List<Pair<String, String>> params = new ArrayList<Pair<String, String>>();
        params.add(new Pair<String, String>("userid", mUserId));
        // gigid is added only in edit mode, so the same list serves both the add call and the edit
        // call.
        if (mEditGigId != null) {
            params.add(new Pair<String, String>("gigid", mEditGigId));
        }
        params.add(new Pair<String, String>("band_name", mAutoCompleteBandName.getText().toString().trim()));
        params.add(new Pair<String, String>("address", mAutoCompleteAddress.getText().toString().trim()));
        // These are the device's coordinates, not the address's; with no position they are sent as
        // "0.0".
        params.add(new Pair<String, String>("latitude", "" + mLatitude));
        params.add(new Pair<String, String>("longitude", "" + mLongitude));
        // A newly picked picture wins over the loaded gig's address; a fresh form with no pick
        // sends null.
        params.add(new Pair<String, String>("image", mImagePath != null ? mImagePath : mImageUrl));
        params.add(new Pair<String, String>("description", mEditTextDescription.getText().toString().trim()));
        params.add(new Pair<String, String>("isMoreOptions", moreOptions ? "Yes" : "No"));
        params.add(new Pair<String, String>("website", moreOptions ? mEditTextWebsite.getText().toString().trim() : ""));
        params.add(new Pair<String, String>("songs", moreOptions ? mEditTextSongs.getText().toString().trim() : ""));
        params.add(new Pair<String, String>("music_type", musicTypes));
        params.add(new Pair<String, String>("playing_date", mDate));
        params.add(new Pair<String, String>("playing_time", mTime));
        params.add(new Pair<String, String>("isRecurring", recurring ? "Yes" : "No"));
        params.add(new Pair<String, String>("recurring_type", recurring ? getSelectedRecurringType() : ""));
        // Guarded because the week days load asynchronously; if they never arrived, a recurring
        // gig is sent with empty days.
        params.add(new Pair<String, String>("week_days", recurring && mWeekDayAdapter != null ? mWeekDayAdapter.getSelectedItemIndex() : ""));
        // Paid with "10" entered sends "10", and free sends "No", which fillForm reads back as
        // free.
        params.add(new Pair<String, String>("cover_charge", mRadioButtonPaid.isChecked() ? mEditTextCoverCharge.getText().toString().trim() : "No"));
        return params;
    }

    /*
     *  Posts the gig (a new one, or the update of "ForEdit"); null when saved, else the message.
     */
    public String postGig() {
        // This message stands unless the reply parses and reports status true; a null return means
        // the gig was saved.
        String message = "Server Error! Please Try After Some Time";
        try {
            String url = mEditGigId == null ? "https://www.gigapp.example//webservices/addGig" : "https://www.gigapp.example//webservices/editGig";
            // This post blocks, so postGig must run off the main thread, as SubmitGig runs it.
            String output = CustomHttpClient.executeHttpPost(url, mGigParams);
            if (output != null && output.length() > 0) {
                JSONObject response = new JSONObject(output);
                // getBoolean throws when status is missing; the catch below then keeps the error
                // message.
                if (response.getBoolean("status")) {
                    message = null;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return message;
    }

    class SubmitGig extends AsyncTask<Void, Void, String> {
        private ProgressDialog mProgressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = new ProgressDialog(getActivity());
            mProgressDialog.setMessage("Please wait...");
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            // Runs on a worker thread and reads only mGigParams and mEditGigId, both settled
            // before execute.
            return postGig();
        }

        @Override
        protected void onPostExecute(String message) {
            super.onPostExecute(message);
            mProgressDialog.dismiss();
            try {
                if (message != null) {
                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                } else if (mEditGigId != null) {
                    // A successful edit ends edit mode: the id is cleared here and in the
                    // preference, so onDestroy and the next form treat the next gig as new.
                    mEditGigId = null;
                    MyApplication.editor.putString("ForEdit", null);
                    MyApplication.editor.commit();
                    Toast.makeText(getActivity(), R.string.create_gig_updated, Toast.LENGTH_SHORT).show();
                    // Back returns to the screen that opened the edit.
                    getActivity().onBackPressed();
                } else {
                    Toast.makeText(getActivity(), R.string.create_gig_added, Toast.LENGTH_SHORT).show();
                    // A new gig leads to the map, which replaces this form without a back-stack
                    // entry.
                    getFragmentManager().beginTransaction().replace(R.id.container, MapFragment.newInstance(), null).commit();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /*****************
     * Music types to tick, several at once
     */
    private void getMusicTypeList() {
        new RestClient("https://www.gigapp.example/").getApiService().MusicTypeList()
                .enqueue(new Callback<MusicBandResponseModel>() {
            @Override
            public void onResponse(Response<MusicBandResponseModel> response, Retrofit retrofit) {
                try {
                    if (response.body() != null && response.body().getResponse().isStatus()) {
                        for (MusicBandResponseModel.ResponseEntity.BrandListEntity brand : response.body().getResponse().getBrand_list()) {
                            CheckBox checkBox = new CheckBox(getActivity());
                            checkBox.setText(brand.getBrand_name());
                            // The checkboxes become mLayoutMusicTypes' children, which
                            // getSelectedMusicTypes and checkMusicTypes read.
                            mLayoutMusicTypes.addView(checkBox);
                        }
                        // Ticks the loaded gig's types if its details arrived first; otherwise
                        // fillForm ticks them later.
                        checkMusicTypes();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // A failed call leaves that part of the form empty, reported only by this toast.
                Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /*****************
     * Recurring types, one to pick
     */
    private void getRecurringList() {
        new RestClient("https://www.gigapp.example/").getApiService().GetRecurring()
                .enqueue(new Callback<RecurringDetailResponseModel>() {
            @Override
            public void onResponse(Response<RecurringDetailResponseModel> response, Retrofit retrofit) {
                try {
                    if (response.body() != null && response.body().isStatus()) {
                        for (RecurringDetailResponseModel.RecurringListEntity type : response.body().getRecurring_list()) {
                            RadioButton radioButton = new RadioButton(getActivity());
                            radioButton.setText(type.getRecurring_type());
                            // RadioGroup gives each added button a generated id, which
                            // checkRecurringType passes to check.
                            mRadioGroupRecurringType.addView(radioButton);
                        }
                        checkRecurringType();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /*****************
     * Week days of a recurring gig
     */
    private void getWeekDays() {
        new RestClient("https://www.gigapp.example/").getApiService().GetWeekDays()
                .enqueue(new Callback<WeekDayModelResponseModel>() {
            @Override
            public void onResponse(Response<WeekDayModelResponseModel> response, Retrofit retrofit) {
                try {
                    if (response.body() != null && response.body().isStatus()) {
                        // The adapter gets these same objects, so selected flags set later by
                        // checkWeekDays show after notifyDataSetChanged.
                        mWeekDays = response.body().getWeekday();
                        mWeekDayAdapter = new WeekDayAdapter(getActivity(), mWeekDays);
                        mRecyclerViewWeekDays.setAdapter(mWeekDayAdapter);
                        checkWeekDays();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /*****************
     * Band names of the gigs so far, suggested as the name is typed
     */
    private void getBandNames() {
        new RestClient("https://www.gigapp.example/").getApiService().GetBandName()
                .enqueue(new Callback<AutocompleteBandName>() {
            @Override
            public void onResponse(Response<AutocompleteBandName> response, Retrofit retrofit) {
                try {
                    if (response.body() != null && response.body().getAllbandname() != null) {
                        // The adapter receives this fragment, whose onClick handles a picked name
                        // under R.id.bandname.
                        mAutoCompleteBandName.setAdapter(new AutocompleteAdapter(CreateAnewGigFragment.this, response.body()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /*****************
     * Venues near the device, to pick as the gig's place
     */
    private void getNearbyVenues() {
        // The position goes as "lat,lng", for example "0.0,0.0" with no reading, together with
        // "5000".
        new RestClient("https://maps.googleapis.com/").getApiService().nearbySearch(mLatitude + "," + mLongitude, "5000")
                .enqueue(new Callback<NearestResponseModel>() {
            @Override
            public void onResponse(Response<NearestResponseModel> response, Retrofit retrofit) {
                try {
                    if (response.body() != null && response.body().getResults() != null) {
                        // Copied so that appending the prompt entry leaves the reply's own list
                        // unchanged.
                        List<NearestResponseModel.ResultsEntity> venues = new ArrayList<NearestResponseModel.ResultsEntity>(response.body().getResults());
                        // TypeListAdapter lists every entry but the last, which it shows as the prompt.
                        venues.add(new NearestResponseModel.ResultsEntity());
                        TypeListAdapter adapter = new TypeListAdapter(getActivity(), venues);
                        mSpinnerVenues.setAdapter(adapter);
                        // getCount leaves out the last entry, so it equals the prompt's index:
                        // with 3 venues plus the prompt it is 3. The listener ignores that
                        // position.
                        mSpinnerVenues.setSelection(adapter.getCount());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /*****************
     * A gig's details (the one being edited, or a picked suggestion's), to fill the form
     */
    private void getBandNameDetail(String gigId) {
        // Each call gets its own dialog, dismissed in both callbacks.
        final ProgressDialog mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setMessage("Please wait...");
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
        new RestClient("https://www.gigapp.example/").getApiService().GetBandNameDetail(gigId)
                .enqueue(new Callback<Band_NameDetailResponseModel>() {
            @Override
            public void onResponse(Response<Band_NameDetailResponseModel> response, Retrofit retrofit) {
                mProgressDialog.dismiss();
                try {
                    // When status is false the form keeps what the user typed.
                    if (response.body() != null && response.body().isStatus()) {
                        fillForm(response.body().getAllbandname());
                    } else {
                        Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                mProgressDialog.dismiss();
                Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Overwrites each field from the gig, including what the user typed, and keeps the gig so the
     * check methods can use it.
     */
    private void fillForm(Band_NameDetailResponseModel.AllbandnameBean detail) {
        mBandDetail = detail;
        mAutoCompleteBandName.setText(detail.getBand_name(), false);
        mAutoCompleteAddress.setText(detail.getAddress(), false);
        mEditTextDescription.setText(detail.getBand_description());
        mCheckBoxMoreOptions.setChecked("Yes".equalsIgnoreCase(detail.getIsMoreOptions()));
        mEditTextWebsite.setText(detail.getBand_website());
        mEditTextSongs.setText(detail.getBand_song_music());
        // Drops any picked picture, so the gig's stored address is posted unless the user picks
        // again.
        mImagePath = null;
        mImageUrl = detail.getImage();
        if (mImageUrl != null && !mImageUrl.isEmpty()) {
            Picasso.with(getActivity()).load(mImageUrl).into(mImageViewGig);
        } else {
            mImageViewGig.setImageResource(R.mipmap.dummy_image);
        }
        // Date and time are shown and posted in the server's own text form unless the pickers are
        // used again.
        mDate = detail.getPlaying_date();
        mButtonDate.setText(mDate);
        mTime = detail.getPlaying_time();
        mButtonTime.setText(mTime);
        mCheckBoxRecurring.setChecked("Yes".equalsIgnoreCase(detail.getIsRecurring()));
        String coverCharge = detail.getCover_charge();
        // Null, empty or "No" in any case means free; any other value, such as "10", is shown as
        // the paid amount.
        if (coverCharge == null || coverCharge.isEmpty() || coverCharge.equalsIgnoreCase("No")) {
            mRadioGroupCoverCharge.check(R.id.radio_button_free);
            mEditTextCoverCharge.setText("");
        } else {
            mRadioGroupCoverCharge.check(R.id.radio_button_paid);
            mEditTextCoverCharge.setText(coverCharge);
        }
        // A list that has not arrived yet is ticked later by its own callback.
        checkMusicTypes();
        checkRecurringType();
        checkWeekDays();
    }

    /*
     *  The filled-in gig's music types, recurring type and week days, ticked once both the gig and
     *  the lists have arrived.
     */
    private void checkMusicTypes() {
        if (mBandDetail == null) {
            return;
        }
        for (int i = 0; i < mLayoutMusicTypes.getChildCount(); i++) {
            CheckBox checkBox = (CheckBox) mLayoutMusicTypes.getChildAt(i);
            boolean checked = false;
            if (mBandDetail.getMusic_type() != null) {
                for (Band_NameDetailResponseModel.AllbandnameBean.MusicTypeBean type : mBandDetail.getMusic_type()) {
                    // Matches case-insensitively against each of the gig's music names; unmatched
                    // boxes are unticked, clearing ticks from an earlier gig.
                    if (checkBox.getText().toString().equalsIgnoreCase(type.getMusic_name())) {
                        checked = true;
                    }
                }
            }
            checkBox.setChecked(checked);
        }
    }

    private void checkRecurringType() {
        if (mBandDetail == null) {
            return;
        }
        // Cleared first so that an earlier gig's type does not stay checked when the new gig's
        // type is not in the list.
        mRadioGroupRecurringType.clearCheck();
        for (int i = 0; i < mRadioGroupRecurringType.getChildCount(); i++) {
            RadioButton radioButton = (RadioButton) mRadioGroupRecurringType.getChildAt(i);
            if (radioButton.getText().toString().equalsIgnoreCase(mBandDetail.getRecurring_type())) {
                mRadioGroupRecurringType.check(radioButton.getId());
            }
        }
    }

    private void checkWeekDays() {
        // Needs both the gig and the week days; mWeekDayAdapter exists whenever mWeekDays does,
        // since the two are set together.
        if (mBandDetail == null || mWeekDays == null) {
            return;
        }
        for (WeekDayModelResponseModel.WeekdayEntity day : mWeekDays) {
            boolean selected = false;
            if (mBandDetail.getDay_deatils() != null) {
                for (Band_NameDetailResponseModel.AllbandnameBean.DayDeatilsBean detailDay : mBandDetail.getDay_deatils()) {
                    // Matched on the index string: a day with index "2" is selected when the gig
                    // lists day_index "2".
                    if (day.getIndex().equals(detailDay.getDay_index())) {
                        selected = true;
                    }
                }
            }
            day.setSelected(selected);
        }
        mWeekDayAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        MainActivity.mTextViewTitle.setVisibility(View.VISIBLE);
        // Edit mode shows back in place of menu and search, so leaving returns to the screen that
        // opened the edit.
        if (mEditGigId != null) {
            MainActivity.mImageMenu.setVisibility(View.GONE);
            MainActivity.mImageBack.setVisibility(View.VISIBLE);
            MainActivity.mImageViewSearch.setVisibility(View.GONE);
        } else {
            MainActivity.mImageMenu.setVisibility(View.VISIBLE);
            MainActivity.mImageBack.setVisibility(View.GONE);
            MainActivity.mImageViewSearch.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Leaving the edit without submitting ends it too: the next form opened is a new gig.
        if (mEditGigId != null) {
            MyApplication.editor.putString("ForEdit", null);
            MyApplication.editor.commit();
        }
    }
}
