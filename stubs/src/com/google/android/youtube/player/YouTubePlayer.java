// Stand-in for the YouTube Android Player API's YouTubePlayer, because that library is not served.
package com.google.android.youtube.player;

public interface YouTubePlayer {
    void addFullscreenControlFlag(int flag);

    void setPlayerStyle(PlayerStyle style);

    void loadVideo(String videoId);

    void play();

    enum PlayerStyle { DEFAULT }

    interface Provider {
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }
}
