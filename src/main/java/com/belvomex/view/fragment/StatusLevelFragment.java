/*
 * Lists the status levels fetched from the server and opens a detail screen for a tapped level.
 * initView sets up the RecyclerView, shows the stored next-gig text, configures the activity's
 * static toolbar and calls getApiStatusLevel only when connected. On a response whose status flag
 * is true, the adapter is built and an item-click listener is attached. A tap pushes
 * StatusLevelDeatilFragment onto the back stack and writes the level's title and HTML message to
 * shared preferences under Title and message, which that fragment reads when its view is created.
 * The search icon is rewired to open MapFragment.
 */
package com.belvomex.view.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.belvomex.MyApplication;
import com.belvomex.R;
import com.belvomex.controller.api.RestClient;
import com.belvomex.controller.utils.ConnectionDetector;
import com.belvomex.controller.utils.ItemClickSupport;
import com.belvomex.model.StatusLevelResponseModel;
import com.belvomex.view.activity.MainActivity;
import com.belvomex.view.adapter.StatusLevelAdapter;

import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class StatusLevelFragment extends Fragment {

    private RecyclerView mRecyclerView;
    /**
     * Holds the last fetched list; the click listener indexes into it by adapter position, so it
     * must match what the adapter shows.
     */
    private List<StatusLevelResponseModel.ResponseEntity.StatusLevelListEntity> mResponseEntities;
    private StatusLevelAdapter statusLevelAdapter;
    private TextView textView;

    public StatusLevelFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_status_level, container, false);
        initView(mView);
        return mView;
    }

    private void initView(View mView) {
        mRecyclerView = (RecyclerView) mView.findViewById(R.id.status_level_list);

        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getActivity().getBaseContext());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);

        // Lets the RecyclerView skip re-measuring itself when adapter contents change.
        mRecyclerView.setHasFixedSize(true);
        textView = (TextView) mView.findViewById(R.id.text_view_status);
        // Written elsewhere; when the key is absent, the layout's own text stays.
        String Next_Gig = MyApplication.mSharedPreferences.getString("NextGIG", null);

        if (Next_Gig != null) {
            textView.setText(Next_Gig);
        }
        showViewOrNot();
        clickListenerOnViews();
        callWebservice();


    }

    private void callWebservice() {
        if (ConnectionDetector.isConnectingToInternet(getActivity())) {
            getApiStatusLevel();
        } else {
            Toast.makeText(getActivity(), R.string.network_error, Toast.LENGTH_SHORT).show();
        }
    }

    private void clickListenerOnViews() {

        // Overwrites the shared search icon's listener; it stays in effect on later screens until
        // one of them sets its own.
        MainActivity.mImageViewSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MapFragment mMapFragment = new MapFragment();
                getFragmentManager().beginTransaction().replace(R.id.container, mMapFragment, null).addToBackStack(null).commit();
            }
        });
    }

    private void showViewOrNot() {
        MainActivity.mImageViewSearch.setVisibility(View.VISIBLE);
        MainActivity.mImageViewFilter.setVisibility(View.GONE);
        MainActivity.mImageBack.setVisibility(View.GONE);
        MainActivity.mImageMenu.setVisibility(View.VISIBLE);
        MainActivity.mTextViewTitle.setText("Status Levels");
        MainActivity.mImageList.setVisibility(View.GONE);
        MainActivity.mImageSorting.setVisibility(View.GONE);
    }

    private void getApiStatusLevel() {

        final ProgressDialog progressDialog;
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please Wait....");
        progressDialog.setCancelable(false);
        progressDialog.show();
        Call<StatusLevelResponseModel> mCall;
        RestClient mRestClient = new RestClient("https://www.gigservice.example/");
        mCall = mRestClient.getApiService().StatusLevel();
        mCall.enqueue(new Callback<StatusLevelResponseModel>() {
            @Override
            public void onResponse(Response<StatusLevelResponseModel> response, Retrofit retrofit) {

                try {
                    progressDialog.dismiss();
                    if (response.body() != null) {

                        // A body whose status flag is false means the server answered but reported
                        // failure; the raw HTTP message and code are shown instead.
                        if (response.body().getResponse().isStatus()) {
                            mResponseEntities = response.body().getResponse().getStatus_level_list();
                            statusLevelAdapter = new StatusLevelAdapter(getActivity(), mResponseEntities);
                            mRecyclerView.setAdapter(statusLevelAdapter);

                            ItemClickSupport.addTo(mRecyclerView)
                                    .setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                                        @Override
                                        public void onItemClicked(RecyclerView recyclerView, int position, View v) {

                                            // commit only schedules the transaction, so the
                                            // preferences written below are already saved by the
                                            // time the detail fragment's view is created and reads
                                            // them.
                                            StatusLevelDeatilFragment mStatusLevelDeatilFragment = new StatusLevelDeatilFragment();
                                            getFragmentManager().beginTransaction().replace(R.id.container, mStatusLevelDeatilFragment, null).addToBackStack(null).commit();

                                            String Title = mResponseEntities.get(position).getContributions();
                                            MainActivity.mTextViewTitle.setText(mResponseEntities.get(position).getContributions());

                                            MainActivity.mImageMenu.setVisibility(View.GONE);
                                            MainActivity.mImageBack.setVisibility(View.VISIBLE);
                                            MainActivity.mImageViewSearch.setVisibility(View.VISIBLE);

                                            // Saved for StatusLevelDeatilFragment to read
                                            String messageHtml = mResponseEntities.get(position).getStatus_level_msg();
                                            MyApplication.editor.putString("Title", Title);
                                            MyApplication.editor.putString("message", messageHtml);
                                            MyApplication.editor.commit();
                                        }
                                    });

                        } else {
                            Toast.makeText(getActivity(), response.raw().message() + response.raw().code(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getActivity(), response.raw().message() + response.raw().code(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {

                    ex.printStackTrace();
                    // isAdded checks that the fragment is still attached before getActivity is
                    // used for the toast.
                    if (isAdded()) {
                        Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {

                try {
                    // The toast comes before dismiss; if it throws because the fragment was
                    // detached, the catch still dismisses the dialog.
                    Toast.makeText(getActivity(), "Server Error! Please Try After Some Time", Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                } catch (Exception ex) {

                    ex.printStackTrace();
                    progressDialog.dismiss();
                }

            }
        });

    }

    public static StatusLevelFragment newInstance() {
        StatusLevelFragment mStatusLevelFragment = new StatusLevelFragment();
        Bundle mBundle = new Bundle();
        mStatusLevelFragment.setArguments(mBundle);
        return mStatusLevelFragment;
    }

}
