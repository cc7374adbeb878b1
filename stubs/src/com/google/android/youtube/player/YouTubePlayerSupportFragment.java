// Stand-in for the YouTube Android Player API's YouTubePlayerSupportFragment, because that library
// is not served. It is an androidx Fragment whose player shows the id of the video it was asked to
// load; it reports itself initialised once started.
package com.google.android.youtube.player;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer, YouTubePlayer.Provider {
    private YouTubePlayer.OnInitializedListener listener;
    private TextView view;
    private String videoId;

    public static YouTubePlayerSupportFragment newInstance() {
        return new YouTubePlayerSupportFragment();
    }

    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = new TextView(inflater.getContext());
        view.setText(videoId);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (listener != null) {
            YouTubePlayer.OnInitializedListener l = listener;
            listener = null;
            l.onInitializationSuccess(this, this, false);
        }
    }

    @Override
    public void addFullscreenControlFlag(int flag) {
    }

    @Override
    public void setPlayerStyle(PlayerStyle style) {
    }

    @Override
    public void loadVideo(String videoId) {
        this.videoId = videoId;
        if (view != null) view.setText(videoId);
    }

    @Override
    public void play() {
    }
}
