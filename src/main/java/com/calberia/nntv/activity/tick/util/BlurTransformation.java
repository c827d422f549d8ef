/*
 * Blurs a bitmap cheaply by first drawing it shrunk by sampling and then box-blurring that small
 * copy in place. transform does the shrink and calls boxBlur, which runs pass once across rows and
 * once down columns. equals, hashCode and updateDiskCacheKey all depend on radius and sampling
 * only, so Glide treats two instances with the same pair as the same transformation for its memory
 * and disk caches.
 */
package com.calberia.nntv.activity.tick.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Glide transformation that blurs the picture: it is shrunk by sampling (e.g. 50 makes it 1/50
 * of its size), box-blurred with radius, and the view scales the small result back up.
 */
public class BlurTransformation extends BitmapTransformation {
    private static final String ID = "com.calberia.nntv.activity.tick.util.BlurTransformation";
    private static final byte[] ID_BYTES = ID.getBytes(StandardCharsets.UTF_8);

    private final int radius;
    private final int sampling;

    public BlurTransformation(Context context, int radius, int sampling) {
        // The values are clamped so a negative radius means no blur and a sampling below 1 cannot
        // cause division by zero. These clamped values are the ones the cache keys use.
        this.radius = Math.max(0, radius);
        this.sampling = Math.max(1, sampling);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Integer division with a floor of 1. For example, a 1080x1920 source with sampling 50
        // becomes 21x38; a source smaller than sampling still yields at least 1x1.
        int width = Math.max(1, toTransform.getWidth() / sampling);
        int height = Math.max(1, toTransform.getHeight() / sampling);
        Bitmap small = pool.get(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(small);
        // The canvas scale lets the full-size source be drawn at 0,0 and land shrunk into the
        // small bitmap; FILTER_BITMAP_FLAG smooths that downscale.
        canvas.scale(1f / sampling, 1f / sampling);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(toTransform, 0, 0, paint);
        if (radius > 0) {
            boxBlur(small, radius);
        }
        // outWidth and outHeight are not used, so the result is the small bitmap and the view
        // stretches it, which adds to the blur.
        return small;
    }

    /** One horizontal and one vertical pass of a box blur, in place. */
    private static void boxBlur(Bitmap bitmap, int r) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] src = new int[w * h];
        int[] dst = new int[w * h];
        bitmap.getPixels(src, 0, w, 0, 0, w, h);
        // The horizontal pass writes into dst, and the vertical pass reads dst and writes back
        // into src. The two arrays take turns, so no pass reads pixels it has already changed.
        pass(src, dst, w, h, r, true);
        pass(dst, src, w, h, r, false);
        bitmap.setPixels(src, 0, w, 0, 0, w, h);
    }

    private static void pass(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < len; i++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                // The window is clipped at the edges and n counts only the pixels actually summed,
                // so edge pixels average fewer neighbours. With r=2, i=0 covers k=0..2 and n=3.
                // Each output sums up to 2r+1 inputs, so the cost grows with radius.
                for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++) {
                    int p = horizontal ? in[line * w + k] : in[k * w + line];
                    // The unsigned shift keeps alpha in 0..255; a signed shift would make opaque
                    // pixels negative.
                    a += p >>> 24;
                    red += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    n++;
                }
                int idx = horizontal ? line * w + i : i * w + line;
                out[idx] = ((a / n) << 24) | ((red / n) << 16) | ((g / n) << 8) | (b / n);
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlurTransformation && ((BlurTransformation) o).radius == radius
                && ((BlurTransformation) o).sampling == sampling;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + radius * 1000 + sampling * 10;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // Two ints in 8 bytes, so a change to radius or sampling gives a new disk cache entry.
        messageDigest.update(ByteBuffer.allocate(8).putInt(radius).putInt(sampling).array());
    }
}
