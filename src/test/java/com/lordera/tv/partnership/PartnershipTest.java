package com.lordera.tv.partnership;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.vending.billing.StoreAccess;
import com.lordera.tv.App;
import com.lordera.tv.AppTest;
import com.lordera.tv.R;
import com.lordera.tv.activities.MainActivity;
import com.lordera.tv.fragments.partnership.AddPartnerCommentDialogFragment;
import com.lordera.tv.fragments.partnership.BonusesTabFragment;
import com.lordera.tv.fragments.partnership.PartnersBookTabFragment;
import com.lordera.tv.fragments.partnership.PartnershipFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The partnership window a push (window 6) opens: rank and bonuses, the partners' guest book. */
public class PartnershipTest extends AppTest {

    static final String COMMENTS = "{\"meta\":{\"limit\":20,\"total_count\":2},\"objects\":["
            + "{\"id\":1,\"title\":\"Thanks a lot\",\"text\":\"First words\",\"user_first_name\":\"Ann\",\"user_last_name\":\"A\",\"date_time\":\"2026-01-01T10:00:00\"},"
            + "{\"id\":2,\"title\":\"Blessings\",\"text\":\"Second words\",\"user_first_name\":\"Bob\",\"user_last_name\":\"B\",\"date_time\":\"2026-01-02T10:00:00\"}]}";

    /** Signed in, opened from the push notification of window 6 (the intent the push service builds). */
    MainActivity openFromPush() throws Exception {
        server.addUser("{\"email\":\"partner@mail.example\",\"password\":\"secret1\",\"first_name\":\"Pat\",\"last_name\":\"Ner\","
                + "\"avatar\":\"\",\"bonus_total\":150,\"bonus_available\":30}");
        server.put("api.example", "common_user/v1/publication", COMMENTS);
        context().getSharedPreferences("PROFILE_EXTRA_TAG", Context.MODE_PRIVATE).edit()
                .putString("USER_LOGIN", "partner@mail.example").putString("USER_PASSWORD", "secret1").commit();
        MainActivity main = startMain();
        waitFor(() -> App.getInstance().getUserProfile() != null);
        // the notification is tapped while the program runs: the single-top MainActivity gets it
        android.app.Instrumentation platform = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        platform.callActivityOnPause(main);
        platform.callActivityOnNewIntent(main, push());
        platform.callActivityOnResume(main);
        waitFor(() -> partnership(main) != null);
        return main;
    }

    /** The intent the push service builds for window 6. */
    Intent push() {
        Bundle window = new Bundle();
        window.putSerializable("class", PartnershipFragment.class);
        return new Intent(context(), MainActivity.class).putExtra("class", window)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    }

    static Fragment partnership(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentByTag("PartnershipFragment");
    }

    static <T extends Fragment> T tab(MainActivity main, Class<T> type) {
        for (Fragment f : partnership(main).getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    @Test
    public void pushOpensBonusesWithRank() throws Exception {
        MainActivity main = openFromPush();
        waitFor(() -> tab(main, BonusesTabFragment.class) != null && tab(main, BonusesTabFragment.class).getView() != null);
        BonusesTabFragment bonuses = tab(main, BonusesTabFragment.class);
        bonuses.resetPartnerInfo(); // as on the profile's arrival
        TextView rank = bonuses.requireView().findViewById(R.id.partner_rank_title);
        assertEquals(main.getString(R.string.partner_rank, main.getString(R.string.bronze_partner)), rank.getText().toString());
        assertEquals(main.getString(R.string.bonuses_amount, 150, 30),
                ((TextView) bonuses.requireView().findViewById(R.id.partner_bonuses_title)).getText().toString());
        assertTrue(((RecyclerView) bonuses.requireView().findViewById(R.id.rvBonusList)).getAdapter().getItemCount() > 1);
    }

    /** The partnership's second entry: a charity article from the feed, its "take part" button opens the bonuses. */
    @Test
    public void articleTakePartOpensBonuses() throws Exception {
        server.put("api.example", "media_content/v3/item", "{\"meta\":{\"limit\":20},\"objects\":[{\"id\":7,\"title\":\"Help\","
                + "\"group_type\":4,\"created_at\":\"2026-12-01T10:00:00Z\",\"tags\":[],\"contents\":[{\"name\":\"low\",\"url\":\"http://vo.org.ua/posts/301\"}]}]}");
        server.put("vo.org.ua", "api/posts/301", "{\"basePath\":\"http://vo.org.ua\",\"data\":{\"title\":\"Help the orphans\","
                + "\"url\":\"/posts/301\",\"date\":\"01.12.2026\",\"fullText\":\"<p>Give.</p>\",\"isCharity\":true,\"images\":[],\"videos\":[]}}");
        MainActivity main = startMain();
        waitFor(() -> main.findViewById(R.id.rv_news) != null && ((RecyclerView) main.findViewById(R.id.rv_news)).getAdapter().getItemCount() > 0);
        RecyclerView feed = main.findViewById(R.id.rv_news);
        feed.measure(0, 0);
        feed.layout(0, 0, 1000, 2000);
        feed.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitFor(() -> main.findViewById(R.id.layout_charity) != null && main.findViewById(R.id.layout_charity).getVisibility() == android.view.View.VISIBLE);
        // the article's comments and similar items have come (none here) before the user moves on
        waitFor(() -> main.findViewById(R.id.loadingProgress) != null && main.findViewById(R.id.loadingProgress).getVisibility() == android.view.View.GONE
                && main.findViewById(R.id.feedsProgressBar).getVisibility() != android.view.View.VISIBLE);
        main.findViewById(R.id.btnTakePart).performClick();
        waitFor(() -> partnership(main) != null && tab(main, BonusesTabFragment.class) != null && tab(main, BonusesTabFragment.class).getView() != null);
        assertEquals(0, ((androidx.viewpager.widget.ViewPager) partnership(main).requireView().findViewById(R.id.viewPager)).getCurrentItem());
        assertTrue(tab(main, BonusesTabFragment.class).isResumed());
    }

    @Test
    public void boughtBonusIsRegisteredWithTheServer() throws Exception {
        StoreAccess.setPaid(true);
        MainActivity main = openFromPush();
        waitFor(() -> tab(main, BonusesTabFragment.class) != null && tab(main, BonusesTabFragment.class).getView() != null);
        RecyclerView list = tab(main, BonusesTabFragment.class).requireView().findViewById(R.id.rvBonusList);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.bonus_image).performClick();
        storeAnswers(main);
        waitFor(() -> stored("api.example", "common_user/v1/purchase") != null);
        assertTrue(stored("api.example", "common_user/v1/purchase").toString().contains("vo_tv_bonus_"));
    }

    AlertDialog openCommentDialog(MainActivity main) {
        waitFor(() -> tab(main, PartnersBookTabFragment.class) != null && tab(main, PartnersBookTabFragment.class).getView() != null
                && ((RecyclerView) tab(main, PartnersBookTabFragment.class).requireView().findViewById(R.id.comments)).getAdapter().getItemCount() >= 2);
        ((androidx.viewpager.widget.ViewPager) partnership(main).requireView().findViewById(R.id.viewPager)).setCurrentItem(1);
        waitFor(() -> true);
        shadowOf(main).clickMenuItem(R.id.add_new_comment);
        PartnersBookTabFragment book = tab(main, PartnersBookTabFragment.class);
        waitFor(() -> book.getChildFragmentManager().findFragmentByTag(AddPartnerCommentDialogFragment.ADD_PARTNER_COMMENT_DIALOG_TAG) != null);
        return (AlertDialog) ((AddPartnerCommentDialogFragment) book.getChildFragmentManager()
                .findFragmentByTag(AddPartnerCommentDialogFragment.ADD_PARTNER_COMMENT_DIALOG_TAG)).getDialog();
    }

    @Test
    public void guestBookListsAndTakesComment() throws Exception {
        MainActivity main = openFromPush();
        AlertDialog dialog = openCommentDialog(main);
        ((EditText) dialog.findViewById(R.id.title)).setText("My thanks");
        ((EditText) dialog.findViewById(R.id.text)).setText("A comment long enough to be published here.");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> stored("api.example", "common_user/v1/publication").toString().contains("A comment long enough"));
        waitFor(() -> !dialog.isShowing());
        assertEquals(20, App.getInstance().getUserProfile().getBonusAvailable());
    }

    @Test
    public void guestBookReadOnlineShowsOffline() throws Exception {
        MainActivity main = openFromPush();
        waitFor(() -> tab(main, PartnersBookTabFragment.class) != null && tab(main, PartnersBookTabFragment.class).getView() != null
                && ((RecyclerView) tab(main, PartnersBookTabFragment.class).requireView().findViewById(R.id.comments)).getAdapter().getItemCount() == 2);
        main.finish();

        // the push tapped later, with no connection
        android.net.ConnectivityManager connectivity = (android.net.ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        server.stop();
        MainActivity offline = org.robolectric.Robolectric.buildActivity(MainActivity.class, push()).setup().get();
        waitFor(() -> partnership(offline) != null && tab(offline, PartnersBookTabFragment.class) != null
                && tab(offline, PartnersBookTabFragment.class).getView() != null);
        RecyclerView comments = tab(offline, PartnersBookTabFragment.class).requireView().findViewById(R.id.comments);
        assertEquals(2, comments.getAdapter().getItemCount());
    }

    @Test
    public void shortCommentIsNotSent() throws Exception {
        MainActivity main = openFromPush();
        AlertDialog dialog = openCommentDialog(main);
        ((EditText) dialog.findViewById(R.id.title)).setText("Hi");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
        assertTrue(dialog.isShowing());
        assertEquals(2, stored("api.example", "common_user/v1/publication").getAsJsonObject().getAsJsonArray("objects").size());
    }
}
