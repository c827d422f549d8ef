/*
 * Shows one news list or picture gallery chosen by the "from" extra: "head1" and "head2" put a
 * ListViewFragment, and "news", "story" and "fun" put an ImageFragment, each built with its own id
 * string, straight into the window content area with a matching bar title. initActionBar has to
 * run first because it assigns the title view the branches write to. The custom bar also gives
 * settings, search and back buttons, and onResume and onPause report the screen to Umeng.
 */
package com.calberia.nntv.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calberia.nntv.R;
import com.calberia.nntv.sliding.fragment.ImageFragment;
import com.calberia.nntv.sliding.fragment.ListViewFragment;
import com.umeng.analytics.MobclickAgent;

/**
 * 新闻分类列表与图集页面
 */
public class NewsSecActivity extends BaseActivity{

    /**
     * Assigned in initActionBar from the custom bar's actionTitle view and null before that call.
     */
    private TextView title;
    private String from;
    private String mPageName ="NewsSecActivity";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActionBar();
        from = getIntent().getStringExtra("from");
        // The "from" extra must be present, since equals is called on it directly; an unmatched
        // value adds no fragment and leaves the bar title unset.
        if(from.equals("head1")){
            title.setText("时政新闻");
            // No setContentView is called, so the fragment replaces whatever is in
            // android.R.id.content and fills the screen; commitAllowingStateLoss still commits if
            // state was already saved, at the risk of the change being lost on restore.
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(android.R.id.content, new ListViewFragment("14423"))
                    .commitAllowingStateLoss();
        }else if(from.equals("head2")){
            title.setText("民生新闻");
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(android.R.id.content, new ListViewFragment("14425"))
                    .commitAllowingStateLoss();
        }else if(from.equals("news")){
            title.setText("新闻图集");
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(android.R.id.content, new ImageFragment("15092"))
                    .commitAllowingStateLoss();
        }else if(from.equals("story")){
            title.setText("故事图集");
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(android.R.id.content, new ImageFragment("15094"))
                    .commitAllowingStateLoss();
        }else if(from.equals("fun")){
            title.setText("趣图图集");
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(android.R.id.content, new ImageFragment("15096"))
                    .commitAllowingStateLoss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(this);
    }

    private void initActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.title_layout);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.show();
        actionBar.setDisplayShowHomeEnabled(true); // AppCompat's bar has no android.R.id.home view
        // Title and the hidden ll_left and actionImage views come from the bar's custom view
        // returned by getCustomView.
        title = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.actionTitle);
        getSupportActionBar().getCustomView().findViewById(R.id.ll_left).setVisibility(View.GONE);
        getSupportActionBar().getCustomView().findViewById(R.id.actionImage).setVisibility(View.GONE);
        // setting and search are found through the activity window, which includes the custom bar,
        // since no content layout is set.
        ImageView setting = (ImageView) findViewById(R.id.setting);
        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(NewsSecActivity.this,SettingActivity.class);
                startActivity(intent);
            }
        });
        ImageView search = (ImageView) findViewById(R.id.search);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(NewsSecActivity.this,SearchActivity.class);
                startActivity(intent);
            }
        });
        // The back button is made visible explicitly and simply finishes this activity.
        findViewById(R.id.action_back).setVisibility(View.VISIBLE);
        findViewById(R.id.action_back).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        NewsSecActivity.this.finish();
                    }
                }
        );
    }
}
