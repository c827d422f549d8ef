package com.calberia.nntv.Utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Shrinks an image file before it is uploaded.
 */
public class BitmapUtil {

    private static final int MAX_SIDE = 800;
    private static final int MAX_BYTES = 200 * 1024;

    /**
     * Writes a JPEG copy of the image at filePath, at most about 800 pixels a side and lowered in
     * quality until it is under about 200 KB, next to the original as "compress_<name>.jpg"
     * (or in the temp directory when that folder is read-only). Returns the copy's path, or
     * filePath itself when the file is not a readable image.
     */
    public static String compressImage(String filePath) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, bounds);
        int side = Math.max(bounds.outWidth, bounds.outHeight);
        if (side <= 0) {
            return filePath;
        }
        int sample = 1;
        while (side / sample > MAX_SIDE) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        if (bitmap == null) {
            return filePath;
        }
        int quality = 90;
        byte[] bytes = encode(bitmap, quality);
        while (bytes.length > MAX_BYTES && quality > 20) {
            quality -= 10;
            bytes = encode(bitmap, quality);
        }
        bitmap.recycle();
        File source = new File(filePath);
        File out = new File(source.getParentFile(), "compress_" + stripExtension(source.getName()) + ".jpg");
        if (!write(out, bytes)) {
            out = new File(System.getProperty("java.io.tmpdir"), out.getName());
            if (!write(out, bytes)) {
                return filePath;
            }
        }
        return out.getAbsolutePath();
    }

    private static byte[] encode(Bitmap bitmap, int quality) {
        java.io.ByteArrayOutputStream bos = new java.io.ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
        return bos.toByteArray();
    }

    private static boolean write(File file, byte[] bytes) {
        try (OutputStream os = new FileOutputStream(file)) {
            os.write(bytes);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static String stripExtension(String name) {
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }
}
