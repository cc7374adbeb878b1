/*
 * Shows the action 2 screen shown while a winner is awaited, sliding in from the left and out to
 * the right over 500 ms. The title and subtitle get custom fonts from App, and the only
 * interactive part is the subscription button. The button checks connectivity first and either
 * shows a short toast asking to turn on the internet or opens the subscription period dialog on
 * the host activity.
 */
package com.lordera.tv.actions.action2.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.activities.BaseBillingActivity;
import com.lordera.tv.fragments.BackHandledFragment;
import com.lordera.tv.fragments.ChoseSubscriptionPeriodDialogFragment;
import com.labo.kaji.fragmentanimations.MoveAnimation;

public class Action2PageWaitingWinnerFragment extends BackHandledFragment {

    private TextView tvActionTitle;
    private TextView tvActionSubtitle;
    private Button btnActionBuySubscription;

    /**
     * Same transition pair as the other action 2 pages: entering moves from the left, leaving
     * moves to the right, each lasting 500 ms.
     */
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        if (enter) {
            return MoveAnimation.create(MoveAnimation.LEFT, enter, 500);
        } else {
            return MoveAnimation.create(MoveAnimation.RIGHT, enter, 500);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //inflating the resource layout for the fragment
        View view = inflater.inflate(R.layout.fragment_action_2_waiting_winner_page, null);
        //initializing the text views
        tvActionTitle = (TextView) view.findViewById(R.id.tvActionTitle);
        tvActionTitle.setTypeface(App.getInstance().fontPantonBlackItalic);
        tvActionSubtitle = (TextView) view.findViewById(R.id.tvActionSubtitle);
        tvActionSubtitle.setTypeface(App.getInstance().fontPantonRegularItalic);

        btnActionBuySubscription = (Button) view.findViewById(R.id.btnSubscription);
        btnActionBuySubscription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast assumes the host is a BaseBillingActivity, because its support fragment
                // manager is needed to show the dialog; any other host throws ClassCastException
                // on click.
                BaseBillingActivity activity = (BaseBillingActivity)getActivity();
                // When offline the dialog is never opened, so no subscription flow starts without
                // a connection.
                if(!App.getInstance().isOnline()) {
                    Toast.makeText(activity, getString(R.string.turn_on_internet), Toast.LENGTH_SHORT).show();
                } else {
                    // The dialog is shown through a fresh transaction under a fixed tag, which
                    // lets it be found later by that tag.
                    new ChoseSubscriptionPeriodDialogFragment().show(activity.getSupportFragmentManager().beginTransaction(), "CHOSE_SUBSCRIPTION_DIALOG_TAG");
                }
            }
        });
        //returning the layout file after inflating
        return view;
    }

    /**
     * Returns true and does nothing; the ticket page returns false here, so the two pages answer
     * the host differently on back press.
     */
    @Override
    public boolean onBackPressed() {
        //you have to do nothing
        return true;
    }
}
