/*
 * Each time Picasso transforms an image, reads the orientation tag from the image behind uri and
 * maps it to a matrix of rotations and mirrors applied to the decoded bitmap. Normal, undefined or
 * unreadable orientations return the bitmap untouched. The uri also forms the cache key, so each
 * uri gets its own transformed entry.
 */
package com.brasario.mainbadram.classes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import com.squareup.picasso.Transformation;

import java.io.IOException;
import java.io.InputStream;

/** A Picasso transformation that turns the image upright by the EXIF orientation read from its uri. */
public class ExifTransformation implements Transformation {

    private final Context context;
    private final Uri uri;

    public ExifTransformation(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        Matrix matrix = new Matrix();
        // The matrix is built fresh on each call; transpose and transverse rotate first and then
        // mirror, because postScale applies after the rotation.
        switch (readOrientation()) {
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                matrix.setScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                matrix.setRotate(180);
                break;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                matrix.setScale(1, -1);
                break;
            case ExifInterface.ORIENTATION_TRANSPOSE:
                matrix.setRotate(90);
                matrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_90:
                matrix.setRotate(90);
                break;
            case ExifInterface.ORIENTATION_TRANSVERSE:
                matrix.setRotate(-90);
                matrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                matrix.setRotate(-90);
                break;
            default:
                // Returning the same bitmap without recycling it is what Picasso's contract allows
                // when nothing changes.
                return source;
        }
        Bitmap upright = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        // Picasso needs the source recycled when a new bitmap is returned, but the returned bitmap
        // must never be recycled, hence the identity check.
        if (upright != source) {
            source.recycle();
        }
        return upright;
    }

    private int readOrientation() {
        InputStream in = null;
        int orientation = ExifInterface.ORIENTATION_NORMAL;
        // Any failure while opening or parsing falls back to normal orientation, so transform
        // keeps the image as it was decoded.
        try {
            in = context.getContentResolver().openInputStream(uri);
            if (in != null) {
                orientation = new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            }
        } catch (IOException e) {
            // no readable EXIF (e.g. a web address): leave the image as it is
            orientation = ExifInterface.ORIENTATION_NORMAL;
        } catch (RuntimeException e) {
            orientation = ExifInterface.ORIENTATION_NORMAL;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // A failed close also resets the orientation to normal, even after a
                    // successful read.
                    orientation = ExifInterface.ORIENTATION_NORMAL;
                } catch (RuntimeException e) {
                    orientation = ExifInterface.ORIENTATION_NORMAL;
                }
            }
        }
        return orientation;
    }

    @Override
    public String key() {
        // Distinct uris give distinct keys, so one image's rotated copy is never reused for
        // another.
        return "exif(" + uri + ")";
    }
}
