/*
 * Lets the user set the face photo used to find their pictures at an event. onCreate reads
 * sport_id, avatar and date from the intent, and showAvatar renders them. Picking a picture runs
 * onActivityResult, then copyToCache, then upload. A 200 reply replaces avatar and date and
 * renders them again. The shared state is avatar, date and the loading view's visibility: search
 * needs a non-empty avatar, and a new pick is refused while the loading view shows.
 */
package com.calberia.nntv.picture;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calberia.nntv.R;
import com.calberia.nntv.Utils.AppManager;
import com.calberia.nntv.Utils.ToastUtils;
import com.calberia.nntv.data.DataModule;
import com.calberia.nntv.picture.api.Constants;
import com.calberia.nntv.picture.base.BasePictureActivity;
import com.calberia.nntv.picture.bean.SportsGetavatarBean;
import com.calberia.nntv.picture.util.MyUtils;
import com.calberia.nntv.picture.util.StringUtil;
import com.calberia.nntv.widget.CircleImageView;
import com.google.gson.Gson;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Face photo for finding the user's own photos of an event (extras sport_id, and avatar/date of a
 * photo uploaded before). Tapping the round picture (or its background, the camera button or
 * "重新上传") picks a picture from the gallery and uploads it:
 * POST /api/sports/upload/avatar?token=&sport_id= with the file as multipart part "avatar",
 * answered like /api/sports/getavatar ({status_code, message, data{avatar, date}}).
 * "查找我的相片" then opens SettleAccountsActivity with sport_id, avatar and date.
 */
public class AiActivity extends BasePictureActivity {

    /**
     * Lets onActivityResult ignore results meant for other requests.
     */
    private static final int REQUEST_PICK = 101;

    TextView mTvTitle;
    CircleImageView mCivPhoto;
    TextView mTvTime;
    TextView mTvSearch;
    TextView mTvtv_update;
    View mViewBg;
    ImageView mIv01;
    ImageView mIv02;
    ImageView mIv03;
    ImageView mIvEnter;
    LinearLayout mLogin;

    /**
     * Passed unchanged into the upload URL and on to SettleAccountsActivity; null when the starter
     * omitted it.
     */
    private String sport_id;
    /**
     * Server path of the current face photo. Empty or null means none has been uploaded, which
     * hides 重新上传 and blocks search.
     */
    private String avatar;
    private String date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai);
        sport_id = getIntent().getStringExtra("sport_id");
        avatar = getIntent().getStringExtra("avatar");
        // Extras are read before bindData, so showAvatar can render a photo uploaded earlier.
        date = getIntent().getStringExtra("date");
        initView();
        initListener();
        bindData();
    }

    @Override
    public void initView() {
        mTvTitle = (TextView) findViewById(R.id.title_text);
        mCivPhoto = (CircleImageView) findViewById(R.id.civ_photo);
        mTvTime = (TextView) findViewById(R.id.tv_time);
        mTvSearch = (TextView) findViewById(R.id.tv_search);
        mTvtv_update = (TextView) findViewById(R.id.tv_update);
        mViewBg = findViewById(R.id.view_bg);
        mIv01 = (ImageView) findViewById(R.id.iv_01);
        mIv02 = (ImageView) findViewById(R.id.iv_02);
        mIv03 = (ImageView) findViewById(R.id.iv_03);
        mIvEnter = (ImageView) findViewById(R.id.iv_enter);
        mLogin = (LinearLayout) findViewById(R.id.login_loading);
    }

    @Override
    public void initListener() {
        // One method reference serves every clickable view; setClick tells them apart by id.
        View.OnClickListener click = this::setClick;
        mCivPhoto.setOnClickListener(click);
        mTvSearch.setOnClickListener(click);
        mTvtv_update.setOnClickListener(click);
        mViewBg.setOnClickListener(click);
        mIvEnter.setOnClickListener(click);
        findViewById(R.id.title_back).setOnClickListener(click);
    }

    @Override
    public void bindData() {
        mTvTitle.setText("人脸识别");
        mTvSearch.setText("查找我的相片");
        mTvtv_update.setText("重新上传");
        // Starts hidden; its visibility also works as the lock that stops a second pick during an
        // upload.
        mLogin.setVisibility(View.GONE);
        showAvatar();
    }

    /** Shows the current face photo and its date, or asks for one. */
    private void showAvatar() {
        if (MyUtils.isEmpty(avatar)) {
            mTvTime.setText("请上传一张本人清晰的正面照片");
            mTvtv_update.setVisibility(View.GONE);
        } else {
            // addHomeUrl turns the stored path into a loadable address; the placeholder shows
            // while loading and on failure.
            Glide.with(this).load(StringUtil.addHomeUrl(avatar)).placeholder(R.drawable.homepage_loadingfigure)
                    .error(R.drawable.homepage_loadingfigure).into(mCivPhoto);
            // A null date shows just the label rather than "null".
            mTvTime.setText("上传时间：" + (date == null ? "" : date));
            mTvtv_update.setVisibility(View.VISIBLE);
        }
    }

    public void setClick(View view) {
        int id = view.getId();
        if (id == R.id.title_back) {
            AppManager.getAppManager().finishActivity(this);
        } else if (id == R.id.tv_search) {
            // Without an uploaded photo there is nothing to search with, so only a toast is shown.
            if (MyUtils.isEmpty(avatar)) {
                ToastUtils.showShort("请先上传照片");
                return;
            }
            Intent intent = new Intent(this, SettleAccountsActivity.class);
            intent.putExtra("sport_id", sport_id);
            intent.putExtra("avatar", avatar);
            intent.putExtra("date", date);
            startActivity(intent);
            // Finished after starting the search, so this screen is not left on the stack.
            AppManager.getAppManager().finishActivity(this);
        } else {
            // civ_photo, view_bg, iv_enter, tv_update: choose a picture to upload.
            if (mLogin.getVisibility() == View.VISIBLE) {
                // Ignores taps while an upload is running, so two uploads never overlap.
                return;
            }
            // The picker returns a content Uri, which arrives in onActivityResult under
            // REQUEST_PICK.
            Intent pick = new Intent(Intent.ACTION_PICK);
            pick.setType("image/*");
            startActivityForResult(pick, REQUEST_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, other request codes and results without a Uri are ignored.
        if (requestCode != REQUEST_PICK || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // The Uri is copied to a real file because the multipart body is built from a File.
        File file = copyToCache(data.getData());
        if (file == null) {
            ToastUtils.showShort("无法读取该图片");
            return;
        }
        upload(file);
    }

    /** Copies the picked picture into the cache folder; null when it cannot be read. */
    private File copyToCache(Uri uri) {
        // Fixed name, so each pick overwrites the previous copy and only one cached file exists.
        File file = new File(getCacheDir(), "sports_avatar.jpg");
        // try-with-resources closes both streams on every path, including failure.
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return file;
        } catch (Exception e) {
            // Any read or write failure returns null, which the caller turns into a toast.
            e.printStackTrace();
            return null;
        }
    }

    private void upload(File file) {
        // Constants.UPLOAD_AVATAR must end where the query begins, since "token=" is appended
        // directly. token and sport_id go in the query string and the picture goes in the body.
        String url = Constants.UPLOAD_AVATAR + "token=" + DataModule.getInstance().getToken() + "&sport_id=" + sport_id;
        RequestParams params = new RequestParams(url);
        // Multipart, so the copied bytes travel as part "avatar" labelled image/jpeg, whatever
        // format was picked.
        params.setMultipart(true);
        params.addBodyParameter("avatar", file, "image/jpeg");
        // Shown before posting; onFinished hides it after success, error and cancel alike.
        mLogin.setVisibility(View.VISIBLE);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // An empty body is dropped silently; onFinished still hides the loading view.
                if (MyUtils.isEmpty(result)) {
                    return;
                }
                SportsGetavatarBean bean = new Gson().fromJson(result, SportsGetavatarBean.class);
                if (bean == null) {
                    return;
                }
                // 200 keeps the new avatar and date, and 404 sends the user to log in. Any other
                // code shows the server's message.
                switch (bean.getStatus_code()) {
                    case 200:
                        // When data is missing, the old avatar and date stay, but the success
                        // toast still shows.
                        if (bean.getData() != null) {
                            avatar = bean.getData().getAvatar();
                            date = bean.getData().getDate();
                        }
                        showAvatar();
                        ToastUtils.showShort("上传成功");
                        break;
                    case 404:
                        MyUtils.goLogin(AiActivity.this);
                        break;
                    default:
                        ToastUtils.showShort(bean.getMessage());
                        break;
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only a toast; avatar and date stay unchanged, so the user can simply pick again.
                ToastUtils.showShort("上传失败，请重试");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            // Runs after onSuccess, onError or onCancelled, so the pick lock is always released.
            @Override
            public void onFinished() {
                mLogin.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Required by BasePictureActivity; left empty here.
     */
    @Override
    public void initValidata() {
    }

    /**
     * Clicks go through setClick instead, so this override is left empty.
     */
    @Override
    public void onClick(View v) {
    }
}
