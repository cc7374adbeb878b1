/*
 * Bitmap scaling helpers. getResizedBitmap stretches a bitmap to exact dimensions, and a shared
 * Picasso Transformation shrinks images by scaleK while keeping their aspect ratio.
 */
package com.lordera.tv.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.squareup.picasso.Transformation;

public class ScaleUtilities {
    /**
     * Divisor for the transformation's width. For example, a 1200x800 source becomes 1000 wide and
     * 800/1200*1000 = 666.67, truncated to 666, high.
     */
    public static float scaleK = 1.2f;
    /**
     * Width and height are scaled independently, so the aspect ratio changes when the target
     * proportions differ from the source.
     */
    public static Bitmap getResizedBitmap(Bitmap bm, int newWidth, int newHeight) {
        Bitmap resizedBitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
        float scaleWidth = ((float) newWidth) / bm.getWidth();
        float scaleHeight = ((float) newHeight) / bm.getHeight();
        Matrix scaleMatrix = new Matrix();
        scaleMatrix.setScale(scaleWidth, scaleHeight, 0, 0);
        Canvas canvas = new Canvas(resizedBitmap);
        canvas.setMatrix(scaleMatrix);
        canvas.drawBitmap(bm, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
        return resizedBitmap;
    }


    public static Transformation transformation = new Transformation() {

        @Override
        public Bitmap transform(Bitmap source) {
            double desiredWidth = source.getWidth() / scaleK;
            double desiredHeight = ((double) source.getHeight()) / ((double) source.getWidth()) * desiredWidth;
            Bitmap result = Bitmap.createScaledBitmap(source, (int) desiredWidth, (int) desiredHeight, false);
            // Picasso expects the source to be recycled when a new bitmap is returned.
            // createScaledBitmap can return the source itself, and in that case it must stay
            // alive.
            if (result != source) {
                source.recycle();
            }
            return result;
        }

        @Override
        public String key() {
            // The cache key is a constant and does not depend on scaleK.
            return "transformation" + " desiredWidth";
        }
    };

    public static Transformation getTransformation() {
        return transformation;
    }

}
