/*
 * Shows a fixed success message with two buttons and forwards each tap to the OnPayClickListener
 * without closing itself, so the listener must dismiss the dialog.
 */
package com.calberia.nntv.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.calberia.nntv.R;

/**
 * Shown after photos are bought: "确定" (go to the downloads) or "继续购买". Each choice goes to the
 * listener; the caller closes the dialog.
 */
public class CheckDownloadDialog extends Dialog {

    public interface OnPayClickListener {
        void setEnterClick();

        void setBuyClick();
    }

    private OnPayClickListener listener;

    public CheckDownloadDialog(Context context) {
        super(context);
        // The no-title feature has to be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_check_download);
        TextView content = (TextView) findViewById(R.id.tv_check_content);
        TextView enter = (TextView) findViewById(R.id.tv_check_enter);
        TextView buy = (TextView) findViewById(R.id.tv_check_buy);
        content.setText("购买成功，相片可在“我的相片”中下载");
        enter.setText("确定");
        buy.setText("继续购买");
        // Taps made before setOnItemClick is called are ignored, since the listener is read at tap
        // time.
        enter.setOnClickListener(v -> {
            if (listener != null) {
                listener.setEnterClick();
            }
        });
        buy.setOnClickListener(v -> {
            if (listener != null) {
                listener.setBuyClick();
            }
        });
    }

    /**
     * Replaces any earlier listener; passing null makes both buttons do nothing.
     */
    public void setOnItemClick(OnPayClickListener listener) {
        this.listener = listener;
    }
}
