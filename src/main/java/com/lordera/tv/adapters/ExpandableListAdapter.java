/*
 * Backs an expandable list of grouped video items, drawing a title header for each group and a row
 * for each video with its download state, favourite icon and preview image. Rows read their
 * download state from downloadsMap, keyed by item id. setProgress copies live progress onto the
 * items, and onItemFileDeleted removes entries from that map and from the database; both then
 * redraw. Tapping a row opens TVActivity with a list of stream URLs. The star button toggles a
 * server-side favourite, changing the icon first and restoring it on error. The download button
 * starts a download, or cancels or deletes one after a confirm dialog.
 */
package com.lordera.tv.adapters;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.activities.TVActivity;
import com.lordera.tv.db.DatabaseManager;
import com.lordera.tv.db.SQLiteHelper;
import com.lordera.tv.interfaces.IVideoOperation;
import com.lordera.tv.models.ProgressData;
import com.lordera.tv.models.college.GroupContentList;
import com.lordera.tv.models.college.GroupItem;
import com.lordera.tv.models.video.QualityType;
import com.lordera.tv.models.video.Video;
import com.lordera.tv.models.video.VideoResolution;
import com.lordera.tv.models.video.VideoStreamURL;
import com.lordera.tv.models.video.VideoType;
import com.lordera.tv.receiver.Downloader;
import com.lordera.tv.retrofit2.RetrofitFactory;
import com.lordera.tv.retrofit2.api.RetrofitService;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ExpandableListAdapter extends BaseExpandableListAdapter implements IVideoOperation {

    /**
     * Static and mutable, so all adapters share it, and each stream URL built on a row tap is
     * tagged with whatever value it holds at tap time.
     */
    public static VideoType VIDEO_TYPE = VideoType.LESSON;

    private Map<Integer, Integer> progressMap;
    /**
     * Read only by the delete branch of the download button, alongside the downloads map.
     */
    private Set<Integer> videoIdInProccess = new HashSet<>();
    protected Context context;
    protected ArrayList<GroupContentList> videoGroups;
    /**
     * Item id to the stored download record. An id present with downloaded == 1 is a finished
     * file; any other value is a download still in progress.
     */
    protected Map<Integer, GroupItem> downloadsMap;


    /**
     * The list and map are kept by reference, not copied, so changes the caller makes to them show
     * on the next redraw.
     */
    public ExpandableListAdapter(Context context, ArrayList<GroupContentList> videoGroups,
                                 Map<Integer, GroupItem> downloadsMap) {
        this.context = context;
        this.videoGroups = videoGroups;
        this.downloadsMap = downloadsMap;
    }

    /**
     * Progress is copied only onto items that are in the downloads map and still have downloaded
     * == 0. The incoming map is keyed by the download manager id, not by the item id.
     */
    public void setProgress(HashMap<Long, ProgressData> downloadsData) {
        // Walks every child through getChild, so each row's GroupItem is updated in place, and the
        // next bind of that row shows the progress.
        for (int i = 0; i < getGroupCount(); i++) {
            for (int j = 0; j < getChildrenCount(i); j++) {
                GroupItem video = (GroupItem) getChild(i, j);
                if (downloadsMap.containsKey(video.getId())) {
                    GroupItem downloadedVideo = downloadsMap.get(video.getId());
                    if (downloadedVideo.getDownloaded() == 0) {
                        // Example: item id 5 maps to a record with download_manager_id 42 and
                        // downloaded 0, so downloadsData.get(42), if present, is set on item 5.
                        ProgressData progressData = downloadsData.get(downloadedVideo.getDownload_manager_id());
                        if (progressData != null) {
                            video.setProgress(progressData);
                        }
                    }
                }
            }
        }
        // A single redraw after the whole walk, rather than one per item.
        notifyDataSetChanged();
    }

    public ArrayList<GroupContentList> getVideoGroups() {
        return videoGroups;
    }

    public void setVideoGroups(@NonNull ArrayList<GroupContentList> videoGroups) {
        this.videoGroups = videoGroups;
        notifyDataSetChanged();
    }

    /**
     * True only when the list is null; a non-null empty list is reported as not empty.
     */
    @Override
    public boolean isEmpty() {
        return videoGroups == null;
    }

    @Override
    public int getGroupCount() {
        return videoGroups == null ? 0 : videoGroups.size();
    }

    /**
     * Unlike getGroupCount, this has no null guard, so it expects videoGroups to be set.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        return videoGroups.get(groupPosition).getItems().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return videoGroups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return videoGroups.get(groupPosition).getItems().get(childPosition);
    }

    /**
     * Ids are just positions, which matches hasStableIds returning false.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Reuses convertView when given. It also expands the group every time the header is drawn, so
     * groups cannot stay collapsed, and it casts parent to ExpandableListView.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_video_group_name, parent, false);
        }
        TextView tvTitle = (TextView) convertView.findViewById(R.id.text_favourites_group_item);
        tvTitle.setText(videoGroups.get(groupPosition).getTitle());
        ((ExpandableListView) parent).expandGroup(groupPosition);
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_video_group, parent, false);
        }

        final GroupItem video = videoGroups.get(groupPosition).getItems().get(childPosition);

        // Null when the item is not in the downloads map. The row-click listener below captures
        // this value as it is at bind time.
        final GroupItem downloadedVideo = downloadsMap.get(video.getId());

        CardView cardView = (CardView) convertView.findViewById(R.id.cvVideoItem);
        ImageView image = (ImageView) convertView.findViewById(R.id.show_detail_img);
        TextView textTitle = (TextView) convertView.findViewById(R.id.show_detail_title);
        textTitle.setText(video.getTitle());
        TextView textTime = (TextView) convertView.findViewById(R.id.show_detail_duration);
        textTime.setText(video.getDurationToString());
        TextView tvProgress = (TextView) convertView.findViewById(R.id.tvPercent);
        TextView tvStatus = (TextView) convertView.findViewById(R.id.tvDownloadStatus);
        final ImageView downloadBtn = (ImageView) convertView.findViewById(R.id.show_detail_item_download);
        final ImageView favourites_btn = (ImageView) convertView.findViewById(R.id.show_detail_item_favorites);

        // Three icon states: trash for a finished file, a cancel icon for a download in progress,
        // and a download icon when there is no record. The percent and status labels show only
        // while a download is in progress and progress data has arrived.
        if (downloadsMap.keySet().contains(video.getId())) {
            if (downloadedVideo.getDownloaded() == 1) {
                downloadBtn.setImageResource(R.drawable.svg_trash);
                tvProgress.setVisibility(View.GONE);
                tvStatus.setVisibility(View.GONE);
            } else {
                downloadBtn.setImageResource(R.drawable.svg_delete_tv);
                if (video.getProgress() != null) {
                    tvProgress.setVisibility(View.VISIBLE);
                    tvProgress.setText(video.getProgress().percent + "%");
                    // Status 2 or 8 gives black status text; any other status gives dark red.
                    if (video.getProgress().status == 2 || video.getProgress().status == 8) {
                        tvStatus.setTextColor(context.getResources().getColor(android.R.color.black));
                    } else {
                        tvStatus.setTextColor(context.getResources().getColor(android.R.color.holo_red_dark));
                    }
                    tvStatus.setVisibility(View.VISIBLE);
                    tvStatus.setText(video.getProgress().getStatus());
                } else {
                    tvProgress.setVisibility(View.GONE);
                    tvStatus.setVisibility(View.GONE);
                }
            }
        } else {
            downloadBtn.setImageResource(R.drawable.svg_download_tv);
            tvProgress.setVisibility(View.GONE);
            tvStatus.setVisibility(View.GONE);
        }

        if (videoGroups.get(groupPosition).getItems().get(childPosition).isFavourite()) {
            favourites_btn.setImageResource(R.drawable.svg_favorite);
        } else {
            favourites_btn.setImageResource(R.drawable.svg_unfavorite);
        }

        // A local preview path, when there is one, is used instead of loading the remote preview
        // URL through Picasso.
        if (video.getLocal_preview_image_path() != null) {
            image.setImageURI(Uri.parse(video.getLocal_preview_image_path()));
        } else {
            String preview_url = video.getPreviewImage();
            Picasso.get().load(preview_url).into(image);
        }

        // Rows are reused through convertView, so each bind puts the card and button back to their
        // default state.
        cardView.setForeground(null);
        cardView.setEnabled(true);
        downloadBtn.setEnabled(true);

        // Listeners are set again on every bind, so each one captures the positions and item of
        // the row it is currently showing.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<VideoStreamURL> videoStreamURL = new ArrayList<VideoStreamURL>();

                Intent intent = new Intent(context, TVActivity.class);

                // A downloaded item always plays from its local file and never streams, even if
                // remote URLs exist.
                if (downloadedVideo != null) {
                    //    video is in the downloads list
                    final String local = downloadedVideo.getLocal_video_path();

                    // The record exists but has no file path yet, so an info dialog is shown and
                    // nothing is launched.
                    if (local == null) {
                        final AlertDialog.Builder builder = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
                        // This local shadows the adapter's context. The builder above already
                        // holds the adapter's context, and only the strings come from the
                        // application instance.
                        Context context = App.getInstance();

                        builder.setTitle(context.getString(R.string.dialog_title_info));
                        builder.setMessage(context.getString(R.string.dialog_download_info));
                        builder.setPositiveButton(context.getString(R.string.dialog_ok_btn), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        builder.create().show();
                        return;
                    }

                    // The local file is sent as a single entry at LOW quality.
                    videoStreamURL.add(new VideoStreamURL(QualityType.LOW, local, VIDEO_TYPE));
                } else {
                    // Adds 720, 480 and 360 in that order as HIGH, MEDIUM and LOW, skipping null
                    // ones. If all three are null, the list sent is empty.
                    VideoResolution videoResolution = video.getVideoResolution();

                    if (videoResolution.getr720() != null) {
                        videoStreamURL.add(new VideoStreamURL(QualityType.HIGH, videoResolution.getr720(), VIDEO_TYPE));
                    }
                    if (videoResolution.getr480() != null) {
                        videoStreamURL.add(new VideoStreamURL(QualityType.MEDIUM, videoResolution.getr480(), VIDEO_TYPE));
                    }
                    if (videoResolution.getr360() != null) {
                        videoStreamURL.add(new VideoStreamURL(QualityType.LOW, videoResolution.getr360(), VIDEO_TYPE));
                    }
                }

                // The URL list goes in a Bundle as a Serializable, and that Bundle is stored in
                // the intent under the same KEY_URL key.
                Bundle bundle = new Bundle();
                bundle.putSerializable(TVActivity.Companion.getKEY_URL(), videoStreamURL);
                intent.putExtra(TVActivity.Companion.getKEY_URL(), bundle);

                context.startActivity(intent);
            }

        });

        favourites_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-reads the item at click time by position rather than using the item captured
                // at bind time.
                final GroupItem clickedLesson = videoGroups.get(groupPosition).getItems().get(childPosition);
                RetrofitService retrofitService = RetrofitFactory.getInstanceWithSessionId(context).create(RetrofitService.class);

                // The flag and icon change before the request and are put back on any response
                // other than HTTP 204 No Content, or on failure.
                if (clickedLesson.isFavourite()) {
                    clickedLesson.setFavourite(false);
                    favourites_btn.setImageResource(R.drawable.svg_unfavorite);
                    retrofitService.removeFromFavorites(clickedLesson.getId()).enqueue(new Callback<Void>() {
                        @Override
                        public void onResponse(Call<Void> call, Response<Void> response) {
                            // onItemFavorite is called only after a 204 response. It is empty in
                            // this class.
                            if (response.code() == 204) {
                                ExpandableListAdapter.this.onItemFavorite(groupPosition, childPosition, false);
                            } else {
                                Log.e("xxx", "Oops!");
                                clickedLesson.setFavourite(true);
                                favourites_btn.setImageResource(R.drawable.svg_favorite);
                            }
                        }

                        @Override
                        public void onFailure(Call<Void> call, Throwable t) {
                            Log.e("xxx", "Oops!");
                            clickedLesson.setFavourite(true);
                            favourites_btn.setImageResource(R.drawable.svg_favorite);
                        }
                    });
                } else {
                    // Adding sends the id in a body map under "item", while removing passes the id
                    // directly.
                    clickedLesson.setFavourite(true);
                    favourites_btn.setImageResource(R.drawable.svg_favorite);
                    HashMap<String, Integer> params = new HashMap<>();
                    params.put("item", clickedLesson.getId());
                    retrofitService.addToFavorites(params).enqueue(new Callback<Void>() {
                        @Override
                        public void onResponse(Call<Void> call, Response<Void> response) {
                            if (response.code() == 204) {
                                ExpandableListAdapter.this.onItemFavorite(groupPosition, childPosition, true);
                            } else {
                                Log.e("xxx", "Oops!");
                                clickedLesson.setFavourite(false);
                                favourites_btn.setImageResource(R.drawable.svg_unfavorite);
                            }
                        }

                        @Override
                        public void onFailure(Call<Void> call, Throwable t) {
                            Log.e("xxx", "Oops!");
                            clickedLesson.setFavourite(false);
                            favourites_btn.setImageResource(R.drawable.svg_unfavorite);
                        }
                    });
                }

            }
        });

        // If there is no record, a download starts. A finished file asks to delete it, and an
        // unfinished download asks to cancel it through DownloadManager.
        downloadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final GroupItem video = videoGroups.get(groupPosition).getItems().get(childPosition);
                final int id = video.getId();

                if (downloadsMap.keySet().contains(id)) {
                    if (downloadsMap.get(id).getDownloaded() == 1) {
                        if (downloadsMap.keySet().contains(id) || videoIdInProccess.contains(id)) {

                            final AlertDialog.Builder builder = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
                            // This shadows the adapter's context. The dialog strings in this
                            // branch come from the application instance.
                            final Context context = App.getInstance();
                            builder.setTitle(context.getString(R.string.dialog_title_confirm));
                            builder.setMessage(context.getString(R.string.dialog_delete_confirm, video.getTitle()));
                            builder.setPositiveButton(context.getString(R.string.dialog_ok_btn), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    final GroupItem downloadedVideo = downloadsMap.get(id);

                                    String localPath = downloadedVideo.getLocal_video_path();

                                    // With no file path, only the record is removed. If
                                    // File.delete returns false, the record is kept and the row is
                                    // unchanged.
                                    if (localPath == null) {
                                        ExpandableListAdapter.this.onItemFileDeleted(groupPosition, childPosition);
                                        return;
                                    }
                                    File file = new File(localPath);
                                    if (file.delete()) {
                                        ExpandableListAdapter.this.onItemFileDeleted(groupPosition, childPosition);
                                    }
                                }
                            });
                            builder.setNegativeButton(context.getString(R.string.dialog_cancel_btn), null);

                            builder.create().show();
                        }
                    } else {
                        // Reached when a record exists but downloaded is not 1, meaning the
                        // download is still in progress.
                        final AlertDialog.Builder builder = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
                        final Context context = App.getInstance();
                        builder.setTitle(context.getString(R.string.dialog_title_confirm));
                        builder.setMessage(context.getString(R.string.dialog_cancel_confirm, video.getTitle()));
                        builder.setPositiveButton(context.getString(R.string.dialog_ok_btn), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                final GroupItem downloadedVideo = downloadsMap.get(id);
                                DownloadManager dmanager = (DownloadManager)
                                        context.getSystemService(Context.DOWNLOAD_SERVICE);
                                // DownloadManager.remove returns how many downloads it removed,
                                // and any non-negative count leads to dropping the record. Here
                                // getSystemService is called on the application context that
                                // shadows the adapter's context.
                                int result = dmanager.remove(downloadedVideo.getDownload_manager_id());
                                if (result >= 0) {
                                    ExpandableListAdapter.this.onItemFileDeleted(groupPosition, childPosition);
                                }
                            }
                        });
                        builder.setNegativeButton(context.getString(R.string.dialog_cancel_btn), null);

                        builder.create().show();
                    }
                } else {
                    // The group title is passed along with the item. The downloads map is not
                    // updated here, so the icon stays as it is until the map changes.
                    Downloader.download(context, video, videoGroups.get(groupPosition).getTitle());
                    downloadBtn.invalidate();
                }
            }
        });
        return convertView;
    }

    /**
     * The map and the database are both updated before the redraw, so the row falls back to the
     * download icon. The database is opened and then closed around the single delete.
     */
    @Override
    public void onItemFileDeleted(int groupPosition, int childPosition) {
        GroupItem video = videoGroups.get(groupPosition).getItems().get(childPosition);
        int idForDelete = video.getId();

        downloadsMap.remove(idForDelete);
        SQLiteHelper.removeDownloadedVideo(DatabaseManager.getInstance().openDatabase(),
                idForDelete);
        DatabaseManager.getInstance().closeDatabase();
        notifyDataSetChanged();
    }

    /**
     * Does nothing here, so a successful favourite change has no effect beyond the optimistic
     * update.
     */
    @Override
    public void onItemFavorite(int groupPosition, int childPosition, boolean favourite) {
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
