/*
 * Displays a news content page on top of ContentViewActivity and adds a back button and a share
 * button to it. onCreate first picks one of four themes from DataModule's night-mode and font-size
 * settings, then makes the status bar transparent. It inflates the layout, looks up the views and
 * binds the back button. It then parses the base class's JSON to set the title and attach the
 * share handler. That order matters: setTheme must precede setContentView, and the view lookups
 * must precede onLoaded, which writes to them. Tapping share builds a NewsItemBean from the title
 * and the base class's URL and hands it to DialogUtil's share dialog.
 */
package com.calberia.nntv.activity.newsagent;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmefen.mvvm.network.APITest;
import cn.sharesdk.onekeyshare.OnekeyShare;
import com.stonesun.newssdk.activity.ContentViewActivity;
import com.calberia.nntv.R;
import com.calberia.nntv.Utils.DialogUtil;
import com.calberia.nntv.Utils.OnClickCallBackListener;
import com.calberia.nntv.bean.NewsItemBean;
import com.calberia.nntv.data.DataModule;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewContentActivity extends ContentViewActivity {
    /**
     * Back button; its click finishes the activity.
     */
    private ImageView miv_searchcontent_back;
    /**
     * Share trigger despite its type and name; shareClickListener attaches its click handler.
     */
    private TextView linearLayout;
    private TextView tv, tv_after;
    private ImageView img;

    private WebView webView;
    private String url;
    private SQLiteDatabase db;
    private Context ctx;
    private String fmedia;
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;
    /**
     * Fixed image URL that onLoaded passes to shareClickListener in place of any image from the
     * JSON.
     */
    String imagesUrl="https://ss0.baidu.com/6ONWsjip0QIZ8tyhnq/it/u=3167342739,1112637923&fm=58&s=0806ED13CDE45C010C5488D40000C0B3&bpow=121&bpoh=75";

    /**
     * Android creates activities through the no-argument constructor, which hands the base class
     * an empty string.
     */
    public WebViewContentActivity() {
        super("");
    }

    public WebViewContentActivity(String none) {
        super(none);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ctx = getApplicationContext();
        // A font size of 1 picks the large-text variant of the day or night theme; any other value
        // picks the normal one.
        if (DataModule.isNightMode()) {
            if (DataModule.getFontSize() == 1) {
                this.setTheme(R.style.AppThemeNightLargeTextSize);
            } else {
                this.setTheme(R.style.AppThemeNight);
            }

            transparentStatusBar(this);
            // A false flag leaves out SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, so night mode gets light
            // status-bar icons while day mode gets dark ones.
            setAndroidNativeLightStatusBar(this, false);
        } else {
            if (DataModule.getFontSize() == 1) {
                this.setTheme(R.style.AppThemeLargeTextSize);
            } else {
                this.setTheme(R.style.AppTheme);
            }

            transparentStatusBar(this);
            setAndroidNativeLightStatusBar(this, true);
        }
        setContentView(R.layout.tab_indicator_video);
        initView();
        initListener();
        onLoaded(super.getJson());
        super.showView();

    }
    /**
     * setSystemUiVisibility replaces the whole flag set, so each branch keeps LAYOUT_FULLSCREEN
     * and both branches need it listed.
     */
    protected static void setAndroidNativeLightStatusBar(Activity activity, boolean dark) {
        View decor = activity.getWindow().getDecorView();
        if (dark) {
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    @TargetApi(19)
    public static void transparentStatusBar(Activity activity) {
        // From API 21 the bar is drawn by the app and coloured transparent. On API 19–20 only the
        // translucent-status flag is available.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    private void initView() {
        // findViewById returns null until setContentView has run, so this has to come after the
        // layout is set.
        miv_searchcontent_back = findViewById(R.id.largeLabel);
        tv = findViewById(R.id.tv_order_id);
        linearLayout = findViewById(R.id.type_4_3);
    }

    private void initListener() {
        miv_searchcontent_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * A null json does nothing. A missing "title" or "itemid" key throws JSONException,
     * which leaves the title empty and sharing unattached.
     */
    public void onLoaded(String json) {
        Log.d("nntt", "onLoadedjson===========" + json);
        if (json != null) {
            try {
                JSONObject jo = new JSONObject(json);
                String title = jo.getString("title");
                String ii = jo.getString("itemid");
                // The "images" value is only logged; optString means a missing key does not throw
                // here.
                Log.d("nntt", "images====" + jo.optString("images"));
                shareClickListener(title,imagesUrl,ii);
                initListener();
                tv.setText(title);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    public void shareClickListener(String title,String imagesUrl,String ii) {
        // If the layout has no such view, sharing is silently unavailable.
        if (linearLayout != null) {
            linearLayout.setClickable(true);
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("nntt", "shareClickListener shareClickListener!!");
                    // Two arguments select the overload that opens the app's own share dialog.
                    showShare( title,imagesUrl);

                }
            });
        }
    }
    /**
     * The icon always comes from APITest.SHARE_ICON_URL, so the imageUrls argument has no effect;
     * the title doubles as the content, and the link is the base class's URL.
     */
    private void showShare(String title, String imageUrls) {
        NewsItemBean newsItem = new NewsItemBean();
        newsItem.setImage_url(APITest.SHARE_ICON_URL);
        newsItem.setTitle(title);
        newsItem.setContent(title);
        newsItem.setLink(super.getUrl());
        DialogUtil.SingleShare(this, newsItem, 1, new OnClickCallBackListener() {
            @Override
            public void onClickCallBack(Bundle bundle) {
            }
        });
    }

    /**
     * Configures OnekeyShare directly, using the first '|'-separated entry of imagesUrl as the
     * image or a fixed fallback when it is empty.
     */
    private void showShare(String title, String imagesUrl, String ii) {
        Log.e("onLoaded", "APP showShare=" + super.getUrl());
        Log.e("onLoaded", "ttt APP imagesUrl=" + imagesUrl);
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setTitle(title);
        oks.setTitleUrl(super.getUrl());
        oks.setText("来自{N}XX的分享");

        if (!TextUtils.isEmpty(imagesUrl) && imagesUrl.length() > 0) {
            // For example, "a.png|b.png" splits to ["a.png","b.png"] and shares "a.png". An input
            // of only pipes yields an empty array, which is why the length is checked before
            // reading images[0].
            String[] images = imagesUrl.split("\\|");
            String shareImage = "";
            if (images.length > 0) {
                shareImage = images[0];
            }
            Log.e("onLoaded", "ttt APP images.length=" + images.length);
            Log.e("onLoaded", "ttt APP shareImage=" + shareImage);
            oks.setImageUrl(shareImage);
        } else {
            Log.e("onLoaded", "ttt APP imagesUrl= is null！");
            oks.setImageUrl("http://f1.sdk.mob.com/web/images/97f/fcb/1e73986a2fb559bbff6a02bec1.png");
        }
        oks.setUrl(super.getUrl());
        oks.setComment("来自{N}黑牛资讯的分享");
        oks.setSite(getString(R.string.app_name));
        oks.setSiteUrl(super.getUrl());
        // Opens the share UI with this activity as the context.
        oks.show(this);
    }
}
