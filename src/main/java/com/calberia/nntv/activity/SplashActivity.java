/*
 * Runs the launch screen. It first shows or skips a privacy agreement, then reports the install,
 * fetches app info and, when the server's version is newer, runs an upgrade dialog,
 * storage-permission and download flow. Otherwise it loads startup options and then a list of
 * launch images or videos. The items play one after another, chained through _handler and
 * _runnable, while _timer counts down the skip label. The sequence ends in goToMainActivity, which
 * cancels the timer and finishes this screen; the skip button and clickable images can jump there
 * early.
 */
package com.calberia.nntv.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renmefen.mvvm.network.APITest;
import com.mob.MobSDK;
import com.calberia.nntv.R;
import com.calberia.nntv.Utils.ClientUpgrade;
import com.calberia.nntv.Utils.DensityUtils;
import com.calberia.nntv.Utils.DialogUtil;
import com.calberia.nntv.Utils.PermissionUtils;
import com.calberia.nntv.Utils.StringUtils;
import com.calberia.nntv.Utils.ToastUtils;
import com.calberia.nntv.bean.AppInfoBean;
import com.calberia.nntv.bean.AppInfoResponse;
import com.calberia.nntv.bean.GeneralRespBean;
import com.calberia.nntv.bean.InstalledStatResponse;
import com.calberia.nntv.bean.MyOptionsBean;
import com.calberia.nntv.bean.NewsItemBean;
import com.calberia.nntv.bean.OptionsBean;
import com.calberia.nntv.data.DataModule;
import com.calberia.nntv.data.SharedUtil;
import com.calberia.nntv.response.NewItemResponse;
import com.calberia.nntv.widget.FullScreenVideoView;
import com.calberia.nntv.widget.PrivacyAgreement;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import pub.devrel.easypermissions.EasyPermissions;

public class SplashActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    /**
     * Request code shared by the unknown-sources settings screen (onActivityResult) and the
     * EasyPermissions install-permission request routed back through onRequestPermissionsResult.
     */
    public static final int REQUEST_CODE = 10086;
    /**
     * Request code for the WRITE_EXTERNAL_STORAGE request made before an upgrade download; handled
     * directly in onRequestPermissionsResult rather than by EasyPermissions.
     */
    public static final int WRITE_DISK_PERMISSION = 20086;
    private ImageView mImage;
    private FullScreenVideoView mVideoView;
    private TextView welcomeSkip;
    private Context mContext;
    /**
     * Download URL and app info kept across permission callbacks and the settings round trip, so
     * the upgrade can resume once storage permission arrives.
     */
    private String _downloadUrl;
    private AppInfoBean _updateBean;
    /**
     * Launch items from the splash endpoint, played in order by index _showImageIndex.
     */
    List<NewsItemBean> datalist = new ArrayList<>();
    /**
     * Value 1 matches the requestCode checked in onPermissionsGranted and onPermissionsDenied.
     */
    private final int request_Code = 1;
    /**
     * Number of launch items with a non-empty video URL; when above zero the skip label shows no
     * seconds.
     */
    private int _videoCount = 0;
    /**
     * Seconds left on the skip label, set to item count times _image_show_duration and decremented
     * once a second; it can go below zero, so the label clamps it.
     */
    private int _total_duration = 0;
    /**
     * Runs the countdown; set to null once cancelled so every cancel site checks for null first.
     */
    private Timer _timer = new Timer();
    /**
     * Seconds each image-only item stays on screen; replaced by the START_IMAGE_TIME option when
     * that parses as an integer.
     */
    private int _image_show_duration = 3;

/**
 * Permission array passed to EasyPermissions when the user cancels the unknown-sources settings
 * screen.
 */
@RequiresApi(api = Build.VERSION_CODES.O)
public static String[] INSTALL_APK = {
        Manifest.permission.REQUEST_INSTALL_PACKAGES
};

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The title feature must be requested before content is set, so this precedes
        // setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);


        super.onCreate(savedInstanceState);
        Log.d("nntt", "SplashActivity onCreate");
        setContentView(R.layout.activity_splash);
        mImage = findViewById(R.id.contains);


        mVideoView = findViewById(R.id.videoView);
        // The video view and skip label stay hidden until a launch item list is ready to play.
        mVideoView.setVisibility(View.GONE);
        welcomeSkip = findViewById(R.id.welcome_skip);
        welcomeSkip.setVisibility(View.INVISIBLE);
        mContext = this;

        // Skip stops the countdown and removes any pending advance before leaving, so no queued
        // _runnable fires after this screen is gone.
        welcomeSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (_timer != null) {
                    _timer.cancel();
                    _timer = null;
                }
                if (_runnable != null) {
                    _handler.removeCallbacks(_runnable);
                }
                goToMainActivity();
            }
        });
        // Tapping an image only acts while an item is showing and the item has a non-zero link
        // type; type 0 ignores the tap.
        mImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (_showImageIndex >= 0 && _showImageIndex < datalist.size()) {
                    NewsItemBean data = datalist.get(_showImageIndex);
                    if (data.getLink_type() == 0) {
                        return;
                    }
                    if (_timer != null) {
                        _timer.cancel();
                        _timer = null;
                    }
                    // The tapped item is kept in DataModule.jumpNewsItemBean so it stays available
                    // once the main activity starts.
                    DataModule.jumpNewsItemBean = data;
                    if (_runnable != null) {
                        _handler.removeCallbacks(_runnable);
                    }
                    goToMainActivity();
                }

            }
        });


        // Every other step, from network calls to launch items, starts from here.
        showPrivacy();

    }

    /**
     * Both the direct path and the result-code-100 permission path enter loading through here.
     */
    private void startLoading() {
        getData();

    }

    /**
     * Reports a granted policy to MobSDK either after the user agrees in the dialog or straight
     * away when PrivacyAgreement says no dialog is needed; both branches then continue to
     * checkAndRequestPermission.
     */
    private void showPrivacy() {
        PrivacyAgreement privacyAgreement = new PrivacyAgreement();
        if (privacyAgreement.getShowPrivacyAgreement(this)) {
            privacyAgreement.showPrivacyAgreement(this, true, true, new PrivacyAgreement.PrivacyAgreementCallback() {
                @Override
                public void didAgree() {
                    MobSDK.submitPolicyGrantResult(true, null);
                    Log.d("nntt", "submitPolicyGrantResult");
                    checkAndRequestPermission();
                }
            });
        } else {
            MobSDK.submitPolicyGrantResult(true, null);
            Log.d("nntt", "submitPolicyGrantResult");
            checkAndRequestPermission();
        }
    }

    /**
     * 图片改变
     */
    private void adjustImageDisplay(ImageView img, int image_width, int image_height) {
        int new_width;
        int new_height;
        int offset_x;
        int offset_y;

        // Scales the image to cover the whole screen and crops the overflow, then applies the size
        // and negative margins to mImage. The branch depends on whether the image is wider or
        // taller in proportion than the screen.
        int screen_width = DensityUtils.getScreenWidth1(this);
        int screen_height = DensityUtils.getScreenHeight1(this);

        Log.v("nntt", "" + getWindow().getDecorView().getHeight());
        //按照图片的高度来缩放
        if (image_width / (float) image_height > screen_width / (float) screen_height) {
            // Wider image: fit height and centre horizontally. Example: 1920x1080 on a 1080x1920
            // screen gives new_width 1920*1920/1080 = 3413 and offset_x -(3413-1080)/2 = -1166.
            new_height = screen_height;
            new_width = image_width * screen_height / image_height;
            offset_x = -(new_width - screen_width) / 2;
            offset_y = 0;

        }
        //按照图片的宽度来缩放
        else {
            // Taller image: fit width and push up by the full overflow, so the bottom edge stays
            // and the top is cropped. Example: 1080x2400 on 1080x1920 gives new_height 2400 and
            // offset_y -480.
            new_width = screen_width;
            new_height = image_height * screen_width / image_width;
            offset_y = -(new_height - screen_height);
            offset_x = 0;
        }

        //实际等比例的变换
        mImage.setScaleType(ImageView.ScaleType.FIT_XY);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(new_width, new_height);

        layoutParams.width = new_width;
        layoutParams.height = new_height;
        layoutParams.leftMargin = offset_x;
        layoutParams.topMargin = offset_y;
        mImage.setLayoutParams(layoutParams);
        Log.v("nntt", String.format("(%d, %d), (%d, %d)--->%d, %d, %d, %d", screen_width, screen_height, image_width, image_height, offset_x, offset_y, new_width, new_height));
    }


    /**
     * The install report does not block; getAppInfo drives what happens next.
     */
    private void getData() {
        installedStat();
        getAppInfo();
    }


        /**
         * Sets APITest.ADRequests to 1 and loads, the same as the granted branch of
         * onPermissionsGranted.
         */
        private void checkAndRequestPermission1() {
            APITest.ADRequests = 1;
            getData();

        }


    /**
     * Called by EasyPermissions for requests that onRequestPermissionsResult passes on to it.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        //权限请求成功回调
        Log.d("alex", " onPermissionsGranted");
        if (requestCode == 1) {
            APITest.ADRequests = 1;
            getData();
        } else if (requestCode == WRITE_DISK_PERMISSION) {
            // Storage granted: resume the download with the URL and app info stored by the
            // permission prompt.
            this.doUpgrade(this._downloadUrl, this._updateBean);
        }
        /*允许安装未知应用*/
        else if (requestCode == REQUEST_CODE) {
            Log.e("版本升级", "666666666");
            DataModule dataModule = DataModule.getInstance();
            // Installs only if saved app info has a file URL; otherwise the user is asked to
            // restart.
            if (dataModule.getAppinfo().getFile_url() != null) {
                ClientUpgrade.installApk();
            } else {
                ToastUtils.showShort("未知系统错误，请重启应用");
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Log.d("alex", " onPermissionsDenied");
        // Denial of request 1 clears ADRequests and goes straight to the main screen.
        if (requestCode == 1) {
            APITest.ADRequests = 0;
            ToastUtils.showShort("请手动打开相关权限");
            goToMainActivity();
        } else if (requestCode == WRITE_DISK_PERMISSION) {
            ToastUtils.showShort("您拒绝了相关权限，下载升级包失败！");
            getOptionsInfo();
        }
        /*因未授予允许安装未知应用的权限*/
        else {
            // Any other denied request is taken as the install permission; the dialog offers the
            // unknown-sources settings screen and cannot be dismissed by tapping outside it.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false);
            builder.setTitle("提示");
            builder.setMessage("需要打开允许来自此来源，请去设置中开启此权限,是否同意?");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @RequiresApi(api = Build.VERSION_CODES.O)
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    startInstallPermissionSettingActivity();
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create();
            builder.show();

        }
    }

    /*请求授权更新*/
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void startInstallPermissionSettingActivity() {
        // Opens the per-app unknown-sources settings page; the result arrives in onActivityResult
        // under REQUEST_CODE.
        Uri packageURI = Uri.parse("package:" + this.getPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        startActivityForResult(intent, REQUEST_CODE);
    }

    /*授权回调*/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // OK from settings installs the downloaded package when a file URL is saved; a cancel asks
        // for the install permission again through EasyPermissions.
        if (requestCode == REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                DataModule dataModule = DataModule.getInstance();
                if (dataModule.getAppinfo().getFile_url() != null) {
                    ClientUpgrade.installApk();
                } else {
                    ToastUtils.showShort("未知系统错误，请重启应用");
                }
            } else if (resultCode == RESULT_CANCELED) {
                EasyPermissions.requestPermissions(this, "安装app需要您勾选允许安装未知应用权限", REQUEST_CODE, INSTALL_APK);
            }
        }
    }

    /**
     * Fetches the launch items; success, a null body and errors all end in showLaunchImageList or
     * goToMainActivity, so the splash always moves on.
     */
    private void loadLaunchImageList() {
        String url = APITest.SPLASH_PIC;
        RequestParams params = new RequestParams(url);
        Log.d("nntt", APITest.SPLASH_PIC);
        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                // With no body there is nothing to show, so the main screen opens right away.
                if (result == null) {
                    goToMainActivity();
                    return;
                }
                Log.d("nntt", result);

                Gson gson = new Gson();
                NewItemResponse newItemResponse = gson.fromJson(result, NewItemResponse.class);
                List<NewsItemBean> list = newItemResponse.getData();
                // Items are appended, so datalist keeps anything already in it.
                if (list != null && list.size() > 0) {
                    datalist.addAll(list);
                }

                showLaunchImageList();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("错误", ex.toString());
                // On failure the list may be empty, in which case showLaunchImageList moves to the
                // main screen.
                showLaunchImageList();
            }


            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Builds the skip label, "跳过Ns" with N clamped at zero. Example: 4 items at 3 s start at 12
     * and tick down to 0.
     */
    private void updateDurationText() {
        int val = _total_duration < 0 ? 0 : _total_duration;
        String durationText = String.format("跳过%ds", val);
        // The seconds are dropped when any item is a video, since video length does not match the
        // countdown, or when the options turn the seconds off.
        if (_videoCount > 0 || (DataModule.getOptionsinfo() != null && !DataModule.getOptionsinfo().isShowStartupSeconds())) {
            durationText = "跳过";
        }
        welcomeSkip.setText(durationText);
    }

    /**
     * Starts playback: with no items it goes to the main screen; otherwise it counts videos, sets
     * the total, shows the skip label, starts the 1 s countdown and shows item 0.
     */
    private void showLaunchImageList() {
        Log.d("nntt", "showLaunchImageList...");
        if (datalist == null || datalist.size() == 0) {
            goToMainActivity();
        } else {
            _total_duration = 0;
            // getVideo_url() is read without a null check, so each item must carry a non-null
            // video URL, empty for image-only items.
            for (int i = 0; i < datalist.size(); i++) {
                if (datalist.get(i).getVideo_url().length() > 0) {
                    _videoCount++;
                }
            }
            _total_duration = datalist.size() * _image_show_duration;
            updateDurationText();
            welcomeSkip.setVisibility(View.VISIBLE);
            // A java.util.Timer cannot be scheduled again once cancelled, so this runs once per
            // activity.
            _timer.schedule(timerTask, 1000, 1000);
            _showImageIndex = 0;
            showLaunchImageAtIndex();
        }
    }


    /**
     * Index of the item on screen; -1 before playback starts, which makes image taps do nothing.
     */
    int _showImageIndex = -1;

    TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            // The timer thread cannot touch views, so the decrement and label update run on the UI
            // thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    _total_duration--;
                    updateDurationText();
                }
            });
        }

    };
    /**
     * Created on the main thread, so posted advances run there.
     */
    Handler _handler = new Handler();

    /**
     * Moves to the next item; past the last item showLaunchImageAtIndex opens the main screen.
     */
    Runnable _runnable = new Runnable() {
        @Override
        public void run() {
            _showImageIndex++;
            showLaunchImageAtIndex();
        }
    };


    final void showLaunchImageAtIndex() {
        // Running past the last item ends the splash.
        if (_showImageIndex >= datalist.size()) {
            goToMainActivity();
            return;
        }
        String url = datalist.get(_showImageIndex).getImage_url_full();
        if (url.length() > 0) {
            // GIFs are loaded directly so they can animate; other images are loaded as bitmaps
            // from StringUtils.setUrl(url) and set when ready.
            if (url.endsWith(".gif")) {
                Glide.with(this).load(url).into(mImage);
            } else {
                Glide.with(mContext)
                        .asBitmap()
                        .load(StringUtils.setUrl(url))
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                Log.v("nntt", "width=" + resource.getWidth() + " height=" + resource.getHeight());
                                mImage.setImageBitmap(resource);
                            }
                        });
            }
            mImage.setVisibility(View.VISIBLE);
        } else {
            mImage.setVisibility(View.GONE);
        }
        String videoUrl = datalist.get(_showImageIndex).getVideo_url();
        Log.d("video", "video_url=" + videoUrl);
        // A video item plays in the video view and advances when playback completes or fails; an
        // image-only item advances after _image_show_duration seconds.
        if (videoUrl.length() > 0) {
            // The image stays visible until the video is prepared, then hides so the video takes
            // over the screen.
            mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    Log.d("video", "onPrepared");
                    mImage.setVisibility(View.GONE);
                    mVideoView.setVisibility(View.VISIBLE);
                }
            });
            mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    Log.d("video", "onCompletion");
                    // The next item starts 10 ms after completion, through the same _runnable that
                    // skip and tap remove.
                    _handler.postDelayed(_runnable, 10);
                }
            });
            mVideoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    Log.d("video", "onInfo");
                    return true;
                }
            });
            // Returning true marks the error handled; the splash moves to the next item instead of
            // stopping.
            mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    Log.d("video", "onError:" + what + "," + extra);
                    _handler.postDelayed(_runnable, 10);
                    return true;
                }
            });
            // Listeners are set before the URI so the prepared, completion and error callbacks are
            // in place when playback begins.
            mVideoView.setVisibility(View.VISIBLE);
            mVideoView.setVideoURI(Uri.parse(videoUrl));

            mVideoView.start();
            Log.d("video", "play video");
        } else {
            mVideoView.setVisibility(View.GONE);
            // Example: with the default 3, an image-only item advances after 3000 ms.
            _handler.postDelayed(_runnable, _image_show_duration * 1000);
        }
    }

    /**
     * 页面跳转
     */
    private void goToMainActivity() {
        // Cancels the countdown here so every exit path stops the timer, including exits before
        // playback.
        if (_timer != null) {
            _timer.cancel();
            _timer = null;
        }
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.finish_activity, R.anim.start_activity);
        // Finishing removes the splash from the back stack.
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and Home key events are consumed, so the splash cannot be left with them while it
        // runs.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void initView() {

    }

    @Override
    public void bindData() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void initValidata() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set when the user opened the permission settings page from showNoPermissionTips; on
        // return the storage check runs again.
        if (_returnFromPermissionPage) {
            _returnFromPermissionPage = false;
            doPermissionPrompt(_downloadUrl, _updateBean);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void getOptionsInfo() {

        // Loads startup options, saves the recognised ones into a MyOptionsBean, then moves on to
        // the launch items whether or not the call succeeded.
        RequestParams params = new RequestParams(APITest.OPTIONS_INFO);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("nntt", result);
                Gson gson = new Gson();
                // 映射json串,响应结果
                GeneralRespBean<List<OptionsBean>> response = gson.fromJson(result, new TypeToken<GeneralRespBean<List<OptionsBean>>>() {
                }.getType());
                // Options are saved only for status 200; any other status still continues to the
                // launch images.
                if (response.getStatus_code() == 200) {
                    List<OptionsBean> optionsBeanList = response.getData();
                    MyOptionsBean myOptionsBean = new MyOptionsBean();
                    for (int i = 0; i < optionsBeanList.size(); i++) {
                        Log.v("nntt", optionsBeanList.get(i).getCode());
                        if (optionsBeanList.get(i).getCode().equals("START_IMAGE_TIME")) {
                            Log.v("nntt", "value=" + optionsBeanList.get(i).getValue());
                            try {
                                // A non-numeric value is logged and skipped, leaving the previous
                                // duration (3 by default).
                                int d = Integer.parseInt(optionsBeanList.get(i).getValue());
                                _image_show_duration = d;
                                Log.v("nntt", "image_show_duration=" + _image_show_duration);
                            } catch (Exception e) {
                                Log.e("nntt", e.getMessage());
                            }
                        } else if (optionsBeanList.get(i).getCode().equals("HOME_CLICKS_SHOW")) {
                            String show_clicks = optionsBeanList.get(i).getValue();
                            Log.d("nntt", "HOME_CLICKS_SHOW=" + show_clicks);
                            // The click, avatar and seconds flags change only on "0" and gray mode
                            // only on "1"; other values leave the MyOptionsBean defaults.
                            if (show_clicks != null && show_clicks.equals("0")) {
                                myOptionsBean.setClicks_show(false);
                            }
                        } else if (optionsBeanList.get(i).getCode().equals("AVATAR_SHOW")) {
                            String show_avator = optionsBeanList.get(i).getValue();
                            Log.d("nntt", "AVATOR_SHOW=" + show_avator);
                            if (show_avator != null && show_avator.equals("0")) {
                                myOptionsBean.setAvator_show(false);
                            }
                        } else if (optionsBeanList.get(i).getCode().equals("GREY_IMAGE_SHOW")) {
                            String gray_show = optionsBeanList.get(i).getValue();
                            Log.d("nntt", "GREY_IMAGE_SHOW=" + gray_show);
                            if (gray_show != null && gray_show.equals("1")) {
                                myOptionsBean.setGray_mode(true);
                            }
                        } else if (optionsBeanList.get(i).getCode().equals("START_IMAGE_SHOW_SECOND")) {
                            String show_second = optionsBeanList.get(i).getValue();
                            Log.d("nntt", "START_IMAGE_SHOW_SECOND=" + show_second);
                            if (show_second != null && show_second.equals("0")) {
                                myOptionsBean.setShowStartupSeconds(false);
                            }
                        }
                    }

                    // Saved before the launch items load, so updateDurationText can read
                    // isShowStartupSeconds.
                    DataModule.saveOptionsInfo(myOptionsBean);
                }
                Log.d("nntt", "show launch image....");
                loadLaunchImageList();

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                Log.d("nntt", "onError:" + ex.getMessage());
                loadLaunchImageList();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void installedStat() {
        // Sends the stored uniq_id, 0 when none is stored yet, and stores the id the server
        // returns.
        int uniq_id = SharedUtil.getInt("uniq_id", 0);
        String url = String.format("%s?uniq_id=%d", APITest.INSTALLED_STAT_URL, uniq_id);
        RequestParams params = new RequestParams(url);
        Log.e("nntt", "请求:" + url);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("nntt", "AppInfo:" + result);
                Gson gson = new Gson();
                // 映射json串,响应结果
                InstalledStatResponse installedStatResponse = gson.fromJson(result, InstalledStatResponse.class);
                // Only status 200 updates the stored id; failures are ignored and do not affect
                // loading.
                if (installedStatResponse.getStatus_code() == 200) {
                    SharedUtil.setInt("uniq_id", installedStatResponse.getData().getUniq_id());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void getAppInfo() {

        // Saves the app info, then picks one of two paths: the upgrade dialog when the server
        // version is higher, or the options and launch items.
        RequestParams params = new RequestParams(APITest.APP_INFO);
        Log.e("nntt", "请求:" + APITest.APP_INFO);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("nntt", "AppInfo:" + result);
                Gson gson = new Gson();
                // 映射json串,响应结果
                AppInfoResponse appInfoResponse = gson.fromJson(result, AppInfoResponse.class);
                if (appInfoResponse.getStatus_code() == 200) {
                    AppInfoBean appInfo = appInfoResponse.getData();
                    DataModule dataModule = DataModule.getInstance();
                    dataModule.saveAppInfo(appInfo);
                    Log.e("nntt", "版本:" + StringUtils.StrTrimInt(appInfo.getAndroid_version()) + " " + StringUtils.getVersionCode(SplashActivity.this));
                    // Compares the server's Android version, after StringUtils.StrTrimInt, with
                    // the installed version code; only a strictly higher value offers the upgrade.
                    if (StringUtils.StrTrimInt(appInfo.getAndroid_version()) > StringUtils.getVersionCode(SplashActivity.this)) {
                        doClientUpdate(appInfo);
                    } else {
                        getOptionsInfo();
                    }
                } else {
                    // A non-200 status or a network error skips the upgrade check and continues
                    // with the options.
                    getOptionsInfo();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                getOptionsInfo();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Checks storage with EasyPermissions and downloads at once if granted; otherwise it requests
     * the permission under REQUEST_CODE.
     */
    private void doPermissionPrompt1(final String downloadUrl, final AppInfoBean updateBean) {
        this._downloadUrl = downloadUrl;
        this._updateBean = updateBean;

        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // 有权限
        if (EasyPermissions.hasPermissions(mContext, perms)) {
            doUpgrade(downloadUrl, updateBean);
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, "请允许写存储的权限",
                    REQUEST_CODE, perms);
        }

    }

    /**
     * Explains why storage is needed; "去设置" opens the settings page and flags the return for
     * onResume.
     */
    private void showNoPermissionTips(final String permission) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("权限申请");
        builder.setMessage(getResources().getString(R.string.no_permission_tips));

        builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                _returnFromPermissionPage = true;
                PermissionUtils.gotoPermissionPage(SplashActivity.this);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int whichButton) {
                // For a forced update, declining here ends the process; otherwise loading
                // continues with the options.
                if (_updateBean.getAndroid_force() != 0) {
                    System.exit(0);
                } else {
                    getOptionsInfo();
                }
            }
        });
        builder.show();
    }


    /**
     * Saves the URL and app info first, because the download may resume later from
     * onRequestPermissionsResult or onResume.
     */
    private void doPermissionPrompt(final String downloadUrl, final AppInfoBean updateBean) {
        this._downloadUrl = downloadUrl;
        this._updateBean = updateBean;

        // permList is reused between calls, so it is cleared before it is rebuilt.
        permList.clear();
        int hasWriteExternalPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);


        if (hasWriteExternalPermission != PackageManager.PERMISSION_GRANTED) {

            // When the system suggests a rationale, the tips dialog is shown instead of a direct
            // request.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                Log.d("nntt", "WRITE_EXTERNAL_STORAGE: shouldShowRequestPermissionRationale = true");
                showNoPermissionTips(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                return;
            }
            permList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else {
            Log.d("nntt", "WRITE_EXTERNAL_STORAGE: has permission");
        }


        // Empty list means storage is already granted, so the download starts now.
        if (permList.size() == 0) {
            doUpgrade(downloadUrl, updateBean);
        } else {
            String[] perms = new String[permList.size()];
            permList.toArray(perms);

            ActivityCompat.requestPermissions(this, perms, WRITE_DISK_PERMISSION);
        }


    }

    /**
     * Handles requests made straight through ActivityCompat: 100 from showPermissionTips and
     * WRITE_DISK_PERMISSION from doPermissionPrompt; any other code goes to EasyPermissions.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 100) {
            startLoading();
        } else if (requestCode == WRITE_DISK_PERMISSION) {
            // Counts denied permissions; any denial fails the upgrade.
            int count = 0;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    count++;
                }
            }
            if (count > 0) {
                ToastUtils.showShort("您没有授权写存储权限，升级失败！");

                // When the update is not forced the splash continues with the options; a forced
                // update stops here.
                if (_updateBean.getAndroid_force() == 0) {
                    getOptionsInfo();
                }
            } else {
                doUpgrade(_downloadUrl, _updateBean);
            }
        } else {
            // EasyPermissions sends the result on to onPermissionsGranted or onPermissionsDenied.
            EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        }
    }

    /**
     * Permissions still to request, built by doPermissionPrompt and read by showPermissionTips.
     */
    ArrayList<String> permList = new ArrayList<>();

    /**
     * Set before leaving for the settings page so onResume knows to repeat the storage check.
     */
    private boolean _returnFromPermissionPage = false;


    /**
     * 更新APP
     */
    private void doUpgrade(final String downloadUrl, final AppInfoBean updateBean) {
        // Downloads the new package through ClientUpgrade and handles each outcome: success
        // finishes, failure offers retry or continue, cancel finishes only for a forced update.
        ClientUpgrade update = new ClientUpgrade(this);
        update.downloadApk(downloadUrl, new ClientUpgrade.ClientUpgradeCallback() {
            @Override
            public void onSuccess() {
                finish();
            }

            @Override
            public void onFailed(String msg) {
                // An empty failure message is replaced with a default so the dialog always has
                // text.
                if (msg.length() == 0) {
                    msg = "下载失败!";
                }
                DialogUtil.confirmDialog(SplashActivity.this, msg, "再试一次", "取消", new DialogUtil.ConfirmDialog() {
                    @Override
                    public void onOKClick(Bundle value) {
                        // Retry goes back through the version dialog, so the permission check runs
                        // again.
                        doClientUpdate(updateBean);
                    }

                    @Override
                    public void onCancleClick() {
                        getOptionsInfo();
                    }
                }).show();

            }

            @Override
            public void onCancel() {
                if (updateBean.getAndroid_force() == 1) {
                    finish();
                } else {
                    getOptionsInfo();
                }
            }
        });
    }

    private void doClientUpdate(final AppInfoBean updateBean) {
        String cancelText = "";
        // A forced update passes an empty cancel label; an optional one passes "下次再说".
        if (updateBean.getAndroid_force() == 1) {
            cancelText = "";
        } else {
            cancelText = "下次再说";
        }
        final String downloadUrl = updateBean.getFile_url();
        Log.d("nntt", "download=" + downloadUrl);
        // The dialog cannot be cancelled, so the user must choose update or the cancel button.
        DialogUtil.confirmDialog(this, "发现新版本" + updateBean.getAndroid_version(), "立即更新", cancelText, new DialogUtil.ConfirmDialog() {
            @Override
            public void onOKClick(Bundle value) {

                doPermissionPrompt(downloadUrl, updateBean);
            }

            @Override
            public void onCancleClick() {
                if (updateBean.getAndroid_force() == 1) {
                    finish();
                } else {
                    getOptionsInfo();
                }

            }
        }).setCancelable(false)
                .setTitle("升级")
                .show();
    }


    private void showPermissionTips() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("权限申请");
        builder.setMessage(getResources().getString(R.string.permission_tips));

        builder.setNegativeButton("知道了", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int whichButton) {
                try {
                    final String[] permissions = new String[permList.size()];
                    permList.toArray(permissions);
                    // Asks for the collected permissions under code 100, which
                    // onRequestPermissionsResult answers by starting to load.
                    ActivityCompat.requestPermissions(SplashActivity.this, permissions, 100);
                } catch (Exception e) {
                    Log.d("nntt", e.getMessage());
                }

            }
        });
        builder.show();
    }

    /**
     * Starts loading straight away; no permission is requested on this path.
     */
    private void checkAndRequestPermission() {
        startLoading();
    }
}
