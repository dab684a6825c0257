/*
 * Stand-in for Google Play services' Google sign-in screen (the account picker that the Intent from
 * GoogleSignInApi.getSignInIntent opens). Its views are built in code: fields for display name,
 * email, account id and photo URL, and Sign in / Cancel buttons. Sign in finishes with RESULT_OK and
 * the typed values in the result Intent's extras (EXTRA_DISPLAY_NAME, EXTRA_EMAIL, EXTRA_ID,
 * EXTRA_PHOTO_URL); Cancel, like Back, finishes with RESULT_CANCELED and no data. The identity is
 * whatever is typed: the stand-in holds no account of its own.
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SignInActivity extends Activity implements View.OnClickListener {
    public static final String EXTRA_DISPLAY_NAME = "displayName";
    public static final String EXTRA_EMAIL = "email";
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_PHOTO_URL = "photoUrl";

    private EditText mEditTextDisplayName;
    private EditText mEditTextEmail;
    private EditText mEditTextId;
    private EditText mEditTextPhotoUrl;
    private Button mButtonSignIn;
    private Button mButtonCancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);

        TextView title = new TextView(this);
        title.setText("Sign in with Google");
        title.setTextSize(20);
        layout.addView(title);

        mEditTextDisplayName = addField(layout, "Display name", InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
        mEditTextEmail = addField(layout, "Email", InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        mEditTextId = addField(layout, "Account id", InputType.TYPE_TEXT_VARIATION_NORMAL);
        mEditTextPhotoUrl = addField(layout, "Photo URL", InputType.TYPE_TEXT_VARIATION_URI);

        mButtonSignIn = new Button(this);
        mButtonSignIn.setText("Sign in");
        mButtonSignIn.setOnClickListener(this);
        layout.addView(mButtonSignIn);

        mButtonCancel = new Button(this);
        mButtonCancel.setText("Cancel");
        mButtonCancel.setOnClickListener(this);
        layout.addView(mButtonCancel);

        setContentView(layout);
    }

    private EditText addField(LinearLayout layout, String hint, int variation) {
        EditText editText = new EditText(this);
        editText.setHint(hint);
        editText.setSingleLine(true);
        editText.setInputType(InputType.TYPE_CLASS_TEXT | variation);
        layout.addView(editText);
        return editText;
    }

    @Override
    public void onClick(View v) {
        if (v == mButtonSignIn) {
            Intent data = new Intent();
            data.putExtra(EXTRA_DISPLAY_NAME, mEditTextDisplayName.getText().toString());
            data.putExtra(EXTRA_EMAIL, mEditTextEmail.getText().toString());
            data.putExtra(EXTRA_ID, mEditTextId.getText().toString());
            data.putExtra(EXTRA_PHOTO_URL, mEditTextPhotoUrl.getText().toString());
            setResult(RESULT_OK, data);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
