/*
 * Base fragment that subclasses extend to get the host activity reference, shared message codes, a
 * standard branded title bar, a support toolbar setup, a time-stamped disk cache and a family of
 * navigation helpers. The host activity is captured on attach and then used by most navigation
 * helpers, so those helpers must run only after attachment. Cache freshness is tracked by storing
 * a per-name timestamp in preferences with saveUpdateTime and comparing it with the current time
 * in isLastNews. Each navigation helper starts the target activity and then applies the same
 * right-to-left slide transition.
 */
package com.calberia.nntv.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.calberia.nntv.MyApplication;
import com.calberia.nntv.R;
import com.calberia.nntv.Utils.DensityUtils;
import com.calberia.nntv.Utils.LocalCacheUtils;
import com.calberia.nntv.Utils.LogUtils;
import com.calberia.nntv.Utils.PrefUtils;
import com.calberia.nntv.activity.MineActivity;
import com.calberia.nntv.activity.SearchActivity;
import com.calberia.nntv.common.DefineView;
import com.calberia.nntv.data.DataModule;

import java.io.Serializable;

import org.xutils.common.util.DensityUtil;

/**
 * Subclasses implement the DefineView callbacks and use the message codes below as distinct
 * Message.what values for their own handlers.
 */
public abstract class BaseFragment extends Fragment implements DefineView {
    /**
     * Set in onAttach and used by most skip helpers, so it is null until the fragment is attached.
     */
    public Activity mActivity;
    /**
     * The codes are distinct, so a handler switch can tell the message kinds apart without
     * collisions.
     */
    public final int HANDLER_SHOW_NEWS = 0x0b;
    public final int HANDLER_SHOW_BANNER = 0x10;
    public final int HANDLER_SHOW_ERROR = 0x0c;
    public final int HANDLER_SHOW_REFRESH_LOADMORE = 0x0d;
    public final int HANDLER_OTHER_ERROR = 0x0e;
    public final int HANDLER_SHOW_REFRESH_LOADMORE_ERRO = 0x0f;
    public final int MESSAGE = 0x11;
    public final int SUCCESS = 0x12;
    private final String TAG = BaseFragment.class.getSimpleName();

    public BaseFragment() {
    }

    /**
     * Keeps the activity passed at attach time so helpers can start activities and apply
     * transitions on it.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    /**
     * Sizes the header image to status bar height plus 50dp and pushes the toolbar down by the
     * status bar height. For example, a 24px status bar at density 3 gives a 174px header and a
     * 24px toolbar top margin. The cover image and logo come from the app info when present. The
     * mine and search buttons are wired to open their screens.
     */
    public void initTitle2(View view, final Activity activity) {
        final ImageView linear_title = (ImageView) view.findViewById(R.id.img_title);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) linear_title.getLayoutParams();
        // Both views must have RelativeLayout parents, because their layout params are cast to
        // RelativeLayout.LayoutParams.
        layoutParams.height = getStatusBarHeight(getActivity()) + DensityUtil.dip2px(50);
        linear_title.setLayoutParams(layoutParams);
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.my_toolbar);
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) toolbar.getLayoutParams();
        layoutParams1.topMargin = getStatusBarHeight(getActivity());
        toolbar.setLayoutParams(layoutParams1);
        if (DataModule.getAppinfo() != null) {
            // The cover is applied through a SimpleTarget as a background drawable rather than a
            // source image. This lets it stretch to the header size computed above.
            Glide.with(getContext()).load(DataModule.getAppinfo().getTop_cover_url()).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    linear_title.setBackground(resource);
                }
            });
        } else {
            // Without app info the header falls back to a plain white background.
            linear_title.setBackgroundColor(getResources().getColor(R.color.white));
        }
        final ImageView toolbar_logo = (ImageView) toolbar.findViewById(R.id.toolbar_logo);
        // The logo keeps a fixed 36dp height and wraps its width, so logos of any aspect ratio
        // keep their proportions.
        int width = DensityUtils.dip2px(activity, 36);
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) toolbar_logo.getLayoutParams();
        layoutParams2.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        layoutParams2.height = width;
        toolbar_logo.setLayoutParams(layoutParams2);
        if (DataModule.getAppinfo() != null) {
            // An empty logo URL skips the network load. The bundled logo is used instead, in its
            // gray variant when gray mode is on.
            if (DataModule.getAppinfo().getLogo_url().length() > 0) {
                Glide.with(getContext()).load(DataModule.getAppinfo().getLogo_url()).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        toolbar_logo.setImageDrawable(resource);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        if (DataModule.isGrayMode()) {
                            toolbar_logo.setImageResource(R.drawable.nav_logo_gray);
                        } else {
                            toolbar_logo.setImageResource(R.drawable.nav_logo);
                        }
                    }
                });
            } else {
                if (DataModule.isGrayMode()) {
                    toolbar_logo.setImageResource(R.drawable.nav_logo_gray);
                } else {
                    toolbar_logo.setImageResource(R.drawable.nav_logo);
                }
            }
        } else {
            if (DataModule.isGrayMode()) {
                toolbar_logo.setImageResource(R.drawable.nav_logo_gray);
            } else {
                toolbar_logo.setImageResource(R.drawable.nav_logo);
            }
        }
        RelativeLayout rel_right = (RelativeLayout) toolbar.findViewById(R.id.rel_right);
        ImageView toolbar_mine = (ImageView) rel_right.findViewById(R.id.toolbar_mine);
        ImageView toolbar_search = (ImageView) rel_right.findViewById(R.id.toolbar_search);
        toolbar_mine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request code 666 is sent from the given activity, so the result arrives in
                // that activity's onActivityResult and not in this fragment.
                Intent intent = new Intent(activity, MineActivity.class);
                activity.startActivityForResult(intent, 666);
                leftOutRightIn(mActivity);
            }
        });

        toolbar_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens search without finishing the current activity.
                BaseFragment.this.skip(SearchActivity.class, false);
            }
        });
        toolbar_logo.setVisibility(View.VISIBLE);
        rel_right.setVisibility(View.VISIBLE);
    }

    /**
     * Reads the platform dimension named status_bar_height. It returns 0 when the resource is not
     * found, so callers then add no extra offset.
     */
    public static int getStatusBarHeight(Activity activity) {
        int result = 0;
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = activity.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Shows the given string resource in the title TextView and installs the toolbar as the
     * support action bar, with the up arrow and built-in title turned off. The host activity must
     * be an AppCompatActivity because of the cast.
     */
    public Toolbar initToolbar(View view, int toolbarId, int textViewId, int textId) {
        Toolbar toolbar = (Toolbar) view.findViewById(toolbarId);
        TextView textView = (TextView) view.findViewById(textViewId);
        textView.setText(textId);
        textView.setVisibility(View.VISIBLE);
        AppCompatActivity appCompatActivity = (AppCompatActivity) getActivity();
        appCompatActivity.setSupportActionBar(toolbar);
        ActionBar actionBar = appCompatActivity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
        }
        return toolbar;
    }

    /**
     * Installs the toolbar as the support action bar with the up arrow and built-in title turned
     * off, like the other overload.
     */
    public Toolbar initToolbar(View view, int toolbarId, String title) {
        Toolbar toolbar = (Toolbar) view.findViewById(toolbarId);
        AppCompatActivity appCompatActivity = (AppCompatActivity) getActivity();
        appCompatActivity.setSupportActionBar(toolbar);
        ActionBar actionBar = appCompatActivity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
        }
        return toolbar;
    }


    /**
     * Returns true when the time saved under saveName is at most three hours old. When no time has
     * been saved, the current time is the default, so the age is 0 and the result is true. For
     * example, a time saved 4 hours ago gives an age of 14,400,000 ms, which exceeds 10,800,000,
     * so the result is false.
     */
    public boolean isLastNews(String saveName) {
        long saveTime = System.currentTimeMillis();
        long time = getUpdateTime(saveName, saveTime);
        long ll = saveTime - time;
        long threeHour = 3 * 60 * 60 * 1000;// 三个小时的毫秒

        if (ll > threeHour) {// 超过3小时
            LogUtils.d(TAG, "saveTime  :  " + time + "   ll:  " + ll +" ll > threeHour " + (ll > threeHour));
            return false;
        } else {
            LogUtils.d(TAG, "saveTime  :  " + time + "   ll:  " + ll+" ll < threeHour " + (ll < threeHour));
            return true;
        }
    }

    /**
     * 保存缓存
     */
    public void saveCache(String saveName, String infoResultStr) {

        // Any existing entry is removed first, so the disk cache holds only the newest string for
        // this name.
        if (LocalCacheUtils.hasCacheFile(saveName))
            LocalCacheUtils.removeCache(saveName);

        LocalCacheUtils.setDiskLruCache(saveName, infoResultStr);
    }

    /**
     * 修改上次更新时间
     */
    public static void saveUpdateTime(String name, long value){
        // Times are kept in the save_time preference file, one long per cache name. They pair with
        // isLastNews to decide whether cached data is still fresh.
        PrefUtils.setLong(MyApplication.getContext(), "save_time", name,value);
    }

    /*
     * 获取上次更新时间
     */
    public static long getUpdateTime(String name, long defValue){
        // Returns defValue when nothing has been stored under name.
        return PrefUtils.getLong(MyApplication.getContext(),
                "save_time",  name , defValue);
    }

    /**
     * Starts cls from the attached activity and applies the slide transition. When bLink is true,
     * it also finishes the current activity so back does not return to it.
     */
    public void skip(Class<?> cls, boolean bLink) {
        Intent intent = new Intent(mActivity, cls);
        mActivity.startActivity(intent);
        leftOutRightIn(mActivity);
        if (bLink) {
            mActivity.finish();
        }
    }

    public void skipForResult(Class<?> cls, int requestCode) {
        // Uses the activity's startActivityForResult, so the result is delivered to the activity
        // and not to this fragment.
        Intent intent = new Intent(getActivity(), cls);
        getActivity().startActivityForResult(intent, requestCode);
        leftOutRightIn(mActivity);
    }

    protected void skipForResult(Class<?> cls, Serializable serializable, int requestCode) {
        Intent intent = new Intent(getActivity(), cls);
        if (serializable != null) {
            intent.putExtra("data", serializable);
        }
        // Started through the fragment, so the result comes back to this fragment's
        // onActivityResult. The payload travels under the data extra.
        startActivityForResult(intent, requestCode);
        leftOutRightIn(getActivity());
    }

    /**
     * The context must be an Activity, because of the cast. The call must follow startActivity or
     * finish to affect that transition.
     */
    public static void leftOutRightIn(Context context) {
        ((Activity) context).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    /**
     * The whole Bundle is stored as a single extra under data, so the target must read a Bundle
     * from data rather than individual keys. Here the activity is finished before the transition
     * is applied.
     */
    public void skip(Class<?> cls, Bundle bundle, boolean bLink) {
        Intent intent = new Intent(mActivity, cls);
        if (bundle != null) {
            intent.putExtra("data", bundle);
        }
        mActivity.startActivity(intent);
        if (bLink) {
            mActivity.finish();
        }
        leftOutRightIn(mActivity);
    }

    /**
     * Same as the Bundle variant, except a Serializable is carried under data, and nothing is
     * added when it is null.
     */
    public void skip(Class<?> cls, Serializable serializable, boolean bLink) {
        Intent intent = new Intent(mActivity, cls);
        if (serializable != null) {
            intent.putExtra("data", serializable);
        }
        mActivity.startActivity(intent);
        if (bLink) {
            mActivity.finish();
        }
        leftOutRightIn(mActivity);
    }

    /**
     * Starts cls for a result on the attached activity, with an optional Serializable under data.
     * The result goes to that activity.
     */
    public void skipForesult(Class<?> cls, Serializable serializable, int requesetCode) {
        Intent intent = new Intent(mActivity, cls);
        if (serializable != null) {
            intent.putExtra("data", serializable);
        }
        mActivity.startActivityForResult(intent, requesetCode);
        leftOutRightIn(mActivity);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
