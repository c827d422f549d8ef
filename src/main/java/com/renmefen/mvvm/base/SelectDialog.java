/*
 * AlertDialog subclass that, once created, shows the custom progress layout in place of the
 * standard alert content and looks up its progress bar; both constructors keep the Context for use
 * in onCreate.
 */
package com.renmefen.mvvm.base;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ProgressBar;

import com.renmefen.mvvm.R;

public class SelectDialog extends AlertDialog {
    Context context;

    //自定义主题的构造方法
    public SelectDialog(Context context, int theme) {

        super(context, theme);

        this.context = context;
    }

    public SelectDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.custom_progress_dialog_view);
        ProgressBar progressBar = (ProgressBar) findViewById(R.id.progress);
        new AlertDialog.Builder(context).create();
    }
}
