package com.pellelix.hzb;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Test helper of the bill-payment and supplier tests: start a screen with its caller's intent, type, read the app's toast. */
final class LifeScreens {
    private LifeScreens() {
    }

    static <T extends Activity> T start(Class<T> c, Intent intent) {
        return Robolectric.buildActivity(c, intent.setClass(RuntimeEnvironment.getApplication(), c)).setup().get();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Text of the latest toast (ToastUtil shows its own view). */
    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        return t == null ? null : ((TextView) t.getView().findViewById(R.id.tv_toast_msg)).getText().toString();
    }

    /** Types the pay password into the latest dialog's field and confirms it (the pay sheets' password dialog). */
    static void payPassword(String password) {
        android.app.AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        edit(d.getWindow().getDecorView()).setText(password);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static EditText edit(View v) {
        if (v instanceof EditText) {
            return (EditText) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            EditText e = edit(((ViewGroup) v).getChildAt(i));
            if (e != null) {
                return e;
            }
        }
        return null;
    }
}
