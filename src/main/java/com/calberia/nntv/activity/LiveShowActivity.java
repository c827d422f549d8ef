/*
 * Shows a live broadcast by loading a server-hosted page into a WebView, passing the stream's id,
 * isgb flag and encoded image and video URLs from the launching Intent as query parameters. All
 * setup in onCreate happens only when a non-empty "id" extra arrives; otherwise the layout shows
 * but the WebView field stays null. A loading overlay is hidden when a page finishes, the
 * "MyTheme" preference picks the WebView background, and onDestroy detaches and destroys the
 * WebView. onResume and onPause bracket the screen for Umeng analytics under mPageName.
 */
package com.calberia.nntv.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calberia.nntv.R;
import com.calberia.nntv.util.PreferencesUtil;
import com.calberia.nntv.util.StringUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 直播页面
 */
public class LiveShowActivity extends BaseActivity
{
    /**
     * Null unless onCreate received a usable id, which is why onDestroy checks it before touching
     * the WebView.
     */
    private WebView content;
    private RelativeLayout rel_main;
    /**
     * Visible while the page loads; the WebViewClient hides it in onPageFinished and nothing here
     * shows it again.
     */
    private LinearLayout loadingView;   //内容加载中动画

    /**
     * The same name is passed to onPageStart and onPageEnd, so both calls refer to one analytics
     * page.
     */
    private String mPageName ="LiveShowActivity";
    /**
     * 加载页面UI
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_liveshow);
        String id = getIntent().getStringExtra("id");
        // Without an id none of the views below are looked up or wired, so content and rel_main
        // remain null.
        if (!StringUtil.isEmpty(id))
        {
            String title = getIntent().getStringExtra("title");
            String vurl = getIntent().getStringExtra("vurl");
            String iurl = getIntent().getStringExtra("iurl");
            String isgb = getIntent().getStringExtra("isgb");

            // The custom bar is installed before action_overflow and title are looked up, so those
            // views exist when findViewById searches the window.
            ActionBar actionBar = getSupportActionBar();
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(R.layout.action_bar_back);
            findViewById(R.id.action_overflow).setVisibility(View.GONE);

            ((TextView) findViewById(R.id.title)).setText(title);
            findViewById(R.id.action_back).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    finish();
                }
            });
            content = (WebView) findViewById(R.id.content);
            rel_main = (RelativeLayout) findViewById(R.id.rel_main);
            // True means the night theme is on, giving a dark grey WebView background; the default
            // false gives white.
            boolean blFlag = PreferencesUtil.getMQBoolean(this,"MyTheme",false);
            if(blFlag)
            {
                content.setBackgroundColor(Color.parseColor("#444444"));
            }else{
                content.setBackgroundColor(Color.parseColor("#ffffff"));
            }
            content.setVerticalScrollBarEnabled(false);
            // Only iurl and vurl go through Uri.encode because they are URLs themselves: a vurl
            // like "a?b=1&c=2" would otherwise split into extra query parameters. id and isgb are
            // appended as they are, and title is sent empty.
            String url= "http://www.tvstation.example/app/showlive.html?id=" + id+"&isgb="+isgb
            			+"&title="+""+"&image_url="+Uri.encode(iurl)
             		+"&video_url="+Uri.encode(vurl);
            content.loadUrl(url);
            WebSettings ws = content.getSettings();
            PreferencesUtil.getMQInt(this,"fontSize",0);

            content.getSettings().setJavaScriptEnabled(true);
            content.setWebChromeClient(new WebChromeClient());
            loadingView=(LinearLayout)findViewById(R.id.loadingView);            
            // onPageFinished can fire once per loaded page or redirect; hiding an already hidden
            // view has no further effect.
            content.setWebViewClient(new WebViewClient(){
                @Override
                public void onPageFinished(WebView view, String url) {
                	loadingView.setVisibility(View.GONE);
                    super.onPageFinished(view, url);
                }
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                }
            });
            // 设置支持缩放
            ws.setBuiltInZoomControls(true);
            ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            //f. 设置此属性，可任意比例缩放。
            ws.setUseWideViewPort(true);
            //c. 设置此属性，将页面适应于屏幕大小。
            ws.setLoadWithOverviewMode(true);
            //a. 保存密码
            ws.setSavePassword(true);
            ws.setSaveFormData(true);
            ws.setJavaScriptEnabled(true);
            //a. 启动地理定位
            ws.setGeolocationEnabled(true);
            //b. 设置定位的数据库路径
            ws.setGeolocationDatabasePath(getDir("database", MODE_PRIVATE).getPath());

            //d. 启用DOM存储
            ws.setDomStorageEnabled(true);
            //h. 不使用缓存
            ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking starts before the session resumes; onPause ends them in the same order so
        // the pair stays balanced.
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(this);
    }

    /**
     * 销毁页面
     */
    @Override
    protected void onDestroy()
    {
        // 没有id时WebView未初始化
        if (content != null)
        {
            // rel_main is set in the same branch as content, so it is non-null here; the WebView
            // leaves the view hierarchy before it is destroyed.
            rel_main.removeView(content);
            content.destroy();
        }
        super.onDestroy();
    }
}
