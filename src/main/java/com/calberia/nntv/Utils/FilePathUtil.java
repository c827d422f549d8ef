package com.calberia.nntv.Utils;

import android.content.Context;
import android.os.Environment;

import com.calberia.nntv.MyApplication;

import java.io.File;

public class FilePathUtil {

    /**
     * The app's download directory, ending in "/": the external files dir "Download" when there
     * is one, otherwise files/Download. The directory is created if missing.
     */
    public static String getDownloadPath() {
        Context context = MyApplication.getContext();
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_DOWNLOADS);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + "/";
    }
}
