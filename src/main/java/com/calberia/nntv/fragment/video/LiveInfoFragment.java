/*
 * Fills three text views of the fragment_info layout with the title, time and summary of the video
 * held in NNingLiveActivity's static videoListBean. The values are copied once, when the view is
 * created, and are not refreshed later.
 */
package com.calberia.nntv.fragment.video;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calberia.nntv.R;
import com.calberia.nntv.activity.NNingLiveActivity;
import com.calberia.nntv.fragment.BaseFragment;

public class LiveInfoFragment extends BaseFragment {
    private final String TAG = LiveInfoFragment.class.getSimpleName();
    private View mView;
    private TextView tv_title;
    private TextView tv_time;
    private TextView tv_describe;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with attachToRoot false lets the fragment manager add the view to container
        // itself.
        mView=inflater.inflate(R.layout.fragment_info, container, false);
        initView();
        // initView must run first because initValidata writes into the text views it looks up, and
        // NNingLiveActivity.videoListBean must already be set or the getter calls fail.
        initValidata();
        initListener();
        bindData();
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    public void setVideoStopAll(){

    }

    @Override
    public void initView() {
        tv_title = mView.findViewById(R.id.tv_title);
        tv_time = mView.findViewById(R.id.tv_time);
        tv_describe = mView.findViewById(R.id.tv_describe);

    }

    @Override
    public void initValidata() {
        tv_title.setText(NNingLiveActivity.videoListBean.getTitle());
        tv_time.setText(NNingLiveActivity.videoListBean.getTime());
        tv_describe.setText(NNingLiveActivity.videoListBean.getSummary());
    }

    @Override
    public void bindData() {

    }

    @Override
    public void initListener() {

    }
}
