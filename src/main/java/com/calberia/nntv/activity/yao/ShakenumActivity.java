/*
 * Builds a menu screen of shake-game entries and fills a text view with one option fetched from
 * the server. onCreate wires every tappable view to this activity's onClick and then starts the
 * request in MyNetWorlk. The network callback does not touch the UI. It posts a message to the
 * handler field, and the handler writes the text. onClick opens the login screen first for the
 * coin, redemption and record entries when no user is logged in. The other game entries only show
 * a toast.
 */
package com.calberia.nntv.activity.yao;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.renmefen.mvvm.network.APITest;
import com.calberia.nntv.R;
import com.calberia.nntv.Utils.MyUtils;
import com.calberia.nntv.Utils.StringUtils;
import com.calberia.nntv.activity.LoginActivity;
import com.calberia.nntv.bean.WXTS_Entity;
import com.calberia.nntv.data.DataModule;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ShakenumActivity extends FragmentActivity implements View.OnClickListener {

    private ImageView mImageView_back;
    private WXTS_Entity wxtsEntity;
    private String username;
    private WXTS_Entity wxts_entity;
    private ImageView mImageView_yjf;//摇金币
    private ImageView mImageView_yjp;//摇奖品
    private ImageView mImageView_xcy;//现场摇

    private ImageView mImageView_djq;//兑奖券
    private ImageView mImageView_mjf;//金币签到
    private ImageView mImageView_mjp;//中奖记录
    private ImageView mImageView_ggl;//刮刮乐

    private ImageView mImageView_dzp;//大转盘
    private Button bt;
    private TextView mTextView;
    private Context mContext;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before setContentView, so it is placed ahead of the layout
        // inflation.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show);
        MyUtils.setAndroidNativeLightStatusBar(this, true);
        MyUtils.transparentStatusBar(this);
        // Tapping this view closes the activity, the same as the back button.
        findViewById(R.id.myWebView).setOnClickListener(this);
        mContext=this;
        bt = (Button) findViewById(R.id.btn_back);
        bt.setOnClickListener(this);


        mImageView_yjf = (ImageView) findViewById(R.id.yjf);//摇金币
        mImageView_yjf.setOnClickListener(this);

        mImageView_yjp = (ImageView) findViewById(R.id.yjp);
        mImageView_yjp.setOnClickListener(this);

        mImageView_xcy = (ImageView) findViewById(R.id.xcy);
        mImageView_xcy.setOnClickListener(this);

        mImageView_djq = (ImageView) findViewById(R.id.disableHome);
        mImageView_djq.setOnClickListener(this);

        mImageView_mjf = (ImageView) findViewById(R.id.month_navigation_bar);
        mImageView_mjf.setOnClickListener(this);

        mImageView_mjp = (ImageView) findViewById(R.id.month_navigation_fragment_toggle);
        mImageView_mjp.setOnClickListener(this);

        mImageView_ggl = (ImageView) findViewById(R.id.fragment_grant);
        mImageView_ggl.setOnClickListener(this);

        mImageView_dzp = (ImageView) findViewById(R.id.dropdown_menu);
        mImageView_dzp.setOnClickListener(this);

        mTextView = (TextView) findViewById(R.id.texture_view);

        // The handler field is created when the activity is constructed, so it already exists when
        // this request's callback posts to it.
        MyNetWorlk();
    }

    /**
     * Issues a GET to the options endpoint under APITest.FIELDNAME. It returns early on an empty
     * body, an unparsable-to-null entity, or a msg other than "success". Failures, cancellations
     * and completion are ignored, so the text view keeps its layout text in those cases.
     */
    private void MyNetWorlk() {
        String path= APITest.FIELDNAME+"/api/v1/getoptions";
        RequestParams params=new RequestParams(path);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                if (StringUtils.isEmpty(s)){
                    return;
                }
                //获取返回数据
                Gson gson=new Gson();
                wxtsEntity= gson.fromJson(s, WXTS_Entity.class);
                if (wxtsEntity==null){
                    return;
                }
                // Appending "" turns a null msg into the string "null", so the comparison is
                // simply false instead of throwing.
                if ("success".equals(wxtsEntity.getMsg()+"")){
                    Message msg = handler.obtainMessage(); // 通过主线程UI的handler获取message对象
                    msg.arg1 = 1;
                    // Sends the value of the second entry (index 1) in the data list, so the
                    // response is expected to carry at least two options.
                    msg.obj=wxtsEntity.getData().get(1).getValue();

                    handler.sendMessage(msg);

                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
    // 使用handler和message在消息队列Looper中发送消息
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only arg1 == 1 is acted on. That is the marker set by MyNetWorlk for a successful
            // options response.
            if (msg.arg1 == 1) {
                mTextView.setText(""+msg.obj.toString());
            }
        }
    };
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.myWebView:
                finish();
                break;

            case R.id.yjf://摇金币
                if (!DataModule.getInstance().isLogined()) {
                    Toast.makeText(ShakenumActivity.this, "请先登录噢！", Toast.LENGTH_SHORT).show();
                    Intent intent6 = new Intent(ShakenumActivity.this, LoginActivity.class);
                    startActivity(intent6);
                } else {
                    Intent intent = new Intent(ShakenumActivity.this, MainYaoActivity.class);
                    // TAG and TITLE are extras read by MainYaoActivity to choose the game mode and
                    // the header text.
                    intent.putExtra("TAG", "yjf");
                    intent.putExtra("TITLE", "摇金币");
                    startActivity(intent);
                }
                break;
            case R.id.yjp://摇奖品
                Toast.makeText(mContext, "摇奖品功能开发中！", Toast.LENGTH_SHORT).show();
                break;
            case R.id.xcy://现场摇
                Toast.makeText(ShakenumActivity.this, "现场摇功能开发中！", Toast.LENGTH_SHORT).show();
                break;
            case R.id.disableHome://兑奖券
                if (!DataModule.getInstance().isLogined()) {
                    Toast.makeText(ShakenumActivity.this, "请先登录噢！", Toast.LENGTH_SHORT).show();
                    Intent intent6 = new Intent(ShakenumActivity.this, LoginActivity.class);
                    startActivity(intent6);
                } else {
                    Intent intent = new Intent(ShakenumActivity.this, Duij_Activity.class);
                    // Duij_Activity is opened by two entries, and only the TAG extra tells them
                    // apart ("兑奖区" here, "我的奖品" for the next case).
                    intent.putExtra("TAG", "兑奖区");
                    startActivity(intent);
                }
                break;
            case R.id.month_navigation_bar://金币签到
                if (!DataModule.getInstance().isLogined()) {
                    Toast.makeText(ShakenumActivity.this, "请先登录噢！", Toast.LENGTH_SHORT).show();
                    Intent intent6 = new Intent(ShakenumActivity.this, LoginActivity.class);
                    startActivity(intent6);
                } else {
                    Intent intent = new Intent(ShakenumActivity.this, Duij_Activity.class);
                    intent.putExtra("TAG", "我的奖品");
                    startActivity(intent);
                }
                break;
            case R.id.month_navigation_fragment_toggle://中奖记录
                if (!DataModule.getInstance().isLogined()) {
                    Toast.makeText(ShakenumActivity.this, "请先登录噢！", Toast.LENGTH_SHORT).show();
                    Intent intent6 = new Intent(ShakenumActivity.this, LoginActivity.class);
                    startActivity(intent6);
                } else {
                    Intent intent = new Intent(ShakenumActivity.this, Myjf_Activity.class);
                    startActivity(intent);
                }
                break;
            case R.id.fragment_grant://刮刮乐
                Toast.makeText(this, "刮刮乐功能开发中！", Toast.LENGTH_SHORT).show();
                break;

            case R.id.dropdown_menu://大转盘
                Toast.makeText(this, "大转盘功能开发中！", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finish() follows the default back handling.
        finish();//返回上一个活动
    }
}
