// Stand-in for the UMeng share SDK's WeChat callback screen (com.umeng.socialize.weixin.view.WXCallbackActivity).
// WeChat is not available here, so there is never a WeChat answer to handle: the screen closes at once.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
