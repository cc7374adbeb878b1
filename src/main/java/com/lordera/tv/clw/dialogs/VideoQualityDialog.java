/*
 * Lets the user choose how to play a lesson: a high-quality stream, a mobile stream or audio only.
 * onCreate marks each of the three rows enabled or disabled by whether the lesson has the matching
 * URL, and registers this dialog as click listener only on enabled rows. onClick records the first
 * viewing and refreshes the lesson's row in whichever list adapter opened the dialog. It then
 * pauses background music and starts VideoLessonActivity with the chosen URL and the title.
 */
package com.lordera.tv.clw.dialogs;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.clw.activities.MainActivityClw;
import com.lordera.tv.clw.activities.VideoLessonActivity;
import com.lordera.tv.clw.adapters.FeedAdapter;
import com.lordera.tv.clw.adapters.VideoLessonsAdapter;
import com.lordera.tv.clw.model.content.ContentModel;
import com.lordera.tv.clw.retrofit2.LessonsHelper;

public class VideoQualityDialog extends Dialog implements View.OnClickListener {

    @BindView(R.id.tvChooseQuality)
    TextView tvChooseQuality;
    @BindView(R.id.highQualityLayout)
    LinearLayout highQualityLayout;
    @BindView(R.id.tvHighQuality)
    TextView tvHighQuality;
    @BindView(R.id.tvHighQualityStatus)
    TextView tvHighQualityAvailability;
    @BindView(R.id.mediumQualityLayout)
    LinearLayout mediumQualityLayout;
    @BindView(R.id.tvMediumQuality)
    TextView tvMediumQuality;
    @BindView(R.id.tvMediumQualityStatus)
    TextView tvMediumQualityAvailability;
    @BindView(R.id.soundLayout)
    LinearLayout soundLayout;
    @BindView(R.id.tvSoundQuality)
    TextView tvSoundQuality;
    @BindView(R.id.tvSoundQualityStatus)
    TextView tvSoundQualityAvailability;

    private ContentModel lesson;

    /**
     * isFavourites and listener are only passed on to LessonsHelper when a lesson is first marked
     * completed.
     */
    private boolean isFavourites;
    /**
     * Must be a FeedAdapter or a VideoLessonsAdapter, because onClick casts it to one of them.
     */
    private RecyclerView.Adapter adapter;

    private LessonsHelper.VideoLessonViewer listener;

    public VideoQualityDialog(ContentModel lesson, RecyclerView.Adapter adapter, boolean isFavourites, LessonsHelper.VideoLessonViewer listener) {
        // The dialog's context is MainActivityClw's current instance, so that activity must exist
        // when the dialog is built.
        super(MainActivityClw.getInstance());
        this.lesson = lesson;
        this.adapter = adapter;
        this.isFavourites = isFavourites;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.choose_quality_dialog);

        ButterKnife.bind(this);

        // A null or empty URL leaves the row without a listener, so onClick can only be reached
        // from a row whose URL is present.
        if (lesson.getStreamUrl() != null && !lesson.getStreamUrl().isEmpty()) {
            tvHighQualityAvailability.setEnabled(true);
            tvHighQualityAvailability.setText(R.string.enabled);
            highQualityLayout.setOnClickListener(this);
        } else {
            tvHighQualityAvailability.setEnabled(false);
            tvHighQualityAvailability.setText(R.string.disabled);
        }
        if (lesson.getMobileUrl() != null && !lesson.getMobileUrl().isEmpty()) {
            tvMediumQualityAvailability.setEnabled(true);
            tvMediumQualityAvailability.setText(R.string.enabled);
            mediumQualityLayout.setOnClickListener(this);
        } else {
            tvMediumQualityAvailability.setEnabled(false);
            tvMediumQualityAvailability.setText(R.string.disabled);
        }

        if (lesson.getAudioUrl() != null && !lesson.getAudioUrl().isEmpty()) {
            tvSoundQualityAvailability.setEnabled(true);
            tvSoundQualityAvailability.setText(R.string.enabled);
            soundLayout.setOnClickListener(this);
        } else {
            tvSoundQualityAvailability.setEnabled(false);
            tvSoundQualityAvailability.setText(R.string.disabled);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(App.getInstance(), VideoLessonActivity.class);
        intent.putExtra("VIDEO_TITLE", lesson.getTitle());
        // Only the first selection counts as a view. For example, a lesson with seen count 3 is
        // reported completed, marked viewed and shown as 4; later selections skip this block.
        if (!lesson.isViewed()) {
            LessonsHelper.getInstance().setVideoLessonCompleted(isFavourites, lesson, listener);
            lesson.setViewed(true);
            lesson.setSeenCount(lesson.getSeenCount() + 1);
            if (adapter instanceof FeedAdapter) {
                FeedAdapter adapter = (FeedAdapter) this.adapter;
                // In the feed the adapter position is one more than the index getItemIndex
                // returns, hence the +1. The lessons adapter uses the index as is.
                adapter.notifyItemChanged(adapter.getItemIndex(lesson) + 1);
            } else {
                VideoLessonsAdapter adapter = (VideoLessonsAdapter) this.adapter;
                adapter.notifyItemChanged(adapter.getItemIndex(lesson));
            }
        }
        // The id of the clicked row picks the URL. Listeners are set only on these three rows, so
        // VIDEO_URL is filled for every row that can be clicked.
        switch (v.getId()) {
            case R.id.highQualityLayout:
                intent.putExtra("VIDEO_URL", lesson.getStreamUrl());
                break;
            case R.id.mediumQualityLayout:
                intent.putExtra("VIDEO_URL", lesson.getMobileUrl());
                break;
            case R.id.soundLayout:
                intent.putExtra("VIDEO_URL", lesson.getAudioUrl());
                break;
        }

        dismiss();

        // Background playback from the music service is paused before the video screen opens, so
        // the two do not play at once.
        if (MainActivityClw.getInstance().getMusicServiceConnection().service.player.isPlaying()) {
            MainActivityClw.getInstance().getMusicServiceConnection().service.pauseSong();
        }
        MainActivityClw.getInstance().startActivity(intent);
    }
}
