/*
 * Handles a page's full-screen request by laying the supplied view over the activity's decor view,
 * setting the window full screen and forcing landscape. It undoes all three when the page leaves
 * full screen. customView, customViewCallback and oldOrientation carry state from show to hide.
 */
package com.calberia.nntv.Utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

/**
 * WebChromeClient for the in-app web pages: a page's full-screen video (onShowCustomView) is shown
 * over the activity's content in landscape and removed again on onHideCustomView.
 */
public class PaxWebChromeClient extends WebChromeClient {

    private final Activity activity;
    private View customView;
    private CustomViewCallback customViewCallback;
    private int oldOrientation;

    public PaxWebChromeClient(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        if (activity == null) {
            return;
        }
        // Only one custom view at a time: a second request while one is shown is refused by
        // telling the page at once that it is hidden.
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        customView = view;
        customViewCallback = callback;
        // Saved before landscape is forced, so onHideCustomView can put the earlier orientation
        // back.
        oldOrientation = activity.getRequestedOrientation();
        FrameLayout decor = (FrameLayout) activity.getWindow().getDecorView();
        // Added last to the decor view at full size, so it covers the activity's content.
        decor.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    public void onHideCustomView() {
        if (activity == null || customView == null) {
            return;
        }
        FrameLayout decor = (FrameLayout) activity.getWindow().getDecorView();
        decor.removeView(customView);
        customView = null;
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.setRequestedOrientation(oldOrientation);
        // The page is told the view is gone only after the window is restored. The callback is
        // then cleared so a later hide cannot call it again.
        if (customViewCallback != null) {
            customViewCallback.onCustomViewHidden();
            customViewCallback = null;
        }
    }
}
