/*
 * Runs a password-recovery screen: the user enters a mobile number, requests an SMS check code,
 * and submits the number and code with the submit text in the action bar. Input is checked
 * locally, with errors shown in the tips view, and then requst2usercenter sends the built URL and
 * reads the reply as a CheckCodeEntity. Its type argument (1 for the code, 2 for the reset)
 * chooses what happens next. A successful code request starts a 60-second countdown that a Timer
 * drives through handler, keeping the code button disabled until it ends or onStop cancels it; a
 * successful reset closes the screen.
 */
package com.calberia.nntv.activity.mine;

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
import com.calberia.nntv.model.CheckCodeEntity;
import com.calberia.nntv.util.PreferencesUtil;

import java.util.Timer;
import java.util.TimerTask;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ResetPwdActivity extends BaseActivity implements View.OnClickListener{
    private EditText                    _mobileEditText;	//手机号
    private EditText                    _verifyEditText;    //验证码
    private TextView right_sbumit;

    private TextView                    _tipsTextView;      //错误信息提示
    private Button _verifyButton; //验证码按钮

    ////////////

    private String                      _verifyCode = "";  //验证码
    /**
     * Remaining seconds of the code-button lockout; 0 means no countdown is running.
     */
    private int                         _nTimer = 0;       //倒计时时间，单位：秒
    private Timer                       _timer = null;

    /**
     * Created together with _timer in startTimeCountdown and cleared together with it in
     * stopTimeCountdown.
     */
    TimerTask                           _timeTask = null;


    //更新验证码按钮倒计时时间
    Handler handler = new Handler()
    {
        // Handles the once-a-second ticks posted from the Timer thread, so counting and button
        // changes run on this handler's thread; the tick that brings 60 down to 0 stops the
        // countdown and restores the button.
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

        // The stored night-mode flag picks the theme before setContentView inflates the layout.
        boolean blFlag = PreferencesUtil.getMQBoolean(this, "MyTheme", false);
        if(!blFlag) {
            this.setTheme(R.style.MyThemeDefault);
        }else {
            this.setTheme(R.style.MyThemeNight);
        }

        initActionBar();

        setContentView(R.layout.activity_reset_pwd);

        enableReturnButton();

        // The base class's right button gets the submit label here, while the click handling is
        // attached to right_sbumit in initActionBar.
        getRightButton().setText("提交");

        initView();
    }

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

        ((TextView)findViewById(R.id.title)).setText("找回密码");

        // The submit control lives in the custom action bar layout, so it is made visible and
        // routed to onClick, which calls on_btn_submit.
        right_sbumit = (TextView)findViewById(R.id.right_sbumit);
        right_sbumit.setVisibility(View.VISIBLE);
        right_sbumit.setOnClickListener(this);

    }

    /**
     * Looks up the form widgets, routes the code button to onClick and gives both fields the phone
     * input type.
     */
    public void initView()
    {
        /////////////////////

        _mobileEditText = (EditText) findViewById(R.id.et_mobile);
        _verifyEditText = (EditText) findViewById(R.id.et_verify);

        _tipsTextView = (TextView) findViewById(R.id.tipsTextView);

        ////////////////////

        _verifyButton = (Button) findViewById(R.id.btn_verify);
        _verifyButton.setOnClickListener(this);

        _mobileEditText.setInputType(InputType.TYPE_CLASS_PHONE);
        _verifyEditText.setInputType(InputType.TYPE_CLASS_PHONE);

        ////////////////////

    }

    @Override
    public void onClick(View v)
    {
        // Only the submit and code buttons are routed here; the back control has its own listener.
        switch (v.getId()) {
            case R.id.right_sbumit:
                on_btn_submit();
                break;
            case R.id.btn_verify:
                on_btn_verify();
                break;
            default:
                break;
        }
    }

    //请求校验码，短信方式
    private void on_btn_verify()
    {
        // Validation stops at the first failure and focuses that field; a request goes out only
        // for a non-empty number that MyUtils.isMobileNumber accepts.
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

            // type=0 is the value sent when asking for a recovery code, where registration sends
            // type=1.
            String params = String.format("mobile=%s&type=0",mobile);
            String url ="http://cms.portal.example/api/members/mobile/checkcode?"+params;
            requst2usercenter(url,1);

            Log.e("找回密码获取验证码：","http://cms.portal.example/api/members/mobile/checkcode?mobile="+mobile+"&type=0");
        }

    }

    /**
     * A null or empty value clears the tips text, so a passing check removes an earlier error.
     */
    private void showErrorTips(String tips)
    {
        if(tips != null && tips.length() > 0)
            _tipsTextView.setText(tips);
        else
            _tipsTextView.setText("");
    }

    //提交
    private void on_btn_submit()
    {
        // Only the mobile number and the code are checked and sent; the request carries
        // member_name and check_code and no new password.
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

        showErrorTips(null);
        showLoading("加载中...");

        String params =String.format("member_name=%s&check_code=%s",mobile,verify);
        String url = "http://cms.portal.example/api/members/password/reset?"+params;
        requst2usercenter(url,2);

    }

    /**
     * Cancelling the countdown whenever the screen leaves the foreground leaves the code button
     * enabled when the user returns.
     */
    protected void onStop()
    {
        super.onStop();

        stopTimeCountdown();
        MyUtils.showLog("onStop................");
    }

    /**
     * Shows 60 immediately, and the first tick arrives one second later, so the button stays
     * locked for about 60 seconds.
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
     * The null checks let this run when no countdown exists; it ends with the counter at 0 and the
     * button enabled.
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
     * The button shows the remaining seconds and stays disabled while any remain; at 0 it shows
     * the request-code label again.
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
        RequestParams params =new RequestParams(url);
        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.e("验证",result+type);

                CheckCodeEntity user=new Gson().fromJson(result,CheckCodeEntity.class);
                if (1 == type) {
                    Log.e("找回密码返回字段：", ""+result);
                    if (user != null) {
                        stopLoading();
                        showToast_Long(user.getMessage());
                        if(user.getStatus_code()==200){
                            startTimeCountdown();
                        }
                    }
                } else if (type == 2) {
                    if (user != null) {
                        if(user.getStatus_code()==200){
                            showToast(user.getMessage());
                            finish();
                        }else{
                            showToast("修改失败");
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
