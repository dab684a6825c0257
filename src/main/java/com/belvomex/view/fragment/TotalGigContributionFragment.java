/*
 * Shows contribution totals grouped by location for the user whose id is stored under UserId, in
 * an expandable list. onCreateView runs initView first, which hides toolbar icons, sets the title,
 * reads the id into mUserId and rewires the back icon. Only then, and only when connected, does it
 * request GetTotalContribution for that id. The response's location list feeds a
 * TotalContributionHeaderAdapter; when the list is null, the adapter is built over the list
 * already held, which is empty on first load.
 */
package com.belvomex.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.belvomex.MyApplication;
import com.belvomex.R;
import com.belvomex.controller.api.RestClient;
import com.belvomex.controller.utils.ConnectionDetector;
import com.belvomex.model.BandListResponseModel;
import com.belvomex.view.activity.MainActivity;
import com.belvomex.view.adapter.TotalContributionHeaderAdapter;

import java.util.ArrayList;
import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class TotalGigContributionFragment extends Fragment implements View.OnClickListener {

    private ExpandableListView mExpandableListViewByUser;
    /**
     * Starts empty, so the adapter always receives a non-null list even when the response carries
     * no locations.
     */
    private List<BandListResponseModel.LocationListBean> mTotalContributionArrayList = new ArrayList<>();
    private String mUserId;

    public TotalGigContributionFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.activity_all_gig, container, false);
        initView(mView);
        // initView must run first so getData has set mUserId before the request uses it; a missing
        // id is passed on as null.
        if (ConnectionDetector.isConnectingToInternet(getActivity())) {
            getTotalContribution();
        } else {
            Toast.makeText(getActivity(), R.string.network_error, Toast.LENGTH_SHORT).show();
        }

        return mView;
    }

    private void initView(View mView) {
        mExpandableListViewByUser = (ExpandableListView) mView.findViewById(R.id.expandablelistview);
        MainActivity.mImageList.setVisibility(View.GONE);
        MainActivity.mImageSorting.setVisibility(View.GONE);
        MainActivity.mImageViewSearch.setVisibility(View.GONE);
        showView();
        getData();
        setOnClickListenerOnViews();

    }

    private void setOnClickListenerOnViews() {

        MainActivity.mImageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }

    private void getData() {
        mUserId = MyApplication.mSharedPreferences.getString("UserId", null);
    }

    private void showView() {
        MainActivity.mImageMenu.setVisibility(View.GONE);
        MainActivity.mImageBack.setVisibility(View.VISIBLE);
        MainActivity.mImageViewSearch.setVisibility(View.GONE);
        MainActivity.mImageViewFilter.setVisibility(View.GONE);
        MainActivity.mTextViewTitle.setText(R.string.total_contribution);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

        }
    }

    public void getTotalContribution() {
        RestClient restClient = new RestClient("https://www.gigservice.example/");
        Call<BandListResponseModel> call = restClient.getApiService().GetTotalContribution(mUserId);
        call.enqueue(new Callback<BandListResponseModel>() {
            @Override
            public void onResponse(Response<BandListResponseModel> response, Retrofit retrofit) {

                MainActivity activity = (MainActivity) getActivity();
                try {
                    if (response.body() != null) {

                        // A body that arrives without success falls through with no message and no
                        // adapter change.
                        if (response.isSuccess()) {


                            if (response.body().getLocation_list() != null) {

                                // clear empties the old list object before the reference is
                                // switched to the response's list.
                                if (mTotalContributionArrayList != null) {
                                    mTotalContributionArrayList.clear();
                                }

                                mTotalContributionArrayList = response.body().getLocation_list();

                                mExpandableListViewByUser.setAdapter(new TotalContributionHeaderAdapter(activity, mTotalContributionArrayList));
                            } else {
                                mExpandableListViewByUser.setAdapter(new TotalContributionHeaderAdapter(activity, mTotalContributionArrayList));
                            }
                        }
                    } else {
                        Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {

                    ex.printStackTrace();
                    // Guards the toast against a detached fragment, whose getActivity would return
                    // null.
                    if (isAdded()) {
                        Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                }

            }

            @Override
            public void onFailure(Throwable t) {
                if (isAdded()) {
                    Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

}
