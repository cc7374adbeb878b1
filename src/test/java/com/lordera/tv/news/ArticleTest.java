package com.lordera.tv.news;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.lordera.tv.R;
import com.lordera.tv.Start;
import com.lordera.tv.activities.MainActivity;
import com.lordera.tv.activities.YouTubePlayerActivity;
import com.lordera.tv.fragments.CommentsFragment;
import com.lordera.tv.fragments.news.NewsDetailFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An article opened from the feed, with its image slider and video previews that play.
 * Its favourite mark, kept on the server when signed in and refused when not. Its comments,
 * posting and deleting one's own, reporting another's.
 */
public class ArticleTest extends NewsTest {
    static final String NEWS = "vo.org.ua";

    private void articles() throws Exception {
        server.put(API, "media_content/v3/item", page(
                item(7, 4, "http://vo.org.ua/posts/301", null), item(8, 4, "http://vo.org.ua/posts/302", null)));
        server.put(NEWS, "api/posts/301", "{\"basePath\":\"http://vo.org.ua\",\"data\":{\"title\":\"Harvest feast\","
                + "\"url\":\"/posts/301\",\"date\":\"01.12.2026\",\"fullText\":\"<p>All came.</p>\",\"videos\":[],"
                + "\"images\":[\"http://vo.org.ua/img/1.jpg\",\"http://vo.org.ua/img/2.jpg\"]}}");
        server.put(NEWS, "api/posts/302", "{\"basePath\":\"http://vo.org.ua\",\"data\":{\"title\":\"Choir\","
                + "\"url\":\"/posts/302\",\"date\":\"02.12.2026\",\"fullText\":\"<p>Songs.</p>\",\"images\":[],"
                + "\"videos\":[\"https://www.youtube.com/watch?v=abc123\",\"def456\"]}}");
        server.put(API, "media_content/v1/comment", "{\"meta\":{\"limit\":20},\"objects\":["
                + "{\"id\":1,\"item_id\":7,\"message\":\"Amen\",\"created_at\":1764583200,\"user\":{\"first_name\":\"Bob\",\"email\":\"bob@mail.example\"}},"
                + "{\"id\":2,\"item_id\":7,\"message\":\"Thanks\",\"created_at\":1764586800,\"user\":{\"first_name\":\"Eve\",\"email\":\"eve@mail.example\"}},"
                + "{\"id\":3,\"item_id\":8,\"message\":\"Other\",\"created_at\":1764586800,\"user\":{\"first_name\":\"Eve\",\"email\":\"eve@mail.example\"}}]}");
    }

    private static NewsDetailFragment detail(MainActivity main) {
        return (NewsDetailFragment) main.getSupportFragmentManager().findFragmentById(R.id.vContainer);
    }

    private static RecyclerView comments(MainActivity main) {
        Fragment comments = detail(main).getChildFragmentManager().findFragmentByTag("CommentsFragment");
        return comments.getView().findViewById(R.id.recycler_view);
    }

    private static View row(RecyclerView list, int position) {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Picks that entry of the list dialog now showing. */
    private static void pick(int which) {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, which, which);
    }

    private JsonArray storedList(String path) {
        JsonElement doc = stored(API, path);
        return doc.isJsonArray() ? doc.getAsJsonArray() : doc.getAsJsonObject().getAsJsonArray("objects");
    }

    @Test
    public void articleShowsImagesAndVideoPreviewsThatPlay() throws Exception {
        articles();
        MainActivity main = startMain();
        open(main, 0);
        waitFor(() -> ((TextView) detail(main).getView().findViewById(R.id.news_description)).getText().toString().equals("Harvest feast"));
        waitFor(() -> detail(main).getView().findViewById(R.id.view_pager) != null);
        ViewPager slider = detail(main).getView().findViewById(R.id.view_pager);
        assertEquals(2, slider.getAdapter().getCount());
        // the slider moves on to the next image by itself
        int shown = slider.getCurrentItem();
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertEquals((shown + 1) % 2, slider.getCurrentItem());

        back(main);
        open(main, 1);
        waitFor(() -> ((TextView) detail(main).getView().findViewById(R.id.news_description)).getText().toString().equals("Choir"));
        RecyclerView previews = (RecyclerView) ((android.view.ViewGroup) detail(main).getView().findViewById(R.id.image_slider)).getChildAt(0);
        assertEquals(2, previews.getAdapter().getItemCount());
        row(previews, 0).findViewById(R.id.news_detail_video).performClick();
        Activity player = Start.follow(main);
        assertTrue(player instanceof YouTubePlayerActivity);
        View video = ((YouTubePlayerActivity) player).getSupportFragmentManager().findFragmentById(R.id.youtube_player).getView();
        assertEquals("abc123", ((TextView) video).getText().toString());
    }

    @Test
    public void favouriteIsKeptWhenSignedIn() throws Exception {
        articles();
        MainActivity main = startSignedIn();
        open(main, 0);
        shadowOf(main).clickMenuItem(R.id.like_feed);
        // the screen takes the new state only once its answer arrives, and tells of it by broadcast
        waitFor(() -> shadowOf(main).getBroadcastIntents().stream().anyMatch(sent -> sent.getBooleanExtra("BROADCAST_LIKE_BOOLEAN", false)));
        assertEquals(7, storedList("media_content/v3/favorite").get(0).getAsJsonObject().get("item").getAsInt());

        shadowOf(main).clickMenuItem(R.id.like_feed);
        waitFor(() -> storedList("media_content/v3/favorite").size() == 0);
    }

    @Test
    public void favouriteIsRefusedWhenSignedOut() throws Exception {
        articles();
        MainActivity main = startMain();
        open(main, 0);
        shadowOf(main).clickMenuItem(R.id.like_feed);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(main.getString(R.string.user_registration_text_motivator), message.getText().toString());
        assertNull(stored(API, "media_content/v3/favorite"));
    }

    @Test
    public void commentsShowPostAndDeleteOwn() throws Exception {
        articles();
        MainActivity main = startSignedIn();
        open(main, 0);
        RecyclerView list = comments(main);
        waitFor(() -> list.getAdapter().getItemCount() == 2);

        CommentsFragment comments = (CommentsFragment) detail(main).getChildFragmentManager().findFragmentByTag("CommentsFragment");
        comments.newComment.setText("Glory");
        comments.getView().findViewById(R.id.send_comment_button).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        JsonElement posted = storedList("media_content/v1/comment").get(3);
        assertEquals("Glory", posted.getAsJsonObject().get("message").getAsString());
        assertEquals("ann@mail.example", posted.getAsJsonObject().getAsJsonObject("user").get("email").getAsString());

        row(list, 0).findViewById(R.id.deleteOrReport).performClick();
        pick(0);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(3, storedList("media_content/v1/comment").size());
    }

    @Test
    public void commentNeedsSignIn() throws Exception {
        articles();
        MainActivity main = startMain();
        open(main, 0);
        RecyclerView list = comments(main);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        CommentsFragment comments = (CommentsFragment) detail(main).getChildFragmentManager().findFragmentByTag("CommentsFragment");
        comments.newComment.setText("Glory");
        comments.getView().findViewById(R.id.send_comment_button).performClick();
        assertEquals(main.getString(R.string.comment_must_be_signed_in), ShadowToast.getTextOfLatestToast());
        assertEquals(3, storedList("media_content/v1/comment").size());
    }

    @Test
    public void reportingTwiceIsAnsweredAlreadyReported() throws Exception {
        articles();
        server.put(API, "media_content/v1/report_type", "{\"objects\":[{\"id\":1,\"name\":\"Spam\"},{\"id\":2,\"name\":\"Rude\"}]}");
        MainActivity main = startSignedIn();
        open(main, 0);
        RecyclerView list = comments(main);
        waitFor(() -> list.getAdapter().getItemCount() == 2);

        for (int time = 0; time < 2; time++) {
            row(list, 0).findViewById(R.id.deleteOrReport).performClick();
            pick(0); // report
            pick(1); // the report type "Rude"
            String answer = main.getString(time == 0 ? R.string.comment_reported : R.string.comment_is_already_reported);
            waitFor(() -> answer.equals(ShadowToast.getTextOfLatestToast()));
        }
        assertEquals(1, storedList("media_content/v1/report").size());
        assertEquals(2, storedList("media_content/v1/report").get(0).getAsJsonObject().get("report_type_id").getAsInt());
    }

    /** The article's share item opens the share dialog, which shares the article's link to Facebook. */
    @Test
    public void shareDialogSharesTheArticleLink() throws Exception {
        // what the platform does: start the manifest's Facebook provider, grant the normal INTERNET permission
        org.robolectric.Robolectric.setupContentProvider(com.facebook.internal.FacebookInitProvider.class, "com.lordera.tv.FacebookInitProvider");
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.INTERNET);
        articles();
        MainActivity main = startMain();
        open(main, 0);
        waitFor(() -> ((TextView) detail(main).getView().findViewById(R.id.news_description)).getText().toString().equals("Harvest feast"));
        shadowOf(main).clickMenuItem(R.id.share_news);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        ShadowDialog.getLatestDialog().findViewById(R.id.facebook_share).performClick();
        android.content.Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals("com.facebook.FacebookActivity", share.getComponent().getClassName());
        assertTrue(share.getExtras().toString().contains("link=http://vo.org.ua/posts/301"));
    }
}
