/*
 * Presents four share buttons, sets the hosting activity's title and hides some of its toolbar
 * icons, then fetches share data from the server. onCreateView inflates the layout and initView
 * wires each button to onClick before calling getWebservice, which runs getShare only when
 * ConnectionDetector reports a connection. onClick sends each button to its own intent-based share
 * path: a Facebook app intent or web sharer, an image-and-text send to one app package, an SMS
 * compose view, or an HTML mail intent. The toolbar views are static fields of MainActivity that
 * other screens also change.
 */
package com.belvomex.view.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.belvomex.R;
import com.belvomex.controller.api.RestClient;
import com.belvomex.controller.utils.ConnectionDetector;
import com.belvomex.model.ShareResponseModel;
import com.belvomex.view.activity.MainActivity;

import java.io.ByteArrayOutputStream;
import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class ShareFragment extends Fragment implements View.OnClickListener {

    private Button mFacebookButton;
    private Button mTwitterButton;
    private Button mTextButton;
    private Button mEmailButton;
    /** The share icon's address in the gallery, once Twitter sharing has put it there. */
    private String mIconUrl;
    String x;
    /**
     * Filled from the share response body in getShare's callback; they stay null until a response
     * with a body arrives.
     */
    String Image, Decription;

    public ShareFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_share, container, false);
        initView(mView);
        return mView;
    }

    private void initView(View mView) {

        mFacebookButton = (Button) mView.findViewById(R.id.button_share_facebook);
        mTwitterButton = (Button) mView.findViewById(R.id.button_share_twitter);
        mTextButton = (Button) mView.findViewById(R.id.button_share_text);
        mEmailButton = (Button) mView.findViewById(R.id.button_share_email);
        // MainActivity's toolbar views are static, so they must already be set by the activity
        // before this view is created, or these calls throw.
        MainActivity.mTextViewTitle.setText("Share Rock U!");

        MainActivity.mImageViewFilter.setVisibility(View.GONE);
        MainActivity.mImageList.setVisibility(View.GONE);
        MainActivity.mImageSorting.setVisibility(View.GONE);
        clickListenerOnViews();
        // Runs on every view creation, so coming back to this screen fetches the share data again.
        getWebservice();
    }

    /**
     * Without a connection only a toast is shown, and Image and Decription keep whatever they held
     * before.
     */
    private void getWebservice() {
        if (ConnectionDetector.isConnectingToInternet(getActivity())) {
            getShare();
        } else {
            Toast.makeText(getActivity(), R.string.network_error, Toast.LENGTH_SHORT).show();
        }
    }

    private void clickListenerOnViews() {

        mFacebookButton.setOnClickListener(this);
        mTwitterButton.setOnClickListener(this);
        mTextButton.setOnClickListener(this);
        mEmailButton.setOnClickListener(this);
    }

    /**
     * The bundle is empty and nothing here reads arguments; getArguments still returns a non-null
     * bundle.
     */
    public static ShareFragment newInstance() {
        ShareFragment mShareFragment = new ShareFragment();
        Bundle mBundle = new Bundle();
        mShareFragment.setArguments(mBundle);
        return mShareFragment;
    }

    /**
     * Decodes the bundled share icon and stores it in the device gallery at most once per fragment
     * instance, caching the returned content address in mIconUrl. It then sends the fixed text
     * plus that image to a single app package.
     */
    private void shareOnTwitter() {

        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.mipmap.belvomex_icon_share);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        icon.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

        // insertImage returns null when the write fails; the image is then left off this share and
        // the next call tries the insert again.
        if (mIconUrl == null) {
            mIconUrl = MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), icon, "Rock U!", null);
        }

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, "Check out Rock U! today, the Worlds best local live music finder app https://www.musicfinder.example/");

        shareIntent.setType("text/plain");
        // Only the last type set is kept, so the intent goes out typed image/jpeg.
        shareIntent.setType("image/jpeg");
        if (mIconUrl != null) {
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(mIconUrl));
        }
        // Fixing the package skips the chooser; when that package is absent, startActivity throws
        // ActivityNotFoundException and the catch below shows a toast.
        shareIntent.setPackage("com.twitter.android");
        try {

            startActivity(shareIntent);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(getActivity(), "You haven't installed Twitter on your device", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * A bare sms: URI with ACTION_VIEW opens a messaging app with no recipient, and the text goes
     * in the sms_body extra that messaging apps commonly read.
     */
    private void shareMsg() {
        Intent sendIntent = new Intent(Intent.ACTION_VIEW);
        sendIntent.setData(Uri.parse("sms:"));
        sendIntent.putExtra("sms_body", "Check out Rock U! today, the Worlds best local live music finder app https://www.musicfinder.example/");
        try {
            startActivity(sendIntent);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(getActivity(), "No app can send a message on this device", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds an HTML mail intent and, when an activity from the package checked in the loop
     * handles it, targets that activity directly; otherwise the intent stays implicit and the
     * system picks or offers a chooser.
     */
    private void shareMail() {

        final Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("text/html");
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "BelvoMex!");

        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Check out Rock U! today, the Worlds best local live music finder app : https://www.musicfinder.example/");

        String mEmailClassName = null;
        PackageManager mPm = getActivity().getPackageManager();
        List<ResolveInfo> mActivity = mPm.queryIntentActivities(emailIntent, 0);
        // Activities from other packages are skipped; the first match with a non-empty class name
        // ends the search.
        for (ResolveInfo mInfo : mActivity) {
            if (!mInfo.activityInfo.packageName.equals("com.google.android.gm")) {
                continue;
            }
            mEmailClassName = mInfo.activityInfo.name;
            if (null != mEmailClassName && !mEmailClassName.isEmpty()) {
                break;
            }
        }

        // With no match the class is left unset and the intent resolves implicitly.
        if (mEmailClassName != null) {
            emailIntent.setClassName("com.google.android.gm", mEmailClassName);
        }
        getActivity().startActivity(emailIntent);
    }

    /**
     * Shows the Facebook SDK share dialog for a fixed link, initializing the SDK first when it is
     * not yet initialized.
     */
    public void FaceBookShare() {
        String site = "http://www.insurer.example/";
        try {
            //para verificar si la url es valida
            if (site.startsWith("http://") || site.startsWith("https://")) {
            } else {
                site = "http://" + site;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.sdkInitialize(getActivity());
        }
        AccessToken.getCurrentAccessToken();
        CallbackManager cbm = CallbackManager.Factory.create();

        ShareDialog sharedialog = new ShareDialog(getActivity());

        sharedialog.registerCallback(cbm, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(final Sharer.Result result) {


            }

            @Override
            public void onError(final FacebookException e) {

            }

            @Override
            public void onCancel() {

            }
        });

        // When canShow returns false the method ends without showing anything.
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareLinkContent linkContent = new ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse("https://www.musicfinder.example/"))
                    .build();

            ShareDialog.show(getActivity(), linkContent);
        }
    }

    /**
     * Searches the activities that accept a plain-text send for one from the Facebook app and
     * targets it directly. text is used both as EXTRA_TEXT and as the stream URI, so callers pass
     * a URL.
     */
    public static void shareFacebook(Activity activity, String subject, String text) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");

        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(text));
        PackageManager pm = activity.getPackageManager();
        List<ResolveInfo> appList = pm.queryIntentActivities(shareIntent, 0);
        boolean isAppInstalled = false;
        for (ResolveInfo resInfo : appList) {
            // contains rather than equals, so any package name holding this string matches; the
            // first match wins and adds the launcher category.
            if (resInfo.activityInfo.packageName.contains("com.facebook.katana")) {
                ComponentName comp = new ComponentName(resInfo.activityInfo.applicationInfo.packageName, resInfo.activityInfo.name);
                shareIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                shareIntent.setComponent(comp);
                isAppInstalled = true;
                break;
            }
        }

        // Fall back to the web sharer when the Facebook app is not installed
        if (!isAppInstalled) {
            // text is appended as is, without URL encoding, as the u query parameter.
            String urlToShare =  "https://www.facebook.com/sharer/sharer.php?u=" + text;
            shareIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlToShare));
        }
        activity.startActivity(shareIntent);
    }

    /**
     * Shows a non-cancelable progress dialog and enqueues the Share request. Retrofit delivers the
     * callback on the main thread, and both outcomes dismiss the dialog before doing anything
     * else.
     */
    public void getShare() {
        final ProgressDialog progressDialog;
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please Wait....");
        progressDialog.setCancelable(false);
        progressDialog.show();
        Call<ShareResponseModel> mCall;
        RestClient mRestClient = new RestClient("https://www.gigservice.example/");
        mCall = mRestClient.getApiService().Share();
        try {
            mCall.enqueue(new Callback<ShareResponseModel>() {
                @Override
                public void onResponse(Response<ShareResponseModel> response, Retrofit retrofit) {
                    // If the fragment was detached before the response, getActivity is null; the
                    // catch absorbs the resulting exception.
                    try {
                        progressDialog.dismiss();
                        if (response.body() != null) {

                            Image = response.body().getImage();
                            Decription = response.body().getDes();
                        } else {
                            // A null body, as for a non-2xx reply, shows the raw body's string
                            // form followed by the HTTP status code.
                            Toast.makeText(getActivity(), "" + response.raw().body() + response.raw().code(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Throwable t) {

                    try {
                        progressDialog.dismiss();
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

    /**
     * The Facebook and Twitter paths do nothing, with no message, when offline; the text and mail
     * paths run regardless.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.button_share_facebook:
                if (ConnectionDetector.isConnectingToInternet(getActivity())) {
                    shareFacebook(getActivity(), "Check out Rock U! today, the Worlds best local live music finder app ", "https://www.musicfinder.example/");
                }
                break;

            case R.id.button_share_twitter:
                if (ConnectionDetector.isConnectingToInternet(getActivity())) {
                    shareOnTwitter();
                }
                break;

            case R.id.button_share_text:
                shareMsg();
                break;

            case R.id.button_share_email:
                shareMail();
                break;
        }
    }
}
