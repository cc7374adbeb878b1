/*
 * Shows a list dialog of the language names that App exposes as keys of its languages map. Picking
 * a name looks up its code string, converts it to a LanguageCode and, if it differs from the
 * current app language, stores it and reports RESULT_OK to the target fragment through
 * onActivityResult. Cancel only dismisses. The caller must set a target fragment, since the result
 * is delivered to it with no null check.
 */
package com.lordera.tv.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.models.LanguageCode;

import java.util.Iterator;
import java.util.Set;

public class ChangeLanguageDialogFragment extends DialogFragment {

    public static final int CHANGE_LANG_DIALOG_ID = 1;
    public static final String CHANGE_LANG_DIALOG_TAG = "CHANGE_LANG_DIALOG_TAG";

    public interface OnLanguageChanged {
        void onLanguageChanged();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The click handler reads back from this array by the clicked index, so item positions
        // follow the key set's iteration order.
        final String[] languagesArr = setToStringArray(App.getInstance().getLanguages().keySet());

        builder
            .setTitle(getString(R.string.change_language))
            .setNegativeButton(getString(R.string.btn_cancel), null)
            .setItems(languagesArr, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    LanguageCode newAppLanguage = LanguageCode.Companion.fromString(
                        App.getInstance().getLanguages().get(
                            languagesArr[ which ]));

                    // Choosing the language already in use changes nothing and sends no result.
                    if (newAppLanguage != App.getInstance().getAppLanguage()) {
                        App.getInstance().setAppLanguage(newAppLanguage);
                        // The request code comes from the caller's setTargetFragment call, and the
                        // activity's own intent is passed as data.
                        getTargetFragment().onActivityResult(
                            getTargetRequestCode(),
                            Activity.RESULT_OK,
                            getActivity().getIntent()
                        );
                    }
                }
            });
        return builder.create();
    }

    private String[] setToStringArray(final Set<String> set) {
        // Sized from the set up front and filled in iteration order.
        String[] strings = new String[set.size()];
        Iterator<String> it = set.iterator();
        int index = 0;
        while(it.hasNext()){
            strings[index++] = it.next();
        }
        return strings;
    }
}
