package com.lordera.tv.clw.utils;

import android.content.Context;

import com.squareup.picasso.Picasso;

/**
 * One Picasso, built on first use with the application context.
 */
public class PicassoSingleton {

    private static Picasso picasso;

    public static synchronized Picasso getSharedInstance(Context context) {
        if (picasso == null) {
            picasso = new Picasso.Builder(context.getApplicationContext()).build();
        }
        return picasso;
    }
}
