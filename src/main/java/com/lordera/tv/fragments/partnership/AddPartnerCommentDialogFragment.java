/*
 * Shows a non-cancellable dialog where a logged-in user writes a partner comment, made of a title
 * and a text, and posts it to the server. Pressing publish runs the field validators and a profile
 * check. Only when both pass are the buttons disabled, a progress bar shown and the request sent.
 * The network callback then does one of two things: it shows an error line and re-enables the
 * buttons, or on success it takes 10 off the cached available bonuses, reports RESULT_OK to the
 * parent fragment through onActivityResult and dismisses. Any edit in either field hides the error
 * line again.
 */
package com.lordera.tv.fragments.partnership;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.gson.Gson;
import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.models.partnership.Comment;
import com.lordera.tv.retrofit2.RetrofitFactory;
import com.lordera.tv.retrofit2.api.RetrofitService;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.rengwuxian.materialedittext.validation.METValidator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ua.brirabex.authlib.models.UserProfileResponse;

public class AddPartnerCommentDialogFragment extends DialogFragment {

    /**
     * Request code passed to the parent fragment's onActivityResult after a successful send; the
     * parent switches on this exact value.
     */
    public static final int ADD_PARTNER_COMMENT_DIALOG_ID = 342;
    public static final String ADD_PARTNER_COMMENT_DIALOG_TAG = "ADD_PARTNER_COMMENT_DIALOG_TAG";

    TextView info;
    MaterialEditText title;
    MaterialEditText text;
    ProgressBar progress;
    TextView errorText;

    /**
     * Kept as a field so setEnabledDialogButtons and the network callback can reach the buttons
     * and dismiss the dialog outside onCreateDialog.
     */
    private AlertDialog thisDialog;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Inflated with a null root because the builder's setView attaches the view to the dialog.
        View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_add_partner_comment, null);
        initViews(view);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Both buttons get null listeners here: cancel keeps the default close-on-click behaviour,
        // and the positive one is replaced in onShow so that a click does not close the dialog.
        builder.setTitle(getString(R.string.add_partner_comment))
                .setCancelable(false)
                .setView(view)
                .setNegativeButton(getString(R.string.btn_cancel), null)
                .setPositiveButton(getString(R.string.publish), null);

        // With both the builder and the fragment non-cancellable, back presses and outside touches
        // do nothing; only cancel or a successful send closes the dialog.
        setCancelable(false);
        thisDialog = builder.create();
        // AlertDialog creates its buttons only when shown, so the positive button's listener can
        // only be swapped in from onShow.
        thisDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // что бы не закрывался диалог при нажатии на кнопку - переопределяем ClickListener
                // так как обычный listener закроет диалог при нажатии на кнопку
                ((AlertDialog)dialog).getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The non-short-circuit & runs both checks every time, so a too-short
                        // field shows its validator error and a missing name shows in the error
                        // line, both from one click.
                        if(commentIsValid() & userIsValid()) {
                            // Disabling both buttons blocks a second submit and cancelling while
                            // the request is pending; every callback path that still has the
                            // fragment added enables them again.
                            setEnabledDialogButtons(false);
                            progress.setVisibility(View.VISIBLE);
                            sendComment();
                        }
                    }
                });
            }
        });
        return thisDialog;
    }

    private void initViews(View view) {
        info = (TextView) view.findViewById(R.id.info);
        title = (MaterialEditText) view.findViewById(R.id.title);
        text = (MaterialEditText) view.findViewById(R.id.text);
        progress = (ProgressBar) view.findViewById(R.id.loaddata);
        errorText = (TextView) view.findViewById(R.id.error);
        info.setTypeface(App.getInstance().fontRoboto);
        title.setTypeface(App.getInstance().fontRoboto);
        text.setTypeface(App.getInstance().fontRoboto);
        errorText.setTypeface(App.getInstance().fontRobotoSlab);

        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit to title or text hides the error line, so a stale offline or server
                // message disappears once the user changes the input.
                errorText.setVisibility(View.GONE);
            }
        };

        title.addTextChangedListener(textWatcher);
        text.addTextChangedListener(textWatcher);
        addValidators();
    }

    private void addValidators() {
        // The title must be longer than 5 characters: "hello" (5) fails, "hello!" (6) passes, and
        // empty input fails straight away.
        title.addValidator(new METValidator(getString(R.string.too_short_text)) {
            @Override
            public boolean isValid(@NonNull CharSequence s, boolean isEmpty) {
                if (isEmpty) {
                    return false;
                }
                if (s.length() > 5) {
                    return true;
                }
                return false;
            }
        });

        // The text needs at least 32 characters; 31 characters still fails.
        text.addValidator(new METValidator(getString(R.string.too_short_text)) {
            @Override
            public boolean isValid(@NonNull CharSequence s, boolean isEmpty) {
                if (isEmpty) {
                    return false;
                }
                if (s.length() > 31) {
                    return true;
                }
                return false;
            }
        });
    }

    private void setEnabledDialogButtons(boolean enabled) {
        thisDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(enabled);
        thisDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setEnabled(enabled);
    }

    private boolean commentIsValid() {
        // & rather than && so both validators run and both fields show their error together.
        return title.validate() & text.validate();
    }

    private void sendComment() {
        // The connectivity check runs before any request and restores the UI exactly as a failed
        // call would, without contacting the server.
        if (!App.getInstance().isOnline()) {
            // isAdded guards getString and the view updates in case the dialog fragment has
            // already been detached.
            if(isAdded()){
                errorText.setVisibility(View.VISIBLE);
                errorText.setText(getString(R.string.no_internet_screen_msg));
                progress.setVisibility(View.GONE);
                setEnabledDialogButtons(true);
            }
            return;
        }
        // The client carrying the session id is used, so the comment is sent as the logged-in
        // user.
        RetrofitFactory.getInstanceWithSessionId(App.getInstance().getApplicationContext())
                .create(RetrofitService.class)
                .sendPartnerComments(new Comment(title.getText().toString(), text.getText().toString()))
                .enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        if(response.isSuccessful()) {
                            // On success, the cached profile's available bonuses are lowered by 10
                            // locally, so other screens reading the profile see the new balance
                            // without a refetch.
                            if(App.getInstance().getUserProfile() != null){
                                App.getInstance().getUserProfile().decreaseAvailableBonuses(10);
                            }
                            Intent intent = new Intent();
                            // The result goes to the parent fragment only; if the fragment is
                            // detached or has no parent, the dialog is not dismissed here.
                            if(isAdded() && getParentFragment() != null) {
                                getParentFragment().onActivityResult(ADD_PARTNER_COMMENT_DIALOG_ID, Activity.RESULT_OK, intent);
                                thisDialog.dismiss();
                            }
                        } else {
                            // Only a 400 response has its body parsed for a specific message; any
                            // other failing status shows the generic error.
                            if(response.code() == 400){
                                showResponseErrorText(response);
                            } else if(isAdded()) {
                                errorText.setVisibility(View.VISIBLE);
                                errorText.setText(getString(R.string.error_msg));
                            }
                        }
                        // Runs after every response, success included, so the progress bar and
                        // buttons are always reset.
                        if(isAdded()){
                            progress.setVisibility(View.GONE);
                            setEnabledDialogButtons(true);
                        }
                    }
                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        if(isAdded()){
                            errorText.setVisibility(View.VISIBLE);
                            errorText.setText(getString(R.string.error_msg));
                            progress.setVisibility(View.GONE);
                            setEnabledDialogButtons(true);
                        }
                    }
                });
    }

    private void showResponseErrorText(Response<Void> response) {
        String responseStr = "";
        try {
            // If reading the error body throws, responseStr keeps its initial value and the parsed
            // result decides the message below.
            responseStr = response.errorBody().string();
        } catch (Exception e) {
        }
        // The error body is parsed with the auth library's profile response model only to read its
        // list of error codes.
        UserProfileResponse errorResponse = new Gson().fromJson(responseStr, UserProfileResponse.class);
        if(isAdded()) {
            errorText.setVisibility(View.VISIBLE);
            // Only the first error code picks the text: 2 shows the not-logged-in message, 15 the
            // not-enough-bonuses message, and any other code, or no codes at all, shows the
            // generic error.
            if(errorResponse != null && errorResponse.getErrorCodesList() != null && errorResponse.getErrorCodesList().size() > 0) {
                if(errorResponse.getErrorCodesList().get(0) == 2){
                    errorText.setText(getString(R.string.you_are_not_logged_in_error));
                } else if (errorResponse.getErrorCodesList().get(0) == 15) {
                    errorText.setText(getString(R.string.no_enough_bonuses_error));
                } else {
                    errorText.setText(getString(R.string.error_msg));
                }
            } else {
                errorText.setText(getString(R.string.error_msg));
            }
        }
    }

    /**
     * Requires a cached profile with non-empty first and last names; on failure it writes the
     * reason into the error line, and on success it leaves that line unchanged.
     */
    private boolean userIsValid() {
        if(App.getInstance().getUserProfile() == null){
            errorText.setVisibility(View.VISIBLE);
            errorText.setText(getString(R.string.you_are_not_logged_in_error));
            return false;
        } else {
            if(App.getInstance().getUserProfile().getFirstName() != null && !App.getInstance().getUserProfile().getFirstName().isEmpty()
                    && App.getInstance().getUserProfile().getLastName() != null && !App.getInstance().getUserProfile().getLastName().isEmpty()){
                return true;
            } else {
                errorText.setVisibility(View.VISIBLE);
                errorText.setText(getString(R.string.firstname_or_lastname_is_empty));
                return false;
            }
        }
    }
}
