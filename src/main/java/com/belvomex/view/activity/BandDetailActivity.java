/*
 * Shows one gig's details, its comments, and like, rating, comment and share actions. getData
 * reads the user id, gig id and recurring id from shared preferences. If the device is online,
 * callGetWebservice then sends two Retrofit requests: one fills the comment list, the other fills
 * the header views and caches the band name, image and description used by FaceBookShare. Likes
 * and ratings go through the PostFavourites AsyncTask, which picks its endpoint from the
 * "isLoginfrom" preference written just before execute() and re-requests the gig details on
 * success. Comments are posted on a plain thread and then the list is reloaded. When the activity
 * is finishing, onStop clears the stored gig and recurring ids.
 */
package com.belvomex.view.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.belvomex.MyApplication;
import com.belvomex.R;
import com.belvomex.controller.api.RestClient;
import com.belvomex.controller.utils.CommanDialog;
import com.belvomex.controller.utils.ConnectionDetector;
import com.belvomex.controller.utils.CustomHttpClient;
import com.belvomex.controller.utils.CustomizeDialog;
import com.belvomex.model.CommentResponseModel;
import com.belvomex.model.FavouriteDetailResponseModel;
import com.belvomex.model.FavouritesResponseModel;
import com.belvomex.model.RatingRequestModel;
import com.belvomex.view.adapter.BandDetailAdapter;
import com.squareup.picasso.Picasso;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * The activity is its own click listener: onClick dispatches by view id for the toolbar buttons,
 * like, share, the comment button and the comment dialog's post button.
 */
public class BandDetailActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView mRecyclerView;
    private BandDetailAdapter mBandDetailAdapter;
    private LinearLayout mImageViewBack;
    private ImageView mImageViewBand;
    private ImageView mImageViewShare;
    private ImageView mImageViewLike;
    private RatingBar mRatingBarGig;
    private Toolbar mToolbar;
    private AlertDialog mAlertDialog;
    private FrameLayout mFrameLayout;
    /**
     * Holds the total_user count from the details response as text; both branches of the response
     * handler store it the same way.
     */
    private String mAvgUser;
    /**
     * Rating is written by the rating dialog's listener as float text such as "3.5". BandName,
     * BandImage and Description are filled by getApiBandDetails and read by FaceBookShare, so
     * sharing before that response arrives uses null values.
     */
    private String Type, Description, Rating, BandName, BandImage;
    private String mRecurringId;
    private Button mBandCover;
    private LinearLayout mImageViewSearch;
    private TextView mTextViewLikeCount;
    private TextView mTextViewBandTime;
    private TextView mTextViewBandName;
    private TextView mTextViewUsername;
    private TextView mTextViewBandDate;
    private TextView mTextViewAvgRating;
    private TextView mTextViewBandDetail;
    private TextView mTextViewRecurring;
    private TextView mTextViewBandLocation;
    private TextView mRecurringValue;
    /**
     * Both ids come from shared preferences in getData and are null when the keys were never
     * written.
     */
    private String mGigID;
    private String mUserId;
    /**
     * Total favourites from the last favourite post; written on the AsyncTask background thread
     * and read in onPostExecute on the main thread.
     */
    private int like;
    private LinearLayout mLinearLayoutRecurring;

    /**
     * Whole-star part of the dialog rating; 0 blocks submission in YesButtonClickListener.
     */
    private int mNumStars;

    /**
     * One helper instance is shared by the rating dialog's Yes/No listeners, postApiRating and
     * onPostExecute, so each can dismiss the same dialog.
     */
    CommanDialog commanDialog = new CommanDialog();
    View.OnClickListener YesButtonClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // "Rating" must be committed before execute() because PostFavourites.doInBackground
            // reads this key to choose the rating endpoint.
            MyApplication.editor.putString("isLoginfrom", "Rating");
            MyApplication.editor.commit();
            // Rating stays null until the dialog's rating bar fires its listener. A rating below
            // one star also fails: 0.5 gives mNumStars 0.
            if (Rating!=null&&mNumStars != 0) {
                new PostFavourites().execute();
                commanDialog.dismissDialog();
            }else{
                showToast(getString(R.string.rating_error));
            }
        }
    };
    View.OnClickListener NoButtonClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            commanDialog.dismissDialog();
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_band_detail);
        initView();
        // Sets the open animation; onPause sets the matching close pair.
        overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
    }
    //Initialize view
    private void initView() {

        // The comment button has no field; its click reaches onClick's button_comment case and
        // opens showCommentDialog.
        findViewById(R.id.button_comment).setOnClickListener(this);

        mBandCover = (Button) findViewById(R.id.button_ticket);
        mFrameLayout = (FrameLayout) findViewById(R.id.frame);
        mRecyclerView = (RecyclerView) findViewById(R.id.band_comment_list);
        LinearLayoutManager mLinearlayoutManager = new LinearLayoutManager(getBaseContext());
        mRecyclerView.setLayoutManager(mLinearlayoutManager);
        mRecyclerView.setHasFixedSize(true);
        mImageViewBack = (LinearLayout) findViewById(R.id.imgback);
        mImageViewSearch = (LinearLayout) findViewById(R.id.imgmenusearch);
        mImageViewBand = (ImageView) findViewById(R.id.image_view_band);

        mRatingBarGig = (RatingBar) findViewById(R.id.rating_bar_gig);
        mImageViewLike = (ImageView) findViewById(R.id.image_view_like);
        mImageViewShare = (ImageView) findViewById(R.id.button_facebook_like);
        mRecurringValue = (TextView) findViewById(R.id.text_view_value_recurring);
        mTextViewBandName = (TextView) findViewById(R.id.text_view_Band_Name);
        mTextViewBandLocation = (TextView) findViewById(R.id.text_view_band_location);
        mTextViewBandDate = (TextView) findViewById(R.id.text_view_date);
        mTextViewBandDetail = (TextView) findViewById(R.id.text_view_band_detail);
        mTextViewBandTime = (TextView) findViewById(R.id.text_view_time);
        mTextViewUsername = (TextView) findViewById(R.id.username_name_text_view);
        mTextViewLikeCount = (TextView) findViewById(R.id.text_view_favourite_count);
        mTextViewRecurring = (TextView) findViewById(R.id.text_view_recurring);
        mTextViewAvgRating = (TextView) findViewById(R.id.text_view_average_rating);
        mLinearLayoutRecurring = (LinearLayout) findViewById(R.id.layout_recurring);
        //Initialize tool bar
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        if (mToolbar != null) {
            mToolbar.setTitleTextColor(Color.WHITE);
            mToolbar.setTitle("");
            setSupportActionBar(mToolbar);
        }

        // Views must be found before the listeners are set, and getData must run before
        // callGetWebservice, because both requests send mGigID and mUserId.
        showViewOrNot();
        getData();
        setOnClickListenerOnView();
        callGetWebservice();
    }
    //Web-service
    private void callGetWebservice() {
        // With no connection nothing is requested and no message is shown, so the screen keeps the
        // layout's defaults.
        if (ConnectionDetector.isConnectingToInternet(this)) {
            // Each call shows the progress dialog and each callback hides it, so two show/hide
            // pairs overlap here.
            getApiComment();
            getApiBandDetails();
        }
    }
    //Show views
    private void showViewOrNot(){
        mImageViewSearch.setVisibility(View.VISIBLE);
        mImageViewBack.setVisibility(View.VISIBLE);
    }
    //Get Data
    private void getData() {
        // Defaults are null, so a missing key is sent to the API as a null parameter.
        mUserId = MyApplication.mSharedPreferences.getString("UserId", null);
        mGigID = MyApplication.mSharedPreferences.getString("gigId", null);
        mRecurringId = MyApplication.mSharedPreferences.getString("recurringid", null);
    }

    private void setOnClickListenerOnView(){
        mImageViewShare.setOnClickListener(this);
        mImageViewLike.setOnClickListener(this);
        mTextViewBandDetail.setOnClickListener(this);
        mImageViewBack.setOnClickListener(this);
        mImageViewSearch.setOnClickListener(this);
        // Any press on the read-only average rating bar opens the rating dialog. Returning false
        // lets the bar still receive the touch.
        mRatingBarGig.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    showRatingDialog();
                }
                return false;
            }
        });
    }

    private void showRatingDialog() {
        // The dialog's Yes/No buttons use the listeners above; the close icon dismisses this
        // dialog instance directly instead of going through commanDialog.
        final CustomizeDialog customizeDialog = commanDialog.CustomizeDialogAlert(BandDetailActivity.this, R.layout.dialog_rating, YesButtonClickListener, NoButtonClickListener);

        ImageView imageCross = (ImageView) customizeDialog.findViewById(R.id.image_view_close);
        imageCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customizeDialog.dismiss();
            }
        });
        final RatingBar mRatingBar = (RatingBar) customizeDialog.findViewById(R.id.rating);
        mRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                // The cast truncates while Rating keeps the full value. For example, 3.5 stars
                // gives mNumStars 3 and Rating "3.5", and "3.5" is what postApiRating sends.
                mNumStars = (int) v;
                Rating = v + "";
            }
        });
    }

    //Api Comment
    public boolean addComment(String comment) {
        // Returns true for failure. It stays true unless the server's JSON has response.status
        // true, so an empty reply or any exception also counts as failure. The HTTP call blocks,
        // which is why button_post calls this from a worker thread.
        boolean ret = true;
        try {
            String postURL = "https://www.gigs.example//webservices/addcomment";
            List<Pair> nameValuePairs = new ArrayList<Pair>();
            // User id and name are read again with "" defaults, unlike mUserId, which defaults to
            // null.
            Pair param = new Pair("userid", MyApplication.mSharedPreferences.getString("UserId", ""));
            nameValuePairs.add(param);
            param = new Pair("gigid", mGigID);
            nameValuePairs.add(param);
            param = new Pair("username", MyApplication.mSharedPreferences.getString("name", ""));
            nameValuePairs.add(param);
            param = new Pair("msg", comment);
            nameValuePairs.add(param);
            String result = CustomHttpClient.executeHttpPost(postURL, nameValuePairs);
            if (result != null && !result.equals("")) {
                JSONObject obj = new JSONObject(result);
                // Expects a body shaped like {"response":{"status":true}}. A missing key throws
                // JSONException, which is caught and leaves ret true.
                if (obj.getJSONObject("response").getBoolean("status")) {
                    ret = false;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
    //Show Comment Dialog
    private void showCommentDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(BandDetailActivity.this);
        // The same layout is inflated for each dialog; the post button's click reaches onClick's
        // button_post case.
        View viewInflater = getLayoutInflater().inflate(R.layout.dialog_comment_box, null);
        ImageView cancelImage = (ImageView) viewInflater.findViewById(R.id.imageView);
        cancelImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses whichever dialog mAlertDialog refers to, which is the latest one built
                // by this method.
                mAlertDialog.dismiss();
            }
        });
        builder.setView(viewInflater);
        // onClick finds the EditText through this button's parent, so the comment field and
        // button_post must share a parent in dialog_comment_box.
        viewInflater.findViewById(R.id.button_post).setOnClickListener(BandDetailActivity.this);
        // Kept in a field so the cancel icon and the successful post path in onClick can dismiss
        // it.
        mAlertDialog = builder.create();
        mAlertDialog.show();
    }
    //Call Retrofit
    public void getApiComment() {
        showProgressDialog();
        // Retrofit's enqueue runs the request in the background and delivers onResponse/onFailure
        // on the main thread, so views are updated directly there.
        Call<CommentResponseModel> call = new RestClient("https://www.gigs.example/").getApiService().getCommentList(mGigID, mUserId);
        call.enqueue(new Callback<CommentResponseModel>() {
            @Override
            public void onResponse(Response<CommentResponseModel> response, Retrofit retrofit) {
                hideProgressDialog();
                try {
                    if(response.body() != null) {
                        // A fresh adapter replaces the previous one on each response, which is how
                        // the list shows a new comment after posting. A null list leaves the old
                        // adapter and shows no message.
                        if (response.body().getResponse().getComment_list() != null) {
                            List<CommentResponseModel.ResponseEntity.CommentListEntity> mArrayList = response.body().getResponse().getComment_list();
                            mBandDetailAdapter = new BandDetailAdapter(BandDetailActivity.this, mArrayList);
                            mRecyclerView.setAdapter(mBandDetailAdapter);
                        }
                    }else{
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
                } catch ( Exception e ) {
                    e.printStackTrace();
                }
            }
        });
    }
    //FaceBook Share
    public void FaceBookShare() {

        try{
            String url = "http://www.share.example/";

            if(!url.startsWith("http://") && !url.startsWith("https://"))
                url = "http://" + url;
            }catch (Exception e){
                e.printStackTrace();
            }
            // The SDK must be initialized before a ShareDialog is created below.
            if (!FacebookSdk.isInitialized()) {
            FacebookSdk.sdkInitialize(BandDetailActivity.this);
        }
        AccessToken mAccessToken;
        mAccessToken = AccessToken.getCurrentAccessToken();
        CallbackManager mCallbackManager = CallbackManager.Factory.create();
        // This dialog instance only carries the empty callback; sharing itself goes through the
        // static ShareDialog.show calls.
        ShareDialog mShareDialog = new ShareDialog(BandDetailActivity.this);
        FacebookCallback<Sharer.Result> mShareCallback = new FacebookCallback<Sharer.Result>() {

            @Override
            public void onSuccess(Sharer.Result result) {
            }

            @Override
            public void onCancel() {
            }
            @Override
            public void onError(FacebookException error) {
            }
        };
        mShareDialog.registerCallback(mCallbackManager, mShareCallback);
        // The branch mostly depends on whether getApiBandDetails stored a non-empty image path.
        // With an image, the link share carries title and image; without one it carries title and
        // description.
        if (BandImage != null && !BandImage.equals("") && Description != "") {
            ShareLinkContent content = new ShareLinkContent.Builder()
                    .setContentTitle(BandName)
                    .setContentUrl(Uri.parse("http://app.example/"))
                    .setImageUrl(Uri.parse(BandImage))
                    .build();
            // When the share dialog cannot be shown, the method returns without any message.
            if (ShareDialog.canShow(ShareLinkContent.class)) {
                ShareDialog.show(BandDetailActivity.this, content);
            }

        } else {
            ShareLinkContent content = new ShareLinkContent.Builder()
                    .setContentTitle(BandName)
                    .setContentDescription(Description)
                    .setContentUrl(Uri.parse("https://developers.facebook.com"))
                    .build();
            if (ShareDialog.canShow(ShareLinkContent.class)) {
                ShareDialog.show(BandDetailActivity.this, content);
            }
        }
    }
    //Call Retrofit
    private void getApiBandDetails() {

        showProgressDialog();
        // Sends the recurring id as well, so the same gig can return different recurrence details
        // depending on which occurrence was opened.
        Call<FavouriteDetailResponseModel> call = new RestClient("https://www.gigs.example/").getApiService().GetFavouriteDetails(mGigID, mUserId, mRecurringId);
        call.enqueue(new Callback<FavouriteDetailResponseModel>() {
            @Override
            public void onResponse(final Response<FavouriteDetailResponseModel> response, Retrofit retrofit) {
                hideProgressDialog();
                try {
                // A null body throws NullPointerException here; the catch below turns it into the
                // server error toast.
                if(response.body().getResponse() != null) {

                    // Prefixing "" turns a null field into the text "null", which is why later
                    // checks compare against "null". A missing playing date gives "null", so the
                    // date view is hidden.
                    BandName = ""+response.body().getResponse().getGig_image().getBand_name();
                    mTextViewBandName.setText(BandName);
                    String playingDate = ""+response.body().getResponse().getGig_image().getPlaying_date();
                    if (playingDate != null && !playingDate.equalsIgnoreCase("null")){
                        mTextViewBandDate.setText(playingDate);
                    }else{
                        mTextViewBandDate.setVisibility(View.GONE);
                    }
                    mTextViewBandTime.setText(""+response.body().getResponse().getGig_image().getPlaying_time());
                    mTextViewBandLocation.setText(""+response.body().getResponse().getGig_image().getCity());
                    // Read without the "" prefix, so both a real null and the text "null" are
                    // handled; either leaves the label empty.
                    String username = response.body().getResponse().getGig_image().getUser_name();
                    if(username == null || username.equalsIgnoreCase("null")){
                        mTextViewUsername.setText("");
                    }else{
                        mTextViewUsername.setText("Gig added by ("+username+")");
                    }
                    String recurring = response.body().getResponse().getGig_image().getRecurring();
                    String recurringType = ""+response.body().getResponse().getGig_image().getRecurring_type();
                        // The recurring row is shown only when a type is present. For a type "X"
                        // and value "Y", the labels read "Recurring: X" and "(Y)". If the value is
                        // empty, the parenthesised label keeps its previous text.
                        if(!recurringType.equals("") && !recurringType.equals("null")){
                            Type = "Recurring: " + recurringType;
                            mTextViewRecurring.setText(Type);
                            mLinearLayoutRecurring.setVisibility(View.VISIBLE);
                            if(recurring != null && !recurring.equals("")) {
                            mRecurringValue.setText("(" + recurring + ")");
                            mLinearLayoutRecurring.setVisibility(View.VISIBLE);
                        }
                    }else{
                            mLinearLayoutRecurring.setVisibility(View.GONE);
                        }
                    // For "Multiple Days", the type label is hidden and the value field shows
                    // "Recurring: " plus the value, replacing the parenthesised form set above.
                    if (recurringType.equalsIgnoreCase("Multiple Days")){
                        mTextViewRecurring.setVisibility(View.GONE);
                        mRecurringValue.setText("Recurring: "+recurring);
                    }
                    String rating = ""+response.body().getResponse().getGig_image().getAvg_rating();
                    if (!rating.equals("null") && !rating.equals("")){
                        // A non-numeric rating throws NumberFormatException. The catch shows the
                        // error toast and leaves every later view unfilled.
                        Float floatValue = Float.parseFloat(""+response.body().getResponse().getGig_image().getAvg_rating());
                        mRatingBarGig.setRating(floatValue);
                    }
                    int avg_user = response.body().getResponse().getGig_image().getTotal_user();
                    if (avg_user != 0) {
                        mAvgUser = "" + avg_user;
                        mTextViewAvgRating.setText(mAvgUser);
                    }else{
                        mAvgUser = "" + avg_user;
                        mTextViewAvgRating.setText(mAvgUser);
                    }
                    // Any value other than "No" (any case) is shown with a "$ " prefix, so a null
                    // charge displays as "$ null".
                    String coverCharges = ""+response.body().getResponse().getGig_image().getCover_charge();
                    if (!coverCharges.equalsIgnoreCase("No") ) {
                        mBandCover.setText("$ " + response.body().getResponse().getGig_image().getCover_charge());
                    }else{
                        mBandCover.setText("FREE COVER");
                    }
                    mTextViewLikeCount.setText(response.body().getResponse().getGig_image().getTotal_favourites());
                    // Chooses the filled or outline favourite icon; each refetch after a like
                    // redraws it.
                    if(response.body().getResponse().getGig_image().isFavourites_status()){
                        mImageViewLike.setBackgroundResource(R.mipmap.active_favourites_ico);
                    }else{
                        mImageViewLike.setBackgroundResource(R.mipmap.favourites_icon);
                    }

                    // Stored for FaceBookShare as well as loaded into the header. An empty or null
                    // path shows the bundled placeholder.
                    BandImage = response.body().getResponse().getGig_image().getImage_path();
                    if (BandImage != null && !BandImage.equalsIgnoreCase("")) {
                        Picasso.with(BandDetailActivity.this)
                                .load(BandImage)
                                .into(mImageViewBand);
                    } else {
                        mImageViewBand.setImageResource(R.mipmap.dummy_image);
                    }
                    Description = "" + response.body().getResponse().getGig_image().getGig_description();
                    // The listener captures this response, so each refetch replaces it with one
                    // that reads the latest user id. The id is committed to preferences before the
                    // new activity starts.
                    mTextViewUsername.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String UserdetailID = ""+response.body().getResponse().getGig_image().getUser_id();
                            MyApplication.editor.putString("UserDetailID",UserdetailID);
                            MyApplication.editor.commit();
                            Intent intent = new Intent(BandDetailActivity.this,UsersBandActivity.class);
                            startActivity(intent);
                        }
                    });
                    // Replaces the activity-level listener set in setOnClickListenerOnView. Before
                    // this response arrives, a tap reaches onClick, which has no case for this
                    // view and does nothing. The gigId preference is overwritten with the
                    // response's gig id before BandStatusActivity starts.
                    mTextViewBandDetail.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String UserDetailID = ""+response.body().getResponse().getGig_image().getUser_id();
                            String gigId = ""+response.body().getResponse().getGig_image().getGig_id();
                            MyApplication.editor.putString("UserDetailID",UserDetailID);
                            MyApplication.editor.putString("gigId",gigId);
                            MyApplication.editor.commit();
                            Intent intent = new Intent(BandDetailActivity.this, BandStatusActivity.class);
                            startActivity(intent);
                        }
                    });
                    }else{
                        showToast(getString(R.string.server_error));
                }
                }catch (Exception e){
                    e.printStackTrace();
                    showToast(getString(R.string.server_error));
                }
            }

            @Override
            public void onFailure(Throwable t) {
                hideProgressDialog();
                showToast(getString(R.string.server_error));
            }
        });

    }
    // If user select like on gig
    public String postApiFavourite(String userId, String bandId) {
        // Blocking call run from PostFavourites. It returns "yes" when the reply parses to a model
        // and stores its total in like. An exception leaves null, which onPostExecute ignores.
        String ret = null;
        try {
            String postURL = "https://www.gigs.example//webservices/favorites";
            List<Pair> nameValuePairs = new ArrayList<Pair>();
            Pair param = new Pair("gigid", bandId);
            nameValuePairs.add(param);
            param = new Pair("userid", userId);
            nameValuePairs.add(param);

            String result = CustomHttpClient.executeHttpPost(postURL, nameValuePairs);
            if (result == "" && result == null) {
                ret = null;
            } else {
                GsonBuilder gsonBuilder = new GsonBuilder();
                // The date format only affects Date fields in the parsed model.
                gsonBuilder.setDateFormat("M/d/yy hh:mm a");
                Gson gson = gsonBuilder.create();
                FavouritesResponseModel fav = gson.fromJson(result, FavouritesResponseModel.class);
                if (fav != null) {
                    ret = "yes";
                    like = fav.getTotal_favorites();
                    ret = "yes";

                } else {
                    ret = "Server Error! Please Try After Some Time";
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
    // If user rates the gig
    public String postApiRating(String bandId, String userId, String rating) {
        // Blocking call from PostFavourites. It returns "Success", "Already given rating", a
        // server error message, or null after an exception; onPostExecute matches the first two
        // strings exactly.
        String ret = null;
        try {
            String postURL = "https://www.gigs.example//webservices/ratings";
            List<Pair> nameValuePairs = new ArrayList<Pair>();
            Pair param = new Pair("gigid", bandId);
            nameValuePairs.add(param);
            param = new Pair("userid", userId);
            nameValuePairs.add(param);
            param = new Pair("ratings", rating);
            nameValuePairs.add(param);

            String result = CustomHttpClient.executeHttpPost(postURL, nameValuePairs);
            if (result != "" || result != null) {
                GsonBuilder gsonBuilder = new GsonBuilder();
                gsonBuilder.setDateFormat("M/d/yy hh:mm a");
                Gson gson = gsonBuilder.create();
                RatingRequestModel fav = gson.fromJson(result, RatingRequestModel.class);
                if (fav != null) {
                    // A false status is read as a repeat rating; onPostExecute shows that text and
                    // dismisses the dialog.
                    if (fav.isStatus()) {
                        commanDialog.dismissDialog();
                        ret = "Success";
                    } else {
                        ret = "Already given rating";
                    }
                } else {
                    ret = "Server Error! Please Try After Some Time";
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
    // Ending
    @Override
    public void onDestroy() {
        // Changes padding and hides the toolbar items before super.onDestroy().
        mFrameLayout.setPadding(0, 120, 0, 0);
        mToolbar.setVisibility(View.GONE);
        mImageViewSearch.setVisibility(View.GONE);
        mImageViewBack.setVisibility(View.GONE);
        super.onDestroy();
    }
    // On Pause
    @Override
    protected void onPause() {
        super.onPause();
        // Close animation pair, matching the one set in onCreate.
        overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
    }
    // On Click
    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.button_comment:
                showCommentDialog();
                break;

            case R.id.imgback:
                finish();
                break;
            case R.id.imgmenusearch:
                // Finishing first makes onStop clear the gig and recurring ids, so MainActivity
                // starts without them.
                finish();
                startActivity(new Intent(this, MainActivity.class));
                break;
            case R.id.image_view_like:
                // "Like" must be committed before execute() so doInBackground posts to the
                // favourite endpoint.
                MyApplication.editor.putString("isLoginfrom", "Like");
                MyApplication.editor.commit();
                new PostFavourites().execute();

                break;
            case R.id.button_post:
                // addComment blocks on the network, so it runs on this thread; the toast and
                // dialog work goes back to the UI thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final EditText comment = (EditText) ((View) v.getParent()).findViewById(R.id.editText_comment);
                        // The && short-circuits, so a blank comment is never posted. For "   ",
                        // trim gives length 0, failed is false, and the UI branch below shows the
                        // enter_comment toast.
                        final boolean failed = comment.getText().toString().trim().length() > 0 && addComment(comment.getText().toString());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (comment.getText().toString().trim().length() <= 0) {
                                    showToast(getString(R.string.enter_comment));
                                } else if (failed) {
                                    showToast(getString(R.string.server_error));
                                } else {
                                    // On success the comment list is refetched and then the dialog
                                    // is closed.
                                    getApiComment();
                                    mAlertDialog.dismiss();
                                }
                            }
                        });
                    }
                }).start();
                break;
            case R.id.button_facebook_like:
                FaceBookShare();
                break;
        }

    }
    // Async Task
    class PostFavourites extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            showProgressDialog();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
            String result = null;
            String signIn = MyApplication.mSharedPreferences.getString("isLoginfrom", "");
            switch (signIn) {
                case "Like":
                    result = postApiFavourite(mUserId, mGigID);
                    break;
                case "Rating":
                    result = postApiRating(mGigID, mUserId, Rating);
                    break;
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            hideProgressDialog();
            try {
                // Shows the new count at once, then refetches details, which redraws the count and
                // the favourite icon from the server.
                if (result != null && result.equalsIgnoreCase("yes")) {
                    mTextViewLikeCount.setText(like + "");
                    getApiBandDetails();

                }
                // The rating dialog stays open until a result arrives; this path closes it after
                // the toast.
                if (result != null && result.equalsIgnoreCase("Already given rating")) {
                    showToast("Already given rating");
                    commanDialog.dismissDialog();
                }
                // A successful rating refetches details so the average rating bar and user count
                // update.
                if (result != null && result.equalsIgnoreCase("Success")) {
                    getApiBandDetails();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Only a finishing activity clears the ids. When the activity is just covered, for example
        // by UsersBandActivity or BandStatusActivity, the ids stay so returning still works.
        if (isFinishing()) {
            MyApplication.editor.putString("recurringid", null);
            MyApplication.editor.putString("gigId", null);
            MyApplication.editor.commit();
        }
    }

}
