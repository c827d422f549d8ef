/*
 * Rounds a picture's corners after centre-cropping it to the requested size, and can keep chosen
 * corners square. transform fills a rounded rectangle with a shader of the cropped bitmap, then
 * paints plain squares over each excepted corner. The excepted corners are packed into the bits of
 * flags(), which equals, hashCode and updateDiskCacheKey share with radius. Because
 * setExceptCorner changes those keys, call it before handing the instance to Glide.
 */
package com.calberia.nntv.activity.tick.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Glide transformation: centre-crops the picture to the target size and rounds its corners by a
 * radius in pixels; setExceptCorner keeps the named corners square.
 */
public class CornerTransform extends BitmapTransformation {
    private static final String ID = "com.calberia.nntv.activity.tick.util.CornerTransform";
    private static final byte[] ID_BYTES = ID.getBytes(StandardCharsets.UTF_8);

    private final float radius;
    /**
     * These flags can change after construction, unlike radius, so they take part in every cache
     * key through flags().
     */
    private boolean exceptLeftTop;
    private boolean exceptRightTop;
    private boolean exceptLeftBottom;
    private boolean exceptRightBottom;

    public CornerTransform(Context context, float radius) {
        this.radius = radius;
    }

    /** true keeps that corner square. */
    public void setExceptCorner(boolean leftTop, boolean rightTop, boolean leftBottom, boolean rightBottom) {
        this.exceptLeftTop = leftTop;
        this.exceptRightTop = rightTop;
        this.exceptLeftBottom = leftBottom;
        this.exceptRightBottom = rightBottom;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // The crop makes the output exactly outWidth x outHeight, so the corner radius applies at
        // the displayed size.
        Bitmap source = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        int w = source.getWidth();
        int h = source.getHeight();
        Bitmap result = pool.get(w, h, Bitmap.Config.ARGB_8888);
        // Bitmaps from the pool may have alpha turned off; without alpha the cut-off corners would
        // be filled instead of transparent.
        result.setHasAlpha(true);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // A CLAMP BitmapShader maps source pixels to the same canvas coordinates. Any shape drawn
        // with this paint therefore shows the picture underneath it, which is what lets the corner
        // squares below restore square corners.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0, 0, w, h), radius, radius, paint);
        // The squares are limited to half the shorter side. For example, radius 40 on a 60x100
        // picture gives r=30.
        float r = Math.min(radius, Math.min(w, h) / 2f);
        if (exceptLeftTop) {
            // Painting the source over the top-left r x r square covers the rounded cut there.
            canvas.drawRect(0, 0, r, r, paint);
        }
        if (exceptRightTop) {
            canvas.drawRect(w - r, 0, w, r, paint);
        }
        if (exceptLeftBottom) {
            canvas.drawRect(0, h - r, r, h, paint);
        }
        if (exceptRightBottom) {
            canvas.drawRect(w - r, h - r, w, h, paint);
        }
        return result;
    }

    private int flags() {
        // Packs the corners as bits 1, 2, 4 and 8; keeping top-left and bottom-right square gives
        // 9.
        return (exceptLeftTop ? 1 : 0) | (exceptRightTop ? 2 : 0) | (exceptLeftBottom ? 4 : 0) | (exceptRightBottom ? 8 : 0);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CornerTransform && ((CornerTransform) o).radius == radius
                && ((CornerTransform) o).flags() == flags();
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + Float.floatToIntBits(radius) * 16 + flags();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // The radius as a float and the flags as an int, 8 bytes in all, follow the ID bytes.
        messageDigest.update(ByteBuffer.allocate(8).putFloat(radius).putInt(flags()).array());
    }
}
