/*
 * Shows the outcome of a shake round from the intent extras DONE, MSG and DATA, and offers a
 * button to start another round. DONE selects the message: "ok" shows a win or consolation text
 * based on DATA, and "error" shows MSG. The BaseActivity hooks are left empty, so all setup
 * happens in onCreate.
 */
package com.calberia.nntv.activity.yao;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calberia.nntv.R;
import com.calberia.nntv.activity.BaseActivity;

public class ShowActivity extends BaseActivity {

    private String down;
    private String temp;
    private String data;
    private TextView mTextView_money;
    private Button mButton;

    @Override
    public void initView() {

    }

    @Override
    public void bindData() {

    }

    @Override
    public void initValidata() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        mTextView_money= (TextView) findViewById(R.id.name);

        down = getIntent().getStringExtra("DONE");
        temp = getIntent().getStringExtra("MSG");
        data = getIntent().getStringExtra("DATA");
        // For example, DATA "20" gives "恭喜你获得了20金币".
        String dazhuan="恭喜你获得了"+data+"金币";

        // DONE must be present, because a switch on a null String throws. Any value other than
        // "ok" or "error" leaves the layout's text unchanged.
        switch (down){
            case "ok":
                // A DATA of "0" means nothing was won, so the encouragement text is shown instead
                // of the prize text.
                if ("0".equals(data)){
                    mTextView_money.setText("好运只差一点点！努力哦!");
                }else {
                    if (down==null||"".equals(down)){
                        mTextView_money.setText("好运只差一点点！努力哦!");
                    }else {
                        mTextView_money.setText(dazhuan);
                    }
                }
                break;
            case "error":
                mTextView_money.setText(temp);
                break;
        }
        mButton= (Button) findViewById(R.id.myViewPager);
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts MainYaoActivity without extras and does not finish this screen.
                Intent intent=new Intent(ShowActivity.this,MainYaoActivity.class);
                startActivity(intent);

            }
        });


    }

    @Override
    public void initListener() {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();//返回上一个活动
    }

    @Override
    public void onClick(View v) {

    }
}
