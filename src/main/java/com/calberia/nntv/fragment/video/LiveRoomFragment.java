/*
 * Shows the chat or picture entries of the current live video and re-fetches them every 30
 * seconds. initView sets up the RecyclerView and LiveRoomAdapter, makes the first request and
 * starts a Timer. The Timer's task posts message 1 to mHandler, whose handler calls getChartList
 * again. Each response is parsed with Gson, using a custom deserializer for the FileUrl lists, and
 * goes to the adapter when status_code is 200; any other code toasts the server message. onDestroy
 * cancels the Timer.
 */
package com.calberia.nntv.fragment.video;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.renmefen.mvvm.network.APITest;
import com.calberia.nntv.R;
import com.calberia.nntv.Utils.ToastUtils;
import com.calberia.nntv.activity.NNingLiveActivity;
import com.calberia.nntv.adapter.LiveRoomAdapter;
import com.calberia.nntv.bean.ChartBean;
import com.calberia.nntv.fragment.BaseFragment;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class LiveRoomFragment extends BaseFragment{
    RecyclerView mRvContent;
    private View mView;
    private String url,name;

    private LiveRoomAdapter adapter;
    /**
     * page is never changed in this class, so every request and every poll asks for page 1 and
     * replaces what is shown.
     */
    private int page = 1;
    private int page_size = APITest.PAGE_SIZE;
    private Timer timer;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment. The
     * Timer thread posts to it instead of calling getChartList directly.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // What 1 is the only code handled, and only MyTask sends it.
            if (msg.what == 1) {
                getChartList();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView=inflater.inflate(R.layout.fragment_chart_list, container, false);

        initView();
        initValidata();
        initListener();
        bindData();
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void initView() {
        // The xUtils view injection fills annotated fields; the RecyclerView is still looked up
        // explicitly on the next line.
        x.view().inject(this,mView);
        mRvContent = mView.findViewById(R.id.rv_content);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRvContent.setLayoutManager(layoutManager);
        adapter = new LiveRoomAdapter(getContext());
        mRvContent.setAdapter(adapter);
        // Together with the Timer's 1 ms first delay, this sends two requests almost back to back
        // when the view is created.
        getChartList();
        //开启定时任务
        setTimerCirculation();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //停止定时器
        timer.cancel();
    }

    /**
     * 请求响应
     */
    private void getChartList() {
        // The id is appended straight after VIDEO_NN_PIC. For example, id 42 at page 1 gives
        // VIDEO_NN_PIC + "42&page=1".
        RequestParams requestParams = new RequestParams(APITest.VIDEO_NN_PIC+ NNingLiveActivity.videoListBean.getId()+"&page="+page);
        Log.e("请求",APITest.VIDEO_NN_PIC+ NNingLiveActivity.videoListBean.getId()+"&page="+page);

        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("返回",result);
                // The adapter is registered for the exact generic type List<ChartBean.FileUrl>, so
                // every field of that type in ChartBean is read by this deserializer instead of by
                // Gson's default list handling.
                ChartBean bean = new GsonBuilder()
                        .registerTypeAdapter(new TypeToken<List<ChartBean.FileUrl>>(){}.getType(), new JsonDeserializer<List<ChartBean.FileUrl>>() {
                            @Override
                            public List<ChartBean.FileUrl> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                                try {
                                    Log.e("nntt","type="+typeOfT.toString());
                                    // Each array element must be an object with an int "type" and
                                    // a string "url". For example, [{"type":1,"url":"a"}] becomes
                                    // one FileUrl with type 1 and url "a". A non-array value makes
                                    // the field null instead of failing the whole parse.
                                    if (json.isJsonArray()) {
                                        Log.e("nntt","type="+typeOfT.toString());
                                        JsonArray array=json.getAsJsonArray();
                                        List<ChartBean.FileUrl> list = new ArrayList<>();
                                        for (int i=0; i<array.size();i++){
                                            JsonObject subObject=array.get(i).getAsJsonObject();
                                            ChartBean.FileUrl fi = new ChartBean.FileUrl();
                                            fi.setType(subObject.get("type").getAsInt());
                                            fi.setUrl(subObject.get("url").getAsString());
                                            list.add(fi);
                                        }
                                        return list;
                                    }else {
                                        Log.e("alex2","type="+typeOfT.toString());
                                        return null;
                                    }
                                }catch (Exception e){
                                    // A missing key or a wrongly typed value throws inside the
                                    // loop. It is caught here, so only that field becomes null and
                                    // the rest of the ChartBean still parses.
                                    e.printStackTrace();
                                }
                                return null;
                            }
                        })
                        .create()
                        .fromJson(result, ChartBean.class);
                // Only status code 200 updates the list. Any other code leaves the previous rows
                // in place and shows the server's message.
                if (bean.getStatus_code()==200){
                    adapter.setNewData(bean.getData());
                }else {
                    ToastUtils.showShort(bean.getMessage());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Failures are only logged. The adapter keeps its old data and the next Timer tick
                // tries again.
                Log.e("返回",ex.toString());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 定时任务
     */
    private void setTimerCirculation() {
        timer = new Timer();
        // The first run comes after 1 ms, then every 30 * 1000 = 30000 ms. Fixed-rate scheduling
        // times each run from the start time, so delayed runs are made up in quick succession.
        timer.scheduleAtFixedRate(new MyTask(), 1, 30 * 1000);  // 每隔30秒执行1次
    }

    /**
     * MyTask runs on the Timer's own background thread, which is why it only posts a message
     * instead of touching the adapter.
     */
    private class MyTask extends TimerTask {
        @Override
        public void run() {
            mHandler.sendEmptyMessage(1);
        }
    }

    @Override
    public void bindData() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void initValidata() {

    }
}
