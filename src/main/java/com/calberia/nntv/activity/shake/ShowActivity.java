/*
 * Shows the outcome of one shake from the DONE, MSG and DATA extras. Both its button and the back
 * key open MainActivity again for another shake.
 */
package com.calberia.nntv.activity.shake;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.calberia.nntv.R;

@SuppressLint("UseSparseArrays") public class ShowActivity extends Activity {
	private Button mButton;
	private String down,temp,data;
	private TextView mTextView_money;

	@Override  
	protected void onCreate(Bundle savedInstanceState) {  
		super.onCreate(savedInstanceState);  
		requestWindowFeature(Window.FEATURE_NO_TITLE);// hide the title  
		setContentView(R.layout.activity_show);  

		mTextView_money = (TextView) findViewById(R.id.myTextView_money);

		down = getIntent().getStringExtra("DONE");
		temp = getIntent().getStringExtra("MSG");
		data = getIntent().getStringExtra("DATA");
		String jby = "恭喜你获得了"+data+"金币";

		// The miss text is checked first, so DONE ok with DATA 0 still shows it. DONE ok with DATA
		// 5 shows the win text with 5, and any other non-empty DONE shows MSG as sent.
		if ("0".equals(data)||down == null || "".equals(down)) {
			mTextView_money.setText("好运只差一点点！努力哦!");
		}else if("ok".equals(down)){
			mTextView_money.setText(jby);
		}else {
			mTextView_money.setText(temp);
		}
		Log.e("数据:", down+"temp:  "+temp+"data:  "+data);

		mButton = (Button) findViewById(R.id.myBUtton_back);
		mButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in = new Intent(ShowActivity.this, MainActivity.class);
				startActivity(in);
			}
		});
	} 

	@Override
	public void onBackPressed() {
		Intent in = new Intent(ShowActivity.this, MainActivity.class);
		// finish and super.onBackPressed both close this screen after MainActivity has been
		// started.
		startActivity(in);
		finish();
		super.onBackPressed();
	}

}
