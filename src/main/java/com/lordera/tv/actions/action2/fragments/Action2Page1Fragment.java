/*
 * Shows the first page of action 2. It styles the labels, pre-fills and validates a four-field
 * participant form, and opens other pages through Action2Activity.showFragment. The payment button
 * drives the main flow: it checks connectivity, validates every field, and then either opens the
 * subscription dialog or asks the server whether the current subscription already takes part. A
 * 200 reply opens the ticket at once. A 404 reply calls createProfile, which registers the form
 * data and then opens the ticket. The payment button is disabled while these requests run and is
 * re-enabled on every outcome, as long as the fragment's view still exists.
 */
package com.lordera.tv.actions.action2.fragments;

import android.os.Bundle;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.actions.action2.Action2Activity;
import com.lordera.tv.actions.action2.models.ActionUserProfile;
import com.lordera.tv.actions.action2.models.ParticipantResponse;
import com.lordera.tv.actions.action2.models.ProfileResponse;
import com.lordera.tv.billing.BillingCore;
import com.lordera.tv.fragments.BackHandledFragment;
import com.lordera.tv.fragments.ChoseSubscriptionPeriodDialogFragment;
import com.lordera.tv.retrofit2.RetrofitFactory;
import com.lordera.tv.retrofit2.api.RetrofitService;
import com.labo.kaji.fragmentanimations.MoveAnimation;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.rengwuxian.materialedittext.validation.METValidator;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ua.brirabex.authlib.models.UserProfile;

public class Action2Page1Fragment extends BackHandledFragment {

    /**
     * This is passed as the value, not the key, under "ACTION_WINNERS" in the arguments of the
     * winners page opened by btnAction2Action1Winners.
     */
    public static final String PREV_ACTION_WINNERS = "PREV_ACTION_WINNERS";

    /**
     * These are fields rather than locals because createProfile reads their text later, after the
     * asynchronous participant check has returned.
     */
    private MaterialEditText etAction2Email, etAction2Phone, etAction2FirstName, etAction2LastName;

    /**
     * Set in onCreateView. The network callbacks use it for toasts, for
     * billing.getSubscriptionId() and for showTicketFragment.
     */
    private Action2Activity activity;

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // The entering animation uses LEFT and the leaving one uses RIGHT, each lasting 500 ms,
        // the same as the other action 2 pages shown here.
        return enter ? MoveAnimation.create(MoveAnimation.LEFT, enter, 500L) :
                MoveAnimation.create(MoveAnimation.RIGHT, enter, 500L);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_action_2_page_1, null);


        // The cast assumes Action2Activity is the only host; any other activity throws
        // ClassCastException here.
        activity = (Action2Activity) getActivity();
        initViews(v);


        return v;
    }


    private void initViews(View v) {

        TextView tvAction2Number1 = (TextView) v.findViewById(R.id.tvAction2Number1);
        TextView tvAction2Number2 = (TextView) v.findViewById(R.id.tvAction2Number2);
        TextView tvAction2Number3 = (TextView) v.findViewById(R.id.tvAction2Number3);

        tvAction2Number1.setTypeface(App.getInstance().fontRobotoSlab);
        tvAction2Number2.setTypeface(App.getInstance().fontRobotoSlab);
        tvAction2Number3.setTypeface(App.getInstance().fontRobotoSlab);

        TextView tvAction2AlreadySubscribed = (TextView) v.findViewById(R.id.tvAction2AlreadySubscribed);
        tvAction2AlreadySubscribed.setTypeface(App.getInstance().fontRobotoSlab);
        TextView tvAction2AlreadySubscribed2 = (TextView) v.findViewById(R.id.tvAction2AlreadySubscribed2);
        tvAction2AlreadySubscribed2.setTypeface(App.getInstance().fontRoboto);

        TextView tvAction2Title1 = (TextView) v.findViewById(R.id.tvAction2Title1);
        TextView tvAction2Title2 = (TextView) v.findViewById(R.id.tvAction2Title2);
        TextView tvAction2Title3 = (TextView) v.findViewById(R.id.tvAction2Title3);

        tvAction2Title1.setTypeface(App.getInstance().fontRobotoSlab);
        tvAction2Title2.setTypeface(App.getInstance().fontRobotoSlab);
        tvAction2Title3.setTypeface(App.getInstance().fontRobotoSlab);

        // One 15 sp size is applied to the three titles and to the second already-subscribed
        // label, overriding whatever size the layout gives them.
        float fontSize = 15;
        tvAction2Title1.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        tvAction2Title2.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        tvAction2Title3.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        tvAction2AlreadySubscribed2.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);

        TextView tvAction2Text1 = (TextView) v.findViewById(R.id.tvAction2Text1);
        TextView tvAction2Text2 = (TextView) v.findViewById(R.id.tvAction2Text2);

        // The string resource is passed through App.fromHtml, so any markup in it is rendered as
        // styled text instead of shown literally.
        tvAction2Text1.setText(App.fromHtml(getString(R.string.action2_text1)));

        tvAction2Text1.setTypeface(App.getInstance().fontRoboto);
        tvAction2Text2.setTypeface(App.getInstance().fontRoboto);


        etAction2FirstName = (MaterialEditText) v.findViewById(R.id.etAction2UserFirstName);
        etAction2LastName = (MaterialEditText) v.findViewById(R.id.etAction2UserLastName);
        etAction2Phone = (MaterialEditText) v.findViewById(R.id.etAction2Phone);
        etAction2Email = (MaterialEditText) v.findViewById(R.id.etAction2Email);

        // First name, last name and phone are set only when non-null and non-empty, so blank
        // profile values leave those fields untouched. The email is copied without that check.
        if (App.getInstance().getUserProfile() != null) {
            UserProfile profile = App.getInstance().getUserProfile();
            // Fill in if App has any user info
            if (profile.getFirstName() != null && !profile.getFirstName().isEmpty()) {
                etAction2FirstName.setText(profile.getFirstName());
            }
            if (profile.getLastName() != null && !profile.getLastName().isEmpty()) {
                etAction2LastName.setText(profile.getLastName());
            }
            if (profile.getPhoneNumber() != null && !profile.getPhoneNumber().isEmpty()) {
                etAction2Phone.setText(profile.getPhoneNumber());
            }
            etAction2Email.setText(profile.getEmail());
        }

        etAction2FirstName.setTypeface(App.getInstance().fontRobotoSlab);
        etAction2LastName.setTypeface(App.getInstance().fontRobotoSlab);
        etAction2Phone.setTypeface(App.getInstance().fontRobotoSlab);
        etAction2Email.setTypeface(App.getInstance().fontRobotoSlab);


        // A single instance is shared by all four fields. Trimming makes whitespace-only input
        // such as "   " fail with the mandatory-field error. The rule is checked when validate()
        // is called in the payment handler.
        METValidator mandatoryValidator = new METValidator(getString(R.string.mandatory_field_error)) {
            @Override
            public boolean isValid(CharSequence text, boolean isEmpty) {
                return !text.toString().trim().isEmpty();
            }
        };

        etAction2FirstName.addValidator(mandatoryValidator);
        etAction2LastName.addValidator(mandatoryValidator);
        etAction2Phone.addValidator(mandatoryValidator);
        etAction2Phone.addValidator(new METValidator(getString(R.string.incorrect_phone_error)) {
            @Override
            public boolean isValid(CharSequence text, boolean isEmpty) {
                // The input needs more than 9 characters and must fully match Patterns.PHONE. For
                // example, a 9-digit "123456789" fails on length alone, while a 10-digit
                // "0123456789" passes the length test.
                return text.length() > 9 && Patterns.PHONE.matcher(text).matches();

            }
        });


        etAction2Email.addValidator(mandatoryValidator);
        etAction2Email.addValidator(new METValidator(getString(R.string.incorrect_email_error)) {
            @Override
            public boolean isValid(CharSequence text, boolean isEmpty) {
                // The whole text must match Patterns.EMAIL_ADDRESS. Empty input fails both this
                // rule and the shared mandatory rule.
                return Patterns.EMAIL_ADDRESS.matcher(text).matches();
            }
        });



        Button btnAction2FullConditions = (Button) v.findViewById(R.id.btnAction2FullConditions);
        Button btnAction2Action1Winners = (Button) v.findViewById(R.id.btnAction2Action1Winners);
        btnAction2Action1Winners.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Action2PageWinnersFragment fragment = new Action2PageWinnersFragment();
                Bundle bundle = new Bundle();
                bundle.putString("ACTION_WINNERS", PREV_ACTION_WINNERS);
                fragment.setArguments(bundle);

                ((Action2Activity) getActivity()).showFragment(fragment);
            }
        });
        Button btnAction2Payment = (Button) v.findViewById(R.id.btnAction2Payment);
        Button btnAction2PaymentHelp = (Button) v.findViewById(R.id.btnAction2PaymentHelp);
        // The subscription is checked once, when the view is built, to relabel the payment button,
        // show both already-subscribed labels and hide the help button. The click handler checks
        // it again at click time.
        if (BillingCore.Companion.isSubscribed()) {
            btnAction2Payment.setText(getString(R.string.action2_get_ticket));
            tvAction2AlreadySubscribed.setVisibility(View.VISIBLE);
            tvAction2AlreadySubscribed2.setVisibility(View.VISIBLE);
            btnAction2PaymentHelp.setVisibility(View.GONE);
        }

        Button btnAction2Support = (Button) v.findViewById(R.id.btnAction2Support);

        btnAction2PaymentHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Action2Activity) getActivity()).showFragment(new Action2PagePaymentInstruction());
            }
        });



        btnAction2FullConditions.setTypeface(App.getInstance().fontRobotoSlab);
        btnAction2Action1Winners.setTypeface(App.getInstance().fontRobotoSlab);
        btnAction2Payment.setTypeface(App.getInstance().fontRobotoSlab);
        btnAction2PaymentHelp.setTypeface(App.getInstance().fontRobotoSlab);
        btnAction2Support.setTypeface(App.getInstance().fontRobotoSlab);


        btnAction2FullConditions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Action2Activity) getActivity()).showFragment(new Action2FullConditionsFragment());
            }
        });

        btnAction2Support.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Action2Activity) getActivity()).showFragment(new Action2PageSupportInfoFragment());
            }
        });

        btnAction2Payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Connectivity is checked first, so an offline tap neither validates the form nor
                // starts a request.
                if (!App.getInstance().isOnline()) {
                    Toast.makeText(getContext(), getString(R.string.no_internet_screen_msg), Toast.LENGTH_LONG).show();
                    return;
                }

                // The non-short-circuit & makes every validate() run, so each invalid field shows
                // its own error instead of stopping at the first failure.
                if (!(etAction2FirstName.validate()
                        & etAction2LastName.validate()
                        & etAction2Email.validate()
                        & etAction2Phone.validate())) {

                    Toast.makeText(getActivity(), R.string.action2_field_values_invalidated, Toast.LENGTH_SHORT).show();
                    return;

                }

                if (!BillingCore.Companion.isSubscribed()) {
                    // if user does not have a subscription - show dialog to subscribe
                    ChoseSubscriptionPeriodDialogFragment dialog = new ChoseSubscriptionPeriodDialogFragment();
                    // Only the dialog is shown on this path; no participant request is made until
                    // the button is pressed again.
                    dialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "CHOSE_SUBSCRIPTION_DIALOG_TAG");
                } else {

                    // Disabling blocks repeat taps while the request is in flight. The 200,
                    // default and failure branches re-enable the button here, and the 404 path
                    // leaves that to createProfile's callbacks.
                    btnAction2Payment.setEnabled(false);
                    RetrofitService api = RetrofitFactory.getInstanceJSON(RetrofitService.ENDPOINT).create(RetrofitService.class);
                    // check if this subscription already participates in the action
                    api.checkProfile(2, activity.billing.getSubscriptionId()).enqueue(new Callback<ParticipantResponse>() {
                        @Override
                        public void onResponse(Call<ParticipantResponse> call, Response<ParticipantResponse> response) {
                            switch (response.code()) {

                                // if user already participates in the action - show the ticket fragment
                                case 200:
                                    btnAction2Payment.setEnabled(true);
                                    activity.showTicketFragment(response.body());
                                    break;

                                // if not - create the profile and show the ticket
                                case 404:
                                    // The button stays disabled at this point; createProfile
                                    // re-enables it through enablePaymentButton when its own
                                    // request finishes.
                                    createProfile(activity.billing.getSubscriptionId());
                                    break;

                                default:
                                    btnAction2Payment.setEnabled(true);
                                    Toast.makeText(activity, activity.getString(R.string.error_msg), Toast.LENGTH_SHORT).show();
                                    break;


                            }

                        }

                        @Override
                        public void onFailure(Call<ParticipantResponse> call, Throwable t) {
                            btnAction2Payment.setEnabled(true);
                            Toast.makeText(activity, activity.getString(R.string.error_msg), Toast.LENGTH_SHORT).show();
                        }
                    });

                }
            }
        });
    }

    /**
     * Sends action number 2, the device Android id, the four current field texts and the
     * subscription id. On success it copies the returned participants into a new
     * ParticipantResponse, so showTicketFragment receives the same type as on the 200 path of
     * checkProfile.
     */
    public void createProfile(String subscriptionId) {

        RetrofitService api = RetrofitFactory.getInstanceJSON(RetrofitService.ENDPOINT).create(RetrofitService.class);
        api.createProfile(new ActionUserProfile(
                2,
                App.getInstance().getAndroidId(),
                etAction2FirstName.getText().toString(),
                etAction2LastName.getText().toString(),
                etAction2Email.getText().toString(),
                etAction2Phone.getText().toString(),
                subscriptionId)).enqueue(new Callback<ProfileResponse>() {

            @Override
            public void onResponse(Call<ProfileResponse> call, Response<ProfileResponse> response) {
                // The button is re-enabled before branching, so a success reply and an error reply
                // both free it.
                enablePaymentButton();

                if (response.isSuccessful()) {
                    ParticipantResponse participantResponse = new ParticipantResponse();
                    participantResponse.setParticipants(response.body().getParticipants());

                    // A result of 2 only adds the lottery_ticket_was_not_sent_error toast; the
                    // ticket fragment is still shown afterwards.
                    if (response.body().getResult() == 2) {
                        Toast.makeText(activity, activity.getString(R.string.lottery_ticket_was_not_sent_error), Toast.LENGTH_LONG).show();
                    }

                    activity.showTicketFragment(participantResponse);

                } else {
                    JSONObject errObj;
                    try {
                        // The error body is parsed as JSON and its "message" string is shown. Any
                        // exception while reading, parsing or looking up that key falls through to
                        // the generic error toast.
                        errObj = new JSONObject(response.errorBody().string());
                        Toast.makeText(activity, errObj.getString("message"), Toast.LENGTH_LONG).show();

                    } catch (Exception ignore) {
                        Toast.makeText(activity, activity.getString(R.string.error_msg), Toast.LENGTH_SHORT).show();
                    }
                }


            }

            @Override
            public void onFailure(Call<ProfileResponse> call, Throwable t) {
                enablePaymentButton();
                Toast.makeText(activity, activity.getString(R.string.error_msg), Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * The button is looked up by id because btnAction2Payment is a local of initViews that
     * createProfile cannot reach. The null check skips the update when the fragment's view is gone
     * by the time the callback arrives.
     */
    private void enablePaymentButton() {
        View v = getView();
        if (v != null) {
            v.findViewById(R.id.btnAction2Payment).setEnabled(true);
        }
    }

    /**
     * This page returns true, as the support page does, while the payment-instruction page returns
     * false; BackHandledFragment's caller decides what each value means.
     */
    @Override
    public boolean onBackPressed() {
        return true;
    }
}
