/*
 * Shows every gig for one band, grouped by date, as nested table rows built from a network
 * response. Setup reads the band name saved in shared preferences and puts it in the activity
 * title. Then, if a connection is detected, it requests the gig list for that name asynchronously.
 * The response's location list drives setDataInTableLableLayoutForAllBandList, which adds one date
 * block per entry with one clickable band row per band inside it. Toolbar views are static fields
 * on MainActivity and are shown, hidden and given listeners here.
 */
package com.belvomex.view.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.belvomex.MyApplication;
import com.belvomex.R;
import com.belvomex.controller.api.RestClient;
import com.belvomex.controller.utils.ConnectionDetector;
import com.belvomex.model.AllGigResponseModel;
import com.belvomex.view.activity.BandDetailActivity;
import com.belvomex.view.activity.MainActivity;
import com.squareup.picasso.Picasso;

import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class AllBandFragment extends Fragment {

    /**
     * Outer table that receives one row per date block; rows are only appended here and never
     * removed, so each response adds after any existing rows.
     */
    private TableLayout mTableLayoutAllBandName;
    /**
     * Last received location list, replaced on each response whose list is non-null.
     */
    private List<AllGigResponseModel.LocationListBean> mResponseEntities;
    /**
     * Band name read from shared preferences; it is null when nothing is stored under "BandName",
     * and it is passed as-is to the request.
     */
    private String mBandName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all_band, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        mTableLayoutAllBandName = (TableLayout) view
                .findViewById(R.id.created_gig_list);
        showViewOrNot();
        clickListenerOnViews();
        // getData must run before callGetWebservice, since the request sends mBandName and would
        // otherwise send null.
        getData();
        callGetWebservice();
    }

    private void callGetWebservice() {
        // Without a detected connection no request is made and only a short toast appears, leaving
        // the table empty.
        if (ConnectionDetector
                .isConnectingToInternet(getActivity()))
            getApiAllBand();
        else
            Toast
                    .makeText(getActivity(),
                            R.string.network_error,
                            Toast.LENGTH_SHORT).show();
    }

    private void showViewOrNot() {
        // These are static views on MainActivity shared by its fragments, so each fragment sets
        // the toolbar state it needs when it is created.
        MainActivity.mImageList.setVisibility(View.GONE);
        MainActivity.mImageSorting.setVisibility(View.GONE);
        MainActivity.mTextViewTitle.setVisibility(View.VISIBLE);
        MainActivity.mImageMenu.setVisibility(View.VISIBLE);
        MainActivity.mImageBack.setVisibility(View.GONE);
        MainActivity.mImageViewSearch.setVisibility(View.VISIBLE);
        MainActivity.mImageViewFilter.setVisibility(View.GONE);
    }

    private void clickListenerOnViews() {
        // Setting a listener on the shared search icon replaces whichever listener another
        // fragment set there. A tap swaps the container content for a new MapFragment and keeps
        // this fragment on the back stack, so pressing back returns to it.
        MainActivity.mImageViewSearch
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MapFragment instance = new MapFragment();
                        getFragmentManager().beginTransaction()
                                .replace(R.id.container, instance, null)
                                .addToBackStack(null).commit();
                    }
                });
        MainActivity.mImageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }

    private void getData() {
        mBandName = MyApplication.mSharedPreferences.getString("BandName", null);
        MainActivity.mTextViewTitle.setText(mBandName);
    }

    public void getApiAllBand() {
        // The dialog cannot be cancelled and is dismissed in both callbacks, so it covers the
        // screen until the request ends either way.
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please Wait....");
        progressDialog.setCancelable(false);
        progressDialog.show();
        RestClient client = new RestClient("https://www.gigfinder.example/");
        Call<AllGigResponseModel> call = client.getApiService().GetAllBandList(mBandName);
        // enqueue runs the request in the background and delivers the callbacks later, possibly
        // after this fragment has been detached.
        call.enqueue(new Callback<AllGigResponseModel>() {
            @Override
            public void onResponse(Response<AllGigResponseModel> response, Retrofit retrofit) {
                try {
                    progressDialog.dismiss();
                    // A null body throws inside this try and lands in the catch, which shows the
                    // error toast only while the fragment is still attached; a null location list
                    // just leaves the table as it is.
                    if (response.body().getLocation_list() != null) {
                        if (response.body().getLocation_list() != null) {
                            mResponseEntities = response.body().getLocation_list();
                            setDataInTableLableLayoutForAllBandList(mResponseEntities);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    if (isAdded()) {
                        Toast.makeText(getActivity(), "Server Error! Please Try After Some Time", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                progressDialog.dismiss();
                // The toast is attempted without an isAdded check, so any exception it raises is
                // caught and printed.
                try {
                    Toast.makeText(getActivity(), "Server Error! Please Try After Some Time", Toast.LENGTH_SHORT).show();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    public static AllBandFragment newInstance() {
        AllBandFragment instance = new AllBandFragment();
        // The arguments bundle is empty; nothing is read from it.
        Bundle args = new Bundle();
        instance.setArguments(args);
        return instance;
    }

    private void setDataInTableLableLayoutForAllBandList(List<AllGigResponseModel.LocationListBean> entityList) {
        // Builds two levels per entry: a row_date view holding the date text and its own inner
        // table, then one row_according_date view per band added to that inner table. Example: 2
        // dates with 3 and 1 bands add 2 rows to the outer table and 4 band rows in all.
        int entitySize = entityList.size();
        for (int i = 0; i < entitySize; i++) {
            final AllGigResponseModel.LocationListBean mLocationListEntities = entityList.get(i);
            TableRow mTableRow = new TableRow(getActivity());
            mTableRow.setLayoutParams(new TableRow.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT));
            // With a null parent, the layout params from the XML root are not applied; the
            // wrapping TableRow gets WRAP_CONTENT width params in code instead.
            View headerView = getActivity().getLayoutInflater().inflate(R.layout.row_date, null);
            TextView mTextViewBandName = (TextView) headerView.findViewById(R.id.text_view_date_header);
            TableLayout mTableLayoutAllBand = (TableLayout) headerView.findViewById(R.id.tbl_band_detail);
            mTextViewBandName.setText(mLocationListEntities.getDate_details());
            List<AllGigResponseModel.LocationListBean.AllBandBean> allBand = mLocationListEntities.getAll_band();
            int allBandSize = allBand.size();
            for (int j = 0; j < allBandSize; j++) {
                // Declared final so the click listener below captures this row's own band entity.
                final AllGigResponseModel.LocationListBean.AllBandBean mAllBandEntity = allBand.get(j);
                TableRow mTableRowAllBand = new TableRow(getActivity());
                mTableRowAllBand.setLayoutParams(new TableRow.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT));
                View rowAllBand = getActivity().getLayoutInflater().inflate(R.layout.row_according_date, null);
                ImageView imageViewPlayer = (ImageView) rowAllBand.findViewById(R.id.rounded_image_view_player_profile);
                TextView textViewBandName = (TextView) rowAllBand.findViewById(R.id.text_view_band_name);
                ImageView imageViewPlayerLocation = (ImageView) rowAllBand.findViewById(R.id.image_view_location);
                TextView textViewPlayerLocation = (TextView) rowAllBand.findViewById(R.id.text_view_location);
                TextView textViewPlayerDescription = (TextView) rowAllBand.findViewById(R.id.text_view_description);

                textViewBandName.setText(mAllBandEntity.getBandname());
                // The address goes into the description view and the city into the location view.
                textViewPlayerDescription.setText(mAllBandEntity.getAddress());
                textViewPlayerLocation.setText(mAllBandEntity.getCity());
                String url = mAllBandEntity.getImage();
                // Picasso loads the image asynchronously, and only for a non-null, non-empty URL;
                // otherwise the bundled dummy image is set right away.
                if (url != null && !url.isEmpty()) {
                    Picasso.with(getActivity())
                            .load(url)
                            .into(imageViewPlayer);
                } else {
                    imageViewPlayer.setImageResource(R.mipmap.dummy_image);
                }
                mTableRowAllBand.addView(rowAllBand);
                mTableLayoutAllBand.addView(mTableRowAllBand);
                rowAllBand.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String gigId = mAllBandEntity.getGigid();
                        String recurringId = mAllBandEntity.getRecurring_id();
                        // The ids are stored under "gigId" and "recurringid" and committed before
                        // BandDetailActivity starts, instead of being sent as intent extras.
                        MyApplication.editor.putString("gigId", gigId);
                        MyApplication.editor.putString("recurringid", recurringId);
                        MyApplication.editor.commit();
                        Intent mIntent = new Intent(getActivity(), BandDetailActivity.class);
                        startActivity(mIntent);
                    }
                });
            }
            // The header view is attached only after all its band rows are added, then wrapped in
            // a row and appended to the outer table.
            mTableRow.addView(headerView);
            mTableLayoutAllBandName.addView(mTableRow);
        }
    }
}
