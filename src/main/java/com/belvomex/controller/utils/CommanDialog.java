package com.belvomex.controller.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.belvomex.R;

/**
 * The app's common dialogs. CustomizeDialogAlert shows a layout with a Yes button
 * (R.id.button_yes) and a No button (R.id.button_no), either of which the layout may leave out,
 * and keeps the dialog so that the listeners can close it with dismissDialog.
 */
public class CommanDialog {
    private CustomizeDialog mCustomizeDialog;

    public CustomizeDialog CustomizeDialogAlert(Context context, int layout, View.OnClickListener yesClickListener,
                                                View.OnClickListener noClickListener) {
        mCustomizeDialog = new CustomizeDialog(context);
        mCustomizeDialog.setContentView(layout);
        View yes = mCustomizeDialog.findViewById(R.id.button_yes);
        if (yes != null) {
            yes.setOnClickListener(yesClickListener);
        }
        View no = mCustomizeDialog.findViewById(R.id.button_no);
        if (no != null) {
            no.setOnClickListener(noClickListener);
        }
        mCustomizeDialog.show();
        return mCustomizeDialog;
    }

    /**
     * Closes the dialog last shown by CustomizeDialogAlert.
     */
    public void dismissDialog() {
        if (mCustomizeDialog != null) {
            mCustomizeDialog.dismiss();
        }
    }

    /**
     * Hides the soft keyboard of the focused field, in the open dialog or else in the activity.
     */
    public void keyBoardHidden(Activity activity) {
        View view = null;
        if (mCustomizeDialog != null && mCustomizeDialog.isShowing()) {
            view = mCustomizeDialog.getCurrentFocus();
        }
        if (view == null) {
            view = activity.getCurrentFocus();
        }
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showAlertDialogForInternetConnection(Context context, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    public static void showDialog(Context context, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }
}
