/*
 * Stand-in for the Facebook SDK's log-in screen (the one LoginManager.logInWithReadPermissions opens).
 * Its views are built in code: fields for name, email and user id, and Log in / Cancel buttons. Log in
 * finishes with RESULT_OK and the typed values in the result Intent's extras (EXTRA_NAME, EXTRA_EMAIL,
 * EXTRA_ID); Cancel, like Back, finishes with RESULT_CANCELED and no data. The user is whatever is
 * typed: the stand-in holds no user of its own.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FacebookLoginActivity extends Activity implements View.OnClickListener {
    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_EMAIL = "email";
    public static final String EXTRA_ID = "id";

    private EditText mEditTextName;
    private EditText mEditTextEmail;
    private EditText mEditTextId;
    private Button mButtonLogIn;
    private Button mButtonCancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);

        TextView title = new TextView(this);
        title.setText("Log in with Facebook");
        title.setTextSize(20);
        layout.addView(title);

        mEditTextName = addField(layout, "Name", InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
        mEditTextEmail = addField(layout, "Email", InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        mEditTextId = addField(layout, "User id", InputType.TYPE_TEXT_VARIATION_NORMAL);

        mButtonLogIn = new Button(this);
        mButtonLogIn.setText("Log in");
        mButtonLogIn.setOnClickListener(this);
        layout.addView(mButtonLogIn);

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
        if (v == mButtonLogIn) {
            Intent data = new Intent();
            data.putExtra(EXTRA_NAME, mEditTextName.getText().toString());
            data.putExtra(EXTRA_EMAIL, mEditTextEmail.getText().toString());
            data.putExtra(EXTRA_ID, mEditTextId.getText().toString());
            setResult(RESULT_OK, data);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
