/*
 * Runs the forgot-password screen, where a click on the code link or the reset button sets tag and
 * calls requestData. requestData checks the typed fields on the main thread, then hands a
 * connectivity check and an OkHttp GET to the thread pool. The OkHttp callbacks never touch views.
 * They post what 1 (success) or what 2 (failure, with optional text in obj) to mHandler. mHandler
 * runs on the main thread, hides the loading overlay, and then starts the 60-second resend
 * countdown, finishes the activity or shows a toast. onDestroy cancels any running countdown.
 */
package com.calberia.nntv.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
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
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 忘记密码
 *
 */
public class PasswordActivity extends BaseActivity {
    private EditText et_phone;
    private EditText et_message;
    private TextView tv_message;
    private ImageView img_update;
    private EditText et_new_true;
    /**
     * Length of the resend lock in seconds, used both as the timer length and as the starting
     * value of count.
     */
    private static final int COUNTDOWN_TIME = 60;
    private String password;
    private CountDownTimer countDownTimer;
    /**
     * Whole seconds left in the resend countdown; onTick writes it and updateSendButtonText reads
     * it.
     */
    private int count = COUNTDOWN_TIME;
    private String phone;
    private String code;
    /**
     * Overlay shown while a request runs; each validation failure in requestData and each handler
     * case hide it again.
     */
    private LoadingPage mLoadingPage;
    /**
     * Pool obtained in initValidata; requestData needs it, so it must be set before any click
     * listener is attached.
     */
    private ThreadManager.ThreadPool mThreadPool;
    /**
     * 1 means request a verification code and 2 means reset the password. A code reply is marked
     * in the message itself, so a later click does not change how an earlier reply is handled.
     */
    private int tag; //点击的哪个按钮

    /**
     * The back arrow is routed to onClick through this activity as its listener, where it finishes
     * the screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password);
        Toolbar toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        TextView title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        ImageView img_back = (ImageView) toolbar.findViewById(R.id.img_back);
        img_back.setVisibility(View.VISIBLE);
        title.setVisibility(View.VISIBLE);
        setSupportActionBar(toolbar);
        img_back.setOnClickListener(this);
        title.setText("忘记密码");
        // Views are found first, the pool is fetched next and listeners come last, so no click can
        // reach a null field.
        initView();
        initValidata();
        initListener();
        bindData();
    }

    @Override
    public void initView() {
        mLoadingPage = (LoadingPage) findViewById(R.id.loading_page);
        // Kept hidden until a request starts.
        mLoadingPage.setVisibility(View.GONE);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_message = (EditText) findViewById(R.id.et_message);
        et_new_true = (EditText) findViewById(R.id.et_new_sure);
        tv_message = (TextView) findViewById(R.id.tv_message);
        img_update = (ImageView) findViewById(R.id.img_update);
    }

    @Override
    public void initValidata() {
        mThreadPool =
                ThreadManager.getThreadPool();
    }

    @Override
    public void initListener() {
        tv_message.setOnClickListener(this);
        img_update.setOnClickListener(this);
    }

    @Override
    public void bindData() {

    }

    @Override
    protected void onDestroy() {
        // The timer only exists after a successful code request, hence the null check; cancelling
        // it stops later ticks from writing to tv_message.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // tag is set before requestData because both requestData and the pool task read it to pick
        // the action.
        switch (v.getId()) {
            case R.id.tv_message:   //获取验证码
                tag = 1;
                requestData();
                break;
            case R.id.img_back:
                finish();
                break;

            case R.id.img_update: //重置密码
                tag = 2;
                requestData();
                break;

        }
    }

    //请求数据
    private void requestData() {
        // Copies the three inputs into fields, which requestCode and requestRegist later read on
        // the worker side.
        hiddenKeyboard();
        mLoadingPage.setVisibility(View.VISIBLE);
        code = et_message.getText().toString();
        password = et_new_true.getText().toString();
        phone = et_phone.getText().toString();
        // An empty phone blocks both actions, while code and password are only required for a
        // reset (tag 2); a code request needs only the phone.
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
            if (password.length() <= 0) {
                ToastUtils.showShort("请输入密码");
                mLoadingPage.setVisibility(View.GONE);
                return;
            }
        }
        if (tag == 2) {
            // The reset button stays disabled until mHandler receives a result, and both handler
            // cases enable it again.
            img_update.setEnabled(false);
            mLoadingPage.setVisibility(View.VISIBLE);
        }
        // The network check and the request run on the pool thread. With no connection, the
        // handler shows "网络错误".
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // The connectivity check runs on the pool thread along with the request that
                // follows it.
                boolean b = NetWorkUtil.isNetworkConnected(PasswordActivity.this);
                if (b) {
                    if (tag == 1) {
                        requestCode();
                    } else {
                        requestRegist(); //请求重置密码
                    }
                } else {
                    mHandler.sendEmptyMessage(2);
                }
            }
        });
    }

    // 请求验证码
    public void requestCode() {
        //  发送验证码
        String dizhi = APITest.CHECK_CODE + "&mobile=" + phone + "&type=0";
        // Parameters start with "&", so CHECK_CODE must already end in a query string; type=0 is
        // sent unchanged.
        Log.e("请求", dizhi);
        // A client with default timeouts, unlike the 30-second client used for the reset.
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(dizhi)
                .get()
                .build();
        Call call = client.newCall(request);
        // The callback runs on an OkHttp thread, so results go through mHandler instead of
        // touching views.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message msg = mHandler.obtainMessage();
                msg.what = 2;
                msg.obj = "请求失败";
                mHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read as text and parsed with Gson, and only status_code 200 counts
                // as success.
                String result = response.body().string();
                Log.e("result", result);
                BaseResponse responseObj = new Gson().fromJson(result, BaseResponse.class);
                if (responseObj.getStatus_code() == 200) {
                    Message msg = mHandler.obtainMessage();
                    msg.what = 1;
                    // arg1 1 makes the handler start the resend countdown instead of reporting a
                    // finished reset.
                    msg.arg1 = 1;
                    mHandler.sendMessage(msg);
                } else {
                    //失败
                    Message msg = mHandler.obtainMessage();
                    msg.what = 2;
                    // The server's message is shown as a toast; if it is null or empty, the
                    // handler falls back to "网络错误".
                    msg.obj = responseObj.getMessage();
                    mHandler.sendMessage(msg);
                }
            }
        });
    }

    //重置密码
    public void requestRegist() {
        // The password is encrypted with the RSA public key from APITest.PUBLIC_KEY and then
        // URL-encoded so the encrypted string can sit in a query parameter.
        String passw = RsaUtils.encryptDataByPublicKey(password.getBytes(),
                RsaUtils.keyStrToPublicKey(APITest.PUBLIC_KEY));
        passw = URLEncoder.encode(passw);
        String dizhi = APITest.FORGET_PASSWORD + "&member_name=" + phone +
                "&password=" + passw + "&check_code=" + code;
        // Only the base URL is logged.
        Log.e("请求", APITest.FORGET_PASSWORD);
        //延时
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        Request request = new Request.Builder()
                .url(dizhi)
                .get()
                .build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //失败
                Message msg = mHandler.obtainMessage();
                msg.what = 2;
                msg.obj = "请求失败";
                mHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                Log.e("result", result);
                BaseResponse responseObj = new Gson().fromJson(result, BaseResponse.class);
                if (responseObj.getStatus_code() == 200) {
                    Message msg = mHandler.obtainMessage();
                    // obtainMessage returns a message with arg1 0, so the handler treats this as a
                    // reset, shows the success toast and finishes.
                    msg.what = 1;
                    mHandler.sendMessage(msg);
                } else {
                    //失败
                    Message msg = mHandler.obtainMessage();
                    msg.what = 2;
                    msg.obj = responseObj.getMessage();
                    mHandler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * Created during construction on the main thread, so it handles messages on the main looper.
     * Returning false passes each message on to Handler.handleMessage, which this Handler does not
     * override.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@androidx.annotation.NonNull android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    // Both cases enable the reset button again, undoing the disable done in
                    // requestData.
                    img_update.setEnabled(true);
                    if (msg.arg1 == 1) {
                        // 开启定时器
                        startTimer();
                    } else {
                        ToastUtils.showShort("密码重置成功");
                        finish();
                    }
                    mLoadingPage.setVisibility(View.GONE);
                    break;
                case 2:
                    img_update.setEnabled(true);
                    // obj is null when the no-connection path sends an empty message 2.
                    String message = (String) msg.obj;
                    if (message != null && message.length() > 0) {
                        ToastUtils.showShort(message);
                    } else {
                        ToastUtils.showShort("网络错误");
                    }
                    mLoadingPage.setVisibility(View.GONE);
                    break;
            }
            return false;
        }
    });

    // 开启定时器
    private void startTimer() {
        // Runs for 60 000 ms with ticks every 990 ms. The first tick receives about 60 000 ms, so
        // count becomes 60; onFinish restores the label and enables the link again.
        countDownTimer = new CountDownTimer(COUNTDOWN_TIME * 1000L, 990) {
            @Override
            public void onTick(long millisUntilFinished) {
                // This gives the whole seconds left, e.g. 45 300 ms gives 45.
                count = (int) (millisUntilFinished / 1000);
                updateSendButtonText(false);
            }

            @Override
            public void onFinish() {
                updateSendButtonText(true);
            }
        }.start();
    }

    /**
     * true restores the regist_message label and enables the link; false shows the seconds left
     * and disables it, so no new code can be requested during the countdown.
     */
    private void updateSendButtonText(boolean show) {
        if (show) {
            tv_message.setText(getResources().getString(R.string.regist_message));
            tv_message.setEnabled(true);
        } else {
            // The resource text is appended to "%d" and used as the format, so count 45 shows "45"
            // followed by the message_send text.
            String string = String.format(Locale.CHINESE, "%d" +
                    getString(R.string.message_send), count);
            tv_message.setText(string);
            tv_message.setEnabled(false);
        }
    }

}
