/*
 * Signs a user in by email and password, by Facebook or by Google, and sends password-reset
 * requests, all through one background task. Each entry point stores the user's details in fields
 * and in MyApplication.editor, then commits a mode value under "isLoginFromsSocial" and starts
 * LogIn. LogIn's doInBackground reads that value back to choose getlogin,
 * postloginwithSocialNetwork or forgotPassword. Each of these posts form pairs through
 * CustomHttpClient and parses the reply with Gson. On success it marks the user logged in, opens
 * MainActivity and finishes; otherwise it returns a message that onPostExecute shows as a toast.
 */
package com.belvomex.view.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.util.Pair;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.belvomex.MyApplication;
import com.belvomex.R;
import com.belvomex.controller.utils.CommanDialog;
import com.belvomex.controller.utils.ConnectionDetector;
import com.belvomex.controller.utils.CustomHttpClient;
import com.belvomex.controller.utils.CustomizeDialog;
import com.belvomex.controller.utils.Validation;
import com.belvomex.model.ForgotPasswordResponseModel;
import com.belvomex.model.LoginResponseModel;
import com.belvomex.model.SocialMediaResponseModel;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LogInActivity extends BaseActivity implements View.OnClickListener, GoogleApiClient.OnConnectionFailedListener {
    /**
     * Request code passed to startActivityForResult for Google sign-in; onActivityResult treats
     * only this code as a Google result.
     */
    private static final int RC_SIGN_IN = 0;
    private Button mGooglePlusButton, mFacebookButton, mOkButton, mForgotPassword;
    private EditText mEditTextPassword, mEditTextUsername, mEditTextForgotPassword;
    private TextView mTextViewSignUp;
    private ProgressDialog mProgressDialog;
    private CallbackManager mCallbackManager;
    /**
     * Filled on the UI thread by the form, the dialog or the social callbacks, then read by
     * LogIn.doInBackground, so each must be set before the task is executed.
     */
    private String mUserName, mPassword, mEmail, imageUrl, mGooglePlusImage, mId, mGId;
    private GoogleApiClient mGoogleApiClient;
    private GoogleSignInOptions gso;
    private GoogleSignInOptions mGoogleSignInOptions;
    /**
     * One shared instance, so the forgot-password listeners can dismiss the same dialog that
     * CustomizeDialogAlert created.
     */
    CommanDialog commanDialog = new CommanDialog();

    @Override
    public void onStop() {
        super.onStop();
        Log.d("LoginDD", "onStop");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("LoginDD", "onResume");
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d("LoginDD", "onStart");
    }

    @Override
    public void onRestart() {
        super.onRestart();
        Log.d("LoginDD", "onRestart");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title feature and fullscreen flags are set before setContentView, because a window
        // feature cannot be requested once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        Log.d("LoginDD", "oncreate");
        setContentView(R.layout.activity_login);
        initView();
        // Replaces the default enter animation with the app's own open and close pair.
        overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
    }

    private void initView() {
        mEditTextUsername = (EditText) findViewById(R.id.edit_text_username);
        mEditTextUsername.setCursorVisible(true);
        // Gives the username field focus as soon as the screen shows.
        mEditTextUsername.requestFocus();
        mEditTextPassword = (EditText) findViewById(R.id.edit_text_password);
        mOkButton = (Button) findViewById(R.id.button_login);
        mFacebookButton = (Button) findViewById(R.id.button_facebook);
        mGooglePlusButton = (Button) findViewById(R.id.button_google_plus);
        mForgotPassword = (Button) findViewById(R.id.text_view_forgot_password);
        mTextViewSignUp = (TextView) findViewById(R.id.text_view_sign_up);
        // This dialog is shown by signIn; LogIn.onPreExecute later replaces the field with a new
        // dialog.
        mProgressDialog = new ProgressDialog(this);
        // Built before initGoogleApiClient, which passes these options to the sign-in API;
        // requestEmail makes the account's email available in handleSignInResult.
        gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail().build();
        initGoogleApiClient();
        animation();
        clickListener();
    }

    private void initGoogleApiClient() {
        // enableAutoManage ties the client's connect and disconnect to this activity's lifecycle
        // and reports failures to onConnectionFailed.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
    }

    private void animation() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.top_to_bottom);
        ViewGroup viewSlider = (ViewGroup) findViewById(R.id.layout_slider);
        // The slider runs its top-to-bottom animation as it is made visible.
        viewSlider.startAnimation(animation);
        viewSlider.setVisibility(View.VISIBLE);
    }

    private void clickListener() {
        // All five controls share onClick, which dispatches on the view id.
        mOkButton.setOnClickListener(this);
        mFacebookButton.setOnClickListener(this);
        mGooglePlusButton.setOnClickListener(this);
        mTextViewSignUp.setOnClickListener(this);
        mForgotPassword.setOnClickListener(this);
    }

    private void facebookLogin() {
        // Starts the Facebook login with photo, email and profile read permissions; the result
        // comes back through onActivityResult, which forwards it to mCallbackManager.
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("user_photos", "email", "public_profile"));
        // onActivityResult uses this manager, so it stays null until the Facebook button has been
        // pressed once.
        mCallbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(mCallbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // On success, fetches the user's own profile with the new access token
                        // before anything is saved.
                        GraphRequest request = GraphRequest.newMeRequest(
                                loginResult.getAccessToken(),
                                new GraphRequest.GraphJSONObjectCallback() {
                                    @Override
                                    public void onCompleted(JSONObject object, GraphResponse response) {
                                        try {
                                            // If the callback object is null, this call throws and
                                            // the catch below returns, so no login request is
                                            // sent; if "name" is absent, mUserName keeps its
                                            // earlier value.
                                            if (object.has("name")) {
                                                mUserName = object.getString("name");
                                            }
                                        } catch (Exception e) {
                                            try {
                                                e.printStackTrace();
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                            return;
                                        }
                                        try {
                                            try {
                                                // A missing id is only logged, which leaves mId at
                                                // its previous value.
                                                mId = object.getString("id");
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                            try {
                                                if (object.has("email")) {
                                                    mEmail = object.getString("email");
                                                }
                                            } catch (Exception ex) {
                                                // If reading the email fails, the display name is
                                                // saved in its place.
                                                mEmail = mUserName;
                                                ex.printStackTrace();
                                            }
                                            try {
                                                // Builds the large profile-picture address from the
                                                // id; with a null mId the string contains "null".
                                                imageUrl = "https://graph.facebook.com/" + mId + "/picture?type=large";
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                            // The id is saved under both "UserId" and "Id"; the
                                            // server's own user id later overwrites "UserId" in
                                            // postloginwithSocialNetwork.
                                            MyApplication.editor.putString("UserId", mId);
                                            MyApplication.editor.putString("Id", mId);
                                            MyApplication.editor.putString("name", mUserName);
                                            MyApplication.editor.putString("profileurl", imageUrl);
                                            MyApplication.editor.putString("emailKey", mEmail);
                                            // Committed before the task starts, because
                                            // doInBackground chooses its branch by reading this
                                            // value back from shared preferences.
                                            MyApplication.editor.putString("isLoginFromsSocial", "Facebook");
                                            MyApplication.editor.commit();
                                            LogIn logInViaSocial = new LogIn();
                                            logInViaSocial.execute();
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                });
                        Bundle parameters = new Bundle();
                        // Asks only for these four profile fields in the graph request.
                        parameters.putString("fields", "id,name,email,picture");
                        request.setParameters(parameters);
                        request.executeAsync();
                    }

                    @Override
                    public void onCancel() {
                        System.out.println("onCancel");
                        // Logging out on cancel clears any partial session, so the next press
                        // starts a fresh login.
                        LoginManager.getInstance().logOut();
                    }

                    @Override
                    public void onError(FacebookException e) {
                        System.out.println("onError");
                    }
                });
    }

    private void LoginWithValidCredential() {

        // Checks run in order, so only one toast shows: both fields empty, then username empty,
        // then password empty; whitespace-only input counts as empty.
        if (mEditTextUsername.getText().toString().trim().isEmpty() && mEditTextPassword.getText().toString().trim().isEmpty()) {
            mEditTextUsername.requestFocus();
            showToast(getString(R.string.enter_email_password));

        } else if (mEditTextUsername.getText().toString().trim().length() <= 0) {
            showToast(getString(R.string.enter_email));

        } else if (mEditTextPassword.getText().toString().trim().length() <= 0) {
            showToast(getString(R.string.enter_password));

        } else {
            // The untrimmed text is stored, so surrounding spaces that passed the trimmed check
            // are sent to the server as typed.
            mUserName = mEditTextUsername.getText().toString();
            mPassword = mEditTextPassword.getText().toString();
            // The mode is committed even when the network check below fails; it is read only when
            // a LogIn task runs.
            MyApplication.editor.putString("isLoginFromsSocial", "LogIn");
            MyApplication.editor.commit();
            if (ConnectionDetector.isConnectingToInternet(LogInActivity.this)) {
                LogIn logIn = new LogIn();
                logIn.execute();
            } else {
                showToast(getString(R.string.network_error));
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_facebook:
                facebookLogin();
                break;
            case R.id.button_google_plus:
                // Only the Google path checks connectivity here; the Facebook path goes straight
                // to its login flow.
                if (ConnectionDetector.isConnectingToInternet(this)) {
                    if (view == mGooglePlusButton) {
                        signIn();
                    }
                } else {
                    CommanDialog.showAlertDialogForInternetConnection(this, "Alert !", getString(R.string.network_error));
                }
                break;
            case R.id.button_login:
                LoginWithValidCredential();
                break;
            case R.id.text_view_forgot_password:
                showForgotPasswordDialog();
                break;
            case R.id.text_view_sign_up:
                // Sign-up replaces this screen instead of stacking on top of it.
                startActivity(new Intent(this, SignUpActivity.class));
                this.finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the Facebook manager first; the catch covers the case where
        // mCallbackManager is still null because Facebook login was never started.
        try {
            mCallbackManager.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Results with request code 0 are read as Google sign-in results.
        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);
        }
    }

    private void handleSignInResult(GoogleSignInResult result) {
        if (result.isSuccess()) {
            GoogleSignInAccount acct = result.getSignInAccount();
            mUserName = acct.getDisplayName();
            mEmail = acct.getEmail();
            mGId = acct.getId();
            try {
                // getPhotoUrl can return null for accounts without a photo; the exception is
                // caught and mGooglePlusImage keeps its previous value, null the first time.
                mGooglePlusImage = acct.getPhotoUrl().toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            MyApplication.editor.putString("name", mUserName);
            MyApplication.editor.putString("profileurl", mGooglePlusImage);
            MyApplication.editor.putString("UserId", mGId);
            MyApplication.editor.putString("Id", mGId);
            MyApplication.editor.putString("emailKey", mEmail);
            MyApplication.editor.putString("isLoginFromsSocial", "Google Plus");
            MyApplication.editor.commit();

            // The dialog shown by signIn is dismissed before LogIn.onPreExecute replaces
            // mProgressDialog, because that old dialog could no longer be reached afterwards.
            mProgressDialog.dismiss();
            LogIn logInViaSocial = new LogIn();
            logInViaSocial.execute();
        } else {
            // A failed or cancelled sign-in only closes the progress dialog; no message is shown.
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    /**
     * Runs on the LogIn background thread. It returns null after a successful login and a message
     * string otherwise, so onPostExecute shows a toast only on failure.
     */
    public String getlogin(String email, String pwd) {
        String msg = null;
        try {
            List<Pair<String, String>> nameValuePairs = new ArrayList<Pair<String, String>>();
            nameValuePairs.add(new Pair<String, String>("email", email));
            nameValuePairs.add(new Pair<String, String>("password", pwd));
            String json = CustomHttpClient.executeHttpPost("https://www.api-host.example//webservices/userlogin", nameValuePairs);
            if (json != "" || json != null) {
                mProgressDialog.dismiss();
                GsonBuilder builder = new GsonBuilder();
                // The same date pattern is used by every parser in this class for date fields in
                // the reply.
                builder.setDateFormat("M/d/yy hh:mm a");
                Gson gson = builder.create();
                LoginResponseModel loginModel = gson.fromJson(json, LoginResponseModel.class);
                // Gson returns null for an empty body, which is reported here as a server error.
                if (loginModel == null) {
                    msg = "Server Error! Please Try After Some Time";
                } else {
                    if (loginModel.isStatus()) {
                        String userName = loginModel.getUsername();
                        String userId = loginModel.getUser_id();
                        String image = loginModel.getImage();
                        // These values from the server replace the ones typed into the form, and
                        // "isLogin" true records the signed-in state.
                        MyApplication.editor.putString("name", userName);
                        MyApplication.editor.putString("UserId", userId);
                        MyApplication.editor.putString("profileurl", image);
                        MyApplication.editor.putBoolean("isLogin", true);
                        MyApplication.editor.commit();
                        startActivity(new Intent(LogInActivity.this, MainActivity.class));
                        finish();
                    } else {
                        msg = "Invalid UserName or Password";
                    }
                }
            }
        } catch (JSONException e) {
            msg = "Server Error! Please Try After Some Time";
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            msg = "Server Error! Please Try After Some Time";
            e.printStackTrace();
        } catch (Exception e) {
            msg = "Server Error! Please Try After Some Time";
            e.printStackTrace();
        }
        return msg;
    }

    /**
     * Sends the provider label in "sourcer" and the provider's user id in "authentication". It
     * returns null after opening MainActivity, and the generic server message for a null reply, a
     * false status or any exception.
     */
    public String postloginwithSocialNetwork(String un, String source, String id, String email) {
        String msg = null;
        try {
            List<Pair<String, String>> nameValuePairs = new ArrayList<Pair<String, String>>();
            nameValuePairs.add(new Pair<String, String>("username", un));
            nameValuePairs.add(new Pair<String, String>("sourcer", source));
            nameValuePairs.add(new Pair<String, String>("authentication", id));
            nameValuePairs.add(new Pair<String, String>("email", email));
            String json = CustomHttpClient.executeHttpPost("https://www.api-host.example//webservices/social_media", nameValuePairs);
            if (json != "" || json != null) {
                GsonBuilder builder = new GsonBuilder();
                builder.setDateFormat("M/d/yy hh:mm a");
                Gson gson = builder.create();
                SocialMediaResponseModel loginModel = gson.fromJson(json, SocialMediaResponseModel.class);
                if (loginModel == null) {
                    msg = "Server Error! Please Try After Some Time";
                    return msg;
                } else {
                    if (loginModel.isStatus()) {
                        // Only the server user id and the login flag are stored here; name,
                        // picture and email were saved earlier by the provider callback.
                        MyApplication.editor.putString("UserId", loginModel.getUser_id());
                        MyApplication.editor.putBoolean("isLogin", true);
                        MyApplication.editor.commit();
                        startActivity(new Intent(LogInActivity.this, MainActivity.class));
                        mProgressDialog.dismiss();
                        finish();
                    } else {
                        msg = "Server Error! Please Try After Some Time";
                        return msg;
                    }
                }
            }
        } catch (JSONException e) {
            msg = "Server Error! Please Try After Some Time";
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            msg = "Server Error! Please Try After Some Time";
            e.printStackTrace();
        } catch (Exception e) {
            msg = "Server Error! Please Try After Some Time";
            e.printStackTrace();
        }
        return msg;
    }

    private void showForgotPasswordDialog() {
        // Both listeners read mEditTextForgotPassword only when clicked, so it can be assigned
        // after the dialog is built.
        View.OnClickListener YesButtonClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEditTextForgotPassword.getText().toString().trim().length() > 0) {
                    // Empty input shows a toast, while non-empty input that fails Validation shows
                    // an inline error on the field.
                    if (!Validation.isEmailValid(mEditTextForgotPassword.getText().toString())) {
                        mEditTextForgotPassword.setError("Invalid Email");
                    } else {
                        mEmail = mEditTextForgotPassword.getText().toString();
                        MyApplication.editor.putString("isLoginFromsSocial", "ForgotPassword");
                        MyApplication.editor.commit();
                        // When offline the dialog stays open and no request is sent.
                        if (ConnectionDetector.isConnectingToInternet(LogInActivity.this)) {
                            commanDialog.dismissDialog();
                            LogIn logIn = new LogIn();
                            logIn.execute();
                        }
                    }
                } else {
                    showToast(getString(R.string.enter_email));
                }
            }
        };

        View.OnClickListener NoButtonClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commanDialog.dismissDialog();
            }
        };
        final CustomizeDialog customizeDialog = commanDialog.CustomizeDialogAlert(this, R.layout.dialog_forgot_password,
                YesButtonClickListener, NoButtonClickListener);
        // Fields are looked up on the dialog's own view tree, not the activity's.
        mEditTextForgotPassword = (EditText) customizeDialog.findViewById(R.id.edit_text_forgot_password);
        ImageView close = (ImageView) customizeDialog.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close icon dismisses the dialog directly, the same result as the No button.
                customizeDialog.dismiss();
            }
        });
    }

    /**
     * Runs one request for whichever mode was last committed under "isLoginFromsSocial"; a new
     * instance is created for each attempt.
     */
    class LogIn extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            // Each run creates its own non-cancelable progress dialog and overwrites the field, so
            // the dialog from initView is no longer referenced afterwards.
            mProgressDialog = new ProgressDialog(LogInActivity.this);
            mProgressDialog.setMessage("Please wait...");
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... voids) {
            // An unset mode reads as the empty default, matches no case and returns null, so
            // nothing is sent and no toast appears.
            switch (MyApplication.mSharedPreferences.getString("isLoginFromsSocial", "")) {
                case "Facebook":
                    return postloginwithSocialNetwork(mUserName, "Facebook", mId, mEmail);
                case "Google Plus":
                    return postloginwithSocialNetwork(mUserName, "Google Plus", mGId, mEmail);
                case "LogIn":
                    return getlogin(mUserName, mPassword);
                case "ForgotPassword":
                    return forgotPassword(mEmail);
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Closes this run's dialog; a null result means success or no request, so no toast is
            // shown.
            mProgressDialog.dismiss();
            if (result != null)
                showToast(result);
        }
    }

    /**
     * Posts only the email and turns the reply into a user-facing message: the success text when
     * status is true, otherwise the generic server error.
     */
    public String forgotPassword(String email) {
        String msg = null;
        try {
            List<Pair<String, String>> nameValuePairs = new ArrayList<Pair<String, String>>();
            nameValuePairs.add(new Pair<String, String>("email", email));
            String json = CustomHttpClient.executeHttpPost("https://www.api-host.example//webservices/forgetpassword", nameValuePairs);
            if (json != "" || json != null) {
                mProgressDialog.dismiss();
                GsonBuilder builder = new GsonBuilder();
                builder.setDateFormat("M/d/yy hh:mm a");
                Gson gson = builder.create();
                ForgotPasswordResponseModel forgotPasswordModel = gson.fromJson(json, ForgotPasswordResponseModel.class);
                if (forgotPasswordModel == null) {
                    msg = "Server Error! Please Try After Some Time";
                } else {
                    if (forgotPasswordModel.isStatus()) {
                        msg = "Send Your Password Successfully.Please check your mail!";
                    } else {
                        msg = "Server Error! Please Try After Some Time";
                    }
                }
            }
        } catch (JSONException e) {
            msg = "Server Error! Please Try After Some Time";
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            msg = "Server Error! Please Try After Some Time";
            e.printStackTrace();
        } catch (Exception e) {
            msg = "Server Error! Please Try After Some Time";
            e.printStackTrace();
        }
        return msg;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Plays the reverse transition pair when the screen is left.
        overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
        Log.d("LoginDD", "onPause");
    }

    private void signIn() {
        // Reuses the dialog created in initView; handleSignInResult dismisses it when the result
        // arrives.
        mProgressDialog.setMessage("Please Wait....");
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
        // The sign-in screen returns through onActivityResult with RC_SIGN_IN, which leads into
        // handleSignInResult.
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            }
        }

    }
}
