/*
 * Screen for lottery action 2 that picks its page from two asynchronous checks: a server request
 * for the action's status and the billing subscription check run by the base class. The status
 * response sets actionStateChecked, billing exposes its flag through BillingCore, and both paths
 * call checkParticipant, which does nothing until both are done. It then asks the server whether
 * the subscription id belongs to a participant (ticket page) or falls back to a page chosen from
 * the status. Status 4 skips all of this and shows the winners page. A receiver alive between
 * onResume and onPause also triggers checkParticipant when billing inventory finishes loading.
 */
package com.lordera.tv.actions.action2;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.actions.action2.fragments.Action2Page1Fragment;
import com.lordera.tv.actions.action2.fragments.Action2PageWaitingWinnerFragment;
import com.lordera.tv.actions.action2.fragments.Action2PageWinnersFragment;
import com.lordera.tv.actions.action2.fragments.Action2TicketFragment;
import com.lordera.tv.actions.action2.models.ActionResponse;
import com.lordera.tv.actions.action2.models.ParticipantResponse;
import com.lordera.tv.activities.BaseBillingActivity;
import com.lordera.tv.activities.MainActivity;
import com.lordera.tv.billing.BillingCore;
import com.lordera.tv.billing.Purchase;
import com.lordera.tv.db.DataSource;
import com.lordera.tv.db.OfflineTv;
import com.lordera.tv.fragments.BackHandledFragment;
import com.lordera.tv.models.PushWindowsConstants;
import com.lordera.tv.retrofit2.RetrofitFactory;
import com.lordera.tv.retrofit2.api.RetrofitService;
import com.mikepenz.materialdrawer.Drawer;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class Action2Activity extends BaseBillingActivity implements
        BackHandledFragment.BackHandlerInterface {

    private Drawer drawer = null;

    /**
     * Bundle key and value pair placed on the winners fragment when the status is 4.
     */
    public static final String ACTION_WINNERS = "ACTION_WINNERS";
    public static final String THIS_ACTION_WINNERS = "THIS_ACTION_WINNERS";
    /**
     * Bundle key under which the ParticipantResponse reaches the ticket fragment.
     */
    public static final String PARTICIPANTS = "PARTICIPANTS";

    private InventoryFinishedBroadcastReceiver inventoryFinishedReceiver;

    /**
     * Status code from the server; it stays -1 until the first 200 response, and showRightFragment
     * shows nothing for -1.
     */
    private volatile int actionState = -1;

    /**
     * Set only after a 200 status response; until then checkParticipant returns early. Both fields
     * are volatile, so a write in one callback is seen by whichever thread calls checkParticipant
     * next.
     */
    private volatile boolean actionStateChecked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isDialogMustBeShown = false;
        setContentView(R.layout.activity_fragment_host);

        // Without a connection neither request can run, so the screen closes at once with a toast;
        // the return keeps the rest of onCreate from running after finish().
        if (!App.getInstance().isOnline()) {
            Toast.makeText(getApplicationContext(), getString(R.string.no_internet_screen_msg), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        Retrofit retrofit = RetrofitFactory.getInstanceJSON(RetrofitService.ENDPOINT);
        RetrofitService retrofitService = retrofit.create(RetrofitService.class);

        // Requests the status of action 2; the answer decides between the winners page and the
        // participant check.
        retrofitService.getActionState(2).enqueue(new Callback<ActionResponse>() {
            @Override
            public void onResponse(Call<ActionResponse> call, Response<ActionResponse> response) {
                // The user may have left the lottery while the request was in flight.
                if (isDestroyed()) return;
                if (response.code() == 200) {
                    // Marked before checkParticipant is called below, otherwise its early return
                    // would stop it.
                    actionStateChecked = true;

                    ActionResponse actionResponse = response.body();
                    // Stored so that showRightFragment can later choose a page from it.
                    actionState = actionResponse.getAction().getActionStatus().getStatusCode();
                    // Status 4 shows this action's winners directly; no subscription or
                    // participant lookup follows.
                    if (actionState == 4) {
                        Action2PageWinnersFragment actionPageWinnersFragment = new Action2PageWinnersFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString(ACTION_WINNERS, THIS_ACTION_WINNERS);
                        actionPageWinnersFragment.setArguments(bundle);

                        showFirstFragment(actionPageWinnersFragment);
                    } else {
                        // Any other status goes to the participant check, which keeps waiting if
                        // the billing check has not finished yet.
                        checkParticipant();
                    }

                } else {
                    // A non-200 code, like a failed request below, closes the screen after an
                    // error toast.
                    Toast.makeText(getApplicationContext(), getString(R.string.error_msg), Toast.LENGTH_SHORT).show();
                    finish();
                }
            }

            @Override
            public void onFailure(Call<ActionResponse> call, Throwable t) {
                Toast.makeText(getApplicationContext(), getString(R.string.error_msg), Toast.LENGTH_SHORT).show();
                finish();
            }
        });

    }


    @Override
    protected void onResume() {
        super.onResume();

        // A negative id ends onResume early, so neither the notification cleanup nor the receiver
        // registration happens on that resume.
        int windowId = PushWindowsConstants.INSTANCE.getWindowId(this.getClass());

        if (windowId < 0) {
            // something went wrong
            return;
        }

        DataSource dataSource = new DataSource(getApplicationContext());
        // Clears the stored notifications tied to this screen's window each time it resumes.
        dataSource.deleteNotifications(windowId);

        // Registered here and unregistered in onPause, so the inventory broadcast is handled only
        // while the screen is in the foreground.
        IntentFilter inventoryFinishedIF = new IntentFilter(BillingCore.Companion.getINVENTORY_FINISHED_INCOMED());
        inventoryFinishedReceiver = new InventoryFinishedBroadcastReceiver();
        registerReceiver(inventoryFinishedReceiver, inventoryFinishedIF);
    }

    @Override
    public void onBackPressed() {
        // When this is the only activity in its task, back opens MainActivity instead of leaving
        // the app.
        if (isLastActivityInStack()) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else {
            super.onBackPressed();
        }
    }

    private boolean isLastActivityInStack() {
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // getRunningTasks returns up to 10 tasks, most recent first, so index 0 is treated as the
        // task holding this activity.
        List<ActivityManager.RunningTaskInfo> taskInfo = activityManager.getRunningTasks(10);
        // True only if that task has exactly one activity and its top activity is this class.
        if (taskInfo.get(0).numActivities == 1 &&
                taskInfo.get(0).topActivity.getClassName().equals(this.getClass().getName())) {
            return true;
        } else return false;
    }


    @Override
    public void onCheckSubscription(boolean subsExist, String skuOrSubID, Purchase subsPurchase) {
        // Logs the current subscription id, then retries the participant check now that billing
        // has reported.
        OfflineTv.TokenLogging.saveToken(billing.getSubscriptionId());
        checkParticipant();
    }

    @Override
    public void onPurchaseFinished(Purchase purchase) {

        // Only a purchase with a token is passed on, and only when the shown fragment is
        // Action2Page1Fragment, which gets the token through createProfile.
        if (purchase != null && purchase.getToken() != null) {
            BackHandledFragment fragment = getSelectedFragment();

            if (fragment instanceof Action2Page1Fragment) {
                ((Action2Page1Fragment) fragment).createProfile(purchase.getToken());
            }
        }
    }

    /**
     * Synchronized, so calls from the status callback, the billing callback and the receiver run
     * one at a time; whichever of the two checks finishes last gets past the flag test and does
     * the real work.
     */
    private synchronized void checkParticipant() {
        if (!App.getInstance().isOnline()) {
            Toast.makeText(getApplicationContext(), getString(R.string.no_internet_screen_msg), Toast.LENGTH_SHORT).show();
            finish();
        }

        if (!BillingCore.Companion.getSubscriptionChecked() || !actionStateChecked) {
            return;
        }

        Retrofit retrofit = RetrofitFactory.getInstanceJSON(RetrofitService.ENDPOINT);
        RetrofitService retrofitService = retrofit.create(RetrofitService.class);

        // With no subscription id there is nothing to look up, so the page follows from the action
        // status alone.
        if (billing.getSubscriptionId() == null || billing.getSubscriptionId().isEmpty()) {
            showRightFragment();
        } else {
            // Asks the server about this subscription id in action 2; a 200 reply's body goes to
            // the ticket page, while any other code or a failure falls back to the status page.
            retrofitService.checkProfile(2, billing.getSubscriptionId()).enqueue(new Callback<ParticipantResponse>() {
                @Override
                public void onResponse(Call<ParticipantResponse> call, Response<ParticipantResponse> response) {
                    // Skips all UI work if the activity was destroyed while the request was
                    // pending.
                    if (isDestroyed()) return;
                    if (response.code() == 200) {
                        showTicketFragment(response.body());
                    } else {
                        showRightFragment();
                    }
                }

                @Override
                public void onFailure(Call<ParticipantResponse> call, Throwable t) {
                    if (isDestroyed()) return;
                    showRightFragment();
                }
            });
        }
    }

    public void showRightFragment() {
        // Status 1 shows the first page, 2 and 3 the waiting page; any other value, including -1
        // and 4, shows nothing here.
        switch (actionState) {
            case 1:
                showFragment(new Action2Page1Fragment());
                break;
            case 2:
            case 3:
                showFragment(new Action2PageWaitingWinnerFragment());
                break;
        }
    }

    public void showTicketFragment(ParticipantResponse participantsList) {
        Action2TicketFragment ticketFragment = new Action2TicketFragment();
        Bundle bundle = new Bundle();

        // The whole response goes into the Bundle, which is why ParticipantResponse has to be
        // Serializable.
        bundle.putSerializable(PARTICIPANTS, participantsList);

        ticketFragment.setArguments(bundle);
        showFirstFragment(ticketFragment);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume.
        unregisterReceiver(inventoryFinishedReceiver);
    }

    @Override
    public View getContainerView() {
        // Same container id that getContainerID returns, taken from the activity_fragment_host
        // layout.
        return findViewById(R.id.vContainer);
    }

    @Override
    protected int getContainerID() {
        return R.id.vContainer;
    }


    /**
     * Fires when BillingCore broadcasts that inventory loading has finished and does the same work
     * as onCheckSubscription.
     */
    private class InventoryFinishedBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            OfflineTv.TokenLogging.saveToken(billing.getSubscriptionId());
            checkParticipant();
        }
    }
}
