/*
 * Stateless helpers that render a view's current drawing into a bitmap, store bitmaps as
 * time-stamped PNG files, and decode them again. Nothing is cached or shared between calls.
 */
package com.ixsavo.control.iten.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Drawing views into bitmaps, and reading and writing bitmap files.
 */
public final class BitmapUtils {
    private BitmapUtils() {
    }

    /**
     * Writes the bitmap as a PNG (keeping transparency) with a new name into dir; returns its
     * path, or null when it cannot be written.
     */
    public static String saveBitmap(Context context, Bitmap bitmap, String dir) {
        // The millisecond time stamp keeps names apart between saves. dir must already exist,
        // because nothing here creates it; otherwise opening the stream fails and null is
        // returned.
        String path = dir + "/IMG_" + TimeUtils.getTimestamp() + ".png";
        try (FileOutputStream out = new FileOutputStream(path)) {
            // The quality value of 100 has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return path;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The view as drawn now, at its laid-out size.
     */
    public static Bitmap viewToBitmap(View view) {
        // The view must already be laid out, because a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Null when the file is missing or not an image.
     */
    public static Bitmap loadBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }
}
