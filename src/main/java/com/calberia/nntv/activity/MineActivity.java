/*
 * Profile screen that shows the logged-in user's avatar, nickname and app version, and opens the
 * login, settings, collection, feedback, about, privacy and picture screens from its rows.
 * updateData copies the stored user from DataModule into the person field and redraws the header;
 * onCreate, onResume and each successful network call run it, so the screen follows login, logout
 * and server changes. Changing the avatar runs checkAndRequestPermission, then changeAvatar, then
 * the album or the camera, then onActivityResult, then formImage, which uploads the file and
 * redraws the header. The nickname is edited in a dialog, posted by mendInfo, then reloaded by
 * getInfo.
 */
package com.calberia.nntv.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.renmefen.mvvm.network.APITest;
import com.calberia.nntv.R;
import com.calberia.nntv.Utils.BitmapUtil;
import com.calberia.nntv.Utils.DialogUtil;
import com.calberia.nntv.Utils.MyUtils;
import com.calberia.nntv.Utils.OnClickCallBackListener;
import com.calberia.nntv.Utils.PermissionUtils;
import com.calberia.nntv.Utils.StringUtils;
import com.calberia.nntv.Utils.ThreadManager;
import com.calberia.nntv.Utils.ToastUtils;
import com.calberia.nntv.Utils.UriTofilePath;
import com.calberia.nntv.Utils.YueUtil;
import com.calberia.nntv.bean.UserBean;
import com.calberia.nntv.data.DataModule;
import com.calberia.nntv.picture.MyPictureActivity;
import com.calberia.nntv.response.PersonResponse;
import com.calberia.nntv.response.PhotoResponse;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.common.util.KeyValue;
import org.xutils.http.RequestParams;
import org.xutils.http.body.MultipartBody;
import org.xutils.x;

import pub.devrel.easypermissions.EasyPermissions;

public class MineActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {


    /**
     * Round avatar view; tapping it starts the avatar change when logged in, or opens login
     * otherwise.
     */
    private ImageView img_photo;
    /**
     * Block that is shown only while a user is logged in.
     */
    private LinearLayout linear_sc;
    /**
     * Shows the nickname when logged in, or a red prompt to log in; tapping it edits the nickname
     * or opens login.
     */
    private TextView tv_mine_right;
    /**
     * Logout button, hidden when nobody is logged in.
     */
    private Button btn_back;
    private RelativeLayout rel_password;
    private RelativeLayout rel_msg;
    private RelativeLayout rel_collect;
    private RelativeLayout rel_setting;
    private RelativeLayout rel_about;
    private RelativeLayout rel_photos;
    /**
     * Current user as last read from DataModule by updateData; getInfo and formImage read it, so
     * it must have been loaded first.
     */
    private UserBean person;
    private TextView tv_right_set;
    /**
     * Nickname typed into the edit dialog, read by mendInfo.
     */
    private String name;
    private ThreadManager.ThreadPool mThreadPool;

    private final int request_Code = 1;
    private static final int TAKE_PHOTO_PERMISSION_REQUEST_CODE = 0;
    private static final int WRITE_SDCARD_PERMISSION_REQUEST_CODE = 1;
    private static final int TAKE_PHOTO_REQUEST_CODE = 3;
    private static final int CROP_PHOTO_REQUEST_CODE = 5;
    private static final int CHOICE_FROM_ALBUM_REQUEST_CODE = 4;
    /**
     * Root of external storage when it is mounted, otherwise the fixed /mnt/sdcard path; computed
     * once when the activity is constructed.
     */
    private String SAVE_PIC_PATH = Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED) ? Environment.getExternalStorageDirectory().getAbsolutePath() : "/mnt/sdcard";//保存到SD卡
    /**
     * Folder where saveFile writes the camera picture before it is uploaded.
     */
    private String SAVE_REAL_PATH = SAVE_PIC_PATH + "/good/savePic";//保存的确切位置
    /**
     * Content or file URI that the camera writes to; startCamera sets it and the
     * TAKE_PHOTO_REQUEST_CODE branch of onActivityResult reads it back.
     */
    private Uri photoUri = null;
    private Uri photoOutputUri = null;

    /**
     * Last decoded picture from the camera, the album or the crop result.
     */
    private Bitmap bitmap = null;
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine);

        Toolbar toolbar = (Toolbar) findViewById(R.id.my_toolbar);

        setSupportActionBar(toolbar);

        TextView toolBarTitle= (TextView) toolbar.findViewById(R.id.toolbar_title);

        ImageView img_back= (ImageView) toolbar.findViewById(R.id.img_back);
        img_back.setVisibility(View.VISIBLE);
        toolBarTitle.setVisibility(View.VISIBLE);

        setSupportActionBar(toolbar);

        img_back.setOnClickListener(this);
        toolBarTitle.setText("我的");

        // initView must run before initListener and bindData, because both use the view fields it
        // fills.
        initView();
        initValidata();
        initListener();
        // bindData runs before getInfo, so person already holds the stored user when the network
        // reply copies the nickname into it.
        bindData();
        if (DataModule.getInstance().isLogined()) {
            getInfo();
        }

    }




    @Override
    public void initView() {
        // Only the last row of each layout id gets its view stored here; the two privacy rows get
        // their click listener at once, because no field keeps them.
        img_photo = findViewById(R.id.img_photo);
        linear_sc = findViewById(R.id.linear_sc);
        tv_mine_right = findViewById(R.id.tv_mine_right);
        btn_back = findViewById(R.id.btn_back);
        rel_password = findViewById(R.id.rel_password);
        tv_right_set = findViewById(R.id.tv_right_set);

        rel_msg = findViewById(R.id.rel_msg);
        rel_collect = findViewById(R.id.rel_collect);
        rel_setting = findViewById(R.id.rel_task);
        rel_about = findViewById(R.id.rel_about);
        rel_photos = findViewById(R.id.rel_photos);


        this.findViewById(R.id.rel_privacy).setOnClickListener(this);
        this.findViewById(R.id.rel_privacy_setting).setOnClickListener(this);


    }

    @Override
    public void initValidata() {
        mThreadPool = ThreadManager.getThreadPool();
    }
    /**
     * Runs the permission check 200 ms later through a Handler tied to the current thread's
     * looper, rather than at once.
     */
    private void requestPermission() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                checkAndRequestPermission();
            }
        }, 200);
    }

    @Override
    public void initListener() {
        img_photo.setOnClickListener(this);
        tv_mine_right.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        rel_password.setOnClickListener(this);
        rel_msg.setOnClickListener(this);
        rel_collect.setOnClickListener(this);
        rel_setting.setOnClickListener(this);
        rel_about.setOnClickListener(this);
        rel_photos.setOnClickListener(this);


    }

    @Override
    public void bindData() {
        updateData();
        tv_right_set.setText(StringUtils.getVersion(this));
    }

    /**
     * Reloads person on each call, so a logout or a login finished on another screen shows up
     * here. Glide skips its memory and disk caches, so a new avatar stored behind the same URL is
     * fetched again instead of the old image being shown.
     */
    private void updateData() {
        person = DataModule.getInstance().getLoginedUserInfo();
        if (person != null) {
            Glide.with(this).load(StringUtils.StrTrim(person.getAvatar_url())).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).apply(RequestOptions.bitmapTransform(new CircleCrop())).placeholder(R.drawable.default_people).into(img_photo);
            linear_sc.setVisibility(View.VISIBLE);
            tv_mine_right.setText(StringUtils.StrTrim(person.getNick_name()));
            tv_mine_right.setTextColor(MyUtils.getThemeAttr(this, R.attr.cellTitleColor));
            btn_back.setVisibility(View.VISIBLE);
        } else {
            linear_sc.setVisibility(View.GONE);
            tv_mine_right.setTextColor(getResources().getColor(R.color.red));
            tv_mine_right.setText("未登录，点击登录");
            img_photo.setImageResource(R.drawable.default_people);
            btn_back.setVisibility(View.GONE);
        }
    }

    private void showPrivacy() {
        skip(AboutActivity.class, 1, false);
    }

    private void showPrivacySetting() {
        skip(PrivacySettingActivity.class, 1, false);
    }

    @Override
    public void onClick(final View v) {
        // Rows that need a login check DataModule first: the avatar and nickname rows open
        // LoginActivity for result 100, so onActivityResult can refresh the screen, while the
        // feedback and collection rows open it without a result.
        switch (v.getId()) {
            case R.id.img_photo:
                if (DataModule.getInstance().isLogined()) {
                    // When DataModule.isAvatarShow() is false, a tap on the avatar does nothing.
                    if (!DataModule.isAvatarShow()) {
                        return;
                    }
                    checkAndRequestPermission();
                } else {
                    skipForResult(LoginActivity.class, 100);
                }
                break;
            case R.id.tv_mine_right:
                if (DataModule.getInstance().isLogined()) {
                    if (!DataModule.isAvatarShow()) {
                        return;
                    }
                    // The dialog returns the new name in a Bundle under "name", with an empty
                    // string as default, and then mendInfo sends it.
                    DialogUtil.showEditText(this, new OnClickCallBackListener() {
                        @Override
                        public void onClickCallBack(Bundle bundle) {
                            name = bundle.getString("name", "");
                            mendInfo();
                        }
                    });
                } else {
                    skipForResult(LoginActivity.class, 100);
                }
                break;
            case R.id.btn_back:
                // updateData runs right after logout so the header falls back to the placeholder
                // avatar and the red login prompt.
                DataModule.getInstance().logout();
                updateData();
                break;
            case R.id.rel_password:
                skip(MendPasswordActivity.class, false);
                break;
            case R.id.rel_msg:
                if (DataModule.getInstance().isLogined()) {
                    skip(OpinionActivity.class, false);
                } else {
                    skip(LoginActivity.class, false);
                }
                break;
            case R.id.rel_collect:
                if (DataModule.getInstance().isLogined()) {
                    skip(MyCollectActivity.class, false);
                } else {
                    skip(LoginActivity.class, false);
                }
                break;
            case R.id.rel_task:
                // Uses request code 100, the same as login; onActivityResult tells them apart by
                // result code, 101 for login and RESULT_OK for settings.
                skipForResult(SettingActivity.class, 100);
                break;
            case R.id.rel_about:
                skip(AboutActivity.class, false);
                break;
            case R.id.rel_photos:
                skip(MyPictureActivity.class, false);
                break;
            case R.id.rel_privacy:
                showPrivacy();
                break;
            case R.id.rel_privacy_setting:
                showPrivacySetting();
                break;
            case R.id.img_back:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the header each time the screen returns to the front, for example after a
        // login screen opened without a result.
        updateData();
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

        if (requestCode == WRITE_SDCARD_PERMISSION_REQUEST_CODE){
            APITest.ADRequests =1;
            changeAvatar();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (requestCode == WRITE_SDCARD_PERMISSION_REQUEST_CODE){
            APITest.ADRequests =0;
            ToastUtils.showShort("请手动打开相关权限");
        }

    }


    /**
     * Deletes and recreates image.jpg in the app's external cache dir so each capture starts from
     * an empty file. On API 24 and up the URI comes from the FileProvider authority, because a
     * file URI passed to another app is refused there; older versions use the plain file URI.
     */
    private void startCamera() {
        //创建File对象，用于存储拍照后的图片
        File outFile = new File(getExternalCacheDir(), "image.jpg");
        try {
            if (outFile.exists()) {
                outFile.delete();
            }
            outFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (Build.VERSION.SDK_INT >= 24) {
            photoUri = FileProvider.getUriForFile(this, "com.calberia.nntv.provider", outFile);
        } else {
            photoUri = Uri.fromFile(outFile);
        }
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(intent, TAKE_PHOTO_REQUEST_CODE);

    }

    private void choiceFromAlbum() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, CHOICE_FROM_ALBUM_REQUEST_CODE);
    }

    /**
     * Shown when the system says a rationale is due; "去设置" opens the app's permission page through
     * PermissionUtils and "取消" only closes the dialog.
     */
    private void showNoPermissionTips(final String perm) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("权限申请");
        builder.setMessage(getResources().getString(R.string.no_permission_tips));
        builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                PermissionUtils.gotoPermissionPage(MineActivity.this);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();
    }

    /**
     * Explains the request first, then asks for every permission in permList with request code 100
     * when the button is pressed, so the answer lands in the 100 branch of
     * onRequestPermissionsResult.
     */
    private void showPermissionTips() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("权限申请");
        builder.setMessage(getResources().getString(R.string.permission_tips));
        builder.setNegativeButton("知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // 第二个参数是需要申请的权限
                    String[] strarrPermisstion = new String[permList.size()];
                    permList.toArray(strarrPermisstion);
                    ActivityCompat.requestPermissions(MineActivity.this,
                            strarrPermisstion, 100);

                } catch (Exception e) {
                    Log.d("nntt", e.getMessage());
                }
            }
        });
        builder.show();
    }

    /**
     * Permissions still missing, refilled by each checkAndRequestPermission call and read later by
     * the showPermissionTips dialog.
     */
    ArrayList<String> permList = new ArrayList<String>();

    /**
     * Checks the camera permission, then the storage permission. If either needs a rationale, the
     * settings dialog is shown and the check stops. Otherwise missing ones go into permList; an
     * empty list goes straight to changeAvatar. Example: camera granted and storage missing
     * without a rationale gives permList [WRITE_EXTERNAL_STORAGE], then the tips dialog.
     */
    private void checkAndRequestPermission() {
        permList.clear();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat
                    .shouldShowRequestPermissionRationale(this,
                            Manifest.permission.CAMERA)) {
                Log.d("nntt", "CAMERA: shouldShowRequestPermissionRationale = true");
                showNoPermissionTips(Manifest.permission.CAMERA);
                return;
            }
            permList.add(Manifest.permission.CAMERA);
        } else {
            Log.d("nntt", "CAMERA: has permission");
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat
                    .shouldShowRequestPermissionRationale(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                Log.d("nntt", "WRITE_EXTERNAL_STORAGE: shouldShowRequestPermissionRationale = true");
                showNoPermissionTips(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                return;
            }
            permList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else {
            Log.d("nntt", "WRITE_EXTERNAL_STORAGE: has permission");
        }

        // Nothing is missing, so no dialog is needed.
        if (permList.size() == 0) {
            changeAvatar();
            return;
        }
        showPermissionTips();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case TAKE_PHOTO_PERMISSION_REQUEST_CODE:
                // Only the first result is checked, because that request asks for a single
                // permission.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startCamera();
                } else {
                    ToastUtils.showShort("请授予拍照权限");
                }
                break;
            case WRITE_SDCARD_PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    ToastUtils.showShort("请授予相册权限");
                }
                break;
            case 100:
                // 统计未授予的权限数
                int gra = 0;
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != 0) {
                        gra++;
                    }

                }

                if (gra > 0) {
                    ToastUtils.showShort("请授予相关权限才能正常修改头像");
                } else {
                    changeAvatar();
                }
                break;

        }
    }

    /**
     * Creates SAVE_REAL_PATH when absent, then writes the bitmap as JPEG at quality 80 whatever
     * the file name's extension. IO errors go to the caller. The media scanner broadcast adds the
     * file to the gallery, and the returned absolute path is what formImage uploads.
     */
    private String saveFile(Bitmap bm, String picName) throws IOException {
        File dirFile = new File(SAVE_REAL_PATH);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        File myCaptureFile = new File(SAVE_REAL_PATH, picName);
        Log.e("lgq", "图片保持。。。。wwww。。。。" + myCaptureFile);
        if (!myCaptureFile.exists()) {
            myCaptureFile.createNewFile();
        }
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
        bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
        bos.flush();
        bos.close();

        //插入图库
        Intent intent6 = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent6.setData(Uri.fromFile(myCaptureFile));
        sendBroadcast(intent6);
        return myCaptureFile.getPath();
    }

    /**
     * Index 0 is "相册", the album, and any other index is "拍照", the camera.
     */
    private void changeAvatar() {
        DialogUtil.createListDialog(this, new String[]{"相册", "拍照"}, new DialogUtil.ListDialogCallback() {
            @Override
            public void onItemClick(int index) {
                if (index == 0) {
                    choiceFromAlbum();
                } else {
                    startCamera();
                }
            }
        }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 100 comes from both the login and the settings screens: result 101 means login
        // finished, so the user is reloaded, and RESULT_OK from settings turns night mode on and
        // recreates the activity to reapply the theme.
        if (requestCode == 100) {
            if (resultCode == 101) {
                getInfo();
                updateData();
            } else if (resultCode == RESULT_OK) { // SettingActivity: night mode changed
                MainActivity.isNight = true;
                recreate();
            }
        }
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case TAKE_PHOTO_REQUEST_CODE:

                    try {
                        // Decodes the camera file through photoUri, saves a copy under
                        // SAVE_REAL_PATH and uploads that copy's path.
                        bitmap = YueUtil.getBitmapFormUri(this, photoUri);

                        String path = saveFile(bitmap, "photo.png");
                        Log.e("file", path);
                        formImage(path);

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
                case CHOICE_FROM_ALBUM_REQUEST_CODE:

                    try {
                        bitmap = YueUtil.getBitmapFormUri(this, data.getData());
                        // The album gives a content URI, so it is turned into a file path before
                        // upload, because formImage works on paths.
                        String path = UriTofilePath.getFilePathByUri(this, data.getData());
                        Log.e("file", path);
                        formImage(path);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }


                    break;
                case CROP_PHOTO_REQUEST_CODE:
                    // Decodes the crop output only when its file exists, and otherwise shows a
                    // toast.
                    if ((new File(photoOutputUri.getPath())).exists()) {
                        bitmap = BitmapFactory.decodeFile(photoOutputUri.getPath());

                    } else {
                        ToastUtils.showShort("没找到图片");
                    }
                    break;
                default:
                    break;
            }
        }


    }

    /**
     * Returns the MD5 of the string's bytes in the platform default charset as 32 upper-case hex
     * characters, two per digest byte. Example: byte 0xA3 is -93; >>> 4 on the widened int then &
     * 0xf gives 10, so 'A', and the low nibble gives '3', so "A3". Any exception, including a null
     * input, returns null.
     */
    public static final String MD5(String s) {
        char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
        try {
            byte[] btInput = s.getBytes();
            // 获得MD5摘要算法的 MessageDigest 对象
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            // 使用指定的字节更新摘要
            mdInst.update(btInput);
            // 获得摘要
            byte[] md = mdInst.digest();
            // 把摘要转换成十六进制的字符串形式
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Compresses the image through BitmapUtil and sends a multipart POST with the file as
     * "Filedata", the user id and a key made from the MD5 of a constant joined to that id. The
     * reply is parsed as PhotoResponse; error 0 redraws the header and any other value shows a
     * failure toast. person must be loaded before this runs.
     */
    private void formImage(String nowUrl) {
        File file = new File(BitmapUtil.compressImage(nowUrl));
        RequestParams params = new RequestParams(APITest.UPDATE_FILE);
        params.setMultipart(true);
        params.setAsJsonContent(true);
        List<KeyValue> list = new ArrayList<>();
        list.add(new KeyValue("Filedata", file));
        list.add(new KeyValue("uid", person.getUid()));
        list.add(new KeyValue("key", MD5("YOUR_UPLOAD_SECRET"+person.getUid())));
        Log.e("上传信息",person.getUid());
        MultipartBody body = new MultipartBody(list, "UTF-8");
        params.setRequestBody(body);
        org.xutils.x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                PhotoResponse response = new com.google.gson.Gson().fromJson(result, PhotoResponse.class);
                if (response.getError() == 0) {
                    updateData();
                    Log.e("上传成功", result);


                } else {
                    ToastUtils.showShort("修改头像失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("上传失败", "aaaaaaaaaaaaaaaa" + ex.toString());
                ToastUtils.showShort("修改头像失败");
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
     * 获得个人信息
     */
    private void getInfo() {
        Log.e("请求", APITest.USER_INFO);
        // The token is appended straight to the USER_INFO URL.
        RequestParams params = new RequestParams(APITest.USER_INFO + DataModule.getInstance().getToken());
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                PersonResponse response = new Gson().fromJson(result, PersonResponse.class);
                // Only the nickname is copied from the reply into the stored user, which is then
                // saved and redrawn; a reply with no data leaves everything as it was.
                UserBean person = response.getData();
                if (person != null) {
                    MineActivity.this.person.setNick_name(person.getNick_name());
                    DataModule.getInstance().saveLoginedUserInfo(MineActivity.this.person);
                    updateData();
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

    /**
     * 修改昵称
     */
    private void mendInfo() {
        Log.e("上传", name);
        String nickName = name;
        try {
            // Encodes the name as UTF-8 form data, so "a b" is sent as "a+b"; if encoding fails,
            // the raw name is sent.
            nickName = URLEncoder.encode(name, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams(APITest.MEND_NAME + DataModule.getInstance().getToken()
                + "&nick_name=" + nickName);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // A successful post is followed by getInfo, so the nickname shown is the one the
                // server holds.
                getInfo();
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

}
