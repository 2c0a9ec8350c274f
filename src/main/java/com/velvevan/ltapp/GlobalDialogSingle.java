/*
 * Builds an AlertDialog with a title, a message and one positive button whose click goes to the
 * given listener; the caller still has to show it.
 */
package com.velvevan.ltapp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

//单按钮提示框
public class GlobalDialogSingle extends AlertDialog {
    public GlobalDialogSingle(Context context, String title, String message, String buttonText, DialogInterface.OnClickListener listener) {
        super(context);
        setTitle(title);
        setMessage(message);
        setButton(BUTTON_POSITIVE, buttonText, listener);
    }
}
