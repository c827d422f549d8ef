package com.calberia.nntv.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.calberia.nntv.R;
import com.calberia.nntv.Utils.StringUtils;
import com.calberia.nntv.bean.AppInfoBean;
import com.calberia.nntv.data.DataModule;
import com.renmefen.mvvm.network.APITest;

/**
 * Text pages of the account area, chosen by the int extra "data":
 * <ul>
 * <li>1: "用户协议与隐私政策", the agreement article (APITest.ID_AGREEMENT) shown as an H5 page;</li>
 * <li>2: "投稿说明", the rules for news tips (MyNewsActivity);</li>
 * <li>none: "关于我们", app name and version, and the page at AppInfoBean.about_url if the app
 * info names one.</li>
 * </ul>
 * The old settings screen opens it with extra from="feedback"; that goes on to the feedback form
 * (OpinionActivity, or LoginActivity first when nobody is logged in).
 */
public class AboutActivity extends BaseActivity {

    static final String REPORT_RULES = "1. 请如实填写标题、联系电话和内容，我们可能会与您联系核实。\n"
            + "2. 可附最多3张图片，或1段视频，图片和视频不能同时上传。\n"
            + "3. 请勿提交违法、侵权、虚假或与新闻无关的内容。\n"
            + "4. 提交的内容经编辑审核后才可能发布，发布时可能做必要的删改。";

    private TextView tv_name;
    private TextView tv_version;
    private TextView tv_content;
    private WebView web_about;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if ("feedback".equals(getIntent().getStringExtra("from"))) {
            skip(DataModule.getInstance().isLogined() ? OpinionActivity.class : LoginActivity.class, true);
            return;
        }
        setContentView(R.layout.activity_about);
        Toolbar toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        TextView title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        ImageView img_back = (ImageView) toolbar.findViewById(R.id.img_back);
        title.setVisibility(View.VISIBLE);
        img_back.setVisibility(View.VISIBLE);
        img_back.setOnClickListener(this);

        initView();
        int page = getIntent().getIntExtra("data", 0);
        if (page == 1) {
            title.setText("用户协议与隐私政策");
            showPage(APITest.H5_NEWS_DETAIL + APITest.ID_AGREEMENT);
        } else if (page == 2) {
            title.setText("投稿说明");
            tv_content.setText(REPORT_RULES);
        } else {
            title.setText("关于我们");
            tv_name.setText(getString(R.string.app_name));
            tv_version.setText("版本 " + StringUtils.getVersion(this));
            AppInfoBean info = DataModule.getAppinfo();
            if (info != null && info.getAbout_url() != null && !info.getAbout_url().isEmpty()) {
                showPage(info.getAbout_url());
            }
        }
    }

    @Override
    public void initView() {
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_version = (TextView) findViewById(R.id.tv_version);
        tv_content = (TextView) findViewById(R.id.tv_content);
        web_about = (WebView) findViewById(R.id.web_about);
        web_about.setVisibility(View.GONE);
    }

    private void showPage(String url) {
        web_about.setVisibility(View.VISIBLE);
        web_about.setWebViewClient(new WebViewClient());
        web_about.loadUrl(url);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_back) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (web_about != null) {
            web_about.destroy();
        }
        super.onDestroy();
    }
}
