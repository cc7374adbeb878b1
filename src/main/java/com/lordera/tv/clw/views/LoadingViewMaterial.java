package com.lordera.tv.clw.views;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * One modal loading dialog at a time: show replaces the open one, hide closes it if there is one.
 */
public class LoadingViewMaterial {

    private static ProgressDialog dialog;

    public static void show(Activity activity, String message) {
        hide();
        dialog = new ProgressDialog(activity);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void hide() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
