package com.brasario.mainbadram;

import android.graphics.Bitmap;

/** Scales a picture down, keeping its proportions, before it is sent with a note. */
public class ImageResizer {

    public static Bitmap reduceBitmapSize(Bitmap bitmap, int maxPixels) {
        double pixels = (double) bitmap.getWidth() * bitmap.getHeight();
        if (pixels <= maxPixels) {
            return bitmap;
        }
        double ratio = Math.sqrt(maxPixels / pixels);
        int width = Math.max(1, (int) (bitmap.getWidth() * ratio));
        int height = Math.max(1, (int) (bitmap.getHeight() * ratio));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
