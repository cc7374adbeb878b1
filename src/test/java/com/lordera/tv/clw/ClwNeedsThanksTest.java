package com.lordera.tv.clw;

import android.app.AlertDialog;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonArray;
import com.lordera.tv.R;
import com.lordera.tv.clw.activities.MainActivityClw;
import com.lordera.tv.clw.fragments.AddNeedFragment;
import com.lordera.tv.clw.fragments.AddThankFragment;
import com.lordera.tv.clw.fragments.AllNeedsFragment;
import com.lordera.tv.clw.fragments.AllThanksFragment;
import com.lordera.tv.clw.fragments.BaseDetailedContentFragment;
import com.lordera.tv.clw.fragments.UserNeedsFragment;
import com.lordera.tv.clw.fragments.UserThanksFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Needs and thanks (the user's and everyone's), their detail, publishing one. */
public class ClwNeedsThanksTest extends ClwTest {

    static String item(int id, int type, String text) {
        return "{\"id\":" + id + ",\"feed_id\":" + (20 + id) + ",\"type\":" + type + ",\"feed_type\":" + type + ",\"tag\":\"Tag\",\"description\":\"" + text
                + "\",\"author\":\"Bob\",\"user_id\":5,\"created_at\":\"2020-05-01T10:00:00.000000Z\"}";
    }

    static RecyclerView list(MainActivityClw clw, Class<? extends androidx.fragment.app.Fragment> page, int count) {
        RecyclerView list = await(clw, page).getView().findViewById(R.id.recyclerView);
        try { waitFor(() -> list.getAdapter().getItemCount() == count); } catch (AssertionError e) { throw new AssertionError(list.getAdapter().getItemCount() + " toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast()); }
        return laidOut(list);
    }

    static void drawer(MainActivityClw clw, int id) {
        ((NavigationView) clw.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(id, 0);
    }

    @Test
    public void needsListMineAndAllAndOpenDetail() throws Exception {
        server.put("content.example", "api/my_needs", "{\"count\":0,\"results\":[" + item(1, 4, "My bike") + "," + item(2, 4, "My book") + "]}");
        server.put("content.example", "api/feeds", "{\"count\":0,\"results\":[" + item(3, 4, "A car") + "," + item(4, 4, "A hat") + ","
                + item(5, 5, "Thanks all") + "]}");
        MainActivityClw clw = openClw();
        drawer(clw, R.id.show_needs);
        list(clw, UserNeedsFragment.class, 2);
        RecyclerView all = list(clw, AllNeedsFragment.class, 2);
        all.findViewHolderForAdapterPosition(1).itemView.performClick();
        BaseDetailedContentFragment detail = await(clw, BaseDetailedContentFragment.class);
        assertEquals("A hat", ((TextView) detail.getView().findViewById(R.id.tvContentDescription)).getText().toString());
    }

    @Test
    public void needWithDateOnlyIsListed() throws Exception {
        server.put("content.example", "api/my_needs", "{\"count\":0,\"results\":[" + item(1, 4, "My bike").replace("T10:00:00.000000Z", "") + "]}");
        server.put("content.example", "api/feeds", "{\"count\":0,\"results\":[]}");
        MainActivityClw clw = openClw();
        drawer(clw, R.id.show_needs);
        RecyclerView mine = list(clw, UserNeedsFragment.class, 1);
        assertEquals("", ((TextView) mine.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvDate)).getText().toString());
    }

    @Test
    public void thanksListMineAndAll() throws Exception {
        server.put("content.example", "api/my_thanks", "{\"count\":0,\"results\":[" + item(1, 5, "Thank you") + "," + item(2, 5, "Grateful") + "]}");
        server.put("content.example", "api/feeds", "{\"count\":0,\"results\":[" + item(3, 5, "Thanks, Bob") + "," + item(4, 5, "Thanks, Ann") + ","
                + item(5, 4, "A need") + "]}");
        MainActivityClw clw = openClw();
        drawer(clw, R.id.show_thanks);
        list(clw, UserThanksFragment.class, 2);
        list(clw, AllThanksFragment.class, 2);
    }

    @Test
    public void publishNeedWithinTheLimit() throws Exception {
        MainActivityClw clw = openClw();
        clw.findViewById(R.id.fab).performClick();
        clw.findViewById(R.id.menu_add_need).performClick();
        AddNeedFragment form = await(clw, AddNeedFragment.class);
        TextView text = form.getView().findViewById(R.id.etContentDescription);
        text.setText(new String(new char[701]).replace('\0', 'a'));
        form.getView().findViewById(R.id.btnPublish).performClick();
        assertTrue(text.getError() != null);
        waitFor(() -> true);

        text.setText("Need a bike");
        form.getView().findViewById(R.id.btnPublish).performClick();
        waitFor(() -> stored("content.example", "api/need") != null);
        JsonArray needs = stored("content.example", "api/need").getAsJsonArray();
        assertEquals(1, needs.size());
        assertEquals("Need a bike", needs.get(0).getAsJsonObject().get("text").getAsString());
    }

    @Test
    public void leavingAnUnsavedThankAsks() throws Exception {
        MainActivityClw clw = openClw();
        clw.findViewById(R.id.fab).performClick();
        clw.findViewById(R.id.menu_add_thank).performClick();
        AddThankFragment form = await(clw, AddThankFragment.class);
        ((TextView) form.getView().findViewById(R.id.etContentDescription)).setText("Thanks to all");
        clw.onBackPressed();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(clw.getString(R.string.dialog_lost_data_on_exit), org.robolectric.Shadows.shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> shown(clw, AddThankFragment.class) == null);
        assertNull(stored("content.example", "api/thank"));
    }
}
