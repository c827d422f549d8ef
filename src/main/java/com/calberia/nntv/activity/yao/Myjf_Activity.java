/*
 * Shows the logged-in member's point balance and links to the prize-redemption screen. onCreate
 * reads the TAG extra and the user's nickname, wires the click targets, then starts DuijqInfoTask.
 * That task fetches the member-point endpoint in the background, parses the reply into datalists,
 * and on the UI thread shows the first entry's balance. The back button, the myWebView view and
 * the save_overlay_view area all close the screen, while the rotate area opens Duij_Activity.
 */
package com.calberia.nntv.activity.yao;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.renmefen.mvvm.network.APITest;
import com.calberia.nntv.R;
import com.calberia.nntv.Utils.JsonUtil;
import com.calberia.nntv.Utils.MyUtils;
import com.calberia.nntv.Utils.WAPI;
import com.calberia.nntv.bean.ShackInfo;
import com.calberia.nntv.data.DataModule;

import java.util.ArrayList;

public class Myjf_Activity extends FragmentActivity implements View.OnClickListener{

	private RelativeLayout rl_zqjf;
	private RelativeLayout rl_dhjp;
	private ImageView mImageView_back;

	private TextView mTextView_mdjf;//积分
	private String tag;
	private String username;
	private Button bt;
	/**
	 * Filled in doInBackground and read in onPostExecute, which Android runs only after
	 * doInBackground returns, so the two never overlap.
	 */
	ArrayList<ShackInfo> datalists = new ArrayList<>();


	@Override                      
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nning_live);
		setTheme(R.style.AppTheme);
		MyUtils.setAndroidNativeLightStatusBar(this, true);
		MyUtils.transparentStatusBar(this);
		tag = getIntent().getStringExtra("TAG");
        // Unlike the shake screen, this identifies the user by nickname rather than by mobile
        // number.
        username = DataModule.getInstance().getLoginedUserInfo().getNick_name();

		bt = (Button) findViewById(R.id.btn_back);
		bt.setOnClickListener(this);
		mTextView_mdjf = (TextView) findViewById(R.id.navigation_header_container);
		rl_zqjf = (RelativeLayout) findViewById(R.id.save_overlay_view);
		rl_zqjf.setOnClickListener(this);
		rl_dhjp = (RelativeLayout) findViewById(R.id.rotate);
		rl_dhjp.setOnClickListener(this);
		findViewById(R.id.myWebView).setOnClickListener(this);
		new DuijqInfoTask().execute();
	}
	
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Falls through, so both the button and the myWebView view close the screen.
		case R.id.btn_back:
		case R.id.myWebView:
			finish();
		break;
		case R.id.save_overlay_view:
			finish();
			break;
		case R.id.rotate:
			Intent intent = new Intent(Myjf_Activity.this,Duij_Activity.class);
			// The TAG extra passes the redemption-area label to the next screen.
			intent.putExtra("TAG", "兑奖区");
			Myjf_Activity.this.startActivity(intent);
			break;
		default:
			break;
		}
	}
	/**
	 * 手机back键退出
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}


	private class DuijqInfoTask extends AsyncTask<Object, Void, Void> {
		@Override
		protected Void doInBackground(Object... params) {
			// Uri.encode percent-escapes the nickname, so a space becomes %20 and non-ASCII
			// characters become UTF-8 escapes.
			String poststr= APITest.FIELDNAME+"/api/v1/getmemberpoint/"+Uri.encode(username) ;
			String result =WAPI.get_content_from_remote_url(poststr,10000);
			JsonUtil.parse_jplb_content(result, datalists);
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			// An empty parse result leaves the balance text as the layout set it.
			if (datalists.size()!=0){
				mTextView_mdjf.setText(datalists.get(0).balance);
			}
		}
	}

}
