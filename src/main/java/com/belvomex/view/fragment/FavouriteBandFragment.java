/*
 * Shows the user's favourite bands grouped by date in a nested table, and lets the user toggle a
 * band's favourite state or open a band's detail screen. Creating the view adjusts MainActivity's
 * shared toolbar and, when a connection exists, starts two Retrofit requests: the band list,
 * sorted by an order and column read from shared preferences, and a recurring-detail request. The
 * list response rebuilds the table. Each date becomes an outer row that holds an inner table of
 * band rows. Tapping a band's favourite icon copies that band's values into fields and runs
 * PostLike, which posts them on a background thread and then reloads the list.
 */
package com.belvomex.view.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.belvomex.MyApplication;
import com.belvomex.R;
import com.belvomex.controller.api.RestClient;
import com.belvomex.controller.utils.ConnectionDetector;
import com.belvomex.controller.utils.CustomHttpClient;
import com.belvomex.controller.utils.CustomizeDialog;
import com.belvomex.model.FavoriteBandResponseModel;
import com.belvomex.model.FavoriteUnfavoriteResponseModel;
import com.belvomex.model.RecurringDetailResponseModel;
import com.belvomex.view.activity.MainActivity;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * This fragment shows the list of favourite bands. Additionally user can get the details of band fetched from the api
 */
public class FavouriteBandFragment extends Fragment {
    private static final String BASE_URL = "https://www.bandapp.example/";

    /**
     * Set from the tapped band just before a PostLike is created; PostLike's field initializers
     * read them at construction time.
     */
    private String mBandstatus, mBandName;
    private String mGigId, mUserId;
    private TableLayout mFavoriteBandList;
    /**
     * The last band list received; it only decides whether there is a table to clear when a reply
     * carries no band details.
     */
    private List<FavoriteBandResponseModel.BandDetailsBean> mResponseEntities;
    Context context;
    /**
     * Sort defaults; getApiFavoriteBand overwrites both from shared preferences on every call and
     * falls back to these same values.
     */
    private String mColName = "Date";
    private String mOrderType = "asc";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_favorite_band, container, false);
        // initView runs before the context field is assigned, so the code it reaches uses
        // getActivity() instead of that field.
        initView(v);
        context = getActivity();
        return v;
    }

    private void initView(View v) {
        // The toolbar views are static fields of MainActivity, so whichever screen is showing
        // shares and changes them.
        MainActivity.mTextViewTitle.setText("Favorite Bands");
        MainActivity.mImageList.setVisibility(View.GONE);
        MainActivity.mImageSorting.setVisibility(View.GONE);
        // Null if no "UserId" is stored; getApiFavoriteBand reads it again before each request.
        mUserId = MyApplication.mSharedPreferences.getString("UserId", null);
        mFavoriteBandList = (TableLayout) v.findViewById(R.id.favorite_band_list);
        showViewOrNot();
        // setOnClickListener replaces any listener another screen left on these shared toolbar
        // views.
        clickListenerOnViews();
        callGetWebservice();
    }

    /*** This method call get web service which fetches list of favourite bands and recurring detail*/
    private void callGetWebservice() {
        // Both requests start only when connected; offline, the table stays empty and only a toast
        // is shown.
        if (ConnectionDetector.isConnectingToInternet(getActivity())) {
            // Both calls are asynchronous and each shows its own non-cancelable progress dialog,
            // so two dialogs can be open at once.
            getApiFavoriteBand(getActivity());
            getRecurringDetail();
        } else {
            Toast.makeText(getActivity(), R.string.network_error, Toast.LENGTH_SHORT).show();
        }
    }

    /***This method show views or set their visibility */
    private void showViewOrNot() {
        MainActivity.mTextViewTitle.setVisibility(View.VISIBLE);
        MainActivity.mImageMenu.setVisibility(View.VISIBLE);
        MainActivity.mImageBack.setVisibility(View.GONE);
        MainActivity.mImageViewSearch.setVisibility(View.GONE);
        MainActivity.mImageViewFilter.setVisibility(View.VISIBLE);
    }

    /***This method listen  event for views */
    private void clickListenerOnViews() {
        MainActivity.mImageViewSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment = new MapFragment();
                android.support.v4.app.FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                // Adding to the back stack lets Back return here; the view is then recreated, so
                // initView runs again and the list is fetched afresh.
                fragmentTransaction.replace(R.id.container, fragment, null).addToBackStack(null).commit();

            }
        });
        MainActivity.mImageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

    }

    public static FavouriteBandFragment newInstance() {
        FavouriteBandFragment fragment = new FavouriteBandFragment();
        // The bundle is empty; no arguments are read anywhere in this class.
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;

    }

    /*** This method fetch all the  list of favourite bands*/

    public void getApiFavoriteBand(final Activity context) {
        final ProgressDialog progress;
        progress = new ProgressDialog(context);
        // Sort order and column come from preferences and fall back to "asc" and "Date". Both keys
        // are cleared when a response arrives, so a stored sort choice applies to one successful
        // request only, while a failure leaves it in place.
        mUserId = MyApplication.mSharedPreferences.getString("UserId", null);
        mOrderType = MyApplication.mSharedPreferences.getString("orderType", null);
        if (mOrderType == null) {
            mOrderType = "asc";
        }
        mColName = MyApplication.mSharedPreferences.getString("colname", null);
        if (mColName == null) {
            mColName = "Date";
        }
        progress.setMessage("Please Wait....");
        // Not cancelable; each callback dismisses it, so exactly one of them must run to close it.
        progress.setCancelable(false);
        progress.show();
        Call<FavoriteBandResponseModel> call = new RestClient(BASE_URL).getApiService().GetBandList(mUserId, mOrderType, mColName);
        call.enqueue(new Callback<FavoriteBandResponseModel>() {
            @Override
            public void onResponse(Response<FavoriteBandResponseModel> response, Retrofit retrofit) {
                try {
                    progress.dismiss();
                    // Putting null through the editor removes the key, so the next read returns
                    // null and the default applies.
                    MyApplication.editor.putString("orderType", null);
                    MyApplication.editor.putString("colname", null);
                    MyApplication.editor.commit();
                    // Three outcomes: a null body toasts the HTTP message followed by the status
                    // code; a body with band details clears and rebuilds the table; a body with
                    // null details clears any earlier table and shows the empty-favourites popup.
                    if (response.body() == null || response.body().getBand_details() != null) {
                        if (response.body() != null) {
                            // Cleared first so that a reload after a toggle does not append a
                            // second copy of every row.
                            mFavoriteBandList.removeAllViews();
                            mResponseEntities = response.body().getBand_details();
                            setDataInTableLableLayoutForGigAddedByUser(mResponseEntities);
                        } else {
                            Toast.makeText(getActivity(), response.raw().message() + response.raw().code(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (mResponseEntities != null) {
                            mFavoriteBandList.removeAllViews();
                        }
                        showDialog(getActivity(), R.layout.popup_favourite);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                progress.dismiss();
                try {
                    Toast.makeText(getActivity(), "Server Error! Please Try After Some Time", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /*** This method shows the popup when the user has no favourite bands*/

    public void showDialog(final Activity activity, int layout) {
        // Not cancelable, so the popup closes only through one of its three controls: the cancel
        // icon just dismisses it, while the two buttons dismiss it and then ask MainActivity to
        // switch screens.
        final CustomizeDialog dialog = new CustomizeDialog(activity);
        dialog.setCancelable(false);
        dialog.setContentView(layout);
        Button buttonSend = (Button) dialog.findViewById(R.id.button_send);
        ImageView imgCancel = (ImageView) dialog.findViewById(R.id.img_cancel);
        Button button_shareroku = (Button) dialog.findViewById(R.id.button_shareroku);
        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        buttonSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Uses getActivity() rather than the activity parameter, and the cast requires the
                // host to be MainActivity, otherwise a ClassCastException is thrown.
                MainActivity mainActivity = (MainActivity) getActivity();
                mainActivity.replaceCreateAnewGigFragment();
            }
        });
        button_shareroku.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                MainActivity mainActivity = (MainActivity) getActivity();
                mainActivity.replaceshareFragment();
            }
        });

        dialog.show();
    }

    /**
     * This method sets  list of favourite bands in table layout
     */
    private void setDataInTableLableLayoutForGigAddedByUser(List<FavoriteBandResponseModel.BandDetailsBean> bandDetails) {
        // Builds two levels. For example, two date groups with 3 and 1 bands give two outer rows
        // whose inner tables hold 3 rows and 1 row.
        int countDate = bandDetails.size();
        FragmentActivity activity = getActivity();
        try {
            for (int i = 0; i < countDate; i++) {
                final FavoriteBandResponseModel.BandDetailsBean mBandEntity = bandDetails.get(i);
                final TableRow shoutoutRowDate = new TableRow(activity);
                TableRow.LayoutParams dateRowParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT);
                shoutoutRowDate.setLayoutParams(dateRowParams);
                LayoutInflater mInflater = getActivity().getLayoutInflater();
                // Inflated without a parent, so the row's size comes from the TableRow it is added
                // to.
                View mTableDataDate = mInflater.inflate(R.layout.row_date, null);
                TextView textViewDateHeader = (TextView) mTableDataDate.findViewById(R.id.text_view_date_header);
                TableLayout tblBandDetail = (TableLayout) mTableDataDate.findViewById(R.id.tbl_band_detail);
                textViewDateHeader.setText(mBandEntity.getAdd_date());
                final List<FavoriteBandResponseModel.BandDetailsBean.AllBandBean> allBand = mBandEntity.getAll_band();
                // A null band list throws here; the outer catch then stops the whole build, and
                // rows already added stay visible.
                int countBand = allBand.size();
                for (int j = 0; j < countBand; j++) {
                    final FavoriteBandResponseModel.BandDetailsBean.AllBandBean mAllBandEntity = allBand.get(j);
                    final TableRow shoutoutRowBandDetail = new TableRow(getActivity());
                    TableRow.LayoutParams bandRowParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT);
                    shoutoutRowBandDetail.setLayoutParams(bandRowParams);
                    LayoutInflater mInflaterBandDetail = getActivity().getLayoutInflater();
                    View mTableBandDetail = mInflaterBandDetail.inflate(R.layout.row_favourite_band_list, null);
                    TextView textViewBandName = (TextView) mTableBandDetail.findViewById(R.id.text_view_favorite_band_name);
                    ImageView imageViewFavoriteBand = (ImageView) mTableBandDetail.findViewById(R.id.image_view_favorite);
                    // The icon has its own listener, so tapping it toggles the favourite instead
                    // of opening the band screen set on the row below.
                    imageViewFavoriteBand.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The tapped band's values are copied into fields because PostLike
                            // takes no parameters and copies them from the enclosing fragment.
                            mGigId = mAllBandEntity.getBand_id();
                            mBandstatus = mAllBandEntity.getBand_status();
                            mBandName = mAllBandEntity.getFavorite_band_name();
                            new PostLike().execute();
                        }
                    });
                    textViewBandName.setText(mAllBandEntity.getFavorite_band_name());
                    shoutoutRowBandDetail.addView(mTableBandDetail);
                    tblBandDetail.addView(shoutoutRowBandDetail);
                    mTableBandDetail.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String favourite_band_name = mAllBandEntity.getFavorite_band_name();
                            // The band name reaches the next screen only through the "BandName"
                            // preference, which is committed before the transaction.
                            MyApplication.editor.putString("BandName", favourite_band_name);
                            MyApplication.editor.commit();
                            Fragment fragment = new AllBandFragment();
                            android.support.v4.app.FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                            fragmentTransaction.replace(R.id.container, fragment, null).addToBackStack(null).commit();
                        }
                    });
                }
                shoutoutRowDate.addView(mTableDataDate);
                mFavoriteBandList.addView(shoutoutRowDate);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*** This method fetches the recurring detail from the server*/

    private void getRecurringDetail() {
        // Runs alongside getApiFavoriteBand with its own dialog; a successful reply only dismisses
        // that dialog and changes nothing on screen.
        final ProgressDialog mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setMessage("Please wait...");
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
        Call<RecurringDetailResponseModel> call = new RestClient(BASE_URL).getApiService().GetRecurring();
        call.enqueue(new Callback<RecurringDetailResponseModel>() {
            @Override
            public void onResponse(Response<RecurringDetailResponseModel> response, Retrofit retrofit) {
                mProgressDialog.dismiss();
                try {
                    if (response.body() != null) {
                        response.body().isStatus();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                mProgressDialog.dismiss();
                // getActivity() returns null once the fragment is detached, so the toast is shown
                // only while it is attached.
                if (isAdded()) {
                    Toast.makeText(getActivity(), "Server Error! Please Try After Some Time", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * doInBackground runs postApiFavoriteBand on a worker thread and onPostExecute runs on the UI
     * thread. A null result means nothing to report; a non-null result is an error message shown
     * as a toast.
     */
    class PostLike extends AsyncTask<Void, Void, String> {
        // The values of the tap that made this task, so that a later tap does not replace them.
        private final String mTaskGigId = mGigId, mTaskBandName = mBandName, mTaskBandStatus = mBandstatus;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... voids) {
            // mUserId is read when the task runs, not captured when it is created like the other
            // three values.
            return postApiFavoriteBand(mTaskGigId, mUserId, mTaskBandName, mTaskBandStatus);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Nothing is left to show once the user has left this screen.
            if (!isAdded()) {
                return;
            }
            // The list is reloaded after every toggle, whether or not it succeeded, so the rows
            // show the server's current state.
            getApiFavoriteBand(getActivity());
            if (s != null) {
                Toast.makeText(getActivity(), s, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Blocking HTTP POST that must be called off the main thread, as PostLike does. Returns an
     * error message only when the reply parses to null or carries a false status; success and
     * every caught exception both return null.
     */
    public String postApiFavoriteBand(String gigId, String userId, String bandName, String gigStatus) {

        String msg = null;
        try {
            List<Pair<String, String>> nameValuePairs = new ArrayList<>();
            // The gig_id field carries the band id taken from the tapped row.
            nameValuePairs.add(new Pair<>("gig_id", gigId));
            nameValuePairs.add(new Pair<>("user_id", userId));
            nameValuePairs.add(new Pair<>("bandname", bandName));
            nameValuePairs.add(new Pair<>("gigstatus", gigStatus));
            final String response = CustomHttpClient.executeHttpPost(BASE_URL + "/webservices/favoriteunfavoriteband", nameValuePairs);
            if (response != "" || response != null) {
                GsonBuilder gsonb = new GsonBuilder();
                gsonb.setDateFormat("M/d/yy hh:mm a");
                Gson gson = gsonb.create();
                // Gson returns null for an empty reply, so an empty body becomes the error message
                // through the null check below.
                FavoriteUnfavoriteResponseModel favoriteUnfavoriteResponseModel = gson.fromJson(response, FavoriteUnfavoriteResponseModel.class);
                if (favoriteUnfavoriteResponseModel == null || !favoriteUnfavoriteResponseModel.isStatus()) {
                    msg = "Server Error! Please Try After Some Time";
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return msg;
    }
}
