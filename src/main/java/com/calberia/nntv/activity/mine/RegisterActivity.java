/*
 * Runs a phone-number sign-up screen: the user requests an SMS check code, then submits the mobile
 * number, the code and a twice-typed password. Both buttons check the input locally, show any
 * problem in the tips text view, and pass a built URL to requst2usercenter, whose type argument (1
 * for the code, 2 for registration) decides how the JSON reply is read. A successful code request
 * starts a 60-second countdown that a Timer drives through handler, and it keeps the code button
 * locked until it ends or onStop cancels it. A successful registration saves the returned user and
 * opens the home activity through handler1.
 */
package com.calberia.nntv.activity.mine;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.appcompat.app.ActionBar;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.calberia.nntv.R;
import com.calberia.nntv.activity.BaseActivity;
import com.calberia.nntv.activity.ui.MainActivity_Home;
import com.calberia.nntv.model.CheckCodeEntity;
import com.calberia.nntv.util.PreferencesUtil;

import java.util.Timer;
import java.util.TimerTask;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class RegisterActivity extends BaseActivity implements View.OnClickListener
{
    private EditText                    _mobileEditText;	//手机号
    private EditText                    _verifyEditText;    //验证码
    private EditText                    _pwdEditText;       //密码
    private EditText                    _pwd1EditText;      //二次密码

    private TextView                    _tipsTextView;      //错误信息提示
    private Button                      _verifyButton;      //验证码按钮

    ////////////

    private String                      _verifyCode = "";  //验证码
    /**
     * Seconds left before the code button is enabled again; 0 means no countdown is running and
     * the button shows its normal label.
     */
    private int                         _nTimer = 0;       //倒计时时间，单位：秒
    private Timer                       _timer = null;

    /**
     * The Timer and this task are created together in startTimeCountdown and cleared together in
     * stopTimeCountdown, so both being null means no countdown.
     */
    TimerTask                           _timeTask = null;


    //更新验证码按钮倒计时时间
    Handler handler = new Handler()
    {
        // Receives the what==1 ticks posted once a second from the Timer thread, so the counter
        // and button changes run on the thread that created this handler. Starting from 60, the
        // first tick gives 59 and the sixtieth reaches 0, which stops the timer and restores the
        // button instead of showing 0.
        public void handleMessage(Message msg)
        {
            if (msg.what == 1)
            {
                _nTimer--;
                if(_nTimer == 0){
                    stopTimeCountdown();
                }
                else{
                    updateCountdownButtonUI();
                }
            }

            super.handleMessage(msg);
        }
    };

    ////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The stored night-mode flag picks the theme; it is applied before setContentView so the
        // layout is inflated with it.
        boolean blFlag = PreferencesUtil.getMQBoolean(this, "MyTheme", false);
        if(!blFlag) {
            this.setTheme(R.style.MyThemeDefault);
        }else {
            this.setTheme(R.style.MyThemeNight);
        }

        initActionBar();

        setContentView(R.layout.activity_register);

        enableReturnButton();

        initView();
    }

    /**
     * Replaces the standard bar with a custom layout whose back control finishes this screen, and
     * sets the title text.
     */
    private void initActionBar()
    {
        ActionBar ab = getSupportActionBar();
        ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        ab.setCustomView(R.layout.action_bar_back1);

        findViewById(R.id.action_back).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        ((TextView)findViewById(R.id.title)).setText("注册");
    }

    /**
     * Looks up the form widgets and routes the three buttons to onClick; the mobile and code
     * fields get the phone input type.
     */
    public void initView()
    {
        /////////////////////

        _mobileEditText = (EditText) findViewById(R.id.et_mobile);
        _verifyEditText = (EditText) findViewById(R.id.et_verify);
        _pwdEditText = (EditText) findViewById(R.id.et_pwd);
        _pwd1EditText = (EditText) findViewById(R.id.et_pwd1);

        _tipsTextView = (TextView) findViewById(R.id.tipsTextView);

        ////////////////////

        _verifyButton = (Button) findViewById(R.id.btn_verify);
        _verifyButton.setOnClickListener(this);

        _mobileEditText.setInputType(InputType.TYPE_CLASS_PHONE);
        _verifyEditText.setInputType(InputType.TYPE_CLASS_PHONE);

        ////////////////////

        Button btn = (Button) findViewById(R.id.btn_login);
        btn.setOnClickListener(this);
        Button btn1 = (Button) findViewById(R.id.btn_register);
        btn1.setOnClickListener(this);

    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.btn_verify:
                on_btn_verify();
                break;
            // The login button only finishes this activity.
            case R.id.btn_login:
                finish();
                break;
            case R.id.btn_register:
                on_btn_register();
                break;
            default:
                break;
        }
    }

    //请求校验码，短信方式
    private void on_btn_verify()
    {
        // Validation stops at the first failure, focusing the field and showing why; a request is
        // sent only for a non-empty number that MyUtils.isMobileNumber accepts.
        String mobile = _mobileEditText.getText().toString().trim();
        if (mobile.length() <= 0)
        {
            _mobileEditText.requestFocus();
            showErrorTips("请输入手机号！");
        }
        else if (!MyUtils.isMobileNumber(mobile))
        {
            _mobileEditText.requestFocus();
            showErrorTips("请输入正确的手机号！");

        }
        else
        {
            showErrorTips(null);
            showLoading("加载中...");

            // type=1 is the value sent when asking for a sign-up code; the reply is then read as a
            // CheckCodeEntity under request type 1.
            String params = String.format("type=1&mobile=%s", mobile);
            String url="http://cms.portal.example/api/members/mobile/checkcode?"+params;
            Log.e("注册：",""+url);

            requst2usercenter(url, 1);
        }
    }

    /**
     * A null or empty value clears the tips text, which is how a passing check wipes an earlier
     * error.
     */
    private void showErrorTips(String tips)
    {
        if(tips != null && tips.length() > 0)
            _tipsTextView.setText(tips);
        else
            _tipsTextView.setText("");
    }

    //注册
    private void on_btn_register()
    {
        // Checks run in field order (mobile, code, password length, confirmation) and return at
        // the first failure, so only one tip is shown.
        String mobile = _mobileEditText.getText().toString().trim();
        if (mobile.length() <= 0)
        {
            _mobileEditText.requestFocus();
            showErrorTips("请输入手机号！");
            return;
        }
        else if (!MyUtils.isMobileNumber(mobile))
        {
            _mobileEditText.requestFocus();
            showErrorTips("请输入正确的手机号！");
            return;

        }

        //校验码
        String verify = _verifyEditText.getText().toString().trim();
        if (verify.length() <= 0)
        {
            _verifyEditText.requestFocus();
            showErrorTips("请输入短信验证码!");
            return;
        }

        //密码
        String pwd = _pwdEditText.getText().toString().trim();
        // Length is counted after trim and the range 6 to 20 is inclusive, so five characters
        // padded with spaces still fails.
        if (pwd.length() < 6 || pwd.length() > 20)
        {
            _pwdEditText.requestFocus();
            showErrorTips("请输入6~20位密码！");
            return;
        }

        //再次输入的密码
        String pwd1 = _pwd1EditText.getText().toString().trim();
        // Both values are trimmed before comparing, so they match even when only surrounding
        // spaces differ.
        if (!pwd1.equals(pwd))
        {
            _pwd1EditText.requestFocus();
            showErrorTips("两次输入的密码不一致！");
            return;
        }

        showErrorTips(null);
        showLoading("加载中...");

        // Only the password is percent-encoded, so a character such as & or a space in it (a b&c
        // becomes a%20b%26c) does not split the query string; mobile and code are inserted as
        // typed.
        String params = String.format("member_name=%s&password=%s&check_code=%s",mobile,Uri.encode(pwd),verify);
        String url =  "http://cms.portal.example/api/members/register?"+params;
        requst2usercenter(url,2);
    }
    /*注册成功后关闭本页并进入首页*/
    Handler handler1 =new Handler(){
        // Runs after a successful registration; arg1 of 1 finishes this screen and opens the home
        // activity.
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            int i=msg.arg1;
            if(1==i){
                finish();
                startActivity(new Intent(RegisterActivity.this,MainActivity_Home.class));
            }
        };

    };

    /**
     * Stopping the countdown here cancels the Timer whenever the screen leaves the foreground, so
     * the code button is enabled again when the user comes back.
     */
    protected void onStop()
    {
        super.onStop();

        stopTimeCountdown();
        MyUtils.showLog("onStop................");
    }

    /**
     * Shows 60 at once, then the task posts a tick after one second and every second after that,
     * so the button stays locked for about 60 seconds.
     */
    private void startTimeCountdown()
    {
        _nTimer = 60;
        updateCountdownButtonUI();

        this._timer = new Timer();
        this._timeTask = new TimerTask()
        {
            public void run()
            {
                handler.sendEmptyMessage(1);
            }
        };
        this._timer.schedule(this._timeTask, 1000, 1000);
    }

    /**
     * The null checks let this run when no countdown exists, since both onStop and the final tick
     * call it; it ends with the counter at 0 and the button enabled.
     */
    private void stopTimeCountdown()
    {
        if (this._timeTask != null)
        {
            this._timeTask.cancel();
            this._timeTask = null;
        }

        if (this._timer != null)
        {
            this._timer.cancel();
            this._timer = null;
        }

        _nTimer = 0;
        updateCountdownButtonUI();
    }

    /**
     * While any seconds remain, the button shows the number and stays disabled; at 0 it shows the
     * request-code label and can be pressed.
     */
    private void updateCountdownButtonUI()
    {
        if (_nTimer > 0)
        {
            _verifyButton.setText(String.format("%d", _nTimer));
            _verifyButton.setEnabled(false);
        }
        else
        {
            _verifyButton.setText("获取验证码");
            _verifyButton.setEnabled(true);
        }
    }

    /*数据请求*/
    public void requst2usercenter(String url, final int type){
        RequestParams params=new RequestParams(url);
        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.e("验证", result);
                if (type == 1) {
                    CheckCodeEntity user=new Gson().fromJson(result,CheckCodeEntity.class);
                    // Status 200 means the code was sent, so the countdown starts and the server
                    // message is shown; any other status only shows the message.
                    if (user.getStatus_code() == 200) {
                        stopLoading();
                        startTimeCountdown();
                        showToast(user.getMessage());
                    }

                    if (user.getStatus_code() != 200) {
                        stopLoading();
                        showToast(user.getMessage());
                    }
                }
                else if(type==2){
                    NewUserBean user = new Gson().fromJson(result,NewUserBean.class);
                    if(user!=null){
                        // On status 200 the reply is parsed again and stored through
                        // PreferencesUtil, and then handler1 is posted to leave this screen.
                        if(user.getStatus_code()!=200){
                            showToast(user.getMessage());
                        }else if (user.getStatus_code() == 200) {
                            //存入到本地数据
                            NewUserBean entity = new Gson().fromJson(result, NewUserBean.class);
                            PreferencesUtil.save_usercenter(RegisterActivity.this, entity);
                            showToast("注册成功");
                            Message message = handler1.obtainMessage();
                            message.arg1 =1;
                            handler1.sendMessage(message);
                        } else {
                            showToast("注册失败");
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Network failures show a fixed retry message; onFinished also stops the loading
                // view.
                stopLoading();
                showToast("网络连接失败，请重试");
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {
                stopLoading();
            }
        });
    }
}
