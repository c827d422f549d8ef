/*
 * Runs the account management screen, which shows the logged-in user's name, avatar, nickname and
 * signature, plus four toggles for phone, email, QQ and WeChat bindings. Binding state lives in
 * preferences through PreferencesUtil, is copied into the binding fields on each resume, and
 * drives the toggles, where an empty value means "not bound". Switching a toggle on with nothing
 * bound opens Mobile_Bindings or starts a ShareSDK QQ or WeChat authorization. Switching it off
 * while bound asks for confirmation and sends an unlink GET to the user center, and a numeric type
 * code tells the shared response handler which preference and toggle to update. A finished
 * third-party authorization posts the platform id to the user center and rewrites the stored
 * profile from the reply.
 */
package com.calberia.nntv.activity;

import androidx.appcompat.app.ActionBar;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.calberia.nntv.R;
import com.calberia.nntv.model.Login_Thrid_Bindings;
import com.calberia.nntv.util.PreferencesUtil;
import com.calberia.nntv.util.StringUtil;
import com.calberia.nntv.util.ViewUtil;
import com.calberia.nntv.view.CircleImageView;

import java.util.HashMap;

import org.xutils.common.Callback;
import org.xutils.common.Callback.CancelledException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Acts as the click listener, check-change listener and ShareSDK result listener for its own
 * views, so most behaviour is dispatched by view id inside those callbacks.
 */
public class AccountManager extends BaseActivity implements
		OnClickListener, OnCheckedChangeListener, PlatformActionListener {
	/**
	 * Request code passed to startActivityForResult for both the phone and the email binding
	 * screens.
	 */
	public static int BINGD_MOBILE = 10;
	/**
	 * Message codes handled by mHandler: 20 shows the login toast, 22 and 23 the loading toast,
	 * and 24 the empty-input toast.
	 */
	private static int TOLOGIN = 20;
	private static int TO_LOGIN_QQ = 22;
	private static int TO_LOGIN_WEIXIN =23;
	private static int ERROR_TEMP = 24;
	private TextView account_usernaeme, account_tel_num, account_qq_name,
			account_email_num, account_signature_show;
	private ToggleButton account_tel_selector, account_email_selector,
			account_qq_selector, account_weixin_selector;
	private CircleImageView account_icon;
	private LinearLayout account_signature_change;
	private RelativeLayout account_password_change;
	/**
	 * name is read from the same preference as uid, so the title shows the stored uid after a
	 * prefix.
	 */
	private String name, url_icon, nickname;
	private TextView account_nickname;
	/**
	 * The binding_* fields cache preference values, and an empty string means not bound; onResume,
	 * onCheckedChanged and successful responses keep them in step with the stored values.
	 */
	private String bindmobile = "";
	private String uid = "";// 获取当前客户端的用户的uid
	private String binding_email = "";
	private String binding_qquid = "";
	private String binding_weixinid = "";
	private String binding_signature = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initActionBar and the lookups below, because they find
		// views in it.
		setContentView(R.layout.activity_account_manager);
		initActionBar();
		ViewUtil vu = new ViewUtil(this);
		account_usernaeme = (TextView) vu.findView(R.id.account_usernaeme);
		account_icon = (CircleImageView) vu.findView(R.id.account_icon);
		account_nickname = (TextView) vu.findView(R.id.account_nickname);

		account_tel_num = (TextView) vu.findView(R.id.account_tel_num);
		account_tel_selector = (ToggleButton) vu
				.findView(R.id.account_tel_selector);
		account_email_selector = (ToggleButton) vu
				.findView(R.id.account_email_selector);
		account_email_num = (TextView) vu.findView(R.id.account_email_num);

		account_qq_name = (TextView) vu.findView(R.id.account_qq_name);
		account_qq_selector = (ToggleButton) vu
				.findView(R.id.account_qq_selector);
		account_weixin_selector = (ToggleButton) vu
				.findView(R.id.account_weixin_selector);
		account_password_change = (RelativeLayout) vu
				.findView(R.id.account_password_change);
		account_signature_change = (LinearLayout) vu.findView(R.id.account_signature_change);
		account_signature_show = (TextView) vu.findView(R.id.account_signature_show);
		// Each toggle gets both listeners: a tap changes the checked state first, which fires
		// onCheckedChanged, and then onClick runs.
		account_email_selector.setOnClickListener(this);
		account_tel_selector.setOnClickListener(this);
		account_qq_selector.setOnClickListener(this);
		account_tel_selector.setOnCheckedChangeListener(this);
		account_email_selector.setOnCheckedChangeListener(this);
		account_qq_selector.setOnCheckedChangeListener(this);

		account_weixin_selector.setOnClickListener(this);
		account_weixin_selector.setOnCheckedChangeListener(this);
		account_password_change.setOnClickListener(this);
		account_signature_change.setOnClickListener(this);
	}

	/**
	 * Fills the header from preferences; it is called at the end of onResume so the binding fields
	 * it tests are already fresh.
	 */
	private void init() {
		name = PreferencesUtil.getPreference(AccountManager.this, "login_types",
				"login_keys");
		String plat = PreferencesUtil.getPreference(AccountManager.this,
				"thread_login_type", "thread_login_key");
		url_icon = PreferencesUtil.getPreference(AccountManager.this,
				"thread_login_type_icon", "thread_login_key_icon");
		nickname = PreferencesUtil.getPreference(AccountManager.this,
				"nickname_thread_login_type_icon",
				"nickname_thread_login_key_icon");
		Log.e("获取的品台平台", plat + ":" + name);
		// Picks the prefix from the bindings, with QQ taking precedence over WeChat: with a
		// non-empty binding_qquid and a name of "1024" the label reads "QQ1024", and with neither
		// bound it reads "用户1024".
		if (StringUtil.isNotEmpty(binding_qquid)) {
			account_usernaeme.setText("QQ" + name);
		} else if (StringUtil.isNotEmpty(binding_weixinid)) {
			account_usernaeme.setText("WeChat" + name);
		} else {
			account_usernaeme.setText("用户" + name);
		}

		// With no stored icon URL the avatar keeps whatever image the layout gives it.
		if (!StringUtil.isEmpty(url_icon)) {
			ImageLoader.getInstance().displayImage(url_icon, account_icon);
		}
		account_nickname.setText(nickname);
	}

	/**
	 * Replaces the support action bar content with a custom layout whose back view finishes this
	 * activity and whose title shows the screen name.
	 */
	private void initActionBar() {
		ActionBar ab = getSupportActionBar();
		ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		ab.setCustomView(R.layout.action_bar_back1);
		findViewById(R.id.action_back).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		((TextView) findViewById(R.id.title)).setText("账号管理");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens a signature editing dialog; the entered text is sent to the user center as request
		// type 4.
		case R.id.account_signature_change:
			//判断用户的uid是否为空。是空的跳转到登录页面
		    isLogin();
		    final Dialog d_sing=new Dialog(AccountManager.this, R.style.AlertDialogStyle);
		    d_sing.setContentView(R.layout.dialog_style);
		    // Only the dialog's own buttons close it, because outside taps are ignored.
		    d_sing.setCanceledOnTouchOutside(false);
		    d_sing.show();
		   TextView yes= (TextView)d_sing.findViewById(R.id.changsingname_tv_true);
		   TextView no= (TextView)d_sing.findViewById(R.id.changsingname_tv_false);
		   final EditText sign=(EditText)d_sing.findViewById(R.id.renren_sdk_status_edit_text);
		   yes.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String signature=sign.getText().toString().trim();
				// A blank or whitespace-only entry only posts toast code 24 and leaves the dialog
				// open for another try.
				if(StringUtil.isEmpty(signature)){
					mHandler.sendEmptyMessage(ERROR_TEMP);
				}else {
					// uid was loaded by isLogin above, and the signature is URL-encoded so spaces
					// and non-ASCII text survive in the query string.
					String url="http://user.portal.example/nnplatform/?mod=api&ac=appapi&m=nnttedituser&inajax=1&uid="+uid+"&signature="+StringUtil.toURLEncoded(signature);
                      requst2usercenter(url, 4);
                     // The dialog closes as soon as the request is started, so the response is
                     // reported only by toast and the signature label.
                     canceldialog(d_sing);
				}
				
			}
		});
		   no.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			   canceldialog(d_sing);
				
			}
		});
		   
		
            
        // Wires a live counter that shows how many of the 30 allowed characters remain.
        TextView chCounterText = (TextView)d_sing.findViewById(R.id.renren_sdk_status_ch_counter);   
        sign.addTextChangedListener(new EditChangedListener(sign,chCounterText));  
		   
			break;
		case R.id.account_password_change:
			isLogin();
			Intent intent_password = new Intent();
			intent_password.setClass(this, PasswordActivity.class);
			startActivity(intent_password);
			break;
		case R.id.account_tel_selector:
			isLogin();
			// onCheckedChanged has already run for this tap; if the toggle was turned on with no
			// stored phone, the binding screen opens with extra "tel" set to "tel".
			if (account_tel_selector.isChecked()) {
				if (StringUtil.isEmpty(bindmobile)) {
					// 跳转到绑定页面
					Intent intent = new Intent(this, Mobile_Bindings.class);
					intent.putExtra("tel", "tel");
					startActivityForResult(intent, BINGD_MOBILE);
					// Unchecking here fires onCheckedChanged with false, but bindmobile is empty,
					// so no unbind dialog appears and the toggle stays off until a binding exists.
					account_tel_selector.setChecked(false);

				}
			}

			break;

		case R.id.account_email_selector:
			isLogin();
			if (account_email_selector.isChecked()) {
				if (StringUtil.isEmpty(binding_email)) {
					// 跳转到绑定页面
					Intent intent = new Intent(this, Mobile_Bindings.class);
					// Same binding screen as the phone case, with extra "tel" set to "email" to
					// select the email form.
					intent.putExtra("tel", "email");
					startActivityForResult(intent, BINGD_MOBILE);
					account_email_selector.setChecked(false);
				}
			}

			break;

		case R.id.account_qq_selector:
			isLogin();
			if (account_qq_selector.isChecked()) {
				// With no stored QQ id, starts ShareSDK authorization; the toggle is turned on
				// later by requst2usercenter_thridLOgin when the server reports a QQ id.
				if (StringUtil.isEmpty(binding_qquid)) {
					// qq绑定
					binding_qq();
					account_qq_selector.setChecked(false);

				}
			}

			break;

		case R.id.account_weixin_selector:
			isLogin();
			if (account_weixin_selector.isChecked()) {
				if (StringUtil.isEmpty(binding_weixinid)) {
					// 微信绑定
					binding_weixin();
					// The toggle is reset at once; onError in the ShareSDK callback also clears it
					// on failure.
					account_weixin_selector.setChecked(false);

				}
			}

			break;

		default:
			break;
		}

	}
	
	
	
	
	

	/**
	 * 关闭dialog
	 * 
	 * @param dialog
	 */
	public void canceldialog(Dialog dialog) {
		// A null dialog is ignored.
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	/**
	 * Handles only the off transition of a bound item; turning a toggle on here just refreshes its
	 * cached binding value from preferences.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.account_tel_selector:

			isLogin();
			// Reloads from preferences so the decision uses the stored state, not a value cached
			// before a binding screen returned.
			bindmobile = PreferencesUtil.getPreference(AccountManager.this,
					"binding_thread_login_type_icons",
					"binding_thread_login_key_icons");
			// The confirmation dialog appears only when the toggle goes off and a phone is stored;
			// on cancel, rechecking it re-enters this method with true, which does nothing more.
			if (!isChecked) {
				if (StringUtil.isNotEmpty(bindmobile)) {
					// 自定义dialog的弹出框
					final Dialog dialog_cancel = new Dialog(AccountManager.this,
							R.style.AlertDialogStyle);
					dialog_cancel.setContentView(R.layout.dialog_accountmanager);
					dialog_cancel.setCanceledOnTouchOutside(false);
					dialog_cancel.show();
					TextView yes = (TextView) dialog_cancel
							.findViewById(R.id.yes);
					TextView no = (TextView) dialog_cancel
							.findViewById(R.id.no);

					// 删除手机绑定
					yes.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// Unlinks the stored phone for this uid through the one-argument
							// overload, which uses type 0, so the reply updates the phone toggle
							// and label.
							String url = "http://user.portal.example/nnplatform/?mod=api&ac=appapi&m=nnttunlink&inajax=1&mobile="
									+ bindmobile + "&uid=" + uid;
							requst2usercenter(url);
							canceldialog(dialog_cancel);

						}
					});

					no.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// "No" restores the checked state, because the user's tap already
							// unchecked the toggle.
							if (StringUtil.isNotEmpty(bindmobile)) {
								account_tel_selector.setChecked(true);

							}
							canceldialog(dialog_cancel);

						}
					});

				}

			}
			break;

		case R.id.account_email_selector:
			isLogin();
			binding_email = PreferencesUtil.getPreference(
					AccountManager.this,
					"binding_email_thread_login_type_icon",
					"binding_email_thread_login_key_icon");
			if (!isChecked) {
				if (StringUtil.isNotEmpty(binding_email)) {
					final Dialog dialog_cancel = new Dialog(AccountManager.this,
							R.style.AlertDialogStyle);
					dialog_cancel.setContentView(R.layout.dialog_accountmanager);
					dialog_cancel.setCanceledOnTouchOutside(false);
					dialog_cancel.show();
					TextView cancel = (TextView) dialog_cancel
							.findViewById(R.id.changsingname_tv);
					// The shared dialog layout carries its own default text; this line replaces it
					// with the email prompt.
					cancel.setText("您确定要取消邮箱绑定吗？");
					TextView yes = (TextView) dialog_cancel
							.findViewById(R.id.yes);
					TextView no = (TextView) dialog_cancel
							.findViewById(R.id.no);
					// 删除邮箱绑定
					yes.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							String url = "http://user.portal.example/nnplatform/?mod=api&ac=appapi&m=nnttunlink&inajax=1&email="
									+ binding_email + "&uid=" + uid;
							// Type 1 makes the response handler clear the email preference and
							// label on success, or re-check the email toggle on network error.
							requst2usercenter(url, 1);

							canceldialog(dialog_cancel);

						}
					});

					no.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							if (StringUtil.isNotEmpty(binding_email)) {
								account_email_selector.setChecked(true);
							}

							canceldialog(dialog_cancel);
						}
					});

				}

			}
			break;
		case R.id.account_qq_selector:
			isLogin();
			binding_qquid = PreferencesUtil
					.getPreference(AccountManager.this,
							"binding_qq_thread_login_type_icon",
							"binding_qq_thread_login_key_icon");
			if (!isChecked) {
				if (StringUtil.isNotEmpty(binding_qquid)) {
					final Dialog dialog_cancel = new Dialog(AccountManager.this,
							R.style.AlertDialogStyle);
					dialog_cancel.setContentView(R.layout.dialog_accountmanager);
					dialog_cancel.setCanceledOnTouchOutside(false);
					dialog_cancel.show();
					TextView cancel = (TextView) dialog_cancel
							.findViewById(R.id.changsingname_tv);
					cancel.setText("您确定要解除QQ绑定吗？");
					TextView yes = (TextView) dialog_cancel
							.findViewById(R.id.yes);
					TextView no = (TextView) dialog_cancel
							.findViewById(R.id.no);
					// 删除QQ绑定
					yes.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							String url = "http://user.portal.example/nnplatform/?mod=api&ac=appapi&m=nnttunlink&inajax=1&qqid="
									+ binding_qquid + "&uid=" + uid;
							// Type 2 selects the QQ branch of the response handler.
							requst2usercenter(url, 2);

							canceldialog(dialog_cancel);

						}
					});

					no.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							if (StringUtil.isNotEmpty(binding_qquid)) {

								account_qq_selector.setChecked(true);

							}
							canceldialog(dialog_cancel);

						}
					});

				}

			}

			break;
		case R.id.account_weixin_selector:
			isLogin();
			binding_weixinid = PreferencesUtil.getPreference(
					AccountManager.this,
					"binding_weixin_thread_login_type_icon",
					"binding_weixin_thread_login_key_icon");
			if (!isChecked) {
				if (StringUtil.isNotEmpty(binding_weixinid)) {
					final Dialog dialog_cancel = new Dialog(AccountManager.this,
							R.style.AlertDialogStyle);
					dialog_cancel.setContentView(R.layout.dialog_accountmanager);
					dialog_cancel.setCanceledOnTouchOutside(false);
					dialog_cancel.show();
					TextView cancel = (TextView) dialog_cancel
							.findViewById(R.id.changsingname_tv);
					cancel.setText("您确定要解除微信绑定吗？");
					TextView yes = (TextView) dialog_cancel
							.findViewById(R.id.yes);
					TextView no = (TextView) dialog_cancel
							.findViewById(R.id.no);
					// 删除微信绑定
					yes.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							String url = "http://user.portal.example/nnplatform/?mod=api&ac=appapi&m=nnttunlink&inajax=1&wechatid="
									+ binding_weixinid + "&uid=" + uid;
							// Type 3 selects the WeChat branch of the response handler.
							requst2usercenter(url, 3);
							canceldialog(dialog_cancel);

						}
					});

					no.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							if (StringUtil.isNotEmpty(binding_weixinid)) {

								account_weixin_selector.setChecked(true);

							}
							canceldialog(dialog_cancel);

						}
					});

				}

			}
			break;

		default:
			break;
		}

	}

	/**
	 * Refreshes uid from preferences; when it is empty, it posts the login toast, opens
	 * LoginOrRegisterActivity and finishes this screen.
	 */
	public void isLogin() {
		uid = PreferencesUtil.getPreference(AccountManager.this, "login_types",
				"login_keys");
		if (StringUtil.isEmpty(uid)) {
			mHandler.sendEmptyMessage(TOLOGIN);
			Intent intents = new Intent(AccountManager.this,
					LoginOrRegisterActivity.class);
			startActivity(intents);
			finish();
		}
	}

	/**
	 * Turns the message codes into toasts; it is created with the activity, so it is bound to the
	 * main thread's looper and the toasts show there.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			if (msg.what == TOLOGIN) {
				showToast_Long("当前用户未登录，正在前往登录页");
			}

			if (msg.what == TO_LOGIN_QQ) {
				showToast("正在加载登录界面");
			}

			if (msg.what == TO_LOGIN_WEIXIN) {
				showToast("正在加载登录界面");
			}
			
			if (msg.what == ERROR_TEMP) {
				showToast("输入的内容不能为空");
			}

		};

	};

	/**
	 * The phone unlink uses type 0, which this overload fills in.
	 */
	public void requst2usercenter(final String url) {

		requst2usercenter(url, 0);
	}

	/**
	 * Sends a GET through xUtils; type selects the handling: 0 phone, 1 email, 2 QQ, 3 WeChat, and
	 * any other value, here 4 for the signature, falls to the final branch.
	 */
	public void requst2usercenter(final String url, final int type) {
		RequestParams params = new RequestParams(url);
		x.http().get(params, new Callback.CommonCallback<String>() {

			@Override
			public void onCancelled(CancelledException cex) {
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// On a network failure the unlink is treated as not done, so the toggle the user
				// switched off is re-checked; type 4 changes no toggle.
				Log.e("第三方登录失败获取的结果：", "" + ex);
				showToast("修改失败");
				if (type == 0) {
					account_tel_selector.setChecked(true);
				} else if (type == 1) {
					account_email_selector.setChecked(true);
				} else if (type == 2) {
					account_qq_selector.setChecked(true);

				}else if (type == 3) {

					account_weixin_selector.setChecked(true);

				}

			}

			@Override
			public void onFinished() {
			}

			@Override
			public void onSuccess(String result) {
				Log.e("第三方登录获取的结果：", result);
				Log.e("第三方登录获取的结果：", url);
				// Drops the first and last character of the body before JSON parsing, so "[{…}]"
				// becomes "{…}".
				String sb = result.substring(1, result.length() - 1);

				Gson gson = new Gson();
				Login_Thrid_Bindings entitys = gson.fromJson(sb,
						Login_Thrid_Bindings.class);

				if (type == 0) {
					// A phone unlink counts as done only when status is 1 and the returned user
					// has no mobile; only then are the preference, cached field, label and toggle
					// cleared.
					if (entitys.getStatus() == 1) {

						if (StringUtil.isEmpty(entitys.getUser().getMobile())) {
							PreferencesUtil.savePreference(AccountManager.this,
									"binding_thread_login_type_icons",
									"binding_thread_login_key_icons", "");

							bindmobile = "";
							account_tel_num.setText("");
							// Setting the toggle off re-enters onCheckedChanged, which finds the
							// preference now empty and shows no dialog.
							account_tel_selector.setChecked(false);
							showToast("修改成功");
						}
					}

				} else if (type == 1) {

					if (entitys.getStatus() == 1) {
						if (StringUtil.isEmpty(entitys.getUser().getEmail())) {
							PreferencesUtil.savePreference(
									AccountManager.this,
									"binding_email_thread_login_type_icon",
									"binding_email_thread_login_key_icon", "");
							binding_email = "";
							account_email_num.setText("");
							account_email_selector.setChecked(false);
							showToast("修改成功");
						}
					}

				} else if (type == 2) {
					Log.e("QQid 解绑 外面", entitys.getUser().getQqid() + "");
					if (entitys.getStatus() == 1) {
						// QQ unlink succeeds only when the returned user has an empty qqid; the QQ
						// row has no number label to clear.
						if (StringUtil.isEmpty(entitys.getUser().getQqid())) {
							PreferencesUtil.savePreference(AccountManager.this,
									"binding_qq_thread_login_type_icon",
									"binding_qq_thread_login_key_icon", "");

							Log.e("QQid 解绑", entitys.getUser().getQqid() + "");

							binding_qquid = "";
							account_qq_selector.setChecked(false);
							showToast("修改成功");
						}
					}

				} else if (type == 3) {
					if (entitys.getStatus() == 1) {
						if (StringUtil.isEmpty(entitys.getUser().getWechatid())) {
							PreferencesUtil.savePreference(AccountManager.this,
									"binding_weixin_thread_login_type_icon",
									"binding_weixin_thread_login_key_icon", "");
							binding_weixinid = "";
							account_weixin_selector.setChecked(false);
							showToast("修改成功");
						}
					}

				} else {

					// This branch handles type 4 and any other code not matched above: a status 0
					// reply with a message shows that message, and only a reply outside that case
					// can update the signature.
					if (entitys.getStatus() == 0
							&& StringUtil.isNotEmpty(entitys.getMsg())) {
						showToast(entitys.getMsg());

					}else if(type==4){
						                       if (entitys.getStatus() == 1) {
						                       // The returned signature is stored and shown only
						                       // when it is non-empty.
						                       if (StringUtil.isNotEmpty(entitys.getUser().getSignature())) {
						                    	   PreferencesUtil.savePreference(AccountManager.this,
						                    			   "binding_signature_thread_login_type_icon",
						                    			   "binding_signature_thread_login_key_icon",entitys.getUser().getSignature());
						                         account_signature_show.setText(entitys.getUser().getSignature());
						                         showToast("修改成功");
						                            }
						                          }
						
					}
				}
			}
		});
	}

	@Override
	protected void onResume() {

		// Reloads every binding from preferences each time the screen becomes visible, so changes
		// made on Mobile_Bindings or the login screen appear on return.
		bindmobile = PreferencesUtil.getPreference(AccountManager.this,
				"binding_thread_login_type_icons",
				"binding_thread_login_key_icons");
		if (StringUtil.isNotEmpty(bindmobile)) {
			account_tel_selector.setChecked(true);
			try {
				// Masks an 11-character phone: "13812345678" becomes "1381" + "****" + "678". A
				// shorter value throws, and the catch leaves the label unchanged.
				account_tel_num.setText(bindmobile.substring(0, 4)+ "****" + bindmobile.substring(8, 11));
			} catch (Exception e) {
				
			}
			
		}

		binding_email = PreferencesUtil.getPreference(
				AccountManager.this,
				"binding_email_thread_login_type_icon",
				"binding_email_thread_login_key_icon");
		if (StringUtil.isNotEmpty(binding_email)) {
			account_email_selector.setChecked(true);
			try {
				account_email_num.setText(binding_email.substring(0, 4)
						+ "****"
						+ binding_email.substring(binding_email.length() - 7,
								binding_email.length()));
			} catch (Exception e) {
			
			}
		

		}

		binding_qquid = PreferencesUtil.getPreference(
				AccountManager.this, "binding_qq_thread_login_type_icon",
				"binding_qq_thread_login_key_icon");
		if (StringUtil.isNotEmpty(binding_qquid)) {
			Log.e("第二次回来的时候执行的", "第二次回来执行了");
			// Checking the toggle fires onCheckedChanged with true, which only reloads the cached
			// id.
			account_qq_selector.setChecked(true);

		}

		binding_weixinid = PreferencesUtil.getPreference(
				AccountManager.this,
				"binding_weixin_thread_login_type_icon",
				"binding_weixin_thread_login_key_icon");
		if (StringUtil.isNotEmpty(binding_weixinid)) {
			Log.e("第二次回来的时候执行的", "第二次回来执行了");
			account_weixin_selector.setChecked(true);
		}
		
		
		binding_signature=PreferencesUtil.getPreference(
				AccountManager.this,
				"binding_signature_thread_login_type_icon",
				"binding_signature_thread_login_key_icon");
		if(StringUtil.isNotEmpty(binding_signature)){
			
		// The two leading spaces indent the signature; onSuccess for type 4 sets it without them.
		account_signature_show.setText("  "+binding_signature);
			
		}

		// init runs after the reload so its QQ or WeChat prefix reflects the current bindings.
		init();
		super.onResume();
	}

	/**
	 * 绑定QQ
	 */
	public void binding_qq() {
		// Requests the QQ user profile through ShareSDK with this activity as listener; the
		// outcome arrives later in onComplete or onError, after the toast and removeAccount below
		// have already run.
		Platform qq = ShareSDK.getPlatform(this, QQ.NAME);
		qq.setPlatformActionListener(this);
		qq.showUser(null);
		Log.e("点击了qq登录", "Q登录");
		mHandler.sendEmptyMessage(TO_LOGIN_QQ);

		qq.removeAccount();
	}

	/**
	 * 绑定微信
	 */
	public void binding_weixin() {
		// Same flow as binding_qq for WeChat, with message code 23 for the toast.
		Platform weixin = ShareSDK.getPlatform(this, Wechat.NAME);
		weixin.setPlatformActionListener(this);
		weixin.showUser(null);
		mHandler.sendEmptyMessage(TO_LOGIN_WEIXIN);
		weixin.removeAccount();

	}


	@Override
	public void onBackPressed() {

		super.onBackPressed();

	}

	/**
	 * A cancelled authorization changes nothing; the toggle was already turned off in onClick.
	 */
	@Override
	public void onCancel(Platform platform, int action) {

	}

	/**
	 * Maps the platform to the user-center field name ("wechatid" or "qqid"), sends that
	 * platform's user id together with the current uid, then stores the platform avatar, nickname
	 * and name locally; any exception is only logged.
	 */
	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		try {
		String plat = "";
		String id="";
		if ("Wechat".equals(platform.getName())) {
			plat = "wechatid";
			id=platform.getDb().getUserId();
		}
		
		if("QQ".equals(platform.getName())){
			plat = "qqid";
			id=platform.getDb().getUserId();
		}
		
		// Example: QQ id "ABC" with uid "5" gives "...&qqid=ABC&uid=5".
		String url="http://user.portal.example/nnplatform/?mod=api&ac=appapi&m=nnttedituser&inajax=1&"+plat+"="+id+"&uid="+uid;
		
		requst2usercenter_thridLOgin(url);
    
		// Avatar and nickname are saved only when both are non-empty, so a partial profile leaves
		// the previous ones in place.
		if(!StringUtil.isEmpty(platform.getDb().getUserName())&&!StringUtil.isEmpty(platform.getDb().getUserIcon())){
			PreferencesUtil.savePreference(AccountManager.this,
					"thread_login_type_icon", "thread_login_key_icon",
					 platform.getDb().getUserIcon());
			
			PreferencesUtil.savePreference(AccountManager.this,
					"nickname_thread_login_type_icon", "nickname_thread_login_key_icon",
					 platform.getDb().getUserName());
		}

		if(!StringUtil.isEmpty(platform.getName())){
		PreferencesUtil.savePreference(
				AccountManager.this,
				"thread_login_type", "thread_login_key",
				platform.getName());}
		
		} catch (Exception e) {
		Log.e("try中的异常", e+"");
		}
		}

	/**
	 * A failure on either platform clears both the QQ and the WeChat toggles.
	 */
	@Override
	public void onError(Platform platform, int action, Throwable t) {
		
		account_qq_selector.setChecked(false);
		account_weixin_selector.setChecked(false);

	}
	/**
	 * 第三方登录回调接口
	 * @param url
	 */
	public void requst2usercenter_thridLOgin(String url) {
		// Sends the new binding to the user center and, on status 1 with a user, overwrites the
		// stored uid, bindings, signature, avatar URL and nickname from the reply, so onResume and
		// init show the server's view.
		RequestParams params = new RequestParams(url);

		x.http().get(params, new Callback.CommonCallback<String>() {

			@Override
			public void onCancelled(CancelledException cex) {
			
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				Log.e("第三方登录失败获取的结果：", "" + ex);

			}

			@Override
			public void onFinished() {
			
			}

			@Override
			public void onSuccess(String result) {
				Log.e("第三方登录获取的结果：", result);
				String sb = result.substring(1, result.length() - 1);

				Gson gson = new Gson();
				Login_Thrid_Bindings base = gson.fromJson(sb,
						Login_Thrid_Bindings.class);
					if (base.getStatus() == 1) {
						if (base.getUser() != null) 
						{
							
							// 记录账户uid
							PreferencesUtil.savePreference(
									AccountManager.this, "login_types",
									"login_keys", base.getUser().getUid());
							// The uid is also saved under a second key, "name_type".
							PreferencesUtil.savePreference(
									AccountManager.this, "name_type",
									"name_key", base.getUser().getUid());

							// The "" + value form stores each field as a string even when the
							// getter's type is not String.
							PreferencesUtil.savePreference(
									AccountManager.this,
									"binding_thread_login_type_icons",
									"binding_thread_login_key_icons", "" + base.getUser().getMobile());
							
							PreferencesUtil.savePreference(
									AccountManager.this,
									"binding_email_thread_login_type_icon",
									"binding_email_thread_login_key_icon", "" + base.getUser().getEmail());
							
							PreferencesUtil.savePreference(
									AccountManager.this,
									"binding_qq_thread_login_type_icon",
									"binding_qq_thread_login_key_icon", "" + base.getUser().getQqid());
							
							PreferencesUtil.savePreference(
									AccountManager.this,
									"binding_weixin_thread_login_type_icon",
									"binding_weixin_thread_login_key_icon", "" + base.getUser().getWechatid());
							

							PreferencesUtil.savePreference(
									AccountManager.this,
									"binding_signature_thread_login_type_icon",
									"binding_signature_thread_login_key_icon",base.getUser().getSignature());
							
							PreferencesUtil.savePreference(
									AccountManager.this,
									"thread_login_type_icon",
									"thread_login_key_icon", base.getUser().getUrl());


							PreferencesUtil.savePreference(
									AccountManager.this,
									"nickname_thread_login_type_icon", "nickname_thread_login_key_icon",base.getUser().getNickname());

							Log.e("第三方登录获取的uid，联网成功",
									base.getUser().getWechatid() + "");
							
							// Only the third-party toggles are switched on here; the phone and
							// email rows pick up the new values on the next onResume.
							if(StringUtil.isNotEmpty(base.getUser().getWechatid())){
								account_weixin_selector.setChecked(true);
							}
							
							if(StringUtil.isNotEmpty(base.getUser().getQqid()))
							{
								account_qq_selector.setChecked(true);
							}

						}
					} else {
						// Any status other than 1 shows the server's message.
						showToast(base.getMsg());
					}

				}
			});
	}
	
	 /**
	  * Keeps a signature input at 30 characters and updates a "characters left" label on each
	  * change.
	  */
	 class EditChangedListener implements TextWatcher {  
	        private CharSequence temp;//监听前的文本  
	        private int editStart;//光标开始位置  
	        private int editEnd;//光标结束位置  
	        /**
	         * Both the counter and the trimming rule use this limit.
	         */
	        private final int charMaxNum = 30;  
	        private EditText mEditTextMsg;  
	        private TextView mTvAvailableCharNum;  
	  
	        public EditChangedListener(EditText editTextMsg, TextView tvAvailableCharNum) {  
	            mEditTextMsg = editTextMsg;  
	            mTvAvailableCharNum = tvAvailableCharNum;  
	        }  
	      
	        @Override  
	        public void beforeTextChanged(CharSequence s, int start, int count,  
	                int after) {  
	            // Keeps the sequence seen before the edit; afterTextChanged uses its length to
	            // decide whether to trim.
	            temp = s;  
	        }  
	  
	        @Override  
	        public void onTextChanged(CharSequence s, int start, int before,  
	                int count) {  
	            // Example: after 12 characters the label reads "还能输入18字符"; past the limit the
	            // number goes negative until the trim runs.
	            mTvAvailableCharNum.setText("还能输入" + (charMaxNum - s.length()) + "字符");  
	        }  
	  
	        @Override  
	        public void afterTextChanged(Editable s) {  
	            editStart = mEditTextMsg.getSelectionStart();  
	            editEnd = mEditTextMsg.getSelectionEnd();  
	            // 超出长度时删掉刚输入的字符
	            if (temp.length() > charMaxNum) {  
	                // Deletes from one character before the cursor to the selection end, which
	                // removes the most recently typed character when nothing is selected.
	                s.delete(editStart - 1, editEnd);  
	                int tempSelection = editStart;  
	                // Setting the text fires this watcher again, and the cursor is then put back
	                // at its position before the delete.
	                mEditTextMsg.setText(s);  
	                mEditTextMsg.setSelection(tempSelection);  
	            }  
	        }  
	    }  

}
