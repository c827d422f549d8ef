/*
 * Decodes an image from a content Uri in two passes: the first reads only its size, the second
 * decodes with a power-of-two sample size chosen from that size. The Uri is opened separately for
 * each pass because each decode consumes its stream.
 */
package com.calberia.nntv.Utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads a picked or captured image as a Bitmap scaled down to at most about 800 pixels a side.
 */
public class YueUtil {

    private static final int MAX_SIDE = 800;

    public static Bitmap getBitmapFormUri(Activity ac, Uri uri) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream in = open(ac, uri)) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        // For example, a 3000x2000 image gives 3000, then 1500, then 750, so sample becomes 4 and
        // the result is about 750x500. If the first pass cannot read a size, outWidth is -1 and
        // sample stays 1.
        int side = Math.max(bounds.outWidth, bounds.outHeight);
        int sample = 1;
        while (side / sample > MAX_SIDE) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap bitmap;
        try (InputStream in = open(ac, uri)) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        }
        // decodeStream returns null for data it cannot decode; that becomes an IOException, as an
        // unopenable Uri does.
        if (bitmap == null) {
            throw new IOException("not an image: " + uri);
        }
        return bitmap;
    }

    private static InputStream open(Activity ac, Uri uri) throws IOException {
        InputStream in = ac.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("can not open " + uri);
        }
        return in;
    }
}
