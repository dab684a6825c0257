/*
 * Shows a contact form with name, email and description fields plus a typed captcha, and sends the
 * form through a contact-us request once every check passes. The captcha is five characters drawn
 * from uppercase letters and digits, shown in an EditText with a custom font. A fresh captcha
 * appears when the refresh icon is tapped and after each failed check. The fragment is its own
 * click listener for the refresh icon and the submit button, while MainActivity's static toolbar
 * views get their visibility, title and listeners here. A successful response clears the input
 * fields and shows a confirming dialog.
 */
package com.belvomex.view.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.belvomex.R;
import com.belvomex.controller.api.RestClient;
import com.belvomex.controller.utils.CommanDialog;
import com.belvomex.controller.utils.ConnectionDetector;
import com.belvomex.controller.utils.Validation;
import com.belvomex.model.ContactUsResponseModel;
import com.belvomex.view.activity.MainActivity;

import java.util.Random;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class ContactBelvoMexFragment extends Fragment implements View.OnClickListener {
    /**
     * Alphabet for the captcha: 26 uppercase letters and then 10 digits, 36 characters in all.
     */
    private static final String _CHAR = "ABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";
    private static final int RANDOM_STR_LENGTH = 5;
    /**
     * Per-fragment generator, used only to pick captcha characters.
     */
    Random random = new Random();
    private EditText mEditTextName, mEditTextEmail, mEditTextCaptcha, mEditTextDescription;
    /**
     * Displays the expected captcha; the user's answer goes into mEditTextCaptcha, and the two are
     * compared on submit.
     */
    private EditText mEditTextCaptchaShow;
    private ImageView mImageViewRefershCaptcha;
    private Button mButtonSubmit;
    /**
     * Filled from the fields only after all checks pass, then read by the request; they hold the
     * text as typed, without the trim the checks use.
     */
    private String mUserName, mDescription, mEmail;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contacts_rock_u, container, false);
        initView(view);
        // initView runs before showViewOrNot, and onResume later sets more toolbar views, so the
        // final toolbar state combines all three.
        showViewOrNot();
        return view;
    }

    private void initView(View view) {
        MainActivity.mImageList.setVisibility(View.GONE);
        MainActivity.mImageSorting.setVisibility(View.GONE);
        MainActivity.mTextViewTitle.setText("Contact Gig Finder!");
        mEditTextName = (EditText) view.findViewById(R.id.edit_text_name);
        mEditTextEmail = (EditText) view.findViewById(R.id.edit_text_email);
        mEditTextDescription = (EditText) view.findViewById(R.id.edit_text_descriptions);
        mImageViewRefershCaptcha = (ImageView) view.findViewById(R.id.image_view_refersh);
        mButtonSubmit = (Button) view.findViewById(R.id.button_submit);
        mEditTextCaptcha = (EditText) view.findViewById(R.id.edit_text_captcha);
        // createFromAsset loads the font by file name from the app's assets folder.
        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "Chalkduster.ttf");
        mEditTextCaptchaShow = (EditText) view.findViewById(R.id.text_view_captcha);
        mEditTextCaptchaShow.setTypeface(font);
        mEditTextCaptchaShow.setText(getRandomString());
        mImageViewRefershCaptcha.setOnClickListener(this);
        // Must follow the findViewById calls, since it registers the listener on mButtonSubmit.
        clickListenerOnViews();
    }

    private void showViewOrNot() {
        MainActivity.mImageViewFilter.setVisibility(View.GONE);
    }

    private void clickListenerOnViews() {
        mButtonSubmit.setOnClickListener(this);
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

    public String getRandomString() {
        StringBuffer randStr = new StringBuffer();
        // Each of the five passes picks one index in 0..35. Example: indexes 0, 26, 1, 35, 2 give
        // "A1B0C".
        for (int i = 0; i < RANDOM_STR_LENGTH; i++) {
            int number = getRandomNumber();
            char ch = _CHAR.charAt(number);
            randStr.append(ch);
        }
        return randStr.toString();
    }

    private int getRandomNumber() {
        int randomInt = 0;
        // nextInt(36) gives 0..35 and adding one gives 1..36, so the returned randomInt - 1 falls
        // back in 0..35, a valid index for charAt.
        randomInt = random.nextInt(_CHAR.length()) + 1;
        if (randomInt - 1 == -1) {
            return randomInt;
        } else {
            return randomInt - 1;
        }
    }

    public static ContactBelvoMexFragment newInstance() {
        ContactBelvoMexFragment instance = new ContactBelvoMexFragment();
        Bundle args = new Bundle();
        instance.setArguments(args);
        return instance;
    }

    private void getApiConatctUs() {
        RestClient client = new RestClient("https://www.gigfinder.example/");
        // Sends the values captured by checkValidationOnView; the captcha is checked only on the
        // device and is not sent.
        Call<ContactUsResponseModel> call = client.getApiService().Contactus(mUserName, mEmail, mDescription);
        call.enqueue(new Callback<ContactUsResponseModel>() {
            @Override
            public void onResponse(Response<ContactUsResponseModel> response, Retrofit retrofit) {
                try {
                    // Only a non-null body whose response status is true counts as success. A
                    // false status or a null body leaves the form untouched with no message, and
                    // exceptions are printed.
                    if (response.body() != null) {
                        if (response.body()
                                .getResponse()
                                .isStatus()) {
                            CommanDialog.showDialog(getActivity(), getString(R.string.message_send_successfully));
                            mEditTextName.setText("");
                            mEditTextEmail.setText("");
                            // The typed captcha is cleared, but mEditTextCaptchaShow keeps its
                            // text, so the next send can reuse the same captcha.
                            mEditTextCaptcha.setText("");
                            mEditTextDescription.setText("");
                            mEditTextName.requestFocus();
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // The toast is skipped once the fragment is no longer attached.
                if (isAdded()) {
                    Toast.makeText(getActivity(), "Server Error! Please Try After Some Time", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void checkValidationOnView() {
        // The first branch fires only when isFieldEmpty holds for all four fields together. A form
        // with only some fields empty falls through to the single checks below, which run in this
        // order and stop at the first failure: name, name format, email, email format,
        // description, captcha, captcha match.
        if ((Validation.isFieldEmpty(mEditTextName)) && (Validation.isFieldEmpty(mEditTextEmail)) && (Validation.isFieldEmpty(mEditTextDescription)) && (Validation.isFieldEmpty(mEditTextCaptcha))) {
            // Every failing branch shows a new captcha, so a rejected attempt always needs the new
            // code typed again.
            mEditTextCaptchaShow.setText(getRandomString());
            mEditTextName.requestFocus();
            Toast.makeText(getActivity(), "Please enter all the requied fields", Toast.LENGTH_SHORT).show();
        } else if (mEditTextName.getText().toString().trim().length() <= 0) {
            Toast.makeText(getActivity(), "Please enter Name", Toast.LENGTH_SHORT).show();
            mEditTextName.requestFocus();
            mEditTextCaptchaShow.setText(getRandomString());
        } else if (!Validation.validateUserName(mEditTextName)) {
            // An invalid name is flagged with the field's error indicator instead of a toast.
            mEditTextName.setError("Invalid Name");
            mEditTextCaptchaShow.setText(getRandomString());
        } else if (mEditTextEmail.getText().toString().trim().length() <= 0) {
            Toast.makeText(getActivity(), "Please enter Email-Address", Toast.LENGTH_SHORT).show();
            mEditTextCaptchaShow.setText(getRandomString());
            mEditTextEmail.requestFocus();
        } else if (!Validation.isEmailValid(mEditTextEmail.getText().toString())) {
            Toast.makeText(getActivity(), "Please enter Email-Address", Toast.LENGTH_SHORT).show();
            mEditTextCaptchaShow.setText(getRandomString());
            mEditTextEmail.requestFocus();
        } else if (mEditTextDescription.getText().toString().trim().length() <= 0) {
            Toast.makeText(getActivity(), "Please enter Description", Toast.LENGTH_SHORT).show();
            mEditTextCaptchaShow.setText(getRandomString());
            mEditTextName.requestFocus();
        } else if (mEditTextCaptcha.getText().toString().trim().length() <= 0) {
            Toast.makeText(getActivity(), R.string.captcha_enter, Toast.LENGTH_SHORT).show();
            mEditTextCaptchaShow.setText(getRandomString());
            mEditTextCaptchaShow.requestFocus();
        } else if (!Validation.isPasswordMatch(mEditTextCaptcha, mEditTextCaptchaShow)) {
            // isPasswordMatch is given the typed captcha and the displayed one; on failure the
            // typed answer is cleared as well as being replaced on screen.
            Toast.makeText(getActivity(), R.string.captcha_error, Toast.LENGTH_SHORT).show();
            mEditTextCaptcha.setText("");
            mEditTextCaptchaShow.setText(getRandomString());
        } else {
            // Reached only when every check above passed; these fields are what getApiConatctUs
            // sends.
            mUserName = mEditTextName.getText().toString();
            mDescription = mEditTextDescription.getText().toString();
            mEmail = mEditTextEmail.getText().toString();
            // Without a detected connection the values stay captured, but no request is made.
            if (ConnectionDetector
                    .isConnectingToInternet(getActivity()))
                getApiConatctUs();
            else
                Toast
                        .makeText(getActivity(),
                                R.string.network_error,
                                Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the refresh icon and the submit button are registered with this listener; any other
        // id does nothing.
        switch (v.getId()) {
            case R.id.image_view_refersh:
                mEditTextCaptchaShow.setText(getRandomString());
                break;
            case R.id.button_submit:
                checkValidationOnView();
                break;
        }
    }

    @Override
    public void onResume() {
        // Runs each time the fragment returns to the foreground, such as after going back from
        // MapFragment, and sets these shared toolbar views again.
        super.onResume();
        MainActivity.mTextViewTitle.setVisibility(View.VISIBLE);
        MainActivity.mImageMenu.setVisibility(View.VISIBLE);
        MainActivity.mImageBack.setVisibility(View.GONE);
        MainActivity.mImageViewSearch.setVisibility(View.VISIBLE);
    }
}
