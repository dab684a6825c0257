/*
 * Shows the details of a band playing at a gig. On creation it binds the views and reads the user,
 * gig and recurring ids from shared preferences. If the device is online, it then requests the gig
 * details asynchronously through Retrofit. The callback fills in the band name, image, website,
 * description, music type and song list, using a not-available string for missing text and a
 * placeholder image for a missing path. The back button finishes the screen and the search button
 * opens MainActivity.
 */
package com.belvomex.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvomex.MyApplication;
import com.belvomex.R;
import com.belvomex.controller.api.RestClient;
import com.belvomex.controller.utils.ConnectionDetector;
import com.belvomex.model.FavouriteDetailResponseModel;
import com.squareup.picasso.Picasso;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class BandStatusActivity extends BaseActivity implements View.OnClickListener{

    private ImageView mImageViewBand;
    private TextView mTextViewBandName;
    private TextView mTextViewMusicType;
    private TextView mTextViewBandDescription;
    private TextView mTextViewBandWebsite;
    private TextView mTextViewBandSong;
    private ImageView mImageViewAdvertise;
    private LinearLayout mImageViewBack;
    private LinearLayout mImageViewSearch;
    private Toolbar mToolbar;
    /**
     * getData fills the three ids from shared preferences, and each is null when its key is
     * absent. BandName and BandImage hold values from the latest response.
     */
    private String mUserId, mGigID, mRecurringId, BandName, BandImage;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_band_status_detail);
        // Must run before the request, because it loads the ids the request sends and binds the
        // views the callback writes to.
        initView();
        overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
        // When offline, no request is made and no message is shown, so the views keep their layout
        // defaults.
        if(ConnectionDetector.isConnectingToInternet(BandStatusActivity.this)){
            getApiBandDetails();
        }
    }

    private void initView(){
        mImageViewBand=(ImageView) findViewById(R.id.image_view_band);
        mTextViewBandName=(TextView) findViewById(R.id.text_band_name);
        mTextViewMusicType=(TextView)findViewById(R.id.text_view_music_type);
        mTextViewBandDescription=(TextView)findViewById(R.id.text_view_band_description);
        mTextViewBandWebsite=(TextView)findViewById(R.id.text_view_band_website);
        mTextViewBandSong=(TextView)findViewById(R.id.text_view_band_song);
        mImageViewAdvertise=(ImageView)findViewById(R.id.image_view_add);
        mImageViewBack=(LinearLayout) findViewById(R.id.imgback);
        mImageViewSearch=(LinearLayout) findViewById(R.id.imgmenusearch);
        mImageViewSearch.setVisibility(View.VISIBLE);
        mImageViewBack.setVisibility(View.VISIBLE);
        mToolbar=(Toolbar)findViewById(R.id.toolbar);

        getData();
        clickListenerOnViews();
    }

    private void getData(){
        // The null default means a missing key yields null, which is passed unchanged into the
        // request.
        mUserId=MyApplication.mSharedPreferences.getString("UserDetailID",null);
        mGigID=MyApplication.mSharedPreferences.getString("gigId",null);
        mRecurringId=MyApplication.mSharedPreferences.getString("recurringid",null);
    }

    private void clickListenerOnViews(){
        mImageViewBack.setOnClickListener(this);
        mImageViewSearch.setOnClickListener(this);
    }

    private void getApiBandDetails(){
        showProgressDialog();
        // A new RestClient is built on each call, and the arguments go in the order gig id, user
        // id, recurring id.
        Call<FavouriteDetailResponseModel> getStatusDetails = new RestClient("https://api.example/").getApiService().GetFavouriteDetails(mGigID,mUserId,mRecurringId);
        getStatusDetails.enqueue(new Callback<FavouriteDetailResponseModel>() {
            @Override
            public void onResponse(Response<FavouriteDetailResponseModel> response, Retrofit retrofitInstance) {

                try {
                    // Hiding the dialog first means it closes even when reading the body below
                    // throws.
                    hideProgressDialog();
                    // If the body itself, or its gig, is null this throws, and the catch below shows
                    // the server error.
                    if (response.body().getResponse() != null) {

                        // Unlike the fields below, the band name has no fallback, so a null name
                        // is shown as the text "null".
                        BandName = ""+response.body().getResponse().getGig_image().getBand_name();
                        mTextViewBandName.setText(BandName);
                        BandImage=response.body().getResponse().getGig_image().getImage_path();
                        // Picasso loads the image into the view asynchronously, and a null or
                        // empty path shows dummy_image instead.
                        if(BandImage!=null && !BandImage.equalsIgnoreCase("")) {

                            Picasso.with(BandStatusActivity.this).load(BandImage).into(mImageViewBand);
                        }
                        else{
                            mImageViewBand
                                    .setImageResource(R.mipmap.dummy_image);
                        }
                        // Each field is prefixed with "", so a null value becomes "null"; the
                        // not_available fallbacks below apply to it as to an empty string.
                        String band_discrption = ""+ response.body().getResponse().getGig_image().getGig_description();
                        String music_type = ""+response.body().getResponse().getGig_image().getMusic_type();
                        String song_list = ""+response.body().getResponse().getGig_image().getSong_list();
                        String band_website = ""+response.body().getResponse().getGig_image().getWebsite();

                        // For example, a null website becomes "null" and shows not_available. An
                        // empty website also shows not_available, and "site.com" is shown as is.
                        if(!band_website.equals("") && !band_website.equals("null")) {
                           mTextViewBandWebsite.setText(band_website);
                        }
                        else{
                            mTextViewBandWebsite.setText(R.string.not_available);
                        }

                        if(!band_discrption.equals("") && !band_discrption.equals("null")) {
                            mTextViewBandDescription.setText(band_discrption);
                        }else{
                            mTextViewBandDescription.setText(R.string.not_available);
                        }

                        if(!music_type.equals("") && !music_type.equals("null")) {
                            mTextViewMusicType.setText(music_type);
                        }else{
                            mTextViewMusicType.setText(R.string.not_available);
                        }

                        if(!song_list.equals("") && !song_list.equals("null")) {
                            mTextViewBandSong.setText(song_list);
                        }else{
                            mTextViewBandSong.setText(R.string.not_available);
                        }
                    }

                } catch (Exception e) {
                    // Any exception ends up here, such as a missing gig_image. Views already set
                    // before the exception keep their new values, and the rest keep what they had.
                    e.printStackTrace();
                    showToast(getString(R.string.server_error));
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // On a transport failure the dialog is closed and the same server-error toast is
                // shown as for a failure while parsing.
                hideProgressDialog();
                showToast(getString(R.string.server_error));

            }
        });

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Sets the exit animation, which pairs with the open animation set in onCreate.
        overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // Closes this screen and returns to the one beneath it.
            case R.id.imgback:finish();
                break;
            // Opens MainActivity without finishing this activity, so it stays on the back stack.
            case R.id.imgmenusearch:startActivity(new Intent(BandStatusActivity.this,MainActivity.class));
                break;
        }
    }
}
