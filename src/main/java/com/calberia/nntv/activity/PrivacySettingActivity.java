/*
 * Privacy settings screen. On each resume it checks the camera, external-storage-read and
 * phone-state permissions and labels each row "已开启" (enabled) or "去设置" (go to settings); tapping
 * one of those rows opens the permission page through PermissionUtils. It also opens AboutActivity
 * for the privacy policy. For logged-in users it offers account removal: a confirm dialog leads to
 * a POST carrying the token, and a status code of 200 clears the local session and hides the login
 * area. Permission callbacks for request code 1 set the shared static APITest.ADRequests flag.
 */
package com.calberia.nntv.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.renmefen.mvvm.network.APITest;
import com.calberia.nntv.R;
import com.calberia.nntv.Utils.DialogUtil;
import com.calberia.nntv.Utils.PermissionUtils;
import com.calberia.nntv.Utils.ThreadManager;
import com.calberia.nntv.Utils.ToastUtils;
import com.calberia.nntv.data.DataModule;
import com.calberia.nntv.response.BaseResponse;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 隐私设置
 */
public class PrivacySettingActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks{
    private static final int CAMERA_PERMISSION_REQUEST_CODE = 200;
    /**
     * Codes 100 and 300 are the only cases handled in onRequestPermissionsResult.
     */
    private static final int PHOTO_PERMISSION_REQUEST_CODE = 100;
    private static final int WRITE_SDCARD_PERMISSION_REQUEST_CODE = 300;
    private  String SAVE_PIC_PATH  ;
    private Button btn_back ;
    private  ThreadManager.ThreadPool mThreadPool;
    /**
     * Passed to skip when opening AboutActivity. The EasyPermissions callbacks below also test for
     * the value 1.
     */
    private final int request_Code = 1 ;
    public PrivacySettingActivity(){
         // Uses the external storage root when its state is mounted, otherwise the fixed
         // "/mnt/sdcard" path.
         SAVE_PIC_PATH =Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)? Environment.getExternalStorageDirectory().getAbsolutePath():"/mnt/sdcard";//保存到SD卡
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_setting);
        Toolbar toolbar = (Toolbar)  findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);

        TextView textView = (TextView)toolbar.findViewById(R.id.toolbar_title);
        ImageView backImage = (ImageView)toolbar.findViewById(R.id.img_back);
        backImage.setVisibility(View.VISIBLE);
        textView.setVisibility(View.VISIBLE);
        setSupportActionBar(toolbar);
        // onClick handles img_back by finishing this activity.
        backImage.setOnClickListener(this);
        textView.setText("隐私设置");
        initView();
        initValidata();
        initListener();
        // Runs once at creation and again after logout, so the login-only area always follows
        // DataModule's login state.
        updateUI();
    }

    private void updateUI() {
        View ll_login_area = findViewById(R.id.ll_login_area) ;
        if( DataModule.getInstance().isLogined() ){
            ll_login_area.setVisibility(View.VISIBLE);
        }else{
            ll_login_area.setVisibility(View.GONE);
        }
    }
    @Override
    public void initView() {
        btn_back = (Button) findViewById(R.id.btn_back) ;
        findViewById(R.id.rel_camera).setOnClickListener(this);
        findViewById(R.id.rel_photo).setOnClickListener(this);
        findViewById(R.id.rel_phone).setOnClickListener(this);
        findViewById(R.id.rel_privacy).setOnClickListener(this);
        findViewById(R.id.rel_account_remove).setOnClickListener(this);
    }

    @Override
    public void initListener() {
    }

    @Override
    public void bindData() {
    }

    @Override
    public void initValidata() {
        mThreadPool = ThreadManager.getThreadPool();

    }

    /**
     * Despite its name, this only refreshes the three permission labels after 200 ms. The Handler
     * is bound to the looper of the calling thread.
     */
    private void requestPermission(){
        new Handler().postDelayed(new Runnable() {
            public void run() {
                checkAndRequestPermission() ;
            }
        }, 200);

    }
    /**
     * 打开隐私政策页面
     */
    private void showPrivacy() {
        skip(AboutActivity.class , request_Code , false);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back :
                finish() ;
                break ;
            case R.id.rel_camera :
                // All three permission rows open the same page. Their labels update on return
                // because onResume runs checkAndRequestPermission again.
                PermissionUtils.gotoPermissionPage(this) ;
                break ;
            case R.id.rel_photo :
                PermissionUtils.gotoPermissionPage(this);
                break ;
            case R.id.rel_phone :
                PermissionUtils.gotoPermissionPage(this) ;
                break ;
            case R.id.rel_privacy :
                showPrivacy() ;
                break ;
            case R.id.rel_account_remove :
                removeMyAccountConfrim();
                break ;
        }
    }

    private void logout() {
        DataModule.getInstance().logout()  ;
        updateUI();
    }
    private void removeMyAccount() {
        // The token is appended directly to the URL, and no body parameters are added to the POST.
        String  strURL =   APITest.MEMBER_ACCOUNT_LOGOUT + DataModule.getInstance().getToken() ;
        Log.d("nntt" , APITest.MEMBER_ACCOUNT_LOGOUT);
        RequestParams params = new RequestParams(strURL);
        org.xutils.x.http().post(params, new Callback.CommonCallback< String>() {

            @Override
            public void onSuccess(String result) {
                Log.d("nntt" , result);
                // Success is judged by the status_code field in the JSON body, not by the HTTP
                // status. For example, a body with status_code 200 clears the session, and any
                // other value shows the server's message.
                BaseResponse response = new Gson().fromJson(result, BaseResponse.class);
                if(response.getStatus_code() == 200) {
                    // logout clears the session in DataModule, then calls updateUI so the login
                    // area is hidden.
                    logout();
                    ToastUtils.showShort("您的账号已被注销");
                }else {
                    ToastUtils.showShort(response.getMessage());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("错误",ex.toString());
                // Failures reported by xUtils only log the exception and show a generic "操作失败"
                // (operation failed) toast. The session is left unchanged.
                ToastUtils.showShort("操作失败");

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Rechecking on every resume keeps the labels current after the user changes permissions
        // in the system settings page and comes back.
        checkAndRequestPermission() ;
    }

    private void removeMyAccountConfrim() {
        // Only the confirm button calls removeMyAccount; cancel does nothing. Both buttons are red
        // and the title and message are centered.
        DialogUtil.confirmDialog(this , "提示", "确实要注销账号吗？", "确认" ,"取消", new DialogUtil.ConfirmDialog() {
            @Override
            public void onOKClick(Bundle extraData) {
                removeMyAccount() ;
            }
            @Override
            public void onCancleClick() {
            }
        }).setMessageGravityIsCenter(true).setButton1TextColor(Color.RED).setButton2TextColor(Color.RED).setTitleBarGravity(Gravity.CENTER).show();
    }

    /**
     * Each permission is checked on its own single-element array because hasPermissions returns
     * true only when every listed permission is granted. Checking them separately gives each row
     * its own state.
     */
    private void checkAndRequestPermission(){
        TextView tv_camera_right = (TextView)findViewById(R.id.tv_camera_right) ;
        TextView tv_photo_right = (TextView)findViewById(R.id.tv_photo_right) ;
        TextView tv_phone_right = (TextView)findViewById(R.id.tv_phone_right) ;
        String[] perms = {Manifest.permission.CAMERA};
        if(pub.devrel.easypermissions.EasyPermissions.hasPermissions(this, perms)){
            tv_camera_right.setText("已开启");
        }else{
            tv_camera_right.setText("去设置");
        }
        String[] perms2 = {Manifest.permission.READ_EXTERNAL_STORAGE};
        if(pub.devrel.easypermissions.EasyPermissions.hasPermissions(this, perms2)){
            tv_photo_right.setText("已开启");
        }else{
            tv_photo_right.setText("去设置");
        }
        String[] perms3 = {Manifest.permission.READ_PHONE_STATE};
        if(pub.devrel.easypermissions.EasyPermissions.hasPermissions(this, perms3)){
            tv_phone_right.setText("已开启");
        }else{
            tv_phone_right.setText("去设置");
        }

    }




    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Only request code 1 changes APITest.ADRequests, and other codes are ignored. Since the
        // flag is static, the value stays after this activity finishes.
        if (requestCode == 1) {
            APITest.ADRequests = 1;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (requestCode == 1) {
            // On denial the flag drops to 0 and the user is asked to turn the permissions on by
            // hand.
            APITest.ADRequests = 0;
            ToastUtils.showShort("请手动打开相关权限");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PHOTO_PERMISSION_REQUEST_CODE:
                // An empty grantResults array, as on a cancelled request, counts as a denial. For
                // code 100 the toast asks for the photo-taking permission.
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    ToastUtils.showShort("请授予拍照权限");
                    return;
                }
                break;
            case WRITE_SDCARD_PERMISSION_REQUEST_CODE:
            // For code 300 the toast asks for the album permission.
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                ToastUtils.showShort("请授予相册权限");
                return;
            }
            break;
        }
    }

}
