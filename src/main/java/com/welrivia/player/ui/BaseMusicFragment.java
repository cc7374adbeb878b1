/*
 * Contract for screens driven by player events: the audio player activity calls updatePlayState on
 * state changes and updateSeekBar on progress, passing the current screen code with each.
 */
package com.welrivia.player.ui;

import android.os.Bundle;

import com.welrivia.player.models.MusicEvent;

public abstract class BaseMusicFragment<B> extends BackHandledFragment {

    public abstract void updatePlayState(int trackIndex, MusicEvent musicEvent, Bundle data, int currentScreen);

    public abstract void updateSeekBar(int trackPosition, int currentScreen);

    public abstract void openBuyDialog();
}
