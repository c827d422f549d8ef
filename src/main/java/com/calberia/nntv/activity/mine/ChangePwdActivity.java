/*
 * Changes the account password. It checks the old password, the new one and the repeat, then sends
 * them URL-encoded with the stored token to the change endpoint. On status 200 it clears stored
 * preferences and opens the login/register screen. Validation messages go to the tip line; server
 * messages and network failures go to toasts. The action bar's right text view is the submit
 * control.
 */
package com.calberia.nntv.activity.mine;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.calberia.nntv.R;
import com.calberia.nntv.activity.BaseActivity;
import com.calberia.nntv.activity.LoginOrRegisterActivity;
import com.calberia.nntv.model.CheckCodeEntity;
import com.calberia.nntv.util.PreferencesUtil;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ChangePwdActivity extends BaseActivity implements View.OnClickListener{

	private EditText _oldPwdEditText = null;
	private EditText _pwdEditText = null;
	private EditText _pwd1EditText = null;
	private TextView _tipsTextView = null;
	private TextView right_sbumit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme has to be set before setContentView inflates the layout; a stored true selects
		// the night style.
		boolean blFlag = PreferencesUtil.getMQBoolean(this, "MyTheme", false);
		if (blFlag == false) {
			setTheme(R.style.MyThemeDefault);
		} else {
			setTheme(R.style.MyThemeNight);
		}
		initActionBar();
		setContentView(R.layout.activity_change_pwd);
		enableReturnButton();
		getRightButton().setText("提交");
		initView();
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
		tv.setText("修改密码");
		right_sbumit= (TextView) findViewById(R.id.right_sbumit);
		right_sbumit.setVisibility(View.VISIBLE);
		right_sbumit.setOnClickListener(this);
	}
	public void initView() {
		_oldPwdEditText = (EditText)findViewById(R.id.et_old_pwd);
		_pwdEditText = (EditText)findViewById(R.id.et_pwd);
		_pwd1EditText = (EditText)findViewById(R.id.et_pwd1);
		_tipsTextView = (TextView)findViewById(R.id.tipsTextView);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.right_sbumit:
				on_btn_submit();
				break;
			default:
				break;
		}
	}

	private void showErrorTips(String tips) {
		if (tips != null && tips.length() > 0) {
			_tipsTextView.setText(tips);
		} else {
			_tipsTextView.setText("");
		}
	}

	private void on_btn_submit() {
		String oldpwd = _oldPwdEditText.getText().toString().trim();
		if (oldpwd.length() <= 0) {
			_oldPwdEditText.requestFocus();
			showErrorTips("请输入旧密码！");
			return;
		}

		String pwd = _pwdEditText.getText().toString().trim();
		// The new password must be 6 to 20 characters after trimming; for example, 5 characters is
		// rejected and 20 is accepted.
		if (pwd.length() < 6 || pwd.length() > 20) {
			_pwdEditText.requestFocus();
			showErrorTips("请输入6~20位新密码！");
			return;
		}

		String pwd1 = _pwd1EditText.getText().toString().trim();
		// Both values are trimmed first, so entries that differ only in surrounding spaces count
		// as matching.
		if (!pwd1.equals(pwd)) {
			_pwd1EditText.requestFocus();
			showErrorTips("两次密码不一致！");
			return;
		}

		showErrorTips(null);
		showLoading("加载中...");
		// Uri.encode escapes reserved characters so they cannot split the query; for example,
		// "a&b" becomes "a%26b".
		String params = String.format("&old_password=%s&new_password=%s", Uri.encode(oldpwd), Uri.encode(pwd));
		// The token comes first in the query, and the encoded password pair is appended after it.
		final String url = "http://cms.service.example/api/members/password/change?token=" + PreferencesUtil.getToken(this)+params;
		requst2usercenter(url);

	}
	/**
	 * 请求usercenter数据
	 * @param url
	 */
	public void requst2usercenter(final String url) {
		final RequestParams params = new RequestParams(url);
		x.http().get(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				Log.e("usercenter", result);
				Gson gson = new Gson();
				CheckCodeEntity user = gson.fromJson(result, CheckCodeEntity.class);
				if (user != null) {
					// Appending "" makes a null message show as the text "null" rather than
					// passing null to showToast.
					if (user.getStatus_code() != 200) {
						stopLoading();
						showToast(user.getMessage() + "");
					} else if (user.getStatus_code() == 200) {
						stopLoading();
						showToast(user.getMessage());
						// Clearing stored preferences ends the local session, so this screen
						// closes and the login screen opens straight after.
						PreferencesUtil.clearall(ChangePwdActivity.this);
						finish();
						startActivity(new Intent(ChangePwdActivity.this, LoginOrRegisterActivity.class));
						}else {
						showToast("更改失败");
					}
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// Loading is stopped only here and in the reply paths, since onFinished does
				// nothing.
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

}
