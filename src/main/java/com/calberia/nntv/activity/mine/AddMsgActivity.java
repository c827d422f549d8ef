/*
 * Lets a signed-in user bind a mobile number to the account, or remove the current binding. The
 * page picks its mode from whether a stored mobile exists, and the footer label records that mode.
 * Both the code request and the submit read the label: "完成绑定" selects 3 (bind), anything else
 * selects 4 (unbind). A code request checks the number and calls the checkcode endpoint; on status
 * 200 it starts a 60-second countdown that a Timer drives through the main-thread handler.
 * Submitting checks the number and code, calls bind or unbind with the stored token, saves the
 * reply and flips the label.
 */
package com.calberia.nntv.activity.mine;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.appcompat.app.ActionBar;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.calberia.nntv.R;
import com.calberia.nntv.activity.BaseActivity;
import com.calberia.nntv.activity.mine.utils.ToastUtil;
import com.calberia.nntv.model.CheckCodeEntity;
import com.calberia.nntv.util.PreferencesUtil;

import java.util.Timer;
import java.util.TimerTask;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class AddMsgActivity extends BaseActivity implements View.OnClickListener{
    private Context mContext;
    private Button logoutButton;
    private TextView mTextView_addnumber;
    private TextView right_sbumit;
    private EditText _mobileEditText = null;

    private EditText _verifyEditText = null;
    private TextView _tipsTextView = null;
    private Button _verifyButton = null;
    private String _verifyCode = "";

    /**
     * Seconds left in the code countdown; 0 means idle, and the code button is enabled again.
     */
    private int _nTimer = 0;

    /**
     * The timer and its task exist only while a countdown runs; stopTimeCountdown cancels both and
     * sets them to null.
     */
    private Timer _timer = null;
    TimerTask _timeTask = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme has to be applied before the layout is inflated, so it comes first; a stored
        // true picks the night style.
        boolean blFlag = PreferencesUtil.getMQBoolean(this, "MyTheme", false);
        if (blFlag == false) {
            setTheme(R.style.MyThemeDefault);
        } else {
            setTheme(R.style.MyThemeNight);
        }
        // The ids looked up here belong to the custom action-bar view, not to activity_addmsg.
        initActionBar();
        setContentView(R.layout.activity_addmsg);
        mContext=AddMsgActivity.this;
        logoutButton = (Button) findViewById(R.id.footerButton);
        logoutButton.setOnClickListener(this);
        enableReturnButton();
        initView();
        mTextView_addnumber= (TextView) findViewById(R.id.myTextView_addnumber);
        // An empty stored mobile means nothing is bound, so the page starts in bind mode.
        // Otherwise it shows the bound number and offers unbinding. onClick later compares against
        // the button text set here.
        if(PreferencesUtil.getMobile(mContext).length()==0){
        mTextView_addnumber.setText("请输入您手机号来完善资料");
        logoutButton.setText("完成绑定");
        }else {
            mTextView_addnumber.setText("您绑定的手机号是："+PreferencesUtil.getMobile(mContext));
            logoutButton.setText("解除绑定");
        }
    }

    private void initActionBar() {
        ActionBar ab = getSupportActionBar();
        ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        ab.setCustomView(R.layout.action_bar_back1);
        findViewById(R.id.action_back).setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tv = (TextView) findViewById(R.id.title);
        tv.setText("完善资料");
        right_sbumit = (TextView) findViewById(R.id.right_sbumit);
        right_sbumit.setVisibility(View.GONE);
        right_sbumit.setOnClickListener(this);
    }
    public void initView() {
        _mobileEditText = (EditText)findViewById(R.id.et_mobile);
        _verifyEditText = (EditText)findViewById(R.id.et_verify);
        _tipsTextView = (TextView)findViewById(R.id.tipsTextView);
        _verifyButton = (Button)findViewById(R.id.btn_verify);
        _verifyButton.setOnClickListener(this);
        // The phone input type gives both the number and the code field a numeric keypad.
        _mobileEditText.setInputType(EditorInfo.TYPE_CLASS_PHONE);
        _verifyEditText.setInputType(EditorInfo.TYPE_CLASS_PHONE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_verify:
                // The mode comes from the footer label, not from preferences, so the label must
                // match the binding state that each successful submit sets.
                if (logoutButton.getText().toString().equals("完成绑定")) {
                    on_btn_verify(3);
                } else {
                    on_btn_verify(4);
                }
                break;
            case R.id.footerButton:
                if (logoutButton.getText().toString().equals("完成绑定")) {
                    on_btn_submit(3);
                } else {
                    on_btn_submit(4);
                }

                break;
            default:
                break;
        }
    }

    private void on_btn_verify(int id) {


        String mobile = _mobileEditText.getText().toString().trim();
        if (mobile.length() <= 0) {
            _mobileEditText.requestFocus();
            showErrorTips("请输入手机号！");
            return;
        }

        // Rejects anything MyUtils.isMobileNumber does not accept, before any request is made.
        if (!MyUtils.isMobileNumber(mobile)) {
            _mobileEditText.requestFocus();
            showErrorTips("请输入正确的手机号！");
            return;
        }
        showErrorTips(null);
        showLoading("加载中...");
        // With id 3 and mobile 13800000000, the query becomes "&type=3&mobile=13800000000" and is
        // appended after the '?'.
        String  params=String.format("&type="+id+"&mobile=%s",mobile);
        String url= "http://cms.service.example/api/members/mobile/checkcode?"+params;
        // Type 1 tells the shared callback to read a checkcode reply and start the countdown on
        // success.
        requst2usercenter(url,1);

    }

    /**
     * A null or empty tip clears the tip line; callers pass null once validation passes.
     */
    private void showErrorTips(String tips) {
        if (tips != null && tips.length() > 0) {
            _tipsTextView.setText(tips);
        } else {
            _tipsTextView.setText("");
        }
    }

    /**
     * id is final because the network callback reads it to choose the label state to switch to.
     */
    private void on_btn_submit(final int id) {
        String mobile = _mobileEditText.getText().toString().trim();
        if (mobile.length() <= 0) {
            _mobileEditText.requestFocus();
            showErrorTips("请输入手机号！");
            return;
        }

        if (!MyUtils.isMobileNumber(mobile)) {
            _mobileEditText.requestFocus();
            showErrorTips("请输入正确的手机号！");
            return;
        }

        String verify = _verifyEditText.getText().toString().trim();
        if (verify.length() <= 0) {
            _verifyEditText.requestFocus();
            showErrorTips("请输入短信验证码!");
            return;
        }

        showErrorTips(null);

        RequestParams params ;

    // Bind sends the token, mobile and code; unbind sends only the token and code, so the typed
    // mobile is checked but not sent.
    if (3 == id) {
        params = new RequestParams("http://cms.service.example/api/members/mobile/bind?token="+ PreferencesUtil.getToken(mContext) +"&mobile="+mobile+"&check_code="+verify);
        Log.e("绑定url:","http://cms.service.example/api/members/mobile/bind");
    }else{
        params = new RequestParams("http://cms.service.example/api/members/mobile/unbind?token="+ PreferencesUtil.getToken(mContext) +"&check_code="+verify);
        Log.e("解绑url:","http://cms.service.example/api/members/mobile/unbind");
    }
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                Log.e("点击后的结果result",result+"");
                Gson gson = new Gson();
                NewUserBean entity = gson.fromJson(result, NewUserBean.class);
                // The parsed reply is saved before its status is checked.
                PreferencesUtil.save_usercenter(mContext,entity);
                // Any status other than 200 shows the server message and leaves the labels and
                // inputs as they were.
                if (entity.getStatus_code() != 200) { ToastUtil.showToast(entity.getMessage() + ""); return; }

                // After a bind, the label reads the bound number back from stored preferences.
                // After an unbind, the page returns to bind mode with the matching button text.
                if (id==3) {

                    Log.e("解除绑定result",result+"");
                    ToastUtil.showToast(entity.getMessage() + "");
                    mTextView_addnumber.setText("您绑定的手机号是："+PreferencesUtil.getMobile(mContext));
                    logoutButton.setText("解除绑定");
                }else {
                    Log.e("绑定result",result+"");
                    ToastUtil.showToast(entity.getMessage() + "");
                    mTextView_addnumber.setText("请输入您手机号来完善资料");
                    logoutButton.setText("完成绑定");
                }
                // Both success paths clear the inputs for the next entry.
                _mobileEditText.setText("");
                _verifyEditText.setText("");
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(AddMsgActivity.this, "错误", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Leaving the screen cancels any running countdown, so the timer stops posting ticks and the
     * code button is enabled again on return.
     */
    @Override
    protected void onStop() {
        super.onStop();
        stopTimeCountdown();
        MyUtils.showLog("onStop................");
    }

    /**
     * Starts at 60 and shows it at once. The first tick comes after one second and then one each
     * second. So the button counts 59 down to 1, and the 60th tick resets it.
     */
    private void startTimeCountdown() {
        _nTimer = 60;
        updateCountdownButtonUI();
        _timer = new Timer();
        _timeTask = new TimerTask(){
             @Override
             public void run() {
                 // The task runs on the timer's own thread, so it only posts message 1 and leaves
                 // view changes to the handler.
                 handler.sendEmptyMessage(1);
             }
         };
         _timer.schedule(_timeTask, 1000, 1000);
     }

     /**
      * The null checks let this run when no countdown is active; it then only resets the count and
      * the button.
      */
     private void stopTimeCountdown() {
         if (_timeTask != null) {
             _timeTask.cancel();
             _timeTask  = null;
         }

         if (_timer != null) {
             _timer.cancel();
             _timer = null;
         }

         _nTimer = 0;
         updateCountdownButtonUI();
     }

     /**
      * A count above 0 shows the seconds and disables the button; 0 restores the prompt text and
      * enables it.
      */
     private void updateCountdownButtonUI() {
         if (_nTimer > 0) {
             _verifyButton.setText(String.format("%d", _nTimer));
             _verifyButton.setEnabled(false);
         } else {
             _verifyButton.setText("获取验证码");
             _verifyButton.setEnabled(true);
         }
    }

    /**
     * Built with the no-argument constructor during activity construction, so it handles messages
     * on the main looper. Each message 1 lowers the count; a count going from 1 to 0 calls
     * stopTimeCountdown.
     */
    Handler handler = new Handler(){
         @Override
         public void handleMessage(Message msg) {
            if (msg.what == 1) {
                _nTimer -= 1;
                if (_nTimer == 0) {
                    stopTimeCountdown();
                } else {
                    updateCountdownButtonUI();
                }
            }
            super.handleMessage(msg);
        }
    };
    /**
     * 请求usercenter数据
     *
     * @param url
     */
    public void requst2usercenter(String url,final  int type) {
        // type chooses how the reply is read. 1 parses a CheckCodeEntity for the code request. 2
        // parses a NewUserBean and finishes the activity on status 200.
        final RequestParams params = new RequestParams(url);

        Log.e("绑定解绑url",url+"");
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("验证",result);
                if (type == 1) {
                    Gson gson = new Gson();
                    CheckCodeEntity user = gson.fromJson(result, CheckCodeEntity.class);

                    // The server message is shown as a long toast in every case. When the status
                    // is not 200, it is shown again as a short toast and no countdown starts.
                    if (user != null) {
                        stopLoading();
                        if (user.getStatus_code() == 200) startTimeCountdown();
                        showToast_Long(user.getMessage());
                        if (user.getStatus_code() != 200) {
                            stopLoading();
                            showToast(user.getMessage());
                        }
                    }
                }else if(type==2){
                    Gson gson=new Gson();
                    NewUserBean user=gson.fromJson(result,NewUserBean.class);
                    if (user != null) {
                        if (user.getStatus_code() != 200) {
                            showToast(user.getMessage());
                        } else if (user.getStatus_code() == 200) {

                            showToast(user.getMessage());
                           finish();
                        }else{
                            showToast("修改失败");
                        }
                }
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Loading is stopped here and again in onFinished, which the library calls after
                // each outcome.
                stopLoading();
                 showToast("网络连接失败，请重试");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                stopLoading();
            }
        });
    }
}
