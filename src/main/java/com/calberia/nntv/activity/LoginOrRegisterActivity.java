/*
 * Signs the user in three ways: phone number and password are checked locally and sent to the
 * member-center login endpoint, and WeChat or QQ authorization through ShareSDK hands the platform
 * user id, nickname and avatar to the external-login endpoint. Responses are parsed with Gson into
 * NewUserBean, and a status_code of 200 saves the user through PreferencesUtil.save_usercenter and
 * closes the screen. Password login finishes directly in its callback, while third-party login
 * posts a message with arg1 = 1 to handler, which finishes and, when the TAG extra is "设置", opens
 * MainActivity_Home. Register and forgot-password buttons open their own activities.
 */
package com.calberia.nntv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.appcompat.app.ActionBar;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.google.gson.Gson;
import com.calberia.nntv.R;
import com.calberia.nntv.activity.mine.MyUtils;
import com.calberia.nntv.activity.mine.NewUserBean;
import com.calberia.nntv.activity.mine.RegisterActivity;
import com.calberia.nntv.activity.mine.ResetPwdActivity;
import com.calberia.nntv.activity.mine.utils.ToastUtil;
import com.calberia.nntv.activity.ui.MainActivity_Home;
import com.calberia.nntv.util.PreferencesUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class LoginOrRegisterActivity extends BaseActivity implements View.OnClickListener {
	
	private EditText _mobileEditText;
	private EditText _pwdEditText;
	private TextView _tipsTextView;
	private TextView _forgetTextView;
	private Animation mAnimation;
	/**
	 * Holds the "TAG" extra; the only value checked is "设置", which makes a successful third-party
	 * login open MainActivity_Home after closing.
	 */
	private String tag;//判断是不是从个人中心设置处跳转过来的
	
	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity, the main
	 * thread, so handleMessage runs on the UI thread; only arg1 == 1 is acted on.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.arg1) {
			case 1:
				// finish only marks the activity to close, so the startActivity below still runs
				// from this context.
				finish();
				if("设置".equals(tag)){
					startActivity(new Intent(LoginOrRegisterActivity.this, MainActivity_Home.class));
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);

		// The theme is chosen before the action bar and layout are created so that they are
		// inflated with the day or night style.
		boolean blFlag = PreferencesUtil.getMQBoolean(this, "MyTheme", false);
		if (!blFlag) {
			setTheme(R.style.MyThemeDefault);
		} else {
			setTheme(R.style.MyThemeNight);
		}
		tag = getIntent().getStringExtra("TAG");

		initActionBar();
		setContentView(R.layout.activity_login);
		// One shake animation is reused for every invalid-field and failed-login cue.
		mAnimation = AnimationUtils.loadAnimation(this,R.anim.shakelg);
		setTitle("登录");
		enableReturnButton();
		initView();
	}

	private void initActionBar(){
		ActionBar ab = getSupportActionBar();
		ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		ab.setCustomView(R.layout.action_bar_back1);
		findViewById(R.id.action_back).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				}
		);
		((TextView) findViewById(R.id.title)).setText("登录");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public void initView(){
		
		_mobileEditText = (EditText) findViewById(R.id.et_mobile);
		_pwdEditText = (EditText) findViewById(R.id.et_pwd);
		_tipsTextView = (TextView) findViewById(R.id.tipsTextView);
		_forgetTextView=(TextView)findViewById(R.id.btn_forget);
		_forgetTextView.setOnClickListener(this);
		// The phone input type brings up a numeric keypad for the mobile field.
		_mobileEditText.setInputType(InputType.TYPE_CLASS_PHONE);
		Button btn = (Button) findViewById(R.id.btn_login);
		btn.setOnClickListener(this);
		Button btn1 = (Button) findViewById(R.id.btn_register);
		btn1.setOnClickListener(this);


		ImageView imgView = (ImageView) findViewById(R.id.login_wchat);
		imgView.setOnClickListener(this);
		ImageView imgView1 = (ImageView) findViewById(R.id.login_qq);
		imgView1.setOnClickListener(this);

	}
	
	@Override
	public void onClick(View v) {
		// BaseActivity's onClick runs first, then the view id picks the action; ids not listed
		// fall to default and do nothing.
		super.onClick(v);
		
		switch (v.getId()) {
		case R.id.btn_login:
			on_btn_login();
			break;
		case R.id.btn_register:
			startActivity(new Intent(LoginOrRegisterActivity.this, RegisterActivity.class));
			break;
		case R.id.btn_forget:
			startActivity(new Intent(LoginOrRegisterActivity.this, ResetPwdActivity.class));
			break;
		case R.id.login_qq:
			on_btn_login_qq();
			break;
		case R.id.login_wchat:
			on_btn_login_wchat();
			break;
		default:
			break;
		}
	}

	/**
	 * 调用微信登录
	 */
	private void on_btn_login_wchat() {
		// Each outcome of the listener below clears this indicator, either directly or through the
		// onFinished callback in requstusercenter_three.
		showLoading("请稍候...");
		ShareSDK.initSDK(this);
		Platform wx = ShareSDK.getPlatform(Wechat.NAME);

		wx.setPlatformActionListener(new PlatformActionListener() {
			public void onComplete(Platform platform, int action,
								   HashMap<String, Object> hashMap) {
				// 授权完成
				MyUtils.showLog("onComplete");
				MyUtils.showLog(platform.getName());
				MyUtils.showLog(String.format("%d", platform.getId()));
				PlatformDb db = platform.getDb();
				if (db == null) {
					stopLoading();
					ToastUtil.showToast("获取用户信息失败！");
				} else {
					MyUtils.showLog(db.getUserIcon());
					MyUtils.showLog(db.getUserName());
					String name = null;
					try {
						// The nickname is URL-encoded so spaces, & or non-ASCII text stay inside
						// one parameter, e.g. "小 明" becomes "%E5%B0%8F+%E6%98%8E"; if encoding
						// threw, name would stay null and be appended as "null".
						name = URLEncoder.encode(db.getUserName(), "UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					MyUtils.showLog(db.getUserId());

					// member_name carries the platform user id rather than a phone number, and
					// source=wx names the provider; the avatar URL is appended unencoded.
					String url = "http://cms.membercenter.example/api/members/exlogin?member_name=" + db.getUserId()
							+"&nick_name=" + name + "&avatar_url=" + db.getUserIcon()
							+"&source=wx";

					// Type 2 selects the third-party login branch in requstusercenter_three.
					requstusercenter_three(url, 2);
				}
			}

			public void onError(Platform platform, int action,
								Throwable throwable) {
				// 授权失败
				MyUtils.showLog("onError");
				stopLoading();
				ToastUtil.showToast("登录失败！");
			}

			public void onCancel(Platform platform, int action) {
				// 取消授权
				MyUtils.showLog("onCancel");
				stopLoading();
				ToastUtil.showToast("登录已取消！");
			}
		});
		wx.authorize();
	}

	/**
	 * 调用QQ登录
	 */
	private void on_btn_login_qq() {
		// Same flow as on_btn_login_wchat, differing only in the platform used and source=qq in
		// the request.
		ShareSDK.initSDK(this);
		Platform qq = ShareSDK.getPlatform(QQ.NAME);

		qq.setPlatformActionListener(new PlatformActionListener() {
			public void onComplete(Platform platform, int action,
								   HashMap<String, Object> hashMap) {
				// 授权完成
				MyUtils.showLog("onComplete");
				MyUtils.showLog(platform.getName());
				MyUtils.showLog(String.format("%d", platform.getId()));
				PlatformDb db = platform.getDb();
				if (db == null) {
					stopLoading();
					ToastUtil.showToast("获取用户信息失败！");
				} else {
					MyUtils.showLog(db.getUserIcon());
					MyUtils.showLog(db.getUserName());
					String name = null;
					try {
						name = URLEncoder.encode(db.getUserName(), "UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					MyUtils.showLog(db.getUserId());

					String url = "http://cms.membercenter.example/api/members/exlogin?member_name=" + db.getUserId()
							+"&nick_name=" + name + "&avatar_url=" + db.getUserIcon()
							+"&source=qq";

					requstusercenter_three(url, 2);
				}
			}

			public void onError(Platform platform, int action,
								Throwable throwable) {
				// 授权失败
				MyUtils.showLog("onError");
				stopLoading();
				ToastUtil.showToast("登录失败！");
			}

			public void onCancel(Platform platform, int action) {
				// 取消授权
				MyUtils.showLog("onCancel");
				stopLoading();
				ToastUtil.showToast("登录已取消！");
			}
		});
		qq.authorize();
	}


	/**
	 * type picks how the response is handled: 2 is third-party login, saving the user and
	 * signalling handler on status 200; 1 only shows the server message. onFinished clears loading
	 * after success or error, so the type 2 branch does not stop it itself.
	 */
	public void requstusercenter_three(String url, final int type) {
		RequestParams params = new RequestParams(url);

		x.http().get(params, new Callback.CommonCallback<String>() {

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				stopLoading();
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {

			}

			@Override
			public void onFinished() {
				stopLoading();
			}

			@Override
			public void onSuccess(String result) {
				Log.e("验证",result);
				if (type == 1) {
					NewUserBean user = new Gson().fromJson(result, NewUserBean.class);
					if (user.getStatus_code() == 200) {
						stopLoading();
						showToast(user.getMessage());

					if (user.getStatus_code() == 200) {

					} else {
						stopLoading();
						showToast(user.getMessage());
					}

				}
				} else if (type == 2) {//登陆
					Log.e("第三方登录："+"",result+"");
					NewUserBean user = new Gson().fromJson(result, NewUserBean.class);
					if (user != null) {

						if (user.getStatus_code() != 200 ) {

							showToast(user.getMessage());
						} else if (user.getStatus_code() == 200 ) {
							NewUserBean entity = new Gson().fromJson(result, NewUserBean.class);
							PreferencesUtil.save_usercenter(LoginOrRegisterActivity.this, entity);
							showToast("登录成功");
							// Success is passed to handler with arg1 = 1 instead of finishing
							// here, so the finish and the optional MainActivity_Home start run in
							// handleMessage.
							Message msg = handler.obtainMessage();
							msg.arg1 = 1;
							handler.sendMessage(msg);

						} else {
							showToast("注册失败");
						}


					}

				}

			}
		});

	}


	/**
	 * 错误提示
	 * @param tips
	 */
	private void showErrorTips(String tips){
		// A null or empty tip clears the text, so showErrorTips(null) erases an earlier message.
		if(tips != null && tips.length() > 0){
			_tipsTextView.setText(tips);
		}else{
			_tipsTextView.setText("");
		}
	}
	
	/**
	 * 登录
	 */
	private void on_btn_login(){
		// Inputs are trimmed, so whitespace-only counts as empty; the checks run in order (empty
		// mobile, MyUtils.isMobileNumber, empty password) and the first failure focuses the field,
		// shakes it, shows a tip and returns without a request.
		String mobile = _mobileEditText.getText().toString().trim();
		if(mobile.length() <= 0){
			_mobileEditText.requestFocus();
			_mobileEditText.startAnimation(mAnimation);
			showErrorTips("请输入手机号！");
			return;
		}
		if(!MyUtils.isMobileNumber(mobile)){
			_mobileEditText.requestFocus();
			showErrorTips("请输入正确的手机号！");
			_mobileEditText.startAnimation(mAnimation);
			return;
		}
		
		String pwd = _pwdEditText.getText().toString().trim();
		if(pwd.length() <= 0){
			_pwdEditText.requestFocus();
			showErrorTips("请输入密码！");
			_pwdEditText.startAnimation(mAnimation);
			return;
		}
		
		// The old tip is cleared only after all checks pass, just before the request starts.
		showErrorTips(null);
		showLoading("加载中...");
		// Starts as the raw password so a failed encode still sends something; encoding keeps
		// characters like & or + from breaking the query, e.g. "a&b" becomes "a%26b".
		String encodedPwd = pwd;
		try {
			encodedPwd = URLEncoder.encode(pwd, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String url = "http://cms.membercenter.example/api/members/login?member_name=" + mobile 
				+"&password="+ encodedPwd;
		requst2usercenter(url);
	}

	/**
	 * 登录
	 * @param url
	 */
	public void  requst2usercenter(String url) {
		RequestParams params = new RequestParams(url);

		x.http().get(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {

				NewUserBean error = new Gson().fromJson(result, NewUserBean.class);
				if(error.getStatus_code()!=200) {//登陆失败直接返回
					stopLoading();
					_mobileEditText.startAnimation(mAnimation);
					_pwdEditText.startAnimation(mAnimation);
					showToast(""+error.getMessage());
					return;
				}else {
					NewUserBean user = new Gson().fromJson(result, NewUserBean.class);
					Log.e("user", user.toString());
					if (user != null) {

						if (user.getStatus_code() == 200) {
							PreferencesUtil.save_usercenter(LoginOrRegisterActivity.this, user);
							stopLoading();
							showToast("登录成功");
							finish();
							return;
						} else {
							Log.e("usercenter", "elsegetM1");
							stopLoading();
							showToast("" + user.getMessage());
							Log.e("usercenter", "elsegetM2");
						}

					} else {
						Log.e("usercenter", "else");
					}
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				stopLoading();
				showToast("连接失败，请检查网络");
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
	protected void onResume() {
		super.onResume();
		// Logs the stored user name each time the screen returns to the foreground.
		Log.e("LoginOrRegisterActivity","用户名："+PreferencesUtil.getUserName(this));
	}

	/**
	 * Sends a GET and only logs when it succeeds; the response body is not parsed and errors are
	 * ignored.
	 */
	public void requst3usercenter(String url) {
		RequestParams params = new RequestParams(url);

		x.http().get(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				Log.e("第一次访问社区", "成功");
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {

			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {

			}

			@Override
			public void onFinished() {

			}
		});

	}
	
}
