/*
 * Lets the user pick one of three sources for a lesson (stream, mobile or audio URL) and opens
 * VideoLessonActivity with the chosen URL. onCreate marks each option as enabled or disabled
 * depending on whether its URL is present, and it attaches the click handler only to enabled rows.
 * A click marks the lesson viewed once and refreshes its row in the adapter that was passed in. It
 * then dismisses the dialog, pauses music playback if it is playing, and starts the lesson screen
 * from the main activity.
 */
package com.lordera.tv.university.dialogs;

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
import com.lordera.tv.university.activities.MainActivityUniversity;
import com.lordera.tv.university.activities.VideoLessonActivity;
import com.lordera.tv.university.adapters.FeedAdapter;
import com.lordera.tv.university.adapters.VideoLessonsAdapter;
import com.lordera.tv.university.model.content.ContentModel;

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
     * Expected to be either a FeedAdapter or a VideoLessonsAdapter, since onClick casts to one of
     * these two.
     */
    private RecyclerView.Adapter adapter;
    private boolean isFavourites;

    public VideoQualityDialog(ContentModel lesson, RecyclerView.Adapter adapter, boolean isFavourites) {
        // The dialog is tied to the current main-activity instance rather than to a context from
        // the caller, so that instance must exist when the dialog is built.
        super(MainActivityUniversity.getInstance());
        this.lesson = lesson;
        this.adapter = adapter;
        this.isFavourites = isFavourites;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.video_quality_dialog_university);
        ButterKnife.bind(this);

        // A null or empty URL disables the option, and because no click listener is then set,
        // tapping that row does nothing; the same rule applies to the two blocks below.
        if (lesson.getStreamUrl() != null && !lesson.getStreamUrl().isEmpty()){

            tvHighQualityAvailability.setEnabled(true);
            tvHighQualityAvailability.setText(R.string.enabled);
            highQualityLayout.setOnClickListener(this);

        } else {

            tvHighQualityAvailability.setEnabled(false);
            tvHighQualityAvailability.setText(R.string.disabled);

        }

        if (lesson.getMobileUrl() != null && !lesson.getMobileUrl().isEmpty()){

            tvMediumQualityAvailability.setEnabled(true);
            tvMediumQualityAvailability.setText(R.string.enabled);
            mediumQualityLayout.setOnClickListener(this);

        } else {

            tvMediumQualityAvailability.setEnabled(false);
            tvMediumQualityAvailability.setText(R.string.disabled);

        }

        if (lesson.getAudioUrl() != null && !lesson.getAudioUrl().isEmpty()){

            tvSoundQualityAvailability.setEnabled(true);
            tvSoundQualityAvailability.setText(R.string.enabled);
            soundLayout.setOnClickListener(this);

        } else {

            tvSoundQualityAvailability.setEnabled(false);
            tvSoundQualityAvailability.setText(R.string.disabled);

        }

    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(App.getInstance(), VideoLessonActivity.class);
        intent.putExtra("VIDEO_TITLE", lesson.getTitle());
        // The viewed flag guards the seen count, so repeated clicks on the same lesson object add
        // only one. For example, seenCount 4 becomes 5 on the first click and stays 5 afterwards.
        if (!lesson.isViewed()) {
            lesson.setViewed(true);
            lesson.setSeenCount(lesson.getSeenCount() + 1);

            // In a FeedAdapter the row sits one position after the item's index, so index 2
            // refreshes row 3. Any other adapter is cast to VideoLessonsAdapter and refreshed at
            // the index itself.
            if (adapter instanceof FeedAdapter) {
                ((FeedAdapter) adapter).notifyItemChanged(((FeedAdapter) adapter).getItemIndex(lesson) + 1);
            } else {
                ((VideoLessonsAdapter) adapter).notifyItemChanged(((VideoLessonsAdapter) adapter).getItemIndex(lesson));
            }
        }

        // Clicks reach here only from rows that onCreate gave this listener, and each of those
        // rows had a non-empty URL at that time.
        switch (view.getId()){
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
        // The dialog is dismissed before the activity starts, so it does not stay over the lesson
        // screen.
        dismiss();

        // Pausing the music service keeps background audio from playing over the lesson. This
        // walks the service connection chain, so the connection's service field must be non-null
        // here.
        if (MainActivityUniversity.getInstance().getMusicServiceConnection().service.player.isPlaying()) {
            MainActivityUniversity.getInstance().getMusicServiceConnection().service.pauseSong();
        }

        // Starting from the activity, rather than the application context used to build the
        // intent, avoids the need for FLAG_ACTIVITY_NEW_TASK.
        MainActivityUniversity.getInstance().startActivity(intent);
    }
}
