package com.lordera.tv.news;

import android.content.Context;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lordera.tv.App;
import com.lordera.tv.AppTest;
import com.lordera.tv.R;
import com.lordera.tv.activities.MainActivity;
import com.lordera.tv.fragments.news.FeedFragment;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import ua.brirabex.authlib.utils.Authorization;

/** The feed data the news tests write to the stand-in server, and the steps they share. */
public abstract class NewsTest extends AppTest {
    static final String API = "api.example";

    /** A feed item: group_type 4 article, 5 YouTube, others video; content: its first content url. */
    static String item(int id, int groupType, String content, String extra) {
        return "{\"id\":" + id + ",\"title\":\"News " + id + "\",\"group_type\":" + groupType
                + ",\"created_at\":\"2026-12-01T10:00:00Z\",\"tags\":[{\"id\":5,\"title\":\"Youth\"}]"
                + (content == null ? "" : ",\"contents\":[{\"name\":\"low\",\"url\":\"" + content + "\"}]")
                + (extra == null ? "" : "," + extra) + "}";
    }

    static String page(String... items) {
        return "{\"meta\":{\"limit\":20},\"objects\":[" + String.join(",", items) + "]}";
    }

    static FeedFragment feed(MainActivity main) {
        return (FeedFragment) main.getSupportFragmentManager().findFragmentById(R.id.vContainer);
    }

    static RecyclerView list(MainActivity main) {
        return feed(main).getView().findViewById(R.id.rv_news);
    }

    /** Taps the feed item at that position, as a user does, once the list shows it. */
    static void open(MainActivity main, int position) {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        RecyclerView list = list(main);
        waitFor(() -> list.getAdapter().getItemCount() > position);
        list.scrollToPosition(position);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        row.performClick();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    }

    /** Back, as a user presses it with the drawer (which opens by itself on the first starts) closed. */
    static void back(MainActivity main) {
        // a screen's comments and similar items have come before the user leaves it
        waitFor(() -> main.findViewById(R.id.feedsProgressBar) == null
                || main.findViewById(R.id.feedsProgressBar).getVisibility() != View.VISIBLE);
        main.getDrawerLayout().closeDrawer(GravityCompat.START, false);
        main.onBackPressed();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    /**
     * A user who signed in before: the account is on the server and its e-mail and password are
     * kept where authlib keeps them, so MainActivity signs in again at its start.
     */
    void signedInBefore() throws Exception {
        server.addUser("{\"email\":\"ann@mail.example\",\"password\":\"secret1\",\"first_name\":\"Ann\",\"last_name\":\"Lee\"}");
        context().getSharedPreferences(Authorization.PROFILE_EXTRA_TAG, Context.MODE_PRIVATE).edit()
                .putString(Authorization.USER_LOGIN_TAG, "ann@mail.example")
                .putString(Authorization.USER_PASSWORD_TAG, "secret1").commit();
    }

    MainActivity startSignedIn() throws Exception {
        signedInBefore();
        MainActivity main = startMain();
        waitFor(() -> App.getInstance().getUserProfile() != null);
        return main;
    }
}
