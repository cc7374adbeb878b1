package com.lordera.tv.clw.controllers;

import android.content.Context;
import android.widget.MediaController;

/**
 * Standard media controls with auto-hiding switched off below.
 */
public class MusicController extends MediaController{

    public MusicController(Context c){
        super(c);
    }

    // Keeps the controller on screen instead of auto-hiding it
    @Override
    public void hide(){}
}
