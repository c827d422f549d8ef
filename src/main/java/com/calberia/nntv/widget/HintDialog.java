package com.calberia.nntv.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.calberia.nntv.R;

/**
 * The photo shop's first-run notice: the photos are found by matching the user's face picture.
 * "同意" and "不同意" go to the listener, which decides whether to close the dialog. It cannot be
 * dismissed by Back or a touch outside.
 */
public class HintDialog extends Dialog {

    public interface addDialogClickListener {
        void onEnterClick(View view);

        void onCancelClick(View view);
    }

    private addDialogClickListener listener;

    public HintDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_hint);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        TextView title = (TextView) findViewById(R.id.tv_hint_title);
        TextView content = (TextView) findViewById(R.id.tv_hint_content);
        TextView enter = (TextView) findViewById(R.id.tv_hint_enter);
        TextView cancel = (TextView) findViewById(R.id.tv_hint_cancel);
        title.setText("温馨提示");
        content.setText("图秀会根据您上传的人脸照片，在赛事照片中为您找出本人的照片。"
                + "使用本服务需上传您的照片至服务器用于比对，购买相片需使用文化币。是否同意？");
        enter.setText("同意");
        cancel.setText("不同意");
        enter.setOnClickListener(v -> {
            if (listener != null) {
                listener.onEnterClick(v);
            }
        });
        cancel.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCancelClick(v);
            }
        });
    }

    public void addDialogClick(addDialogClickListener listener) {
        this.listener = listener;
    }
}
