package com.lordera.tv.actions;

import android.app.Activity;
import android.content.Intent;

import com.lordera.tv.AppTest;
import com.lordera.tv.actions.action2.Action2Activity;
import com.lordera.tv.actions.action2.fragments.Action2Page1Fragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertNotNull;

/** J36: the subscriber lottery that the push of window 8 opens; without a subscription it offers the conditions. */
public class LotteryTest extends AppTest {

    @Test
    public void openLotteryWithoutSubscriptionOffersToTakePart() throws Exception {
        server.put("api.example", "api/v1/action/2/state", "{\"action\":{\"action_id\":2,\"action_status\":{\"code\":1}}}");
        startMain();
        // the intent the push service builds for window 8
        Action2Activity lottery = Robolectric.buildActivity(Action2Activity.class,
                new Intent(context(), Action2Activity.class)).setup().get();
        waitFor(() -> lottery.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof Action2Page1Fragment));
        assertNotNull(lottery.findViewById(com.lordera.tv.R.id.btnAction2Payment));
    }

    /** J37: lottery 1 has no entry in the tree; opened through its own class, an open lottery shows its first page. */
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
