/*
 * Rules page that also starts the ticket purchase. The rules show in Russian by default, and two
 * language buttons swap both title and text. The buy button asks the server for the action's state
 * and routes by status code: 4 opens the winners page, 2 or 3 opens the waiting page, and 1 shows
 * a notice dialog and then starts billing with summitCode. The casts require a host that is both
 * an Action1Activity and a BaseBillingActivity.
 */
package com.lordera.tv.actions.action1.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bluejamesbond.text.DocumentView;
import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.actions.action1.Action1Activity;
import com.lordera.tv.actions.action1.models.ActionId;
import com.lordera.tv.actions.action1.models.ActionStateInfo;
import com.lordera.tv.activities.BaseBillingActivity;
import com.lordera.tv.fragments.BackHandledFragment;
import com.lordera.tv.retrofit2.RetrofitFactory;
import com.lordera.tv.retrofit2.api.RetrofitService;
import com.labo.kaji.fragmentanimations.MoveAnimation;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActionPage2Fragment extends BackHandledFragment {

    // views
    /* Action page 2 */
    @BindView(R.id.tvActionRulesTitle) TextView tvActionRulesTitle; // rules title for action page 2
    @BindView(R.id.tvActionRules) DocumentView tvActionRules; // rules for action page 2
    @BindView(R.id.btnActionGoToProfile) Button btnActionBuy; // buy lottery ticket button
    @BindView(R.id.btnLangRU) Button btnLangRU; // RU button
    @BindView(R.id.btnLangUA) Button btnLangUA; // UA button

    // logic
    private String summitCode;

    @OnClick(R.id.btnLangRU) public void onLangRUClick() {
        // Russian translation
        tvActionRulesTitle.setText(getString(R.string.action_rules_title_ru));

        // Rule strings hold HTML, so they go through App.fromHtml rather than straight into the
        // view.
        String ruRulesHtml = getString(R.string.action_rules_ru);
        tvActionRules.setText(App.fromHtml(ruRulesHtml));
    }

    @OnClick(R.id.btnLangUA) public void onLangUAClick() {
        // Ukrainian translation
        tvActionRulesTitle.setText(getString(R.string.action_rules_title_ua));

        String uaRulesHtml = getString(R.string.action_rules_ua);
        tvActionRules.setText(App.fromHtml(uaRulesHtml));
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        if (enter) {
            return MoveAnimation.create(MoveAnimation.LEFT, true, 500);
        } else {
            return MoveAnimation.create(MoveAnimation.RIGHT, false, 500);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // As on page 1a, summitCode stays null unless the "SUMMIT_CODE" argument is present; that
        // value is later passed to buyLotteryTicket.
        if (getArguments() != null && getArguments().getString("SUMMIT_CODE") != null)
            summitCode = getArguments().getString("SUMMIT_CODE");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_action_1_page_2, null);
        // Besides filling the fields, bind attaches the two @OnClick language handlers.
        ButterKnife.bind(this, view);

        tvActionRulesTitle.setTypeface(App.getInstance().fontRobotoSlab);

        tvActionRules.getDocumentLayoutParams().setTextTypeface(App.getInstance().fontRoboto);

        // RU language by default
        String ruRulesHtml = getString(R.string.action_rules_ru);
        // Only the rules text is set here; the title keeps the layout's text until a language
        // button is tapped.
        tvActionRules.setText(App.fromHtml(ruRulesHtml));

        btnActionBuy.setTypeface(App.getInstance().fontRobotoSlab);
        btnActionBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When offline, only a short toast is shown and no request is sent.
                if (!App.getInstance().isOnline())
                    Toast.makeText(getContext(), getString(R.string.turn_on_internet),
                            Toast.LENGTH_SHORT).show();
                else {
                    // A new Retrofit service is built against ENDPOINT on each tap.
                    RetrofitService retrofitService = RetrofitFactory.getInstanceJSON(
                            RetrofitService.ENDPOINT).create(RetrofitService.class);

                    // The request body is a fresh ActionId built with its no-argument constructor.
                    Call<ActionStateInfo> getAction1State = retrofitService.getAction1State(
                            new ActionId());
                    // enqueue runs the call in the background and returns at once; the callbacks
                    // below run later, possibly after the user has left.
                    getAction1State.enqueue(new Callback<ActionStateInfo>() {
                        @Override
                        public void onResponse(Call<ActionStateInfo> call, Response<ActionStateInfo> response) {
                            // The user may have left the page while the request was in flight.
                            if (!isAdded()) return;
                            // Only exactly 200 counts as success, and the body is then assumed
                            // non-null; any other code, e.g. 201 or 500, shows the error toast.
                            if (response.code() == 200)
                            switch (response.body().getActionState().getActionStatus().getStatusCode()) {
                                case 4: // show winners
                                    ((Action1Activity) getActivity()).showFirstFragment(
                                            new ActionPageWinnersFragment());
                                    break;
                                // Statuses 3 and 2 share the waiting page; a status outside 1 to 4
                                // matches no case, so nothing is shown.
                                case 3:
                                case 2: // show waiting page
                                    ((Action1Activity) getActivity()).showFirstFragment(
                                            new ActionPageWaitingWinnerFragment());
                                    break;
                                case 1: // show payment notice, then start the purchase
                                    // The dialog cannot be cancelled by back or an outside tap, so
                                    // its single button is the only way forward.
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                                    builder.setTitle("Обратите внимание!")
                                            .setMessage("Если у вас возникнут трудности с оплатой через кредитную карту привязанную к вашему аккаунту, тогда с 5 по 7 декабря обращайтесь к столам поддержки на 1 и 2 этажах во Дворце «Украина» или же звоните по номеру телефона +380930000000 с 10:00 до 20:00.!")
                                            .setCancelable(false)
                                            .setNegativeButton("Дальше", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    // The dialog is closed before billing starts;
                                                    // summitCode may be null if no argument was given.
                                                    dialog.cancel();
                                                    // buy lottery ticket
                                                    ((BaseBillingActivity) getActivity()).billing.buyLotteryTicket(summitCode);
                                                }
                                            }).create().show();
                                    break;
                            }
                            else
                                Toast.makeText(getActivity(), getString(R.string.error_msg),
                                        Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onFailure(Call<ActionStateInfo> call, Throwable t) {
                            // Same guard as onResponse: no toast once the fragment is detached.
                            if (!isAdded()) return;
                            Toast.makeText(getActivity(), getString(R.string.error_msg),
                                    Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });

        return view;
    }

    @Override
    public boolean onBackPressed() {
        // Unlike the other pages, this one reports back presses as not handled.
        return false;
    }
}
