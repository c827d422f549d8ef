/*
 * Binds a mobile number or an email address to the signed-in account, and can then set a password,
 * with the layout chosen by the mode in the "tel" intent extra. In mobile mode, tapping the code
 * label checks the number, starts a 60-second countdown and asks the SMS library for a code. The
 * confirm button submits that code, and the library's callback eh then sends the bind request. In
 * email and password modes the confirm button builds the request itself. requst2usercenter parses
 * every reply, saves the bound value in preferences, may switch the screen into password mode, and
 * otherwise returns to AccountManager.
 */
package com.calberia.nntv.activity;

import androidx.appcompat.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.google.gson.Gson;
import com.calberia.nntv.R;
import com.calberia.nntv.model.Login_Thrid_Bindings;
import com.calberia.nntv.util.PreferencesUtil;
import com.calberia.nntv.util.StringUtil;
import com.calberia.nntv.util.ViewUtil;
import com.umeng.socialize.utils.Log;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class Mobile_Bindings extends BaseActivity implements View.OnClickListener {
    private EditText mobilephone_identify_code;
    private RelativeLayout mobilephone_password_one;
    private RelativeLayout mobilephone_password_two;
    private EditText mobilephone_password_one_once;
    private EditText mobilephone_password_two_once;
    private EditText moblilephone_num;
    private TextView moblilephone_setcode;
    private Button mobilephone_yes;
    /**
     * Message codes for mHandler; each what value selects one toast, so 0, 1, 2, 31, 32 and 33
     * must stay distinct.
     */
    public int ERROR_TEL_RULE = 0;
    public static int ERROR_TEL_EMPTY = 1;
    public static int SUCCESS_REG_COMPLETE = 2;
    private static int error_email = 31;
    private static int error_code_null = 32;
    private static int error_sms = 33;
    private EditText email_num;
    /**
     * Mode from the "tel" extra: "tel", "email" or "password". Any other value gets the email
     * layout, but then no confirm branch matches. A bind reply reporting no password changes it
     * from "tel" to "password".
     */
    private String type = "";
    /**
     * Set by isTRue only when both password fields match; the password request URL-encodes this
     * value.
     */
    private String password_temp = "";
    /**
     * Created only with the mobile layout and stays null in the other modes, which is why eh
     * checks it before cancelling.
     */
    private TimeCount time;
    private int time_click = 1;
    /**
     * Number captured when a code is requested; eh puts this value, not the field's current text,
     * into the bind URL.
     */
    private String mMobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same instance is unregistered in onDestroy, so callbacks stop once the activity is
        // gone.
        SMSSDK.registerEventHandler(eh);
        type = getIntent().getStringExtra("tel");
        // An exception from the action bar setup is swallowed, for example when
        // getSupportActionBar returns null, so the screen still opens.
        try {
            initActionBar();
        } catch (Exception e) {
        }
        if ("tel".equals(type)) {
            setContentView(R.layout.mobilephone_bindings);
            ViewUtil vu = new ViewUtil(this);
            // 60,000 ms in total with 1,000 ms ticks, so the label counts down once per second.
            time = new TimeCount(60 * 1000, 1000);
            moblilephone_num = (EditText) vu.findView(R.id.moblilephone_num);
            moblilephone_setcode = (TextView) vu.findView(R.id.moblilephone_setcode);
           moblilephone_setcode.setOnClickListener(this);
            mobilephone_identify_code = (EditText) vu.findView(R.id.mobilephone_identify_code);
            mobilephone_password_one = (RelativeLayout) vu.findView(R.id.mobilephone_password_one);
            mobilephone_password_two = (RelativeLayout) vu.findView(R.id.mobilephone_password_two);
            mobilephone_password_one_once = (EditText) vu.findView(R.id.mobilephone_password_one_once);
            mobilephone_password_two_once = (EditText) vu.findView(R.id.mobilephone_password_two_once);
            mobilephone_identify_code.setOnClickListener(this);
            mobilephone_yes = (Button) vu.findView(R.id.mobilephone_yes);
            mobilephone_yes.setOnClickListener(this);
        } else {
            setContentView(R.layout.binding_email);
            ViewUtil vu = new ViewUtil(this);
            email_num = (EditText) vu.findView(R.id.email_num);
            email_num.setOnClickListener(this);
            mobilephone_yes = (Button) vu.findView(R.id.mobilephone_yes);
            mobilephone_yes.setClickable(false);
            mobilephone_yes.setOnClickListener(this);
        }

    }

    private void initActionBar() {
        ActionBar ab = getSupportActionBar();
        ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        ab.setCustomView(R.layout.action_bar_back1);
        findViewById(R.id.action_back).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Mobile_Bindings.this.finish();
            }
        });
        
        // The title follows the mode: mobile binding for "tel", email binding for every other
        // value, including "password".
        if("tel".equals(type)) {
        	((TextView) findViewById(R.id.title)).setText("绑定手机");
        } else {
        	((TextView) findViewById(R.id.title)).setText("绑定邮箱");
        }
        
    }

    @Override
    public void onClick(View v) {
    	// Stored user id, read again on every click; only the password branch uses it.
    	final String uid = PreferencesUtil.getPreference(this,"login_types", "login_keys");
        switch (v.getId()) {

            case R.id.moblilephone_setcode:
            	
            	mMobile = moblilephone_num.getText().toString().trim();
            	
            	//判断是否为手机号
            	
            	if(StringUtil.isMobileNO(mMobile)) {
	            	//发送验证码
	            	time.start();
	            	// The confirm button becomes clickable only after a code has been requested
	            	// for a valid number.
	            	mobilephone_yes.setClickable(true);
	                SMSSDK.getSupportedCountries();
	                // Codes are always requested with country code 86 and the trimmed number.
	                SMSSDK.getVerificationCode("86", moblilephone_num.getText().toString().trim());
            	}else {
            		// ERROR_TEL_RULE is 0, so the handler shows the bad-number toast.
            		mHandler.sendEmptyMessage(ERROR_TEL_RULE);
            	}
            	 
                Log.e("获取验证码这个按钮点到了", "1111111111111111111111");

                break;

            case R.id.mobilephone_yes://点击发送的按钮
            	
            	// The mode checks are separate ifs, but type holds a single value, so only one
            	// branch runs per tap.
            	if("tel".equals(type)) {
                	if(!StringUtil.isEmpty(mobilephone_identify_code.getText().toString().trim())) {
                		 // This only submits the code; the outcome arrives later in eh, which
                		 // sends the bind request on success.
                		 SMSSDK.submitVerificationCode("86", moblilephone_num.getText().toString(), mobilephone_identify_code.getText().toString().trim());
                		 Log.e("点击发送的按钮", "123333331321321321");
                	}else{
                		 //验证码为空
                		mHandler.sendEmptyMessage(error_code_null);
                	}
                }
            	
            	if ("email".equals(type)) {
                    String email = email_num.getText().toString().trim();
                    if (StringUtil.isEmail(email)) {
                    	
            			 String uid_emails = PreferencesUtil.getPreference(Mobile_Bindings.this,"login_types", "login_keys");
            			// finish() only asks the activity to close; the statements below still run
            			// in the same call.
            			if(StringUtil.isEmpty(uid_emails)) {
            				 Mobile_Bindings.this.finish();
            			 }
            			 
		                // The uid and the email are appended as raw text.
		                String url_eamil = "http://usercenter.example/platform/?mod=api&ac=appapi&m=nnttedituser&inajax=1&uid=" + uid_emails + "&email=" + email;
		                Log.e("绑定手机获取的url", url_eamil);
		            	requst2usercenter(url_eamil);
                    } else {
                        mHandler.sendEmptyMessage(error_email);
                    }
                }
            	
                if ("password".equals(type)) {
                	
                	if(StringUtil.isEmpty(uid)) {
           			 finish();
           		 	}
                	
                    // isTRue returns null unless both fields are filled and equal, and it fills
                    // password_temp as a side effect, so the URL on the next line uses the value
                    // just checked.
                    if (!StringUtil.isEmpty(isTRue())) {
                        String url_password = "http://usercenter.example/platform/?mod=api&ac=appapi&m=nnttedituser&inajax=1&uid=" + uid + "&password=" + StringUtil.toURLEncoded(password_temp);
                        requst2usercenter(url_password);
                    }
                }

                break;

        }
    }

    EventHandler eh = new EventHandler() {
        @Override
        public void afterEvent(int event, int result, Object data) {

            // Any other result treats data as a Throwable. The toast text sent through msg.obj
            // tells a rejected code apart from a failed send.
            if (result == SMSSDK.RESULT_COMPLETE) {
                if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {//校验验证码
                    // This callback comes from the SMS library, so UI feedback goes through
                    // mHandler.
                    mHandler.sendEmptyMessage(SUCCESS_REG_COMPLETE);
                    String uid = PreferencesUtil.getPreference(Mobile_Bindings.this,"login_types", "login_keys");
                    if (time != null) {
                        time.cancel();
                    }
                    if(StringUtil.isEmpty(uid)) {
           			 finish();
           			}
                    // Uses mMobile, saved when the code was requested.
                    String url = "http://usercenter.example/platform/?mod=api&ac=appapi&m=nnttedituser&inajax=1&uid=" + uid + "&mobile=" + mMobile;
                    Log.e("绑定手机获取的url", url);
                   	requst2usercenter(url);

                } else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                    Log.e("获取验证码返回成功了","00000000000000000000000");
                }
            } else {
                ((Throwable) data).printStackTrace();
                mHandler.obtainMessage(error_sms, event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE ? "验证码错误" : "验证码发送失败").sendToTarget();
            }

        }
    };

    /**
     * Built while the activity is constructed on the main thread, so this no-argument Handler
     * delivers there and toasts work whichever thread sends.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == ERROR_TEL_RULE) {
                Toast.makeText(Mobile_Bindings.this, "手机号格式不对", Toast.LENGTH_SHORT).show();
            }

            if (msg.what == ERROR_TEL_EMPTY) {

                Toast.makeText(Mobile_Bindings.this, "手机号不能为空", Toast.LENGTH_SHORT).show();

            }
            if (msg.what == SUCCESS_REG_COMPLETE) {

                Toast.makeText(Mobile_Bindings.this, "验证成功", Toast.LENGTH_SHORT).show();

            }

            if (msg.what == error_email) {//邮箱格式不正确

                Toast.makeText(Mobile_Bindings.this, "邮箱格式错误！", Toast.LENGTH_SHORT).show();

            }

            if (msg.what == error_code_null) {//验证码为空

                Toast.makeText(Mobile_Bindings.this, "验证码不能为空！", Toast.LENGTH_SHORT).show();

            }

            if (msg.what == error_sms) {//验证码错误或发送失败

                // obj carries the text chosen in eh.
                Toast.makeText(Mobile_Bindings.this, (String) msg.obj, Toast.LENGTH_SHORT).show();

            }
        }
    };

    /**
     * Sends a GET through xUtils and handles the reply in the callback. The body is parsed with
     * Gson into Login_Thrid_Bindings and acted on according to type as it stands when the reply
     * arrives. Status 1 is handled as success. Status 0 with a message is shown as a toast and
     * leads back to AccountManager.
     */
    public void requst2usercenter(String url) {

        RequestParams params = new RequestParams(url);

        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {

                Log.e("第三方登录获取的结果：", result);

                // Drops exactly one character from each end before parsing, so the object must be
                // wrapped by one character on each side; a body shorter than two characters makes
                // substring throw.
                String sb = result.substring(1, result.length() - 1);

                Gson gson = new Gson();

                Login_Thrid_Bindings entitys = gson.fromJson(sb, Login_Thrid_Bindings.class);


                // Reached after a password request, or after a bind reply switched the mode to
                // "password".
                if ("password".equals(type)) {//设置密码
                    if (entitys.getStatus() == 1) {


                        // On success the account screen is opened and this one is finished; the
                        // toast is queued afterwards.
                        Intent intent = new Intent(Mobile_Bindings.this, AccountManager.class);

                        startActivity(intent);
                        finish();
                        showToast("恭喜设置成功");
                    }

                    if (entitys.getStatus() == 0&& StringUtil.isNotEmpty(entitys.getMsg())) {

                        showToast(entitys.getMsg());
                        Intent intent = new Intent(Mobile_Bindings.this, AccountManager.class);

                        startActivity(intent);
                        finish();

                    }

                } else if ("tel".equals(type)) {
                    if (entitys.getStatus() == 1) {
                        
                        // Saves the mobile number returned by the server, not the typed one.
                        PreferencesUtil.savePreference(Mobile_Bindings.this, "binding_thread_login_type_icons", "binding_thread_login_key_icons", entitys.getUser().getMobile() + "");

                        // A password value of 0 keeps this screen open in password mode: the two
                        // password rows appear, and the next confirm tap goes to the password
                        // branch.
                        if (entitys.getUser().getPassword() == 0) {

                            Log.e("绑定手机成功", "000000000000000000000");
                            mobilephone_password_one.setVisibility(View.VISIBLE);
                            mobilephone_password_two.setVisibility(View.VISIBLE);
                            type = "password";
                        }

                        if (entitys.getStatus() == 0 && StringUtil.isNotEmpty(entitys.getMsg())) {
                            showToast(entitys.getMsg());
                            Intent intent = new Intent(Mobile_Bindings.this, AccountManager.class);
                            startActivity(intent);
                            finish();
                        }
                    }

                    // A refusal with a message returns to AccountManager; status 0 with an empty
                    // message does nothing.
                    if (entitys.getStatus() == 0 && StringUtil.isNotEmpty(entitys.getMsg())) {
                        showToast(entitys.getMsg());
                        Intent intent = new Intent(Mobile_Bindings.this, AccountManager.class);

                        startActivity(intent);
                        finish();
                        Log.e("已经绑定绑定手机成功", "000000000000000000000");

                    }
                } else if ("email".equals(type)) {
                    if (entitys.getStatus() == 1) {

                        // Saves the email returned by the server under its own preference keys.
                        PreferencesUtil.savePreference(Mobile_Bindings.this, "binding_email_thread_login_type_icon","binding_email_thread_login_key_icon", entitys.getUser().getEmail() + "");
                        Intent intent = new Intent(Mobile_Bindings.this, AccountManager.class);
                        startActivity(intent);
                        finish();
                        Log.e("绑定邮箱成功", "000000000000000000000" + entitys.getUser().getEmail());
                    }

                    if (entitys.getStatus() == 0 && StringUtil.isNotEmpty(entitys.getMsg())) {

                        showToast(entitys.getMsg());
                        Intent intent = new Intent(Mobile_Bindings.this, AccountManager.class);

                        startActivity(intent);
                        finish();
                        Log.e("已经绑定绑定邮箱成功", "000000000000000000000");

                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                // Any network failure shows the same toast and returns to AccountManager, whatever
                // the mode.
                Log.e("第三方登录失败获取的结果：", ex + "");
                showToast("设置失败");
                Intent intent = new Intent(Mobile_Bindings.this, AccountManager.class);

                startActivity(intent);
                finish();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    protected void onDestroy() {
        SMSSDK.unregisterEventHandler(eh);
        super.onDestroy();
    }

    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // After the countdown ends, the label asks for a new code and becomes clickable again.
            moblilephone_setcode.setText("重新验证");
            moblilephone_setcode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            moblilephone_setcode.setClickable(false);
            // Integer division: 59,400 ms left shows 59.
            moblilephone_setcode.setText(millisUntilFinished / 1000 + "秒");
        }
    }

    /**
     * 判断两次密码是否相同
     *
     * @return 两次密码相同时返回该密码，否则返回null
     */
    public String isTRue() {
        // Example: "abc" and "abc" returns "abc" and sets password_temp. "abc" and "abd", or a
        // blank field, returns null and leaves password_temp unchanged.
        String password1 = mobilephone_password_one_once.getText().toString().trim();
        String password2 = mobilephone_password_two_once.getText().toString().trim();
        if (StringUtil.isEmpty(password1) || StringUtil.isEmpty(password2)) {
            password1 = null;
        } else if (!password1.equals(password2)) {
            password1 = null;
        } else {
            password_temp = password1;
        }

        return password1;
    }
}
