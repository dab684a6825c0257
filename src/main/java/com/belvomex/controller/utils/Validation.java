package com.belvomex.controller.utils;

import android.util.Patterns;
import android.widget.EditText;

/**
 * Checks on the values typed into the sign-up, log-in and contact forms.
 */
public class Validation {
    private static final String USER_NAME_PATTERN = "^[A-Za-z][A-Za-z0-9 ._-]*$";
    private static final int PASSWORD_MIN_LENGTH = 6;

    /**
     * True when the field holds nothing but blanks.
     */
    public static boolean isFieldEmpty(EditText editText) {
        return editText.getText().toString().trim().length() == 0;
    }

    /**
     * A name starts with a letter, then letters, digits, blanks, dots, underscores or hyphens.
     */
    public static boolean validateUserName(EditText editText) {
        return editText.getText().toString().trim().matches(USER_NAME_PATTERN);
    }

    /**
     * A password has at least six characters.
     */
    public static boolean isPasswordValid(EditText editText) {
        return editText.getText().toString().length() >= PASSWORD_MIN_LENGTH;
    }

    public static boolean isEmailValid(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    /**
     * True when both fields hold the same text (the typed captcha and the one shown).
     */
    public static boolean isPasswordMatch(EditText editText, EditText matchText) {
        return editText.getText().toString().equals(matchText.getText().toString());
    }
}
