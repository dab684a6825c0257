package com.belvomex.controller.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/**
 * A dialog without a title bar, showing the layout set into it.
 */
public class CustomizeDialog extends Dialog {

    public CustomizeDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
}
