/*
 * Shows the signed-in user's profile screen. Name, picture and user id come from the app's shared
 * preferences, and badge, gig totals and next-level progress are fetched from the server on each
 * resume. The name field toggles between an edit state and a done state, and sends a rename
 * through Retrofit. The edit icon opens the gallery with crop extras; the picked bitmap is shown,
 * encoded as Base64 PNG and posted by a background task that stores the returned picture URL.
 * Other taps swap the container for detail screens on the back stack, and the fragment sets
 * MainActivity's shared static toolbar views.
 */
package com.belvomex.view.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.util.Pair;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.belvomex.MyApplication;
import com.belvomex.R;
import com.belvomex.controller.api.RestClient;
import com.belvomex.controller.utils.ConnectionDetector;
import com.belvomex.controller.utils.Constant;
import com.belvomex.controller.utils.CustomHttpClient;
import com.belvomex.controller.utils.RoundedImageView;
import com.belvomex.controller.utils.UserPicture;
import com.belvomex.model.ChangeNameModelResponse;
import com.belvomex.model.ProfileResponseModel;
import com.belvomex.model.UpdateProfileResponseModel;
import com.belvomex.view.activity.MainActivity;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class ProfileFragment extends Fragment implements View.OnClickListener {

    private RoundedImageView mImageViewProfile;
    private EditText mEditTextUsername;
    private ImageView mImageViewEdit, mImageViewStatusLevel, mImageViewBadge, mImageViewBadgeDescription;
    /**
     * mImagePath holds the Base64 text of the picked picture, not a file path. The other three are
     * loaded from preferences in getData, and mUserId is sent with every server call.
     */
    private String mImagePath, mProfileName, mProfileImage, mUserId;
    private TextView mTextViewNextGig, mTextViewTotalContributation, mBadgeName, mTxtClicktoChangeName;
    /**
     * Stays 0 until a profile response arrives, so tapping the contribution layout before then
     * only shows a toast.
     */
    private int mTotalContribution;
    private LinearLayout mLinearLayoutTotalContribution;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without attaching, because the fragment manager adds the returned
        // view to the container itself.
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        initView(view);
        return view;
    }

    private void initView(View mView)
    {
        // These toolbar views are static fields shared by every screen, so each fragment sets its
        // own title and icon visibility when it appears.
        MainActivity.mTextViewTitle.setText("Profile");
        MainActivity.mImageViewFilter.setVisibility(View.GONE);
        MainActivity.mImageList.setVisibility(View.GONE);
        MainActivity.mImageSorting.setVisibility(View.GONE);
        mBadgeName = (TextView) mView.findViewById(R.id.text_view_badge_name);
        mTextViewTotalContributation = (TextView) mView.findViewById(R.id.textView_total_contribution);
        mImageViewProfile = (RoundedImageView) mView.findViewById(R.id.image_view_profile);
        mEditTextUsername = (EditText) mView.findViewById(R.id.text_view_username);
        mTxtClicktoChangeName = (TextView)mView.findViewById(R.id.mTxtClicktoChangeName);
        mImageViewEdit = (ImageView) mView.findViewById(R.id.image_view_edit);
        mTextViewNextGig = (TextView)mView.findViewById(R.id.text_view_next_gigs);
        mImageViewStatusLevel = (ImageView) mView.findViewById(R.id.image_view_next_status);
        mLinearLayoutTotalContribution = (LinearLayout) mView.findViewById(R.id.layout_total_contribution);
        mImageViewBadgeDescription = (ImageView) mView.findViewById(R.id.image_view_next);
        mImageViewBadge = (ImageView) mView.findViewById(R.id.image_view_badge_name);
        MainActivity.mImageViewFilter.setVisibility(View.GONE);


        // Must run after all findViewById calls, because getData writes text and visibility onto
        // the views bound above.
        getData();
        clickListenerOnViews();
        getWebservice();
    }

    /*
       *  Onclick listener Initialization on Views.
       */
    private void clickListenerOnViews()
    {
        // All four views route to onClick(View), which picks the action by view id.
        mLinearLayoutTotalContribution.setOnClickListener(this);
        mImageViewStatusLevel.setOnClickListener(this);
        mImageViewEdit.setOnClickListener(this);
        mImageViewBadgeDescription.setOnClickListener(this);

        // The search icon is shared, so this replaces any listener another screen set. From here
        // it opens the map screen on the back stack.
        MainActivity.mImageViewSearch.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                MapFragment mMapFragment = new MapFragment();
                getFragmentManager().beginTransaction().replace(R.id.container, mMapFragment, null).addToBackStack(null).commit();
            }
        });

            // The rename state lives only in the label's text. Example: label "edit" → a tap sets
            // it to done and enables the field; a second tap with "  Ann " sends "Ann". The label
            // returns to edit only in updateUserName's success callback.
            mTxtClicktoChangeName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {
                    if (getResources().getString(R.string.done_txt).equals(mTxtClicktoChangeName.getText().toString()))
                    {
                        // Trimming first means a name made only of spaces is rejected, like an
                        // empty one.
                        if(TextUtils.isEmpty(mEditTextUsername.getText().toString().trim()))
                        {
                            Toast.makeText(getActivity(),"Please enter the name",Toast.LENGTH_SHORT).show();
                        }
                        else
                        {
                            updateUserName(mUserId,mEditTextUsername.getText().toString().trim());
                        }

                    }
                    else
                    {
                        mTxtClicktoChangeName.setText(getResources().getString(R.string.done_txt));
                        mEditTextUsername.setEnabled(true);
                    }
                }
            });

    }

    /*
     *  Shows a network error when there is no internet connection.
     */
    private void getWebservice()
    {
        // Only warns when offline; the profile request itself is made in onResume.
        if (!ConnectionDetector.isConnectingToInternet(getActivity()))
        {
            Toast.makeText(getActivity(), R.string.network_error, Toast.LENGTH_SHORT).show();
        }


    }

    /*
      *  Get the Data From The Shared Preference Method
      */
    private void getData()
    {
        try
        {
            // Each key defaults to null when absent. getProfileData and the upload send mUserId as
            // read here.
            mProfileName = MyApplication.mSharedPreferences.getString("name",null);
            mProfileImage = MyApplication.mSharedPreferences.getString("profileurl",null);
            mUserId = MyApplication.mSharedPreferences.getString("UserId",null);

            String loginStatus = MyApplication.mSharedPreferences.getString("isLoginFromsSocial", null);
            // When the key is absent, the edit icon and rename label keep the visibility set in
            // the layout.
            if (loginStatus!=null)
            {
                // Facebook and Google Plus logins hide both editing controls; any other stored
                // value shows them.
                if (loginStatus.equals("Facebook") || loginStatus.equals("Google Plus"))
                {
                    mImageViewEdit.setVisibility(View.GONE);
                    mTxtClicktoChangeName.setVisibility(View.GONE);
                }
                else
                {
                    mImageViewEdit.setVisibility(View.VISIBLE);
                    mTxtClicktoChangeName.setVisibility(View.VISIBLE);
                }
            }

            // Skips loading both when the key is absent and when the stored URL is the literal
            // text "null".
            if (mProfileImage!=null &&!mProfileImage.equals("null"))
            {
                Picasso.with(getActivity()).load(mProfileImage).into(mImageViewProfile);
            }
            if (mProfileName!=null)
            {
                mEditTextUsername.setText(mProfileName);
            }

        }
        catch (Exception e)
        {
            // Any failure here, such as unset preferences, is only logged and leaves the views as
            // inflated.
            e.printStackTrace();
        }

    }

    /**
     * Adds extras asking the picker for a square crop of 320 by 320, returned inline under "data".
     * onActivityResult reads that extra when the result carries no Uri.
     */
    private Intent getCropIntent(Intent intent)
    {
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 320);
        intent.putExtra("outputY", 320);
        intent.putExtra("return-data", true);
        return intent;
    }
    /**
     * Makes a blocking HTTP POST, so it must run off the main thread;
     * LoadProfileImage.doInBackground calls it. Returns null on success and an error message
     * otherwise, which the task shows as a toast.
     */
    public String updateProfile(String userid, String image)
    {
        String message = null;
        try
        {
            List<Pair<String, String>> nameValuePairs = new ArrayList<Pair<String, String>>();
            nameValuePairs.add(new Pair<String, String>("userid", userid));
            nameValuePairs.add(new Pair<String, String>("image", image));
            // Sends the form pairs userid and image, where image is the Base64 PNG text.
            String result = CustomHttpClient.executeHttpPost("https://www.gigapp.example//webservices/editprofile", nameValuePairs);
            if (result != "" || result != null)
            {
                GsonBuilder gsonBuilder = new GsonBuilder();
                gsonBuilder.setDateFormat("M/d/yy hh:mm a");
                // If the reply is not valid JSON, Gson throws and the generic catch below turns it
                // into the error message.
                Gson gson = gsonBuilder.create();
                UpdateProfileResponseModel mUpdateProfileResponseModel = gson.fromJson(result, UpdateProfileResponseModel.class);
                // Success needs both a parsed model and a true status; anything else yields the
                // error message.
                if (mUpdateProfileResponseModel != null && mUpdateProfileResponseModel.getResponse().isStatus())
                {
                    mProfileImage = mUpdateProfileResponseModel.getResponse().getImage();
                    // Saving the URL under "profileurl" lets getData load the new picture next
                    // time the screen is built. The view already shows the local bitmap.
                    MyApplication.editor.putString("profileurl", mProfileImage);
                    MyApplication.editor.commit();
                }
                else
                {
                    message = "Server Error! Please Try After Some Time";
                }
            }

        }
        catch (JSONException e1)
        {
            // All three catch branches give the same message, so the caller cannot tell the
            // failures apart.
            message = "Server Error! Please Try After Some Time";
            e1.printStackTrace();
        }
        catch (UnsupportedEncodingException e1)
        {
            message = "Server Error! Please Try After Some Time";
            e1.printStackTrace();
        }
        catch (Exception e)
        {
            message = "Server Error! Please Try After Some Time";
            e.printStackTrace();
        }
        return message;
    }

    public void getProfileData()
    {


        // The non-cancellable dialog blocks input until one of the two callbacks dismisses it.
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please Wait....");
        progressDialog.setCancelable(false);
        progressDialog.show();
        RestClient restClient = new RestClient("https://www.gigapp.example/");
        // enqueue runs the request in the background, and the callbacks run on Android's main
        // thread, so they may touch views.
        Call<ProfileResponseModel> call = restClient.getApiService().Profile(mUserId);
        try {
            //asynchronous call
            call.enqueue(new Callback<ProfileResponseModel>() {
                @Override
                public void onResponse(Response<ProfileResponseModel> response, Retrofit retrofit) {
                    try {
                        progressDialog.dismiss();
                        // A null body, as on a non-success reply, gives the server error toast
                        // instead of updating the screen.
                        if (response.body() != null)
                        {
                            String mTitle= response.body().getResponse().getContributions();
                            mBadgeName.setText(response.body().getResponse().getContributions());
                            mTextViewTotalContributation.setText("+" + response.body().getResponse().getTotal_GIGS() + "\nGIGS");
                            Picasso.with(getActivity()).load(response.body().getResponse().getImage()).into(mImageViewBadge);
                            String message= response.body().getResponse().getMsg();
                            // This gates the total-contribution tap in onClick.
                            mTotalContribution = response.body().getResponse().getTotal_GIGS();
                            String mNextGigName = response.body().getResponse().getNext_gig_name();
                            // Html.fromHtml turns the entities into curly quotes. Example:
                            // remaining 3 and name Gold give "Add just 3 more gigs to reach
                            // “Gold”". The stored copy is on one line; the displayed one below
                            // adds line breaks.
                            String mNextGig = "Add just "+response.body().getResponse().getRemaining_gig()+" more gigs to reach " +Html.fromHtml("&ldquo;" + mNextGigName + "&rdquo;");
                            MyApplication.editor.putString("message",message);
                            MyApplication.editor.putString("Title",mTitle);
                            MyApplication.editor.putString("NextGIG",mNextGig);
                            // Saves the badge title, message and next-gig text under "Title",
                            // "message" and "NextGIG".
                            MyApplication.editor.commit();
                            mTextViewNextGig.setText("Add just "+response.body().getResponse().getRemaining_gig()+" more\ngigs to reach next\n"+Html.fromHtml("&ldquo;" + mNextGigName + "&rdquo;"));

                        } else
                        {
                            Toast.makeText(getActivity(), "Server Error! Please Try After Some Time", Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception ex) {
                        // Any exception while binding, such as a null nested response, is only
                        // logged. The dialog was already dismissed on the first line.
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Throwable throwable) {
                    // Dismissing before the toast keeps the dialog from staying up if the toast
                    // throws.
                    progressDialog.dismiss();
                    try {
                        Toast.makeText(getActivity(), "Server Error! Please Try After Some Time", Toast.LENGTH_SHORT).show();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static ProfileFragment newInstance()
    {
        // The bundle is empty, and the fragment reads no arguments.
        ProfileFragment mFragment = new ProfileFragment();
        Bundle mBundle = new Bundle();
        mFragment.setArguments(mBundle);
        return mFragment;
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.image_view_edit:
                // The result comes back to onActivityResult under Constant.LOAD_IMAGE_RESULTS.
                startActivityForResult(getCropIntent(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)), Constant.LOAD_IMAGE_RESULTS);
                break;

            case R.id.image_view_next_status:
                StatusLevelDeatilFragment mStatusLevelDeatilFragment = new StatusLevelDeatilFragment();
                getFragmentManager().beginTransaction().replace(R.id.container, mStatusLevelDeatilFragment, null).addToBackStack(null).commit();
                break;

            case R.id.image_view_next:
                StatusLevelFragment mStatusLevelFragment = new StatusLevelFragment();
                getFragmentManager().beginTransaction().replace(R.id.container, mStatusLevelFragment, null).addToBackStack(null).commit();
                break;

            case R.id.layout_total_contribution:
                // Before the profile response, or when it reports zero gigs, only a toast is
                // shown.
                if (mTotalContribution > 0)
                {
                    TotalGigContributionFragment mTotalGigContributionFragment = new TotalGigContributionFragment();
                    getFragmentManager().beginTransaction().replace(R.id.container, mTotalGigContributionFragment, null).addToBackStack(null).commit();
                }
                else
                    {
                    Toast.makeText(getActivity(), "No Total Contribution Available", Toast.LENGTH_SHORT).show();
                }

                break;
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a cancelled pick, is ignored after the call to super.
        if (requestCode == Constant.LOAD_IMAGE_RESULTS)
        {
           if (resultCode == getActivity().RESULT_OK && data != null)
            {
                Bitmap  bitmap=null;
                final Uri mResult = data.getData();
                try
                {
                    // With no Uri, the bitmap is taken from the inline "data" extra requested in
                    // getCropIntent; otherwise UserPicture reads it through the content resolver.
                    if (mResult == null)
                    {
                        bitmap = data.getExtras().getParcelable("data");
                    }
                    else
                    {
                        final UserPicture userPicture = new UserPicture(mResult, getActivity().getContentResolver());
                        bitmap = userPicture.getBitmap();
                    }
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // PNG is lossless, so the quality value of 100 has no effect. Base64.DEFAULT
                    // wraps the text with line breaks.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    byte[] byte_arr = stream.toByteArray();
                    // Must be set before the task starts, because doInBackground reads mImagePath
                    // for the upload.
                    mImagePath = Base64.encodeToString(byte_arr, Base64.DEFAULT);
                    try
                    {
                        // The picked picture is shown at once, before the upload finishes.
                        mImageViewProfile.setImageBitmap(bitmap);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    // a null argument makes the task upload the picked image
                    new LoadProfileImage().execute((String[]) null);
                }
                catch (Exception e)
                {
                    // A failure here, for example a null bitmap at compress, is logged and no
                    // upload starts.
                    e.printStackTrace();
                }
            }
        }

    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Runs each time the screen becomes visible, so returning from a detail screen refreshes
        // the badge and totals.
        if (ConnectionDetector.isConnectingToInternet(getActivity()))
        {
            getProfileData();
        }
        else
        {
            Toast.makeText(getActivity(), R.string.network_error, Toast.LENGTH_SHORT).show();
        }

        // Restores toolbar state that other screens may have changed while this one was on the
        // back stack.
        MainActivity.mTextViewTitle.setVisibility(View.VISIBLE);
        MainActivity.mImageMenu.setVisibility(View.VISIBLE);
        MainActivity.mImageBack.setVisibility(View.GONE);
        MainActivity.mImageViewSearch.setVisibility(View.VISIBLE);
        MainActivity.mTextViewTitle.setText("Profile");

    }

    /**
     * Has two modes. Given a URL, it downloads and decodes a bitmap for bmImage. Given a null
     * array, it uploads mImagePath through updateProfile and shows any error as a toast.
     */
    private class LoadProfileImage extends AsyncTask<String, Void, Bitmap>
    {
        /**
         * Stays null when the no-argument constructor is used, as in the upload mode.
         */
        ImageView bmImage;
        /** The upload's error message, null once the picture is saved. */
        String mMessage;

        public LoadProfileImage() {

        }

        public LoadProfileImage(ImageView bmImage) {
            this.bmImage = bmImage;
        }

        /**
         * A null urls array selects upload mode, which always returns null.
         */
        protected Bitmap doInBackground(String... urls)
        {
          try
          {
              if (urls != null)
              {
                  // Only the first URL is used.
                  String urldisplay = urls[0];
                  Bitmap bitmap = null;
                  try
                  {
                      URL url = new URL(urldisplay);
                      InputStream in = url.openStream();
                      // decodeStream gives null when the data is not an image; that null is
                      // returned and later set on bmImage.
                      bitmap = BitmapFactory.decodeStream(in);
                  }
                  catch (Exception e)
                  {
                      Log.e("Error", e.getMessage());
                      e.printStackTrace();
                  }
                  return bitmap;
              }
              else
              {
                  mMessage = updateProfile(mUserId,mImagePath);
              }
          }
          catch (Exception e)
          {
              e.printStackTrace();
          }
            return null;

        }

        /**
         * Runs on the main thread. In upload mode both bmImage and result are null, so only the
         * message toast can happen.
         */
        protected void onPostExecute(Bitmap result)
        {
            super.onPostExecute(result);
          try
          {
              if (bmImage != null)
              {
                  bmImage.setImageBitmap(result);
              }
              if (mMessage != null)
              {
                  Toast.makeText(getActivity(), mMessage, Toast.LENGTH_SHORT).show();
              }


          }
          catch (Exception e)
          {
              e.printStackTrace();
          }

        }

    }
    public void updateUserName(String UserId, String strUserName)
    {

        // As in getProfileData, the dialog blocks input until a callback dismisses it.
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please Wait....");
        progressDialog.setCancelable(false);
        progressDialog.show();
        RestClient mRestClient = new RestClient("https://www.gigapp.example/");
        Call<ChangeNameModelResponse> response = mRestClient.getApiService().changeName(UserId,strUserName);
        response.enqueue(new Callback<ChangeNameModelResponse>() {
            @Override
            public void onResponse(Response<ChangeNameModelResponse> response, Retrofit retrofit)
            {
                try
                {
                    if (progressDialog!=null)
                    {
                        progressDialog.dismiss();
                    }
                    if (response.body()!=null)
                    {
                        boolean status = response.body().getResponse().getStatus();
                        // A false status does nothing visible, so the field stays enabled and the
                        // label stays on done, letting the user retry.
                        if (status)
                        {
                            Toast.makeText(getActivity(), response.body().getResponse().getMsg(),Toast.LENGTH_SHORT).show();
                            mTxtClicktoChangeName.setText(getResources().getString(R.string.edit_txt));
                            mEditTextUsername.setEnabled(false);
                            // Saves the field's text at response time, not the strUserName
                            // argument, under the "name" key that getData reads.
                            MyApplication.editor.putString("name",mEditTextUsername.getText().toString().trim());
                            MyApplication.editor.commit();
                        }
                    }
                    else
                    {
                        Toast.makeText(getActivity(),R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t)
            {
              if(progressDialog!=null)
              {
                  progressDialog.dismiss();
              }
                // The field stays enabled after a failure, so the same name can be sent again.
                Toast.makeText(getActivity(), R.string.server_error,Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void changeUserName(String newName)
    {

    }
}
