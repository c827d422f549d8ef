/*
 * Builds a title-less, non-cancellable dialog holding a spinner over a line of text, and moves it
 * through two phases. show() puts it in the loading state. loadSuccess() or loadFailed() hides the
 * spinner, sets the result text and posts a delayed dismiss on the main-thread handler, and a
 * later show() drops that pending dismiss.
 */
package com.calberia.nntv.widget.loadingdialog.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small modal "加载中..." dialog (spinner and text) built in code. loadSuccess() / loadFailed() show
 * "加载成功" / "加载失败" and close the dialog a moment later.
 */
public class LoadingDialog {

    private static final long SUCCESS_DELAY_MS = 800;

    private final Dialog dialog;
    private final ProgressBar progress;
    private final TextView text;
    /**
     * Bound to the main looper, so the delayed dismiss runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public LoadingDialog(Context context) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back presses and outside taps don't close it; within this class only the delayed dismiss
        // after a result does.
        dialog.setCancelable(false);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, context.getResources().getDisplayMetrics());
        box.setPadding(pad, pad, pad, pad);
        progress = new ProgressBar(context);
        text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        box.addView(progress);
        box.addView(text);
        dialog.setContentView(box);
    }

    public void show() {
        // Cancels a dismiss posted by an earlier result; without this, that dismiss would close
        // the newly shown dialog about 800 ms later.
        handler.removeCallbacksAndMessages(null);
        progress.setVisibility(ProgressBar.VISIBLE);
        text.setText("加载中...");
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void loadSuccess() {
        close("加载成功");
    }

    public void loadFailed() {
        close("加载失败");
    }

    private void close(String result) {
        progress.setVisibility(ProgressBar.GONE);
        text.setText(result);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The dialog may already be gone, for example when two results were reported and
                // two dismisses were posted.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }, SUCCESS_DELAY_MS);
    }
}
