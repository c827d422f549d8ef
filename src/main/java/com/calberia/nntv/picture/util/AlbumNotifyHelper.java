package com.calberia.nntv.picture.util;

import android.content.ContentValues;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.provider.MediaStore;

import java.io.File;

/**
 * Tells the system gallery about a picture file saved by the app.
 */
public class AlbumNotifyHelper {

    /**
     * Adds the file at path to MediaStore's images, taken at time (milliseconds; 0 or less means
     * now), and asks the media scanner to read it. A missing file does nothing.
     */
    public static void insertImageToMediaStore(Context context, String path, long time) {
        File file = new File(path);
        if (!file.exists()) {
            return;
        }
        if (time <= 0) {
            time = System.currentTimeMillis();
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Images.Media.MIME_TYPE, getMimeType(file.getName()));
        values.put(MediaStore.Images.Media.DATE_TAKEN, time);
        values.put(MediaStore.Images.Media.DATE_ADDED, time / 1000);
        values.put(MediaStore.Images.Media.SIZE, file.length());
        // From Android 10 MediaStore refuses a file path (_data); the scan below adds the file there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            try {
                context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
    }

    private static String getMimeType(String name) {
        String lower = name.toLowerCase();
        if (lower.endsWith(".png")) {
            return "image/png";
        }
        if (lower.endsWith(".gif")) {
            return "image/gif";
        }
        if (lower.endsWith(".webp")) {
            return "image/webp";
        }
        return "image/jpeg";
    }
}
