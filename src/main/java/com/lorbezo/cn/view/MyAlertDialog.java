/*
 * Wraps a platform AlertDialog behind chained setters that each return this. builder() must run
 * first, because it creates the dialog that every other method uses. Button callbacks are adapted
 * so that a View.OnClickListener receives the Button that was pressed.
 */
package com.lorbezo.cn.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * 提示对话框: builder() 后链式设置标题和按钮, 点击按钮时回调并关闭
 */
public class MyAlertDialog {
    private Context context;
    private AlertDialog dialog;

    public MyAlertDialog(Context context) {
        this.context = context;
    }

    /**
     * Calling builder() again replaces the dialog, dropping any title, buttons and cancelable flag
     * set on the earlier one.
     */
    public MyAlertDialog builder() {
        dialog = new AlertDialog.Builder(context).create();
        return this;
    }

    public MyAlertDialog setTitle(String title) {
        dialog.setTitle(title);
        return this;
    }

    public MyAlertDialog setNegativeButton(String text, View.OnClickListener listener) {
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, text, toDialogListener(listener));
        return this;
    }

    public MyAlertDialog setPositiveButton(String text, View.OnClickListener listener) {
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, text, toDialogListener(listener));
        return this;
    }

    public MyAlertDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    private DialogInterface.OnClickListener toDialogListener(final View.OnClickListener listener) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                // The which value from the dialog selects the pressed button, so the listener gets
                // the negative or positive Button view that matches the setter it came from.
                listener.onClick(((AlertDialog) d).getButton(which));
            }
        };
    }
}
