/*
 * Shows a non-cancelable alert saying authorisation is needed. Pressing OK logs the user out: it
 * sets the shared App.isLogOut flag, deletes the stored token and clears the offline cache. It
 * then opens AuthActivity in a fresh task and closes the current activity along with its back
 * stack.
 */
package com.lordera.tv.clw.dialogs;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.clw.activities.AuthActivity;
import com.lordera.tv.clw.activities.MainActivityClw;
import com.lordera.tv.clw.cache.Offline;

public class LogOutDialog {

    private Activity activity;


    public LogOutDialog(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.auth_need)
                .setIcon(R.mipmap.ic_launcher)
                .setMessage(R.string.auth_error)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        App.isLogOut = true;
                        App.getInstance().deleteToken();
                        Offline.clearCache();
                        Intent activity = new Intent(App.getInstance(), AuthActivity.class);
                        // CLEAR_TASK together with NEW_TASK leaves AuthActivity as the only
                        // activity in its task, so Back cannot return to the logged-out screens.
                        activity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        LogOutDialog.this.activity.startActivity(activity);
                        dialog.cancel();
                        // The next line casts the activity to MainActivityClw, so this dialog must
                        // be built with that activity.
                        LogOutDialog.this.activity.finish();
                        ((MainActivityClw) LogOutDialog.this.activity).clearBackStack();
                    }
                })
                .setCancelable(false)
                .create()
                .show();

    }
}
