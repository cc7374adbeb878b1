/*
 * Dialog that lets the user pick the 720, 480 or 360 video, or the sound-only version, of one
 * GroupItem and then starts playback. onCreateView marks each option enabled or disabled from the
 * item's VideoResolution and attaches a click listener only to options whose URL is non-empty.
 * onClick pauses the music service, then hands the sound option to the main activity's player,
 * resuming from the stored position, and the video options to VideoLessonActivity, either as a new
 * activity or, when opened from a push, to the hosting VideoLessonActivity itself.
 */
package com.lordera.tv.clw.fragments.media;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.clw.activities.MainActivityClw;
import com.lordera.tv.clw.activities.VideoLessonActivity;
import com.lordera.tv.clw.db.DataSource;
import com.lordera.tv.clw.model.media.ViewedVideo;
import com.welrivia.player.common.AudioPlayerConstants;
import com.welrivia.player.models.GroupItem;
import com.welrivia.player.models.VideoResolution;

public class ChooseQualityDialog extends DialogFragment implements View.OnClickListener {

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
    @BindView(R.id.lowQualityLayout)
    LinearLayout lowQualityLayout;
    @BindView(R.id.tvLowQuality)
    TextView tvLowQuality;
    @BindView(R.id.tvLowQualityStatus)
    TextView tvLowQualityAvailability;
    @BindView(R.id.soundLayout)
    LinearLayout soundLayout;
    @BindView(R.id.tvSoundQuality)
    TextView tvSoundQuality;
    @BindView(R.id.tvSoundQualityStatus)
    TextView tvSoundQualityAvailability;
    private GroupItem item;
    private VideoResolution videoResolutions;
    private boolean fromPush;

    /**
     * The item passed here must be non-null, since onCreateView reads its resolutions without a
     * check.
     */
    public static ChooseQualityDialog newInstance(GroupItem item, boolean fromPush) {
        ChooseQualityDialog dialog = new ChooseQualityDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("ITEM", item);
        bundle.putBoolean("FROM_PUSH", fromPush);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            if (getArguments().getSerializable("ITEM") != null) {
                item = (GroupItem) getArguments().getSerializable("ITEM");
            }
            // Only true is copied; the field already defaults to false.
            if (getArguments().getBoolean("FROM_PUSH")) {
                fromPush = getArguments().getBoolean("FROM_PUSH");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.choose_quality_dialog, container, false);
        ButterKnife.bind(this, v);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Kept in a field because onClick reads the chosen URL from it again.
        videoResolutions = item.getVideoResolution();
        // An option whose URL is null or empty is shown as disabled and its row gets no listener,
        // so onClick only ever sees ids of available options.
        if (videoResolutions.getr720() == null || videoResolutions.getr720().isEmpty()) {
            tvHighQualityAvailability.setEnabled(false);
            tvHighQualityAvailability.setText(R.string.disabled);
        } else {
            tvHighQualityAvailability.setEnabled(true);
            tvHighQualityAvailability.setText(R.string.enabled);
            highQualityLayout.setOnClickListener(this);
        }
        if (videoResolutions.getr480() == null || videoResolutions.getr480().isEmpty()) {
            tvMediumQualityAvailability.setEnabled(false);
            tvMediumQualityAvailability.setText(R.string.disabled);
        } else {
            tvMediumQualityAvailability.setEnabled(true);
            tvMediumQualityAvailability.setText(R.string.enabled);
            mediumQualityLayout.setOnClickListener(this);
        }
        if (videoResolutions.getr360() == null || videoResolutions.getr360().isEmpty()) {
            tvLowQualityAvailability.setEnabled(false);
            tvLowQualityAvailability.setText(R.string.disabled);
        } else {
            tvLowQualityAvailability.setEnabled(true);
            tvLowQualityAvailability.setText(R.string.enabled);
            lowQualityLayout.setOnClickListener(this);
        }
        if (videoResolutions.getSound() == null || videoResolutions.getSound().isEmpty()) {
            tvSoundQualityAvailability.setEnabled(false);
            tvSoundQualityAvailability.setText(R.string.disabled);
        } else {
            tvSoundQualityAvailability.setEnabled(true);
            tvSoundQualityAvailability.setText(R.string.enabled);
            soundLayout.setOnClickListener(this);
        }
        return v;
    }

    @Override
    public void onClick(View view) {
        // The music service's song is paused first whatever option was chosen, provided the
        // service is connected.
        if (getActivity() != null && MainActivityClw.getInstance().getMusicServiceConnection().service != null) {
            MainActivityClw.getInstance().getMusicServiceConnection().service.pauseSong();
        }
        if (view.getId() == R.id.soundLayout) {
            String url = videoResolutions.getSound();
            // Playback resumes at the last position stored for this item in DataSource, or at 0
            // when the video was never recorded as viewed.
            ViewedVideo viewedVideo = new DataSource(getContext()).getVideo(item.getId());
            if (viewedVideo != null) {
                MainActivityClw.getInstance().playVideoUrl(url, item, viewedVideo.getLastPosition());
            } else {
                MainActivityClw.getInstance().playVideoUrl(url, item, 0);
            }
            dismiss();
        } else {
            Intent intent = new Intent(getContext(), VideoLessonActivity.class);
            intent.putExtra("ITEM", item);
            // Starts empty; the switch sets it for the three video rows, the only other ids that
            // have listeners.
            String url = "";
            switch (view.getId()) {
                case R.id.highQualityLayout:
                    url = videoResolutions.getr720();
                    break;
                case R.id.mediumQualityLayout:
                    url = videoResolutions.getr480();
                    break;
                case R.id.lowQualityLayout:
                    url = videoResolutions.getr360();
                    break;
            }
            // When the service is on the video screen, its playback is stopped, the player
            // container hidden and App.isClosedButtonPressed set before the lesson screen takes
            // over.
            if (MainActivityClw.getInstance().getMusicServiceConnection().service != null
                    && MainActivityClw.getInstance().getMusicServiceConnection().service.getCurrentScreen() == AudioPlayerConstants.VIDEO) {
                MainActivityClw.getInstance().getMusicServiceConnection().service.stopSong();
                MainActivityClw.getInstance().getPlayerContainer().setVisibility(View.GONE);
                App.isClosedButtonPressed = true;
            }
            intent.putExtra("VIDEO_URL", url);
            dismiss();
            // From a push the host must be VideoLessonActivity, which plays the chosen URL itself
            // instead of starting another copy of that activity.
            if (!fromPush) {
                getContext().startActivity(intent);
            } else {
                ((VideoLessonActivity) getActivity()).playVideoFromPush(item, url);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }
}
