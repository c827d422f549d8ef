/*
 * Shows the logged-in member's points balance, which a background task fetches once in onCreate
 * for the stored nickname and parses into datalists. Clicks route to the shake screen, to the
 * prize area or back. The TAG extra decides whether going back only closes this screen or also
 * opens ShakenumActivity.
 */
package com.calberia.nntv.activity.shake;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calberia.nntv.R;
import com.calberia.nntv.util.PreferencesUtil;

import java.util.ArrayList;

import org.litepal.util.JsonUtil;
import org.litepal.util.WAPI;

/**
 * 我的奖品  我的积分界面 
 */
public class Myjf_Activity extends FragmentActivity implements View.OnClickListener{
	private Button bt;
	private RelativeLayout rl_zqjf,rl_dhjp;
	private TextView mTextView_mdjf;
	private ImageView mImageView_back;
	private String username;
	private String tag;

	/**
	 * Filled by the background parse; only the first entry's balance is shown.
	 */
	ArrayList<ShackInfo> datalists = new ArrayList<ShackInfo>();

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_myjf);
		tag = getIntent().getStringExtra("TAG");
		username = PreferencesUtil.getNickName(Myjf_Activity.this);
		bt = (Button) findViewById(R.id.btn_back_title);
		bt.setOnClickListener(this);

		mImageView_back = (ImageView) findViewById(R.id.myImageView_back);
		mImageView_back.setOnClickListener(this);

		mTextView_mdjf = (TextView) findViewById(R.id.myTextView_myjf);
		rl_zqjf = (RelativeLayout) findViewById(R.id.rl_zqjf);
		rl_zqjf.setOnClickListener(this);
		rl_dhjp = (RelativeLayout) findViewById(R.id.rl_dhjp);
		rl_dhjp.setOnClickListener(this);

		new DuijqInfoTask().execute();

	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.myImageView_back:
			// When opened with this TAG value, back only finishes. From any other caller,
			// including one that sends no TAG, it opens ShakenumActivity on top instead.
			if ("用户中心".equals(tag)) {
				finish();
			}else {
				Intent in = new Intent(this,ShakenumActivity.class);
				startActivity(in);
			}
			break;
		case R.id.btn_back_title:
			finish();
			break;
		case R.id.rl_zqjf:
			Intent in = new Intent(this,MainActivity.class);
			startActivity(in);
			break;
		case R.id.rl_dhjp:
			Intent in1 = new Intent(this,Duij_Activity.class);
			in1.putExtra("TAG", "兑奖区");
			startActivity(in1);
			break;
		}
	}
	@Override
	public void onBackPressed() {
		if ("用户中心".equals(tag)) {
			finish();
		}else {
			Intent in = new Intent(this,ShakenumActivity.class);
			startActivity(in);
		}
		// super.onBackPressed finishes this screen in both branches; in the else branch
		// ShakenumActivity has already been started.
		super.onBackPressed();
	}

	//网络请求，去得到返回的东西     
	private class DuijqInfoTask extends AsyncTask<Object, Void, Void> {  

		@Override  
		protected Void doInBackground(Object... params) {  
			String url = "http://rps.example/api/v1/getmemberpoint/" + Uri.encode(username);  
			String strJson = WAPI.get_content_from_remote_url(url,10000);  
			JsonUtil.parse_jplb_content(strJson, datalists);
			return null;  
		}  

		//执行完doInBackgroud方法中的内容，就会将值带到这里来，给我们一些操作，或者说拿到值的操作  
		@Override  
		protected void onPostExecute(Void result) { 
			// An empty list leaves the balance text unchanged.
			if (datalists.size() != 0) {
				mTextView_mdjf.setText(datalists.get(0).balance);
			}
		}  
	}  

}
