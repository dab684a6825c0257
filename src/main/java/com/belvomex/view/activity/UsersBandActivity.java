/*
 * Lists the bands or gigs tied to the stored user in an expandable list. onCreate runs initView,
 * which sets up the header, reads the "UserDetailID" preference and attaches click handlers. If a
 * connection is available, it then makes one asynchronous Retrofit call. The response's location
 * list becomes the data for a UserBandHeaderAdapter. Failures are shown as toasts, and the header
 * buttons either close this screen or open MainActivity.
 */
package com.belvomex.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvomex.MyApplication;
import com.belvomex.R;
import com.belvomex.controller.api.RestClient;
import com.belvomex.controller.utils.ConnectionDetector;
import com.belvomex.model.UserBandResponseModel;
import com.belvomex.view.adapter.UserBandHeaderAdapter;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class UsersBandActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout mImageBack;
    private TextView mTextViewTitle;
    private LinearLayout mImageSearch;
    private ExpandableListView mExpandableListViewBandList;
    private ImageView mImageViewAdvertise;
    /**
     * Replaced by the response's own list when that list is present, so it is not just refilled in
     * place.
     */
    private List<UserBandResponseModel.LocationListBean> mBListEntities = new ArrayList<>();

    private String mUserId;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_created_gig);
        // initView must run before the request because getData, called from there, loads mUserId,
        // which the request sends.
        initView();
        overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
        if (ConnectionDetector.isConnectingToInternet(this)) {
            getAllBAndByUser();
        } else {
            showToast(getString(R.string.network_error));
        }
    }

    private void initView() {
        mTextViewTitle = (TextView) findViewById(R.id.text_view_title);
        mImageBack = (LinearLayout) findViewById(R.id.imgback);
        mImageViewAdvertise = (ImageView) findViewById(R.id.image_view_add);
        mImageSearch = (LinearLayout) findViewById(R.id.imgmenusearch);
        mExpandableListViewBandList = (ExpandableListView) findViewById(R.id.expandablelistview);
        showView();
        getData();
        setOnClickListenerOnViews();
    }

    private void setOnClickListenerOnViews() {
        mImageSearch.setOnClickListener(this);
        mImageBack.setOnClickListener(this);
    }

    private void getData() {
        // When the preference is missing, mUserId stays null and is sent that way.
        mUserId = MyApplication.mSharedPreferences.getString("UserDetailID", null);
    }

    private void showView() {

        mTextViewTitle.setText(R.string.band_list_view);
        mImageSearch.setVisibility(View.VISIBLE);
        mImageBack.setVisibility(View.VISIBLE);
    }

    private void getAllBAndByUser() {
        showProgressDialog();
        // A new RestClient is built for every request; nothing is reused between calls.
        RestClient restClient = new RestClient("https://www.app.example/");

        restClient.getApiService().GetAllGigByUser(mUserId).enqueue(new Callback<UserBandResponseModel>() {
            @Override
            public void onResponse(Response<UserBandResponseModel> response, Retrofit retrofit) {
                hideProgressDialog();
                try {
                    // A missing body produces the server-error toast; a body with a non-success
                    // status changes nothing and shows no message.
                    if (response.body() != null) {
                        if (response.isSuccess()) {
                            mBListEntities.clear();
                            if ((response.body().getLocation_list() != null)) {
                                if (mBListEntities != null) {
                                    mBListEntities.clear();
                                }
                                // The adapter gets the response's list; earlier entries were
                                // cleared above.
                                mBListEntities = response.body().getLocation_list();
                                mExpandableListViewBandList.setAdapter(new UserBandHeaderAdapter(UsersBandActivity.this, mBListEntities));
                            } else {
                                // The list was cleared above, so the adapter shows nothing
                                // alongside the "No Gigs Available" message.
                                mExpandableListViewBandList.setAdapter(new UserBandHeaderAdapter(UsersBandActivity.this, mBListEntities));
                                showToast("No Gigs Available");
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
                // A network or parsing failure hides the dialog and shows the same server-error
                // toast as an empty body.
                hideProgressDialog();
                showToast(getString(R.string.server_error));
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Back closes the screen; the search icon opens MainActivity without finishing this one.
        if (id != R.id.imgback) {
            if (id == R.id.imgmenusearch) {
                startActivity(new Intent(UsersBandActivity.this, MainActivity.class));
            }

        } else {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
    }
}
