/*
 * Runs the login screen, which supports phone, password and image-captcha login as well as WeChat
 * or QQ sign-in through ShareSDK. Each network request goes through OkHttp, whose callbacks run
 * off the main thread and only post Message codes to mHandler. mHandler then updates the loading
 * page, shows toasts, loads the captcha image and finishes the activity on the main thread. State
 * is shared through fields: code_id is written by requestCaptcha and read when the captcha image
 * loads and by requestLogin, and mAuthedUserBean is written by requestExLogin and saved when
 * EXLOGIN_SUCCESS arrives. A captcha request must complete before a password login can send a
 * valid id.
 */
package com.calberia.nntv.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.renmefen.mvvm.network.APITest;
import com.calberia.nntv.R;
import com.calberia.nntv.Utils.NetWorkUtil;
import com.calberia.nntv.Utils.RsaUtils;
import com.calberia.nntv.Utils.StringUtils;
import com.calberia.nntv.Utils.ThreadManager;
import com.calberia.nntv.Utils.ToastUtils;
import com.calberia.nntv.bean.UserBean;
import com.calberia.nntv.data.DataModule;
import com.calberia.nntv.response.CodeResponse;
import com.calberia.nntv.response.PersonResponse;
import com.calberia.nntv.widget.LoadingPage;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class LoginActivity extends BaseActivity {

    /**
     * Third-party result codes. Their values 11 and 12 differ from the numeric cases 1 to 4 that
     * the password and captcha flows post to the same handler.
     */
    private static final int EXLOGIN_FAIL = 11;
    private static final int EXLOGIN_SUCCESS = 12;
    private TextView tv_regist;
    private TextView tv_password;
    private LoadingPage mLoadingPage;
    private ImageView image_code;
    private ImageView img_update;
    private EditText et_password;
    private EditText et_phone;
    private EditText et_code;
    private ImageView ivLoginByQQ;
    private ImageView ivLoginByWechat;
    private String password;
    private String phone;
    private String code;
    private ThreadManager.ThreadPool mThreadPool;
    /**
     * Captcha id returned by the server. It both selects the captcha image URL and is sent back as
     * the id parameter on login. It stays null until the first captcha response succeeds.
     */
    private String code_id;
    /**
     * Written on the OkHttp callback thread in requestExLogin, then read on the main thread once
     * EXLOGIN_SUCCESS is handled.
     */
    private UserBean mAuthedUserBean = null;

    // 1: 登录成功, 2: 获取图形码失败, 3: 加载图形码, 4: 登录失败
    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message message) {
            // The handler was built without an explicit Looper during activity construction, so it
            // runs on the main thread and can touch views. Returning false also lets Handler's own
            // handleMessage run after this one.
            switch (message.what) {
                case 1:
                    mLoadingPage.setSuccessView();
                    // Result code 101 tells the launching screen that a password login succeeded.
                    // The user was already saved on the network thread before this message was
                    // sent.
                    setResult(101);
                    finish();
                    break;
                case 2:
                    ToastUtils.showShort((String) message.obj);
                    mLoadingPage.setSuccessView();
                    break;
                case 3:
                    // The image URL is the trimmed base address plus the current code_id. For
                    // example, a base ending in "?id=" with code_id "abc" yields "...?id=abc".
                    String url = StringUtils.StrTrim(APITest.IMAGE_CODE) + code_id;
                    Log.d("nntt", url);

                    // Both the memory cache and the disk cache are skipped, so every refresh
                    // downloads a new image instead of showing a cached one for the same URL.
                    Glide.with(LoginActivity.this)
                            .load(url)
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .into(image_code);
                    break;
                case 4:
                    mLoadingPage.setSuccessView();
                    ToastUtils.showShort((String) message.obj);
                    // After a failed password login a new captcha id and image are fetched for the
                    // next attempt.
                    requestCaptcha();
                    break;
                case EXLOGIN_FAIL:
                    // onError sends EXLOGIN_FAIL with no obj, so the default failure text is used,
                    // while server or network failures carry their own message.
                    ToastUtils.showShort(message.obj != null ? (String) message.obj : "登录失败！");
                    mLoadingPage.setVisibility(View.GONE);
                    break;
                case EXLOGIN_SUCCESS:
                    mLoadingPage.setVisibility(View.GONE);
                    // Third-party login saves the user here on the main thread, unlike
                    // requestLogin, which saves on the callback thread.
                    DataModule.getInstance().saveLoginedUserInfo(mAuthedUserBean);
                    finish();
                    break;
            }
            return false;
        }
    });
    private String _wechatId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initListener and bindData, because both use the views it looks
        // up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        Toolbar toolbar =  findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        TextView title=toolbar.findViewById(R.id.toolbar_title);
        ImageView img_back=toolbar.findViewById(R.id.img_back);
        img_back.setVisibility(View.VISIBLE);
        title.setVisibility(View.VISIBLE);
        setSupportActionBar(toolbar);
        img_back.setOnClickListener(this);
        title.setText("登录");
        initView();
        initValidata();
        initListener();
        bindData();
    }


    @Override
    public void initView() {
        tv_regist = (TextView) findViewById(R.id.tv_regist);
        tv_password = (TextView) findViewById(R.id.tv_password);
        mLoadingPage = (LoadingPage) findViewById(R.id.loading_page);
        mLoadingPage.setVisibility(View.GONE);
        img_update = (ImageView) findViewById(R.id.img_update);
        et_password = (EditText) findViewById(R.id.et_password);
        et_phone = (EditText) findViewById(R.id.et_phone);
        image_code = findViewById(R.id.image_code);
        et_code = findViewById(R.id.et_code);

        ivLoginByQQ = findViewById(R.id.btnLoginByQQ);
        ivLoginByWechat = findViewById(R.id.btnLoginByWechat);
    }

    @Override
    public void initValidata() {
        mThreadPool = ThreadManager.getThreadPool();
    }

    @Override
    public void initListener() {
        tv_regist.setOnClickListener(this);
        tv_password.setOnClickListener(this);
        img_update.setOnClickListener(this);
        image_code.setOnClickListener(this);

        ivLoginByWechat.setOnClickListener(this);
        ivLoginByQQ.setOnClickListener(this);
    }

    @Override
    public void bindData() {
        // Starting a captcha request as soon as the screen opens gives code_id a value before the
        // user can submit.
        requestCaptcha();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_regist:
                skip(RegistActivity.class, false);
                break;
            case R.id.tv_password:
                skip(PasswordActivity.class, false);
                break;
            case R.id.img_update:
                // img_update acts as the submit button for the password login.
                requestData();
                break;
            case R.id.image_code:
                // Tapping the captcha image requests a new id, which replaces code_id and reloads
                // the image.
                requestCaptcha();
                break;

            case R.id.btnLoginByWechat:
                loginByWechat();
                break;
            case R.id.btnLoginByQQ:
                loginByQQ();
                break;
            case R.id.img_back:
                finish();
                break;
        }
    }

    /**
     * 微信登录
     */
    private void loginByWechat() {
        // The loading page is shown before authorization, and each listener outcome hides it
        // again, either directly or through the handler.
        Platform wx = ShareSDK.getPlatform(Wechat.NAME);
        mLoadingPage.setVisibility(View.VISIBLE);
        wx.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                Log.d("nntt","wx: onComplete");
                PlatformDb db = platform.getDb();
                if(db == null){
                    ToastUtils.showShort("获取用户信息失败！");
                    return;
                }
                String username = null;
                try {
                    // Only the nickname is URL-encoded as UTF-8, because it may hold characters
                    // that are not allowed in a query. The user id and icon URL are appended
                    // unchanged.
                    username = URLEncoder.encode(db.getUserName(), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // Keeps the WeChat user id. loginByQQ clears it, so it holds an id only after a
                // WeChat completion.
                _wechatId = db.getUserId();
                String usericon = db.getUserIcon();
                // The server tells the platforms apart by source=wx or source=qq, with the
                // platform user id sent as member_name.
                String url = APITest.THRID_LOGIN + "source=wx&member_name=" + db.getUserId() + "&nick_name=" + username +"&avatar_url="+ usericon;
                requestExLogin(url);
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                //登录错误
                Log.d("nntt", "wx: onError" + throwable.getMessage());
                // Sending the message from a new thread still works, because mHandler delivers it
                // on the main thread whichever thread sends it.
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            mHandler.sendEmptyMessage(EXLOGIN_FAIL);
                        } catch (Exception e) {
                        }
                    }
                }.start();
            }

            @Override
            public void onCancel(Platform platform, int i) {
                //用户取消登录
                Log.d("nntt", "wx: onCancel");
                ToastUtils.showShort("登录已取消！");
                // onCancel hides the loading page itself instead of going through the handler.
                mLoadingPage.setVisibility(View.GONE);
            }
        });
        //authorize:授权，listener回调，回调成功才getDb()
        Log.d("nntt", "wx.authorize()");
        wx.authorize();
    }

    /**
     * QQ登录
     */
    private void loginByQQ() {
        // Clearing the WeChat id first means a QQ login never carries a stale WeChat id.
        _wechatId = "";
        mLoadingPage.setVisibility(View.VISIBLE);
        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        qq.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                Log.d("nntt", "onComplete...");

                PlatformDb platDB = platform.getDb();
                if (platDB == null) {
                    ToastUtils.showShort("获取用户信息失败！");
                    return;
                }
                String username = null;
                String _uIcon = null;
                try {
                    username = URLEncoder.encode(platDB.getUserName(), "UTF-8");

                    _uIcon = URLEncoder.encode(platDB.getUserIcon().replaceFirst("http:", "https:"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                Log.e("qq头像", _uIcon);
                String url = APITest.THRID_LOGIN + "source=qq&member_name=" + platDB.getUserId() + "&nick_name=" + username + "&avatar_url=" + _uIcon;
                requestExLogin(url);
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                //登录错误
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            mHandler.sendEmptyMessage(EXLOGIN_FAIL);
                        } catch (Exception e) {
                        }
                    }
                }.start();
            }

            @Override
            public void onCancel(Platform platform, int i) {
                //用户取消登录
                ToastUtils.showShort("登录已取消！");
                mLoadingPage.setVisibility(View.GONE);
            }
        });

        //authorize:授权，listener回调，回调成功才getDb()
        qq.authorize();
    }

    /**
     * Runs on the main thread. It reads the three inputs into fields so that requestLogin, which
     * runs on a pool thread, can build the query from them.
     */
    private void requestData() {
        hiddenKeyboard();
        mLoadingPage.setVisibility(View.VISIBLE);
        password = et_password.getText().toString();
        phone = et_phone.getText().toString();
        code = et_code.getText().toString();
        // Inputs are checked in order: phone, then password, then captcha. The first empty one
        // shows its prompt and hides the loading page again.
        if (phone.length() <= 0) {
            ToastUtils.showShort("请输入手机号");
            mLoadingPage.setVisibility(View.GONE);
        } else if (password.length() <= 0) {
            ToastUtils.showShort("请输入密码");
            mLoadingPage.setVisibility(View.GONE);
        } else if (code.length() <= 0) {
            ToastUtils.showShort("请输入图形码");
            mLoadingPage.setVisibility(View.GONE);
        } else {
            mThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    // The connectivity check runs on the pool thread. When offline, message 2
                    // shows the error and restores the page without sending a request.
                    boolean isConnectNet = NetWorkUtil.isNetworkConnected(LoginActivity.this);
                    if (isConnectNet) {
                        requestLogin();
                    } else {
                        mHandler.obtainMessage(2, "网络错误").sendToTarget();
                    }
                }
            });
        }
    }

    //第三方登录
    public void requestExLogin(String url) {
        // Sends a GET request to the third-party login URL built by loginByWechat or loginByQQ. A
        // status_code of 200 stores the user and posts EXLOGIN_SUCCESS, and any other status posts
        // EXLOGIN_FAIL with the server's message.
        Log.d("nntt", "exlogin:" + url);
        OkHttpClient okHttpClient = new OkHttpClient();
        final Request request = new Request.Builder()
                .url(url)
                .get()//默认就是GET请求，可以不写
                .build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A transport failure reports a network error through EXLOGIN_FAIL, which hides
                // the loading page.
                mHandler.obtainMessage(EXLOGIN_FAIL, "网络错误").sendToTarget();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read as a string and parsed by Gson into PersonResponse. Success
                // depends only on status_code, not on the HTTP status.
                String result = response.body().string();
                Log.d("nntt", "exlogin result:" + result);
                //判断请求是否成功
                Gson gson = new Gson();

                PersonResponse infoBean = gson.fromJson(result, PersonResponse.class);
                if (infoBean.getStatus_code() == 200) {
                    UserBean uData = infoBean.getData();
                    mAuthedUserBean = uData;
                    Log.d("result", uData.toString());

                    Message message = mHandler.obtainMessage();
                    message.what = EXLOGIN_SUCCESS;
                    mHandler.sendMessage(message);
                } else {
                    Message message = mHandler.obtainMessage();
                    message.what = EXLOGIN_FAIL;
                    message.obj = infoBean.getMessage();
                    mHandler.sendMessage(message);
                }
            }
        });
    }

    /**
     * Builds the login query from the phone, the encrypted password, code_id and the typed
     * captcha, then sends it as a GET request. It relies on requestData having filled those fields
     * and on requestCaptcha having set code_id.
     */
    public void requestLogin() {

        // 密码用公钥 RSA 加密后再做 URL 编码
        String params = URLEncoder.encode(RsaUtils.encryptDataByPublicKey(password.getBytes(),
                RsaUtils.keyStrToPublicKey(APITest.PUBLIC_KEY)));
        // The phone and captcha are appended as typed, and id carries the captcha id that matches
        // the image the user read.
        String url = APITest.LOGIN + "member_name=" + phone + "&password=" + params + "&id=" + code_id + "&captcha=" + code;
        Log.d("nntt", url);

        OkHttpClient okHttpClient = new OkHttpClient();
        final Request request = new Request.Builder()
                .url(url)
                .get()//默认就是GET请求，可以不写
                .build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Transport failures use message 2, which shows the text and restores the page but
                // does not refresh the captcha, unlike message 4.
                mHandler.obtainMessage(2, "网络错误").sendToTarget();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                Log.e("nntt", "result:" + result);
                //判断请求是否成功
                Gson gson = new Gson();

                PersonResponse infoBean = gson.fromJson(result, PersonResponse.class);
                if (infoBean.getStatus_code() == 200) {
                    UserBean uData = infoBean.getData();
                    // The user is stored here on the OkHttp thread, before message 1 finishes the
                    // activity.
                    DataModule.getInstance().saveLoginedUserInfo(uData);
                    Log.e("result", uData.toString());

                    Message message = mHandler.obtainMessage();
                    message.what = 1;
                    mHandler.sendMessage(message);
                } else {
                    Message message = mHandler.obtainMessage();
                    // Message 4 carries the server's failure text and also triggers a new captcha.
                    message.what = 4;
                    message.obj = infoBean.getMessage();
                    mHandler.sendMessage(message);
                }
            }
        });
    }

    /**
     * Fetches a new captcha id. On status 200 it stores the id in code_id and posts message 3 to
     * load the matching image, and otherwise it posts message 2 with the server message. It is
     * called on startup, when the captcha image is tapped, and after a failed password login.
     */
    public void requestCaptcha() {
        String url = APITest.IMAGE_CODE_ID;

        Log.e("nntt", url);

        OkHttpClient okHttpClient = new OkHttpClient();
        final Request request = new Request.Builder()
                .url(url)
                .get()//默认就是GET请求，可以不写
                .build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mHandler.obtainMessage(2, "网络错误").sendToTarget();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                Log.e("nntt", "result:" + result);
                //判断请求是否成功
                Gson gson = new Gson();

                CodeResponse infoBean = gson.fromJson(result, CodeResponse.class);
                if (infoBean.getStatus_code() == 200) {
                    // code_id is replaced before message 3 is posted, so the handler builds the
                    // image URL from the new id.
                    code_id = infoBean.getData();

                    Message message = mHandler.obtainMessage();
                    message.what = 3;
                    mHandler.sendMessage(message);
                } else {
                    Message message = mHandler.obtainMessage();
                    message.what = 2;
                    message.obj = infoBean.getMessage();
                    mHandler.sendMessage(message);
                }
            }
        });
    }
}
