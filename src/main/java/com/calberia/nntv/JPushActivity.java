/*
 * Shows a pushed news page. onCreate applies the saved day or night theme, sets up a custom action
 * bar whose back button returns to MainNewActivity, and loads the "url" intent extra into a
 * JavaScript-enabled WebView. If the extra is not an http or https address, or loading it throws,
 * the user goes to MainNewActivity and this screen closes. Leaving by back, or destroying the
 * activity, blanks the WebView first.
 */
package com.calberia.nntv;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calberia.nntv.activity.BaseActivity;
import com.calberia.nntv.sliding.MainNewActivity;
import com.calberia.nntv.util.PreferencesUtil;

public class JPushActivity extends BaseActivity {

    private TextView title;
    private TextView time;
    private WebView webview;
    private WebView content;
    private ImageView action_overflow;
    private RelativeLayout rel_back;
    private LinearLayout loadingView;


    private String id = "";
    /**
     * onCreate overwrites this with the "url" extra before anything reads it, so this default
     * address is never loaded.
     */
    private String url = "http://news.example/api.php" +
            "? " +
            "op=mashan&" +
            "action=newsdetail&" +
            "id=";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置自定义的标题栏
        boolean blFlag = PreferencesUtil.getMQBoolean(this, "MyTheme", false);
        // The theme is set before setContentView inflates the layout. A stored "MyTheme" of true
        // picks the night style; false or absent picks the default.
        if (!blFlag) {
            setTheme(R.style.MyThemeDefault);
        } else {
            setTheme(R.style.MyThemeNight);
        }
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(actionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.action_bar_back);
        action_overflow = (ImageView) this.findViewById(R.id.action_overflow);
        action_overflow.setVisibility(View.GONE);
        rel_back = (RelativeLayout) this.findViewById(R.id.rel_back);
        this.findViewById(R.id.action_back).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(JPushActivity.this, MainNewActivity.class);
                startActivity(intent);
                finish();
            }
        });
        setContentView(R.layout.activity_jpush);
        time = (TextView) findViewById(R.id.time);
        content = (WebView) findViewById(R.id.content);
        // The alias lets onDestroy and onBackPressed blank the same WebView.
        webview = content;
        loadingView = (LinearLayout) findViewById(R.id.loadingView);
        content.setVerticalScrollBarEnabled(false);
        WebSettings webSettings = content.getSettings();
        webSettings.setJavaScriptEnabled(true);
        content.setWebChromeClient(new WebChromeClient());
        Intent intent = getIntent();
        try {
            url = intent.getStringExtra("url");
            // A missing extra gives null, which isWebUrl rejects, so it takes the same fallback as
            // a non-web scheme.
            if (isWebUrl(url)) {
                content.loadUrl(url);
            } else {
                Intent intents = new Intent(JPushActivity.this, MainNewActivity.class);
                startActivity(intents);
                finish();
            }
        }catch (Exception e){
            Intent intents = new Intent(JPushActivity.this, MainNewActivity.class);
            startActivity(intents);
            finish();
        }

        content.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // This runs for every finished page, including later navigations.
                loadingView.setVisibility(View.GONE);
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

        });
    }
    private static boolean isWebUrl(String value) {
        if (value == null) {
            return false;
        }
        String scheme = Uri.parse(value).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    @Override
    protected void onDestroy() {
        if (webview != null) {
            // Loading about:blank replaces the news page before the activity is torn down.
            webview.loadUrl("about:blank");
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (webview != null) {
            webview.loadUrl("about:blank");
        }
        // Back always starts MainNewActivity and finishes this screen, whatever opened it.
        // super.onBackPressed then runs on an activity that is already finishing.
        Intent intent = new Intent(JPushActivity.this, MainNewActivity.class);
        startActivity(intent);
        finish();

        super.onBackPressed();
    }

}
