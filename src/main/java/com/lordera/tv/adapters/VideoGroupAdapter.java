/*
 * Backs a RecyclerView of the lessons in one GroupContentList. Each row's title, duration,
 * preview, optional view count, download tint and favourite icon come from the list item and from
 * a map of downloads keyed by item id. onCreateViewHolder sets up three click paths per row.
 * Tapping the row sends a paid lesson to the subscription screen for unsubscribed users, and
 * otherwise starts TVActivity with the item and a list of stream URLs. The download icon starts a
 * download for items not yet in the map. The favourite icon toggles the item's favourite state on
 * the server, updating the flag and icon first and undoing both if the call fails, then refreshing
 * all rows.
 */
package com.lordera.tv.adapters;

import android.app.ActivityManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.activities.BaseBillingActivity;
import com.lordera.tv.activities.TVActivity;
import com.lordera.tv.db.ContentConstant;
import com.lordera.tv.fragments.SubscriptionFragment;
import com.lordera.tv.interfaces.AuthorizationHandler;
import com.lordera.tv.models.college.GroupContentList;
import com.lordera.tv.models.college.GroupItem;
import com.lordera.tv.models.video.QualityType;
import com.lordera.tv.models.video.VideoResolution;
import com.lordera.tv.models.video.VideoStreamURL;
import com.lordera.tv.models.video.VideoType;
import com.lordera.tv.receiver.Downloader;
import com.lordera.tv.retrofit2.RetrofitFactory;
import com.lordera.tv.retrofit2.api.RetrofitService;
import com.lordera.tv.utils.CollegeContentType;
import com.lordera.tv.utils.VideoGroupsProcessor;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Rows are read from videoGroup by position, and getItemCount treats a null item list as empty.
 */
public class VideoGroupAdapter extends RecyclerView.Adapter<VideoGroupAdapter.MyViewHolder> implements ContentConstant {

    /**
     * Source of the rows and of the group title passed to the downloader. Click handlers index its
     * item list by the holder's current adapter position.
     */
    private GroupContentList videoGroup;
    /**
     * Downloads keyed by item id. Any key greys out the download icon and blocks a new download. A
     * value with downloaded == 1 makes a row tap play the local file.
     */
    private Map<Integer, GroupItem> downloadsMap;
    /**
     * Used as the context for inflation, intents, dialogs, toasts and network calls, and to show
     * the subscription fragment.
     */
    private BaseBillingActivity activity;
    /**
     * Video type tagged on every stream URL built here. It is static, so all adapter instances
     * share it.
     */
    private static VideoType VIDEO_TYPE = VideoType.LESSON;


    /**
     * Row holder whose annotated fields are filled by ButterKnife.bind from the row's view.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.cvVideoItem)
        CardView cvVideoItem;
        @BindView(R.id.show_detail_title)
        TextView title;
        @BindView(R.id.show_detail_duration)
        TextView duration;
        @BindView(R.id.show_detail_img)
        ImageView image;
        @BindView(R.id.show_detail_item_download)
        ImageView imageDownload;
        @BindView(R.id.show_detail_item_favorites)
        ImageView imageFavourite;
        @BindView(R.id.show_detail_view_count)
        TextView viewCount;
        @BindView(R.id.ic_view_count)
        ImageView imageViewCount;

        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

            // The font is applied once per holder here rather than on every bind.
            title.setTypeface(App.getInstance().fontRoboto);
            duration.setTypeface(App.getInstance().fontRoboto);
            viewCount.setTypeface(App.getInstance().fontRoboto);
        }
    }

    /**
     * The list and map are stored as given, not copied, so changes the caller makes to them show
     * on the next bind or click.
     */
    public VideoGroupAdapter(GroupContentList videoGroup, Map<Integer, GroupItem> downloadsMap,
                             BaseBillingActivity activity) {
        this.videoGroup = videoGroup;
        this.downloadsMap = downloadsMap;
        this.activity = activity;
    }

    @Override
    public VideoGroupAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_video_group, parent, false);
        final MyViewHolder vh = new MyViewHolder(view);

        // Listeners are set once per holder and look up the item at click time through
        // getAdapterPosition. This keeps them correct when the holder is reused for other
        // positions.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = vh.getAdapterPosition();
                // A negative position (for example NO_POSITION, which is -1, while the row is
                // being removed) or one past the end is ignored rather than used as a list index.
                if (position < 0 || position >= videoGroup.getItems().size())
                    return;
                GroupItem groupItem = videoGroup.getItems().get(position);

                // Free items play for anyone. A paid item plays only when the app-wide
                // subscription flag is set; otherwise the subscription screen is shown and no
                // activity starts.
                if (!groupItem.isFree() && !App.getInstance().isSubscribed) {
                    activity.showFragment(new SubscriptionFragment());
                    return;
                }

                Intent intent = new Intent(activity, TVActivity.class);
                Bundle bundle = new Bundle();
                // The item and content type go in one nested Bundle under the video item key, and
                // the stream list goes in a second Bundle under the URL key. TVActivity must
                // therefore read both extras as bundles.
                bundle.putSerializable(TVActivity.Companion.getVIDEO_ITEM(), groupItem);
                bundle.putInt(TVActivity.Companion.getCONTENT_TYPE(), CollegeContentType.TV_SHOWS.getId());
                intent.putExtra(TVActivity.Companion.getVIDEO_ITEM(), bundle);

                // Need to check whether video has been already downloaded
                if (downloadsMap.keySet().contains(groupItem.getId())
                        && downloadsMap.get(groupItem.getId()).getDownloaded() == 1) {
                    // Play the downloaded video
                    String filePath = downloadsMap.get(groupItem.getId()).getLocal_video_path();
                    // Only a finished download (downloaded == 1) takes this path. A map entry with
                    // any other value falls through to streaming every available quality.
                    ArrayList<VideoStreamURL> videoStreamList = new ArrayList<>(1);
                    if (filePath != null) {
                        // Downloaded file as path of video file that can be played
                        String pathToFile = "local " + filePath;
                        // The local path is used as the URL at LOW quality. If the path is null,
                        // the 360 stream is used instead, so this list always holds exactly one
                        // entry.
                        videoStreamList.add(new VideoStreamURL(QualityType.LOW, filePath, VIDEO_TYPE));
                    } else {
                        // No local file path, play online mode
                        videoStreamList.add(new VideoStreamURL(QualityType.LOW, groupItem.getVideoResolution().getr360(), VIDEO_TYPE));
                    }
                    Bundle videoStreamBundle = new Bundle();
                    videoStreamBundle.putSerializable(TVActivity.Companion.getKEY_URL(), videoStreamList);
                    intent.putExtra(TVActivity.Companion.getKEY_URL(), videoStreamBundle);

                } else {
                    // Play video streaming
                    ArrayList<VideoStreamURL> videoStreamList = new ArrayList<>(3);
                    // Populate quality lists
                    VideoResolution videoResolutionURL = groupItem.getVideoResolution();
                    // Each quality is added only if its URL is non-null, in the order HIGH,
                    // MEDIUM, LOW. For example, with r720 null and r480 and r360 set, the list is
                    // [MEDIUM r480, LOW r360]; with all three null it is empty.
                    if (videoResolutionURL.getr720() != null)
                        videoStreamList.add(new VideoStreamURL(QualityType.HIGH,
                                videoResolutionURL.getr720(), VIDEO_TYPE));
                    if (videoResolutionURL.getr480() != null)
                        videoStreamList.add(new VideoStreamURL(QualityType.MEDIUM,
                                videoResolutionURL.getr480(), VIDEO_TYPE));
                    if (videoResolutionURL.getr360() != null)
                        videoStreamList.add(new VideoStreamURL(QualityType.LOW,
                                videoResolutionURL.getr360(), VIDEO_TYPE));

                    Bundle videoStreamBundle = new Bundle();
                    videoStreamBundle.putSerializable(TVActivity.Companion.getKEY_URL(), videoStreamList);
                    intent.putExtra(TVActivity.Companion.getKEY_URL(), videoStreamBundle);
                }
                // Reached for both local and streamed playback; only the contents of the URL
                // bundle differ.
                activity.startActivity(intent);
            }
        });

        vh.imageDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = vh.getAdapterPosition();
                // Ignore clicks without a valid adapter position
                if (position < 0 || position >= videoGroup.getItems().size())
                    return;
                GroupItem groupItem = videoGroup.getItems().get(position);

                int itemId = groupItem.getId();
                // Items already in downloadsMap, whether finished or not, are ignored, so a second
                // tap does not start a second download.
                if (!downloadsMap.keySet().contains(itemId)) {
                    // Initiate the downloading if only this is ONLINE!!!!
                    if (App.getInstance().isOnlineConsideringWiFiSetting()) {
                        // Download procedure started once
                        // icon has been clicked by the user
                        Downloader.download(activity, groupItem, videoGroup.getTitle());
                        // This only redraws the icon. Its tint is chosen in onBindViewHolder from
                        // downloadsMap, so it changes when the row is bound again.
                        vh.imageDownload.invalidate();
                    } else
                        Toast.makeText(activity, activity.getString(R.string.turn_on_internet),
                                Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Click Listener
        vh.imageFavourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No internet
                if (!App.getInstance().isOnline()) {
                    Toast.makeText(activity, activity.getString(R.string.turn_on_internet),
                            Toast.LENGTH_SHORT).show();
                    return;
                }

                // User NOT logged in, offer to log in
                if (App.getInstance().getUserProfile() == null) {
                    // Without a user profile, no request is sent. OK calls userLogin only when the
                    // activity implements AuthorizationHandler; otherwise the dialog just closes.
                    new AlertDialog.Builder(activity)
                            .setTitle(activity.getString(R.string.favorites))
                            .setMessage(activity.getString(R.string.login_or_signup))
                            .setPositiveButton(activity.getString(R.string.btn_ok),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (activity instanceof AuthorizationHandler)
                                                ((AuthorizationHandler)activity).userLogin();
                                        }
                                    })
                            .setNegativeButton(activity.getString(R.string.btn_cancel), null)
                            .setCancelable(true)
                            .show();
                    return;
                }

                // User is logged in
           int position = vh.getAdapterPosition();
           // Same position guard as the row and download clicks, applied here only after the
           // connectivity and login checks.
           if (position < 0 || position >= videoGroup.getItems().size())
               return;
           GroupItem clickedLesson = videoGroup.getItems().get(position);

           // The item's current flag picks the call, so repeated taps alternate between remove and
           // add.
           if (clickedLesson.isFavourite()) {
               // Video was added to Favorites, so we remove it from Favorites
               tryToRemoveVideoFromFavorites(clickedLesson, vh);
           } else {
               // Video was NOT added to Favorites,
               // so we add it to Favorites
               tryToAddVideoToFavorites(clickedLesson, vh);
           }

            }
        });
        return vh;
    }

    /**
     * Optimistic remove: the flag and icon change before the request, and only a 204 response
     * keeps them. Any other code, or a network failure, restores favourite to true and the filled
     * icon. On success VideoGroupsProcessor.resetFavorites is called.
     */
    private void tryToRemoveVideoFromFavorites(final GroupItem clickedLesson, final MyViewHolder vh) {
        // Retrieve Retrofit SERVICE
        RetrofitService service = RetrofitFactory
                .getInstanceWithSessionId(activity)
                .create(RetrofitService.class);
        // Change image immediately and change image view if response FAILED
        clickedLesson.setFavourite(false);
        vh.imageFavourite.setImageResource(R.drawable.svg_unfavorite);
        // Start removing video from Favorites
        Call<Void> call = service.removeFromFavorites(clickedLesson.getId());
        // enqueue runs the request asynchronously and delivers the callbacks later on the main
        // thread, so the icon set above shows while the request is pending.
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // Code of error response
                if (response.code() != 204) {
                    Log.e("xxx", "Oops!");
                    clickedLesson.setFavourite(true);
                    vh.imageFavourite.setImageResource(R.drawable.svg_favorite);
                } else {
                    // Reset request data for Favorite section
                    VideoGroupsProcessor.resetFavorites();
                }
                // Runs after both success and error codes, rebinding every visible row so each
                // icon is redrawn from its item's favourite flag.
                notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                // A network failure is handled like an error code: the earlier favourite state is
                // restored.
                Log.e("xxx", "Oops!");
                clickedLesson.setFavourite(true);
                vh.imageFavourite.setImageResource(R.drawable.svg_favorite);
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Add video to Favorites.
     * The favorite icon is shown immediately and reverted if the network operation FAILED.
     *
     * Network operation succeeded in case of response code=201,
     * any other response code is treated as a failure.
     */
    private void tryToAddVideoToFavorites(final GroupItem clickedLesson, final MyViewHolder vh) {
        // Retrieve Retrofit SERVICE
        RetrofitService service = RetrofitFactory
                .getInstanceWithSessionId(activity)
                .create(RetrofitService.class);

        // Change image immediately and change image view if response FAILED
        clickedLesson.setFavourite(true);
        // Mirrors the remove path with the values flipped; here the only success is status 201.
        vh.imageFavourite.setImageResource(R.drawable.svg_favorite);
        // Start adding to Favorites
        HashMap<String, Integer> params = new HashMap<>();
        // The request body maps the single key "item" to the lesson id.
        params.put("item", clickedLesson.getId());
        Call<Void> call = service .addToFavorites(params);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // Code of error response
                if (response.code() != 201) {
                    Log.e("xxx", "Oops!");
                    clickedLesson.setFavourite(false);
                    vh.imageFavourite.setImageResource(R.drawable.svg_unfavorite);
                } else {
                    // Reset request data for Favorite section
                    VideoGroupsProcessor.resetFavorites();
                }
                notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Log.e("xxx", "Oops!");
                // Failure restores the unfavourited state the item had before the tap.
                clickedLesson.setFavourite(false);
                vh.imageFavourite.setImageResource(R.drawable.svg_unfavorite);
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Each bind sets every row element that a reused holder may still carry from an earlier item.
     */
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        GroupItem groupItem = videoGroup.getItems().get(position);
        holder.title.setText(groupItem.getTitle());
        holder.duration.setText(groupItem.getDurationToString());
        // Picasso loads the image asynchronously and replaces whatever the recycled holder was
        // still showing or loading.
        Picasso.get().load(groupItem.getPreviewImage()).into(holder.image);

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(App.getContext());
        // View counts show only when the default preferences hold VIEW_COUNT_VALUE as true; a
        // missing key counts as false. The preference is read on every bind, so a change appears
        // at the next refresh.
        boolean hasAgreed = sharedPreferences.getBoolean("VIEW_COUNT_VALUE", false);

        if (hasAgreed) {
            holder.viewCount.setText(String.valueOf(groupItem.getViewCount()));
            holder.imageViewCount.setVisibility(View.VISIBLE);
        } else {
            holder.viewCount.setText("");
            holder.imageViewCount.setVisibility(View.GONE);
        }

        // Download icon state
        if (downloadsMap.keySet().contains(groupItem.getId())) {
            // Both branches use the same drawable and differ only in tint. Any item in
            // downloadsMap, even one still in progress, gets the icon_inactive color; all others
            // get corporate_blue_medium.
            holder.imageDownload.setImageResource(R.drawable.svg_download_tv);
            holder.imageDownload.setColorFilter(activity.getResources().getColor(R.color.icon_inactive));
        } else {
            holder.imageDownload.setImageResource(R.drawable.svg_download_tv);
            holder.imageDownload.setColorFilter(activity.getResources().getColor(R.color.corporate_blue_medium));
        }

        // Image favorite logic
        if (groupItem.isFavourite())
            holder.imageFavourite.setImageResource(R.drawable.svg_favorite);
        else
            holder.imageFavourite.setImageResource(R.drawable.svg_unfavorite);

        // Lesson item is not free
        if (!groupItem.isFree()) {
            // Check if user is subscribed
            boolean isSubscribed = App.getInstance().isSubscribed;
        }
        // Image click active/inactive
        holder.cvVideoItem.setForeground(null);
        // Foreground and enabled states are reset the same way for every row, free or not.
        holder.imageFavourite.setEnabled(true);
        holder.imageDownload.setEnabled(true);
    }

    @Override
    public int getItemCount() {
        // A null item list counts as zero rows.
        if (videoGroup.getItems() == null)
            return 0;
        return videoGroup.getItems().size();
    }

    /**
     * Returns true as soon as a running service has the same fully qualified class name as
     * serviceClass. Returns false when none matches or no service is running.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) activity
                .getSystemService(activity.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for as many running services as the system will report.
        for (ActivityManager.RunningServiceInfo service : manager
                .getRunningServices(Integer.MAX_VALUE)) {
            // Logs each compared pair of names at debug level before the comparison.
            Log.d("MY_TAG_LOG", serviceClass.getName() + " !!!!!!!!!! " +
                    service.service.getClassName());
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
