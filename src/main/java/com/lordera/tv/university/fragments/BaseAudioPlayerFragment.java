/*
 * Base fragment that, each time its view is created, hides or shows the main activity's player
 * container according to the app-wide closed-button flag. It then hands view creation on to its
 * back-handling parent.
 */
package com.lordera.tv.university.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lordera.tv.App;
import com.lordera.tv.university.activities.MainActivityUniversity;
import com.welrivia.player.ui.BackHandledFragment;

public class BaseAudioPlayerFragment extends BackHandledFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Assumes the host activity is MainActivityUniversity; any other host makes this cast
        // throw.
        if (App.isClosedButtonPressed) {
            ((MainActivityUniversity) getActivity()).getPlayerContainer().setVisibility(View.GONE);
        } else {
            ((MainActivityUniversity) getActivity()).getPlayerContainer().setVisibility(View.VISIBLE);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
