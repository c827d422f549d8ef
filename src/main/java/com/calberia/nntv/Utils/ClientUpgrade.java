/*
 * Downloads an upgrade APK over HTTP on a background thread while a modal progress dialog is
 * shown, then hands the file to the system package installer. downloadApk records the URL,
 * callback and target path, builds the dialog and starts the worker. The worker writes to
 * saveFilename and posts message codes to mHandler, which updates the dialog and then either
 * installs or reports failure through the callback. The context, callback and saveFilename are
 * static, so the static installApk can run without an instance, and each new instance overwrites
 * them.
 */
package com.calberia.nntv.Utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.calberia.nntv.R;
import com.calberia.nntv.activity.SplashActivity;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import pub.devrel.easypermissions.EasyPermissions;

public class ClientUpgrade {
    /**
     * Message codes posted from the download thread to mHandler; their only requirement is to be
     * distinct.
     */
    private static final int DOWN_UPDATE = 1;// 正在下载
    private static final int DOWN_OVER = 2;// 下载完成
    private static final int DOWN_ERROR_NO_LENGTH = 11;//apk文件长度取不到
    private static final int DOWN_ERROR = 10;// 下载失败

    private String downloadApkUrl = null;
    private TextView tv_title;
    private Dialog downloadDialog;
    private ProgressBar progressBar;
    private Thread downloadThread;
    private String savePath = null;
    public static String saveFilename = null;
    public static Context context;
    /**
     * Set by the cancel button on the UI thread and checked by the download loop after each chunk
     * is written.
     */
    private boolean interceptFlag = false;
    /**
     * Percentage from 0 to 100, written on the download thread and read by mHandler for
     * DOWN_UPDATE and DOWN_OVER.
     */
    private int progress = 0;//进度

    public static ClientUpgradeCallback callback;

    public ClientUpgrade(Context ctx) {
        context = ctx;
    }

    public interface ClientUpgradeCallback {
        public void onSuccess();

        public void onFailed(String reason);

        public void onCancel();
    }

    /**
     * Call on the UI thread, because the dialog is built and shown here and mHandler uses the
     * Looper of the thread that created this instance. The file name is the download path with
     * "user-upgrade.apk" appended and no separator inserted between them.
     */
    public void downloadApk(String url, ClientUpgradeCallback clientUpgradeCallback) {
        downloadApkUrl = url;
        callback = clientUpgradeCallback;
        savePath = String.format("%s", FilePathUtil.getDownloadPath());
        saveFilename = String.format("%s%s", savePath, "user-upgrade.apk");
        showDownloadDialog();
        downloadThread = new Thread(mDownloadRunnable);
        downloadThread.start();
    }

    private Runnable mDownloadRunnable = new Runnable() {
        @Override
        public void run() {
            HttpURLConnection conn = null;
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                URL url = new URL(downloadApkUrl);
                conn = (HttpURLConnection) url.openConnection();
                conn.setReadTimeout(30 * 1000);
                conn.connect();
                // getContentLength returns -1 when the server sends no length, and the download
                // stops before reading on zero or unknown length because progress divides by
                // length.
                int length = conn.getContentLength();
                Log.d("alex", "apk length=" + length);
                if (length <= 0) {
                    mHandler.sendEmptyMessage(DOWN_ERROR_NO_LENGTH);
                    return;
                }
                is = conn.getInputStream();
                Log.d("alex", "1-->" + savePath);
                // A failed mkdirs is only logged; the FileOutputStream below then throws, and the
                // catch reports DOWN_ERROR.
                if (savePath.length() > 0) {
                    File pathname = new File(savePath);
                    if (!pathname.exists()) {
                        if (!pathname.mkdirs()) {
                            Log.d("alex", "2-->mkdirs fail");
                        }
                    }
                }
                String apkFilePath = saveFilename;
                Log.d("alex", "3-->" + apkFilePath);
                File apkFile = new File(apkFilePath);
                fos = new FileOutputStream(apkFile);
                int count = 0;
                byte[] buf = new byte[1024];
                // Reads 1 KB chunks and posts DOWN_UPDATE on every pass. read returns -1 at end of
                // stream, which posts DOWN_OVER and leaves the loop. A cancel breaks out after
                // writing the current chunk and posts nothing, so no install starts.
                while (true) {
                    int numRead = is.read(buf);
                    count += numRead;
                    Log.d("alex", String.format("count=%d,length=%d", count, length));
                    // The float cast must come before the division: 512 of 2048 bytes gives 0.25 ×
                    // 100 = 25, while integer division would give 0 until the end.
                    progress = (int) ((float) count / length * 100);
                    // 更新进度
                    mHandler.sendEmptyMessage(DOWN_UPDATE);
                    if (numRead <= 0) {
                        // 下载完成通知安装
                        mHandler.sendEmptyMessage(DOWN_OVER);
                        break;
                    }
                    fos.write(buf, 0, numRead);
                    if (interceptFlag) {
                        break;// 点击取消就停止下载
                    }
                }

                fos.close();
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
                Log.d("nntt", "download failed:" + e.getMessage());
                mHandler.sendEmptyMessage(DOWN_ERROR);
            } finally {
                closeQuietly(fos);
                closeQuietly(is);
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
    };

    /**
     * Ignores null and prints any IOException, so cleanup in a finally block cannot throw.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * handleMessage runs on the creating thread's Looper, so the views are changed there and not
     * on the download thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWN_UPDATE:
                    progressBar.setProgress(progress);
                    tv_title.setText(String.format("正在下载：%d%%", progress));
                    break;
                case DOWN_OVER:
                    progress = 100;
                    progressBar.setProgress(progress);
                    tv_title.setText(String.format("正在下载：%d%%", progress));
                    downloadDialog.dismiss();//下载完成，隐藏下载框
                    // From API 26, installing needs the unknown-sources permission. If it is
                    // missing, EasyPermissions is asked with request code 10086 through context
                    // cast to SplashActivity, and installApk is not called here.
                    if (Build.VERSION.SDK_INT >= 26) {//安装未知应用请求权限
                        boolean isHasInstallPermission = context.getPackageManager().canRequestPackageInstalls();
                        if (isHasInstallPermission) {//已经获得此权限
                            installApk();
                        } else {
                            //没获取安装未知应用权限，申请安装未知应用的权限
                            EasyPermissions.requestPermissions((SplashActivity) context, "安装app需要您勾选允许安装未知应用权限", 10086, SplashActivity.INSTALL_APK);//自定义常量,requestCode>=0
                        }
                    } else {// Android8.0 以前不用申请权限
                        installApk();
                    }
                    break;
                case DOWN_ERROR:
                    downloadDialog.dismiss();//隐藏下载框
                    if (null != callback) {
                        callback.onFailed("");
                    }
                    break;
                // A missing content length closes the dialog and passes a readable reason to
                // onFailed, while DOWN_ERROR passes an empty reason.
                case DOWN_ERROR_NO_LENGTH:
                    downloadDialog.dismiss();//隐藏下载框
                    if (null != callback) {
                        callback.onFailed("获取升级文件长度错误，升级失败！");
                    }
                default:
                    break;
            }
        }
    };

    /**
     * Returns 1 when the downloaded file is missing and 0 after starting the installer. onSuccess
     * fires once the intent is started, not when installation finishes.
     */
    public static int installApk() {

        File apkfile = new File(ClientUpgrade.saveFilename);
        if (!apkfile.exists()) {
            return 1;
        }
        Intent i = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= 24) {//如果是7.0
            i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri contentUri = FileProvider.getUriForFile((SplashActivity) context, "com.calberia.nntv.fileprovider", apkfile);
            i.setDataAndType(contentUri, "application/vnd.android.package-archive");
            Log.e("saveFilename", ClientUpgrade.saveFilename + "");
        } else {
            i.addCategory(Intent.CATEGORY_DEFAULT);
            i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
            // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the static context is not an
            // Activity.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(i);
        if (null != callback) {
            callback.onSuccess();
        }
        return 0;
    }

    //显示下载框，实际上是自定义的Dialog
    private void showDownloadDialog() {
        // Back and outside touches are disabled, so the cancel button is the user's only way out.
        // It closes the dialog, calls onCancel and sets interceptFlag so the worker stops after
        // its current chunk.
        downloadDialog = new Dialog(context, R.style.NoTitleDialog);
        String title = "正在下载";
        View v = LayoutInflater.from(context).inflate(R.layout.client_upgrade, null);
        tv_title = (TextView) v.findViewById(R.id.update_tv_title);
        tv_title.setText(title);
        progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
        Button btn_cancel = (Button) v.findViewById(R.id.update_btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadDialog.dismiss();
                interceptFlag = true;
                if (null != callback) {
                    callback.onCancel();
                }
            }
        });
        downloadDialog.setContentView(v);
        downloadDialog.setCanceledOnTouchOutside(false);//点击对话框外无效，避免下载过程中点击误操作导致下载停止
        downloadDialog.setCancelable(false);
        downloadDialog.show();//显示下载框
    }

}
