/*
 * Registers a new account by phone number in two server steps: asking for a verification code,
 * then sending the phone, code and password. onClick records which step was pressed and calls
 * requestData, which checks the inputs on the main thread and hands the work to the thread pool.
 * requestCode or requestRegist then sends a GET with OkHttp and reports back by posting messages
 * to mHandler. On the main thread, mHandler starts the 60-second resend countdown after a code is
 * sent, closes the page after registration succeeds, or shows the server's error or a network
 * error. The loading page stays visible for the whole request and is reset to its success view
 * when a reply is handled.
 */
package com.calberia.nntv.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.renmefen.mvvm.network.APITest;
import com.calberia.nntv.R;
import com.calberia.nntv.Utils.NetWorkUtil;
import com.calberia.nntv.Utils.RsaUtils;
import com.calberia.nntv.Utils.ThreadManager;
import com.calberia.nntv.Utils.ToastUtils;
import com.calberia.nntv.response.BaseResponse;
import com.calberia.nntv.widget.LoadingPage;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 注册页面，tag为1是获取验证码，2是注册
 */

public class RegistActivity extends BaseActivity {
    private Toolbar myToolbar;
    private TextView tv_message, toolbar_title;
    private ImageView img_back, img_update;
    private CheckBox cb_file; // 协议
    private TextView tv_xie; // 注册协议
    /**
     * requestData copies these from the inputs on the main thread, and the request methods read
     * them later on other threads. They are not trimmed, so any spaces are sent as typed.
     */
    private String phone, code, password;  // 手机号、验证码、密码
    //线程池
    private ThreadManager.ThreadPool mThreadPool;
    private LoadingPage mLoadingPage;
    private EditText et_phone, et_message, et_passwrod;
    /**
     * Set by onClick right before requestData. A code reply is marked in the message itself, so a
     * later click does not change whether mHandler starts the countdown or closes the page.
     */
    private int tag;  // 1 表示点击的是获取验证码  2表示点击的是完成
    /**
     * startTimer creates a new timer on each successful code request. It stays null until the
     * first one.
     */
    private CountDownTimer countDownTimer;

    /**
     * The seconds shown on the send-code button during the countdown. It starts at 60, and each
     * onTick overwrites it before the label is updated.
     */
    private int count = RegistActivity.COUNTDOWN_TIME;
    private static final int COUNTDOWN_TIME = 60;// 倒计时时间 秒

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist);
        myToolbar = (Toolbar) findViewById(R.id.my_toolbar);
        toolbar_title = myToolbar.findViewById(R.id.toolbar_title);
        img_back = myToolbar.findViewById(R.id.img_back);
        img_back.setVisibility(View.VISIBLE);
        toolbar_title.setVisibility(View.VISIBLE);
        setSupportActionBar(myToolbar);
        img_back.setOnClickListener(this);
        toolbar_title.setText("注册");
        initView();
        initValidata();
        initListener();
        bindData();

    }

    @Override
    public void onClick(View v) {
        hiddenKeyboard();
        switch (v.getId()) {
            case R.id.img_back:  // 关闭
                finish();
                break;
            case R.id.tv_message: //获取验证码
                // requestData reads tag twice: first to choose which inputs to check, then, on the
                // worker thread, to choose requestCode or requestRegist.
                tag = 1;
                requestData();
                break;
            case R.id.img_update: //提交注册
                tag = 2;
                requestData();
                break;
            case R.id.tv_xie: // 看用户协议
                skip(AboutActivity.class, 1, false);
                break;

        }
    }

    @Override
    public void initView() {
        mLoadingPage = (LoadingPage) findViewById(R.id.loading_page);
        mLoadingPage.setVisibility(View.GONE);
        et_phone = findViewById(R.id.et_phone);
        et_message = findViewById(R.id.et_message);
        et_passwrod = findViewById(R.id.et_password);
        img_update = findViewById(R.id.img_update);
        cb_file = findViewById(R.id.cb_file);
        tv_message = findViewById(R.id.tv_message);
        tv_xie = findViewById(R.id.tv_xie);

    }


    @Override
    public void initValidata() {
        mThreadPool = ThreadManager.getThreadPool();
    }

    @Override
    public void initListener() {
        tv_message.setOnClickListener(this);
        img_update.setOnClickListener(this);
        tv_xie.setOnClickListener(this);
    }

    @Override
    public void bindData() {

    }

    /**
     * Built while the activity is being constructed on the main thread, so it is bound to the main
     * looper and handleMessage may touch views, even though the OkHttp callbacks post from
     * background threads. Message 1 means success; message 2 carries an error text in obj.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Only requestCode sets arg1 to 1. The registration reply leaves arg1 at 0
                    // from obtainMessage, so a successful registration closes the page instead of
                    // starting the timer.
                    if (msg.arg1 == 1) {
                        startTimer();
                    } else {
                        finish();
                    }
                    mLoadingPage.setSuccessView();
                    break;

                case 2:
                    ToastUtils.showShort((String) msg.obj);
                    mLoadingPage.setSuccessView();
                    break;
            }
            // Returning false also lets the Handler's own handleMessage run, which does nothing
            // here because the Handler is not subclassed.
            return false;
        }
    });

    /**
     * <p>
     * 请求网络
     */
    private void requestData() {
        // The loading page is shown before validation, so each failed check below must hide it
        // again before returning.
        mLoadingPage.setVisibility(View.VISIBLE);
        code = et_message.getText().toString();
        password = et_passwrod.getText().toString();
        phone = et_phone.getText().toString();
        // Only emptiness is checked for the phone. A code request needs nothing except the phone.
        if (phone.length() <= 0) {
            ToastUtils.showShort("请输入手机号");
            mLoadingPage.setVisibility(View.GONE);
            return;
        }
        if (tag == 2) {
            if (code.length() <= 0) {
                ToastUtils.showShort("请输入验证码");
                mLoadingPage.setVisibility(View.GONE);
                return;
            }

            // At least six characters are required: a length of 5 fails here and 6 passes.
            if (password.length() <= 5) {
                ToastUtils.showShort("请输入6位以上的密码");
                mLoadingPage.setVisibility(View.GONE);
                return;
            }
            if (!cb_file.isChecked()) {
                ToastUtils.showShort("请阅读用户协议");
                mLoadingPage.setVisibility(View.GONE);
                return;
            }
        }

        // The network check and the request are started off the main thread, and their outcome is
        // reported through mHandler.
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // When not connected, no request is sent and mHandler shows the error.
                if (NetWorkUtil.isNetworkConnected(RegistActivity.this)) {
                    if (tag == 1) {
                        requestCode();
                    } else {
                        requestRegist();
                    }
                } else {
                    mHandler.obtainMessage(2, "网络错误").sendToTarget();
                }
            }
        });

    }

    public void requestCode() {
        // The phone number goes into the query as typed, and type=1 is a fixed value sent with
        // every code request.
        String url = APITest.CHECK_CODE + "&mobile=" + phone + "&type=1";
        Log.e("请求", url);
        // A new OkHttpClient is created per request. enqueue runs the call on OkHttp's own
        // threads, so the pool thread returns at once and both callbacks run off the main thread.
        OkHttpClient httpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mHandler.obtainMessage(2, "网络错误").sendToTarget();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body and closes it. The body is parsed as BaseResponse;
                // only status_code 200 counts as success, and any other code shows the server's
                // message as a toast.
                String result= response.body().string();
                Log.e("result", result);
                BaseResponse baseResponse=new Gson().fromJson(result,BaseResponse.class);
                if (baseResponse.getStatus_code()==200) {
                    Message msg = mHandler.obtainMessage();
                    msg.what = 1;
                    msg.arg1 = 1;
                    mHandler.sendMessage(msg);
                } else {
                    Message msg = mHandler.obtainMessage();
                    msg.what = 2;
                    msg.obj = baseResponse.getMessage();
                    mHandler.sendMessage(msg);
                }
            }
        });


    }
    // 注册
    public void requestRegist() {
        // The password is encrypted with the RSA public key taken from APITest. The result is then
        // URL-encoded with the one-argument URLEncoder.encode, which uses the platform default
        // charset, so it can be placed in the query string.
        String pwd= URLEncoder.encode(RsaUtils.encryptDataByPublicKey(password.getBytes(), RsaUtils.keyStrToPublicKey(APITest.PUBLIC_KEY)));
        String url = APITest.REGIST + "&member_name=" + phone
                + "&password=" + pwd
                + "&check_code=" + code;
        // Only the base address is logged here, so the query with the encrypted password and code
        // does not appear in the log; requestCode, by contrast, logs its full URL.
        Log.e("请求", APITest.REGIST);
        OkHttpClient httpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mHandler.obtainMessage(2, "网络错误").sendToTarget();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result= response.body().string();
                Log.e("result", result);
                BaseResponse baseResponse=new Gson().fromJson(result,BaseResponse.class);
                if (baseResponse.getStatus_code()==200) {
                    Message msg = mHandler.obtainMessage();
                    msg.what = 1;
                    mHandler.sendMessage(msg);
                } else {
                    Message msg = mHandler.obtainMessage();
                    msg.what = 2;
                    msg.obj = baseResponse.getMessage();
                    mHandler.sendMessage(msg);
                }
            }
        });


    }

    /**
     * 获取验证码倒计时
     */
    private void startTimer() {
        // Runs for 60 × 1000 = 60000 ms, ticking about every 990 ms. The first tick sees about
        // 60000 ms left, giving count 60; the next sees about 59010 ms, giving 59.
        countDownTimer = new CountDownTimer(COUNTDOWN_TIME * 1000, 990) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds left, for example 45500 ms gives 45500 / 1000 = 45.
                count = (int) (millisUntilFinished / (1000));
                updateSendButtonText(false);

            }

            @Override
            public void onFinish() {
                updateSendButtonText(true);
            }
        };
        countDownTimer.start();
    }

    /**
     * 每一秒更新一下获取验证码的按钮
     *
     * @param isFinish true 倒计时结束，false 倒计时中
     */
    private void updateSendButtonText(boolean isFinish) {
        // tv_message stays disabled for the whole countdown, so no new code request can be started
        // from it until onFinish enables it again.
        if (isFinish) {  //完成
            tv_message.setText(getResources().getString(R.string.regist_message));
            tv_message.setEnabled(true);
        } else {

            // The label is the count followed by the message_send string, for example 42 and then
            // that text. Locale.CHINESE sets how the number is formatted.
            String text = String.format(Locale.CHINESE, "%d" + getString(R.string.message_send), count);

            tv_message.setText(text);
            tv_message.setEnabled(false);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further onTick and onFinish calls, which would otherwise keep setting
        // text on tv_message after the page is destroyed. The null check covers a page closed
        // before any code was sent.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }


}
