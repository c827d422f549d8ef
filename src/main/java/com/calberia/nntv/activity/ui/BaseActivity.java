/*
 * Applies the day or night theme stored under the "MyTheme" preference, then gives subclasses
 * short and long toasts, one loading dialog and title-bar buttons. Buttons fetched through
 * getLeftButton or getRightButton are made visible and sent to onClick, where a tap on the left
 * button finishes the activity. The loading dialog lives in one field, so each showLoading should
 * be paired with a stopLoading. Thread callbacks are accepted but do nothing here.
 */
package com.calberia.nntv.activity.ui;

import android.app.Dialog;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.calberia.nntv.R;
import com.calberia.nntv.activity.mine.utils.DialogUtil;
import com.calberia.nntv.net.ThreadCallBack;
import com.calberia.nntv.util.PreferencesUtil;

/**
 * 基础 Activity, 继承至 FragmentActivity.
 * 根据设置切换日间/夜间主题, 提供 Toast、左右按钮与加载对话框等公共方法.
 */
public class BaseActivity extends FragmentActivity implements ThreadCallBack, View.OnClickListener {
	
	protected Dialog _loadingDialog = null;
    private Toast toast;
	
	public static BaseActivity instance = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The theme is set right after super.onCreate so that a subclass calling setContentView
		// later inflates its views with it; false or a missing key gives the default theme.
		boolean blFlag = PreferencesUtil.getMQBoolean(BaseActivity.this, "MyTheme", false);
		if (!blFlag) {
	    	setTheme(R.style.MyThemeDefault);
		}
	    else{
	    	setTheme(R.style.MyThemeNight);
	    }
	}
	@Override
	public void onCallbackFromThread(String strResult , int which) {

	}

	@Override
	public void onCancelFromThread(String strResult , int which) {

	}

	public void showToast(String msg) {

        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
	
	}

    public void showToast_Long(String msg) {

        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();

    }


	protected void enableReturnButton() {
    	Button btn = getLeftButton();
    	if(btn != null){
    		btn.setOnClickListener(this);
    	}
    }
	
	protected Button getLeftButton() {
        Button button = (Button) findViewById(R.id.btn_left);
        if (button != null) {
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(this);
        }

        return button;
    }

    protected Button getRightButton() {
        Button button = (Button) findViewById(R.id.btn_right);
        if (button != null) {
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(this);
        }

        return button;
    }
    
    @Override
    public void onClick(View v) {
        // getLeftButton looks the button up again before the identity check, and in doing so also
        // re-shows it and re-attaches this listener.
        if (v == getLeftButton()) {
    		finish();
        }
    }

	public void showLoading(String message) {
		// While a dialog is held, later calls are ignored, so a new message does not replace the
		// one already shown.
		if (_loadingDialog == null) {
			_loadingDialog = DialogUtil.createLoadingDialog(this, message);
			_loadingDialog.show();
		}
	}

	public void stopLoading() {
		if (_loadingDialog != null ) {
			_loadingDialog.dismiss();
			// Clearing the field lets the next showLoading create a fresh dialog.
			_loadingDialog = null;
		}
	}
	
}
