/*
 * Opens one of several public-service web pages in a WebView, chosen by the "MARK" intent extra,
 * which also becomes the title. onCreate applies the saved theme, picks the URL and loads it
 * through a client that keeps links inside the view. When the window has an action bar, it then
 * installs a custom one with a back button. onResume and onPause report this page to Umeng
 * analytics under mPageName.
 */
package com.calberia.nntv.activity;

import android.net.http.SslError;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.calberia.nntv.R;
import com.calberia.nntv.util.PreferencesUtil;
import com.calberia.nntv.util.StringUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 便民服务网页
 */
public class AirActivity extends BaseActivity {
    private String url;
    private TextView title;

    /**
     * The same name is passed to onPageStart and onPageEnd, so both calls refer to one page.
     */
    private String mPageName = "AirActivity";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean blFlag = PreferencesUtil.getMQBoolean(this, "MyTheme", false);
        if (!blFlag) {
            setTheme(R.style.MyThemeDefault);
        } else {
            setTheme(R.style.MyThemeNight);
        }
        setContentView(R.layout.airlayout);
        WebView webView=(WebView)findViewById(R.id.air_web);
        WebSettings webSettings=webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        //实现App硬件级加速
        webView.setLayerType(View.LAYER_TYPE_HARDWARE,null);
        // The label must be present, because a switch on a null String throws
        // NullPointerException. A label matching no case leaves url null.
        String mark=getIntent().getStringExtra("MARK");

        switch (mark){
            case "航班查询":
                url= "http://www.tvstation.example/wap/e/nnairport.shtml";
                break;
            case "出入境":
                url= "http://www.nngaj.gov.cn/nngajwap/wap20151109/bmfw_crjyw.html";
                break;
            case "住房公积金":
                url= "https://city.weixin.qq.com/wx/landingpage.html?id=1001078&source=cityservice&cityid=450100&exportkey=YOUR_EXPORT_KEY&pass_ticket=YOUR_PASS_TICKET";
                break;
            case "户政服务":
                url= "http://hzdt.nngaj.gov.cn/weixin/nnhzdt_index.jsp?openid=YOUR_OPENID&access_token=YOUR_ACCESS_TOKEN";
                break;
            case "违章查询":
                url= "http://www.nngaj.gov.cn/nngajwap/jtwzcx.aspx";
                break;
            case "预约挂号":
                url= "http://wy.guahao.com/fastorder/hospital";
                break;
            case "南宁博物馆":
                url= "http://openbox.mobilem.360.cn/index/d/sid/3197709#";
                break;
            default:break;
        }
        // The client is installed before loadUrl, so the first page's SSL errors and link clicks
        // already go through WebViewClientC.
        webView.setWebViewClient(new WebViewClientC());
        webView.loadUrl(url);
        ActionBar ab=getSupportActionBar();
        // A page embedded in MainActivity_Service has no action bar (an embedded window has no title).
        if (ab == null) return;
        ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        // With "actionbar" true the bar is hidden, but its custom view is still installed, so the
        // back and title views exist for the lookups below.
        boolean isActionbar=getIntent().getBooleanExtra("actionbar",false);
        if(isActionbar){
            ab.hide();
        }
        ab.setCustomView(R.layout.action_bar_back1);
        findViewById(R.id.action_back).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                AirActivity.this.finish();
            }

        });
        title=(TextView)findViewById(R.id.title);
        // An empty label leaves the title view's layout text in place.
        if(StringUtil.isNotEmpty(mark)){
            title.setText(mark);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 友盟统计
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 友盟统计
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(this);
    }

    /**
     * Each clicked link is loaded into this same WebView, so navigation stays inside this
     * activity.
     */
    private class WebViewClientC extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return false;
        }
        @Override
        public void onReceivedSslError(WebView view,
                                       SslErrorHandler handler,
                                       SslError error) {
            handler.cancel(); // Refuse pages with invalid SSL certificates
        }
    }
}
