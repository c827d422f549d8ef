/*
 * Shows the images recorded in shared preferences as a list with no refresh. init reads two
 * comma-separated strings, "imageUrl" and "imageSize", and pairs them by index into
 * DownloadBean.Data items; an empty url string shows the no-data view instead. Tapping tv_ptoic
 * opens PictureActivity.
 */
package com.calberia.nntv.picture;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calberia.nntv.R;
import com.calberia.nntv.data.SharedUtil;
import com.calberia.nntv.picture.adapter.DownloadAdapter;
import com.calberia.nntv.picture.bean.DownloadBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 下载页面的fragment
 */
public class DownloadFragment extends Fragment {
    @BindView(R.id.rv_content)
    RecyclerView mRvContent;
    @BindView(R.id.sp_layout)
    SwipeRefreshLayout mSpLayout;
    @BindView(R.id.rl_nodata)
    RelativeLayout mRlNoData;

    private List<DownloadBean.Data> mList;
    private DownloadAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recycle, container, false);
        // Binding must come before init, which uses the bound views.
        ButterKnife.bind(this, view);
        // Any exception from init is logged, so the view is still returned and the list may
        // stay empty, in which case the no-data view is shown.
        try {
            init();
        } catch (Exception e) {
            Log.e("DownloadFragment", "init failed", e);
            // Only shown when init got as far as creating the list and nothing was added before
            // the failure.
            if (mList != null && mList.isEmpty()) {
                mRlNoData.setVisibility(View.VISIBLE);
            }
        }
        return view;
    }

    private void init() {
        mList = new ArrayList<>();

        // Pull-to-refresh is turned off, so swiping down does nothing here.
        mSpLayout.setEnabled(false);

        //  1.RecyclerView需要指定一个布局管理器，这里指定为线性布局，竖向垂直
        mRvContent.setLayoutManager(new LinearLayoutManager(getContext()));
        //  2 创建适配器对象
        adapter = new DownloadAdapter(getContext());
        // 3 给RecyclerView添加适配器
        mRvContent.setAdapter(adapter);

        // 刷新数据
        adapter.setNewData(mList);
        // The url string decides the empty state; the size string is read only when urls exist.
        if (SharedUtil.getString("imageUrl", "") == null || SharedUtil.getString("imageUrl", "").isEmpty()) {
            mRlNoData.setVisibility(View.VISIBLE);
        } else {
            List<String> urlList = stringToList(SharedUtil.getString("imageUrl", ""));
            List<String> sizeList = stringToList(SharedUtil.getString("imageSize", ""));
            Log.d("getDownloadInfo", "---url:" + SharedUtil.getString("imageUrl", "") + "--size:" + SharedUtil.getString("imageSize", ""));
            // For example imageUrl "a,b,c" with imageSize "10,20" gives three items with sizes
            // "10", "20" and "0"; an empty imageSize splits into one empty string, so every item
            // gets "0".
            for (int i = 0; i < urlList.size(); i++) {
                DownloadBean.Data data = new DownloadBean.Data();
                data.setImage(urlList.get(i));
                // An entry with no stored size gets "0". Otherwise each entry takes the size at
                // the same index as its url.
                if (i >= sizeList.size() || sizeList.get(i).isEmpty()) {
                    data.setSize("0");
                } else {
                    data.setSize(sizeList.get(i));
                }
                mList.add(data);
            }
            // Hidden whenever the url string is non-empty, regardless of how many items were
            // added.
            mRlNoData.setVisibility(View.GONE);
        }

    }

    @OnClick({R.id.tv_ptoic})
    public void setClick(View view) {
        // tv_ptoic is the only id bound to this handler.
        switch (view.getId()) {
            case R.id.tv_ptoic:
                startActivity(new Intent(getContext(), PictureActivity.class));
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        adapter.clear();
    }

    /**
     * split drops trailing empty strings, so "a,b," gives two entries, and the returned list is
     * fixed-size.
     */
    private List<String> stringToList(String strs) {
        String[] str = strs.split(",");
        return Arrays.asList(str);
    }
}
