/*
 * Base screen that the app's activities extend, sharing navigation, loading and toast helpers.
 * onCreate adds the activity to BaseApplication's shared activity list and onDestroy removes it,
 * after dismissing any loading dialog still showing. The skip and skipForResult overloads start
 * another screen, put an optional Bundle or Serializable extra under "data", apply the slide
 * transition, and with bLink true finish this screen. The btn_left and btn_right buttons, once
 * fetched, route their clicks to onClick, where btn_left finishes the screen.
 */
package com.calberia.nntv.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.calberia.nntv.R;
import com.calberia.nntv.Utils.DialogUtil;
import com.calberia.nntv.Utils.MyUtils;
import com.calberia.nntv.common.DefineView;
import com.calberia.nntv.net.ThreadCallBack;
import com.renmefen.mvvm.base.BaseApplication;

import java.io.Serializable;

/**
 * Base of the app's screens. Subclasses call setContentView and the DefineView hooks themselves
 * in onCreate; the hooks here do nothing. Started screens slide in from the right
 * (in_from_right/out_to_left), and any extra goes under "data".
 */
public class BaseActivity extends AppCompatActivity implements DefineView, View.OnClickListener, ThreadCallBack {

    /**
     * The one loading dialog this screen owns; null means none is showing, and showLoading and
     * stopLoading keep at most one open.
     */
    private Dialog _loadingDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // MyApplication.exit finishes the activities in this list.
        BaseApplication.Companion.getListActivity().add(this);
    }

    @Override
    protected void onDestroy() {
        // Dismisses a loading dialog that is still open so it does not outlive the activity's
        // window.
        stopLoading();
        BaseApplication.Companion.getListActivity().remove(this);
        super.onDestroy();
    }

    @Override
    public void initView() {
    }

    @Override
    public void initValidata() {
    }

    @Override
    public void initListener() {
    }

    @Override
    public void bindData() {
    }

    /**
     * The return button (btn_left) finishes the screen.
     */
    @Override
    public void onClick(View v) {
        if (v != null && v.getId() == R.id.btn_left) {
            finish();
        }
    }

    @Override
    public void onCallbackFromThread(String result, int flag) {
    }

    @Override
    public void onCancelFromThread(String result, int flag) {
    }

    public void skip(Class<?> cls, boolean bLink) {
        Intent intent = new Intent(this, cls);
        startActivity(intent);
        leftOutRightIn(this);
        // With bLink true the new screen replaces this one, so Back does not return here.
        if (bLink) {
            finish();
        }
    }

    public void skip(Class<?> cls, Bundle bundle, boolean bLink) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            // The whole Bundle is a single extra under "data", so the target reads it with
            // getBundleExtra("data") rather than from its own top-level extras.
            intent.putExtra("data", bundle);
        }
        startActivity(intent);
        if (bLink) {
            finish();
        }
        leftOutRightIn(this);
    }

    public void skip(Class<?> cls, Serializable serializable, boolean bLink) {
        Intent intent = new Intent(this, cls);
        if (serializable != null) {
            // Uses the same "data" key as the Bundle overload; the target reads it with
            // getSerializableExtra("data").
            intent.putExtra("data", serializable);
        }
        startActivity(intent);
        if (bLink) {
            finish();
        }
        leftOutRightIn(this);
    }

    public void skipForResult(Class<?> cls, int requestCode) {
        Intent intent = new Intent(this, cls);
        startActivityForResult(intent, requestCode);
        leftOutRightIn(this);
    }

    /**
     * The result comes back to this activity's onActivityResult.
     */
    public void skipForResult(Class<?> cls, Serializable serializable, int requestCode) {
        Intent intent = new Intent(this, cls);
        if (serializable != null) {
            intent.putExtra("data", serializable);
        }
        startActivityForResult(intent, requestCode);
        leftOutRightIn(this);
    }

    private static void leftOutRightIn(Activity activity) {
        // overridePendingTransition only takes effect when called right after startActivity or
        // finish, which is why every skip method calls it last.
        activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    public void showToast(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public void showToast_Long(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Shows a loading dialog with message, unless one is already showing.
     */
    public void showLoading(String message) {
        // A second call while a dialog is showing is ignored, even with a different message, so
        // the first message stays on screen.
        if (_loadingDialog == null) {
            _loadingDialog = DialogUtil.createLoadingDialog(this, message);
            _loadingDialog.show();
        }
    }

    public void stopLoading() {
        if (_loadingDialog != null) {
            _loadingDialog.dismiss();
            _loadingDialog = null;
        }
    }

    public void hiddenKeyboard() {
        InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = getCurrentFocus();
        // Hiding the keyboard needs the focused view's window token; with no focused view or no
        // token the call is skipped.
        if (im != null && im.isActive() && view != null && view.getWindowToken() != null) {
            im.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Shows the layout's btn_left, which then finishes the screen through onClick.
     */
    protected void enableReturnButton() {
        // The returned button is discarded; only the side effects are wanted, making it visible
        // and routing its clicks to onClick.
        getLeftButton();
    }

    protected Button getLeftButton() {
        // Returns null when the current layout has no btn_left, so call this only after
        // setContentView.
        Button button = (Button) findViewById(R.id.btn_left);
        if (button != null) {
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(this);
        }
        return button;
    }

    /**
     * The layout's btn_right, made visible and routed to onClick; null when the layout has none.
     */
    protected Button getRightButton() {
        Button button = (Button) findViewById(R.id.btn_right);
        if (button != null) {
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(this);
        }
        return button;
    }

    public static void transparentStatusBar(Activity activity) {
        // Static pass-through so screens can call MyUtils' status-bar helpers through
        // BaseActivity.
        MyUtils.transparentStatusBar(activity);
    }

    public static void setAndroidNativeLightStatusBar(Activity activity, boolean dark) {
        MyUtils.setAndroidNativeLightStatusBar(activity, dark);
    }
}
