/*
 * Builds the settings screen in onCreate: it finds the views, wires the two clickable rows, then
 * reads the stored values into them. The font row opens a list dialog, and the chosen index is
 * saved and shown again. The cache size is the recursive byte total of the internal and external
 * cache folders. Clearing does the disk work on the thread pool and then refreshes the size on the
 * UI thread.
 */
package com.calberia.nntv.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.calberia.nntv.R;
import com.calberia.nntv.Utils.DialogUtil;
import com.calberia.nntv.Utils.StringUtils;
import com.calberia.nntv.Utils.ThreadManager;
import com.calberia.nntv.Utils.ToastUtils;
import com.calberia.nntv.data.DataModule;

import java.io.File;
import java.util.Locale;

/**
 * "设置": night mode (DataModule night_mode), article font size (DataModule font_size, 0 标准 /
 * 1 大), clearing the picture and web caches, and the installed version. A change of night mode
 * is reported with RESULT_OK, so the opener (MineActivity, request 100) rebuilds itself.
 */
public class SettingActivity extends BaseActivity {

    /**
     * Indexed by the stored font size. showFontSize maps any value other than 1 to index 0.
     */
    private static final String[] FONT_NAMES = {"标准", "大"};

    private Switch sw_night;
    private RelativeLayout rel_font;
    private TextView tv_font;
    private RelativeLayout rel_clear;
    private TextView tv_cache;
    private TextView tv_version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        Toolbar toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        TextView title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        ImageView img_back = (ImageView) toolbar.findViewById(R.id.img_back);
        title.setVisibility(View.VISIBLE);
        img_back.setVisibility(View.VISIBLE);
        img_back.setOnClickListener(this);
        title.setText("设置");
        initView();
        initListener();
        bindData();
    }

    @Override
    public void initView() {
        sw_night = (Switch) findViewById(R.id.sw_night);
        rel_font = (RelativeLayout) findViewById(R.id.rel_font);
        tv_font = (TextView) findViewById(R.id.tv_font);
        rel_clear = (RelativeLayout) findViewById(R.id.rel_clear);
        tv_cache = (TextView) findViewById(R.id.tv_cache);
        tv_version = (TextView) findViewById(R.id.tv_version);
        sw_night.setText("夜间模式");
    }

    @Override
    public void initListener() {
        rel_font.setOnClickListener(this);
        rel_clear.setOnClickListener(this);
    }

    @Override
    public void bindData() {
        sw_night.setChecked(DataModule.isNightMode());
        // The listener is attached after setChecked, so loading the stored value neither writes it
        // back nor reports RESULT_OK.
        sw_night.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                DataModule.setNightMode(isChecked);
                // RESULT_OK stays set even if the switch is turned back, so the opener learns of
                // any toggle made during this visit.
                setResult(RESULT_OK);
            }
        });
        showFontSize();
        showCacheSize();
        tv_version.setText("当前版本 " + StringUtils.getVersion(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.rel_font:
                DialogUtil.createListDialog(this, FONT_NAMES, new DialogUtil.ListDialogCallback() {
                    @Override
                    public void onItemClick(int index) {
                        // The dialog's index is stored as is: 0 and 1 match the FONT_NAMES
                        // entries.
                        DataModule.setFontSize(index);
                        showFontSize();
                    }
                }).show();
                break;
            case R.id.rel_clear:
                clearCache();
                break;
        }
    }

    private void showFontSize() {
        int size = DataModule.getFontSize();
        // A stored 1 shows "大". A 0 or any other value shows "标准".
        tv_font.setText("字体大小  " + FONT_NAMES[size == 1 ? 1 : 0]);
    }

    private void showCacheSize() {
        // getExternalCacheDir can return null when there is no external storage, and sizeOf counts
        // null as 0.
        long bytes = sizeOf(getCacheDir()) + sizeOf(getExternalCacheDir());
        // Bytes are shown as megabytes with one decimal, so 1,572,864 bytes shows "1.5M".
        // Locale.ROOT keeps a dot as the decimal mark.
        tv_cache.setText(String.format(Locale.ROOT, "清除缓存  %.1fM", bytes / 1024f / 1024f));
    }

    /** Empties the app's cache folders and Glide's caches, then shows the new size. */
    private void clearCache() {
        // Glide's memory cache is cleared on the main thread and its disk cache on a worker
        // thread, which is why the work is split here.
        Glide.get(this).clearMemory();
        ThreadManager.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                Glide.get(SettingActivity.this).clearDiskCache();
                deleteContents(getCacheDir());
                deleteContents(getExternalCacheDir());
                // Views may only be touched on the UI thread, so the new size and the toast are
                // posted back to it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showCacheSize();
                        ToastUtils.showShort("清除成功");
                    }
                });
            }
        });
    }

    /**
     * Recursive total in bytes: a file counts its length and a folder the sum of its children.
     * Null, missing or unlistable entries count as 0.
     */
    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long total = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                total += sizeOf(child);
            }
        }
        return total;
    }

    /**
     * Deletes everything inside dir but keeps dir itself. Subfolders are emptied first, because
     * File.delete does not remove a non-empty folder. delete's result is not checked, so anything
     * left over only shows in the new size.
     */
    private static void deleteContents(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                deleteContents(child);
            }
            child.delete();
        }
    }
}
