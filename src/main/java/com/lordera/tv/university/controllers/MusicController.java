/*
 * Android MediaController subclass whose only change is an empty hide(), which replaces the
 * framework's auto-hide.
 */
package com.lordera.tv.university.controllers;

import android.content.Context;
import android.widget.MediaController;

public class MusicController extends MediaController {


    public MusicController(Context context) {
        super(context);
    }

    // Keeps the controller visible permanently
    @Override
    public void hide() {
    }

}
