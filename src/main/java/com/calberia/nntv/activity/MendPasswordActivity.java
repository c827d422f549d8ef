/*
 * Lets the user change their password. It reads the old password and the new one typed twice,
 * checks them locally, then encrypts both with an RSA public key and URL-encodes them. Both go out
 * with the session token as query parameters of a GET request. There are three request variants:
 * doRequest updates the views from its xUtils callback, while doRequest1 (OkHttp) and requestData
 * (thread pool plus HttpHelper) post what codes 1 or 2 to mHandler, which updates the views.
 * mendPassword must run first, because it fills the old and newPass fields that every request
 * method reads.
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

import com.google.gson.Gson;
import com.renmefen.mvvm.network.APITest;
import com.calberia.nntv.R;
import com.calberia.nntv.Utils.RsaUtils;
import com.calberia.nntv.Utils.ThreadManager;
import com.calberia.nntv.Utils.ToastUtils;
import com.calberia.nntv.data.DataModule;
import com.calberia.nntv.http.HttpCallbackListener;
import com.calberia.nntv.http.HttpHelper;
import com.calberia.nntv.response.BaseResponse;
import com.calberia.nntv.response.PersonResponse;

import java.io.IOException;
import java.net.URLEncoder;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MendPasswordActivity extends BaseActivity {

    private EditText et_old;//旧密码
    private EditText et_new;//新密码
    private EditText et_new_sure;//重复输入新密码
    private ImageView img_update;
    private ThreadManager.ThreadPool mThreadPool;
    /**
     * Snapshots of the three input fields, taken in mendPassword; they stay null until it runs, so
     * calling a request method earlier would fail on old.getBytes().
     */
    private String old, newPass, newPass2;

    /**
     * Loading overlay: hidden in initView, shown just before doRequest, and hidden again on each
     * failure path. The doRequest success path finishes the activity without hiding it.
     */
    private View mLoadingPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mend_password);
        Toolbar mToolbar = findViewById(R.id.my_toolbar);
        TextView toolbar_title = (TextView) (mToolbar).findViewById(R.id.toolbar_title);
        ImageView img_back = (ImageView) (mToolbar).findViewById(R.id.img_back);
        img_back.setVisibility(View.VISIBLE);
        toolbar_title.setVisibility(View.VISIBLE);
        setSupportActionBar(mToolbar);
        // The back icon and the update button share this activity as listener, so both clicks
        // arrive in onClick below and are told apart by view id.
        img_back.setOnClickListener(this);
        toolbar_title.setText("修改密码");
        initView();
        initValidata();
        initListener();
        bindData();
    }

    @Override
    public void onClick(View view) {
        // The keyboard is hidden for every click before dispatch, so mendPassword hides it a
        // second time when reached from here.
        hiddenKeyboard();
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_update:
                mendPassword();
                break;
        }
    }

    @Override
    public void initView() {
        mLoadingPage = findViewById(R.id.loading_page);
        mLoadingPage.setVisibility(View.GONE);

        et_old = findViewById(R.id.et_old);
        et_new = findViewById(R.id.et_new);
        et_new_sure = findViewById(R.id.et_new_sure);
        img_update = findViewById(R.id.img_update);
    }

    @Override
    public void initValidata() {
        // The pool is used only by requestData, which runs HttpHelper.get on one of its threads.
        mThreadPool = ThreadManager.getThreadPool();
    }

    @Override
    public void initListener() {
        img_update.setOnClickListener(this);
    }

    @Override
    public void bindData() {
    }

    private void mendPassword() {
        hiddenKeyboard();
        old = et_old.getText().toString();
        newPass = et_new.getText().toString();
        newPass2 = et_new_sure.getText().toString();
        // Checks run in order and the first failure shows its toast and returns. For example, old
        // "abc" with new "12345" fails at the next check, since 5 <= 5, and asks for six or more
        // characters.
        if (old.length() <= 0) {
            ToastUtils.showShort("请输入旧密码");
            return;
        }
        if (newPass.length() <= 5) {
            ToastUtils.showShort("请输入6位以上的新密码");
            return;
        }
        // An empty confirmation is caught here, before the equality check, so the user is asked to
        // re-enter rather than told the two differ.
        if (newPass2.length() <= 0) {
            ToastUtils.showShort("请再次输入新密码");
            return;
        }
        // This is an exact string comparison, so a trailing space in only one field counts as a
        // mismatch.
        if (!newPass.equals(newPass2)) {
            ToastUtils.showShort("两次新密码不一致");
            return;
        }
        mLoadingPage.setVisibility(View.VISIBLE);
        doRequest();
    }

    public void doRequest() {
        // Disabling the button blocks a second submit while the request is in flight; onSuccess
        // and onError re-enable it, but onCancelled does not.
        img_update.setEnabled(false);
        // Each password is turned into bytes with the platform default charset and encrypted with
        // the key parsed from APITest.PUBLIC_KEY; the key string is parsed again for each
        // password.
        String old_pas = RsaUtils.encryptDataByPublicKey(old.getBytes(), RsaUtils.keyStrToPublicKey(APITest.PUBLIC_KEY));
        String new_pas = RsaUtils.encryptDataByPublicKey(newPass.getBytes(), RsaUtils.keyStrToPublicKey(APITest.PUBLIC_KEY));

        // The encrypted text is URL-encoded so that any '+', '&' or '=' in it cannot split or
        // change the query parameters built next.
        String old_pas_encode = URLEncoder.encode(old_pas);
        String new_pas_encode = URLEncoder.encode(new_pas);

        //发送请求
        String url = String.format("%s?old_password=%s&new_password=%s&token=%s", APITest.MEND_PASSWORD, old_pas_encode, new_pas_encode, DataModule.getInstance().getToken());
        Log.d("nntt", APITest.MEND_PASSWORD);

        RequestParams params = new RequestParams(url);
        params.setConnectTimeout(30 * 1000);
        // Unlike the other two variants, these callbacks change views directly instead of going
        // through mHandler.
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("nntt", result);
                img_update.setEnabled(true);
                Gson gson = new Gson();
                BaseResponse response = gson.fromJson(result, BaseResponse.class);
                // Success is judged by status_code in the JSON body, not the HTTP status. On 200
                // the activity finishes without setResult(101), unlike the mHandler path.
                if (response.getStatus_code() == 200) {
                    ToastUtils.showShort("修改成功");
                    finish();
                } else {
                    mLoadingPage.setVisibility(View.GONE);
                    ToastUtils.showShort(response.getMessage());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                img_update.setEnabled(true);
                Log.d("nntt", ex.getMessage());
                mLoadingPage.setVisibility(View.GONE);
                // The toast shows the exception's toString, i.e. its class name plus message.
                ToastUtils.showShort(ex.toString());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                // Cancellation hides the overlay but leaves img_update disabled.
                mLoadingPage.setVisibility(View.GONE);
            }

            @Override
            public void onFinished() {
            }
        });
    }

    public void doRequest1() {
        String old_pas = RsaUtils.encryptDataByPublicKey(old.getBytes(), RsaUtils.keyStrToPublicKey(APITest.PUBLIC_KEY));
        String new_pas = RsaUtils.encryptDataByPublicKey(newPass.getBytes(), RsaUtils.keyStrToPublicKey(APITest.PUBLIC_KEY));

        String old_pas_encode = URLEncoder.encode(old_pas);
        String new_pas_encode = URLEncoder.encode(new_pas);

        //发送请求
        String url = String.format("%s?old_password=%s&new_password=%s&token=%s", APITest.MEND_PASSWORD, old_pas_encode, new_pas_encode, DataModule.getInstance().getToken());
        Log.d("nntt", APITest.MEND_PASSWORD);
        // A new OkHttpClient is built on every call, so no connection pool is shared between
        // requests.
        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder().url(url).get().build();//发送get请求
        Call call = okHttpClient.newCall(request);
        // OkHttp runs enqueue callbacks on a background thread, so all view work is handed to
        // mHandler as what 1 (success) or 2 (error text in obj).
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("nntt", e.getMessage());
                Message message = mHandler.obtainMessage();
                message.what = 2;
                message.obj = "请求接口失败";
                mHandler.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once; result is the single copy used for logging and
                // parsing.
                String result = response.body().string();//注意，只能执行一次
                Log.e("nntt", "result:" + result);
                Gson gson = new Gson();
                // Only status_code and message are read from the parsed PersonResponse.
                PersonResponse personResponse = gson.fromJson(result, PersonResponse.class);
                if (personResponse.getStatus_code() == 200) {
                    Message message = mHandler.obtainMessage();
                    message.what = 1;
                    mHandler.sendMessage(message);
                } else {
                    Message message = mHandler.obtainMessage();
                    message.what = 2;
                    message.obj = personResponse.getMessage();
                    mHandler.sendMessage(message);
                }
            }
        });
    }

    public void requestData() {
        String old_pas = RsaUtils.encryptDataByPublicKey(old.getBytes(), RsaUtils.keyStrToPublicKey(APITest.PUBLIC_KEY));
        String new_pas = RsaUtils.encryptDataByPublicKey(newPass.getBytes(), RsaUtils.keyStrToPublicKey(APITest.PUBLIC_KEY));

        String old_pas_encode = URLEncoder.encode(old_pas);
        String new_pas_encode = URLEncoder.encode(new_pas);

        //发送请求
        String url = String.format("%s?old_password=%s&new_password=%s&token=%s", APITest.MEND_PASSWORD, old_pas_encode, new_pas_encode, DataModule.getInstance().getToken());
        Log.d("nntt", "请求数据:" + APITest.MEND_PASSWORD);
        // The URL is built on the calling thread, and the blocking HttpHelper.get runs on a pool
        // thread; its callbacks reach the UI only through mHandler.
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                HttpHelper.get(url, new HttpCallbackListener() {
                    @Override
                    public void onSuccess(String responseTxt) {
                        Gson gson = new Gson();
                        BaseResponse response = gson.fromJson(responseTxt, BaseResponse.class);
                        if (response.getStatus_code() == 200) {
                            Message message = mHandler.obtainMessage();
                            message.what = 1;
                            mHandler.sendMessage(message);
                        } else {
                            Message message = mHandler.obtainMessage();
                            message.what = 2;
                            message.obj = response.getMessage();
                            mHandler.sendMessage(message);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        Log.e("nntt", "请求失败");
                        Message message = mHandler.obtainMessage();
                        message.what = 2;
                        message.obj = "请求失败";
                        mHandler.sendMessage(message);
                    }
                });
            }
        });
    }

    // 1: change succeeded, 2: show the error text in obj
    private Handler mHandler = new Handler(new Handler.Callback() {
        // The Handler is constructed during activity instantiation on the main thread, so it binds
        // to the main looper and this method runs there.
        @Override
        public boolean handleMessage(Message msg) {
            // For what 1, it hides the overlay, sets result code 101 for the caller and finishes.
            // For what 2, it toasts the String in obj. Any other value is ignored.
            switch (msg.what) {
                case 1:
                    ToastUtils.showShort("修改成功");
                    mLoadingPage.setVisibility(View.GONE);
                    setResult(101);
                    finish();
                    break;
                case 2:
                    ToastUtils.showShort((String) msg.obj);
                    mLoadingPage.setVisibility(View.GONE);
                    break;
            }
            // Returning false lets the Handler's own handleMessage also run, which by default does
            // nothing.
            return false;
        }
    });
}
