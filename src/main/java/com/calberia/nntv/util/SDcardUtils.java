/*
 * Computes the app's storage directory paths once, when the class loads, and offers a
 * trailing-slash normaliser and a mount check. Static fields initialise in declaration order, so
 * each path built from an earlier one must stay below it, and a card mounted later does not change
 * them.
 */
package com.calberia.nntv.util;

import android.os.Environment;

public class SDcardUtils {

    public static final String APP_NAME = "";

    /***
     * SDCard保存路径
     */
    public static final String SAVE_PIC_PATH = Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED) ? Environment.getExternalStorageDirectory().getAbsolutePath() : "/mnt/sdcard";//保存到SD卡
    /***
     * SDCard存储路径
     */
    public static final String SDCARD_PATH = format(SAVE_PIC_PATH, true);
    /***
     * 程序保存路径
     */
    public static final String CLIENT_PATH = format(SDCARD_PATH + APP_NAME, true);
    /***
     * 图片存储路径
     */
    public static final String CACHE_IAMGE = format(CLIENT_PATH + "cacheimage", true);

    /***
     * 压缩缩小图片存储路径
     */
    public static final String CACHE_SMALL_IMAGE = format(CLIENT_PATH + "cachesmallimage", true);
    /***
     * 截图、分享路径
     */
    public static final String IMAGE_SAVE_PATH = format(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath(), true) + APP_NAME;
    /***
     * 图片上传
     */
    public static final String UPLOAD_IMAGES = format(CLIENT_PATH + "uploadimage", true);
    /***
     * 小图片上传文件夹
     */
    public static final String UPLOAD_SIMAGES = format(CLIENT_PATH + "uploadsimage", true);
    /***
     * 视频上传
     */
    public static final String UPLOAD_VIDEOS = format(CLIENT_PATH + "uploadvideo", true);
    /***
     * 音频上传
     */
    public static final String UPLOAD_AUDIO = format(CLIENT_PATH + "uploadaudio", true);

    /**
     * 广告页存储路径
     */
    public static final String LAUNCH_IMAGE = format(CLIENT_PATH + "luanch", true);
    /**
     * 当前安装包下载路径
     */
    public static final String DOWN_APP = format("nntt/download", true);

    /**
     * 格式化路径，needFolder为true时保证路径以/结尾，否则去掉结尾的/
     *
     * @param path       路径
     * @param needFolder 是否作为文件夹路径
     * @return 格式化后的路径
     */
    public static String format(String path, boolean needFolder) {
        // format("/sdcard", true) gives "/sdcard/" and format("/sdcard/", false) gives "/sdcard";
        // a path already in the requested form is returned unchanged. A null path throws
        // NullPointerException.
        StringBuilder sb = new StringBuilder(path);
        if (needFolder) {
            if (!path.endsWith("/")) {
                sb.append("/");
            }
        } else {
            if (path.endsWith("/")) {
                // Only one trailing slash is removed, so "a//" becomes "a/".
                sb.deleteCharAt(path.length() - 1);
            }
        }
        return sb.toString();
    }

    /**
     * 查看存储卡是否存在
     *
     * @return true存在，false不存在
     */
    public static boolean checkSdCardExists() {
        // True only when the state is exactly MEDIA_MOUNTED; a read-only card returns false.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

}
