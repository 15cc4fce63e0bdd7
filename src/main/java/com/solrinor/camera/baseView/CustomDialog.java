/*
 * Dialog that applies the given theme and shows the given layout resource as its content.
 */
package com.solrinor.camera.baseView;

import android.app.Dialog;
import android.content.Context;

public class CustomDialog extends Dialog {

    public CustomDialog(Context context, int theme, int layoutResID) {
        super(context, theme);
        setContentView(layoutResID);
    }

}
