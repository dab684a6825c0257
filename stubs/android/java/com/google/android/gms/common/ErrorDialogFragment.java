/*
 * Stand-in for Google Play services' com.google.android.gms.common.ErrorDialogFragment: the dialog
 * fragment that shows a Play services error. It is only ever constructed by the app, never shown,
 * and Play services here never reports an error.
 */
package com.google.android.gms.common;

import android.app.DialogFragment;

public class ErrorDialogFragment extends DialogFragment {
    public ErrorDialogFragment() {
    }
}
