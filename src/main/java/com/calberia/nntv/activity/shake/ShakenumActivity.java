/*
 * Serves as the shake feature's menu. On create it fetches an options list with xUtils, parses it
 * with Gson and shows the second option's value in textView7. Each menu image opens a screen or
 * shows a toast. Options that need an account read the stored nickname on every click and send the
 * user to LoginOrRegisterActivity when it is null or empty. Both the back image and the back key
 * leave for MainActivity_Home.
 */
package com.calberia.nntv.activity.shake;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.calberia.nntv.R;
import com.calberia.nntv.activity.LoginOrRegisterActivity;
import com.calberia.nntv.activity.ui.MainActivity_Home;
import com.calberia.nntv.activity.ui.find.newfind.WXTS_Entity;
import com.calberia.nntv.util.PreferencesUtil;
import com.calberia.nntv.util.StringUtil;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ShakenumActivity extends FragmentActivity implements View.OnClickListener{
	private Button bt;
	private TextView mTextView;
	private ImageView mImageView_yjf,mImageView_yjp,mImageView_mjp,
	mImageView_djq,mImageView_mjf,mImageView_ggl,mImageView_dzp,mImageView_xcy
	,mImageView_back;
	private Context mContext;
	private String username;
	private WXTS_Entity wxtsEntity;
	private WXTS_Entity wxts_entity;


	/**
	 * Created on the main thread during construction, so its messages are handled there and
	 * setText runs on the UI thread whichever thread posts them. An arg1 of 1 marks the tip text;
	 * other messages are ignored.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (msg.arg1 == 1) {
				mTextView.setText(""+msg.obj.toString());
			}
		};
	};
	@Override
	protected void onCreate(Bundle arg0) {

		super.onCreate(arg0);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_shakenum);
		mContext = this;

		bt = (Button) findViewById(R.id.btn_back_title);
		bt.setOnClickListener(this);
		mImageView_yjf = (ImageView) findViewById(R.id.yjf);
		mImageView_yjf.setOnClickListener(this);
		mImageView_yjp = (ImageView) findViewById(R.id.yjp);
		mImageView_yjp.setOnClickListener(this);
		mImageView_xcy = (ImageView) findViewById(R.id.xcy);
		mImageView_xcy.setOnClickListener(this);
		mImageView_djq = (ImageView) findViewById(R.id.djq);
		mImageView_djq.setOnClickListener(this);
		mImageView_mjf = (ImageView) findViewById(R.id.mjf);
		mImageView_mjf.setOnClickListener(this);
		mImageView_mjp = (ImageView) findViewById(R.id.mjp);
		mImageView_mjp.setOnClickListener(this);
		mImageView_ggl = (ImageView) findViewById(R.id.ggl);
		mImageView_ggl.setOnClickListener(this);
		mImageView_dzp = (ImageView) findViewById(R.id.dzp);
		mImageView_dzp.setOnClickListener(this);

		mImageView_back = (ImageView) findViewById(R.id.myImageView_back);
		mImageView_back.setOnClickListener(this);

		mTextView = (TextView) findViewById(R.id.textView7);
		MyNetWorlk();
	}

	private void MyNetWorlk() {

		String url = "http://rps.example/api/v1/getoptions";
		RequestParams params = new RequestParams(url);

		x.http().get(params, new CommonCallback<String>() {
			@Override
			public void onSuccess(String resultData) {
				// An empty body is skipped before Gson sees it.
				if (!StringUtil.isEmpty(resultData)) {
					wxtsEntity = new Gson().fromJson(resultData, WXTS_Entity.class);
					if (wxtsEntity != null) {
						String str=  wxtsEntity.getMsg();
						// Prefixing with an empty string turns a null msg into the text null,
						// which does not match.
						if ("success".equals(""+str)) {
							Log.e("温馨提示", " "+wxtsEntity.getData().get(1).getValue());
							Message msg = handler.obtainMessage();
							msg.arg1 = 1;
							// The tip is the value of the second entry in data, at index 1.
							msg.obj = wxtsEntity.getData().get(1).getValue();
							handler.sendMessage(msg);
						}
					}
				}
			}
			// Errors, cancels and completion are ignored, so on failure the text view keeps its
			// layout text.
			@Override
			public void onFinished() {
			}
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
			}
			@Override
			public void onCancelled(CancelledException cex) {
			}
		});
	}

	public void onClick(View v) {
		// Read on each click rather than once in onCreate, so a login made after this screen
		// opened is seen when the user comes back.
		username = PreferencesUtil.getNickName(ShakenumActivity.this);
		switch (v.getId()){
		case R.id.myImageView_back:
			finish();
			Intent inHome = new Intent(ShakenumActivity.this, MainActivity_Home.class);
			startActivity(inHome);
			break;
		case R.id.yjf:
			// A null or empty nickname counts as not logged in; the same check guards djq, mjp and
			// mjf.
			if (username == null || "".equals(username)) {
				Toast.makeText(ShakenumActivity.this, "请先登录噢！", Toast.LENGTH_SHORT).show();
				Intent in1 = new Intent(ShakenumActivity.this, LoginOrRegisterActivity.class);
				startActivity(in1);
			}else {
				Intent in = new Intent(ShakenumActivity.this,MainActivity.class);
				in.putExtra("TAG", "yjf");
				in.putExtra("TITLE", "摇积分");
				startActivity(in);
			}
			break;
		case R.id.yjp:
			// yjp, xcy, ggl and dzp only show a toast and open nothing.
			Toast.makeText(getApplicationContext(), "摇奖品功能开发中！", Toast.LENGTH_SHORT).show();
			break;
		case R.id.xcy:
			Toast.makeText(getApplicationContext(), "现场摇功能开发中！", Toast.LENGTH_SHORT).show();
			break;
		case R.id.djq:
			if (username == null || "".equals(username)) {
				Toast.makeText(ShakenumActivity.this, "请先登录噢！", Toast.LENGTH_SHORT).show();
				Intent in1 = new Intent(ShakenumActivity.this, LoginOrRegisterActivity.class);
				startActivity(in1);
			}else {
				Intent in = new Intent(ShakenumActivity.this,Duij_Activity.class);
				in.putExtra("TAG", "兑奖区");
				startActivity(in);
			}
			break;
		case R.id.mjp:
			if (username == null || "".equals(username)) {
				Toast.makeText(ShakenumActivity.this, "请先登录噢！", Toast.LENGTH_SHORT).show();
				Intent in1 = new Intent(ShakenumActivity.this, LoginOrRegisterActivity.class);
				startActivity(in1);
			}else {
				// mjp opens Myjf_Activity without a TAG, so that screen's back goes to
				// ShakenumActivity. mjf opens Duij_Activity with its own TAG.
				Intent in2 = new Intent(ShakenumActivity.this,Myjf_Activity.class);
				startActivity(in2);
			}
			break;
		case R.id.mjf:
			if (username == null || "".equals(username)) {
				Toast.makeText(ShakenumActivity.this, "请先登录噢！", Toast.LENGTH_SHORT).show();
				Intent in1 = new Intent(ShakenumActivity.this, LoginOrRegisterActivity.class);
				startActivity(in1);
			}else {
				Intent in3 = new Intent(ShakenumActivity.this,Duij_Activity.class);
				in3.putExtra("TAG", "我的奖品");
				startActivity(in3);
			}
			break;

		case R.id.ggl:
			Toast.makeText(getApplicationContext(), "刮刮乐功能开发中！", Toast.LENGTH_SHORT).show();
			break;

		case R.id.dzp:
			Toast.makeText(getApplicationContext(), "大转盘功能开发中！", Toast.LENGTH_SHORT).show();
			break;

		case R.id.btn_back_title:
			finish();
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed already finishes this screen, and the home screen is then started in
		// its place.
		super.onBackPressed();
		finish();
		Intent in = new Intent(ShakenumActivity.this,MainActivity_Home.class);
		startActivity(in);
	}
}
