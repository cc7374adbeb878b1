/*
 * Base fragment that shows or hides the activity's player container each time a view is created.
 * It hides the container when App.isClosedButtonPressed is set and shows it otherwise, then defers
 * to BackHandledFragment.
 */
package com.lordera.tv.clw.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.lordera.tv.App;
import com.lordera.tv.clw.activities.MainActivityClw;
import com.welrivia.player.ui.BackHandledFragment;

public class BaseAudioPlayerFragment extends BackHandledFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The check runs on every view creation, so the player's visibility follows the flag each
        // time a screen is entered.
        if (App.isClosedButtonPressed)
            ((MainActivityClw) getActivity()).getPlayerContainer().setVisibility(View.GONE);
        else ((MainActivityClw) getActivity()).getPlayerContainer().setVisibility(View.VISIBLE);

        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
