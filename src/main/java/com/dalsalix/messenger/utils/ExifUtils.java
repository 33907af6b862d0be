/*
 * Both overloads build an ExifInterface, from a file path or from the JPEG bytes, and pass it to
 * toDegrees; a read that throws IOException gives 0.
 */
package com.dalsalix.messenger.utils;

import android.media.ExifInterface;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * The rotation in degrees (0, 90, 180, 270) a JPEG's EXIF orientation asks for.
 */
public class ExifUtils {

    public static int getExifOrientation(String path) {
        try {
            return toDegrees(new ExifInterface(path));
        } catch (IOException e) {
            return 0;
        }
    }

    public static int getExifOrientation(byte[] jpeg) {
        try {
            return toDegrees(new ExifInterface(new ByteArrayInputStream(jpeg)));
        } catch (IOException e) {
            return 0;
        }
    }

    private static int toDegrees(ExifInterface exif) {
        // A picture with no orientation tag counts as normal.
        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            // Normal, undefined and the mirrored or transposed values all fall here and give 0.
            default:
                return 0;
        }
    }
}
