/*
 * Lets the logged-in user view and edit their profile (name, sex, card, work and income, with the
 * phone shown but not editable) and send the changes to the server. onCreate sets up the toolbar
 * and then runs initView, initValidata, initListener and bindData in that order: it finds the
 * views, loads the cached user from DataModule, wires the sex picker and fills the fields. Tapping
 * the toolbar's right text copies every field into the string fields and calls update. update
 * sends them with the login token and, on status 200, writes them back into the cached user, saves
 * it and closes the screen.
 */
package com.calberia.nntv.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.renmefen.mvvm.network.APITest;
import com.calberia.nntv.R;
import com.calberia.nntv.Utils.DialogUtil;
import com.calberia.nntv.Utils.StringUtils;
import com.calberia.nntv.Utils.ToastUtils;
import com.calberia.nntv.bean.UserBean;
import com.calberia.nntv.data.DataModule;
import com.calberia.nntv.response.BaseResponse;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class UserInfoActivity extends BaseActivity {


    private EditText et_name;
    private TextView tv_sex;
    private TextView tv_phone;
    private EditText et_card;
    private EditText et_work;
    private EditText et_money;

    /**
     * Set by initValidata. bindData reads it, and update's success callback changes and saves it,
     * so it must be loaded before either of them runs.
     */
    private UserBean userBean;
    /**
     * These fields hold the trimmed field texts taken when the user taps submit. update and its
     * callback read them rather than the views, so what is saved locally matches what was sent.
     */
    private String name;
    private String sex;
    private String phone;
    private String card;
    private String work;
    private String money;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);

        Toolbar toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        TextView title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        ImageView back = (ImageView) toolbar.findViewById(R.id.img_back);
        TextView tv_right = (TextView) toolbar.findViewById(R.id.tv_right);

        back.setVisibility(View.VISIBLE);
        title.setVisibility(View.VISIBLE);
        setSupportActionBar(toolbar);
        tv_right.setVisibility(View.VISIBLE);
        // The activity itself handles clicks for back, the right text and the sex field, and
        // onClick tells them apart by view id.
        back.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        title.setText("完善资料");

        initView();
        // This must run before bindData, which calls getters on userBean without any null check.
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
            case R.id.tv_right:
                name = et_name.getText().toString().trim();
                sex = tv_sex.getText().toString().trim();
                card = et_card.getText().toString().trim();
                // tv_phone is a TextView with no input handler here, so phone is always the value
                // bindData copied from the cached user.
                phone = tv_phone.getText().toString().trim();
                work = et_work.getText().toString().trim();
                money = et_money.getText().toString().trim();
                update();
                break;
            case R.id.tv_sex:
                // The dialog lists the two labels in order. Index 0 sets the first label and any
                // other index sets the second.
                DialogUtil.createListDialog(UserInfoActivity.this, new String[]{"男", "女"}, new DialogUtil.ListDialogCallback() {
                    @Override
                    public void onItemClick(int index) {
                        if (index==0) {
                            tv_sex.setText("男");
                        }else {
                            tv_sex.setText("女");
                        }
                    }
                }).show();
                break;

        }
    }

    @Override
    public void initView() {
        et_name = findViewById(R.id.et_name);
        tv_sex = findViewById(R.id.tv_sex);
        tv_phone = findViewById(R.id.tv_phone);
        et_card = findViewById(R.id.et_card);
        et_work = findViewById(R.id.et_work);
        et_money = findViewById(R.id.et_money);
    }

    @Override
    public void initValidata() {
        userBean = DataModule.getInstance().getLoginedUserInfo();
    }

    @Override
    public void initListener() {
        tv_sex.setOnClickListener(this);
    }

    @Override
    public void bindData() {
        et_name.setText(StringUtils.StrTrim(userBean.getName()));
        tv_sex.setText(StringUtils.StrTrim(userBean.getSex()));
        tv_phone.setText(StringUtils.StrTrim(userBean.getMobile()));
        et_card.setText(StringUtils.StrTrim(userBean.getCard()));
        et_work.setText(StringUtils.StrTrim(userBean.getWork()));
        et_money.setText(StringUtils.StrTrim(userBean.getIncome()));
    }

    private void update(){
        // The token is appended straight onto the INFO_UPDATE URL. The six fields are added as
        // query string parameters even though the request is sent with post.
        RequestParams params = new RequestParams(APITest.INFO_UPDATE+DataModule.getInstance().getToken());
        params.addQueryStringParameter("name", name);
        params.addQueryStringParameter("sex", sex);
        params.addQueryStringParameter("mobile", phone);
        params.addQueryStringParameter("card", card);
        params.addQueryStringParameter("work", work);
        params.addQueryStringParameter("income", money);
        // the login token and the ID card number are left out of the log
        Log.e("update",APITest.INFO_UPDATE+"&name="+name+
                "&sex="+sex+"&mobile="+phone+"&work="+work+"&income="+money);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                BaseResponse baseResponse = new Gson().fromJson(s, BaseResponse.class);
                Log.e("result",s);
                // Only status_code 200 counts as success. Mobile is sent but never copied back
                // into userBean, so the cached mobile stays as it was loaded.
                if (baseResponse.getStatus_code()==200) {
                    userBean.setName(name);
                    userBean.setSex(sex);
                    userBean.setCard(card);
                    userBean.setWork(work);
                    userBean.setIncome(money);
                    DataModule.getInstance().saveLoginedUserInfo(userBean);
                    ToastUtils.showShort("提交成功");
                    // The screen closes only on success. On a failure status it stays open and
                    // keeps what the user typed.
                    finish();
                }else {
                    ToastUtils.showShort("提交失败，请检查输入内容");
                }
                Log.e("result",s);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.e("onError",throwable+"");
                // Network and parsing errors show the same toast as a non-200 response.
                ToastUtils.showShort("提交失败，请检查输入内容");
            }

            // Cancellation and completion need no handling, so both callbacks are empty.
            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
