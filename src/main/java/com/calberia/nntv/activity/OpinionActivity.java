/*
 * Lets a logged-in user submit feedback text. The send button trims the input, rejects an empty
 * string with a toast, and otherwise calls update, which posts the text with the user's token and
 * mobile number through xUtils. A status_code of 200 closes the screen, while any other code or a
 * request error shows the same failure toast.
 */
package com.calberia.nntv.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.renmefen.mvvm.network.APITest;
import com.calberia.nntv.R;
import com.calberia.nntv.Utils.ToastUtils;
import com.calberia.nntv.data.DataModule;
import com.calberia.nntv.response.BaseResponse;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 意见反馈
 */
public class OpinionActivity extends BaseActivity {

    private EditText tv_content;
    private Button btn_up;
    /**
     * Trimmed text captured on click and read by update.
     */
    private String content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opinion);
        Toolbar toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        TextView toolbar_title = toolbar.findViewById(R.id.toolbar_title);
        ImageView mImg_back = toolbar.findViewById(R.id.img_back);
        mImg_back.setVisibility(View.VISIBLE);
        toolbar_title.setVisibility(View.VISIBLE);
        setSupportActionBar(toolbar);
        mImg_back.setOnClickListener(this);
        toolbar_title.setText("意见反馈");

        initView();
        initValidata();
        initListener();
        bindData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.btn_up:
                // Because of the trim, a text made only of spaces counts as empty.
                content = tv_content.getText().toString().trim();
                if (content.length() == 0) {
                    ToastUtils.showShort("请输入反馈内容");
                    return;
                }
                update();
                break;
        }
    }

    @Override
    public void initView() {
        tv_content = findViewById(R.id.tv_content);
        btn_up = findViewById(R.id.btn_up);
    }

    @Override
    public void initValidata() {

    }

    @Override
    public void bindData() {

    }

    @Override
    public void initListener() {
        btn_up.setOnClickListener(this);
    }

    private void update() {
        // The token and mobile come from DataModule, so getLoginedUserInfo must return a user
        // here. Only the content is URL-encoded, with the platform default charset.
        RequestParams requestParams = new RequestParams(APITest.FEED_INFO + DataModule.getInstance().getToken() + "&contact=" + DataModule.getInstance().getLoginedUserInfo().getMobile() + "&content=" + java.net.URLEncoder.encode(content));
        // The log line leaves out the token.
        Log.e("11111", APITest.FEED_INFO + "&contact=" + DataModule.getInstance().getLoginedUserInfo().getMobile() + "content=" + content);
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(final String result) {
                Gson gson = new Gson();
                BaseResponse response = gson.fromJson(result, BaseResponse.class);
                // Only 200 counts as success, and the screen then finishes.
                if (response.getStatus_code() == 200) {
                    ToastUtils.showShort("提交成功");
                    finish();
                } else {
                    ToastUtils.showShort("提交失败，请检查输入内容");
                }

                Log.e("result", result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("onError", "" + ex);
                // A request error shows the same message as a rejected submission.
                ToastUtils.showShort("提交失败，请检查输入内容");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
