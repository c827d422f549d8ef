/*
 * Shows the app settings screen: three rows open the feedback page, open the add-message page or
 * run a cache-clearing task, and a tab view picks a font size that is saved to preferences. The
 * action bar gets a back button, a fixed title and a push icon drawn from the saved push flag.
 * Umeng page tracking starts in onResume and ends in onPause. Update results that arrive through
 * onCallbackFromThread become either an update prompt or a toast.
 */
package com.calberia.nntv.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.push.example.UpdateManager;
import com.calberia.nntv.R;
import com.calberia.nntv.activity.mine.AddMsgActivity;
import com.calberia.nntv.model.Upgrade;
import com.calberia.nntv.util.PreferencesUtil;
import com.calberia.nntv.util.StringUtil;
import com.calberia.nntv.view.BottomTabView;
import com.umeng.analytics.MobclickAgent;

/**
 * 系统设置界面
 */
public class SettingAPPActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rel_addmsg;
    private RelativeLayout rel_feedback;
    private RelativeLayout rel_clean;
    private ImageView iv_push;
    /**
     * The same string goes to onPageStart and onPageEnd so that Umeng can pair the two calls into
     * one page visit.
     */
    private String mPageName = "SettingAPPActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init looks up its rows in this layout, so the layout must be set before init runs.
        setContentView(R.layout.system_setting);
        init();
        initActionBar();
    }

    private void init() {

        rel_addmsg = (RelativeLayout) findViewById(R.id.rel_addmessage);
        rel_addmsg.setOnClickListener(this);
        rel_feedback = (RelativeLayout) findViewById(R.id.rel_feedback);
        rel_feedback.setOnClickListener(this);
        rel_clean = (RelativeLayout) findViewById(R.id.rel_clean);
        rel_clean.setOnClickListener(this);
        initTabView();
    }

    private void initTabView() {
        // Reads the saved index with 0 as the default, so a fresh install starts on the first of
        // the three tabs; onSelectListener writes the value back.
        int fontSize = PreferencesUtil.getMQInt(this, "fontSize", 0);
        BottomTabView mTabView = (BottomTabView) findViewById(R.id.btv_font);
        // Three drawables give three tabs, indices 0 to 2, and the stored index is passed along
        // with them.
        mTabView.setShowDrawable(new int[] {R.drawable.ic_launcher, R.drawable.ic_launcher, R.drawable.ic_launcher}, fontSize);
        mTabView.setOnSelectListener(onSelectListener);
    }
    private BottomTabView.OnSelectListener onSelectListener = new BottomTabView.OnSelectListener() {

        @Override
        public void onSelect(int position) {
            // Saves the tapped position at once under the same "fontSize" key that initTabView
            // reads, so the choice survives a restart.
            PreferencesUtil.putMQInt(SettingAPPActivity.this,"fontSize",position);
        }
    };
    private void initActionBar() {
        ActionBar ab = getSupportActionBar();
        // Setting DISPLAY_SHOW_CUSTOM alone clears the other display flags, so the custom layout
        // set next replaces the default title.
        ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        ab.setCustomView(R.layout.action_bar_back1);
        // action_back is looked up only after setCustomView, once the custom action bar view is
        // attached.
        findViewById(R.id.action_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        iv_push = (ImageView) findViewById(R.id.iv_push);
        ((TextView) findViewById(R.id.title)).setText("系统设置");
        // push defaults to true, so the off image is set only when the flag was saved as false;
        // otherwise the icon keeps its layout image.
        if (!PreferencesUtil.getMQBoolean(this, "push", true)) {
            iv_push.setImageResource(R.drawable.set_off);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(this);
    }

    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View v) {
        // A fresh Intent is built on each click, but only the two rows that start an activity use
        // it.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.rel_feedback:
                intent.setClass(this, AboutActivity.class);
                // AboutActivity is opened with the extra from=feedback rather than through a
                // separate feedback screen.
                intent.putExtra("from", "feedback");
                startActivity(intent);
                break;
            case R.id.rel_addmessage:
                intent.setClass(this, AddMsgActivity.class);
                startActivity(intent);
                break;
            case R.id.rel_clean:
                // A new task instance is created on each click because an AsyncTask can be
                // executed only once.
                new DataCleanTask().execute();
                break;

            default:
                break;
        }

    }

    private class DataCleanTask extends AsyncTask<Object, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // This runs on the UI thread before the background step, so this toast appears first
            // and the success toast follows from onPostExecute.
            Toast.makeText(SettingAPPActivity.this, "正在清除缓存", Toast.LENGTH_SHORT).show();
        }

        @Override
        protected Void doInBackground(Object... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            Toast.makeText(SettingAPPActivity.this, "清除成功", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCallbackFromThread(String resultData, int taskId) {
        // resultData is parsed as an Upgrade; if parsing yields null, nothing is shown at all.
        Upgrade upgrade = (Upgrade) StringUtil.fromJson(resultData,
                Upgrade.class);
        if (upgrade != null) {
            UpdateManager updateManager = new UpdateManager(
                    SettingAPPActivity.this, upgrade);
            // A false result from checkUpdateNoMsg is treated as meaning there is no newer
            // version, and it is the only case that shows a toast here.
            if (!updateManager.checkUpdateNoMsg()) {
                // 当前已是最新版本
                Toast.makeText(SettingAPPActivity.this, "目前已是最新版本！",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }
}
