// Stand-in for the SiliCompressor library (com.iceteck.silicompressorr.SiliCompressor): only the members this app calls.
// NO REAL TRANSCODING: compressVideo copies the video unchanged into the destination folder and
// returns the copy's path.
package com.iceteck.silicompressorr;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URISyntaxException;

public class SiliCompressor {
    private final Context context;

    private SiliCompressor(Context context) {
        this.context = context;
    }

    public static SiliCompressor with(Context context) {
        return new SiliCompressor(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    /** Copies the video at videoFilePath (a file path or a content/file URI) into destinationDir. */
    public String compressVideo(String videoFilePath, String destinationDir) throws URISyntaxException {
        if (videoFilePath == null || videoFilePath.isEmpty()) {
            throw new URISyntaxException(String.valueOf(videoFilePath), "empty video path");
        }
        File dir = new File(destinationDir);
        dir.mkdirs();
        String name = Uri.parse(videoFilePath).getLastPathSegment();
        int dot = name == null ? -1 : name.lastIndexOf('.');
        // The library re-encodes the video into an MP4 file, but this stub keeps the source bytes
        // and extension, so a .mov source gives a .mov copy.
        String ext = dot >= 0 ? name.substring(dot) : ".mp4";
        File out = new File(dir, "VIDEO_" + System.currentTimeMillis() + ext);
        try (InputStream in = open(videoFilePath); OutputStream os = new FileOutputStream(out)) {
            byte[] buf = new byte[64 * 1024];
            int n;
            while ((n = in.read(buf)) > 0) {
                os.write(buf, 0, n);
            }
        } catch (IOException e) {
            throw new URISyntaxException(videoFilePath, "cannot copy video: " + e.getMessage());
        }
        return out.getPath();
    }

    private InputStream open(String path) throws IOException {
        if (path.contains("://")) {
            InputStream in = context.getContentResolver().openInputStream(Uri.parse(path));
            if (in == null) {
                throw new IOException("no stream for " + path);
            }
            return in;
        }
        return new FileInputStream(path);
    }
}
