/*
 * Runs the sign-up screen: it validates the username, password, email, a five-character captcha
 * and the terms checkbox, then posts the form from a background AsyncTask. initView fills the
 * captcha and wires one click listener for the button, links and refresh icon. A click on the
 * button goes to checkValidationOnView, which stops at the first failing rule and usually
 * regenerates the captcha. When every rule passes, the field values are copied into member
 * strings, Signup runs postSignup off the main thread, and its returned message, if any, is shown
 * as a toast.
 */
package com.belvomex.view.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.belvomex.MyApplication;
import com.belvomex.R;
import com.belvomex.controller.utils.ConnectionDetector;
import com.belvomex.controller.utils.CustomHttpClient;
import com.belvomex.controller.utils.Validation;
import com.belvomex.model.SignUpResponseModel;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONException;

public class SignUpActivity extends BaseActivity implements View.OnClickListener{
    private EditText mEditTextUserName;
    private EditText mEditTextPassword;
    private EditText mEditTextEmailAddress;
    private EditText mEditTextCaptcha;
    private EditText mEditTextCaptchaShow;
    private Button mButtonSignUp;

    private CheckBox mCheckBoxTermsCondition;
    private TextView mTextViewHaveAnAccount;
    private ImageView mImageViewRefersh;
    /**
     * Copied from the input fields in the final validation branch; Signup.doInBackground reads
     * these copies rather than the views.
     */
    private String mUserName,mPassword,mEmail;
    String  TextCaptcha;
    private TextView mTextViewTerms;
    /**
     * Number of characters in each generated captcha.
     */
    private static final int RANDOM_STR_LENGTH = 5;

    Random random=new Random();
    /**
     * Pool of 36 captcha characters, indices 0 to 35.
     */
    private static final String _CHAR = "ABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature and fullscreen flags are set before setContentView; Android rejects
        // requestWindowFeature once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
        initView();
    }

    /**
     * Initialise views
     * and create call method on clickListener
     */
    private void initView() {
        mEditTextUserName = (EditText) findViewById(R.id.edit_text_user_name);
        mEditTextPassword = (EditText) findViewById(R.id.edit_text_password);
        mEditTextEmailAddress = (EditText) findViewById(R.id.edit_text_email_address);
        mEditTextCaptcha = (EditText) findViewById(R.id.edit_text_captcha);
        mEditTextCaptchaShow = (EditText) findViewById(R.id.text_view_captcha);
        mTextViewTerms = (TextView) findViewById(R.id.tv_terms) ;
          Typeface t = Typeface.createFromAsset(getAssets(),"Chalkduster.ttf");
        mEditTextCaptchaShow.setTypeface(t);
       // A fresh captcha is shown as soon as the screen opens, before any click can reach the
       // validation.
       mEditTextCaptchaShow.setText(getRandomString());
        mButtonSignUp = (Button) findViewById(R.id.button_sign_up);
        mCheckBoxTermsCondition = (CheckBox) findViewById(R.id.check_box_terms_condition);
        mTextViewHaveAnAccount = (TextView) findViewById(R.id.text_view_have_an_account);
        mImageViewRefersh = (ImageView) findViewById(R.id.image_view_refersh);
        TextCaptcha=mEditTextCaptchaShow.getText().toString();
        clickListenerOnViews();
    }

    private void clickListenerOnViews() {
        mButtonSignUp.setOnClickListener(this);
        mTextViewHaveAnAccount.setOnClickListener(this);
        mImageViewRefersh.setOnClickListener(this);
        mTextViewTerms.setOnClickListener(this);
    }

    /**
     * Check validation on text fields
     * if success
     * then execute Async task and perform network operation
     */

    private void checkValidationOnView() {

        // The all-blank case is tested first so that a completely empty form gets one general
        // message instead of the username message.
        if (Validation.isFieldEmpty(mEditTextUserName) && Validation.isFieldEmpty(mEditTextPassword)
                && Validation.isFieldEmpty(mEditTextEmailAddress) && Validation.isFieldEmpty(mEditTextCaptcha)) {
            mEditTextUserName.requestFocus();
            mEditTextCaptchaShow.setText(getRandomString());
            showToast(getString(R.string.required_fields));

        } else if (mEditTextUserName.getText().toString().trim().length() <= 0) {
            showToast(getString(R.string.enter_user_name));
            mEditTextUserName.requestFocus();
            mEditTextCaptchaShow.setText(getRandomString());
            // Most failure branches also clear the typed captcha answer, so the user must read and
            // type the newly generated code.
            mEditTextCaptcha.setText("");

        } else if (!Validation.validateUserName(mEditTextUserName)) {
            mEditTextUserName.setError(getString(R.string.invalid_user));
            mEditTextCaptchaShow.setText(getRandomString());
            mEditTextCaptcha.setText("");

        } else if (mEditTextPassword.getText().toString().trim().length() <= 0) {
            showToast(getString(R.string.enter_password));
            mEditTextCaptchaShow.setText(getRandomString());
            mEditTextPassword.requestFocus();
            mEditTextCaptcha.setText("");


        }else if (!Validation.isPasswordValid(mEditTextPassword)) {
            // This branch leaves the current captcha and its typed answer unchanged.
            mEditTextPassword.setError(getString(R.string.password_error));

        }else if (mEditTextEmailAddress.getText().toString().trim().length() <= 0) {
            showToast(getString(R.string.enter_emil));
           mEditTextCaptchaShow.setText(getRandomString());
            mEditTextCaptcha.setText("");
            mEditTextEmailAddress.requestFocus();

        } else if (!Validation.isEmailValid(mEditTextEmailAddress.getText().toString())) {
            mEditTextEmailAddress.setError(getString(R.string.email_invalid));
            mEditTextCaptchaShow.setText(getRandomString());
            mEditTextCaptcha.setText("");

        } else if (mEditTextCaptcha.getText().toString().trim().length() <= 0) {
            showToast(getString(R.string.captcha_enter));
            mEditTextCaptchaShow.setText(getRandomString());
            mEditTextCaptcha.requestFocus();
            mEditTextCaptcha.setText("");

        }
       else if (!(Validation.isPasswordMatch(mEditTextCaptcha, mEditTextCaptchaShow))) {
            mEditTextCaptcha.setError(getString(R.string.captcha_error));
            mEditTextCaptcha.setText("");
            mEditTextCaptchaShow.setText(getRandomString());
        }
        else if(!mCheckBoxTermsCondition.isChecked()){
            mEditTextCaptchaShow.setText(getRandomString());
            mEditTextCaptcha.setText("");
            showToast(getString(R.string.select_terms));
        }
        else {
            // Reached only after every rule above has passed.
            mUserName=mEditTextUserName.getText().toString();
            mPassword=mEditTextPassword.getText().toString();
            mEmail=mEditTextEmailAddress.getText().toString();
            // Without a connection the form is left as it is and no task starts.
            if (ConnectionDetector.isConnectingToInternet(SignUpActivity.this)) {
                new Signup().execute();
            } else {
                showToast(getString(R.string.network_error));

            }
        }
    }

    /**
     * Builds the captcha by calling getRandomNumber RANDOM_STR_LENGTH times and using each result
     * as an index into _CHAR; for example, indices 0, 4, 25, 26 and 34 give "AEZ19".
     */
    public String getRandomString() {
        StringBuffer randStr = new StringBuffer();
        for (int i = 0; i < RANDOM_STR_LENGTH; i++) {
            int number = getRandomNumber();
            char ch = _CHAR.charAt(number);
            randStr.append(ch);
        }
        return randStr.toString();
    }
    /**
     * Draws from 0 to 35 and subtracts one unless the draw is 0. A draw of 5 returns 4, and draws
     * of 0 and 1 both return 0, so results fall in 0 to 34.
     */
    private int getRandomNumber() {
        int randomInt;
        randomInt = random.nextInt(_CHAR.length());
        if (randomInt - 1 == -1) {
            return randomInt;
        } else {
            return randomInt - 1;
        }
    }

    /**
     * Called from Signup.doInBackground. A null return means the account was created and
     * navigation has already started; a non-null string is a message for onPostExecute to toast.
     */
    public String postSignup(String username, String password,String email,String srce) {
        try {

            // The four form fields are sent as key/value pairs, and srce is always "Manual" from
            // Signup.
            List<Pair> nameValuePairs = new ArrayList<>();
            nameValuePairs.add(new Pair("username", username));
            nameValuePairs.add(new Pair("password", password));
            nameValuePairs.add(new Pair("email", email));
            nameValuePairs.add(new Pair("sourcer", srce));
            String result = CustomHttpClient.executeHttpPost("https://www.app.example//webservices/signup", nameValuePairs);
            // An empty or missing response parses to null and is reported as a server error
            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.setDateFormat("M/d/yy hh:mm a");
            Gson gson = gsonBuilder.create();
            SignUpResponseModel model = gson.fromJson(result, SignUpResponseModel.class);

            if (model != null) {
                // When the status is true, the username, login flag, login source and user id are
                // stored before the app moves to MainActivity; "isLogin" is also the key that
                // SplashActivity reads.
                if (model.getResponse().isStatus()) {
                   String name=model.getResponse().getUsername();
                    // Concatenating with "" turns the user id into a string for putString.
                    String id=""+model.getResponse().getUser_id();
                    MyApplication.editor.putString("name",name);
                    MyApplication.editor.putBoolean("isLogin",true);
                    MyApplication.editor.putString("isLoginFromsSocial","LogIn");
                    MyApplication.editor.putString("UserId",id);
                    MyApplication.editor.commit();
                            Intent i = new Intent(SignUpActivity.this, MainActivity.class);
                            startActivity(i);
                            // finish removes the sign-up screen, so Back from MainActivity does
                            // not return here.
                            finish();

                    return null;
                } else {

                    // Any false status is reported with this single message, whatever the server's
                    // reason.
                    return "Email Already Registered";
                }
            } else {
                return "Server Error! Please Try After Some Time";
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after one of the exceptions above (no reply, an unreadable one, or one
        // without its response object), which is reported as a server error.
        return "Server Error! Please Try After Some Time";
    }

    @Override
    public void onClick(View v) {

        // Each of the four views registered in clickListenerOnViews is handled by a case below.
        switch (v.getId()) {

            case R.id.button_sign_up:
                checkValidationOnView();
                break;

            case R.id.text_view_have_an_account:
                Intent intent = new Intent(SignUpActivity.this, LogInActivity.class);
                startActivity(intent);
                finish();
                // The captcha is regenerated after finish has been requested; the screen is
                // already closing.
                mEditTextCaptchaShow.setText(getRandomString());
                break;

            case  R.id.tv_terms:
                try {
                    // Opens the policy page with ACTION_VIEW in whatever app handles the link.
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://app.example/privacy_policy")));
                } catch (ActivityNotFoundException e) {
                    showToast("No app can open this link");
                }

                break;

            case R.id.image_view_refersh:
                // The refresh icon only replaces the captcha; any typed answer stays in the field.
                mEditTextCaptchaShow.setText(getRandomString());
                break;
        }

    }

    /**
     * Shows a progress dialog, runs postSignup in the background and toasts the result on the main
     * thread.
     */
    class Signup extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            showProgressDialog();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... voids) {

            return postSignup(mUserName,mPassword,mEmail,"Manual");
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            hideProgressDialog();
            // A null result means success, so no toast is shown.
            if (s != null) {
                showToast(s);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Plays the reverse of the opening transition when the screen leaves the foreground.
        overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
    }
}
