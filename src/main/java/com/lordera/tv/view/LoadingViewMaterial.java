package com.lordera.tv.view;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * One modal loading dialog for the whole app: show() replaces any dialog already shown, hide()
 * closes it.
 */
public class LoadingViewMaterial {

    private static ProgressDialog dialog;

    public static void show(Context context) {
        show(context, null);
    }

    public static void show(Context context, String message) {
        hide();
        dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void hide() {
        // The dialog's window is gone when its activity has been destroyed meanwhile.
        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null
                && dialog.getWindow().getDecorView().isAttachedToWindow()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
