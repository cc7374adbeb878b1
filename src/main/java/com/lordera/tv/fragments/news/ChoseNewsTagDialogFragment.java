/*
 * Shows a dialog that lists a "view all news" entry followed by every key of the app's news-tag
 * map. The chosen title is returned to the target fragment through onActivityResult with RESULT_OK
 * under the SELECTED_TAG extra. Choosing the first entry returns the view-all label itself, not a
 * tag key.
 */
package com.lordera.tv.fragments.news;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.lordera.tv.App;
import com.lordera.tv.R;

import java.util.Set;

public class ChoseNewsTagDialogFragment extends DialogFragment {

    /**
     * Tag string used to find this dialog in the fragment manager.
     */
    public static final String CHANGE_TAGS_DIALOG_TAG = "CHANGE_TAGS_DIALOG_TAG";
    public static final String SELECTED_TAG = "SELECTED_TAG";
    /**
     * Request code for this dialog; it is not read in this class.
     */
    public static final int CHANGE_TAGS_DIALOG_ID = 2;


    public ChoseNewsTagDialogFragment() {
    }

    /**
     * Create a Dialog using default AlertDialog builder.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.choose_tag))
                .setNegativeButton(getString(R.string.btn_cancel),null)
                .setItems(setToString(App.getNewsTags().keySet()), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.putExtra(SELECTED_TAG, setToString(App.getNewsTags().keySet())[which]);
                        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
                    }
                });

        return builder.create();
    }

    /**
     * Builds an array one longer than the set. For keys {a, b} it gives [view-all, a, b]; an empty
     * set gives just [view-all].
     */
    private String[] setToString(Set<String> objectSet){
        String[] stringArr = new String[objectSet.size()+1];
        stringArr[0] = getString(R.string.view_all_news);
        int i = 1;
        for (String o:objectSet){
            stringArr[i] = o;
            i++;
        }
        return stringArr;
    }
}
