/*
 * Applies the stored day or night theme before inflating its layout and keeps the "home" intent
 * extra as its type. On each resume it compares the remembered theme flag with the current
 * preference and recolors its title view when the setting changed.
 */
package com.calberia.nntv.activity.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.calberia.nntv.R;
import com.calberia.nntv.util.PreferencesUtil;

public class BrokeNewActivity extends com.calberia.nntv.activity.BaseActivity {
	
	private String type;
	private View menu_title_main;
	private boolean blFlag;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		blFlag = PreferencesUtil.getMQBoolean(this, "MyTheme", false);
		if (!blFlag) {
	    	setTheme(R.style.MyThemeDefault);
		}
	    else{
	    	setTheme(R.style.MyThemeNight);
	    }
		setContentView(R.layout.activity_broke_new);
		 
		type = getIntent().getStringExtra("home");
	}
	
	@Override
    public void onResume() {

        super.onResume();
        // Light grey is used for day and red for night; when the title view is null, the new flag
        // is still stored and no color is set, so a later resume sees no change.
        if (blFlag != PreferencesUtil.getMQBoolean(BrokeNewActivity.this, "MyTheme", false)) {
        	blFlag = PreferencesUtil.getMQBoolean(BrokeNewActivity.this, "MyTheme", false);
            if (menu_title_main == null) {
            	return;
            }
            if(!blFlag){
            	menu_title_main.setBackgroundColor(Color.parseColor("#F4F4F4"));
            }else{
            	menu_title_main.setBackgroundColor(Color.parseColor("#ff2500"));
            }
            	
        }
    }

}
