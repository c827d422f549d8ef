/*
 * Shows a city's current weather in text rows built in code. onCreateView builds the rows and
 * calls load, which fetches the weather text on a pool thread, lets JsonUtil put the fields into a
 * map, and posts that map to the main thread. There, show fills the rows if the fragment is still
 * attached.
 */
package com.calberia.nntv.sliding.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.calberia.nntv.Utils.ThreadManager;

import org.litepal.util.JsonUtil;
import org.litepal.util.WAPI;

import java.util.HashMap;
import java.util.Map;

/**
 * 天气: today's weather of 南宁 from the weather service the old home screens use
 * ({errNum, retData:{time, temp, weather, l_tmp}}).
 */
public class WeatherFragment extends Fragment {

    /**
     * Fixed city; the query names the city by id, encoded name and pinyin.
     */
    private static final String WEATHER_URL = "http://apistore.baidu.com/microservice/weather?cityid=101300101"
            + "&cityname=%E5%8D%97%E5%AE%81&citypinyin=nanning";

    private TextView weatherView;
    private TextView tempView;
    private TextView timeView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        // 24 dp of padding on every side; 72 px at density 3.0.
        int pad = (int) (24 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        TextView city = line(root, "南宁", 22);
        city.setTextColor(0xFF333333);
        weatherView = line(root, "正在获取天气…", 18);
        tempView = line(root, "", 30);
        timeView = line(root, "", 13);
        load();
        return root;
    }

    /**
     * Adds one centred text row to root and returns it so the caller can update it later; the 12
     * px vertical padding is raw pixels, not dp.
     */
    private TextView line(LinearLayout root, String text, int sp) {
        TextView view = new TextView(getActivity());
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(0xFF555555);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, 12, 0, 12);
        root.addView(view);
        return view;
    }

    private void load() {
        // Created on the calling thread but bound to the main looper, so show runs where views may
        // be touched.
        final Handler main = new Handler(Looper.getMainLooper());
        ThreadManager.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                final Map<String, String> info = new HashMap<>();
                // The fetch uses a 10,000 ms timeout. show reads the keys weather, temp1, temp2
                // and time from the map.
                JsonUtil.get_weather_info(WAPI.get_content_from_remote_url(WEATHER_URL, 10 * 1000), info);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        show(info);
                    }
                });
            }
        });
    }

    private void show(Map<String, String> info) {
        // The reply can arrive after the view is destroyed or the fragment detached, so show does
        // nothing in that case.
        if (weatherView == null || !isAdded()) {
            return;
        }
        // With no weather entry the temperature and time rows stay blank.
        if (info.get("weather") == null) {
            weatherView.setText("暂无天气信息");
            return;
        }
        weatherView.setText(info.get("weather"));
        // For example, temp1 30 and temp2 24 show as 30℃ followed by the low of 24℃.
        tempView.setText(info.get("temp1") + "℃  最低 " + info.get("temp2") + "℃");
        timeView.setText("发布时间 " + info.get("time"));
    }
}
