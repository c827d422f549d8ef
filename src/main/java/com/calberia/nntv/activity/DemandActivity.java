/*
 * Shows one on-demand programme as a pager of DemandChildFragment pages under a toolbar with a
 * back button. The programme comes either from a serialized DemandBean extra or, when the int "id"
 * extra is above zero, from a GET of APITest.DIAN_LIST whose result list is searched for that id.
 * The OkHttp callback runs off the main thread, so it reports through mHandler, which runs
 * loadData on success (what 100) or shows a toast on failure (what 200). loadData sets the toolbar
 * title, builds the tab titles and fragments, binds them to the pager and tab strip, and then fits
 * the tab widths to their text.
 */
package com.calberia.nntv.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.renmefen.mvvm.network.APITest;
import com.calberia.nntv.R;
import com.calberia.nntv.Utils.StringUtils;
import com.calberia.nntv.Utils.ToastUtils;
import com.calberia.nntv.adapter.FixedPagerAdapter;
import com.calberia.nntv.bean.DemandBean;
import com.calberia.nntv.fragment.BaseFragment;
import com.calberia.nntv.fragment.video.DemandChildFragment;
import com.calberia.nntv.response.DemandResponse;
import com.calberia.nntv.widget.channelmanager.ProjectChannelBean;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DemandActivity extends BaseActivity {

    private TabLayout mTabLayout;
    private ViewPager mNewsViewpager;

    private FixedPagerAdapter fixedPagerAdapter;
    private TextView toolbar_title;
    private BaseFragment baseFragment;
    /**
     * Always holds two titles, even when only one fragment is built.
     */
    private List<ProjectChannelBean> myChannelList;
    /**
     * One or two fragments keyed by the programme id: the type 1 page is always built, and the
     * type 2 page only when the programme has single items.
     */
    private List<BaseFragment> fragments;

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.activity_demand);
        Toolbar my_toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(my_toolbar);

        toolbar_title = (TextView) my_toolbar.findViewById(R.id.toolbar_title);
        ImageView img_back = (ImageView) my_toolbar.findViewById(R.id.img_back);
        img_back.setVisibility(View.VISIBLE);
        toolbar_title.setVisibility(View.VISIBLE);
        setSupportActionBar(my_toolbar);
        img_back.setOnClickListener(this);

        // A positive id means the programme must be fetched. Zero falls back to the serialized
        // bean, which loadData then reads without a null check.
        _categoryId = getIntent().getIntExtra("id",0);
        if(_categoryId==0){
            demandBean = ((DemandBean) getIntent().getSerializableExtra("data"));
        }

        initView();
    }

    @Override
    public void onClick(View paramView) {
        if (paramView.getId() == R.id.img_back) {
            finish();
        }
    }
    /**
     * Set either from the intent in onCreate or by the network lookup; initValidata and loadData
     * both read it without null checks.
     */
    private DemandBean demandBean = null;
    private int _categoryId = 0;
    @Override
    public void initView() {
        mTabLayout = (TabLayout) findViewById(R.id.tab_layout);
        mNewsViewpager = (ViewPager) findViewById(R.id.news_viewpager);
        // With an id, the pager stays empty until the fetch posts back through mHandler; otherwise
        // it is filled straight away.
        if(_categoryId>0){
            loadCategoryInfo();
        }else {
            loadData();
        }
    }

    @Override
    public void initValidata() {
        myChannelList = new ArrayList<>();
        myChannelList.add(new ProjectChannelBean("整档节目",demandBean.getId()+""));
        myChannelList.add(new ProjectChannelBean("单条节目",demandBean.getId()+""));

        fragments = new ArrayList<>();
        // For this id the single-item page is switched off whatever the server sent, so only one
        // fragment is built and the tab strip is hidden.
        if(demandBean.getId()==14438){
            demandBean.setHassingle(false);
        }
        if(demandBean.isHassingle()){
            baseFragment = DemandChildFragment.newInstance(demandBean.getId()+"",1);
            fragments.add(baseFragment);

            baseFragment = DemandChildFragment.newInstance(demandBean.getId()+"",2);
            fragments.add(baseFragment);
            mTabLayout.setVisibility(View.VISIBLE);
        }else {
            baseFragment = DemandChildFragment.newInstance(demandBean.getId()+"",1);
            fragments.add(baseFragment);
            mTabLayout.setVisibility(View.GONE);
        }

        fixedPagerAdapter = new FixedPagerAdapter(getSupportFragmentManager());

        // Linking happens before bindData sets the adapter; the linked TabLayout listens for
        // adapter changes on the pager, so its tabs follow once the adapter is set.
        mTabLayout.setupWithViewPager(mNewsViewpager);
        bindData();
    }

    @Override
    public void initListener() {
        // All three callbacks are empty, so this listener does not change what happens on tab
        // selection.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    @Override
    public void bindData() {
        mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        fixedPagerAdapter.setChannelBean(myChannelList);
        fixedPagerAdapter.setFragments(fragments);
        mNewsViewpager.setAdapter(fixedPagerAdapter);
        // A limit of 100 is far above the one or two pages, so every fragment stays alive when it
        // is swiped out of view.
        mNewsViewpager.setOffscreenPageLimit(100);
        setTabWidth(mTabLayout, 60);
    }


    /**
     * Pushes the lists to the adapter again, selects page channel and moves the tab indicator to
     * match. channel must be 0, or 1 when there are two fragments.
     */
    public void setCurrentChannel(int channel) {
        Log.e("数据",channel+"++"+fragments.size());
        notifyChannelChange();
        mNewsViewpager.setCurrentItem(channel);
        mTabLayout.setScrollPosition(channel, 1f, true);
        fixedPagerAdapter.notifyDataSetChanged();
    }

    public void notifyChannelChange() {
        fixedPagerAdapter.setChannelBean(myChannelList);
        fixedPagerAdapter.setFragments(fragments);
        fixedPagerAdapter.notifyDataSetChanged();
    }

    /**
     * Created as a field with no Looper argument, so it is bound to the thread that builds the
     * activity, the main thread. Messages sent from the network thread therefore run loadData and
     * the toast where views may be touched.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what){
                case 100:
                    loadData();
                break;
                case 200:
                    ToastUtils.showShort("加载数据失败！");
                    break;
            }
            // Returning false passes the message on to the Handler's own handleMessage, which does
            // nothing for a plain Handler.
            return false;
        }
    });
    public void loadCategoryInfo() {
        String url = APITest.DIAN_LIST;
        Log.e("点播请求:",url);
        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();

        OkHttpClient okHttpClient = new OkHttpClient();
        Call call = okHttpClient.newCall(request);
        // enqueue runs these callbacks on an OkHttp worker thread, not on the main thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("nntt", "onFailure: " + e);
                Message message = mHandler.obtainMessage();
                message.what = 200;
                message.arg1 = 0;
                mHandler.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseStr = response.body().string();
                DemandResponse demandResponse = new Gson().fromJson(responseStr, DemandResponse.class);
                List<DemandBean> result = demandResponse.getResult();
                Log.e("点播result1",demandResponse.toString());
                // Takes the first entry whose id equals _categoryId. An empty list or no match
                // leaves demandBean null, which is sent below as a failure message.
                if(result.size()>0){
                    for (int i=0;i<result.size();i++){
                        if(result.get(i).getId()==_categoryId){
                            demandBean = result.get(i);
                            break;
                        }
                    }
                }
                Message message = mHandler.obtainMessage();
                if(demandBean!=null){
                    message.what = 100;
                }else {
                    message.what = 200;
                }
                message.arg1 = 0;
                mHandler.sendMessage(message);
            }
        });
    }

    private void loadData() {
        // Runs on the main thread and only once demandBean is set. It fills the pager first and
        // then registers the tab listener.
        toolbar_title.setText(StringUtils.StrTrim(demandBean.getTitle()));
        initValidata();
        initListener();
    }


    /**
     * Shrinks each tab to the width of its text and sets a margin of padding pixels on each side.
     * For example, a 120 px label with padding 60 takes 240 px of the strip.
     */
    public void setTabWidth(final TabLayout tabLayout, final int padding) {
        // Posted so that it runs after the current message, when the tabs created by setAdapter
        // exist.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // the first child of the TabLayout holds the tab views
                    LinearLayout tablayout = (LinearLayout) tabLayout.getChildAt(0);

                    for (int i = 0; i < tablayout.getChildCount(); i++) {
                        View child = tablayout.getChildAt(i);
                        // Reads the tab view's private text field by reflection. If the field is
                        // not found, the exception ends the loop, and that tab and every later tab
                        // keep their widths.
                        Field mTextViewFiled = child.getClass().getDeclaredField("mTextView");
                        mTextViewFiled.setAccessible(true);
                        TextView mtextView = (TextView) mTextViewFiled.get(child);
                        child.setPadding(0, 0, 0, 0);
                        // 获取文字的宽度
                        int width = mtextView.getWidth();
                        // The width is 0 before the first layout pass. measure(0, 0) passes
                        // UNSPECIFIED specs, so the measured width is the natural width of the
                        // text.
                        if (width == 0) {
                            mtextView.measure(0, 0);
                            width = mtextView.getMeasuredWidth();
                        }
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) child.getLayoutParams();
                        params.width = width;
                        params.leftMargin = padding;
                        params.rightMargin = padding;
                        child.setLayoutParams(params);
                        child.invalidate();
                    }

                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
