package com.lordera.tv.actions;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.android.vending.billing.StoreAccess;
import com.lordera.tv.AppTest;
import com.lordera.tv.R;
import com.lordera.tv.actions.action1.Action1Activity;
import com.lordera.tv.actions.action1.fragments.ActionPage0Fragment;
import com.lordera.tv.actions.action1.fragments.ActionPage3Fragment;
import com.lordera.tv.actions.action1.fragments.ActionPage4Fragment;
import com.lordera.tv.actions.action2.Action2Activity;
import com.lordera.tv.actions.action2.fragments.Action2Page1Fragment;
import com.lordera.tv.actions.action2.fragments.Action2PageWinnersFragment;
import com.lordera.tv.actions.action2.fragments.Action2TicketFragment;
import com.lordera.tv.retrofit2.RetrofitFactory;
import com.lordera.tv.retrofit2.api.RetrofitService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The subscriber lottery that the push of window 8 opens; without a subscription it offers to take part. */
public class LotteryTest extends AppTest {

    /**
     * Unpaid, nothing is posted and the offer stays; paid, the registration is posted once and its
     * ticket stays shown, also once the server lists the subscription's participant.
     */
    @Test
    public void offerStaysUnpaidAndPaidRegistrationKeepsItsTicket() throws Exception {
        server.put("api.example", "api/v1/action/2/state", "{\"action\":{\"action_id\":2,\"action_status\":{\"code\":1}}}");
        String participants = "{\"result\":1,\"participants\":[{\"first_name\":\"Ivan\",\"ticket_number\":\"0042\"}]}";
        server.put("api.example", "api/v1/action/profile", participants);
        server.put("api.example", "api/v1/action/2/profile/list", participants);
        startMain();
        // the intent the push service builds for window 8
        Action2Activity lottery = Robolectric.buildActivity(Action2Activity.class,
                new Intent(context(), Action2Activity.class)).setup().get();
        waitFor(() -> lottery.getSelectedFragment() instanceof Action2Page1Fragment && lottery.getSelectedFragment().getView() != null);
        Action2Page1Fragment offer = (Action2Page1Fragment) lottery.getSelectedFragment();
        ((EditText) offer.requireView().findViewById(R.id.etAction2UserFirstName)).setText("Ivan");
        ((EditText) offer.requireView().findViewById(R.id.etAction2UserLastName)).setText("Petrenko");
        ((EditText) offer.requireView().findViewById(R.id.etAction2Email)).setText("ivan@mail.example");
        ((EditText) offer.requireView().findViewById(R.id.etAction2Phone)).setText("0441234567");

        takePart(lottery);
        assertEquals(0, server.answered("api.example", "api/v1/action/profile"));
        assertTrue(lottery.getSelectedFragment() == offer && offer.isResumed());

        StoreAccess.setPaid(true);
        takePart(lottery);
        assertTrue(stored("api.example", "api/v1/action/profile").toString().contains("\"email\":\"ivan@mail.example\""));
        assertEquals(1, server.answered("api.example", "api/v1/action/profile"));
        assertTrue(lottery.getSelectedFragment() instanceof Action2TicketFragment && lottery.getSelectedFragment().isResumed());
        assertEquals(1, lottery.getSupportFragmentManager().getBackStackEntryCount());
    }

    /** The payment button, then the first subscription period; the store answers, and the app's calls end. */
    private void takePart(Action2Activity lottery) {
        lottery.findViewById(R.id.btnAction2Payment).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        storeAnswers(lottery);
        okhttp3.Dispatcher calls = ((okhttp3.OkHttpClient) RetrofitFactory.getInstanceJSON(RetrofitService.ENDPOINT).callFactory()).dispatcher();
        waitFor(() -> calls.runningCallsCount() == 0);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
    }

    /** The user leaves the lottery while the earlier winners are asked for; their answer, a missing list, comes to a page that is gone. */
    @Test
    public void winnersAnsweredAfterLeavingAreDropped() throws Exception {
        server.put("api.example", "api/v1/action/2/state", "{\"action\":{\"action_id\":2,\"action_status\":{\"code\":1}}}");
        startMain();
        ActivityController<Action2Activity> screen = Robolectric.buildActivity(Action2Activity.class).setup();
        Action2Activity lottery = screen.get();
        waitFor(() -> lottery.getSelectedFragment() instanceof Action2Page1Fragment && lottery.getSelectedFragment().getView() != null);
        lottery.findViewById(R.id.btnAction2Action1Winners).performClick();
        lottery.getSupportFragmentManager().executePendingTransactions();
        assertTrue(lottery.getSelectedFragment() instanceof Action2PageWinnersFragment);
        screen.pause().stop().destroy();
        okhttp3.Dispatcher calls = ((okhttp3.OkHttpClient) RetrofitFactory.getInstanceJSON(RetrofitService.ENDPOINT).callFactory()).dispatcher();
        waitFor(() -> server.answered("api.example", "api/v1/action/1/winner") == 1 && calls.runningCallsCount() == 0);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
    }

    /** The user leaves lottery 1 before its state arrives; the answer is dropped. */
    @Test
    public void stateAnsweredAfterLeavingIsDropped() throws Exception {
        server.put("api.example", "api/v1/action/action_state", "{\"action_state\":{\"action_id\":1,\"action_status\":{\"code\":1}}}");
        startMain();
        Robolectric.buildActivity(Action1Activity.class).create().destroy();
        okhttp3.Dispatcher calls = ((okhttp3.OkHttpClient) RetrofitFactory.getInstanceJSON(RetrofitService.ENDPOINT).callFactory()).dispatcher();
        waitFor(() -> server.answered("api.example", "api/v1/action/action_state") == 1 && calls.runningCallsCount() == 0);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
    }

    /** A participant's photo is refused after the next page replaced the form; the refusal is still shown. */
    @Test
    public void refusedPhotoUploadIsShownOnTheNextPage() throws Exception {
        server.put("api.example", "api/v1/action/action_state", "{\"action_state\":{\"action_id\":1,\"action_status\":{\"code\":1}}}");
        String participant = "{\"result\":2,\"profile\":{\"id\":5,\"image_src\":\"file:///photo.png\",\"action_info\":{\"ticket_code\":\"0042\"},"
                + "\"user\":{\"first_name\":\"Ivan\",\"last_name\":\"Petrenko\",\"email\":\"ivan@mail.example\",\"token\":\"t5\"}}}";
        server.put("api.example", "api/v1/votv-auth/check_participant", participant);
        server.put("api.example", "api/v1/votv-auth/update/5", participant);
        context().getSharedPreferences("LAST_USER_INFO", Context.MODE_PRIVATE).edit().putString("LAST_CORRECT_USER_SUMMIT_CODE", "77").commit();
        startMain();
        Action1Activity lottery = Robolectric.buildActivity(Action1Activity.class).setup().get();
        waitFor(() -> lottery.getSelectedFragment() instanceof ActionPage0Fragment && lottery.getSelectedFragment().getView() != null);
        lottery.findViewById(R.id.btnIAmMember).performClick();
        waitFor(() -> lottery.getSelectedFragment() instanceof ActionPage3Fragment && lottery.getSelectedFragment().getView() != null);
        int toasts = ShadowToast.shownToastCount();
        lottery.findViewById(R.id.btnSingUp).performClick();
        String refused = lottery.getString(R.string.error_msg);
        waitFor(() -> ShadowToast.shownToastCount() > toasts && refused.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.answered("api.example", "upload/5"));
        assertTrue(lottery.getSelectedFragment() instanceof ActionPage4Fragment);
    }

    /** Lottery 1 has no entry in the tree; opened through its own class, an open lottery shows its first page. */
    @Test
    public void lotteryOneOpenShowsFirstPage() throws Exception {
        server.put("api.example", "api/v1/action/action_state", "{\"action_state\":{\"action_id\":1,\"action_status\":{\"code\":1}}}");
        startMain();
        com.lordera.tv.actions.action1.Action1Activity lottery = Robolectric.buildActivity(
                com.lordera.tv.actions.action1.Action1Activity.class).setup().get();
        waitFor(() -> lottery.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof com.lordera.tv.actions.action1.fragments.ActionPage0Fragment));
    }
}
