/*
 * Dialog that lists the countries supplied by Authorization. Picking one delivers the choice to
 * the target fragment through onActivityResult, with the target request code, RESULT_OK and the
 * country under SELECTED_COUNTRY. The cancel button only dismisses the dialog, and no result is
 * sent.
 */
package com.lordera.tv.fragments.profile;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.lordera.tv.R;

import ua.brirabex.authlib.utils.Authorization;

public class ChoseCountryDialogFragment extends DialogFragment {

    public static final int CHANGE_COUNTRY_DIALOG_ID = 5;
    public static final String CHANGE_COUNTRY_DIALOG_TAG = "CHANGE_COUNTRY_DIALOG_TAG";
    /**
     * The key includes a trailing space, so receivers must read it through this constant rather
     * than a retyped literal.
     */
    public static final String SELECTED_COUNTRY = "SELECTED_COUNTRY ";

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Authorization auth = new Authorization(getActivity());
        // Используем Builder класс для удобного построения диалогов
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.select_country_title))
                .setNegativeButton(getString(R.string.btn_cancel), null)
                .setItems(auth.getCountriesArray(), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                               // The 'which' argument contains the index position
                               // of the selected item
                        Intent intent = new Intent();
                        // The array is fetched again and indexed by which, so it must come back in
                        // the same order as when the list was built.
                        intent.putExtra(SELECTED_COUNTRY, auth.getCountriesArray()[which]);
                        // A target fragment must have been set before the dialog is shown, since
                        // the result goes straight to it.
                        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
                    }
                });
        return builder.create();
    }
}
