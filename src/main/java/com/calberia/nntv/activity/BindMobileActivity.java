/*
 * Binds a phone number to the user passed in through the launching intent, in two steps that share
 * this activity's fields. Tapping the send-code view (tag 1) or the confirm image (tag 2) runs
 * requestData, which checks the inputs on the UI thread and then, on a pool thread, checks
 * connectivity and calls requestCode or requestMobileBind. Those send asynchronous OkHttp GET
 * requests. Their callbacks run on OkHttp's threads and report back only by posting messages to
 * mHandler. The handler starts the 60-second resend countdown after a code is sent, or saves the
 * updated user and closes after a successful bind; any error becomes a toast.
 */
package com.calberia.nntv.activity;

import android.net.Uri;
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
import com.calberia.nntv.Utils.ThreadManager;
import com.calberia.nntv.Utils.ToastUtils;
import com.calberia.nntv.bean.UserBean;
import com.calberia.nntv.data.DataModule;
import com.calberia.nntv.response.BaseResponse;
import com.calberia.nntv.widget.LoadingPage;

import java.io.IOException;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class BindMobileActivity extends BaseActivity {

    private EditText et_message;
    private EditText et_phone;
    private TextView tv_message;
    private ImageView img_update;
    private CheckBox cb_file;
    private TextView tv_xie;
    private EditText et_passwrod;
    /**
     * User read from the intent's "data" extra in onCreate; its token signs the bind request, and
     * onBindSuccess writes the new mobile into it before saving.
     */
    private UserBean mAuthedUserBean = null;
    private ThreadManager.ThreadPool mThreadPool;
    private CountDownTimer countDownTimer;  // 倒计时
    private static final int COUNTDOWN_TIME = 60;
    /**
     * Remaining whole seconds, rewritten on every countdown tick and shown on the send-code view.
     */
    private int count = COUNTDOWN_TIME;
    /**
     * Code and phone are captured from the inputs in requestData and read later by the background
     * request methods, so they hold the values typed at the moment of the tap.
     */
    private String code;
    private String phone;
    private String password;
    /**
     * Chooses the request that requestData sends: 1 asks for a verification code, 2 submits the
     * bind.
     */
    private int tag;
    private LoadingPage mLoadingPage;

    /**
     * Runs on the UI thread through mHandler, only after the server answered the bind with status
     * 200.
     */
    private void onBindSuccess() {
        mAuthedUserBean.setMobile(phone);
        DataModule.getInstance().saveLoginedUserInfo(mAuthedUserBean);
        finish();
    }

    /**
     * Built while the activity is constructed on the main thread, so its callback runs there and
     * may touch views even though the messages come from OkHttp threads. what 1 means success and
     * what 2 means failure, with the text to show in obj.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // arg1 is set by the sender. 1 means a code was requested, so the
                    // countdown starts. Any other value means the binding succeeded.
                    if (msg.arg1 == 1) {
                        startTimer();
                    } else {
                        onBindSuccess();
                    }
                    // Both branches restore the content view that requestData covered with the
                    // loading page.
                    mLoadingPage.setSuccessView();
                    break;
                case 2:
                    ToastUtils.showShort((String) (msg.obj));
                    mLoadingPage.setSuccessView();
                    break;
            }
            // Returning false lets the Handler also run its own handleMessage, which does nothing
            // here.
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_mobile);
        Toolbar myToolbar = (Toolbar) findViewById(R.id.my_toolbar);
        TextView toolbar_title = (TextView) myToolbar.findViewById(R.id.toolbar_title);
        ImageView img_back = (ImageView) myToolbar.findViewById(R.id.img_back);
        img_back.setVisibility(View.VISIBLE);
        toolbar_title.setVisibility(View.VISIBLE);
        setSupportActionBar(myToolbar);
        // The launching intent must carry extras with a UserBean under "data"; without them this
        // line throws, and without the user the bind URL cannot get its token.
        mAuthedUserBean = (UserBean) getIntent().getExtras().getSerializable("data");
        img_back.setOnClickListener(this);
        toolbar_title.setText("绑定手机号");
        initView();
        initValidata();
        initListener();
        bindData();
    }

    @Override
    public void initView() {
        mLoadingPage = findViewById(R.id.loading_page);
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
        // The shared pool runs the connectivity check and starts each request off the UI thread.
        mThreadPool = ThreadManager.getThreadPool();
    }

    @Override
    public void initListener() {
        tv_message.setOnClickListener(this);
        img_update.setOnClickListener(this);
        tv_xie.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden before any branch, so it also closes when the action is only
        // navigation.
        hiddenKeyboard();
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_update:
                // The confirm image submits the bind and needs both a phone and a code.
                tag = 2;
                requestData();
                break;
            case R.id.tv_message:
                // The send-code view only needs a phone; it is disabled while the countdown runs,
                // which blocks repeated requests.
                tag = 1;
                requestData();
                break;
            case R.id.tv_xie:
                skip(AboutActivity.class, 1, false);
                break;
        }
    }

    /**
     * The loading page is shown first and hidden again on each early return, so a failed input
     * check leaves the form visible. Only emptiness is checked: any non-empty phone text is sent
     * as typed.
     */
    private void requestData() {
        mLoadingPage.setVisibility(View.VISIBLE);
        code = et_message.getText().toString();
        phone = et_phone.getText().toString();
        if (phone.length() <= 0) {
            ToastUtils.showShort("请输入手机号");
            mLoadingPage.setVisibility(View.GONE);
            return;
        }
        // A code is required only for the bind (tag 2); asking for a code ignores the code field.
        if (tag == 2) {
            if (code.length() <= 0) {
                ToastUtils.showShort("请输入验证码");
                mLoadingPage.setVisibility(View.GONE);
                return;
            }
        }
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // With no connection, no request is made and the failure path posts the same
                // message as a failed request.
                if (NetWorkUtil.isNetworkConnected(BindMobileActivity.this)) {
                    if (tag == 1) {
                        requestCode();
                    } else {
                        requestMobileBind();
                    }
                } else {
                    mHandler.obtainMessage(2, "网络错误").sendToTarget();
                }

            }
        });
    }

    public void requestCode() {
        // Parameters are added with "&", so CHECK_CODE must already carry a query string. The
        // phone is URL-encoded, so characters such as "+" or spaces reach the server intact.
        String url = APITest.CHECK_CODE + "&mobile=" + Uri.encode(phone) + "&type=3";
        Log.e("请求", url);
        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();
        // enqueue returns at once; the callbacks below run later on OkHttp's own threads, never on
        // the UI thread.
        Call call = okHttpClient.newCall(request);
        //异步请求
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Any transport failure, such as a timeout or no route, is reported as a generic
                // network error.
                mHandler.obtainMessage(2, "网络错误").sendToTarget();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Reading the body consumes it, so it can be read only this once.
                String result = response.body().string();
                Log.e("result", result);
                Gson gson = new Gson();
                BaseResponse repbean = null;
                // Gson throws on malformed JSON and returns null for an empty body; both cases end
                // in the null check below.
                try {
                    repbean = gson.fromJson(result, BaseResponse.class);
                } catch (RuntimeException e) {
                    Log.e("result", "parse failed", e);
                }
                if (repbean == null) {
                    mHandler.obtainMessage(2, "网络错误").sendToTarget();
                    return;
                }
                // Only status_code 200 counts as success; any other code shows the server's own
                // message text.
                if (repbean.getStatus_code() == 200) {
                    Message message = mHandler.obtainMessage();
                    message.what = 1;
                    // arg1 1 marks this success as "code sent", so the handler starts the
                    // countdown instead of finishing the bind.
                    message.arg1 = 1;
                    mHandler.sendMessage(message);
                } else {
                    Message message = mHandler.obtainMessage();
                    message.what = 2;
                    message.obj = repbean.getMessage();
                    mHandler.sendMessage(message);
                }
            }
        });
    }

    public void requestMobileBind() {
        // Unlike requestCode, BIND_MOBILE is followed by "?", so it is expected to have no query
        // of its own. The phone and code are encoded.
        String url = APITest.BIND_MOBILE + "?mobile=" + Uri.encode(phone) + "&check_code=" + Uri.encode(code) + "&token=" + mAuthedUserBean.getToken();
        // The log line holds only the phone, not the code or token.
        Log.d("nntt", APITest.BIND_MOBILE + "?mobile=" + phone);
        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();
        Call call = okHttpClient.newCall(request);
        //异步请求
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mHandler.obtainMessage(2, "网络错误").sendToTarget();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                Log.d("nntt", "bind mobile result:" + result);
                Gson gson = new Gson();
                BaseResponse repbean = null;
                try {
                    repbean = gson.fromJson(result, BaseResponse.class);  //解析结果
                } catch (RuntimeException e) {
                    Log.d("nntt", "bind mobile parse failed", e);
                }
                // Gson failures and empty bodies are reported the same way as a transport failure.
                if (repbean == null) {
                    mHandler.obtainMessage(2, "网络错误").sendToTarget();
                    return;
                }
                if (repbean.getStatus_code() == 200) {
                    Message message = mHandler.obtainMessage();
                    // arg1 is left at 0 from obtainMessage, so the handler takes the bind-success
                    // branch, saves the user and closes the screen.
                    message.what = 1;
                    mHandler.sendMessage(message);
                } else {
                    Message message = mHandler.obtainMessage();
                    message.what = 2;
                    message.obj = repbean.getMessage();
                    mHandler.sendMessage(message);
                }

            }
        });
    }

    @Override
    public void bindData() {

    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks from updating the send-code view after the activity is
        // gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    private void startTimer() {
        // Runs for 60,000 ms. The 990 ms tick interval is just under a second; each tick shows
        // millisUntilFinished / 1000 with integer division, so 59,990 ms left shows 59.
        countDownTimer = new CountDownTimer(COUNTDOWN_TIME * 1000, 990) {
            @Override
            public void onTick(long millisUntilFinished) {
                long restTime = millisUntilFinished / 1000;
                count = (int) restTime;
                updateSendButtonText(false);
            }

            @Override
            public void onFinish() {
                updateSendButtonText(true);
            }
        }.start();
    }

    private void updateSendButtonText(boolean isCountFinish) {
        if (isCountFinish) {
            tv_message.setText(getResources().getString(R.string.regist_message));
            tv_message.setEnabled(true);
        } else {
            // The count is placed before the localized suffix; Locale.CHINESE fixes how the number
            // is formatted.
            String text = String.format(Locale.CHINESE, "%d" +
                    getString(R.string.message_send), count);
            tv_message.setText(text);
            // The view stays disabled until onFinish restores the original label and enables it
            // again.
            tv_message.setEnabled(false);
        }
    }
}
